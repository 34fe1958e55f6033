package fm.liveswitch;

/**
 * The base of audio codecs and video formats: a name, a clock rate and the RTP parameters a
 * stream negotiates (payload type, profile, level, packetization mode).
 */
public abstract class FormatBase<TFormat extends FormatBase<TFormat>> extends BaseObject {
    private String name;
    private int clockRate;
    private int payloadType = -1;
    private int staticPayloadType = -1;
    private int id = -1;
    private String profile;
    private String level;
    private String packetizationMode;
    private String formatParameters;
    private String tier;
    private boolean predefined;
    private boolean packetized;
    private boolean compressed;
    private boolean raw;
    private boolean enabled = true;
    private boolean levelAsymmetryAllowed;
    private boolean output;

    protected FormatBase() {
    }

    protected FormatBase(String name, int clockRate) {
        this.name = name;
        this.clockRate = clockRate;
    }

    protected FormatBase(String name, int clockRate, String profileLevelId, String packetizationMode) {
        this(name, clockRate);
        setProfileLevelId(profileLevelId);
        this.packetizationMode = packetizationMode;
    }

    protected FormatBase(String name, int clockRate, String profileLevelId, String packetizationMode, String parameters) {
        this(name, clockRate, profileLevelId, packetizationMode);
        this.formatParameters = parameters;
    }

    /** RTP retransmission (RFC 4588) payloads are carried under this name. */
    public static String getPrimaryEncodedName() {
        return "rtx";
    }

    /** RTP forward error correction (RFC 5109) payloads are carried under this name. */
    public static String getSecondaryEncodedName() {
        return "ulpfec";
    }

    protected abstract TFormat createEmpty();

    /** The rtpmap encoding parameters; none by default. */
    public String getParameters() {
        return null;
    }

    public String getFormatParameters() {
        return formatParameters;
    }

    public String getName() {
        return name;
    }

    public String getFormatName() {
        return name;
    }

    public int getClockRate() {
        return clockRate;
    }

    public int getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(int value) {
        payloadType = value;
    }

    /** A static payload type is also the payload type. */
    protected void setStaticPayloadType(int value) {
        staticPayloadType = value;
        payloadType = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        id = value;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String value) {
        profile = value;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String value) {
        level = value;
    }

    /** Six hex digits, H.264 style: profile (4) then level (2). */
    private void setProfileLevelId(String value) {
        if (value != null && value.length() == 6) {
            profile = value.substring(0, 4);
            level = value.substring(4);
        }
    }

    public String getPacketizationMode() {
        return packetizationMode;
    }

    public void setPacketizationMode(String value) {
        packetizationMode = value;
    }

    public void setTier(String value) {
        tier = value;
    }

    public void setIsPredefined(boolean value) {
        predefined = value;
    }

    public boolean isPacketized() {
        return packetized;
    }

    public void setIsPacketized(boolean value) {
        packetized = value;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setIsCompressed(boolean value) {
        compressed = value;
    }

    public boolean isRaw() {
        return raw;
    }

    public void setIsRaw(boolean value) {
        raw = value;
    }

    /** Neither raw nor packetized: an encoded frame. */
    public boolean isEncoded() {
        return !isRaw() && !isPacketized();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setIsEnabled(boolean value) {
        enabled = value;
    }

    public void setLevelAsymmetryAllowed(boolean value) {
        levelAsymmetryAllowed = value;
    }

    public void setIsOutput(boolean value) {
        output = value;
    }

    public int getBitrate() {
        return -1;
    }

    public int getMinBitrate() {
        return -1;
    }

    public int getMaxBitrate() {
        return -1;
    }

    public int getMaxDelay() {
        return -1;
    }

    /** A null name matches any format. */
    public boolean isWildcard() {
        return name == null;
    }

    public boolean getPrimaryFlag() {
        return Strings.equals(name, getPrimaryEncodedName(), StringComparison.OrdinalIgnoreCase);
    }

    public boolean getSecondaryFlag() {
        return Strings.equals(name, getSecondaryEncodedName(), StringComparison.OrdinalIgnoreCase);
    }

    /** Same name (ignoring case) and clock rate. */
    public boolean isSameCodec(TFormat codec) {
        return codec != null && Strings.equals(getName(), codec.getName(), StringComparison.OrdinalIgnoreCase) && getClockRate() == codec.getClockRate();
    }

    /**
     * The same codec with a compatible profile; unless stream values are ignored, the level must
     * convert and the packetization mode and payload type must match.
     */
    public boolean isCompatibleWith(TFormat other, boolean ignoreStreamValues) {
        if (!isSameCodec(other) || !isCompatibleWith(other.getProfile())) {
            return false;
        }
        if (ignoreStreamValues) {
            return true;
        }
        return canConvertTo(other.getLevel()) && ListUtil.areEqual(getPacketizationMode(), other.getPacketizationMode()) && getPayloadType() == other.getPayloadType();
    }

    /** Has the same parameters as the other format. */
    public boolean isCompatible(TFormat other) {
        return isCompatibleWith(other, false);
    }

    /** Has equivalent parameters: the payload type, level and packetization mode may differ. */
    public boolean isEquivalent(TFormat other) {
        return isCompatibleWith(other, true);
    }

    /** An unset profile on either side is compatible. */
    protected boolean isCompatibleWith(String otherProfile) {
        return Strings.isNullOrEmpty(profile) || Strings.isNullOrEmpty(otherProfile) || Strings.equals(profile, otherProfile, StringComparison.OrdinalIgnoreCase);
    }

    /** An unset level on either side converts. */
    protected boolean canConvertTo(String otherLevel) {
        return Strings.isNullOrEmpty(level) || Strings.isNullOrEmpty(otherLevel) || Strings.equals(level, otherLevel, StringComparison.OrdinalIgnoreCase);
    }

    /** The set value wins; n1 when both are set. */
    protected String selectBetter(String n1, String n2) {
        return Strings.isNullOrEmpty(n1) ? n2 : n1;
    }

    /** Takes the better level and the other's packetization mode and payload type where set. */
    protected void mergeFrom(TFormat other) {
        setLevel(selectBetter(getLevel(), other.getLevel()));
        if (other.getPacketizationMode() != null) {
            setPacketizationMode(other.getPacketizationMode());
        }
        if (other.getPayloadType() >= 0) {
            setPayloadType(other.getPayloadType());
        }
    }

    @Override
    public TFormat clone() {
        TFormat clone = createEmpty();
        FormatBase<TFormat> c = clone;
        c.name = name;
        c.clockRate = clockRate;
        c.payloadType = payloadType;
        c.staticPayloadType = staticPayloadType;
        c.id = id;
        c.profile = profile;
        c.level = level;
        c.packetizationMode = packetizationMode;
        c.formatParameters = formatParameters;
        c.tier = tier;
        c.predefined = predefined;
        c.packetized = packetized;
        c.compressed = compressed;
        c.raw = raw;
        c.enabled = enabled;
        c.levelAsymmetryAllowed = levelAsymmetryAllowed;
        c.output = output;
        return clone;
    }

    @Override
    public String toString() {
        String parameters = getParameters();
        String value = Strings.concat(getName(), "/", ValueFormatter.format(getClockRate()));
        return parameters == null ? value : Strings.concat(value, "/", parameters);
    }

    private boolean negotiated;

    /**
     * Marks a format built from the negotiated description.
     */
    public void setIsNegotiated(boolean value) {
        negotiated = value;
    }
}
