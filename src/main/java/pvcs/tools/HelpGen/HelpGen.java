/*
 * Scans HTML help source files for custom control tags and builds up to four outputs from them: a
 * control help table, a table of contents, an index and a glossary. main calls getArgs, which
 * reads the switches and builds the file list in m_args, and then process, which makes one pass
 * over each file per requested output. Each pass reopens the file and feeds a fresh HTMLTokenizer
 * to one of the do methods, which adds entries to the shared m_controlHelp, m_toc, m_index or
 * m_glossary collection. Only after every file is read does process write each collection, either
 * to its own file or to the common writer. Open and read failures set m_failed, which main turns
 * into the exit status.
 */
package pvcs.tools.HelpGen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import pvcs.util.GetCmdLineOptions;
import pvcs.util.HTMLTag;
import pvcs.util.HTMLTagSyntaxException;
import pvcs.util.HTMLTokenizer;
import pvcs.util.StopWatch;

public class HelpGen
{
	private static final String ENDL = System.getProperty ("line.separator");

	/**
	 * Set when an input or output file can't be opened or read, and main then exits with 1; tag
	 * syntax errors are reported but do not set it.
	 */
	private boolean m_failed = false;

	/**
	 * Each collection gathers entries across all input files and is written once, after the last
	 * file.
	 */
	private HelpToc		m_toc;
	private HelpGlossary	m_glossary;
	private HelpIndex		m_index;
	private HelpControl	m_controlHelp;
	
	/**
	 * Each switch field holds the value getArgs read for that switch, or null when it was absent;
	 * process treats the value "1" on an output switch as a switch given without a file name.
	 */
	private String			m_swControlHelp;
	private String			m_swGlossary;
	private String			m_swHelp;
	private String			m_swIndex;
	private String			m_swList;
	private String			m_swNoindex;
	private	String			m_swOutput;
	private String			m_swRecurse;
	private String			m_swToc;
	private String			m_swVerbose;
	private String			m_swInComments;
	private	String			m_swWarnings;
	private String[]		m_args;
	

	/**
	 * One-letter names looked up with GetCmdLineOptions.getOpt.
	 */
	interface SWITCH
	{
		final String	ControlHelp	= "c";
		final String	Glossary		= "g";
		final String	Help			= "h";
		final String	InComments	= "x";
		final String	Index			= "i";
		final String	List			= "l";
		final String	Noindex		= "n";
		final String	Output		= "o";
		final String	Prefix		= "p";
		final String	Toc			= "t";	
		final String	Recurse		= "r";
		final String	Verbose		= "v";
		final String	Warnings		= "w";
	}

	public HelpGen ()
	{
		init ();
	}
	
	/**
	 * Gives each output a new, empty collection; the constructor calls it, and calling it again
	 * discards anything gathered so far.
	 */
	public void init ()
	{
		m_toc				= new HelpToc ();
		m_glossary		= new HelpGlossary ();
		m_index			= new HelpIndex ();
		m_controlHelp	= new HelpControl ();
	}
	
	/**
	 * Must run before process, which relies on m_args and the switch fields being set here.
	 */
	public void getArgs (String[] a_args)
	{
		GetCmdLineOptions args = new GetCmdLineOptions (a_args);
	
		m_swControlHelp = args.getOpt (SWITCH.ControlHelp);
		m_swGlossary	= args.getOpt (SWITCH.Glossary);
		m_swHelp			= args.getOpt (SWITCH.Help);
		m_swIndex		= args.getOpt (SWITCH.Index);
		m_swOutput		= args.getOpt (SWITCH.Output);
		m_swToc			= args.getOpt (SWITCH.Toc);
		m_swVerbose		= args.getOpt (SWITCH.Verbose);
		m_swInComments	= args.getOpt (SWITCH.InComments);
		m_swWarnings	= args.getOpt (SWITCH.Warnings);
		m_swRecurse		= args.getOpt (SWITCH.Recurse);
		m_swList			= args.getOpt (SWITCH.List);
		m_swNoindex		= args.getOpt (SWITCH.Noindex);
		
		// A bare -v only turns on progress output; a value given with it is passed to
		// ErrorWriter.setOutput.
		if (m_swVerbose != null && !"1".equals (m_swVerbose))
			ErrorWriter.setOutput (m_swVerbose);
			
		// If -r option used, recurse subdirectories, creating a virtual arglist
		
		if (m_swRecurse != null)
		{
			// With -r the first plain argument is the directory to search, and FileList gathers
			// the names matching *.htm* under it.
			FileList fl = new FileList (args.getArg (0), 1);
			fl.setFile ("*.htm*");
			
			String[] filesList = fl.list ();
			
			// The directory argument is dropped and the found files follow the remaining
			// arguments: with arguments dir and a.htm and three found files, countArgs is 2, so
			// m_args has 2 + 3 - 1 = 4 slots, a.htm at index 0 and the found files at 1 to 3.
			m_args = new String[args.countArgs () + filesList.length - 1];
			
			for (int i = 0; i < args.countArgs() - 1; ++i)
				m_args[i] = args.getArg (i+1);
			
			for (int i = 0; i < filesList.length; ++i)
				m_args[args.countArgs() + i - 1] = filesList[i];
		}
		
		else
		{
			m_args = new String[args.countArgs()];
			
			for (int i = 0; i < args.countArgs(); ++i)
				m_args[i] = args.getArg (i);
		}
	}

