package fm.liveswitch;

class ReturnableDataBuffer extends DataBuffer {
    private BufferPool pool;
    private UsageCounter useCounter;
    private String poolKey;

    public ReturnableDataBuffer(BufferPool pool, byte[] bytes, int length, boolean bigEndian, String poolKey)  {
        super(bytes, 0, length, bigEndian);
        this.pool = pool;
        this.useCounter = new UsageCounter();
        this.poolKey = poolKey;
        // The creator holds the first use, so the count starts at 1.
        keep();
    }

    // Hands over the bytes and detaches them from this buffer.
    public byte[] takeBytes() {
        byte[] bytes = super.getBytes();
        super.setBytes(null);
        return bytes;
    }

    @Override
    public DataBuffer keep() {
        // After takeBytes has cleared the bytes, further keeps throw.
        if (super.getBytes() == null)
            throw new RuntimeException(new Exception("DataBuffer already invalidated."));
        useCounter.increment();
        return this;
    }

    public int getUseCount() {
        return useCounter.getCount();
    }

    @Override
    public DataBuffer free() {
        // Each call frees one use; the pool takes the bytes back under poolKey on the last one.
        pool.release(this, poolKey);
        return this;
    }

    @Override
    public boolean isPooled() {
        return true;
    }
}
