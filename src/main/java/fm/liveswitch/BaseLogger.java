/*
 * Funnels every leveled logging call into one log method that builds a LogEntry with the clock
 * time, this logger's tag, an optional per-call tag, the current loop worker id and any exception.
 * It then hands the entry to the subclass's writeEntry. Both the level checks and the listener
 * fan-out compare assigned values against the level that LogConfiguration holds for a category.
 */
package fm.liveswitch;

abstract class BaseLogger implements Logger {
	/**
	 * Set once in the constructor and never null; it is the category key passed to
	 * LogConfiguration by isEnabledFor and stored in each LogEntry next to the per-call tag.
	 */
	private String tag;

	public String getTag() {
		return tag;
	}

	private void setTag(String value) {
		tag = value;
	}

	public BaseLogger(String tag) {
		// A null tag fails fast with a RuntimeException wrapping a plain Exception, so every later
		// getTag call yields a usable configuration key.
		if (tag == null) {
			throw new RuntimeException(new Exception("The tag parameter cannot be null."));
		}
		setTag(tag);
	}

	@Override
	public void debug(String message) {
		log(LogLevel.Debug, null, message, null);
	}

	@Override
	public void debugException(String message, Exception exception) {
		log(LogLevel.Debug, null, message, exception);
	}

	@Override
	public void error(String message) {
		log(LogLevel.Error, null, message, null);
	}

	@Override
	public void debugTagged(String tag, String message) {
		log(LogLevel.Debug, tag, message, null);
	}

	@Override
	public void verbose(String message) {
		log(LogLevel.Verbose, null, message, null);
	}

	@Override
	public void fatal(String message) {
		log(LogLevel.Fatal, null, message, null);
	}

	@Override
	public boolean isEnabledFor(LogLevel level) {
		// A level passes when its assigned value is greater than or equal to the one configured
		// for this logger's tag, so raising the configured level silences every lower-valued
		// level.
		return LogConfiguration.getCategoryLevel(getTag()).getAssignedValue() <= level.getAssignedValue();
	}

	@Override
	public boolean isWarnEnabled() {
		return isEnabledFor(LogLevel.Warn);
	}

	@Override
	public void warnTagged(String tag, String message) {
		log(LogLevel.Warn, tag, message, null);
	}

	@Override
	public boolean isInfoEnabled() {
		return isEnabledFor(LogLevel.Info);
	}

	@Override
	public void debugTaggedException(String tag, String message, Exception exception) {
		log(LogLevel.Debug, tag, message, exception);
	}

	@Override
	public void errorTaggedException(String tag, String message, Exception exception) {
		log(LogLevel.Error, tag, message, exception);
	}

	@Override
	public void errorException(String message, Exception exception) {
		log(LogLevel.Error, null, message, exception);
	}

	@Override
	public void verboseTagged(String tag, String message) {
		log(LogLevel.Verbose, tag, message, null);
	}

	@Override
	public boolean isVerboseEnabled() {
		return isEnabledFor(LogLevel.Verbose);
	}

	@Override
	public void infoTagged(String tag, String message) {
		log(LogLevel.Info, tag, message, null);
	}

	@Override
	public void errorTagged(String tag, String message) {
		log(LogLevel.Error, tag, message, null);
	}

	@Override
	public boolean isDebugEnabled() {
		return isEnabledFor(LogLevel.Debug);
	}

	@Override
	public void info(String message) {
		log(LogLevel.Info, null, message, null);
	}

	@Override
	public void warn(String message) {
		log(LogLevel.Warn, null, message, null);
	}

	/**
	 * No level check happens here, so every call reaches writeEntry; any filtering is left to the
	 * subclass or to notifyListeners.
	 */
	protected void log(LogLevel level, String tag, String message, Exception exception) {
		writeEntry(new LogEntry(Clock.now(), getTag(), tag, level, message, exception, LoopWorker.currentId()));
	}

	protected abstract void writeEntry(LogEntry entry);

	/**
	 * Static so subclasses can forward entries to it. It skips the work when no listeners are
	 * registered, applies the same comparison as isEnabledFor but keyed by the entry's category,
	 * and then calls each listener in array order.
	 */
	protected static void notifyListeners(LogEntry entry) {
		if (LogConfiguration.hasListeners()) {
			if (LogConfiguration.getCategoryLevel(entry.getCategory()).getAssignedValue() <= entry.getLevel().getAssignedValue()) {
				LogListener[] listeners = LogConfiguration.getListeners();
				for (LogListener listener : listeners) {
					listener.onEntry(entry);
				}
			}
		}
	}
}
