package pvcs.tools.i18nStringExtraction;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.util.Date;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.util.FixedStreamTokenizer;
import pvcs.util.StringList;

//
//  Title:  		i18nStringExtractionApp.java
//
//  Description:    This program walks through all Java files in a specified
//					directory() and generates an entry in a file for all
//					found strings (and keys) in all Java files.  Different
//					parameters can be specified to adjust the output.
//
//
//Parameters:

//		CodeDir			directory that contains files to be processed
//						(searched recursively if DoSubDirs is TRUE)
//
//		ClassesDir		directory where the final properties files are to be
//						placed (if doing by package).
//		SourcesDir		top-level directory where all java files reside.
//
//		TargetFile		if this parameter is specified, then the output of
//						the Extraction is also placed in the file that this
//						parameter points to
//
//		DoSubDirs		if TRUE, then the subdirectories under CodeDir are
//						processed, otherwise they are not
//
//	   PerPackage		if TRUE, then the a seperate file is generated for
//						each package, otherwise every string is placed in
//						the TargetFile
//
// WideLocaleOutput		if TRUE, then the output values are escaped to
//						wide Unicode characters (see WideLocale).
//
//		IgnoreList		this parameter can be used to not process certain
//						directories.  If used, the parameter should point
//						to a file listing the directories that should not
//						be processed
//
//		Reporting		can be ON (default), BRIEF, or OFF.
//
//		SelfTest		if TRUE, the file StringLiteralFinderTest.file is
//						processed as well.
//






public class i18nStringExtractionApp
{
	public i18nStringExtractionApp()
	{
		m_fileList = new StringList();
		m_textList = new StringList();
		m_errorStrList = new StringList();
		m_ps = null;
		m_ignoreList = "";
		m_iList = new StringList();
		m_reporting = PARAM_REPORTING_ON;
		m_selfTest = false;
	}


	public void run()
	{
		i18nStringExtractionAppInit();
	}


	String getParameter(String param, String[] argv)
	{
		String pattern = param + "=";

		for(int i=0; i<argv.length; i++)
		{
			if(argv[i].length() >= pattern.length() && 
				pattern.equalsIgnoreCase(
					argv[i].substring(0, pattern.length())))
			{
				String r = argv[i].substring(pattern.length());
	
				if(r.startsWith("\""))
				{
					r = r.substring(1);								// eat initial quote

					if(r.endsWith("\""))							// if end quote, eat it
						r = r.substring(0, r.length()-1);
				}

				return(r);
			}
		}

		return(null);
	}

	
	public void getParameters(String argv[])
	{
		String s = null;

		s = getParameter(PARAM_CodeDir, argv);
		if(s != null) {m_codeDir = s;}

		s = getParameter(PARAM_ClassesDir, argv);
		if(s != null) {m_classesDir = s;}

		s = getParameter(PARAM_SourcesDir, argv);
		if(s != null) {m_sourcesDir = s;}

		s = getParameter(PARAM_TargetFile, argv);
		if(s != null) {m_targetFile = s;}

		s = getParameter(PARAM_DoSubDirs, argv);
		if(s != null)
		{
			if(s.compareTo("TRUE") == 0)
				m_doSubDirs = true;
			else
				m_doSubDirs = false;
		}

		s = getParameter(PARAM_PerPackage, argv);
		if(s != null)
		{
			if(s.compareTo("TRUE") == 0)
				m_perPackage = true;
			else
				m_perPackage = false;
		}

		s = getParameter(PARAM_IgnoreList, argv);
		if(s != null) {m_ignoreList = s;}

		s = getParameter(PARAM_WideLocaleOutput, argv);
		if(s != null)
		{
			if(s.compareTo("TRUE") == 0)
				widelocale_out=(true);
			else
				widelocale_out=(false);
		}
		if(s == null)
			widelocale_out=(false);

		s = getParameter(PARAM_Reporting, argv);
		m_reporting = PARAM_REPORTING_ON;
		if(s != null)
		{
			if(s.compareTo("OFF") == 0)
				m_reporting = PARAM_REPORTING_OFF;
			else if(s.compareTo("BRIEF") == 0)
				m_reporting = PARAM_REPORTING_BRIEF;
		}

		s = getParameter(PARAM_SelfTest, argv);
		if(s != null)
		{
			if(s.compareTo("TRUE") == 0)
				m_selfTest = true;
		}

		return;
	}


