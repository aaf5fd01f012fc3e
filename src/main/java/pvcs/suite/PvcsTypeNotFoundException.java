package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * PvcsTypeNotFoundException is thrown when a type cannot be
 * found.
 *
 */
public class PvcsTypeNotFoundException extends PvcsException
{
    static Class    pvcsTypeNotFoundClass;
/**
 * Create a PvcsTypeNotFoundException for a type id.
 *
 * @param type the type that was not found
 */
public PvcsTypeNotFoundException(PvcsTypeId type)
{
    this(type.toString());
}

/**
 * Create a PvcsTypeNotFoundException for a type name.
 *
 * @param typeName the name of the type that was not found
 */
public PvcsTypeNotFoundException(String typeName)
{
    // The class is looked up on first use and cached in a static field, so the bundle is keyed by
    // this class.
    super(I18n.getStr(pvcsTypeNotFoundClass ==
							null ? pvcsTypeNotFoundClass = classForName("pvcs.suite.PvcsTypeNotFoundException") :
							pvcsTypeNotFoundClass,
								"MSG_TYPE_NOT_FOUND",
									"Type Not Found: {0}", typeName));
}
    /**
     * A missing class is turned into NoClassDefFoundError, so callers need not catch a checked
     * exception.
     */
    static Class classForName(String cls)
    {
        try
        {
        	return Class.forName(cls);
        }
        catch(ClassNotFoundException cnfe)
        {
        	throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