	/**
	*
	* Builds the Context Sensitive Help control table.
	*
	*/

	private void doControlHelp (Reader a_raw, String a_filename)
	{
		// Only plain string tokens between a control tag and its /control tag are kept as help
		// text.
		HTMLTokenizer hr = new HTMLTokenizer (a_raw);

		boolean inControlHelp = false;
		String name = "";
		// baseprefix carries over between control blocks in a file, so one base applies to each
		// later control until another non-empty base replaces it.
		String baseprefix = "";
		StringBuffer help = new StringBuffer ();

		// Set filenames
		m_controlHelp.setFilename (a_filename);

		try
		{
			int token;

			while ((token = hr.nextToken ()) != HTMLTokenizer.EOF)
			{
				if (token == HTMLTokenizer.ISLV_CONTROL)
				{
					HTMLTag tag = (HTMLTag)hr.token ();

					if (tag.type ().equals ("control"))
					{
						inControlHelp = true;

						// Grab tag values
						name = tag.paramValue ("name");
						
						String s = tag.paramValue ("base") ;
						if (s != null && s.length () > 0)
							baseprefix = s;
						
					}

					else if (tag.type ().equals ("/control"))
					{
						inControlHelp = false;

						// Save control help text
						if (name != null && name.length () > 0)
						{
							if (baseprefix != null && baseprefix.length () > 0)
							{
								// A dot is added only when the base doesn't already end in one:
								// base Edit and name Copy give Edit.Copy, and base Edit. gives the
								// same key.
								if (baseprefix.lastIndexOf (".") != (baseprefix.length () - 1))
									baseprefix = baseprefix + ".";
									
								name = baseprefix + name;
							}
						
							m_controlHelp.put (name, help.toString ());
						}
							
						// The buffer is reset even when no name was given, so text from an unnamed
						// block is dropped rather than carried into the next one.
						help = new StringBuffer ();
					}
				}

				else if (token == HTMLTokenizer.STRING && inControlHelp)
				{
					help.append (hr.token ());
				}

			}
		}

		catch (HTMLTagSyntaxException e)
		{
			// A syntax error ends the scan of this file; entries already stored stay in
			// m_controlHelp.
			ErrorWriter.println (e.getMessage () + " " + a_filename, ErrorWriter.FATAL);
		}
	}

	/**
	*
	* Constructs an items Table of Contents.
	*
	*/

