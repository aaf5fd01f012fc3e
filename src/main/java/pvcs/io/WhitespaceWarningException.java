/*
 * Exception warning that a whitespace character may not come back unchanged. The character is
 * shown as lowercase hex after an x; for example, a tab (code 9) gives "x9" and a carriage return
 * (code 13) gives "xd".
 */
package pvcs.io;

import pvcs.i18n.I18n;

public class WhitespaceWarningException extends CommException
{
	static Class cachedClass;

	public WhitespaceWarningException(char whitespace)
	{
		super(I18n.getStr(
			(cachedClass == null) ? (cachedClass = loadClass("pvcs.io.WhitespaceWarningException")) : cachedClass,
			"WHITESPACE_WARNING",
			"Whitespace may not be re-instantiated correctly: x{0}",
				Integer.toHexString(whitespace)));
	}
  
	/**
	* This routine is used to trap Class.forName ClassNotFoundExceptions and convert
	* them into NoClassDefFound errors.
	*/
	static Class loadClass( String className )
	{
		// Converts ClassNotFoundException to NoClassDefFoundError so that the lookup can run
		// inside the constructor's super(...) argument.
		Class cntrClass = null;

		try
		{
			cntrClass = Class.forName(className);
		}
		catch (ClassNotFoundException cnfe)
		{
			NoClassDefFoundError ncfe =
				new NoClassDefFoundError(cnfe.getMessage());
			throw ncfe;
		}
		return cntrClass;
	}
}
