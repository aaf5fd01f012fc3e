/*
 * Holds a command's options plus any number of extended options, each itself a PvcsCmdOptions, and
 * a separate list of class names. The command-line accessors here do nothing and return empty
 * strings, so any real content comes from subclasses overriding them. Both extended arrays are
 * transient, so they come back null after deserialization. Adders grow an array by one under the
 * instance lock, and getExtendedOption scans it for the first object of a requested type.
 */
package pvcs.cmd;

import java.io.Serializable;

/**
 * This is the base abstraction for options specified for a PVCS Cmd.
 * The getCmdLineArguments() method will get the cmd line stuff.
 *
 * @see PvcsCmdInfo
 * @see PvcsCmd
 */
public class PvcsCmdOptions implements Serializable
{
	/** Extended options are not serialized */
	transient protected String []m_extendedOptionClassNames;
	/**
	 * Nothing here keeps this array in step with the class-name array; each is filled on its own.
	 */
	transient protected PvcsCmdOptions[] m_extendedOptions;

	public void setCmdLineArguments(String cmdLineArguments)
	{

	}

	public String getCmdLineArguments()
	{
		return "";
	}


	/** Get a short command line help line that will describe the command */
	public String getCmdLineHelp()
	{
		return "";
	}

	public String[] getExtendedOptionClassNames()
	{
		return m_extendedOptionClassNames;
	}

	public PvcsCmdOptions[] getExtendedOptions()
	{
		return m_extendedOptions;
	}

	/**
	 * Because isInstance is used, an option of a subclass of requestedType also matches.
	 */
	public PvcsCmdOptions getExtendedOption(Class requestedType)
	{
		if (null == m_extendedOptions)
		{
			return null;
        }

        PvcsCmdOptions currExtendedOption;
		for (int i = 0; i < m_extendedOptions.length; ++i)
		{
			currExtendedOption = m_extendedOptions[i];
			if (requestedType.isInstance(currExtendedOption))
			{
				return currExtendedOption;
			}
		}

		return null;
	}

	public synchronized void setExtendedOptions(PvcsCmdOptions [] extendedOptions)
	{
		m_extendedOptions = extendedOptions;
	}

	/**
	 * A null name is ignored, and a name already present is appended again.
	 */
	public synchronized void addExtendedOptionsClassName(String className)
	{
		if (null == className)
		{
			return;
        }

        String[] tmp;

        if (null == m_extendedOptionClassNames)
		{
			tmp = new String[1];
			tmp[0] = className;
		}
		else
		{
			int length = m_extendedOptionClassNames.length;
			// For example, with two names stored, a three-slot array is made, slots 0 and 1 are
			// copied, and the new name goes in slot 2.
			tmp = new String[length + 1];

            System.arraycopy(m_extendedOptionClassNames, 0, tmp, 0, length);

			tmp[length] = className;
		}

        // Each add builds a fresh array, so an array returned earlier by the getter is left
        // unchanged.
        m_extendedOptionClassNames = tmp;
	}

	public synchronized void addExtendedOption(PvcsCmdOptions extendedOption)
	{
		if (null == extendedOption)
		{
			return;
        }

        PvcsCmdOptions[] tmp;

        if (null == m_extendedOptions)
		{
			tmp = new PvcsCmdOptions[1];
			tmp[0] = extendedOption;
		}
		else
		{
			int length = m_extendedOptions.length;
			tmp = new PvcsCmdOptions[length + 1];

            System.arraycopy(m_extendedOptions, 0, tmp, 0, length);

			tmp[length] = extendedOption;
		}

        // As with class names, a null option is skipped and the stored array is swapped for a new
        // one.
        m_extendedOptions = tmp;
	}
}
