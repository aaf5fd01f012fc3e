/*
 * Builds an unchecked exception saying no active entity matches an id, passing the id's text to
 * I18n.getStr for key MSG_ACTIVE_ENTITY_NOT_FOUND.
 */
package pvcs.suite;

import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;

public class PvcsActiveEntityNotFoundException extends PvcsRuntimeException{

    static Class pvcsActiveEntityNotFoundExceptionClass;


    /**
     * A null pvcsId throws NullPointerException here, since toString is called on it.
     */
    public PvcsActiveEntityNotFoundException(PvcsId pvcsId){
        super(I18n.getStr((pvcsActiveEntityNotFoundExceptionClass == null ? (pvcsActiveEntityNotFoundExceptionClass = loadClass("pvcs.suite.PvcsActiveEntityNotFoundException")) : pvcsActiveEntityNotFoundExceptionClass).getName(), "MSG_ACTIVE_ENTITY_NOT_FOUND","Unable to find entity by id {0}", pvcsId.toString()));
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, so a failed lookup surfaces as an
     * Error.
     */
    static Class loadClass(String className) {
      try {
		 return Class.forName(className);
      } catch(ClassNotFoundException classNotFound) {
		 throw new NoClassDefFoundError(classNotFound.getMessage());
      }
   }
}
