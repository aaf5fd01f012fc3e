/*
 * Builds an HTML report by copying a template loaded from the class path and replacing each subst
 * tag with a property value. The output opens with an HTML comment listing every property. The
 * template is split on '<', so each word token is the text that follows one '<'. A property named
 * as the report file inserts that file's lines, HTML-encoded; any other property is written as its
 * value, and a missing one writes a warning followed by the property name.
 */
package pvcs.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.util.Properties;

import pvcs.exception.PvcsFileSystemNoSuchFileException;
import pvcs.html.HtmlString;
import pvcs.i18n.I18n;

public class MakeReport
{
	public static final String SUBST_PROPERTY_START_TAG = "subst data=\"";
	public static final String SUBST_PROPERTY_END_TAG = "/subst>";
	public static final String REPORT_FILE_PROPERTY = "REPORT_FILE_PROPERTY";
	public static final String REPORT_TITLE_PROPERTY ="REPORT_TITLE_PROPERTY";
	public static final String CURRENT_PROJECT_PROPERTY = "CURRENT_PROJECT_PROPERTY";
	public static final String CURRENT_USER_PROPERTY = "CURRENT_USER_PROPERTY";
	public static final String CURRENT_WORKSPACE_PROPERTY = "CURRENT_WORKSPACE_PROPERTY";

	public static void makeReport(String outfile, String infile, Properties properties)
			throws PvcsFileSystemNoSuchFileException, IOException
	{
		String substitutePropertyWarn = I18n.getStr(((makeReportClass == null) ? (makeReportClass = classForName("pvcs.util.MakeReport")) : makeReportClass), "MAKEREPORT_MISSING_PROPERTY_VALUE", "WARNING: Could not find value for property: ");
		// The template is opened before the output file, so a missing template throws before
		// outfile is created or truncated.
		BufferedReader in = openTemplateFile(infile);
		BufferedWriter out = new BufferedWriter(new FileWriter(outfile));
		
		printHtmlComments(out, properties);

		FixedStreamTokenizer st = new FixedStreamTokenizer(in);
		// Every character becomes a word character except '<' and NUL. '<' comes back as its own
		// ordinary token, which the switch drops, and NUL is whitespace, so a word runs from just
		// after one '<' up to the next.
		st.wordChars(0, 255);
		st.wordChars('\t', '\t');
		st.ordinaryChar('<');// clear the word attribute from the '<' character
		
		st.eolIsSignificant(false);
		st.whitespaceChars(0, 0);

		int token;
		while ((token = st.nextToken()) != StreamTokenizer.TT_EOF)
		{
			switch  (token)
			{
				case StreamTokenizer.TT_EOL:
					out.newLine();
					break;

				case StreamTokenizer.TT_WORD:
					// Example: the token subst data="TITLE">Report matches in any case. The name
					// runs from after the 12-character start tag up to the character before '>',
					// giving TITLE without its closing quote, and "Report" after '>' is copied
					// through.
					if (st.sval.regionMatches(true, 0, SUBST_PROPERTY_START_TAG, 0, SUBST_PROPERTY_START_TAG.length()))
					{
						int gtEndTag = st.sval.indexOf(">");
						String propertyName = st.sval.substring(SUBST_PROPERTY_START_TAG.length(), gtEndTag-1);
						String propertyValue = properties.getProperty(propertyName, substitutePropertyWarn + propertyName);
						
						// Only a prefix is compared, ignoring case, so any property name starting
						// with REPORT_FILE_PROPERTY inserts a file.
						if (propertyName.regionMatches(true, 0, REPORT_FILE_PROPERTY, 0, REPORT_FILE_PROPERTY.length()))
						{
							printReportFile(out, propertyValue);
						}
						else
						{
							out.write(propertyValue);
						}
						
						out.write(st.sval.substring(gtEndTag + 1, st.sval.length()));
					}
					else if (st.sval.regionMatches(true, 0, SUBST_PROPERTY_END_TAG, 0, SUBST_PROPERTY_END_TAG.length()))
					{
						// The closing tag itself is dropped, and only the text after it is copied.
						out.write(st.sval.substring(SUBST_PROPERTY_END_TAG.length(), st.sval.length()));
					}
					else
					{
						// Restores the '<' that the tokenizer split off before this word.
						printHtmlTag(out, st.sval);
					}
					break;

				default:
					break;
			}
		}

		in.close();
		out.flush();
		out.close();
	}

	private static void printHtmlTag(BufferedWriter out, String word) throws IOException
	{
		out.write("<" + word);
	}

	private static BufferedReader openTemplateFile(String infile) throws PvcsFileSystemNoSuchFileException
	{
		// Looks up the template through the system class loader; a null stream becomes the
		// no-such-file exception.
		InputStream is = ClassLoader.getSystemResourceAsStream(infile);
		
		if(is == null)
		{
			throw new PvcsFileSystemNoSuchFileException(infile);
		}

		return new BufferedReader(new InputStreamReader(is));
	}

	private static void printHtmlComments(BufferedWriter out, Properties properties) throws IOException
	{
		out.write("<!---"); out.newLine();
		out.write(I18n.getStr(((makeReportClass == null) ? (makeReportClass = classForName("pvcs.util.MakeReport")) : makeReportClass).getName(), "MAKEREPORT_REPORT_PROPERTIES_LIST", "Report generated using the following property values:")); out.newLine();
		properties.list(new PrintWriter(out));
		out.write("//--->"); out.newLine();
		return;
	}

	private static void printReportFile(BufferedWriter out, String filename) throws IOException
	{
		try
		{
			String line;
			out.newLine();
			BufferedReader reader = new BufferedReader(new FileReader(filename));
			while((line = reader.readLine()) != null)
			{
				line = HtmlString.encodeText(line);
				out.write(line); out.newLine();
			}
			reader.close();
		}
		catch(FileNotFoundException e)
		{
			// A missing report file writes a warning in its place, while other I/O errors still
			// propagate.
			out.write(I18n.getStr(((makeReportClass == null) ? (makeReportClass = classForName("pvcs.util.MakeReport")) : makeReportClass).getName(), "MAKEREPORT_MISSING_REPORT_FILE", "WARNING: Could not find report file: {0}", filename));
		}

		return;
	}

	static Class makeReportClass;
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError; the result
	 * is cached in makeReportClass.
	 */
	static Class classForName(String className) 
	{
		try 
		{
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
