/*
 * Audio connection base that hands its parent copies of the given codecs: the output copy is
 * flagged as output and forced to mono, the input copy keeps its own stereo setting, and null
 * codecs stay null. It also counts each sample passing through output scaling and reports
 * diagnostics as disabled.
 */
package fm.liveswitch;

public abstract class StreamBase extends AbstractAudioConnection {
    private static AudioCodec copyWith(AudioCodec audioFormat, boolean forOutput, boolean isStereo) {
        AudioCodec c = audioFormat.clone();
        c.setIsOutput(forOutput);
        c.setStereo(isStereo);
        return c;
    }

    private Counter counter = new Counter();

    @Override
    protected void applyOutputScale(MediaSample sample) {
        this.counter.increment();
        super.applyOutputScale(sample);
    }

    public StreamBase(AudioCodec codec) {
        super(copyForOutput(codec), copyForInput(codec));
    }

    public StreamBase(AudioCodec outputAudioCodec, AudioCodec inputAudioCodec) {
        super(copyForOutput(outputAudioCodec), copyForInput(inputAudioCodec));
    }

    @Override
    protected boolean isDiagnosticsEnabled() {
        return false;
    }

    private static AudioCodec copyForInput(AudioCodec inputAudioCodec) {
        return inputAudioCodec == null ? null : copyWith(inputAudioCodec, false, inputAudioCodec.isStereo());
    }

    private static AudioCodec copyForOutput(AudioCodec outputAudioCodec) {
        return outputAudioCodec == null ? null : copyWith(outputAudioCodec, true, false);
    }
}