	private void doTableOfContents (Reader a_raw, String a_filename)
	{
		// Adds one entry per toc tag and one per closing heading tag, each heading entry hanging
		// under newParent as the latest toc tag left it.
		HTMLTokenizer hr = new HTMLTokenizer (a_raw);

		boolean foundTOC		= false;
		boolean inHeading		= false;
		String name				= "";
		String parent			= "";
		String label			= "";
		String sortkey			= "";
		String anchor			= "";

		String newParent		= "";

		StringBuffer bfLabel	= new StringBuffer ();
		int nHeading			= 0;
		// Backslashes become forward slashes so stored file names use one separator style.
		String filename		= a_filename.replace ('\\', '/');

		try
		{
			int token;

			while ((token = hr.nextToken ()) != HTMLTokenizer.EOF)
			{
				if (token == HTMLTokenizer.ISLV_CONTROL)
				{
					HTMLTag tag = (HTMLTag)hr.token ();

					if (tag.parsed () && tag.type ().equals ("toc"))
					{
						foundTOC = true;

						// Populate values
						name	= tag.paramValue ("name");
						parent	= tag.paramValue ("parent");
						label	= tag.paramValue ("label");
						sortkey	= tag.paramValue ("sortkey");
						anchor	= tag.paramValue ("anchor");

						TocItem ti = new TocItem (name, parent, label, sortkey, filename, anchor);

						// Add item
						m_toc.put (ti);

						// Set new parent based on itemtype
						switch (ti.getType ())
						{
							// Types 1 and 2 make this item the parent of the headings that follow,
							// and type 3 passes on its own parent; any other type leaves newParent
							// unchanged.
							case 1:
							case 2:
								newParent	= name;
								break;
							case 3:
								newParent	= parent;
								break;
						}
					}
				} // if TAG

				// Heading start/end tags delimit the label text

				else if (token == HTMLTokenizer.TAG)
				{
					// Each token met while inHeading is true, tags and text alike, is appended to
					// bfLabel at the end of the loop body.
					String hType = ((HTMLTag)(hr.token ())).type ();
					// A tag named h plus at most one character, such as h2, opens a heading; the
					// continue keeps that opening tag out of the label.
					if (hType.startsWith ("h") &&
						hType.length () <= 2)
					{
						inHeading = true;
						bfLabel = new StringBuffer ();
						continue;
					}
					else if (hType.startsWith ("/h") &&
							   hType.length () <= 3)
					{
						inHeading = false;
						// nHeading counts headings within this file from 1, and the tag name is
						// passed without its slash, so /h2 is stored as h2.
						++ nHeading;
						
						m_toc.put (hType.substring (1), bfLabel.toString (), newParent, nHeading, filename);
						bfLabel = new StringBuffer ();
					}
				}


				// If within a heading, gather text
				if (inHeading)
					bfLabel.append (hr.token ());
			}
		}

		catch (HTMLTagSyntaxException e)
		{
			// The scan of this file stops here, but the missing-tag warning below still runs.
			ErrorWriter.println (e.getMessage () + " " + filename, ErrorWriter.FATAL);
		}

		// The missing-tag warning appears only with -w.
		if (!foundTOC && m_swWarnings != null)
			ErrorWriter.println ("No <toc...> tag in " + filename, ErrorWriter.WARNING);

	}

	/**
	*
	* Constructs Index for a file.
	*
	*/

	private void doIndex (Reader a_raw, String a_filename)
	{
		// Adds an IndexItem per parsed index tag and hands each parsed noindex tag's label, anchor
		// and file to m_index.noindex.
		HTMLTokenizer hr = new HTMLTokenizer (a_raw);

		boolean foundIndex	= false;
		String name				= "";
		String parent			= "";
		String label			= "";
		String sortkey			= "";
		String anchor			= "";
		String newParent		= "";
		String filename		= a_filename.replace ('\\', '/');

		try
		{
			int token;

			while ((token = hr.nextToken ()) != HTMLTokenizer.EOF)
			{
				if (token == HTMLTokenizer.ISLV_CONTROL)
				{
					HTMLTag tag = (HTMLTag)hr.token ();

					if (tag.parsed ())
					{
						if (tag.type ().equals ("index"))
						{
							foundIndex = true;

							// Populate values
							name	= tag.paramValue ("name");
							parent	= tag.paramValue ("parent");
							label	= tag.paramValue ("label");
							sortkey	= tag.paramValue ("sortkey");
							anchor	= tag.paramValue ("anchor");

							IndexItem ii = new IndexItem (name, parent, label, sortkey, anchor, filename);

							// Add item
							m_index.put (ii);

							// Set new parent key based on itemtype
							switch (ii.getType ())
							{
								case 1:
								case 2:
									newParent	= name;
									break;
								case 3:
									newParent	= parent;
									break;
							}
						}
						
						else if (tag.type ().equals ("noindex"))
						{
							label	= tag.paramValue ("label");
							anchor	= tag.paramValue ("anchor");
							
							m_index.noindex (label, anchor, filename);
						}
						
					} // if parsed
				}
			}
		}

		catch (HTMLTagSyntaxException e)
		{
			ErrorWriter.println (e.getMessage () + " " + filename, ErrorWriter.FATAL);
		}

		if (!foundIndex && m_swWarnings != null)
			ErrorWriter.println ("No <index...> tag in " + filename, ErrorWriter.WARNING);
	}

