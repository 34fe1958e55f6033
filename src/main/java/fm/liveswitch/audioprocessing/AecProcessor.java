/*
 * Runs acoustic echo cancellation on captured audio through a native processor. Far-end (render)
 * frames go in through processRenderFrame and near-end frames through handleFrame. The native
 * processor is created in the constructor and destroyed in releaseResources. Once it is null, both
 * paths do nothing, so frames are no longer passed on.
 */
package fm.liveswitch.audioprocessing;

import fm.liveswitch.AudioCodec;
import fm.liveswitch.AudioFormat;
import fm.liveswitch.AecPipe;
import fm.liveswitch.CpuArchitecture;
import fm.liveswitch.Native;
import fm.liveswitch.MathUtil;
import fm.liveswitch.MediaSample;
import fm.liveswitch.AudioBuffer;
import fm.liveswitch.TargetLanguage;
import fm.liveswitch.ListUtil;
import fm.liveswitch.pcm.PcmFormat;
import fm.liveswitch.Platform;

public class AecProcessor extends AecPipe {
    private Native nativeProcessor;
    /**
     * Block size handed to each native process call; setFrameSize keeps it between 32 and 512.
     */
    private int frameSize = 128;

    public AecProcessor(AudioCodec codec, int allocationWarning) {
        super(codec);

        // Passing -1 keeps the default of 128.
        if (allocationWarning != -1) {
            setFrameSize(allocationWarning);
        }

        nativeProcessor = new Native(codec.getClockRate(), codec.getChannels());
    }
    public AecProcessor(AudioFormat format, int allocationWarning) {
        this(new PcmFormat(format), allocationWarning);
    }

    public void setFrameSize(int frameSize) {
        // Clamps to the range, so 1000 becomes 512, 10 becomes 32 and 200 stays 200.
        this.frameSize = MathUtil.max(32, MathUtil.min(512, frameSize));
    }

    @Override
    public String getLabel() {
        return "AEC Processor";
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();

        if (nativeProcessor != null) {
            nativeProcessor.destroy();
            // Nulling it makes later frames skip the native calls instead of reaching a destroyed
            // processor.
            nativeProcessor = null;
        }
    }

    @Override
    protected void processRenderFrame(MediaSample frame) {
        if (nativeProcessor != null) {
            nativeProcessor.processRender(frame);
        }
    }

    @Override
    protected void handleFrame(MediaSample frame, AudioBuffer info) {
        if (nativeProcessor != null) {
            AudioBuffer processedData = nativeProcessor.process(frame, info, super.getOutputFormat(), this.frameSize);
            if (processedData != null) {
                // The processed buffer is attached to the frame before it is passed on, and its
                // data buffer is freed only after applyOutputScale returns.
                frame.addBuffer(processedData);
                applyOutputScale(frame);

                processedData.getFirstDataBuffer().free();
            }
            else {
                // Without processed output, frames still pass through on Java x86.
                if (ListUtil.areEqual(Platform.getInstance().getTargetLanguage(), TargetLanguage.Java) && ListUtil.areEqual(Platform.getInstance().getArchitecture(), CpuArchitecture.X86)) {
                    applyOutputScale(frame);
                }
            }
        }
    }
}
