package fm.liveswitch;

/**
 * A slice of a pooled buffer; viewing and releasing it act on the buffer it came from.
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
    public DataBuffer view() {
        parent.view();
        return this;
    }

    @Override
    public DataBuffer self() {
        parent.self();
        return this;
    }
}
