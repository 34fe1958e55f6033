package fm.liveswitch;

public interface LogListener {
    void onEntry(LogEntry entry);
}
