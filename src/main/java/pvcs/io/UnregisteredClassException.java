/*
 * Exception for a class or tag with no usable handler. One constructor takes the Class and reports
 * its name; the other takes a tag. The two use separate message keys and share one cached Class,
 * which is looked up on first use.
 */
package pvcs.io;

import pvcs.i18n.I18n;

public class UnregisteredClassException extends CommException
{
	static Class cachedClass;

	public UnregisteredClassException(Class cls)
	{
		super(I18n.getStr(
			(cachedClass == null) ? (cachedClass = loadClass("pvcs.io.UnregisteredClassException")) : cachedClass,
			"UNREGISTERED_CLASS",
			"Unregistered communication class: {0}",
				cls.getName()));
	}
	/**
	 * CommHandlerMgr uses this both for unknown tags and for handler or handled classes that
	 * cannot be loaded or instantiated.
	 */
	public UnregisteredClassException(String tag)
	{
		super(I18n.getStr(
			(cachedClass == null) ? (cachedClass = loadClass("pvcs.io.UnregisteredClassException")) : cachedClass,
			"UNREGISTERED_TAG",
			"Unable to identify or load class for communication tag: {0}",
				tag));
	}
  
	/**
	* This routine is used to trap Class.forName ClassNotFoundExceptions and convert
	* them into NoClassDefFound errors.
	*/
	static Class loadClass( String className )
	{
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
