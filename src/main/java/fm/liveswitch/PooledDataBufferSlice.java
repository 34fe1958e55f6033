package fm.liveswitch;

/**
 * A slice of a pooled buffer; keeping and freeing it act on the buffer it came from.
 */
class PooledDataBufferSlice extends DataBuffer {
    private final DataBuffer parent;

    PooledDataBufferSlice(DataBuffer parent, int offset, int length) {
        super(parent.getValidBytes(), offset, length, parent.isBigEndian());
        this.parent = parent;
    }

    @Override
    public boolean isPooled() {
        return true;
    }

    @Override
    public DataBuffer keep() {
        parent.keep();
        return this;
    }

    @Override
    public DataBuffer free() {
        parent.free();
        return this;
    }
}
