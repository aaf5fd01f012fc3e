/*
 * Package-private holder grouping a user's suite settings, VM settings, file filter, and ini
 * object with its path.
 */
package pvcs.vm.servlet;

import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.util.IslvIni;
import pvcs.vm.VmUserSettingsCmdOptions;

class UserOptionsRecord
{
	SuiteGuiSettingsCmdOptions m_suiteOptions = null;
 	VmUserSettingsCmdOptions m_vmOptions = null;
 	VmFileFilter m_filter = null;
 	IslvIni m_islvIni = null;
 	String m_islvIniPath = null;
}
