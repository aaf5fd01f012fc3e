/*
 * Unchecked exception reporting that no service interface could be found or created for a class,
 * naming the class in a localized message.
 */
package pvcs.system;

import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;

public class PvcsNoInterfaceException extends PvcsRuntimeException {

	public PvcsNoInterfaceException(String interfaceClassName) {
		super(I18n.getStr(PvcsNoInterfaceException.class.getName(),"NO_INTERFACE","A requested programming interface was not found: \"{0}\".  This is a programming or configuration error.",interfaceClassName));
	}
}
