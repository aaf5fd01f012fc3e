/*
 * Converts SourceSafe archives into version-manager archives and imports them into a project
 * database, driven by command-line options or, when neither -sa nor -sr is given, by interactive
 * prompts. main parses options with parseCL, creates a fresh work directory and points user.dir at
 * it, and writes a vcs.cfg there. It then calls callConverter, which hands a "-p" (project) or
 * "-f" (file) argument string to the native cmain. doImport then runs ImportArchives through the
 * shared CmdProcessor, doShared handles entries listed in shared.log, and removeArchDir empties
 * the work directory. All state lives in static fields set by parseCL or the prompts, so these
 * steps must run in this order.
 */
package pvcs.vm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Properties;

import pvcs.cmd.CmdProcessor;
import pvcs.cmd.PcliFunction;
import pvcs.i18n.I18n;
import pvcs.io.file.PvcsFile;
import pvcs.util.VMVersion;

/**
 * Holds the whole run in static state; instances are created only to call the native cmain, which
 * is an instance method.
 */
public class ConvertVss {
	/**
	 * Set by -#; appends " -d" to each argument string passed to cmain and turns on the JDEBUG
	 * traces in doShared.
	 */
	static boolean verbose = false;
    /**
     * True when the whole SourceSafe database is converted (-sr$/ or menu choice 1); it keeps main
     * from stripping "$/" off SS_Target and makes doImport walk every entry of the work directory.
     */
    static boolean   entireDb = false;
    /**
     * Set once -sa or -sr has been accepted; it skips the prompts in callConverter and makes a
     * second -sa or -sr fall through to the unrecognized-command exit.
     */
    static boolean   ni = false;
    /**
     * sr and sa record whether a project (-sr, menu 1 or 2) or a single file (-sa, menu 3) is
     * converted; callConverter and doImport branch on sr and treat any other run as a file run.
     */
    static boolean   sr = false;  
    static boolean   sa = false;
    /**
     * pr, pp, lf and id record that -pr, -pp, -l and -id were given; parseCL uses them to reject a
     * repeat of the same option, and pp and id decide whether -pp and -id are added to each
     * command.
     */
    static boolean   pr = false;
    static boolean   pp = false;
    static boolean   lf = false;
    static boolean   id = false;
    /**
     * SourceSafe path to convert, given as $/...; main later strips the leading "$/" unless
     * entireDb is set, e.g. "$/Top/P" becomes "Top/P", which is the form doImport and doShared
     * work with.
     */
    static String   SS_Target = new String();
    /**
     * VM database path from -pr or the prompt; every ImportArchives and GetArchiveLocation command
     * carries it as -pr'<path>'.
     */
    static String VM_TargetDb = new String();
    /**
     * VM project; it is given a leading "/" when set from -pp or from the "y" prompt answer.
     */
    static String VM_TargetPj = new String();
    /**
     * Empty unless -l was given; passed to each cmain call as its log file name.
     */
    static String LogFile_Name = new String();
    /**
     * Text after -id, passed on to the commands as -id<value>.
     */
    static String UserId = new String();

    /**
     * Command processor obtained when the class loads and reused for every ImportArchives and
     * GetArchiveLocation call, including its context's output writer and m_function.
     */
    static CmdProcessor cmdProcessor = CmdProcessor.getCmdProcessor();
    /**
     * convERR.log in the work directory; errOut writes to it with auto-flush, so messages reach
     * the file even when System.exit follows.
     */
    static File errorLog;
    static PrintWriter errOut;

    // Lazily loaded class used as the resource context for I18n lookups
    static Class convertVssClass;

	static {
		// Loads the native library behind cmain; if it cannot be loaded, class initialization
		// fails with UnsatisfiedLinkError before main runs.
		System.loadLibrary("2pvcs");
	}
    
