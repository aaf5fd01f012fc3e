package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;

/** Base class for PVCS command options.
 */
public abstract class PvcsOptions extends BaseProperties
{
	/**
	 * Transient, so it is left out of any serialized form. getOptions rebuilds it whenever it is
	 * null.
	 */
	protected transient PvcsCmdOptions m_cmdOptions = null;

	public PvcsOptions()
	{
	}

    public abstract void validate() throws PvcsException;

    public PvcsOptions(BaseProperties properties) {
        super(properties);
    }

	/**
	 * setOptions is abstract and runs from this constructor, before the subclass's own field
	 * initializers. An override must not rely on them.
	 */
	protected PvcsOptions(PvcsCmdOptions options)
	{
		setOptions(options);
	}

	protected abstract void setOptions(PvcsCmdOptions options);

	/** Create a default option set for the object.
	 * @return A default option set for the object.
	 */
	protected abstract PvcsCmdOptions createCmdOptions();

	/** Get the default option set for this object, creating it if necessary.
	 * @return The default option set for this object.
	 */
	protected PvcsCmdOptions getOptions()
	{
		if (m_cmdOptions == null) {
			m_cmdOptions = createCmdOptions();
		}
		return m_cmdOptions;
	}

	/** Get the default option set for this object.
	 * @param forceCreate <code>true</code> if the option set should be
	 * recreated.
	 * @return The default option set for this object.
	 */
	protected PvcsCmdOptions getOptions(boolean forceCreate)
	{
		// Passing true throws away the current option set, so changes made to it earlier are lost.
		if (forceCreate || m_cmdOptions == null) {
			m_cmdOptions = createCmdOptions();
		}
		return m_cmdOptions;
	}
}
