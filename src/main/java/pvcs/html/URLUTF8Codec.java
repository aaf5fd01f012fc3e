package pvcs.html;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Encodes and decodes URL fragments using UTF-8, so that any Unicode character survives the trip.
 * Letters, digits and "-_." stay as they are; a space becomes '+' (encodeUnicode writes %20) and
 * every other character becomes the %XX escapes of its UTF-8 bytes. '*' is always escaped, since
 * URLString.encodePath uses it to mask '%'.
 */
public class URLUTF8Codec
{
	private static final String HEX = "0123456789ABCDEF";

	private URLUTF8Codec()
	{
	}

	/**
	 * Encodes the string for a URL query or form value. A null string gives null.
	 */
	public static String encode(String toEncode)
	{
		return encode(toEncode, true);
	}

	/**
	 * Encodes the string as encode does, but writes a space as %20, so the result can be posted
	 * as is in a form body or a URL path.
	 */
	public static String encodeUnicode(String toEncode)
	{
		return encode(toEncode, false);
	}

	private static String encode(String toEncode, boolean spaceAsPlus)
	{
		if (toEncode == null)
			return null;
		StringBuffer sb = new StringBuffer(toEncode.length() + 16);
		byte[] bytes;
		try
		{
			bytes = toEncode.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e.toString());
		}
		for (int i = 0; i < bytes.length; i++)
		{
			int b = bytes[i] & 0xff;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') ||
				b == '-' || b == '_' || b == '.')
				sb.append((char) b);
			else if (b == ' ' && spaceAsPlus)
				sb.append('+');
			else
			{
				sb.append('%');
				sb.append(HEX.charAt(b >> 4));
				sb.append(HEX.charAt(b & 0xf));
			}
		}
		return sb.toString();
	}

	/**
	 * Decodes a string made by encode or encodeUnicode (or any UTF-8 URL encoding): '+' becomes a
	 * space and %XX escapes are read as UTF-8 bytes. A '%' that is not followed by two hex digits
	 * is kept as it is. A null string gives null.
	 */
	public static String decode(String toDecode)
	{
		if (toDecode == null)
			return null;
		if (toDecode.indexOf('%') < 0 && toDecode.indexOf('+') < 0)
			return toDecode;
		StringBuffer sb = new StringBuffer(toDecode.length());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int len = toDecode.length();
		int i = 0;
		while (i < len)
		{
			char c = toDecode.charAt(i);
			if (c == '%' && i + 2 < len && hexValue(toDecode.charAt(i + 1)) >= 0 &&
				hexValue(toDecode.charAt(i + 2)) >= 0)
			{
				bytes.reset();
				while (i + 2 < len && toDecode.charAt(i) == '%' &&
					hexValue(toDecode.charAt(i + 1)) >= 0 && hexValue(toDecode.charAt(i + 2)) >= 0)
				{
					bytes.write(hexValue(toDecode.charAt(i + 1)) * 16 + hexValue(toDecode.charAt(i + 2)));
					i += 3;
				}
				try
				{
					sb.append(bytes.toString("UTF-8"));
				}
				catch (UnsupportedEncodingException e)
				{
					throw new IllegalStateException(e.toString());
				}
			}
			else
			{
				sb.append(c == '+' ? ' ' : c);
				i++;
			}
		}
		return sb.toString();
	}

	private static int hexValue(char c)
	{
		return Character.digit(c, 16);
	}
}
