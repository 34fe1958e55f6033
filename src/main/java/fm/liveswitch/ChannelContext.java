package fm.liveswitch;

/**
 * Groups the label, connection, media format and settings for one channel; all four are mutable
 * and none is checked for null.
 */
class ChannelContext {
	private String label;
	private Connection connection;
	private ChannelSettings settings;
	private MediaFormat mediaFormat;

	public ChannelContext(String label, Connection connection, MediaFormat mediaFormat, ChannelSettings settings) {
		setLabel(label);
		setConnection(connection);
		setMediaFormat(mediaFormat);
		setSettings(settings);
	}

	public ChannelSettings getSettings() {
		return settings;
	}

	public MediaFormat getMediaFormat(){
		return mediaFormat;
	}

	public String getLabel() {
		return label;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setSettings(ChannelSettings value) {
		settings = value;
	}

	public void setMediaFormat(MediaFormat value) {
		mediaFormat = value;
	}

	public void setLabel(String value) {
		label = value;
	}

	public void setConnection(Connection value) {
		connection = value;
	}
}
