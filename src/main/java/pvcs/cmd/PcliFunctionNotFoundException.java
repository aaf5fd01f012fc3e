/*
 * Signals a failed function lookup, with the missing function name inserted in quotes in its
 * localized message.
 */
package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PcliFunctionNotFoundException extends PvcsException
{

    public PcliFunctionNotFoundException(String funcName) 
    {
    	super(I18n.getStr(PcliFunctionNotFoundException.class,
				"FUNC_NOT_FOUND",
				"The requested function was not found: \"{0}\"",
				funcName));
    }
}
