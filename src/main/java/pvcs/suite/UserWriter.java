/*
 * Keeps a table of PrintWriter objects, keyed by the decimal string of an integer handle, so
 * callers can open, write to, flush and close outputs by passing only that handle. The constructor
 * seeds handle 0 with an auto-flushing writer on System.out. Each create call with a file name
 * opens a buffered file writer and gives out the next number from a counter that starts at 1.
 * Every write, print, println and flush call looks the handle up and does nothing when no writer
 * is stored for it, and checkError then reports no error, so calls after close are dropped without
 * notice. execExternal writes nothing itself and hands the request to the command registered under
 * RunCmd.CMD_NAME.
 */
package pvcs.suite;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import pvcs.cmd.PcliCmdSet;
import pvcs.cmd.PvcsCmd;
import pvcs.cmd.PvcsCommandNotFoundException;
import pvcs.cmd.PvcsUserWriter;
import pvcs.cmd.RunCmd;
import pvcs.cmd.RunCmdOptions;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.system.SystemInterfaceAdapter;

public class UserWriter extends SystemInterfaceAdapter implements PvcsUserWriter
{
	/**
	 * Handle reserved for standard output; the counter starts at 1, so create never gives out this
	 * number for a file.
	 */
	private static int STD_OUT = 0;
	
	/**
	 * Keys are the handle's string form, such as "0" or "3", which is why every lookup converts
	 * the Integer with toString.
	 */
	private Hashtable m_writerHash = new Hashtable();
	/**
	 * Next handle to give out; it only grows, so the number of a closed handle is not reused.
	 */
	private int m_hashNum = 1;

	public UserWriter()
	{
		// Auto-flush is on here so console output appears at each println without an explicit
		// flush call.
		m_writerHash.put(STD_OUT+"", new PrintWriter(System.out,true));
	}
	//---------------------------------------------------------------------------
	//  Implement PvcsSystemInterface
	//---------------------------------------------------------------------------
	public Class getInterfaceClass()
	{
		// Resolves the interface class on first use and caches it in the static field for later
		// calls.
		return pvcsUserWriterClass != null ? pvcsUserWriterClass : (pvcsUserWriterClass = classForName("pvcs.cmd.PvcsUserWriter"));
	}

	//---------------------------------------------------------------------------
	//  Implement PvcsUserWriter
	//---------------------------------------------------------------------------
	public Integer create(String filename, Boolean appendFile, Boolean autoFlush)
	{
		Integer i;

		// A null file name opens nothing and returns handle 0, so output goes to the console
		// writer seeded in the constructor.
		if (filename == null)
		{
			i = new Integer(STD_OUT);
		}
		else
		{
			try
			{
				// appendFile chooses between extending and truncating an existing file. Without
				// autoFlush, text stays in the BufferedWriter until flush or close is called on
				// this handle.
				PrintWriter p = new PrintWriter(new BufferedWriter(new FileWriter(filename, appendFile.booleanValue())),autoFlush.booleanValue());
				// The writer is stored under the current counter, which is then post-incremented:
				// the first file gets handle 1 and the next gets 2.
				m_writerHash.put(m_hashNum + "",p);
				i = new Integer(m_hashNum++);
			}
			catch (IOException e)
			{
				// The counter is only advanced after the writer is built, so a file that cannot be
				// opened leaves it unchanged. The IOException becomes an unchecked exception that
				// carries only its message.
				throw new RuntimeException(e.toString());
			}
		}
		return(i);
	}
	public void flush(Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.flush();
		}
	}
	/**
	 * Closing handle 0 closes the console writer as well and removes it, after which output sent
	 * through handle 0 is dropped.
	 */
	public void close(Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.close();
		}
		// Removal runs even when no writer was found, so closing the same handle twice does
		// nothing the second time.
		m_writerHash.remove(handle.toString());
	}
	/**
	 * PrintWriter swallows IOExceptions; checkError flushes the writer and reports whether any
	 * earlier write failed. An unknown handle yields false.
	 */
	public Boolean checkError(Integer handle)
	{
		Boolean error = new Boolean(false);
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			error = new Boolean(p.checkError());
		}
		return(error);
	}
	public void write(Integer i, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			// Writes the int as one character, not as digits: 65 writes 'A', while print(Integer)
			// with 65 writes "65".
			p.write(i.intValue());
		}
	}
	public void write(char[] cbuf, Integer offset, Integer length, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.write(cbuf,offset.intValue(), length.intValue());
		}
	}
	public void write(char[] cbuf, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.write(cbuf);
		}
	}
	public void write(String s, Integer offset, Integer length, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.write(s,offset.intValue(), length.intValue());
		}
	}
	public void write(String s, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.write(s);
		}
	}
	/**
	 * Boxed arguments are unwrapped only after a writer is found, so a null value throws only for
	 * a known handle.
	 */
	public void print(Boolean b, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.print(b.booleanValue());
		}
	}
	public void print(Character c, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.print(c.charValue());
		}
	}
	public void print(Integer i, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.print(i.intValue());
		}
	}
	public void print(Long l, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.print(l.longValue());
		}
	}
	public void print(Float f, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.print(f.floatValue());
		}
	}
	public void print(Double d,Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.print(d.doubleValue());
		}
	}
	public void print(char[] s, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.print(s);
		}
	}
	public void print(String s, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.print(s);
		}
	}
	public void print(Object obj, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.print(obj);
		}
	}
	/**
	 * Writes only the line separator; on an auto-flushing writer such as handle 0 this also
	 * flushes.
	 */
	public void println(Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.println();
		}
	}
	public void println(Boolean b, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.println(b.booleanValue());
		}
	}
	public void println(Character c, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.println(c.charValue());
		}
	}
	public void println(Integer i, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.println(i.intValue());
		}
	}
	public void println(Long l, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.println(l.longValue());
		}
	}
	public void println(Float f, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.println(f.floatValue());
		}
	}
	public void println(Double d, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.println(d.doubleValue());
		}
	}
	public void println(char[] s, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.println(s);
		}
	}
	public void println(String s, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.println(s);
		}
	}

	public void println(Object obj, Integer handle)
	{
		PrintWriter p = (PrintWriter) m_writerHash.get(handle.toString());
		if (p != null)
		{
			p.println(obj);
		}
	}
	/**
	 * Looks the command up in the shared command set and throws if nothing is registered under
	 * that name. The cast requires the registered command to be a RunCmd.
	 */
	public Object[] execExternal(RunCmdOptions options, String[] args)throws PvcsWrappedException, PvcsInstantiationException, PvcsCommandNotFoundException
	{
		//use RunCmd to do the job
		PvcsCmd runcmd = PcliCmdSet.getCmdSet().getCmd(RunCmd.CMD_NAME);
		if (runcmd == null)
		{
			throw new PvcsCommandNotFoundException(RunCmd.CMD_NAME);
		}
		return(((RunCmd) runcmd).execExternal(options,args));
	}

	//---------------------------------------------------------------------------
	//	Implementation.
	//---------------------------------------------------------------------------
	static Class pvcsUserWriterClass;
	/**
	 * Turns the checked ClassNotFoundException into an Error, so the cached-class getter needs no
	 * throws clause.
	 */
	static Class classForName(String name)
	{
		try
		{
			return(Class.forName(name));
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
