/*
 * Builds the Opus formats offered for a stream: one default format when disabled, or up to the
 * encoding count of formats at halving bitrates when enabled.
 */
package fm.liveswitch;

import java.util.ArrayList;

import fm.liveswitch.opus.OpusInfo;

class OpusEncodingOptions extends EncodingOptions
	
{

		    OpusFormat[] createFormats()
		    {
		        ArrayList<OpusFormatBase> capabilities = new ArrayList<OpusFormatBase>();

		        // When disabled, a single default format is returned and the encoding count is
		        // ignored.
		        if (!super.isEnabled())
		        {
		            capabilities.add(new OpusFormat());
		        }
		        else
		        {
		            OpusInfo info = new OpusInfo();
		            // Clamps the preferred bitrate into the codec's minimum..maximum range.
		            int bitrate = MathUtil.min(MathUtil.max(info.getMinBitrate(), super.getPreferredBitrate()), info.getMaxBitrate());

		            for (int i = 0; i < super.getEncodingCount(); i++)
		            {
		                // Each layer halves the bitrate, so a clamped 64000 gives 64000, 32000 and
		                // 16000 for i = 0, 1, 2. Layers below the minimum are dropped, which means
		                // fewer formats than the count can come back.
		                double multiplier = 1.0 / MathUtil.pow(2.0, i);
		                OpusFormatBase format = new OpusFormat();
		                format.setBitrate((int)MathUtil.floor(bitrate * multiplier));

		                if (format.getBitrate() >= info.getMinBitrate())
		                {
		                    capabilities.add(format);
		                }
		            }
		        }

		        return capabilities.toArray(new OpusFormat[0]);
		    }

		    public OpusEncodingOptions(int encodingCount, int preferredBitrate)
		    {
		        super(encodingCount, preferredBitrate);
		    }

}
