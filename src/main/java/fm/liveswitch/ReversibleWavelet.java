/*
 * Reads a set of delay categories from the first bits of the wrapped buffer. Bit 1 selects half
 * mode, which yields seven 2-bit codes; otherwise fourteen single bits each map to a category.
 */
package fm.liveswitch;

public class ReversibleWavelet extends BufferHolder {

    public static boolean defaultFlag() {
        return true;
    }

    private PacketDelayCategory[] buildFilterBanksFull() {
        PacketDelayCategory[] categories = new PacketDelayCategory[14];
        int index = 0;
        for (int i = 0; i < 14; i++) {
            // Bits 2 through 15 are read in order, and each is inverted before mapping.
            categories[i] = PacketReceiveStatusMapper.toReceptionStatus(!super.getBuffer().readBit(0, index + 2));
            index++;
        }
        return categories;
    }


    private PacketDelayCategory[] buildFilterBanksHalf()  {

        PacketDelayCategory[] bb = new PacketDelayCategory[7];
        int index = 0;

        for (int ii = 0; ii < 7; ii++) {
            // index advances before each read, so the 2-bit fields start at bits 2, 4, and so on
            // up to 14.
            index += 2;
            bb[ii] = PacketReceiveStatusMapper.fromStatusCode(super.getBuffer().read2Bits(0, index));
        }
        return bb;
    }

    public PacketDelayCategory[] getFilterBanks() {

        if (this.isHalfMode()) {
            return buildFilterBanksHalf();
        }

        return buildFilterBanksFull();
    }

    /**
     * The count matches the array length that getFilterBanks returns for the same mode.
     */
    public int getBandCount() {
        if (this.isHalfMode()) {
            return 7;
        }
        return 14;
    }

    public boolean isHalfMode() {
        return super.getBuffer().readBit(0, 1);
    }

    public ReversibleWavelet(DataBuffer bb) {
        super(defaultFlag(), bb);
    }
}
