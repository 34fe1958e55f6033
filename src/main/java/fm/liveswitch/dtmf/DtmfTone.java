package fm.liveswitch.dtmf;

/**
 * A DTMF tone: a key value ("0"-"9", "*", "#", "A"-"D") and a duration in milliseconds. The empty
 * value stands for no tone and "," for a pause. Telephone events carry the key as an RFC 4733
 * event code and the duration in clock-rate units.
 */
public class DtmfTone {
    private static final String eventValues = "0123456789*#ABCD";

    private String value;
    private int duration;
    private int sentDuration;

    public DtmfTone(String value, int duration) {
        this.value = value;
        this.duration = duration;
    }

    public static String getEmptyValue() {
        return "";
    }

    public static String getPauseValue() {
        return ",";
    }

    public static DtmfTone getEmptyTone() {
        return new DtmfTone(getEmptyValue(), 0);
    }

    /**
     * Event codes 0-15 give their key; any other code (such as the -1 sent after an end event)
     * gives the empty value.
     */
    public static DtmfTone fromTelephoneEvent(TelephoneEvent telephoneEvent, int clockRate) {
        int code = telephoneEvent.getEventCode();
        String value = (code >= 0 && code < eventValues.length()) ? eventValues.substring(code, code + 1) : getEmptyValue();
        return new DtmfTone(value, (int) ((long) telephoneEvent.getDuration() * 1000 / clockRate));
    }

    /**
     * The event code is -1 for a value that is not a DTMF key.
     */
    public TelephoneEvent toTelephoneEvent(int clockRate) {
        TelephoneEvent telephoneEvent = new TelephoneEvent();
        telephoneEvent.setEventCode(value == null || value.length() != 1 ? -1 : eventValues.indexOf(value.toUpperCase()));
        telephoneEvent.setDuration((int) ((long) duration * clockRate / 1000));
        return telephoneEvent;
    }

    public String getValue() {
        return value;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int value) {
        duration = value;
    }

    /**
     * How much of the duration a sender has already sent.
     */
    public int getSentDuration() {
        return sentDuration;
    }

    public void setSentDuration(int value) {
        sentDuration = value;
    }

    public DtmfTone withDuration(int duration) {
        return new DtmfTone(value, duration);
    }

    @Override
    public DtmfTone clone() {
        DtmfTone clone = new DtmfTone(value, duration);
        clone.setSentDuration(sentDuration);
        return clone;
    }
}