	/**
	*
	* Extracts Glossary items from file.
	*
	*/

	private void doGlossary (Reader a_raw, String a_filename)
	{
		// The -x switch picks where a definition's text comes from: with it only comment tokens
		// inside a glossary block are taken, without it only plain string tokens.
		HTMLTokenizer hr = new HTMLTokenizer (a_raw);

		boolean inGlossary	= false;
		boolean foundGlossary = false;
		String gloss			= "";
		StringBuffer bfDefn	= new StringBuffer ();

		try
		{
			int token;

			while ((token = hr.nextToken ()) != HTMLTokenizer.EOF)
			{
				if (token == HTMLTokenizer.ISLV_CONTROL)
				{
					HTMLTag tag = (HTMLTag)hr.token ();

					if (tag.type ().equals ("glossary"))
					{
						inGlossary			= true;
						foundGlossary	= true;

						// Grab tag value
						gloss = tag.paramValue ("term");
					}

					else if (tag.type ().equals ("/glossary"))
					{
						// Term and definition are trimmed before storing, and HelpGlossary.put
						// drops a repeated term with a warning.
						inGlossary = false;

						// Save Glossary definition
						m_glossary.put (gloss.trim (), bfDefn.toString ().trim ());
						bfDefn = new StringBuffer ();
					}
				}

				else if (token == HTMLTokenizer.COMMENT && m_swInComments != null)
				{
					// A token that is exactly <!-- or --> is skipped, so bare comment delimiters
					// never reach the definition.
					if (inGlossary)
					{
						// special handling for <!----> case
						if (((String)(hr.token ())).equals ("<!--") ||
							 ((String)(hr.token ())).equals ("-->"))
							continue;

						else
							bfDefn.append ( (String)hr.token ());
					}
				}

				else if (token == HTMLTokenizer.STRING && m_swInComments == null)
				{
					if (inGlossary)
					{
						bfDefn.append ( (String)hr.token ());
					}
				}
			}
		}

		catch (HTMLTagSyntaxException e)
		{
			ErrorWriter.println (e.getMessage () + " " + a_filename, ErrorWriter.FATAL);
		}

		if (!foundGlossary && m_swWarnings != null)
			ErrorWriter.println ("No <glossary...> tag in " + a_filename, ErrorWriter.WARNING);
	}

	public void usage ()
	{
		// Printed to standard error, so it doesn't mix with generated output sent to standard
		// output.
		String u = new String ("Usage:\n");
		u += "  helpgen [options] file\n";
		u += "  Options:\n";
		u += "  -"+SWITCH.ControlHelp+"[< file>]  Generate Control Help and send output to optional file\n";
		u += "  -"+SWITCH.Glossary+"[< file>]  Generate Glossary and send output to optional file\n";
		u += "  -"+SWITCH.Help+"          Show this help\n";
		u += "  -"+SWITCH.Index+"[< file>]  Generate Index and send output to optional file\n";
		u += "  -"+SWITCH.Noindex+"< file>    Read a file containing items not to be indexed\n";
		u += "  -"+SWITCH.Output+"< file>    Output to a file\n";
		u += "  -"+SWITCH.Recurse+"          Recurse subdirectories and read *.htm* files.\n";
		u += "              First arg is directory to search\n";
		u += "  -"+SWITCH.Toc+"[< file>]  Generate Table of Contents and send output to optional file\n";
		u += "  -"+SWITCH.Verbose+"[< file>]  Verbosity\n";
		u += "  -"+SWITCH.Warnings+"          Show Warnings\n";
		u += "  -"+SWITCH.InComments+"          Extract Glossary tag contents from within comments\n";
		u += "\n\n";
		u += "  If any of the generate options are given without a filename, \n";
		u += "  output will be sent to stdout.\n";

		System.err.print (u);
	}

