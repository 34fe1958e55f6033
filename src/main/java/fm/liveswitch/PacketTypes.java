/*
 * Byte constants 1, 2 and 3 exposed as getters.
 */
package fm.liveswitch;

class PacketTypes {
	public static byte getTypeThree() {
		return 3;
	}
	public static byte getTypeTwo() {
		return 2;
	}
	public static byte getTypeOne() {
		return 1;
	}
}
