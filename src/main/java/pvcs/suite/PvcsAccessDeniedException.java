/*
 * Checked exception whose message is the localized text under MSG_NO_ACCESS, falling back to
 * "Access Denied.".
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsAccessDeniedException extends PvcsException {

    /**
     * Set by loadClass on the first construction and reused after that; it is the class that
     * I18n.getStr looks up the message for.
     */
    static Class class$pvcs$suite$PvcsAccessDeniedException;

	public PvcsAccessDeniedException(){
		super(I18n.getStr((class$pvcs$suite$PvcsAccessDeniedException == null ? (class$pvcs$suite$PvcsAccessDeniedException = loadClass("pvcs.suite.PvcsAccessDeniedException")) : class$pvcs$suite$PvcsAccessDeniedException),"MSG_NO_ACCESS", "Access Denied."));
	}

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException classNotFound) {
            throw new NoClassDefFoundError(classNotFound.getMessage());
        }
    }
}
