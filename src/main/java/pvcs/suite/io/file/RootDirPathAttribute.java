package pvcs.suite.io.file;

import pvcs.suite.BaseAttribute;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsHelper;
import pvcs.suite.PvcsTypeManager;
import pvcs.util.MixedFilePath;

/**
 * The storable attribute for holding the storage of the Project
 * Root Dir Path.
 *
 */
public class RootDirPathAttribute extends BaseAttribute implements PvcsHelper
{

	//----------------------------------------------------------------------------
	//								Constructor

	/**
	 * Simple null constructor.
	 */
	public RootDirPathAttribute()
	{}

	//----------------------------------------------------------------------------
	//								Overrides

	/**
	 * Initializes the value from the project root path.
	 */
	public void init(PvcsEntityCore core)
	{
		// The value is always derived from the current project root path. Since setValue ignores
		// its input, a stored value never overrides it.
		m_value = MixedFilePath.convertToFilePath(PvcsTypeManager.getPvcsProjectRoot(core).getRootPath());
	}

	/**
	 * Returns the attribute value.
	 */
	public Object getValue()
	{
		return m_value;
	}

	/**
	 * Ignores the value; the path is derived from the project root.
	 */
	public void setValue(Object value)
	{}

}