	public void process ()
	{
		Writer out;
		Writer fileOut;
		// Holds the input file being read, and is the name shown in the catch messages.
		String filename = null;

		// With no input files or with -h, usage is printed and the program exits with 1 before any
		// output is opened.
		if (m_args.length == 0 || m_swHelp != null)
		{
			usage ();
			System.exit (1);
		}

		try
		{
			// create output writer if filename given

			if (m_swOutput != null)
			{
				// With -o, output switches given without a file name write to this file instead of
				// standard output.
				out = new BufferedWriter (new FileWriter (m_swOutput));
			}

			else
			{
				out = new BufferedWriter (new OutputStreamWriter (System.out));
			}

			// process files
			{
				for (int i = 0; i < m_args.length; ++i)
				{
					filename = m_args[i];
	
					if (m_swVerbose != null)
						ErrorWriter.print (filename + ":\t");
	
					// Start timer, etc.
					StopWatch stopwatch = new StopWatch ();
					stopwatch.start ();
	
					// If the file can't be opened, its remaining passes are skipped, the failure
					// is flagged and the loop goes on to the next file.
					try
					{
	
					// Generate Control Help
					if (m_swControlHelp != null)
					{
						if (m_swVerbose != null)
							ErrorWriter.print ("ctrl\t");
	
						doControlHelp (new BufferedReader (new FileReader (filename)), filename);
					}
	
					// Generate Table of Contents
					if (m_swToc != null)
					{
						if (m_swVerbose != null)
							ErrorWriter.print ("toc\t");
	
						doTableOfContents (new BufferedReader (new FileReader (filename)), filename);
					}
	
					// Generate Index
					if (m_swIndex != null)
					{
						if (m_swVerbose != null)
							ErrorWriter.print ("idx\t");
	
						doIndex (new BufferedReader (new FileReader (filename)), filename);
					}
	
					// Generate Glossary
					if (m_swGlossary != null)
					{
						if (m_swVerbose != null)
							ErrorWriter.print ("glos\t");
	
						doGlossary (new BufferedReader (new FileReader (filename)), filename);
					}
					}

					catch (FileNotFoundException e)
					{
						ErrorWriter.println ("Unable to open file " + filename, ErrorWriter.FATAL);
						m_failed = true;
					}
	
					// Get current time and display how long the processing took
					stopwatch.stop ();
						
					if (m_swVerbose != null)
						ErrorWriter.println (stopwatch.toString());
	
					// Pushes out any text written to out so far; the collections themselves are
					// written only after the loop.
					out.flush ();
				}
			}
			
			// Output Toc
			if (m_swToc != null)
			{
				// A file name given with -t gets its own writer, while "1" sends the contents to
				// out; -l picks outputList over outputHTML.
				if (! m_swToc.equals ("1"))
				{
					fileOut = new BufferedWriter (new FileWriter (m_swToc));
					
					if (m_swList == null)
						m_toc.outputHTML (fileOut);
					else
						m_toc.outputList (fileOut);
				}
					
				else
				{
					if (m_swList == null)
						m_toc.outputHTML (out);
					else
						m_toc.outputList (out);
				}
			}

			// Output Glossary
			if (m_swGlossary != null)
			{
				// The glossary, index and control help outputs below follow the same rule: a file
				// name gets its own writer and "1" means out.
				if (! m_swGlossary.equals ("1"))
				{
					fileOut = new BufferedWriter (new FileWriter (m_swGlossary));
					m_glossary.outputPage (fileOut);
				}

				else
					m_glossary.outputPage (out);
			}
			
			// Output Index
			if (m_swIndex != null)
			{
				if (! m_swIndex.equals ("1"))
				{
					fileOut = new BufferedWriter (new FileWriter (m_swIndex));
					m_index.outputHTML (fileOut);
				}
					
				else
					m_index.outputHTML (out);
			}

			// Output Control Help
			if (m_swControlHelp != null)
			{
				if (! m_swControlHelp.equals ("1"))
				{
					fileOut = new BufferedWriter (new FileWriter (m_swControlHelp));
					m_controlHelp.outputPage (fileOut);
				}
					
				else
					m_controlHelp.outputPage (out);
			}

			// Runs only when every output was written without an exception.
			ErrorWriter.summary ();
		}

		catch (FileNotFoundException e)
		{
			// Raised while creating the -o file or an output file after the loop.
			ErrorWriter.println ("Unable to open file " + filename, ErrorWriter.FATAL);
			m_failed = true;
		}

		catch (IOException e)
		{
			ErrorWriter.println ("Can't read file " + filename, ErrorWriter.FATAL);
			m_failed = true;
		}
	}


	public static void main (String a_args[])
	{
		HelpGen hg = new HelpGen ();

		hg.getArgs (a_args);
		hg.process ();

		// Exit status is 1 after any file open or read failure, otherwise 0.
		System.exit (hg.m_failed ? 1 : 0);
	}
}


// [EOF]
