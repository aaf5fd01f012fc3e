/*
 * Exception for an unknown MIME type. The type is passed to I18n.getStr with this class, a key and
 * text whose {0} takes the type.
 */
package pvcs.io;

import pvcs.i18n.I18n;

public class UnrecognizedMimeTypeException extends CommException
{
	static Class cachedClass;

	public UnrecognizedMimeTypeException(String mimeType)
	{
		super(I18n.getStr(
			(cachedClass == null) ? (cachedClass = loadClass("pvcs.io.UnrecognizedMimeTypeException")) : cachedClass,
			"ADM_E_UNKNOWN_MIME_TYPE",
			"Unknown MIME type \"{0}\".",
				mimeType));
	}
  
	/**
	* This routine is used to trap Class.forName ClassNotFoundExceptions and convert
	* them into NoClassDefFound errors.
	*/
	static Class loadClass( String className )
	{
		// Lets the constructor's super(...) argument load the class without handling a checked
		// exception; the first construction loads it into cachedClass for later reuse.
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
