/*
 * Supplies fixed SCTP type codes as bytes through static getters, one per value, with no state.
 */
package fm.liveswitch;

class SctpTypeCodes
{
    public static byte getTypeCode6()
    {
        return 6;
    }

    /**
     * 193 is above the signed byte maximum of 127, so it goes through ArrayUtil.toByte instead of
     * a literal; the same holds for 128, 130, 132 and 192.
     */
    public static byte getTypeCode193()
    {
        return ArrayUtil.toByte(193);
    }

    public static byte getTypeCode128()
    {
        return ArrayUtil.toByte(128);
    }

    public static byte getTypeCode15()
    {
        return 15;
    }

    public static byte getTypeCode11()
    {
        return 11;
    }

    public static byte getTypeCode10()
    {
        return 10;
    }

    public static byte getTypeCode0()
    {
        return 0;
    }

    public static byte getTypeCode9()
    {
        return 9;
    }

    public static byte getTypeCode192()
    {
        return ArrayUtil.toByte(192);
    }

    public static byte getTypeCode4()
    {
        return 4;
    }

    public static byte getTypeCode5()
    {
        return 5;
    }

    public static byte getTypeCode1()
    {
        return 1;
    }

    public static byte getTypeCode2()
    {
        return 2;
    }

    public static byte getTypeCode132()
    {
        return ArrayUtil.toByte(132);
    }

    public static byte getTypeCode130()
    {
        return ArrayUtil.toByte(130);
    }

    public static byte getTypeCode3()
    {
        return 3;
    }

    public static byte getTypeCode7()
    {
        return 7;
    }

    public static byte getTypeCode8()
    {
        return 8;
    }

    public static byte getTypeCode14()
    {
        return 14;
    }
}
