package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Exception thrown whenever an access control database cannot be read because its
 * contents are damaged, or it changed on disk since it was read.
 */
public class VmCorruptAccessDBException extends VmAccessDBException
{
	/**
	 * Constructs a <code>VmCorruptAccessDBException</code> for the specified
	 * access control database.
	 * @param accessDB - the name of the access control database.
	 */
	public VmCorruptAccessDBException(String accessDB)
	{
		super(I18n.getStr(VmCorruptAccessDBException.class.getName(), "PVCS_E_CORRUPT_ACCESSDB",
			"The access control database, \"{0}\", is corrupt. Please contact your administrator for further assistance.",
			accessDB), accessDB);
	}

	public VmCorruptAccessDBException(PvcsExceptionInfo info)
	{
		super(I18n.getStr(VmCorruptAccessDBException.class.getName(), "PVCS_E_CORRUPT_ACCESSDB",
			"The access control database, \"{0}\", is corrupt. Please contact your administrator for further assistance.",
			setInfoArgs(info)), info);
	}

	private static Object[] setInfoArgs(PvcsExceptionInfo info)
	{
		Object args[] = new Object[1];
		args[0] = info.getInfo(ACCESS_DB);
		return args;
	}
}
