/*
 * Converts between the four direction strings and MediaDirection values; anything else maps to
 * Unset, which formats as "unset".
 */
package fm.liveswitch;

public class DirectionConverter
{
	public static MediaDirection parseDirection(String direction)
	{
		if (direction != null)
		{
			if (ListUtil.areEqual(direction, "sendrecv"))
			{
				return MediaDirection.SendReceive;
			}
			if (ListUtil.areEqual(direction, "sendonly"))
			{
				return MediaDirection.SendOnly;
			}
			if (ListUtil.areEqual(direction, "recvonly"))
			{
				return MediaDirection.ReceiveOnly;
			}
			if (ListUtil.areEqual(direction, "inactive"))
			{
				return MediaDirection.Inactive;
			}
		}
		// Null or unrecognized text, including "unset", falls through to Unset, so formatting then
		// parsing Unset round-trips.
		return MediaDirection.Unset;
	}

	public static String formatDirection(MediaDirection direction)
	{
		if (direction == MediaDirection.SendReceive)
		{
			return "sendrecv";
		}
		else if (direction == MediaDirection.SendOnly)
		{
			return "sendonly";
		}
		else if (direction == MediaDirection.ReceiveOnly)
		{
			return "recvonly";
		}
		else if (direction == MediaDirection.Inactive)
		{
			return "inactive";
		}
		else
		{
			// Covers Unset and null alike.
			return "unset";
		}
	}
}
