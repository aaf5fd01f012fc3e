package pvcs.vm.param;

/**
 * Store all the options for the VConfig command.
 *
 */

public class VConfigCmdOptions
	extends VmCmdOptions
	implements Cloneable
{
	private VConfigInfo m_vconfigInfo;
	
	public VConfigCmdOptions(VConfigInfo info)
	{
		// Keeps a private copy so that later changes to the caller's object do not reach this one.
		// A null info throws NullPointerException.
		m_vconfigInfo = (VConfigInfo)info.clone();
	}

	public VConfigInfo getVConfigInfo()
	{
		// Returns a copy, so changes made to the returned object are not stored here.
		return((VConfigInfo)m_vconfigInfo.clone());
	}
	
	public void setVConfigInfo(VConfigInfo info)
	{
		m_vconfigInfo = (VConfigInfo)info.clone();
	}
	
	/**
	 * Returns a string representation of the object.
	 */
	public String toString()
	{
		return(new StringBuffer()
			.append("VConfigCmdOptions(")
			.append(m_vconfigInfo)
			.append(")")
			.toString());
	}

	/**
	 * Returns a new object holding its own copy of the VConfig information.
	 */
	public synchronized Object clone()
	{
		// The constructor clones the info again, so the new object holds its own copy.
		return(new VConfigCmdOptions(m_vconfigInfo));
	}
}
