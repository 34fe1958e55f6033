/*
 * Pairs an array of encoded payloads with their config. Both are set only in the constructor, and
 * the same array reference is returned to callers.
 */
package fm.liveswitch;

class EncodedFrameInfo  {
	public EncodedFrameInfo(EncodedPayload[] frames, EncodedConfig config) {
		this.setFrames(frames);
		this.setConfig(config);
	}

	private EncodedConfig config;
	public EncodedConfig getConfig() {
		return this.config;
	}
	private void setConfig(EncodedConfig value) {
		this.config = value;
	}

	private EncodedPayload[] frames;
	public EncodedPayload[] getFrames() {
		return this.frames;
	}
	private void setFrames(EncodedPayload[] value) {
		this.frames = value;
	}
}
