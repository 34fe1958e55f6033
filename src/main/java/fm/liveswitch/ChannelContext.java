/*
 * Groups the label, candidate pair, media format and channel settings that describe one channel,
 * kept as plain mutable fields with getters and setters. The constructor routes every argument
 * through its setter, so any rule later added to a setter also applies at construction.
 */
package fm.liveswitch;

class ChannelContext {
	private String label;
	private CandidatePair connection;
	private ChannelSettings settings;
	private FormatBase<?> mediaFormat;

	public ChannelContext(String label, CandidatePair connection, FormatBase<?> mediaFormat, ChannelSettings settings) {
		setLabel(label);
		setConnection(connection);
		setMediaFormat(mediaFormat);
		setSettings(settings);
	}

	public ChannelSettings getSettings() {
		return settings;
	}

	public FormatBase<?> getMediaFormat(){
		return mediaFormat;
	}

	public String getLabel() {
		return label;
	}

	public CandidatePair getConnection() {
		return connection;
	}

	public void setSettings(ChannelSettings value) {
		settings = value;
	}

	public void setMediaFormat(FormatBase<?> value) {
		mediaFormat = value;
	}

	public void setLabel(String value) {
		label = value;
	}

	public void setConnection(CandidatePair value) {
		connection = value;
	}
}
