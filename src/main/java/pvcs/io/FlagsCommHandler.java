/*
 * Writes a Flags set as one element named by the handler's tag, holding one empty child element
 * per flag that names the flag's current true or false text, and reads such elements back.
 * Subclasses supply read; readFlags fills a Flags object passed to it.
 */
package pvcs.io;

import java.io.IOException;
import java.util.Enumeration;

import pvcs.util.Flag;
import pvcs.util.Flags;

public abstract class FlagsCommHandler implements CommClassHandler
{
	private String m_tag;

	public FlagsCommHandler(String tag)
	{
		m_tag = tag;
	}

	public String getTag()
	{
		return m_tag;
	}
	
	public abstract Object read(CommInputStreamReader in) throws IOException;
 
	public void write(Object obj, CommOutputStreamWriter os) throws IOException
	{
		Flags flags = (Flags) obj;
		os.startElement(m_tag);
		for (Enumeration e = flags.elements(); e.hasMoreElements();)
		{
			Flag flag =  (Flag) e.nextElement();
			String flagName;
			if (flags.isSet(flag))
				flagName = flag.getTrueString();
			else
				flagName = flag.getFalseString();
			// A flag whose current text is empty writes nothing. Example: a set flag with true
			// text "Read Only" writes the child element FLG_Read_Only.
			if (flagName.length() > 0)
			{
				String fldName = convertToTag(flagName);
				os.startElement(fldName);
				os.endElement(fldName);
			}
		}
		
		os.endElement(m_tag);	
	}
	
	protected void readFlags(Flags flags, CommInputStreamReader in) throws IOException
	{
		in.startElement(m_tag);
		
		Enumeration e = flags.elements();
		String fldName = in.readTag();
		while (fldName != null)
		{
			// The enumeration is never restarted, so tags must arrive in flags.elements() order,
			// as write emits them. An unmatched tag uses up the rest of the enumeration, and flags
			// with no tag keep their previous value.
			while (e.hasMoreElements())
			{
				Flag flag =  (Flag) e.nextElement();
				if (fldName.equals(convertToTag(flag.getTrueString())))
				{
					flags.setFlag(flag);
					break;
				}
				else if (fldName.equals(convertToTag(flag.getFalseString())))
				{
					flags.clearFlag(flag);
					break;
				}
			}
			fldName = in.readTag();
		}
		
		in.endElement(m_tag);		
	}
	
	private String convertToTag(String flagName)
	{
		return "FLG_" + flagName.replace(' ', '_');
	}
}
