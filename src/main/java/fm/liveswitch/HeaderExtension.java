/*
 * Turns an SDP header-extension attribute into a typed header-extension record. parseExtension
 * compares the attribute's URI with five fixed URIs and builds an instance holding the attribute's
 * id and direction, the matching type and the URI. Any other URI gives null. Id, type and URI are
 * set once through private setters, while direction can still be changed from inside the package.
 */
package fm.liveswitch;

import fm.liveswitch.sdp.rtp.HeaderExtensionAttribute;

class HeaderExtension
{
	private int extensionId;
	private HeaderExtensionType extensionType;
	private MediaDirection direction;
	private String uri;
	
	public HeaderExtension(int extensionId, HeaderExtensionType extensionType, MediaDirection direction, String uri)
	{
		setExtensionId(extensionId);
		setExtensionType(extensionType);
		setDirection(direction);
		setUri(uri);
	}

	/**
	 * The attribute's URI must be non-null, because equals is called on it directly. Matching is
	 * exact and case-sensitive.
	 */
	static HeaderExtension parseExtension(HeaderExtensionAttribute extension)
	{
		String uri = extension.getUri();
		int id = extension.getExtensionId();
		MediaDirection direction = extension.getDirection();
		if (uri.equals("http://www.webrtc.org/experiments/rtp-hdrext/abs-send-time"))
		{
			return new HeaderExtension(id, HeaderExtensionType.AbsSendTime, direction, uri);
		}
		else if (uri.equals("urn:ietf:params:rtp-hdrext:sdes:mid"))
		{
			return new HeaderExtension(id, HeaderExtensionType.SdesMid, direction, uri);
		}
		else if (uri.equals("urn:ietf:params:rtp-hdrext:sdes:rtp-stream-id"))
		{
			return new HeaderExtension(id, HeaderExtensionType.SdesRtpStreamId, direction, uri);
		}
		else if (uri.equals("urn:ietf:params:rtp-hdrext:sdes:repaired-rtp-stream-id"))
		{
			return new HeaderExtension(id, HeaderExtensionType.SdesRepairedRtpStreamId, direction, uri);
		}
		else if (uri.equals("http://www.ietf.org/id/draft-holmer-rmcat-transport-wide-cc-extensions-01"))
		{
			return new HeaderExtension(id, HeaderExtensionType.TransportWideCC, direction, uri);
		}
		else
		{
			// Unrecognised extensions yield null rather than an exception, so callers must check
			// the result before using it.
			return null;
		}
	}

	private void setExtensionId(int value)
	{
		this.extensionId = value;
	}

	private void setExtensionType(HeaderExtensionType value)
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

	public HeaderExtensionType getExtensionType()
	{
		return this.extensionType;
	}

	public String getUri()
	{
		return this.uri;
	}

	/**
	 * This is the only mutator reachable outside the class, so direction is the one field that can
	 * change after parsing.
	 */
	void setDirection(MediaDirection value)
	{
		this.direction = value;
	}

	private void setUri(String value)
	{
		this.uri = value;
	}
}
