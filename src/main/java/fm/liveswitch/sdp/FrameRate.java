/*
 * Holds a framerate attribute's value as unparsed text and writes it back unchanged; the
 * constructor rejects null with a RuntimeException and sets the category IdenticalPerPT.
 */
package fm.liveswitch.sdp;

// a=framerate:1
public class FrameRate extends SdpAttribute
{
    public String getFrameRate()
    {
        return frameRate;
    }

    private String frameRate;

    public FrameRate(String frameRate)
    {
        super.setAttributeType(SdpAttributeType.FrameRateAttribute);

        if (frameRate != null) setFrameRate(frameRate);
        else throw new RuntimeException(new Exception("frameRate cannot be null."));

        super.setAttributeCategory(SdpAttributeCategory.IdenticalPerPT);
    }

    public static FrameRate create(String frameRate)
    {
        return new FrameRate(frameRate);
    }

    private void setFrameRate(String frameRate)
    {
        this.frameRate = frameRate;
    }

    @Override
    protected String getAttributeValue()
    {
        return getFrameRate();
    }
}
