package fm.liveswitch;

import fm.liveswitch.sdp.rtp.HeaderExtensionAttribute;

class HeaderExtension
{
	private int extensionId;
	private RtpHeader2 extensionType;
	private MediaDirection direction;
	private String uri;
	
	public HeaderExtension(int extensionId, RtpHeader2 extensionType, MediaDirection direction, String uri)
	{
		setExtensionId(extensionId);
		setExtensionType(extensionType);
		setDirection(direction);
		setUri(uri);
	}

	/**
	 * Maps only the five exact, case-sensitive URIs below. Any other URI returns null, so callers
	 * must skip unsupported extensions. A null URI throws.
	 */
	static HeaderExtension parseExtension(HeaderExtensionAttribute extension)
	{
		String uri = extension.getUri();
		int id = extension.getExtensionId();
		MediaDirection direction = extension.getDirection();
		if (uri.equals("http://www.webrtc.org/experiments/rtp-hdrext/abs-send-time"))
		{
			return new HeaderExtension(id, RtpHeader2.AbsSendTime, direction, uri);
		}
		else if (uri.equals("urn:ietf:params:rtp-hdrext:sdes:mid"))
		{
			return new HeaderExtension(id, RtpHeader2.SdesMid, direction, uri);
		}
		else if (uri.equals("urn:ietf:params:rtp-hdrext:sdes:rtp-stream-id"))
		{
			return new HeaderExtension(id, RtpHeader2.SdesRtpStreamId, direction, uri);
		}
		else if (uri.equals("urn:ietf:params:rtp-hdrext:sdes:repaired-rtp-stream-id"))
		{
			return new HeaderExtension(id, RtpHeader2.SdesRepairedRtpStreamId, direction, uri);
		}
		else if (uri.equals("http://www.ietf.org/id/draft-holmer-rmcat-transport-wide-cc-extensions-01"))
		{
			return new HeaderExtension(id, RtpHeader2.TransportWideCC, direction, uri);
		}
		else
		{
			return null;
		}
	}

	private void setExtensionId(int value)
	{
		this.extensionId = value;
	}

	private void setExtensionType(RtpHeader2 value)
	{
		this.extensionType = value;
	}

	public MediaDirection getDirection()
	{
		return this.direction;
	}

	public int getExtensionId()
	{
		return this.extensionId;
	}

	public RtpHeader2 getExtensionType()
	{
		return this.extensionType;
	}

	public String getUri()
	{
		return this.uri;
	}

	void setDirection(MediaDirection value)
	{
		this.direction = value;
	}

	private void setUri(String value)
	{
		this.uri = value;
	}
}
