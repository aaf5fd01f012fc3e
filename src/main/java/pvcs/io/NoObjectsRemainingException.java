/*
 * Exception for a stream that has no objects left at the current level. Its message comes from
 * I18n.getStr, given this class, a key and English text.
 */
package pvcs.io;

import pvcs.i18n.I18n;

public class NoObjectsRemainingException extends CommException
{
	static Class cachedClass;

	public NoObjectsRemainingException()
	{
		super(I18n.getStr(
			(cachedClass == null) ? (cachedClass = loadClass("pvcs.io.NoObjectsRemainingException")) : cachedClass,
			"ADM_E_NO_OBJECTS_REMAIN",
			"No objects remain in the stream at this level."));
	}
 
	/**
	* This routine is used to trap Class.forName ClassNotFoundExceptions and convert
	* them into NoClassDefFound errors.
	*/
	static Class loadClass( String className )
	{
		// A failed lookup becomes an unchecked error because the lookup sits inside the super(...)
		// call, where a checked exception cannot be caught.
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
