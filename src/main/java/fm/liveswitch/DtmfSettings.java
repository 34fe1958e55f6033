/*
 * Gives FormatCollection the typed hooks it needs for AudioCodec entries: an array builder and a
 * new-instance factory.
 */
package fm.liveswitch;

import java.util.ArrayList;

/**
 * The audio formats of a stream.
 */
public class DtmfSettings extends FormatCollection<AudioCodec, DtmfSettings> {
    @Override
    protected AudioCodec[] createArray(ArrayList<AudioCodec> list) {
        return list.toArray(new AudioCodec[0]);
    }

    @Override
    protected DtmfSettings copy() {
        return new DtmfSettings();
    }
}
