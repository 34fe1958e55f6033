/*
 * Models an fmtp attribute as a payload type number plus a free-form parameter string that can be
 * read and edited as key/value pairs. Every pair read reparses the stored string into a new map,
 * and every pair write rebuilds the whole string, so no cached map has to be kept in sync. Both
 * public constructors chain to the private one, so the attribute type and the IdenticalPerPT
 * category are always set.
 */
package fm.liveswitch.sdp;

import fm.liveswitch.Box;
import fm.liveswitch.StringBuilders;
import fm.liveswitch.Strings;
import fm.liveswitch.ValueFormatter;
import fm.liveswitch.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;

// a=fmtp:111 minptime=10; stereo=1; sprop-stereo=1
public class FormatParameters extends SdpAttribute
{
    private int payloadType;

    public int getPayloadType()
    {
        return payloadType;
    }

    private String parameters;

    public String getParameters()
    {
        return parameters;
    }

    private FormatParameters() 
    { 
        super.setAttributeType(SdpAttributeType.FormatParametersAttribute); 
        super.setAttributeCategory(SdpAttributeCategory.IdenticalPerPT); 
    }

    /**
     * Splits at the first space: "111 minptime=10; stereo=1" gives payload type 111 and parameters
     * "minptime=10; stereo=1".
     */
    public static FormatParameters parse(String value)
    {
        int pos = Strings.indexOf(value, " ");
        int payloadType = fm.liveswitch.TryParse.parseInt(Strings.substring(value, 0, pos));

        String parameters = value.substring(pos+1);

        FormatParameters formatParameters = new FormatParameters();
        formatParameters.setPayloadType(payloadType);
        formatParameters.setParameters(parameters);
        return formatParameters;
    }

    @Override
    protected String getAttributeValue()
    {
        StringBuilder sb = new StringBuilder();
        StringBuilders.appendString(sb, ValueFormatter.format(getPayloadType()));
        StringBuilders.appendString(sb, " ");
        StringBuilders.appendString(sb, getParameters());
        return sb.toString();
    }

    /**
     * A null string gives an empty map. Otherwise it splits on semicolons, trims each pair and
     * cuts it at the first equals sign, so "minptime=10; stereo=1" maps minptime to "10" and
     * stereo to "1"; a pair with no equals sign maps its whole text to null.
     */
    public HashMap<String, String> getParameterMap()
    {
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        String parameters = getParameters();
        if (parameters != null)
        {
            for (String parameterPair : Strings.split(parameters, new char[] { ';' }))
            {
                parameterPair = parameterPair.trim();

                int pos = Strings.indexOf(parameterPair, "=");
                if (pos == -1)
                {
                    MapUtil.put(MapUtil.asMap(parameterMap), parameterPair, null);
                }
                else
                {
                    MapUtil.put(MapUtil.asMap(parameterMap), Strings.substring(parameterPair, 0, pos), parameterPair.substring(pos+1));
                }
            }
        }
        return parameterMap;
    }

    /**
     * Writes null values as bare keys and others as key=value, joined by ";" with no space and in
     * HashMap key order, so the original order and spacing are not kept.
     */
    public void setParameterMap(HashMap<String, String> parameterMap)
    {
        ArrayList<String> parameterPairs = new ArrayList<String>();
        for(String key : MapUtil.getKeys(parameterMap))
        {
            if (MapUtil.asMap(parameterMap).get(key) == null)
            {
                parameterPairs.add(key);
            }
            else
            {
                parameterPairs.add(Strings.join("=", new String[] { key, (String) MapUtil.asMap(parameterMap).get(key) }));
            }
        }
        setParameters(Strings.join(";", parameterPairs.toArray(new String[0])));
    }

    /**
     * Rebuilds the string even when only one value changes: "minptime=10; stereo=0" with stereo
     * set to "1" becomes "minptime=10;stereo=1" or the same pairs in another order.
     */
    public void putParameter(String key, String value)
    {
        HashMap<String, String> parameterMap = getParameterMap();
        MapUtil.put(MapUtil.asMap(parameterMap), key, value);
        setParameterMap(parameterMap);
    }

    /**
     * Returns null both for a missing key and for a key written without a value.
     */
    public String getParameter(String key)
    {
        HashMap<String, String> parameterMap = getParameterMap();
        return (String) MapUtil.asMap(parameterMap).get(key);
    }

    /**
     * Clears the box before the lookup, so it never keeps a value from an earlier call.
     */
    public boolean tryGetParameter(String key, Box<String> value)
    {
        HashMap<String, String> parameterMap = getParameterMap();
        value.setValue(null);
        return MapUtil.tryGetValue(parameterMap, key, value);
    }

    public FormatParameters(int payloadType)
    {
        this(payloadType, null);
    }

    public FormatParameters(int payloadType, String parameters)
    {
        this();

        setPayloadType(payloadType);
        setParameters(parameters);
    }

    private void setParameters(String parameters)
    {
        this.parameters = parameters;
    }

    public void setPayloadType(int payloadType)
    {
        this.payloadType = payloadType;
    }
}
