package pvcs.util;

/**
 * Converts bytes to a string of hex digits (two upper case digits a byte) and back.
 */
public class HexString
{
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private HexString()
    {
    }

    /** The bytes as hex digits, for example {0x0a, (byte)0xff} gives "0AFF"; null gives null. */
    public static String encode(byte[] bytes)
    {
        if (bytes == null)
            return null;
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++)
        {
            sb.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            sb.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * The bytes written by encode; digits of either case are read. A null string gives null.
     *
     * @exception NumberFormatException if the string has an odd length or a character that is
     * not a hex digit.
     */
    public static byte[] decode(String hex)
    {
        if (hex == null)
            return null;
        if (hex.length() % 2 != 0)
            throw new NumberFormatException("Odd number of hex digits: " + hex);
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0)
                throw new NumberFormatException("Not a hex string: " + hex);
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
