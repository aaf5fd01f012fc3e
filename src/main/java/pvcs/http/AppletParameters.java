package pvcs.http;

import java.util.Enumeration;

import pvcs.cmd.PvcsOptions;
import pvcs.util.BaseProperties;
import pvcs.util.EqualityTester;

/**
 *
 * The name of the class of the PvcsOptions object from which these AppletParameters were
 * derived is stored under a known PROPERTIES_CLASS_NAME key in the Properties.
 */
public class AppletParameters
	extends BaseProperties
{

	public static final String PROPERTIES_CLASS_NAME
		= "PROPERTIES_CLASS_NAME";
	
	protected String m_commandName;
	
	/**
	 * Default constructor
	 */
	public AppletParameters()
	{
	}


	/**
	 * Constructs AppletParameters from PvcsOptions
	 */
	public AppletParameters(PvcsOptions options, String commandName)
	{
		super(options);
		
		// Recording the options class name lets getOptions rebuild an object of the same concrete
		// class.
		setStringProperty(PROPERTIES_CLASS_NAME,
						  options.getClass().getName());

		m_commandName = commandName;
	}

	/**
	 * Creates a new PvcsOptions object using the class name in
	 * the known PROPERTIES_CLASS_NAME key, and copies this
	 * AppletParameter's properties into the new PvcsOptions.
	 * If the attempt to create the PvcsOptions fails,
	 * null is returned. If successful, the dynamically created
	 * PvcsOptions.copyFrom() this BaseProperties to initialize it.
	 */
	public PvcsOptions getOptions()
	{
		String className = getStringPropertySafe(PROPERTIES_CLASS_NAME);
		if (className == null)
		{
			return null;
		}

		try
		{
			// A class that is not a PvcsOptions is rejected before it is initialized or instantiated.
			Class classObject = Class.forName(className, false, AppletParameters.class.getClassLoader());
			if (classObject == null || !PvcsOptions.class.isAssignableFrom(classObject))
			{
				return null;
			}

			// newInstance needs a public no-argument constructor; without one the catch blocks
			// return null.
			PvcsOptions options = (PvcsOptions) classObject.newInstance();
			options.copyFrom(this);
			return options;
		}

		catch (ClassNotFoundException e)
		{
			return null;
		}

		catch (IllegalAccessException e)
		{
			return null;
		}

		catch (InstantiationException e)
		{
			return null;
		}

    }

	public String getCommandName()
	{
		return m_commandName;
	}

	public void setCommandName(String value)
	{
		m_commandName = value;
	}
	
	/**
	 * The keys come back in Hashtable order, which is not fixed; the order of names is
	 * unspecified.
	 */
	public String[] getPropertyNames()
	{
		int count = m_properties.size();
		String[] result = new String[count];

		Enumeration names = m_properties.keys();
		for (int i = 0; i < count; ++i)
		{
			result[i] = (String)names.nextElement();
		}
		
		return result;
	}

    public boolean equals(Object other)
    {
		if (!(other instanceof AppletParameters))
		{
			return false;
		}

		AppletParameters otherParameters = (AppletParameters) other;

		// The command name is compared as well as the properties, so equal property sets with
		// different commands are not equal.
		return (EqualityTester.equals(m_commandName,
									  otherParameters.getCommandName())
				&&
				super.equals(otherParameters));
    }

}
