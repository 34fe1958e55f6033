package fm.liveswitch;

/** A two-argument callback that also exposes an identifier. */
public interface IdentifiedHandler<T1, T2> extends IFrameErrorHandler<T1, T2> {

    /**
     * Identifier exposed alongside the two-argument invoke.
     */
    String getId();

}
