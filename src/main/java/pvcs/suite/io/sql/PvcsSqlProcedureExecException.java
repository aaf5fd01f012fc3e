package pvcs.suite.io.sql;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * Exception that indicates an error occured while accessing the DBMS.
 */

public class PvcsSqlProcedureExecException extends PvcsException {

	/**
	 * Cached on first construction so the reflective lookup of this class runs only once; the name
	 * it yields keys the message bundle.
	 */
	private static Class procedureExecExceptionClass;
	
  /**
   *Constructor of the Exception class.
   *@param procedureName the name of the procedure
   *@param returnCode the error return coded
   */
  public PvcsSqlProcedureExecException(String procedureName,int returnCode) {
    // The message arguments are the procedure name and the return code boxed as an Integer,
    // filling {0} and {1} of the fallback text.
    super(I18n.getStr((procedureExecExceptionClass != null ? procedureExecExceptionClass : (procedureExecExceptionClass = classForName("pvcs.suite.io.sql.PvcsSqlProcedureExecException"))).getName(), "MSG_SQL_PROCEDURE_EXEC", "{0} Return Error Code:{1}", new Object[] { procedureName, new Integer(returnCode)}));
  }

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex) {
			// A missing class is turned into an Error, so constructing this exception never throws
			// a checked exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
}
