/*
 * Holds a date together with the ASN.1 time encoding it came from or should be written as. parse
 * tries UTC time first, then generalized time, and returns null for any other element. toAsn1
 * picks the encoder from the stored type.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.ListUtil;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1GeneralizedTime;
import fm.liveswitch.asn1.Asn1UtcTime;

import java.util.Date;

public class Time {
	/**
     * Initializes a new instance.
     */
	public Time(Date date, TimeType type) {
		setDate(date);
		setType(type);
	}
	
	private TimeType type;

	public TimeType getType() {
		return type;
	}

	public void setType(TimeType value) {
		type = value;
	}
	
	/**
	 * This initializer runs before the constructor body, which then replaces it with the given
	 * date.
	 */
	private Date date = new Date();

	public Date getDate() {
		return date;
	}

	public void setDate(Date value) {
		date = value;
	}
	
	/**
     * Loads an instance from an ASN.1 element.
     * 
     * @param asn1
     *            The ASN.1 element.
     * @return The instance.
     */
	public static Time parse(Asn1Element asn1) {
		Asn1UtcTime utcTime = ListUtil.tryCast(asn1, Asn1UtcTime.class);
		if (utcTime != null) {
			return new Time(utcTime.getValue(), TimeType.Utc);
		}
		
		Asn1GeneralizedTime generalizedTime = ListUtil.tryCast(asn1, Asn1GeneralizedTime.class);
		if (generalizedTime != null) {
			return new Time(generalizedTime.getValue(), TimeType.Generalized);
		}
		
		return null;
	}

	public Asn1Element toAsn1() {
		if (ListUtil.areEqual(getType(), TimeType.Utc)) {
			return new Asn1UtcTime(getDate());
		} else if (ListUtil.areEqual(getType(), TimeType.Generalized)) {
			return new Asn1GeneralizedTime(getDate());
		} else {
			// Reached when the type matches neither constant.
			return null;
		}
	}
}
