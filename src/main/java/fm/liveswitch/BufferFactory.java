/*
 * Contract for creating data buffers of a given length, optionally auto-returned or zero-filled.
 */
package fm.liveswitch;

public interface BufferFactory {
    DataBuffer createBuffer(int length, boolean autoReturn);
    DataBuffer createBufferWithFlags(int length, boolean autoReturn, boolean zeroOut);
    DataBuffer createBufferOfSize(int length);
}
