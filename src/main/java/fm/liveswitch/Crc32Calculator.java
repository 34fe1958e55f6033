/*
 * Computes 32-bit CRCs with a 256-entry lookup table. The constructor stores a transformed form of
 * the given polynomial and the reflected flag, sets the initial value and final XOR to 0xFFFFFFFF,
 * then builds the table from them. compute runs the input bytes through that table. The initial
 * value and final XOR can be changed later without rebuilding the table.
 */
package fm.liveswitch;

public class Crc32Calculator 
	
{
		    private long xorOutput;
		    private long initialValue;
		    private long polynomial;
		    private boolean reflected;
		    private long[] table;

		    /**
		     *  CRC calculator.
		     * 
		     */
		    public Crc32Calculator(long polynomial)
		    {
		        this(polynomial, false);
		    }

		    private long[] buildTable() {
		        long[] result = new long[256];
		        // Compute the CRC32s of 256 bytes and store the results in a table. We'll use the
		        // table to compute the CRC32s faster.
		        for (int i = 0; i < ArrayLengths.longLength(result); i++)
		        {
		            long crc = i;

		            // Eight right shifts, one per bit, XORing in the polynomial whenever the bit
		            // shifted out is 1.
		            for (int b = 8; b > 0; --b)
		            {
		                // check whether the rightmost bit is 1
		                if ((crc & 1) == 1)
		                {
		                    crc = (crc >> 1) ^ getPolynomial();
		                }
		                else
		                {
		                    crc >>= 1;
		                }
		            }

		            // When reflected, both the entry and its slot pass through the reversal
		            // helpers before it is stored.
		            if (isReflected())
		            {
		                result[reverseIndex(i)] = reverseBits(crc);
		            }
		            else
		            {
		                result[i] = crc;
		            }
		        }

		        return result;
		    }

		    private static String reverseString(String value) {
		        StringBuilder builder = new StringBuilder();

		        for (int i = Strings.length(value) - 1; i >= 0; i--) {
		            StringBuilders.appendString(builder, Strings.substring(value, i, 1));
		        }

		        return builder.toString();
		    }

		    /**
		     * offset through offset + size - 1 must lie inside value or the array access throws;
		     * size 0 returns initial value XOR final XOR, which is 0 with the defaults.
		     */
		    public long compute(byte[] value, int offset, int size)
		    {
		        long crc = getInitialValue();

		        for (int i = 0; i < size; i++)
		        {
		            // Reflected mode mixes each byte with the running value's top byte and shifts
		            // left; the other mode uses the low byte and shifts right.
		            if (isReflected())
		            {
		                int index = (int)((ArrayUtil.unsignedShiftRight(crc, 24) ^ ArrayUtil.toUnsigned(value[offset + i])) % 256L);
		                crc = ArrayUtil.shiftLeft(crc, 8) ^ table[index];
		            }
		            else
		            {
		                int index = (int)(((crc & 0xFF) ^ ArrayUtil.toUnsigned(value[offset + i])) % 256L);
		                crc = ArrayUtil.unsignedShiftRight(crc, 8) ^ table[index];
		            }
		        }

		        crc = getXorOutput() ^ crc;
		        // A negative value gains 2^32 and the mask keeps the low 32 bits, so results lie
		        // in 0..0xFFFFFFFF.
		        crc = crc < 0 ? crc + 0xFFFFFFFFL + 1 : crc;

		        return crc & 0xFFFFFFFFL;
		    }

		    public Crc32Calculator(long polynomial, boolean reflected)
		    {
		        setPolynomial(toPolynomial(polynomial));
		        setReflected(reflected);

		        setInitialValue(0xffffffffL);
		        setXorOutput(0xffffffffL);

		        // Built last because buildTable reads the polynomial and reflected flag set above.
		        table = buildTable();
		    }

		    public static long getDefaultPolynomial()
		    {
		        return 0x04C11DB7L;
		    }

		    public static long getAlternatePolynomial()
		    {
		        return 0x1EDC6F41L;
		    }

		    private static long toPolynomial(long value)
		    {
		        return reverseBits(value);
		    }

		    /**
		     * Turns the value into four bytes, then a string, reverses that string's characters
		     * and reads the result back as an unsigned 32-bit value.
		     */
		    private static long reverseBits(long value) {
		        return ByteReader.readUInt32(ByteReader.stringToBytes(reverseString(ByteReader.bytesToString(ByteReader.toUInt32Bytes(value, false)))), 0, false);
		    }

		    private static int reverseIndex(int index) {
		        return ByteReader.readInt(ByteReader.stringToBytes(reverseString(ByteReader.bytesToString(ByteReader.encodeRawInt(index)))), 0);
		    }

		    private void setPolynomial(long value) {
		        polynomial = value;
		    }

		    private void setReflected(boolean value) {
		        reflected = value;
		    }

		    public long getXorOutput() {
		        return xorOutput;
		    }

		    public long getInitialValue() {
		        return initialValue;
		    }

		    public long getPolynomial() {
		        return polynomial;
		    }

		    public boolean isReflected() {
		        return reflected;
		    }

		    public void setXorOutput(long value) {
		        xorOutput = value;
		    }

		    public void setInitialValue(long value) {
		        initialValue = value;
		    }

}