	private void i18nStringExtractionAppInit()
	{
		String			s;

		// report on Parameters

		if(m_codeDir.length() == 0)
		{
			System.out.println("ERROR: CodeDir parameter must be specified.");
			seExit();
		}
		else
		{
			System.out.println("CodeDir = " + m_codeDir);
		}

		if(m_classesDir.length() == 0)
		{
			System.out.println("ERROR: ClassesDir parameter must be "
				+ "specified (e.g. d:\\java\\classes).");

			seExit();
		}
		else
		{
			System.out.println("ClassesDir = " + m_classesDir);
		}

		if(m_sourcesDir.length() == 0)
		{
			System.out.println("ERROR: SourcesDir parameter must be "
				+ "specified (e.g. d:\\java\\src).");

			seExit();
		}
		else
		{
			System.out.println("SourcesDir = " + m_sourcesDir);
		}

		// validate directory passed in

		File codeDir = new File(m_codeDir);

		if(!codeDir.exists())
		{
			System.out.println("ERROR: CodeDir directory does not exist: "
				+ m_codeDir);

			seExit();
		}

		if(codeDir.getPath().indexOf(m_sourcesDir) == -1)
		{
			System.out.println("ERROR: CodeDir parameter must be a "
				+ "sub-directory of the SourcesDir parameter.");

			System.out.println("CodeDir = " + codeDir);
			System.out.println("SourcesDir = " + m_sourcesDir);

			seExit();
		}

		if(m_targetFile.length() == 0)
		{
			if(!m_perPackage)
			{
				System.out.println("ERROR: TargetFile parameter must be "
					+ "specified if PerPackage is not true.");

				seExit();
			}
			else
				System.out.println("Per Package log files will be generated");
		}
		else
		{
			System.out.println("TargetFile = " + m_targetFile);
		}

		if(m_doSubDirs)
			System.out.println("DoSubDirs = TRUE");
		else
			System.out.println("DoSubDirs = FALSE");

		if(m_perPackage)
			System.out.println("PerPackage = TRUE");
		else
			System.out.println("PerPackage = FALSE");

		if(m_ignoreList.length() > 0)
		{
			System.out.println("IgnoreList = " + m_ignoreList);
			seLoadIgnoreList();
		}

		switch(m_reporting)
		{
			case PARAM_REPORTING_OFF:
				s = "OFF";
				break;
			case PARAM_REPORTING_BRIEF:
				s = "BRIEF";
				break;
			case PARAM_REPORTING_ON:
			default:
				s = "ON";
				break;
		}

		System.out.println("Reporting = " + s);

		if(m_selfTest)
			System.out.println("SelfTest = TRUE");
		else
			System.out.println("SelfTest = FALSE");

		System.out.println("----------------------------------------");

		seProcess();

		seReportFinished();
	}


	private void seLoadIgnoreList()
	{
		m_iList.loadFromFile(m_ignoreList);
		m_iList.toUpperCase();
	}


	private void seProcess()
	{
		FileOutputStream 	os = null;

		if(m_targetFile.length() > 0)
		{
			// open target file and print header

			try
			{
				os = new FileOutputStream(m_targetFile);
			}
			catch (IOException e)
			{
				System.out.println("ERROR: creating output file: "
					+ m_targetFile);
			}

			if(os != null)
				m_ps = new PrintWriter(os);
		}

		Date d = new Date();

		boolean reportMode = (m_reporting == PARAM_REPORTING_ON);

		write("# GENERATED by i18nStringExtractionApp - JQD", null,
			m_ps, false);

		write("# STARTED: " + d.toString(), null, m_ps, reportMode);

		write("# ----------------------------------------", null, 
			m_ps, false);
		
		write("# NOTE:  " + STR_NEWLINE + 
			" represents a \\newline character", null, 
			m_ps, false);

		write("# ----------------------------------------", null, m_ps,
			reportMode);

		// process java files for target directory

		seProcessDirectory(m_codeDir, m_ps, m_doSubDirs);

		Date d2 = new Date();

		// print out closing statistics

		write("#", 	                                   null, m_ps, false);
		write("# ----------------------------------------", null, m_ps, true);
		write("# FINISHED: " + d2.toString(),              null, m_ps, true);
		write("# Directories    : " + m_dirCount,          null, m_ps, true);
		write("# Files          : " + m_fileCount,         null, m_ps, true);
		write("# Strings        : " + m_stringCount,       null, m_ps, true);
		write("# Key Collisions : " + m_collisionCount,    null, m_ps, true);
		write("# Problem Values : " + m_nostringCount,	   null, m_ps, true);
		write("# Bad Keys       : " + m_badKeyCount,	   null, m_ps, true);

		if(this.ctErrors() > 0)
		{
			write("# ----- ERROR LISTING --------------------",	null, 
				m_ps, true);

			for(int i=0; i<m_errorStrList.count(); i++)
			{
				write("#     " + m_errorStrList.getStr(i), null, m_ps, true);
			}

			write("# ----------------------------------------", null, 
				m_ps, true);
		}

		if(m_ps != null)
		{
			m_ps.close();
		}
	}


