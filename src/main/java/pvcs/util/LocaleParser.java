package pvcs.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * LocaleParser converts a given locale String (from java.util.Locale.toString())
 * to a java.util.Locale object.<br>
 * <p>
 * See the javadocs for java.util.Locale for an explanation of a valid
 * locale string.<br>
 * <p>
 */
public class LocaleParser
{
	/**
	 * getLocale parses the given string and returns a java.util.Locale object.<br>
	 * See the javadocs for java.util.Locale for an explanation of a valid
	 * locale string.<br>
	 * <p>
	 *
	 * @param localeStr a valid java.util.Locale String.
	 */
	public static Locale getLocale(String localeStr)
	{
		// A null or empty string yields null rather than a default locale.
		if (localeStr == null || localeStr.length() == 0)
		{
			return null;
		}
		String lang = "";
		String country = "";
		String variant = "";
		
		// Splits at the first two underscores only, so "en_US_WIN_X" gives variant "WIN_X".
		int pos = localeStr.indexOf('_');
		if (pos >= 0)
		{
			lang = localeStr.substring(0, pos);
			localeStr = localeStr.substring(pos + 1);
		}
		else
		{
			lang = localeStr;
			localeStr = "";
		}

		// With no underscore, localeStr is empty here, so "en" gives a language-only
		// locale: Locale("en","","").
		pos = localeStr.indexOf('_');
		if (pos >= 0)
		{
			country = localeStr.substring(0, pos);
			variant = localeStr.substring(pos + 1);
		}
		else
		{
			country = localeStr;
		}

		return new Locale(lang, country, variant);
	}

	/**
	 * test program.
	 */
	public static void main(String[] args)
	{
		// Prints each available locale beside its round-tripped parse so the two can be compared
		// by eye.
		Locale locale = Locale.getDefault();
		System.out.println(locale);

		Locale[] locales = NumberFormat.getAvailableLocales();
		for (int i = 0; i < locales.length; i++)
		{
			System.out.print(locales[i] + "\t->\t");
			System.out.println(getLocale(locales[i].toString()));
		}
	}


}
