/*
 * Carries a set of optional changes as public fields, twelve ints and twenty-two Strings, and
 * treats zero and null as nothing to change. It can report whether any change remains and print
 * every field.
 */
package pvcs.vm.param;

import java.io.Serializable;

/**
 * The class has no accessors, so callers read and write the fields directly.
 */
public class VcsMisc implements Serializable
{
	public int m_inzLog;
	public int m_unlockVr;
	public int m_protAdd;
	public int m_protRem;
	public int m_modifyReclen;
	public int m_reclen;
	public int m_verReplace;
	public int m_grpReplace;
	public int m_startCol;
	public int m_endCol;
	public int m_startVal;
	public int m_stepVal;
	public String m_name;
	public String m_workfile;
	public String m_lock;
	public String m_unlock;
	public String m_desc;
	public String m_comment;
	public String m_vers;
	public String m_versRev;
	public String m_work;
	public String m_mesg;
	public String m_access;
	public String m_owner;
	public String m_revarg;
	public String m_nlstr;
	public String m_diffmask;
	public String m_renum;
	public String m_user;
	public String m_promoGrp;
	public String m_grpVerRev;
	public String m_workpath;
	public String m_lockdesc;
	public String m_revLibPath;
	
	/**
	 * Java's default values leave every int at 0 and every String at null, so a new object reports
	 * no changes.
	 */
	public VcsMisc()
	{
	}
	
	/**
	 * Returns true when at least one int field is non-zero or at least one String field is
	 * non-null. For example, a new object gives false, while setting only m_reclen to 80, or only
	 * m_owner to an empty string, gives true, because a String's contents are not checked. A field
	 * added to the class counts here only if it is also added to this expression.
	 */
	public boolean moreChangesToMake()
	{
		boolean b = (m_inzLog != 0 || m_unlockVr != 0 || m_protAdd != 0 ||
			m_protRem != 0 || m_modifyReclen != 0 || m_reclen != 0 ||
			m_verReplace != 0 || m_grpReplace != 0 || m_startCol != 0 ||
			m_endCol != 0 || m_startVal != 0 || m_stepVal != 0 || m_name
			!= null || m_workfile != null || m_lock != null || m_unlock != null 
			|| m_desc != null || m_comment != null || m_vers != null ||
			m_versRev != null || m_work != null || m_mesg != null || m_access != null ||
			m_owner != null || m_revarg != null || m_nlstr != null ||
			m_diffmask != null || m_renum != null || m_user != null || m_promoGrp != null
			|| m_grpVerRev != null || m_workpath != null || m_lockdesc != null ||
			m_revLibPath != null);
		return(b);
	}

	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		
		// Each field goes on its own tab-indented line after a header, with ints written as
		// numbers and null Strings written as the text null.
		buff.append("Java:VcsMisc-Contents")
			.append("\n\tm_inzLog=").append(m_inzLog)
			.append("\n\tm_unlockVr=").append(m_unlockVr)
			.append("\n\tm_protAdd=").append(m_protAdd)
			.append("\n\tm_protRem=").append(m_protRem)
			.append("\n\tm_modifyReclen=").append(m_modifyReclen)
			.append("\n\tm_reclen=").append(m_reclen)
			.append("\n\tm_verReplace=").append(m_verReplace)
			.append("\n\tm_grpReplace=").append(m_grpReplace)
			.append("\n\tm_startCol=").append(m_startCol)
			.append("\n\tm_endCol=").append(m_endCol)
			.append("\n\tm_startVal=").append(m_startVal)
			.append("\n\tm_stepVal=").append(m_stepVal)
			.append("\n\tm_name=").append(m_name)
			.append("\n\tm_workfile=").append(m_workfile)
			.append("\n\tm_lock=").append(m_lock)
			.append("\n\tm_unlock=").append(m_unlock)
			.append("\n\tm_desc=").append(m_desc)
			.append("\n\tm_comment=").append(m_comment)
			.append("\n\tm_vers=").append(m_vers)
			.append("\n\tm_versRev=").append(m_versRev)
			.append("\n\tm_work=").append(m_work)
			.append("\n\tm_mesg=").append(m_mesg)
			.append("\n\tm_access=").append(m_access)
			.append("\n\tm_owner=").append(m_owner)
			.append("\n\tm_revarg=").append(m_revarg)
			.append("\n\tm_nlstr=").append(m_nlstr)
			.append("\n\tm_diffmask=").append(m_diffmask)
			.append("\n\tm_renum=").append(m_renum)
			.append("\n\tm_user=").append(m_user)
			.append("\n\tm_promoGrp=").append(m_promoGrp)
			.append("\n\tm_grpVerRev=").append(m_grpVerRev)
			.append("\n\tm_workpath=").append(m_workpath)
			.append("\n\tm_lockdesc=").append(m_lockdesc)
			.append("\n\tm_revLibPath").append(m_revLibPath);

		return(buff.toString());
	}

}
