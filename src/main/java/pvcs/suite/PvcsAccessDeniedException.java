/*
 * Builds an access-denied exception whose message comes from I18n.getStr under the key
 * MSG_NO_ACCESS, with a default text passed alongside.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsAccessDeniedException extends PvcsException {

    /**
     * Filled by loadClass on the first construction and reused after that, so the class lookup
     * runs once.
     */
    static Class pvcsAccessDeniedExceptionClass;

	public PvcsAccessDeniedException(){
		super(I18n.getStr((pvcsAccessDeniedExceptionClass == null ? (pvcsAccessDeniedExceptionClass = loadClass("pvcs.suite.PvcsAccessDeniedException")) : pvcsAccessDeniedExceptionClass),"MSG_NO_ACCESS", "Access Denied."));
	}

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException classNotFound) {
            throw new NoClassDefFoundError(classNotFound.getMessage());
        }
    }
}
