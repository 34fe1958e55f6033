/*
 * Records a RangeSource with start and end integers. Each is set once by the constructor through
 * private setters and read back through getters.
 */
package fm.liveswitch;

class SourceRange {
    private RangeSource source;

    public RangeSource getSource() {
        return source;
    }

    private void setSource(RangeSource value) {
        source = value;
    }

    private int start;

    public int getStart() {
        return start;
    }

    private void setStart(int value) {
        start = value;
    }

    private int end;

    public int getEnd() {
        return end;
    }

    private void setEnd(int value) {
        end = value;
    }

    /**
     * Stores start and end as given, with no check on their order.
     */
    public SourceRange(RangeSource source, int start, int end) {
        setSource(source);
        setStart(start);
        setEnd(end);
    }
}
