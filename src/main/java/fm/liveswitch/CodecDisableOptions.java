/*
 * Flags whether the H264, H265, VP8 and VP9 codecs are disabled.
 */
package fm.liveswitch;

public interface CodecDisableOptions extends StringArrayProvider
{
	boolean getH264Disabled();

	boolean getH265Disabled();

	boolean getVp8Disabled();

	boolean getVp9Disabled();
}
