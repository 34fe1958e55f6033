/*
 * Specializes the generic pipeline connector for pipe groups of audio items and supplies the typed
 * array conversion.
 */
package fm.liveswitch;

public class PipeGroupList extends MediaPipelineConnector<PipeGroupOptions, PipeItem, MediaSample, AudioBuffer, PipeEvent, AudioCodec, PipeGroupList> {
    protected PipeGroupList copy() {
        // Copying is unsupported here and always throws.
        throw new AbstractMethodError();
    }

    public PipeGroupList(PipeGroupOptions options) {
        super(options);
    }

    @Override
    protected PipeItem[] createArray(java.util.ArrayList<PipeItem> items)
    {
        return items.toArray(new PipeItem[0]);
    }
}
