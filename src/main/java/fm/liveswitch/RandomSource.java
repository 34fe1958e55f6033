/*
 * Wraps one java.util.Random instance for bytes, integers and doubles.
 */
package fm.liveswitch;

import java.util.Random;

public class RandomSource {

	private Random random;

	public RandomSource() {
		random = new Random();
	}

	/**
	 * Generates into a temporary buffer of the same length, then copies it into dst.
	 */
	public void fillBytes(byte[] dst) {
		byte[] buf = new byte[dst.length];
		random.nextBytes(buf);
		for (int i = 0; i < buf.length; i++) {
			dst[i] = buf[i];
		}
	}

	public int nextInt() {
		return random.nextInt();
	}

	public int nextIntBelow(int max) {
		return random.nextInt(max);
	}

	/**
	 * The upper bound is exclusive: min 5 and max 10 yield 5 through 9, and max equal to min makes
	 * nextInt throw.
	 */
	public int nextIntInRange(int min, int max) {
		return min + nextIntBelow(max - min);
	}

	public double nextDouble() {
		return random.nextDouble();
	}
}
