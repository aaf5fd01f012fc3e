package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

/**
 * This is the super class of all exceptions relating to a VConfig.
 * <p>
 * All exceptions related to a VConfig inherit from this class.
 */
public class VmVConfigException extends VmException {
	/**
	 * Info key shared by all subclasses; getVConfigName reads the same key.
	 */
	protected static final String VCONFIG_NAME = "VCONFIG_NAME";

	/** @serial include */
	private PvcsExceptionInfo m_info = null;

	/**
	 * Starts with empty info so getVConfigName returns null rather than failing.
	 */
	protected VmVConfigException(String msg) {
		super(msg);
		m_info = new PvcsExceptionInfo();
	}

	/**
	 * The given info is kept as is; a null here makes getVConfigName throw.
	 */
	protected VmVConfigException(String msg, PvcsExceptionInfo info) {
		super(msg);
		m_info = info;
	}

	protected VmVConfigException(String msg, String vcfgName) {
		super(msg);
		m_info = new PvcsExceptionInfo();
		m_info.setInfo(VCONFIG_NAME, vcfgName);
	}

	public String getVConfigName() {
		return (String) m_info.getInfo(VCONFIG_NAME);
	}
}
