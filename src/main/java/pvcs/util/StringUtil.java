package pvcs.util;

import java.util.StringTokenizer;

public class StringUtil {

	/**
	 * Replaces only the first occurrence of pattern. A null str yields replL itself, so the result
	 * may be null when replL is null.
	 */
	public static String replace(String str, String pattern, String replL) {
		if (str == null) return replL;
		StringBuffer buf = new StringBuffer();
		int i = 0;
		if ((i = str.indexOf(pattern)) != -1) {
			buf.append(str.substring(0, i)).append(replL);
			buf.append(str.substring(i + pattern.length()));
			return buf.toString();
		}
		return str;
	}

	/**
	 *	Replaces all occurences of a character with a given string
	 *
	 */
	public static String replace(String str, char pattern, String replL) {
		// Builds a new string per character, so the cost grows quadratically with the length of
		// str.
		if (str.indexOf(pattern) == -1)
			return str;
		String result = "";
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == pattern)
				result = new StringBuffer().append(result).append(replL).toString();
			else
				result = new StringBuffer().append(result).append(chars[i]).toString();
		}
		return result;
	}

	/**
	 * Treats pattern as a set of delimiter characters, not as a substring. Each token is trimmed,
	 * empty tokens vanish, and the text after the last replL appended is dropped. Example: "a, b"
	 * with pattern ", " and replL "|" gives "a|b".
	 */
	public static String replaceAll(String str, String pattern, String replL) {
		if (str.indexOf(pattern) == -1)
			return str;
		StringBuffer buf = new StringBuffer();
		StringTokenizer st = new StringTokenizer(str, pattern);
		while (st.hasMoreElements())
			buf.append(new StringBuffer().append(st.nextToken().trim()).append(replL).toString());
		String result = buf.toString();
		if (result.length() > 0) {
			// lastIndexOf finds the trailing replL. When replL is empty it returns the full
			// length, so nothing is cut.
			int i = result.lastIndexOf(replL);
			if (i != -1) result = result.substring(0, i);
		}
		return result;
	}

	public static String stripQuotes(String str) {
		return quoteAndStrip(str, null);
	}

	/**
	 * Removes unescaped single and double quotes. Inside quotes, characters listed in specialChars
	 * get a backslash before them. Outside quotes, a backslash escapes the next character: a quote
	 * becomes literal, a doubled backslash is kept as typed and escapes nothing after it, and
	 * before any other character the backslash is kept.
	 */
	public static String quoteAndStrip(String str, String specialChars) {
		final char NO_QUOTE = 0;
		final char NO_ESCAPE = 0;

		char inQuote = NO_QUOTE;
		char inEscape = NO_ESCAPE;

		if (str == null)
			return null;

		int amt = str.length();
		if (amt == 0)
			return str;

		StringBuffer buf = new StringBuffer(amt);

		for (int i = 0; i < amt; i++) {
			char c = str.charAt(i);
			switch (c) {
				case '\"':
				case '\'':
					if (inQuote == NO_QUOTE) {
						if (inEscape == NO_ESCAPE)
							inQuote = c;
						else
							buf.append(c);
					}
					else if (c == inQuote)
						inQuote = NO_QUOTE;
					else {
						if ((specialChars != null) && (specialChars.indexOf(c) >= 0))
							buf.append('\\');
						buf.append(c);
					}
					inEscape = NO_ESCAPE;
					break;
				case '\\':
					if (inQuote != NO_QUOTE) {
						if ((specialChars != null) && (specialChars.indexOf(c) >= 0))
							buf.append('\\');
						buf.append(c);
					}
					else {
						// Outside quotes, a doubled backslash is kept as typed, as in a UNC path,
						// and the escape state is cleared, so a quote after it opens a quote.
						if (inEscape == c) {
							buf.append(c);
							buf.append(c);
							inEscape = NO_ESCAPE;
						}
						else
							inEscape = c;
					}
					break;
				default:
					if (inQuote != NO_QUOTE) {
						if ((specialChars != null) && (specialChars.indexOf(c) >= 0))
							buf.append('\\');
					}
					else if (inEscape != NO_ESCAPE)
						buf.append('\\');
					buf.append(c);
					inEscape = NO_ESCAPE;
			}
		}

		// Keeps a trailing lone backslash rather than dropping it.
		if (inEscape != NO_ESCAPE)
			buf.append('\\');

		return buf.toString();
	}

	/**
	 * Turns \f, \b, \r, \t and \n into control characters. \\ becomes one backslash, other escapes
	 * are left as written, and a trailing lone backslash is kept.
	 */
	public static String expandCtrlChars(String str) {
		final char NO_ESCAPE = 0;
		char inEscape = NO_ESCAPE;
		StringBuffer buf = new StringBuffer();

		if (str == null)
			return null;

		int amt = str.length();
		if (amt == 0)
			return str;

		for (int i = 0; i < amt; i++) {
			char c = str.charAt(i);
			switch (c) {
				case '\\':
					if (inEscape == c) {
						buf.append(c);
						inEscape = NO_ESCAPE;
					}
					else
						inEscape = c;
					break;
				default:
					if (inEscape != NO_ESCAPE) {
						switch (c) {
							case 'f':
								buf.append('\f');
								break;
							case 'b':
								buf.append('\b');
								break;
							case 'r':
								buf.append('\r');
								break;
							case 't':
								buf.append('\t');
								break;
							case 'n':
								buf.append('\n');
								break;
							default:
								buf.append('\\');
								buf.append(c);
						}
					}
					else
						buf.append(c);
					inEscape = NO_ESCAPE;
			}
		}
		if (inEscape != NO_ESCAPE)
			buf.append('\\');
		return buf.toString();
	}

	public static String getDisplayCharString(String str) {
		// Capacity covers the "\n\t" prefix plus one space after every character.
		StringBuffer buf = new StringBuffer(str.length() * 2 + 2);
		buf.append("\n\t");
		for (int i = 0; i < str.length(); i++) {
			buf.append(str.charAt(i)).append(' ');
		}
		return buf.toString();
	}
}
