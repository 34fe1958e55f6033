/*
 * Resolves an audio connection's output bit-rate bounds and target from stored manual and
 * effective values and the output format's configured limits. In manual mode the max and min come
 * straight from the format. Otherwise they come from the stored manual and automatic values,
 * limited by those same format limits. A bound that resolves to -1 falls back to the parent's
 * value. The target bit rate is the effective value bounded by the resolved min and max, and
 * writes to the max bit rate are redirected into the manual value.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.List;

public abstract class ResolvableValueBase extends AbstractAudioConnection {

    private boolean manual;
    private List<Action> callbacks = new ArrayList<Action>();
    private Action changeHandler = null;

    private int automaticValue = -1;
    private int manualValue = -1;
    private int effectiveValue = -1;
    private int currentValue = -1;
    private Counter state2 = new Counter();
    
    public ResolvableValueBase(
        	AudioCodec rtpCodec,
        	AudioCodec payloadCodec) {
    	super(rtpCodec, payloadCodec); 
	}

    @Override
    public int getMaxOutputBitrate() {
        int manualValue;
        if (isManual()) {
            manualValue = getConfiguredMax();
        } else {
            manualValue = getManualValue();
        }
        // -1 means unset; fall back to the default
        return (manualValue == -1) ? super.getMaxOutputBitrate() : manualValue;
    }

    @Override
    protected void applyOutputScale(MediaSample sample) {
        // Counts each sample that passes through output scaling before the parent applies it.
        state2.increment();
    	super.applyOutputScale(sample);
    }

    public int getConfiguredMax() {
    	FormatBase format = super.getOutputFormat();
        // Without an output format the max is -1, which getMaxOutputBitrate treats as unset, while
        // the min in the same case is 0.
        if (format == null) {
            return -1;
        } else {
            return format.getMaxBitrate();
        }
    }

    public int getConfiguredMin() {
    	FormatBase format = super.getOutputFormat();
        if (format == null) {
            return 0;
        } else {
            return format.getMinBitrate();
        }
    }

    protected void setCurrentValue(int value) {
        // The handler runs only on a real change, so setting the same value twice fires it once.
        // The handler is read into a local before the null check, so the reference that was
        // checked is the one invoked.
        if (currentValue != value) {
            currentValue = value;
            Action c = changeHandler;
            if (c != null) {
                c.invoke();
            }
        }
    }

    @Override
    public int getMinOutputBitrate() {
    	int automaticValue;
        if (isManual()) {
            automaticValue = getConfiguredMin();
        } else {
            automaticValue = getAutomaticValue();
        }
        // -1 means unset; fall back to the default
        return (automaticValue == -1) ? super.getMinOutputBitrate() : automaticValue;
    }

    @Override
    protected void setMaxOutputBitrate(int value) {
    	// Maximum output bit rate writes go to the manual value.
    	setManualValue(value);
    }

    @Override
    protected boolean canChangeBitrate() {
        // Bit-rate changes need a codec whose bit rate is not fixed.
        return super.getOutputFormat() != null && !super.getOutputFormat().isFixedBitrate();
    }

    public int getResolvedValue() {
        return RateMath.clamp(currentValue, getConfiguredMin(), getConfiguredMax());
    }

    public int getManualValue() {
        return RateMath.atMost(manualValue, getConfiguredMax());
    }

    public int getAutomaticValue() {
        return RateMath.atLeast(automaticValue, getConfiguredMin());
    }
    
    public boolean isManual() {
        return manual;
    }

    public int getEffectiveValue() {
        // Bounded below by getMinOutputBitrate and above by getMaxOutputBitrate.
        return RateMath.clamp(effectiveValue, getMinOutputBitrate(), getMaxOutputBitrate());
    }

    public void setManualValue(int value) {
        manualValue = value;
    }

    public void setEffectiveValue(int value) {
        effectiveValue = value;
    }
    
    @Override
    public int getTargetOutputBitrate() {
		return getEffectiveValue();
	}
}
