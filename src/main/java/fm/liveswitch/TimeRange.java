/*
 * Mutable holder for a long start and a long end with plain accessors; nothing checks that start
 * comes before end.
 */
package fm.liveswitch;

class TimeRange {
    private long start;
    public long getStart()
    {
        return start;
    }

    public void setStart(long value)
    {
        start = value;
    }

    private long end;
    public long getEnd()
    {
        return end;
    }

    public void setEnd(long value)
    {
        end = value;
    }
}
