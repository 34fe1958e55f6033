package fm.liveswitch;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * Reuses byte arrays by size. A pooled buffer's array comes back to the pool once the buffer has
 * been freed as many times as it was kept.
 */
public class BufferPool implements BufferFactory {
    private final HashMap<String, ArrayDeque<byte[]>> free = new HashMap<String, ArrayDeque<byte[]>>();
    private final IdentityHashMap<ReturnableDataBuffer, Integer> releases = new IdentityHashMap<ReturnableDataBuffer, Integer>();

    @Override
    public DataBuffer createBuffer(int length, boolean autoReturn) {
        return createBufferWithFlags(length, autoReturn, false);
    }

    @Override
    public DataBuffer createBufferOfSize(int length) {
        return createBufferWithFlags(length, false, true);
    }

    /**
     * A reused array keeps its old bytes unless zeroOut is set.
     */
    @Override
    public synchronized DataBuffer createBufferWithFlags(int length, boolean autoReturn, boolean zeroOut) {
        String key = Integer.toString(length);
        ArrayDeque<byte[]> arrays = free.get(key);
        byte[] bytes = arrays == null ? null : arrays.pollFirst();
        if (bytes == null) {
            bytes = new byte[length];
        } else if (zeroOut) {
            ArrayUtil.fill(bytes, 0, length, 0);
        }
        return new ReturnableDataBuffer(this, bytes, length, true, key);
    }

    synchronized void release(ReturnableDataBuffer buffer, String poolKey) {
        int count = releases.getOrDefault(buffer, 0) + 1;
        if (count < buffer.getUseCount()) {
            releases.put(buffer, count);
            return;
        }
        releases.remove(buffer);
        byte[] bytes = buffer.takeBytes();
        if (bytes != null) {
            free.computeIfAbsent(poolKey, k -> new ArrayDeque<byte[]>()).addLast(bytes);
        }
    }
}
