/*
 * Reports a group missing from the access control database. Both constructors produce a two-slot
 * argument array of database name then group, but the message shows only {1}, the group.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * The group specified was not found in the access control database.
 */
public class VmNoSuchGroupInAccessDBException extends VmAccessDBException {

    /**
     * Static, so it holds the info from the latest setInfo call, shared across all instances.
     */
    private static PvcsExceptionInfo m_info;

	public VmNoSuchGroupInAccessDBException(String dbName, String group){
		super(
			I18n.getStr(
				VmNoSuchGroupInAccessDBException.class.getName(),
				"PVCS_E_UNKNOWN_GROUP",
				"The access control database does not contain the group <{1}>.",
				setArgs(dbName, group)), 
				setInfo(dbName, group)
			);
	}

	
	private static Object[] setArgs (String dbName, String group){
		Object [] args = new Object[2];
		args[0] = dbName;
		args[1] = group;
		return args;
	}    	
	
	/**
	 * Builds info under ACCESS_DB and GROUP, the same keys setInfoArgs reads. For database main
	 * and group dev, both constructors yield the arguments main, dev.
	 */
	private static PvcsExceptionInfo setInfo (String dbName, String group){
		m_info = new PvcsExceptionInfo();
		m_info.setInfo("ACCESS_DB", dbName);
		m_info.setInfo("GROUP", group);
		return m_info; 
	}	

   public VmNoSuchGroupInAccessDBException(PvcsExceptionInfo info){
		super(
			I18n.getStr(
				VmNoSuchGroupInAccessDBException.class.getName(),
				"PVCS_E_UNKNOWN_GROUP",
				"The access control database does not contain the group <{1}>.",
				setInfoArgs(info)), 
				info
			);
	}  

	private static Object[] setInfoArgs (pvcs.exception.PvcsExceptionInfo info){
		Object [] args = new Object[2];
		args[0] = info.getInfo ("ACCESS_DB");
		args[1] = info.getInfo ("GROUP");
		return args;
	}


}
