package pvcs.html;

/**
 * Static helpers that make a string safe to place in an HTML page.
 */
public class HtmlString
{
	private HtmlString()
	{
	}

	/**
	 * Encodes the string for use in HTML text or an attribute value: every character that has a
	 * named entity in HtmlCharacterTable (quotes, '&amp;', '&lt;', '&gt;' and the characters above
	 * 127, with codes 128 to 159 read as code page 1252) is written as that entity. A null string
	 * gives null.
	 */
	public static String encode(String s)
	{
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c < 128 && c != '"' && c != '&' && c != '<' && c != '>')
				sb.append(c);
			else
				sb.append(HtmlCharacterTable.getMappedCharacterName(c));
		}
		return sb.toString();
	}

	/**
	 * Encodes a line of plain text for display between tags: as encode, except that double quotes
	 * are kept as they are.
	 */
	public static String encodeText(String s)
	{
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length() + 16);
		int start = 0;
		int quote;
		while ((quote = s.indexOf('"', start)) >= 0)
		{
			sb.append(encode(s.substring(start, quote))).append('"');
			start = quote + 1;
		}
		return sb.append(encode(s.substring(start))).toString();
	}

	/**
	 * Encodes a value that is written into a script string inside a page: backslashes, quotes and
	 * line ends are escaped for the script, then the result is HTML encoded.
	 */
	public static String encodeScriptValue(String s)
	{
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '\\':
					sb.append("\\\\");
					break;
				case '\'':
					sb.append("\\'");
					break;
				case '"':
					sb.append("\\\"");
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\r':
					sb.append("\\r");
					break;
				default:
					sb.append(c);
			}
		}
		return encode(sb.toString());
	}
}
