/*
 * Describes a video format by name and clock rate, covering both raw pixel layouts and encoded
 * codecs, on top of FormatBase. A static table maps each raw layout name to a packed
 * four-character code. The is* predicates compare the name case-insensitively with the fixed name
 * constants. The overridden negotiation hooks add H264 and H265 rules for comparing and merging
 * level and profile strings, and defer to FormatBase in every other case.
 */
package fm.liveswitch;

import java.util.HashMap;

public class VideoFormat extends FormatBase<VideoFormat> {
	/**
	 * Must stay declared above the static block that fills it. Static initializers run in textual
	 * order, so the block would otherwise see null.
	 */
	private static HashMap<String, Integer> fourCcByName = new HashMap();
	private static HashMap<Integer, String> nameByFourCc = null;

	public static String getRgb() {
		return "RGB";
	}

	static {
		// Only raw layouts are registered; codec names such as H264 or VP8 have no entry.
		MapUtil.put((MapUtil.asMap(fourCcByName)), getRgb(), packFourCc('r', 'a', 'w', ' '));
		MapUtil.put((MapUtil.asMap(fourCcByName)), getBgr(), packFourCc('2', '4', 'B', 'G'));
		MapUtil.put((MapUtil.asMap(fourCcByName)), getNv12(), packFourCc('N', 'V', '1', '2'));
		MapUtil.put((MapUtil.asMap(fourCcByName)), getNv21(), packFourCc('N', 'V', '2', '1'));
		MapUtil.put((MapUtil.asMap(fourCcByName)), getI420(), packFourCc('I', '4', '2', '0'));
		MapUtil.put((MapUtil.asMap(fourCcByName)), getYv12(), packFourCc('Y', 'V', '1', '2'));
		MapUtil.put((MapUtil.asMap(fourCcByName)), getArgb(), packFourCc('A', 'R', 'G', 'B'));
		MapUtil.put((MapUtil.asMap(fourCcByName)), getAbgr(), packFourCc('A', 'B', 'G', 'R'));
		MapUtil.put((MapUtil.asMap(fourCcByName)), getRgba(), packFourCc('R', 'G', 'B', 'A'));
		MapUtil.put((MapUtil.asMap(fourCcByName)), getBgra(), packFourCc('B', 'G', 'R', 'A'));
	}

	public int getFourCc() {
		// Encoded formats yield 0, since their names are not in the table.
		return getFourCcOf(super.getName());
	}

	public static int getFourCcOf(String fourCcName) {
		// Unlike the is* checks, this lookup is case-sensitive: getFourCcOf("rgb") returns 0,
		// while a format named "rgb" still answers true to isRgb().
		return fourCcByName.containsKey(fourCcName) ? (Integer) MapUtil.asMap(fourCcByName).get(fourCcName) : 0;
	}

	public boolean isAbgr() {
		return Strings.equals(super.getName(), getAbgr(), StringComparison.OrdinalIgnoreCase);
	}

	public boolean isArgb() {
		return Strings.equals(super.getName(), getArgb(), StringComparison.OrdinalIgnoreCase);
	}

	public boolean isBgr() {
		return Strings.equals(super.getName(), getBgr(), StringComparison.OrdinalIgnoreCase);
	}

	public boolean isBgra() {
		return Strings.equals(super.getName(), getBgra(), StringComparison.OrdinalIgnoreCase);
	}

	@Override
	protected boolean canConvertTo(String n) {
		// H264 levels are compared as one hex byte when both strings are exactly two characters:
		// level "1f" against target "28" compares 0x1F <= 0x28, so the result is true.
		if (isH264() && Strings.length(super.getLevel()) == 2 && Strings.length(n) == 2) {
			byte[] sourceBytes = ArrayUtil.fromHexString(super.getLevel());
			byte[] targetBytes = ArrayUtil.fromHexString(n);
			// the source must not be higher than the target
			return sourceBytes[0] <= targetBytes[0];
		}
		if (isH265()) {
			if (!Strings.isNullOrEmpty(super.getLevel()) && !Strings.isNullOrEmpty(n)) {
				// H265 levels are compared as integers, so "93" against "120" gives true; if
				// either string is null or empty, the base rule decides.
				return TryParse.parseInt(super.getLevel()) <= TryParse.parseInt(n);
			}
		}

		return super.canConvertTo(n);
	}

	@Override
	protected boolean isCompatibleWith(String n) {
		// Only the first byte of four-character H264 profiles is compared: "42e0" against "4d00"
		// compares 0x42 <= 0x4D, so they are compatible, and the second byte is ignored.
		if (isH264() && Strings.length(super.getProfile()) == 4 && Strings.length(n) == 4) {
			byte[] sourceBytes = ArrayUtil.fromHexString(super.getProfile());
			byte[] targetBytes = ArrayUtil.fromHexString(n);
			// the source must not be higher than the target
			return sourceBytes[0] <= targetBytes[0];
		}

		return super.isCompatibleWith(n);
	}

	@Override
	protected void mergeFrom(VideoFormat other) {
		// The profile is adjusted before the base merge runs.
		if (isH264() && other.getProfile() != null) {
			if (super.getProfile() != null && Strings.length(super.getProfile()) == 4 && Strings.length(other.getProfile()) == 4) {
				byte[] sourceBytes = ArrayUtil.fromHexString(super.getProfile());
				byte[] targetBytes = ArrayUtil.fromHexString(other.getProfile());
				// Keeps the other profile's first byte and ORs the two second bytes: own "42c0"
				// merged with other "4d40" yields the bytes 0x4D and 0xC0.
				super.setProfile(
					ArrayUtil.toHexString(
						new byte[] {
							targetBytes[0],
							(byte) ((sourceBytes[1] | targetBytes[1]) & 0xFF)
						}
					)
				);
			}
			else {
				// Used when this profile is null or either profile is not four characters; the
				// other profile is copied as is.
				super.setProfile(other.getProfile());
			}
		}

		super.mergeFrom(other);
	}

