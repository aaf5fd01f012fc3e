/*
 * Marshals AppletParameters inside an "AppletParameters" element: the command name, then one
 * "Prop" element per property holding a key and a value. Write accepts only the exact
 * AppletParameters class with String values and throws RuntimeException otherwise. Read loops
 * while another optional "Prop" element starts, so the number of entries it rebuilds comes from
 * the elements actually present.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

/**
 * A marshaller for an AppletParameters.
 */
public class AppletParametersCommHandler
	implements CommClassHandler
{

	public static final String TAG = "AppletParameters";
	
	public static final String COMMAND_NAME = "command";

            // number of properties; each is written as a key/value pair
	public static final String COUNT = "ct";

	public static final String PROP = "Prop";
	
	public static final String KEY = "key";

	public static final String VAL = "value";
	
	/**
	 * The only property type read accepts; any other "type" value makes read throw.
	 */
	public static final int TYPE_STRING_STRING = 0;

	public AppletParametersCommHandler()
	{
	}

	public String getTag()
	{
		return TAG;
	}
	
	/**
	 * Reads an AppletParameters
	 */
	public Object read(CommInputStreamReader input)
		throws IOException
	{
		input.startElement(TAG);

		AppletParameters result = new AppletParameters();
		result.setCommandName(input.readStringField(COMMAND_NAME));
		
		// The loop ends when no further "Prop" element starts, so each pass must close its element
		// before the next check.
		while (input.startOptionalElement(PROP))
		{
			int type = input.readIntField("type");
			if (type != TYPE_STRING_STRING)
			{
				throw new RuntimeException("Unsupported Hashtable type");
			}
			String key = input.readStringField(KEY);
			String value = input.readStringField(VAL);
			result.setStringProperty(key, value);

			input.endElement(PROP);
		}

		input.endElement(TAG);
		return result;
	}

	/**
	 * Writes an AppletParameters
	 */
	public void write(Object object, CommOutputStreamWriter output)
		throws IOException
	{
		// The Class object is looked up on the first write and cached in a static field for later
		// calls.
		Class protoClass = ((cachedAppletParametersClass == null)
							? (cachedAppletParametersClass
							   = classForName("pvcs.http.AppletParameters"))
							: cachedAppletParametersClass);
		// An exact class match is required, so any subclass is rejected even though it could be
		// cast.
		if (!object.getClass().equals(protoClass))
		{
			throw new RuntimeException("Unsupported subclass of AppletParameters");
		}
		
		AppletParameters props = (AppletParameters) object;
		
		output.startElement(TAG);

		output.writeField(COMMAND_NAME, props.getCommandName());
		
		String[] names = props.getPropertyNames();
		output.writeField(COUNT, names.length);
		for (int i = 0; i < names.length; ++i)
		{
			output.startElement(PROP);
			
			String name = names[i];
			Object value = props.getProperty(name);
			// A null value also fails this check, because null is not an instance of String.
			if (!(value instanceof String))
			{
				throw new RuntimeException("Unsupported Hashtable value");
			}
			output.writeField(KEY, name);
			output.writeField(VAL, value);
			
			output.endElement(PROP);
		}
		output.endElement(TAG);
	}


	/**
	 * Convert a string into a Class object
	 */
	static Class classForName(String className)
	{
		// Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, keeping the
		// message.
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
    
    /**
     * Null until the first write sets it through classForName.
     */
    static Class cachedAppletParametersClass;
}
