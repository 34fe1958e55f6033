package fm.liveswitch;

/**
 * The audio elements an audio pipe or sink takes frames from.
 */
public class PipeItemList extends MediaConnector<PipeGroupOptions, PipeItem, MediaSample, AudioBuffer, PipeEvent, AudioCodec, PipeItemList> {
    public PipeItemList(PipeItem input) {
        super(input);
    }

    @Override
    protected PipeGroupOptions[] createArray(java.util.ArrayList<PipeGroupOptions> items) {
        return items.toArray(new PipeGroupOptions[0]);
    }

    protected PipeItemList copy() {
        throw new AbstractMethodError();
    }
}
