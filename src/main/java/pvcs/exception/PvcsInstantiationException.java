/*
 * Reports a failure to instantiate a class, looking up CLASS_INSTANTIATION under the literal class
 * name; pvcsClassName fills {0} and exceptionMessage fills {1}.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class PvcsInstantiationException extends PvcsException {
    /**
     * Constructor.
     */
    public PvcsInstantiationException(String pvcsClassName, String exceptionMessage) {
        super(I18n.getStr("pvcs.exception.PvcsInstantiationException", "CLASS_INSTANTIATION", "Error instantiating class \"{0}\": {1}", new Object[]{pvcsClassName, exceptionMessage}));
    }
}