	private String seGetDirName(String dir)
	{
		String crtDir = new String();
		crtDir = dir.substring(dir.lastIndexOf("\\") + 1 , dir.length());
		return(crtDir);
	}


	private void seProcessDirectory(String dir, PrintWriter parent, 
		boolean fRecurse)
	{
		boolean reportMode = (m_reporting == PARAM_REPORTING_ON);

		File dirToProcess = new File(dir);
		String javaFile = new String();

		// eliminate package in the ignore list, if any

		String pkgFileName = new String();
		String pkgFilePath = new String();
		PrintWriter pkgPs = null;
		String crtDir = new String();

		if(m_ignoreList.length() > 0)
		{
			int x = m_iList.indexOf(seGetDirName(dir).toUpperCase());

			if(x != -1)
			{
				write("", pkgPs, m_ps, false);
				write("----------------------------------------", pkgPs, m_ps,
					reportMode);
				write("DIR: " + dir.toString() + "   - IGNORED", 
					pkgPs, m_ps, reportMode);
				write("----------------------------------------", pkgPs, m_ps,
					reportMode);
				return;
			}
		}

		// get list of all files and directories in dirToProcess

		String[] list = dirToProcess.list();

		if(list == null)
			list = new String[0] ;                // no files found

		m_dirCount++;							// keep total for all dirs

		// clear counts for this directory

	    m_perCount = 0;							// number Strings Added
		m_perColCount = 0;						// number Key Collisions
		m_perNoStringCount = 0;					// number Literal Strings not 
		                             			// found
		m_perBadKeyCount = 0;                   // number Bad Keys found

		// determine if necessary to create a seperate file
		// just for this package

		if(m_perPackage)
		{
			try
			{
            	pkgFileName = new StringBuffer().append(dirToProcess.getName()).
                                        append("-strings.properties").toString();
                int fromIndex = dir.indexOf(m_sourcesDir) + m_sourcesDir.length();
                StringBuffer newdir = new StringBuffer(m_classesDir);
                newdir.append(dir.substring(fromIndex, dir.length()));    
				// create directory in classes if necessary
                crtDir= newdir.toString();
                if (!goodDir(crtDir))
                    System.out.println("ERROR: creating output directory: " +
                                                                         crtDir);
                newdir.append(File.separator);
                newdir.append(pkgFileName);
                pkgFilePath= newdir.toString();
    			FileOutputStream pkgOs = null;

    			pkgOs = new FileOutputStream(pkgFilePath);               
    			pkgPs = new PrintWriter(pkgOs);
			}
			catch (IOException e)
			{
				System.out.println("ERROR: creating output file for package: "
					+ pkgFilePath);
			}			

			Date d = new Date();

			write("# GENERATED by i18nStringExtractionApp - JQD", pkgPs, null, 
				false);
			write("#", pkgPs, m_ps, reportMode);
			write("# ----------------------------------------", pkgPs, m_ps,
				reportMode);
			write("# NOTE:  " + STR_NEWLINE + 
				" represents a \\newline character", pkgPs, null, false);
			write("# ----------------------------------------", pkgPs, m_ps, 
				reportMode);
			write("# PACKAGE FILE:    " + pkgFileName, pkgPs, m_ps,
				reportMode);
			write("# PACKAGE STARTED: " + d.toString(), pkgPs, m_ps,
				reportMode);
        }

		if(!m_perPackage)
			write("# ----------------------------------------", null, m_ps,
				reportMode);

		write("# DIR: " + dir.toString(), pkgPs, m_ps, reportMode);
		write("# ----------------------------------------", pkgPs, m_ps, 
			reportMode);

		//-----------------
		//
		// cycle through all .Java files in this directory and process them
		//

		int i;
		int j = 0;

		for(i=0; i<list.length; i++)
		{
			String upperCaseName = list[i].toUpperCase();

			if (upperCaseName.endsWith(".JAVA") || upperCaseName.endsWith(".JSP") || (m_selfTest && 
				upperCaseName.equals("STRINGLITERALFINDERTEST.FILE")))			
			{
				// number of files processed count all files

				m_fileCount++;	

				boolean fLikeI18nBorland = (upperCaseName.equals("I18NBORLAND.JAVA") == 
					true);

				if(!fLikeI18nBorland && (m_ignoreList.length() <= 0 || 
					m_iList.indexOf(
					seGetDirName(list[i].toUpperCase())) == -1))
				{
					// number of files processed only count those not ignored

					j++;

					write("# FILE: " + list[i], pkgPs, m_ps, reportMode);

					// process this file

					javaFile = (new StringBuffer()).append(dirToProcess.getPath()).append(File.separator).toString();
					parseFile(javaFile, list[i], pkgPs); 
				}
				else
					write("FILE: " + list[i] + "   - IGNORED", pkgPs, m_ps, 
						reportMode);
			}
		}

		if(m_perPackage)
		{
			Date d2 = new Date();

			write("# ----------------------------------------",  pkgPs, m_ps,
				reportMode);
			write("# FINISHED: " + d2.toString(),                pkgPs, m_ps,
				reportMode);
			write("# Files          : " + j, 		                 pkgPs, m_ps,
				reportMode);
			write("# Strings        : " + m_perCount,            pkgPs, m_ps,
				reportMode);
			write("# Key Collisions : " + m_perColCount,         pkgPs, m_ps,
				reportMode);
			write("# Problem Strings: " + m_perNoStringCount,    pkgPs, m_ps,
				reportMode);
			write("# Bad Keys       : " + m_perBadKeyCount,      pkgPs, m_ps,
				reportMode);
			write("# ----------------------------------------",  pkgPs, m_ps, 
				reportMode);

			if(pkgPs != null)
			{
				pkgPs.close();

				if(m_perCount == 0)
				{
					// delete files that have zero entries

					File pkgFile = new File(pkgFilePath);
					pkgFile.delete();
				}
			}
		}

		//------------------
		//
		// if O.K. and fRecurse is true, cycle through 
		// subdirectories and process them
		//

		if(fRecurse)
		{
			for(i=0; i<list.length; i++)
			{
				File file = new File(dirToProcess.getPath(), list[i]);

				if(file.isDirectory() && list[i] != "." && list[i] != "..")
					seProcessDirectory(file.toString(), pkgPs, fRecurse);
			}
		}
	}


