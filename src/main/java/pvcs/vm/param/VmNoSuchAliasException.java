/*
 * Reports an alias that could not be located, taking the alias name either directly or from an
 * info object under ALIAS_NAME.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * The alias could not be located.
 */
public class VmNoSuchAliasException extends VmAliasException {

	public VmNoSuchAliasException(String alias){
		super(
			I18n.getStr(
				VmNoSuchAliasException.class.getName(), 
				"PVCS_E_NO_ALIAS", 
				"The alias {0} could not be located.", 
				alias
			),
			alias
		);
	}

   public VmNoSuchAliasException(pvcs.exception.PvcsExceptionInfo info){
		super(
			I18n.getStr(
				VmNoSuchAliasException.class.getName(), 
				"PVCS_E_NO_ALIAS", 
				"The alias {0} could not be located.", 
				setInfoArgs(info)
			),
			info
		);
	}
   
	/**
	 * Extracts the alias name from the info so it fills the {0} placeholder, matching what the
	 * string constructor passes.
	 */
	private static Object[] setInfoArgs (pvcs.exception.PvcsExceptionInfo info){
		Object [] args = new Object[1];
		args[0] = info.getInfo ("ALIAS_NAME");
		return args;
	}   

}
