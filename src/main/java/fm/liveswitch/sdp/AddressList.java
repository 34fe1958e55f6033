/*
 * Holds an origin, a destination and an ordered list of further values, all as TimeSpan, read from
 * and written to a space-separated row of whole numbers. parse passes each number as the third
 * TimeSpan constructor argument, and toString writes back getTotalSeconds cast to int. The first
 * two numbers become origin and destination and the rest fill the list. The list is created in the
 * constructor before anything else and only grows through addAddress.
 */
package fm.liveswitch.sdp;

import fm.liveswitch.StringBuilders;
import fm.liveswitch.Strings;
import fm.liveswitch.TimeSpan;
import fm.liveswitch.ValueFormatter;

import java.util.ArrayList;

public class AddressList
{
    private TimeSpan origin;
    private TimeSpan destination;
    /**
     * Never null after construction; keeps values in the order they were added or parsed.
     */
    private ArrayList<TimeSpan> addresses;

    public AddressList(TimeSpan origin, TimeSpan destination)
    {
        this(origin, destination, null);
    }

    /**
     * Needs at least two characters, which are dropped, and then at least two parts, or reading
     * parts[1] throws; third and later parts are appended in order.
     */
    public static AddressList parse(String value)
    {
        value = value.substring(2);

        String [] parts = Strings.split(value, new char[] { });

        TimeSpan origin = new TimeSpan(0, 0, fm.liveswitch.TryParse.parseInt(parts[0]));
        TimeSpan destination = new TimeSpan(0, 0, fm.liveswitch.TryParse.parseInt(parts[1]));
        AddressList addrs = new AddressList(origin, destination);

        for (int i = 2; i < fm.liveswitch.ArrayLengths.objectLength(parts); i++)
        {
            addrs.addAddress(new TimeSpan(0, 0, fm.liveswitch.TryParse.parseInt(parts[i])));
        }

        return addrs;
    }

    /**
     * A null array leaves the list empty; otherwise its elements are added to the freshly created
     * list.
     */
    public AddressList(TimeSpan origin, TimeSpan destination, TimeSpan[] addresses)
    {
        this.addresses = new ArrayList<TimeSpan>();
        setOrigin(origin);
        setDestination(destination);
        if (addresses != null) fm.liveswitch.CollectionUtil.addRange(this.addresses, addresses);
    }

    private void setDestination(TimeSpan destination)
    {
        this.destination = destination;
    }

    private void setOrigin(TimeSpan origin)
    {
        this.origin = origin;
    }

    public void addAddress(TimeSpan address)
    {
        addresses.add(address);
    }

    public TimeSpan getDestination()
    {
        return destination;
    }

    /**
     * Returns a new array on each call, so changing it does not alter the stored list.
     */
    public TimeSpan[] getAddresses()
    {
        return addresses.toArray(new TimeSpan[0]);
    }

    public TimeSpan getOrigin()
    {
        return origin;
    }

    /**
     * Origin and destination are not null-checked, so a null one throws here. Example: origin 10
     * s, destination 20 s and one address of 5 s give "10 20 5"; the int cast drops fractional
     * seconds.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        StringBuilders.appendString(sb, "");
        StringBuilders.appendString(sb, ValueFormatter.format((int) getOrigin().getTotalSeconds()));
        StringBuilders.appendString(sb, " ");
        StringBuilders.appendString(sb, ValueFormatter.format((int) getDestination().getTotalSeconds()));

        for (TimeSpan address : getAddresses())
        {
            StringBuilders.appendString(sb, " ");
            StringBuilders.appendString(sb, ValueFormatter.format((int) address.getTotalSeconds()));
        }

        return sb.toString();
    }
}