	private void parseFile(String fileDir, String fileName, PrintWriter parent)
	{
		final int nsNone = 0;
		final int nsLookForM_i18n = 1;
		final int nsLookForKey = 2;
		final int nsLookForValue = 3;
		final int nsEndOfString = 4;
		final int nsGetIWidth = 10;
		final int nsGetIWidthValue = 11;

		int 	tt;
		int 	nState = nsNone;
		boolean fOutputWrittenForThisFile = false;
		String  key = new String();
		String 	value = new String();
		int		lineNum = 0;
		int		lineNum2 = 0;
		FilterInputStream fis = null;
		FixedStreamTokenizer st = null;

		//
		// set up tokenizer
		//

		try
		{
			fis = new DataInputStream(new FileInputStream(fileDir + fileName));
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));

			st = new FixedStreamTokenizer(br);

			st.wordChars('_', '_');
			st.slashStarComments(true);
			st.slashSlashComments(true);
		}
		catch(Exception e)
		{
			System.out.println("Exception during FileOpen of:" + fileDir + 
				fileName);
			System.out.println(e.getMessage());
			e.printStackTrace(System.out);
		}

		if (st == null)
			return;

		// for each token in the file ...
		
		tt = 0;

		try 
		{
			tt = st.nextToken();
		}
		catch(Exception e)
		{
			System.out.println("Exception during get nextToken");
			System.out.println(e.getMessage());
		}

		boolean fConcat = false;

		while(tt != StreamTokenizer.TT_EOF)
		{
			// check other states

			if(tt == StreamTokenizer.TT_WORD)
			{
				if(nState == nsNone)
				{
					if(st.sval.compareTo("I18n.getStr") == 0)
						nState = nsLookForKey;
					else if (st.sval.compareTo("m_i18n.getString") == 0)
					    nState = nsLookForM_i18n;
					else if (st.sval.compareTo("m_i18n.getPreferredSize") == 0)
					    nState = nsGetIWidth;
				}
				else if(nState == nsLookForKey)
					nState = nsLookForM_i18n;
				else if(nState == nsLookForM_i18n)
				{
					key = st.sval;
					nState = nsLookForValue;
				}
				else if(nState == nsLookForValue)
				{
					if(st.sval.compareTo("S.CR") == 0)
					{
						if(fConcat)
							value += "\n";
						else
							value = "\n";

						nState = nsEndOfString;
					}
					else
					{
						m_nostringCount++;
						m_perNoStringCount++;

						String errKey;

						if(fConcat)
							errKey = new String("... + " + st.sval);
						else
							errKey = st.sval;

						reportError(fileDir, fileName, parent, key, errKey, 
							ERR_NOSTRING);

						nState = nsNone;
						fConcat = false;
						key = "";
						value = "";
					}
				}
			}
			else
			{
                if((nState == nsLookForKey) && (tt == '"'))
					nState = nsLookForM_i18n;
				else if((nState == nsLookForM_i18n) && (tt == '"'))
				{
					key = st.sval;
					nState = nsLookForValue;
				}
				else if((nState == nsLookForValue) && (tt == '"'))
				{
					if(fConcat)
						value += st.sval;
					else
						value  = st.sval;

					nState = nsEndOfString;
				} 
				else if(tt == StreamTokenizer.TT_NUMBER)
				{
					if (nState == nsGetIWidth)
					{
						int width = (int) st.nval;
						int index = fileName.indexOf(".java");
						if (index > -1)
						{
							value = Integer.toString(width);
							key = fileName.substring(0, index) + ".WIDTH";
						    if(addKeyValuePair(fileDir, fileName, parent, key, 
									value, true))
								fOutputWrittenForThisFile = true;
							key = "";
							value = "";
							nState = nsGetIWidthValue;
						}
						else
							nState = nsNone;
					} 
					else if (nState == nsGetIWidthValue)
					{
						int height = (int) st.nval;
						nState = nsNone;
						int index = fileName.indexOf(".java");
						if (index > -1)
						{
						    value = Integer.toString(height);
							key = fileName.substring(0, index) + ".HEIGHT";
						    if(addKeyValuePair(fileDir, fileName, parent, key, 
									value, true))
								fOutputWrittenForThisFile = true;
							key = "";
							value = "";
						}
					}
				}
			}
			
			// get next token

			try 
			{
				tt = st.nextToken();
				if(((nState == nsGetIWidthValue) && (tt == 
					StreamTokenizer.TT_WORD)) || 
				    ((nState == nsGetIWidth) && (tt == 
					StreamTokenizer.TT_WORD))) 
				{
					// if no match possible, set state to nsNone
					m_nostringCount++;
					m_perNoStringCount++;
					reportError(fileDir, fileName, parent, key, "line # " + 
						new Integer(st.lineno()).toString(), ERR_NOSTRING);
                    nState = nsNone;
				}

				if(nState == nsEndOfString)
				{
					// if next character is +, then move to state
					// nsLookForValue - requires double quotes

					if(tt == '+')
					{
						nState = nsLookForValue;
						fConcat = true;

						// consume + sign

						tt = st.nextToken();

						continue;
					}

					// collect results here

					if(checkBadKey(key))
					{
						m_badKeyCount++;
						m_perBadKeyCount++;
						reportError(fileDir, fileName, parent, key, value, 
							ERR_BADKEY);
					}
					else
					{
						String strVal = checkBadVal(value);

						if (strVal == null)
						{
							m_nostringCount++;
							m_perNoStringCount++;
							reportError(fileDir, fileName, parent, key, value, 
								ERR_NOSTRING);
						}
						else if(addKeyValuePair(fileDir, fileName, parent, key, 
							strVal, false))
							fOutputWrittenForThisFile = true;

						fOutputWrittenForThisFile = true;
					}

					nState = nsNone;
					fConcat = false;
					key = "";
					value = "";
				}
			}
			catch(Exception e)
			{
				System.out.println("Exception during get nextToken");
				System.out.println(e.getMessage());
			}
		}

		try 
		{
			fis.close();

			// if a literal string key-value pair was found (fOutputWrittenForThisFile == true)
			// then write a "#" separator line to both parent and m_ps
			if (fOutputWrittenForThisFile)
			{
				if (parent != null)
					parent.println("#");
				if (m_ps != null)
					m_ps.println("#");				
			}
		} 
		catch(Exception e) 
		{
			System.out.println("Exception during get nextToken");
			System.out.println(e.getMessage());
		}
	}


	private void reportError(String fileDir, String fileName, PrintWriter parent, 
		String key, String value, String category)
	{
		boolean fCollisionA = (category.equals(ERR_COLLISION));
		boolean fCollisionB = (category.equals(ERR_COLLISION2));

		if (!fCollisionA && !fCollisionB)
			write(category + key + "=" + value, parent, m_ps, false);

		m_errorStrList.addStr(category + fileDir + fileName + " - " + 
			key + "=" + value);

		if(!fCollisionA)
			m_errorStrList.addStr("");
	}


	// return true if the string is undesirable as a key

	private boolean checkBadKey(String key)
	{
		char c;

		if((key == null) || (key.length() == 0))
			return(true);

		for(int i=0; i<key.length(); i++)
		{
			c = key.charAt(i);

			switch(c)
			{
				case '\r':
				case '\n':
				case '\t':
				case ' ':

				case ':':
				case '=':

				return(true);
			}
		}

		return(false);
	}


	// return null if the string is undesirable as a value, else the string

	private String checkBadVal(String val)
	{
		if((val == null) || (val.length() == 0))
			return(null);

		return(val);
	}

	/*
	 * Find all initial blanks and tabs in string and replace 
	 * with the unicode equivalent.  Scanning stops at the
	 * first other character.
	 */
	private String massage(String str)
	{
		String tmp = "";
		int i = 0;
		for (; i < str.length(); i++)
		{
			char c= str.charAt(i);
			if (c == ' ' || c == '\t')
				tmp += c == ' ' ? "\\u0020" : "\\u0009";
			else
				break;
		}

		if (i == str.length())
			return tmp;

		return tmp + str.substring(i);

	}

	private boolean addKeyValuePair(String fileDir, String fileName, 
		PrintWriter parent, String key, String value, boolean isSize)
	{
		String keyDir = fileDir + key;
		String replaced = I18n.convertToNewlines(massage(value), false);
		boolean localized_pair;

		int index = m_keyList.indexOf(keyDir);

		if(index < 0)
		{
			// key not found - add to lists
			m_stringCount++;
			m_perCount++;

			localized_pair= (    widelocale_out && 
								!isSize && 
							 	 replaced.indexOf("pvcs.") == -1 
						    );
			if (!localized_pair)
				write(key + "=" + replaced, parent, m_ps, false);
			else
				write(key + "=" + WideLocale(value), parent, m_ps, false);
			
			m_fileList.addStr(fileName);
			m_keyList.addStr(keyDir);
			m_textList.addStr(replaced);

			return(true);
		}

		// key found - if different value then complain

		else if(replaced.compareTo(m_textList.getStr(index)) != 0)
		{
			// report error - value under key does not match

			m_collisionCount++;
			m_perColCount++;

			// print error log record

			write("# COLLISION: " + key + "=" + replaced, 
				parent, m_ps, false);

			write("#   WITH: " + fileDir + m_fileList.getStr(index) + 
				" - " + key + "=" + m_textList.getStr(index), 
				parent, m_ps, false);

			// add to error list

			reportError(fileDir, m_fileList.getStr(index), 
				parent, key, m_textList.getStr(index), ERR_COLLISION);

			reportError(fileDir, fileName, 
				parent, key, replaced, ERR_COLLISION2);

		}

		return(false);
	}

	private void write(String string, PrintWriter ps1, PrintWriter ps2, 
		boolean fDisplay)
	{
		if(ps1 != null)
			ps1.println(string);

		if(ps2 != null)
			ps2.println(string);

		if(fDisplay)
		{
			if(m_reporting != PARAM_REPORTING_OFF)
			{
				if(string.equals("#"))
					string = "";

				if(string.startsWith("# "))
					string = string.substring(2, string.length());

				System.out.println(string);
			}
		}
	}

	private boolean goodDir(String fileDir)
	{
    	if (m_reporting == PARAM_REPORTING_ON)
    	    System.out.println("newdir = " + fileDir);
		File dir = new File(fileDir);
		if (dir.exists())
			return true;
			
		Vector v = new Vector();
		String d = dir.getPath();

		while (d != null)
		{
			File theDir = new File(d);

			if (!theDir.exists())
			{
				v.addElement(theDir);
				d = theDir.getParent();
			}
			else
				break;
		}

		int end = v.size() - 1;

		for (int i = end; i > -1; i--)
			if (!((File)v.elementAt(i)).mkdir())
				return false;

		return true;
	}

	/**
	  * Escapes the characters of a value outside of {} placeholders
	  * to wide Unicode equivalents; leading blanks and tabs become
	  * Unicode escapes.
	  */

	private String WideLocale(String match)
	{
		String output = "", buffer = match;
		int mode = 102, bracketcounter = 0,
		left_margin = 1;
		char w;

		if (match.length() >= 10 && match.substring(0,10).equals(""))
		{
			output = match;
			return output;
		}

		for (int i = 0; i < buffer.length();i++ )
{
			w = buffer.charAt(i);
			switch (w)
			{
				case '\t':
					if (left_margin == 1)		
						output += "\\u0009";
					else 
						output += "\t";
					break;
				case '{':
					left_margin = 0;
					if (bracketcounter == 0)
					{	
						mode = 116;
					}
					bracketcounter+=1;
					output+= buffer.charAt(i);
					break;
				case '}':
					left_margin = 0;
					bracketcounter-=1;
					output+= buffer.charAt(i);
					if (bracketcounter  == 0)
					{
						mode=102;
					}
					break;
				case ' ':
					if (left_margin == 1)		
					{
						output += "\\u0020";
					}
					else
						output += " ";
					break;
				case '\n':		//newline
					left_margin = 0;
					output += STR_NEWLINE;
					break;
				default:
					left_margin = 0;
					if (mode == 116)		//tolerate text
						output += buffer.charAt(i);
					if (mode == 102)  // escape everything else we can...
						switch (w)
					{
						case '!':
							output+="\\uFF01";
							break;
						case '#':
							output+="\\uFF03";
							break;
						case '$':
							output+="\\uFF04";
							break;
						case '%':
							output+="\\uFF05";
							break;
						case '&':
							output+="\\uFF06";
							break;
						case '\'':
							output+="\\u2032"; 
							break;
						case '(':
							output+="\\uFF08";
							break;
						case ')':
							output+="\\uFF09";
							break;
						case '*':
							output+="\\uFF0A"; 
							break;
						case '+':
							output+="\\uFF0b";
							break;
						case '-':
							output+="\\u2010";
							break;
						case '.':
							output+="\\uFF0E";
							break;
						case '/':
							output+="\\uFF0F";
							break;
						case '0':
							output+="\\uFF10";
							break;
						case '1':
							output+="\\uFF11";
							break;
						case '2':
							output+="\\uFF12";
							break;
						case '3':
							output+="\\uFF13";
							break;
						case '4':
							output+="\\uFF14";
							break;
						case '5':
							output+="\\uFF15";
							break;
						case '6':
							output+="\\uFF16";
							break;
						case '7':
							output+="\\uFF17";
							break;
						case '8':
							output+="\\uFF18";
							break;
						case '9':
							output+="\\uFF19";
							break;
						case ':':
							output+="\\uFF1A";
							break;
						case ';':
							output+="\\uFF1B";
							break;
						case '<':
							output+="\\uFF1C"; 
							break;
						case '=':
							output+="\\uFF1D"; 
							break;
						case '>':
							output+="\\uFF1E"; 
							break;
						case '?':
							output+="\\uFF1F"; 
							break;
						case '@':
							output+="\\uFF20"; 
							break;
						case 'A':
							output+="\\uFF21"; 
							break;
						case 'B':
							output+="\\uFF22"; 
							break;
						case 'C':
							output+="\\uFF23"; 
							break;
						case 'D':
							output+="\\uFF24"; 
							break;
						case 'E':
							output+="\\uFF25"; 
							break;
						case 'F':
							output+="\\uFF26"; 
							break;
						case 'G':
							output+="\\uFF27"; 
							break;
						case 'H':
							output+="\\uFF28"; 
							break;
						case 'I':
							output+="\\uFF29"; 
							break;
						case 'J':
							output+="\\uFF2A"; 
							break;
						case 'K':
							output+="\\uFF2B"; 
							break;
						case 'L':
							output+="\\uFF2C"; 
							break;
						case 'M':
							output+="\\uFF2D"; 
							break;
						case 'N':
							output+="\\uFF2E"; 
							break;
						case 'O':
							output+="\\uFF2F"; 
							break;
						case 'P':
							output+="\\uFF30"; 
							break;
						case 'Q':
							output+="\\uFF31"; 
							break;
						case 'R':
							output+="\\uFF32"; 
							break;
						case 'S':
							output+="\\uFF33"; 
							break;
						case 'T':
							output+="\\uFF34"; 
							break;
						case 'U':
							output+="\\uFF35"; 
							break;
						case 'V':
							output+="\\uFF36"; 
							break;
						case 'W':
							output+="\\uFF37"; 
							break;
						case 'X':
							output+="\\uFF38"; 
							break;
						case 'Y':
							output+="\\uFF39"; 
							break;
						case 'Z':
							output+="\\uFF3A"; 
							break;
						case '[':
							output+="\\uFF3B";
							break;
						case '\\': 
							output+="\\uFF3C"; 
							break;
						case ']':
							output+="\\uFF3D"; 
							break;
						case '^':
							output+="\\uFF3E"; 
							break;
						case '_': 
							output+="\\uFF3F"; 
							break;
						case 'a':
							output+="\\uFF41"; 
							break;
						case 'b':
							output+="\\uFF42"; 
							break;
						case 'c':
							output+="\\uFF43"; 
							break;
						case 'd':
							output+="\\uFF44"; 
							break;
						case 'e':
							output+="\\uFF45"; 
							break;
						case 'f':
							output+="\\uFF46"; 
							break;
						case 'g':
							output+="\\uFF47"; 
							break;
						case 'h':
							output+="\\uFF48"; 
							break;
						case 'i':
							output+="\\uFF49"; 
							break;
						case 'j':
							output+="\\uFF4A"; 
							break;
						case 'k':
							output+="\\uFF4B"; 
							break;
						case 'l':
							output+="\\uFF4C"; 
							break;
						case 'm':
							output+="\\uFF4D"; 
							break;
						case 'n':
							output+="\\uFF4E"; 
							break;
						case 'o':
							output+="\\uFF4F"; 
							break;
						case 'p':
							output+="\\uFF50"; 
							break;
						case 'q':
							output+="\\uFF51"; 
							break;
						case 'r':
							output+="\\uFF52"; 
							break;
						case 's':
							output+="\\uFF53"; 
							break;
						case 't':
							output+="\\uFF54"; 
							break;
						case 'u':
							output+="\\uFF55"; 
							break;
						case 'v':
							output+="\\uFF56"; 
							break;
						case 'w':
							output+="\\uFF57"; 
							break;
						case 'x':
							output+="\\uFF58"; 
							break;
						case 'y':
							output+="\\uFF59"; 
							break;
						case '|':
							output+="\\uFF5C"; 
							break;
						case '~':
							output+="\\uFF5E"; 
							break;
						default:
							output+= buffer.charAt(i);
							break;
					}
				}

		}//end for loop

		return output;

	}


	private void seReportFinished()
	{
		if(m_reporting != PARAM_REPORTING_OFF)
		{
			System.out.println("----------------------------------------");
			System.out.println("i18nStringExtraction FINISHED.");
		}
	}


	private void seExit()
	{
		seReportFinished();

		System.exit(0);
	}


	protected int ctErrors()
	{
		return(m_collisionCount + m_nostringCount + m_badKeyCount);
	}


	public static int countErrors(String argv[])
	{
		i18nStringExtractionApp app = new i18nStringExtractionApp();
		app.getParameters(argv);
		
		System.out.println("i18nStringExtraction STARTING.");
		System.out.println("----------------------------------------");

		
		app.run();

		return(app.ctErrors());
	}


	public static void main(String argv[])
	{
		i18nStringExtractionApp app = new i18nStringExtractionApp();
		app.getParameters(argv);
		
		System.out.println("i18nStringExtraction STARTING.");
		System.out.println("----------------------------------------");

		
		app.run();

		System.exit(0);
	}


	//-------------------------
	//
	// Fields
	//
	//-------------------------


	private String						m_codeDir = "";
	private String						m_classesDir = "";
	private String						m_sourcesDir = "";
	private String						m_targetFile = "";
	private boolean						m_doSubDirs = true;
	private boolean						m_perPackage = false;
	private boolean						widelocale_out;

	private int							m_dirCount;
	private int							m_fileCount;
	private int							m_stringCount;
	private int							m_perCount;
	private int							m_perColCount;
	private int							m_perNoStringCount;
	private int							m_perBadKeyCount;
	protected int						m_nostringCount;
	protected int						m_badKeyCount;
	private StringList					m_fileList;
	private StringList					m_keyList = new StringList();
	private StringList					m_textList;
	private StringList					m_errorStrList;
	protected int						m_collisionCount;

	private PrintWriter 				m_ps;
	

	private String						m_ignoreList;
	private StringList					m_iList;
	private int							m_reporting;
	private boolean						m_selfTest;

	// parameter values

	private static final String PARAM_CodeDir            = "CodeDir";     
	private static final String PARAM_ClassesDir         = "ClassesDir";
	private static final String PARAM_SourcesDir         = "SourcesDir";
	private static final String PARAM_TargetFile         = "TargetFile";     
	private static final String PARAM_DoSubDirs          = "DoSubDirs";        
	private static final String PARAM_PerPackage         = "PerPackage";
	private static final String PARAM_WideLocaleOutput   = "WideLocaleOutput"; 
	private static final String PARAM_IgnoreList         = "IgnoreList";
	private static final String PARAM_Reporting          = "Reporting";
	private static final String PARAM_SelfTest           = "SelfTest";


	private static final int PARAM_REPORTING_OFF   = 1; 	// NO output
	private static final int PARAM_REPORTING_BRIEF = 2; 	// summary and errors only
	private static final int PARAM_REPORTING_ON    = 3; 	// log everything

	private static final String ERR_NOSTRING 	= "# Problem Value : "; 
	private static final String ERR_BADKEY 		= "# Bad Key        : ";      
	private static final String ERR_COLLISION 	= "# Collision A    : ";  
	private static final String ERR_COLLISION2 	= "# Collision B    : ";  
                            
	private static final String STR_NEWLINE = I18n.convertToNewlines("\n", false);
}
