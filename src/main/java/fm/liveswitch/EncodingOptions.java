/*
 * Abstract holder for an encoding count, a preferred bitrate and an enabled flag. Both numbers are
 * checked on every set, including the ones from the constructor, and the flag starts false until
 * setEnabled is called.
 */
package fm.liveswitch;

abstract class EncodingOptions 
	
{

		    private int encodingCount;
		    private int preferredBitrate;
		    private boolean privateEnabled;

		    public EncodingOptions(int encodingCount, int preferredBitrate)
		    {
		        this.setEncodingCount(encodingCount);
		        this.setPreferredBitrate(preferredBitrate);
		    }

		    public void setEncodingCount(int value) {
		        // Zero or a negative value throws a RuntimeException wrapping an Exception with
		        // this message, and the old value is kept.
		        if (value <= 0) {
		            throw new RuntimeException(new Exception("Encoding count must be a positive integer."));
		        }

		        encodingCount = value;
		    }

		    public void setPreferredBitrate(int value) {
		        if (value <= 0) {
		            throw new RuntimeException(new Exception("Preferred bitrate must be a positive integer."));
		        }

		        preferredBitrate = value;
		    }

		    public boolean isEnabled() {
		        return privateEnabled;
		    }

		    public int getEncodingCount() {
		        return encodingCount;
		    }

		    public int getPreferredBitrate() {
		        return preferredBitrate;
		    }

		    public void setEnabled(boolean value) {
		        privateEnabled = value;
		    }

}