	@Override
	protected String selectBetter(String n1, String n2) {
		if (isH264()) {
			// the lower value always wins
			byte[] profile1 = ArrayUtil.fromHexString(n1);
			byte[] profile2 = ArrayUtil.fromHexString(n2);

			// Only the first hex byte decides, and a tie returns n1: n1 "4d00" against n2 "42e0"
			// finds 0x4D > 0x42 and returns n2.
			if (profile1[0] > profile2[0]) {
				return n2;
			}

			return n1;
		}

		if (isH265()) {
			if (!Strings.isNullOrEmpty(n1) && !Strings.isNullOrEmpty(n2)) {
				// The lower H265 level wins and ties return n1; null or empty values fall through
				// to the base rule.
				return TryParse.parseInt(n1) > TryParse.parseInt(n2) ? n2 : n1;
			}
		}

		return super.selectBetter(n1, n2);
	}

	protected VideoFormat() {}

	public VideoFormat(String name, int clockRate) {
		super(name, clockRate);
	}

	public static String getAbgr() {
		return "ABGR";
	}

	public static String getArgb() {
		return "ARGB";
	}

	public static String getBgr() {
		return "BGR";
	}

	/**
	 * Used by the one-argument constructor.
	 */
	public static int getDefaultClockRate() {
		return 90000;
	}

	public VideoFormat(String name) {
		this(name, getDefaultClockRate());
	}

	public static String getH264() {
		return "H264";
	}

	public static String getH265() {
		return "H265";
	}

	public static String getI420() {
		return "I420";
	}

	@Override
	public VideoFormat clone() {
		return super.clone();
	}

	@Override
	protected VideoFormat createEmpty() {
		// Gives the base class a blank instance of this subclass.
		return new VideoFormat();
	}

	public static String getNv12() {
		return "NV12";
	}

	@Override
	public String getParameters() {
		return null;
	}

	public static String getNv21() {
		return "NV21";
	}

	public boolean isNv12() {
		return Strings.equals(super.getName(), getNv12(), StringComparison.OrdinalIgnoreCase);
	}

	public boolean isNv21() {
		return Strings.equals(super.getName(), getNv21(), StringComparison.OrdinalIgnoreCase);
	}

	public boolean isRaw() {
		// True for exactly the ten layouts registered in the static table; encoded formats such as
		// H264 or VP8 are not raw.
		return isAnyPlanarYuv() || isAnyRgb() || isAnyRgba();
	}

	public boolean isRgb() {
		return Strings.equals(super.getName(), getRgb(), StringComparison.OrdinalIgnoreCase);
	}

	public boolean isAnyRgb() {
		return isRgb() || isBgr();
	}

	public boolean isRgba() {
		return Strings.equals(super.getName(), getRgba(), StringComparison.OrdinalIgnoreCase);
	}

	public static String getRgba() {
		return "RGBA";
	}

	public boolean isAnyRgba() {
		return isRgba() || isBgra() || isArgb() || isAbgr();
	}

	public static String getVp8() {
		return "VP8";
	}

	public boolean isVp8() {
		return Strings.equals(super.getName(), getVp8(), StringComparison.OrdinalIgnoreCase);
	}

	public static String getVp9() {
		return "VP9";
	}

	public boolean isVp9() {
		return Strings.equals(super.getName(), getVp9(), StringComparison.OrdinalIgnoreCase);
	}

	public static String getBgra() {
		return "BGRA";
	}

	/**
	 * Both factory methods set the predefined flag, which none of the constructors here set.
	 */
	public static VideoFormat createNv21() {
		VideoFormat videoFormat = new VideoFormat(getNv21());
		videoFormat.setIsPredefined(true);
		return videoFormat;
	}

	public static String getYv12() {
		return "YV12";
	}

	public boolean isAnyPlanarYuv() {
		return isI420() || isYv12() || isNv12() || isNv21();
	}

	public static VideoFormat createI420() {
		VideoFormat videoFormat = new VideoFormat(getI420());
		videoFormat.setIsPredefined(true);
		return videoFormat;
	}

	public boolean isYv12() {
		return Strings.equals(super.getName(), getYv12(), StringComparison.OrdinalIgnoreCase);
	}

	public boolean isH264() {
		return Strings.equals(super.getName(), getH264(), StringComparison.OrdinalIgnoreCase);
	}

	public boolean isH265() {
		return Strings.equals(super.getName(), getH265(), StringComparison.OrdinalIgnoreCase);
	}

	public boolean isI420() {
		return Strings.equals(super.getName(), getI420(), StringComparison.OrdinalIgnoreCase);
	}

	public VideoFormat(String name, int clockRate, String profileLevelId, String packetizationMode) {
		super(name, clockRate, profileLevelId, packetizationMode);
	}

	public VideoFormat(String name, int clockRate, String profileLevelId, String packetizationMode, String parameters) {
		super(name, clockRate, profileLevelId, packetizationMode, parameters);
	}

	public static int packFourCc(char one, char two, char three, char four) {
		// The first character lands in the lowest byte. With shiftLeft moving each character up by
		// the given bit count, 'N','V','1','2' packs to 0x3231564E.
		return one | ArrayUtil.shiftLeft(two, 8) | ArrayUtil.shiftLeft(three, 16) | ArrayUtil.shiftLeft(four, 24);
	}
}