    /**
     * Runs the steps in order: parse options, create the work directory, redirect user.dir to it,
     * write vcs.cfg and open the error log, convert, import, handle shares, then clean up.
     */
    public static void main(String[] args) {
    	File archiveDir;
    	File logFile;
		int dirCount = 0;

		// Each I18n lookup passes this class, loading it on first use, together with a key and the
		// default text.
		System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_1", "Examplesoft Conversion Utility for SourceSafe  V\"{0}\"", VMVersion.Version)); //$NON-NLS-1$
	    System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_2", "Copyright 1997-2003 Samplecorp.  All rights reserved.\n")); //$NON-NLS-1$
		
        String dirName = new String();
    	// This is the live system property set; it is changed and written back below, so user.dir
    	// differs for the rest of the run.
    	Properties systemProps = System.getProperties();
    	String slash = "\\";
    	// The work directory base is <user.dir>\convArch, built from the user.dir in effect before
    	// it is redirected.
    	dirName = systemProps.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir")) + slash + "convArch"; //$NON-NLS-1$ //$NON-NLS-2$

        parseCL(args);
		// Only values set by parseCL exist at this point, so only -sa/-sr paths get their
		// backslashes turned into '/'.
		SS_Target = SS_Target.replace('\\', '/');
        archiveDir = new File(dirName);
		// Picks the first name that does not exist yet: convArch, then convArch0, convArch1 and so
		// on, so an earlier run's directory is never reused.
		while (archiveDir.exists()) {
		    archiveDir = new File (dirName + dirCount);
		    dirCount++;
		}
		archiveDir.mkdir();
		// Without -l the log file is placed in the work directory.
		if (LogFile_Name.equals("")) {
			logFile = new File(archiveDir.getPath(), "CovertVss.log");
			}
		else {
		    logFile = new File(LogFile_Name);
		}
		
		// From here on every user.dir lookup in this class, including the working directory handed
		// to cmain, resolves to the work directory, so vcs.cfg, convERR.log, shared.log and the
		// converted archives all live there.
		systemProps.put(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir"), archiveDir.getPath());
		System.setProperties(systemProps);
		
		// vcs.cfg in the work directory receives the settings lines below; its suffix line matches
		// the "-arc" ending that doImport and doShared look for.
		File temp = new File(System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir")) + slash + "vcs.cfg"); //$NON-NLS-1$ //$NON-NLS-2$
		errorLog = new File(System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir")) + slash + "convERR.log"); //$NON-NLS-1$ //$NON-NLS-2$
        try {
        	// If either file cannot be created, the trace is printed and the run continues.
        	errOut = new PrintWriter(new FileOutputStream(errorLog), true);
        	PrintWriter out = new PrintWriter(new FileOutputStream(temp), true);
        	out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_3", "ArchiveSuffix = +-arc")); //$NON-NLS-1$
        	out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_4", "QUIET")); //$NON-NLS-1$
        	out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_5", "NoWriteProtect")); //$NON-NLS-1$
        }
        catch (Exception e) {
        	e.printStackTrace();
        	}
		// The conversion's return value is not used here; only a failed import stops the run.
		callConverter();
		// E.g. "$/Top/P" becomes "Top/P"; in a whole-database run SS_Target is kept as it is.
		if (!entireDb)
			SS_Target = SS_Target.substring(2);
		// A nonzero import result is written to the error log and the console, and the process
		// then exits with status 0.
		int value = doImport();
    	if (value != 0) {
			errOut.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_6", "An error occured while importing archives to the VM database: {0}", VM_TargetDb)); //$NON-NLS-1$
			System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_7", "An error occured while importing archives to the VM database: {0}", VM_TargetDb)); //$NON-NLS-1$
			System.exit(0);
    	}
    	// File.length gives 0 for a missing file, so doShared runs only when shared.log exists in
    	// the work directory and is not empty.
    	temp = new File(System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir")) + slash + "shared.log"); //$NON-NLS-1$ //$NON-NLS-2$
    	if (temp.length() > 0)
    	    doShared();
    	// Removes everything in the work directory except the .log files.
    	removeArchDir(archiveDir);
    }
    
	/**
	 * Reads each argument once, from left to right; validation failures and -h exit with status 0,
	 * and an unknown argument exits with 1. Matching is case-sensitive and by prefix, so each
	 * value follows its option with no space, as in -prC:\db.
	 */
	public static void parseCL(String[] args) {
	    
	    for (int i=0; i < args.length; i++) {
		    // The verbose flag must match exactly and takes no value.
		    if (args[i].equals("-#")) { //$NON-NLS-1$
			    verbose = true;
			    continue;
		    }
		    
			// Checked before -sa, -sr and the rest, so any argument starting with -id is taken as
			// the user, e.g. -iduser:pw gives UserId "user:pw".
			if (args[i].startsWith("-id")) { //$NON-NLS-1$
				if (id) {
					System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_8", "You may only specify one user")); //$NON-NLS-1$
					System.exit(0);
				}
				UserId = args[i].substring(3);
				if (UserId.equals("")) {
					System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_10", "You must specify a user name with the -id option")); //$NON-NLS-1$
					System.exit(0);
				}

				id = true;
				continue;
			}
			// Accepted only while ni is false; a second -sa or -sr, or -sa after -sr, matches no
			// later test and ends in the unrecognized-command exit.
			if (args[i].startsWith("-sa") && !ni) { //$NON-NLS-1$
				SS_Target = args[i].substring(3);
				// The value must start with "$/".
				if (!SS_Target.startsWith("$/") || SS_Target.equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
					System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_11", "You must specify a valid source safe archive to convert with the -sa option")); //$NON-NLS-1$
					System.exit(0);
				}
				sa = true;
				ni = true;
				continue;
			}
			
			if (args[i].startsWith("-sr") && !ni) { //$NON-NLS-1$
				SS_Target = args[i].substring(3);
				if (!SS_Target.startsWith("$/") || SS_Target.equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
					System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_12", "You must specify a source safe project to convert with the -sr option")); //$NON-NLS-1$
					System.exit(0);
				}
				// A target of just "$/" means the whole database.
				if (SS_Target.equals("$/") || SS_Target.equals("$\\")) //$NON-NLS-1$ //$NON-NLS-2$
				    entireDb = true;
				sr = true;
				ni = true;
				continue;
			}
			
			if (args[i].startsWith("-pr")) { //$NON-NLS-1$
				if (pr) {
					System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_13", "You may only specify one VM database")); //$NON-NLS-1$
					System.exit(0);
				}
				VM_TargetDb = args[i].substring(3);
				if (VM_TargetDb.equals("")) { //$NON-NLS-1$
					System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_14", "You must specify a VM database with the -pr option")); //$NON-NLS-1$
					System.exit(0);
				}

				pr = true;
				continue;
			}
			
			if (args[i].startsWith("-pp")) { //$NON-NLS-1$
				if (pp) {
					System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_15", "You may only specify one VM project")); //$NON-NLS-1$
					System.exit(0);
				}
				VM_TargetPj = args[i].substring(3);
				
				// E.g. -ppProj and -pp/Proj both give "/Proj".
				if (!VM_TargetPj.startsWith("/")) //$NON-NLS-1$
					VM_TargetPj = "/" + VM_TargetPj; //$NON-NLS-1$
				
				if (VM_TargetPj.equals("")) { //$NON-NLS-1$
					System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_16", "You must specify a VM project with the -pp option")); //$NON-NLS-1$
					System.exit(0);
				}

				pp = true;
				continue;
			}
			
			// Any argument starting with -l is taken as the log file, e.g. -lconv.txt gives
			// "conv.txt".
			if (args[i].startsWith("-l")) { //$NON-NLS-1$
				if (lf) {
					System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_17", "You may only specify one logfile")); //$NON-NLS-1$
					System.exit(0);
				}
				LogFile_Name = args[i].substring(2);
				if (LogFile_Name.equals("")) { //$NON-NLS-1$
					System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_18", "You must specify a logfile with the -l option")); //$NON-NLS-1$
					System.exit(0);
				}

				lf = true;
				continue;
			}
			// Prints the usage text and exits with status 0.
			if (args[i].equals("-h")) { //$NON-NLS-1$
				System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_19", "VSS2PVCS - Converts Source Safe archives to Examplesoft archives")); //$NON-NLS-1$
				System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_20", "Options:")); //$NON-NLS-1$
				System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_21", "  -H                        Display this text then exit")); //$NON-NLS-1$
				System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_22", "  -PR<path>                 Specifiy the path of a VM project database to convert to")); //$NON-NLS-1$
				System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_23", "  -PP</VM project>          Specify a VM project to convert under")); //$NON-NLS-1$
				System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_24", "  -SR<$/SS project>         Convert a Source Safe project ($/ for entire database)")); //$NON-NLS-1$
				System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_25", "  -SA<$/SS archive>         Convert a Source Safe archive")); //$NON-NLS-1$
				System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_26", "  -ID<UserName[:password]>  VM user information")); //$NON-NLS-1$
				System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_27", "  -L< file>                  Specifies a logfile for conversion")); //$NON-NLS-1$
				System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_28", "  -#                        Verbose mode")); //$NON-NLS-1$
				System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_29", "If -SR or -SA is not specified, the program will run in interactive mode")); //$NON-NLS-1$
				System.exit(0);
			}
			
			// Reached by any argument that no branch above consumed.
			System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_30", "Unrecognized command: {0}", args[i])); //$NON-NLS-1$
            System.exit(1);
		}			
	}
    
    /**
     * Runs the native conversion into the work directory. Without -sa or -sr it prompts for the
     * missing database, an optional project and a menu choice, then returns cmain's result; with
     * either one it requires -pr and returns 0 whatever cmain returns.
     */
    public static int callConverter() {
        if (!ni) {
        	// Blank input, or input closed early, makes readLine return null. The calls on that
        	// result then throw, the catch below prints the trace, and the process exits with 1.
        	BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        	try {
        		// Prompts only for what the command line did not supply.
        		if (!pr) {
                    System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_33", "Enter the path to the VM database where the converted archives will be placed: ")); //$NON-NLS-1$
                    VM_TargetDb = in.readLine();
                    if (VM_TargetDb.equals("")) { //$NON-NLS-1$
						errOut.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_34", "You must specify a VM database")); //$NON-NLS-1$
                        System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_35", "You must specify a VM database")); //$NON-NLS-1$
                        System.exit(0);
                    }
         		}
                if (!pp) {
		            System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_36", "Do you want to specify a VM project where your archives will be stored? (y/n): ")); //$NON-NLS-1$
                    // Loops until the reply is exactly "y" or "n", reading again without
                    // reprinting the question; on "n" VM_TargetPj keeps the text "n" but pp stays
                    // false, so that value is never used.
                    while (true) {
                        VM_TargetPj = in.readLine();
                        if (VM_TargetPj.equals("y")) { //$NON-NLS-1$
		        	        pp = true;
							System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_37", "Enter the VM project where the converted archives will be placed: ")); //$NON-NLS-1$
                            VM_TargetPj = in.readLine();
							if (!VM_TargetPj.startsWith("/")) //$NON-NLS-1$
								VM_TargetPj = "/" + VM_TargetPj; //$NON-NLS-1$
		                    break;
                        }
                        // This exact reply prints a list of names and exits with status 1.
                        if (VM_TargetPj.equals("creditwherecreditisdue")) { //$NON-NLS-1$
	                        System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_38", "Source Safe converter team:")); //$NON-NLS-1$
        		            System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_39", "Alex Sample")); //$NON-NLS-1$
        		            System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_40", "Jordan Example")); //$NON-NLS-1$
        		            System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_41", "Taylor Placeholder")); //$NON-NLS-1$
		                    System.exit(1);
                        }

                        if (VM_TargetPj.equals("n")) //$NON-NLS-1$
		        	        break;
					}
            	}
            	// The menu repeats until a choice from 1 to 3 is entered; input that is not a
            	// number throws NumberFormatException, which the catch below turns into exit
            	// status 1.
            	while (true) {
            	    System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_42", "Choose an option:")); //$NON-NLS-1$
        		    System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_43", "1)  Convert entire VSS database")); //$NON-NLS-1$
        		    System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_44", "2)  Convert one VSS project")); //$NON-NLS-1$
		            System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_45", "3)  Convert one VSS file")); //$NON-NLS-1$

                    System.out.print("Choice: "); //$NON-NLS-1$
            	    switch (Integer.parseInt(in.readLine())) {
                	case 1:
                    	entireDb = true;
                    	sr = true;
                    	// Builds "-p $/ ", or "-p $/ -d" in verbose mode; SS_Target stays empty
                    	// for this choice.
                    	String arg = "-p ".concat("$/ "); //$NON-NLS-1$ //$NON-NLS-2$
                    	if (verbose) {
                    	    arg = arg.concat("-d");		 //$NON-NLS-1$
                    	}
                    	ConvertVss cvss = new ConvertVss();
						String dir = System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir"))  ; //$NON-NLS-1$
						// cmain receives the argument string as platform-default bytes, the work
						// directory and the log file name.
						return cvss.cmain(arg.getBytes(), dir, LogFile_Name);
                	case 2:
                    	sr = true;
		                System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_46", "Enter the complete source safe path of the project you wish to convert: ")); //$NON-NLS-1$
        		        SS_Target = in.readLine();
        		        // A project path that does not start with "$/" exits with status 1; the
        		        // file path entered for choice 3 is not checked.
        		        if (!SS_Target.startsWith("$/")) { //$NON-NLS-1$
	        	            System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_47", "The source safe path you specified was invalid.")); //$NON-NLS-1$
						    System.exit(1);
                        }
                        // E.g. "$/Top/P" gives "-p $/Top/P", or "-p $/Top/P -d" in verbose mode.
                        arg = "-p ".concat(SS_Target); //$NON-NLS-1$
            			dir = System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir"))  ; //$NON-NLS-1$
                        if (verbose) {
                    	    arg = arg.concat(" -d");		 //$NON-NLS-1$
                    	    }
                        cvss = new ConvertVss();
						return cvss.cmain(arg.getBytes(), dir, LogFile_Name);
                	case 3:
                    	sa = true;
						System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_48", "Enter the complete source safe path of the file you wish to convert: ")); //$NON-NLS-1$
        				SS_Target = in.readLine();
                    	// E.g. "$/Top/a.c" gives "-f $/Top/a.c".
                    	arg = "-f ".concat(SS_Target); //$NON-NLS-1$
            			dir = System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir"))  ; //$NON-NLS-1$
                        if (verbose) {
                    	    arg = arg.concat(" -d");		 //$NON-NLS-1$
                    	    }
                    	cvss = new ConvertVss();
						return cvss.cmain(arg.getBytes(), dir, LogFile_Name);
                	default:
						System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_49", "You must enter a number between 1 and 3.")); //$NON-NLS-1$
				    	continue;
            	    }
            	}
        	}
        	catch (Exception e) {
            	e.printStackTrace(); 
            	System.exit(1);
            	return 0;
            	}
        }

        // Reached only with -sa or -sr; a database is then required, and without one the process
        // exits with status 0.
        if (!pr) {
			errOut.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_31", "You must specify a VM database (use -pr switch)")); //$NON-NLS-1$
			System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_32", "You must specify a VM database (use -pr switch)")); //$NON-NLS-1$
			System.exit(0);
        }
        
        ConvertVss vss = new ConvertVss();
		// -sr converts a project with "-p" and -sa a single file with "-f"; the cmain result is
		// discarded and 0 is returned.
		if (sr) {
			String args = "-p ".concat(SS_Target); //$NON-NLS-1$
			String dir = System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir"))  ; //$NON-NLS-1$
		    if (verbose) {
	    	    args = args.concat(" -d");		 //$NON-NLS-1$
	    	    }
			vss.cmain(args.getBytes(), dir, LogFile_Name);
        }
        else {
			String args = "-f ".concat(SS_Target); //$NON-NLS-1$
			String dir = System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir"))  ; //$NON-NLS-1$
		    if (verbose) {
	    	    args = args.concat(" -d");		 //$NON-NLS-1$
	    	    }
			vss.cmain(args.getBytes(), dir, LogFile_Name);
        }
	return 0;
    }
    
    /**
     * Imports the converted archives with ImportArchives. Returns the result of the last command
     * run; a whole-database run returns the last failing result if any command failed.
     */
    public static int doImport() {
        PcliFunction func = null;
        int result = 0;
        new String();
        try {
            // Initializes the command layer once before any import; if the call throws, result
            // still holds 0, so that is the exit status used.
            result = cmdProcessor.pcliInit();
        }
        catch(Exception e) {
			System.out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_50", "An error occured while importing archives to the VM database.")); //$NON-NLS-1$
		    System.exit(result);
        }
        
        // A nonzero initialization result is logged and becomes the exit status.
        if (result != 0) { 
			errOut.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_51", "Archives couldn't be imported")); //$NON-NLS-1$
		    System.exit(result);
        }
        
        // Whole-database run: each subdirectory of the work directory is imported with -z, and
        // each top-level file ending in "-arc" without it; other entries, such as the logs and
        // vcs.cfg, are skipped.
        if (entireDb) {
        	// Deletes the two .scc files from the top of the work directory, when present, before
        	// it is listed.
        	File temp = new File(System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir")) + "/mssccprj.scc"); //$NON-NLS-1$ //$NON-NLS-2$
			if (temp.exists())
				temp.delete();
			temp = new File(System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir")) + "/vssver.scc"); //$NON-NLS-1$ //$NON-NLS-2$
			if (temp.exists())
				temp.delete();
        	File start = new File(System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir"))); //$NON-NLS-1$
        	String files[] = start.list();
        	// failed keeps the most recent nonzero result, so a failure is still reported when
        	// later imports succeed.
        	int failed = 0;
        	for (int i = 0; i < files.length; i++) {
        	    File file = new File(start, files[i]);
        	    if (file.isDirectory()) {
        	        if (pp) {
        	            if (id) {
        			 		// Values are wrapped in single quotes, e.g. -pr'C:\db' and '<work
        			 		// dir>\P'; the four branches differ only in whether -pp and -id are
        			 		// added.
        			 		result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-c", "-qw", "-pr" + "'" + VM_TargetDb + "'", "-pp" + "'" + VM_TargetPj + "'", "-id" + UserId, "-z", "'" + file.getPath() + "'"});//$NON-NLS-2$ //$NON-NLS-1$
							func = new PcliFunction();
                   			// Installs a new PcliFunction in the command context after the
                   			// command, so the next command runs with a new function object.
                   			cmdProcessor.getCmdContext().m_function = func;
        	            	}
						else {
							result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-c", "-qw", "-pr" + "'" + VM_TargetDb + "'", "-pp" + "'" + VM_TargetPj + "'", "-z", "'" + file.getPath() + "'"});//$NON-NLS-2$ //$NON-NLS-1$
							func = new PcliFunction();
                   			cmdProcessor.getCmdContext().m_function = func;
						}
					}
					else {
		        	    if (id) {
		        			 result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-c", "-qw", "-pr" + "'" + VM_TargetDb + "'", "-id" + UserId, "-z", "'" + file.getPath() + "'"});//$NON-NLS-2$ //$NON-NLS-1$
		        			func = new PcliFunction();
	                   		cmdProcessor.getCmdContext().m_function = func;
		                	}
		                else {
		            			result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-c", "-qw", "-pr" + "'" + VM_TargetDb + "'", "-z", "'" + file.getPath() + "'"});//$NON-NLS-2$ //$NON-NLS-1$
		                		func = new PcliFunction();
                   				cmdProcessor.getCmdContext().m_function = func;
				    	 	}
					  	}		
				    }
        	    else if (files[i].endsWith("-arc")) {
        	        if (pp) {
						if (id) {
							result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-qw", "-c", "-pr" + "'" + VM_TargetDb + "'", "-pp" + "'" + VM_TargetPj + "'", "-id" + UserId, "'" + file.getPath() + "'"});//$NON-NLS-2$ //$NON-NLS-1$
		               		func = new PcliFunction();
                   			cmdProcessor.getCmdContext().m_function = func;
			            	}
						else {
						    result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-qw", "-c", "-pr" + "'" + VM_TargetDb + "'", "-pp" + "'" + VM_TargetPj + "'", "'" + file.getPath() + "'"});//$NON-NLS-2$ //$NON-NLS-1$
		               		func = new PcliFunction();
                   			cmdProcessor.getCmdContext().m_function = func;
						}
					}
					else {
						if (id) {
				            result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-qw", "-c", "-pr" + "'" + VM_TargetDb + "'", "-id" + UserId, "'" + file.getPath() + "'"});//$NON-NLS-2$ //$NON-NLS-1$
				            func = new PcliFunction();
                   			cmdProcessor.getCmdContext().m_function = func;
        	                }
        	            else {
				            result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-qw", "-c", "-pr" + "'" + VM_TargetDb + "'", "'" + file.getPath() + "'"});//$NON-NLS-2$ //$NON-NLS-1$
				            func = new PcliFunction();
                   			cmdProcessor.getCmdContext().m_function = func;
        	            }
        	        }
        	    }
        	    // For skipped entries, result still holds the previous command's value, so that
        	    // value is simply recorded again.
        	    if (result != 0)
        	        failed = result;
        	}
        	if (failed != 0)
        	    result = failed;
        }
        else if (pp) {
            // Project run with a VM project: the converted tree <work dir>\<SS_Target> is imported
            // with -z, e.g. <work dir>\Top/P for "Top/P".
            if (sr) {
	            if (id)	{
				   	result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-qw", "-c", "-pr" + "'" + VM_TargetDb + "'", "-pp" + "'" + VM_TargetPj + "'", "-id" + UserId, "-z", "'" + System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir")) + "\\" + SS_Target + "'"});//$NON-NLS-2$ //$NON-NLS-1$
					func = new PcliFunction();
                   	cmdProcessor.getCmdContext().m_function = func;
            	    }
					else {
						result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-qw", "-c", "-pr" + "'" + VM_TargetDb + "'", "-pp" + "'" + VM_TargetPj + "'", "-z", "'" + System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir")) + "\\" + SS_Target + "'"});//$NON-NLS-2$ //$NON-NLS-1$
						func = new PcliFunction();
                   		cmdProcessor.getCmdContext().m_function = func;
					}
				}
	    	else {
	    	    String archFile;
	    	    // File run: the archive name is the last path segment plus "-arc", e.g. "Top/a.c"
	    	    // gives "a.c-arc", passed to the command without a directory.
	    	    if (SS_Target.lastIndexOf("/") != -1)	    	//$NON-NLS-1$
	    	    	archFile = SS_Target.substring(SS_Target.lastIndexOf("/") + 1);
		    	else if (SS_Target.lastIndexOf("\\") != -1)   	//$NON-NLS-1$
	    	    	archFile = SS_Target.substring(SS_Target.lastIndexOf("\\") + 1);	    	   
	    	    else 
	    	        archFile = SS_Target;
    		    archFile = archFile + "-arc"; //$NON-NLS-1$
	    	    if (id) {
		        	result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-qw", "-c", "-pr" + "'" + VM_TargetDb + "'", "-pp" + "'" + VM_TargetPj + "'", "-id" + UserId, "'" + archFile + "'"});//$NON-NLS-2$ //$NON-NLS-1$
	                func = new PcliFunction();
                   	cmdProcessor.getCmdContext().m_function = func;
	    	       }
	    	    else {
	    	        result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-qw", "-c", "-pr" + "'" + VM_TargetDb + "'", "-pp" + "'" + VM_TargetPj + "'", "'" + archFile + "'"});//$NON-NLS-2$ //$NON-NLS-1$
	                func = new PcliFunction();
                   	cmdProcessor.getCmdContext().m_function = func;
	    	    }
	    	}
	    	}
	    else {
			// No VM project: the same imports as the branch above, without -pp.
			if (sr) {
		 		if (id) {
					// Same -z import as the other project imports, with the user id added.
					result = cmdProcessor.runCmds(new String[]{"ImportArchives","-qw","-c", "-pr" + "'" + VM_TargetDb + "'", "-id" + UserId, "-z", "'" + System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir")) + "\\" + SS_Target + "'"});//$NON-NLS-2$ //$NON-NLS-1$
	                func = new PcliFunction();
                   	cmdProcessor.getCmdContext().m_function = func;
					}
	    	    else {
					result = cmdProcessor.runCmds(new String[]{"ImportArchives","-qw","-c", "-pr" + "'" + VM_TargetDb + "'", "-z", "'" + System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir")) + "\\" + SS_Target + "'"});//$NON-NLS-2$ //$NON-NLS-1$
	    	    }
	    	}
	    	else {
	    	    String archFile;
	    	    if (SS_Target.lastIndexOf("/") != -1)	    	//$NON-NLS-1$
	    	    	archFile = SS_Target.substring(SS_Target.lastIndexOf("/") + 1);
				else if (SS_Target.lastIndexOf("\\") != -1)   	//$NON-NLS-1$
	    	    	archFile = SS_Target.substring(SS_Target.lastIndexOf("\\") + 1);	    	   
	    	    else {
	    	        archFile = SS_Target;
	    	    }
    			archFile = archFile + "-arc"; //$NON-NLS-1$
	    	    if (id) {
					result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-qw", "-c", "-pr" + "'" + VM_TargetDb + "'", "-id" + UserId, "'" + archFile + "'"});//$NON-NLS-2$ //$NON-NLS-1$
	                func = new PcliFunction();
                   	cmdProcessor.getCmdContext().m_function = func;
	    	       }
	    	    else {
	    	        result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-qw", "-c", "-pr" + "'" + VM_TargetDb + "'", "'" + archFile + "'"});//$NON-NLS-2$ //$NON-NLS-1$
	                func = new PcliFunction();
                   	cmdProcessor.getCmdContext().m_function = func;
	    	    }

	        }
	    }
	    return result;
	    }
	    
	    
	/**
	 * Imports the files recorded in shared.log into each share's project path. For each line it
	 * asks GetArchiveLocation for the database's archive location and builds the expected archive
	 * path. If that archive does not exist yet, it first converts the file with cmain, and then it
	 * runs ImportArchives with -pp set to the shared location.
	 */
	public static void doShared() {
		int line_num = 0;
		BufferedReader in;
		PcliFunction func = null;
		File temp = new File(System.getProperty(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "USER_DIR", "user.dir")) + "\\shared.log"); //$NON-NLS-1$
		String line = new String();
		String sharingPath = new String();
		String newPath = new String();
		String archFile = new String();
		String slash = "\\"; //$NON-NLS-1$
		String altSlash = "/"; //$NON-NLS-1$
		int result = 0;
		// Initializes the command layer again; a nonzero result is logged and becomes the exit
		// status.
		result = cmdProcessor.pcliInit();
		if (result != 0) {
			errOut.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_52", "Archives couldn't be imported")); //$NON-NLS-1$
			System.exit(result);
		}
		
		try {
			in = new BufferedReader(new FileReader(temp));
			// Each line names a shared SourceSafe file and the location it is shared to
			while (in.ready()) {
				line = in.readLine();
				// A null line is skipped.
				if (line != null) {
				
				    if (verbose) {
				System.out.println("JDEBUG - Share Log =" + temp); //$NON-NLS-1$
				errOut.println("JDEBUG - Share Log =" + temp); //$NON-NLS-1$
				System.out.println("JDEBUG - Line read =" + line); //$NON-NLS-1$
				errOut.println("JDEBUG - Line read =" + line); //$NON-NLS-1$
				    }
					
				    // Drops everything from the first ">" onward.
				    if (line.indexOf(">") != -1)		 //$NON-NLS-1$
				    	line = line.substring(0, line.indexOf(">")); //$NON-NLS-1$
					// The source path is the text before the first quote, minus the character just
					// before it, e.g. "$/P/a.c" from "$/P/a.c '..."; its last segment plus "-arc"
					// gives archFile "/a.c-arc", keeping the leading slash.
					sharingPath = line.substring(0, line.indexOf("'") - 1); //$NON-NLS-1$
					sharingPath = sharingPath.replace('\\', '/');
					archFile = sharingPath.substring(sharingPath.lastIndexOf("/")) + "-arc"; //$NON-NLS-1$ //$NON-NLS-2$
					
					if (verbose) {
				System.out.println("JDEBUG - filename =" + archFile); //$NON-NLS-1$
				errOut.println("JDEBUG - filename =" + archFile); //$NON-NLS-1$
					    }
					
					// The destination is the text starting four characters past the last quote,
					// with one trailing space removed; appending archFile and turning '/' into '\'
					// gives e.g. "Q\a.c-arc" for "Q".
					newPath = line.substring(line.lastIndexOf("'") + 4); //$NON-NLS-1$
		    		if (newPath.endsWith(" ")) //$NON-NLS-1$
		    			newPath = newPath.substring(0, newPath.length() -1);
					newPath = newPath + archFile; //$NON-NLS-1$
					newPath = newPath.replace('/', '\\');
					File sharedFile = null;
					
					// Command output goes into a StringWriter, so the trimmed text printed by
					// GetArchiveLocation becomes the archive location; the writer is reset to null
					// and a new PcliFunction is installed right after.
					StringWriter innerOut = new StringWriter();
					PrintWriter writer =  new PrintWriter(innerOut);
					cmdProcessor.getCmdContext().setOut(writer);
					ArrayList list = new ArrayList();
					list.add("GetArchiveLocation"); //$NON-NLS-1$
				 	list.add("-pr" + "'" + VM_TargetDb + "'"); //$NON-NLS-1$
					if (pp)
					    list.add("-pp" + "'" + VM_TargetPj + "'"); //$NON-NLS-1$
					if (id)
						list.add("-id" + UserId);		 //$NON-NLS-1$
			 		String[] command = new String[list.size()];
			 		result = cmdProcessor.runCmds((String[])list.toArray(command));
			 		String pathToFile = innerOut.toString().trim();						
					// The expected archive is <location>\<newPath>.
					sharedFile = new PvcsFile(pathToFile + slash + newPath);
					cmdProcessor.getCmdContext().setOut(null);
                   			cmdProcessor.getCmdContext().m_function = new PcliFunction();
					
					if (verbose) {
				System.out.println("JDEBUG - Archive Location =" + pathToFile); //$NON-NLS-1$
				errOut.println("JDEBUG - Archive Location =" + pathToFile); //$NON-NLS-1$
				System.out.println("JDEBUG - SharedFile  =" + sharedFile); //$NON-NLS-1$
				errOut.println("JDEBUG - SharedFile  =" + sharedFile); //$NON-NLS-1$
					    }
					
					// The archive already exists, so it is imported directly into the share's
					// project path.
					if (sharedFile.exists()) {
						// The project path runs from the source path's second character to its
						// last "/", e.g. "$/Top/P/a.c" gives "/Top/P". When SS_Target has a "/"
						// after its first character and this is not a whole-database run, the path
						// is cut to start at the last occurrence of SS_Target's last segment, e.g.
						// "/P" for "Top/P". With -pp the VM project goes in front, e.g. "/Proj/P".
						String spath = line.substring(1, line.indexOf("'") -1); //$NON-NLS-1$
			        	spath = spath.replace('\\', '/');
						spath = spath.substring(0, spath.lastIndexOf("/")); //$NON-NLS-1$
						if (SS_Target.indexOf("/") > 0 && !entireDb) //$NON-NLS-1$
			        		spath = spath.substring(spath.lastIndexOf(SS_Target.substring(SS_Target.lastIndexOf("/")))); //$NON-NLS-1$
						if (pp)
							spath = VM_TargetPj + spath; //$NON-NLS-1$
		        		String pathFixed = sharedFile.getPath();
		        		pathFixed = pathFixed.replace('/', '\\');
						sharedFile = new PvcsFile(pathFixed);
						if (id) {
							result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-qw", "-pr" + "'" + VM_TargetDb + "'", "-pp" + "'" + spath + "'", "-id" + UserId, "'" + sharedFile.getPath() + "'"});//$NON-NLS-2$ //$NON-NLS-1$
		               		func = new PcliFunction();
                   			cmdProcessor.getCmdContext().m_function = func;
							}
						else {
							result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-qw", "-pr" + "'" + VM_TargetDb + "'", "-pp" + "'" + spath + "'", "'" + sharedFile.getPath() + "'"});//$NON-NLS-2$ //$NON-NLS-1$
		               		func = new PcliFunction();
                   			cmdProcessor.getCmdContext().m_function = func;
						}
					}
					else {
						// The archive is missing: this branch creates its directory and a vcs.cfg
						// there, converts the file with cmain into that directory, then imports it
						// as in the branch above.
						String path = sharedFile.getPath().substring(0, sharedFile.getPath().lastIndexOf("\\")); //$NON-NLS-1$
						File pathFile = new PvcsFile(path);
						if (!pathFile.exists()) {
							pathFile.mkdirs();
							}
						
						PvcsFile cfg = new PvcsFile(path + "\\vcs.cfg"); //$NON-NLS-1$
						// This vcs.cfg gets the suffix and QUIET lines but not NoWriteProtect.
						PrintWriter out = new PrintWriter(new FileOutputStream(cfg), true);
						out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_53", "ArchiveSuffix = +-arc")); //$NON-NLS-1$
			        	out.println(I18n.getStr(convertVssClass == null ? (convertVssClass = loadClass("pvcs.vm.ConvertVss")) : convertVssClass, "CONVVSS_54", "QUIET")); //$NON-NLS-1$
			        	// Removes the four-character "-arc" and rebuilds a SourceSafe path, e.g.
			        	// "Q\a.c-arc" gives "$/Q/a.c".
			        	String convPath = newPath.substring(0, newPath.length() - 4);
						convPath = "$/" + convPath; //$NON-NLS-1$
						convPath = convPath.replace('\\', '/');
			        	String arg = "-f ".concat(convPath); //$NON-NLS-1$
						if (verbose) {
		 			   	    arg = arg.concat(" -d");		 //$NON-NLS-1$
						    }
						ConvertVss cvss = new ConvertVss();
						// The cmain result is not checked; the import below runs in either case.
						cvss.cmain(arg.getBytes(), path, LogFile_Name);
			        	String spath = line.substring(1, line.indexOf("'") -1); //$NON-NLS-1$
			        	spath = spath.replace('\\', '/');
						spath = spath.substring(0, spath.lastIndexOf("/")); //$NON-NLS-1$
						if (SS_Target.indexOf("/") > 0 && !entireDb) //$NON-NLS-1$
		        			spath = spath.substring(spath.lastIndexOf(SS_Target.substring(SS_Target.lastIndexOf("/")))); //$NON-NLS-1$
						if (pp)
						    spath = VM_TargetPj + spath; //$NON-NLS-1$
		        		String pathFixed = sharedFile.getPath();
		        		pathFixed = pathFixed.replace('/', '\\');
						sharedFile = new PvcsFile(pathFixed);
						if (verbose) {
					System.out.println("JDEBUG - PathFixed =" + pathFixed); //$NON-NLS-1$
					errOut.println("JDEBUG - PathFixed =" + pathFixed); //$NON-NLS-1$
					System.out.println("JDEBUG - SharedFile =" + sharedFile); //$NON-NLS-1$
					errOut.println("JDEBUG - SharedFile =" + sharedFile); //$NON-NLS-1$
					System.out.println("JDEBUG - SPATH =" + spath); //$NON-NLS-1$
					errOut.println("JDEBUG - SPATH =" + spath); //$NON-NLS-1$
					System.out.println("JDEBUG - SharedFile.getPath =" + sharedFile.getPath()); //$NON-NLS-1$
					errOut.println("JDEBUG - SharedFile.getPath =" + sharedFile.getPath()); //$NON-NLS-1$
					    }
						if (id) {
							result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-qw", "-pr" + "'" + VM_TargetDb + "'", "-pp" + "'" + spath + "'", "-id" + UserId, "'" + sharedFile.getPath() + "'"});//$NON-NLS-2$ //$NON-NLS-1$
		               		func = new PcliFunction();
                   			cmdProcessor.getCmdContext().m_function = func;
		                	}
						else {
							result = cmdProcessor.runCmds(new String[]{"ImportArchives", "-pr" + "'" + VM_TargetDb + "'", "-pp" + "'" + spath + "'", "'" + sharedFile.getPath() + "'"});//$NON-NLS-2$ //$NON-NLS-1$
		               		func = new PcliFunction();
                   			cmdProcessor.getCmdContext().m_function = func;
						}
					}
				}				
			}
		}
		catch (Exception e) {
			// Any exception, such as a line with no quote, prints its trace and ends the
			// processing of all remaining lines.
			e.printStackTrace();
		}


	}

    /**
     * Deletes the contents of dir recursively and keeps every file whose name ends in ".log", at
     * any depth. dir itself is not deleted, and a subdirectory holding a kept log stays, because
     * File.delete fails on a non-empty directory.
     */
    public static void removeArchDir(File dir) {
        File del;
        String[] files = dir.list();
        if (files.length > 0) {
            for (int i = 0;  i < files.length; i++) {
                if (!files[i].endsWith(".log")) {
                    // Paths are joined with a backslash.
                    del = new File(dir.getPath() + "\\" + files[i]); //$NON-NLS-1$
                    if (del.isDirectory()) {
                        if (del.list().length > 0) {
                            removeArchDir(del);
                            del.delete();
						}
                        else {
                            del.delete();
							}
					}
                    else {
                        del.delete();
					}
				}
			}
		}
	}

	/**
	 * Class lookup used by the I18n calls; a missing class is rethrown as NoClassDefFoundError.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public native int cmain(final byte args[], final String workDir, final String logFileName);	
}
