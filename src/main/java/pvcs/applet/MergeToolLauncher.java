/*
 * Starts an external merge or compare tool as a child process, driven by a MergeToolOptions
 * instance. launch chooses a path by operating system. On Unix it passes the options straight to a
 * launcher script in the executable directory as seven arguments. Elsewhere it first writes a
 * key=value configuration file to the temp directory, then passes only that file's quoted path,
 * plus two flags, to the merge executable. The file is written inside a JVMEnvironment secure
 * section, and every executable path is built from the default environment's executable directory.
 */
package pvcs.applet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMSecureContext;
import pvcs.applet.util.WhichOS;
import pvcs.util.MixedFilePath;
import pvcs.util.UniqueFiles;

public class MergeToolLauncher
{
	/**
	 * Passed as the first option after the executable on non-Unix systems, ahead of the splash
	 * flag and the config path.
	 */
	private static String FLAG = "-36C0B01C803111d4A52700C04F794627";
	private static String NOSPLASH_FLAG = "-nosplash";
	private static String PVCSMERGE_EXECUTABLE = "pvcsmerge.exe";
	private static String DIFF_EXECUTABLE = "diff.exe";
	private static String UNIX_LAUNCHER = "merge_exec";
	private static String MERGE_KEY = "merge";
	private static String DIFF_KEY = "diff";

 	public static Process launch(final MergeToolOptions options)
 		throws IOException
    {
 		JVMEnvironment   localJVMEnvironment = JVMEnvironmentAccessor.getDefaultEnv();
 		String           configPath         = null;
 		String[]         commandLine        = null;

 		if(WhichOS.isUnix()) {
 			commandLine = getUnixCommandLine(options);
 		}
 		else {
 			configPath = createConfigFile(options);
 			commandLine = getCommandLine(configPath);
 		}

        return localJVMEnvironment.exec(commandLine);
 	}

 	private static String getPvcsMergePath()
    {
        JVMEnvironment    localJVMEnvironment  = JVMEnvironmentAccessor.getDefaultEnv();

 		// The executable directory is concatenated with no separator added, so getExecutableDir
 		// must already end with one.
 		return localJVMEnvironment.getExecutableDir()+PVCSMERGE_EXECUTABLE;
 	}

 	private static String getDiffPath()
    {
        JVMEnvironment    localJVMEnvironment  = JVMEnvironmentAccessor.getDefaultEnv();

 		return localJVMEnvironment.getExecutableDir()+DIFF_EXECUTABLE;
 	}

 	private static String[] getCommandLine(String configPath)
    {
 		// The config path is wrapped in literal double quotes, which keeps a path containing
 		// spaces together when the command is parsed.
 		return new String[] {getPvcsMergePath(),
 			                 FLAG,
 			                 NOSPLASH_FLAG,
 			                 '\"'+configPath+'\"',
 			                };
 	}

 	private static String[] getUnixCommandLine(final MergeToolOptions options)
 	{
 		String[]    commandLine           = null;
 		Vector      localVector           = new Vector();
        JVMEnvironment    localJVMEnvironment  = JVMEnvironmentAccessor.getDefaultEnv();
        Vector   derivativeFiles = options.getDerivativeFiles();
        Vector   derivativeLabels = options.getDerivativeLabels();
        int      index = 0;

        // Seven fixed slots, in this order: launcher path, merge or diff key, target, ancestor
        // file, first derivative file, ancestor label, first derivative label. Only the first
        // derivative is passed, and both derivative vectors must hold at least one element or
        // elementAt(0) throws.
        commandLine = new String[7];
        commandLine[index++] = new StringBuffer().append(localJVMEnvironment.getExecutableDir()).append(UNIX_LAUNCHER).toString();
        commandLine[index++] = options.isMerge() ? MERGE_KEY : DIFF_KEY;

        // Without a target, the placeholder NO_TARGET keeps every later argument in its fixed
        // position.
        commandLine[index++]=(options.getTarget() != null) ? options.getTarget() : "NO_TARGET";

        commandLine[index++]=options.getAncestorFile();

        commandLine[index++]=(String)derivativeFiles.elementAt(0);;

        commandLine[index++]=options.getAncestorLabel();

        // A null first label falls back to the first derivative file name, so files [b.c] with
        // labels [null] sends b.c twice.
        commandLine[index]=(derivativeLabels.elementAt(0) != null) ? (String)derivativeLabels.elementAt(0) : (String)derivativeFiles.elementAt(0);;

        return commandLine;
 	}

 	/**
 	 * Writes the file inside a secure section and returns its absolute path, or null if the secure
 	 * section throws.
 	 */
 	private static String createConfigFile(final MergeToolOptions options)
    {
		JVMEnvironment    localJVMEnvironment  = JVMEnvironmentAccessor.getDefaultEnv();
        final String execPath = localJVMEnvironment.getExecutableDir();

        JVMSecureContext localJVMSecureContext = new JVMSecureContext() {
            public Object doSecureSection() throws IOException {
 				// Picks a unique .tmp name in the applet temp directory; any existing file with
 				// that name is deleted before writing.
 				String    tempDir   = AppletEnvironment.getTempDir();
 				String    tempPath     = new File(tempDir,
 					                             UniqueFiles.uniqueName(tempDir,"",".tmp")).getAbsolutePath();
 			    File file = null;

 			   try
 				{
 					file = new File(tempPath);
 					if (file.exists()) {
 						file.delete();
 					}
 					FileOutputStream    localFileOutputStream = new FileOutputStream(file);
 					OutputStreamWriter  localWriter           = new OutputStreamWriter(localFileOutputStream);

     			   //merge params
     			   String      autoMerge = (options.isMerge()) ? "ON" : "OFF";
    			   // The mode sets three values. Merge gives AUTOMERGE ON, SHOWTARGET ON and
    			   // INTERACTIVE ALWAYS; compare gives OFF, OFF and BROWSE.
    			   String      targetInCompare = (options.isMerge()) ? "ON" : "OFF";
    			   String      interactive =  (options.isMerge()) ? "ALWAYS" : "BROWSE";

     			   // Every entry is a KEY=value line ending in CR LF, and file and path values are
     			   // wrapped in double quotes.
     			   write(localWriter,"AUTOMERGE="+autoMerge+"\r\n");
     			   write(localWriter,"ANCESTOR=\""+options.getAncestorFile()+"\",\""+options.getAncestorLabel()+"\"\r\n");
     			   Vector   derivativeFiles = options.getDerivativeFiles();
     			   Vector   derivativeLabels = options.getDerivativeLabels();
     			   StringBuffer derivStrBuf = new StringBuffer();
     			   derivStrBuf.append("DERIVATIVES=");

     				// Each derivative becomes a quoted file,label pair closed by a semicolon, so
     				// files [a,b] with labels [x,y] give DERIVATIVES="a","x";"b","y";. The labels
     				// vector needs at least as many elements as the files vector.
     				for (int i = 0; i < derivativeFiles.size(); i++)
                    {
                        derivStrBuf.append("\"");
     					derivStrBuf.append(derivativeFiles.elementAt(i));
     					derivStrBuf.append("\",\"");
     					derivStrBuf.append(derivativeLabels.elementAt(i));
     					derivStrBuf.append("\";");
     				}
     				derivStrBuf.append("\r\n");
     				write(localWriter,derivStrBuf.toString());

                    write(localWriter,"INCLUDEFRAMEANCESTOR=ON\r\n");
                    write(localWriter,"INCLUDEFRAMECONSOLIDATED=OFF\r\n");
                    write(localWriter,"SHOWANCESTOR=OFF\r\n");
                    write(localWriter,"SHOWCONSOLIDATED=OFF\r\n");
                    write(localWriter,"SHOWTARGET="+targetInCompare+"\r\n");
                    // Matches the number of pairs written above, since both come from
                    // derivativeFiles.size().
                    write(localWriter,"NUMBERDERIVATIVES="+derivativeFiles.size()+"\r\n");
                    write(localWriter,"INTERACTIVE="+interactive+"\r\n");
                    String bmp = MixedFilePath.addLeaf(execPath, "MergeSplash256.bmp");
                    write(localWriter,"SplashScreenBitmap=\""+bmp+"\"\r\n");

                    String hlp = MixedFilePath.addLeaf (execPath, "pvcsmerge.hlp");
                    write (localWriter, "MergeHelp=\"" + hlp+"\"\r\n");
                   //target
                    if (options.isMerge())
                        write(localWriter,"TARGET=\""+options.getTarget()+"\",\""+"Target"+"\"\r\n");

                    write(localWriter,"DiffExecutable=\""+getDiffPath()+"\"\r\n");
                    write(localWriter,"TempDir=\""+tempDir+"\"\r\n");

 				   // IGNOREBLANKS is written only in compare mode, just as TARGET is written only
 				   // in merge mode, so each file carries only the keys for its mode.
 				   if (!options.isMerge()) {
 					   if(options.ignoreWhiteSpace())
 					       write(localWriter,"IGNOREBLANKS=ALL\r\n");
 					   else
 					       write(localWriter,"IGNOREBLANKS=NONE\r\n");
 				   }


 					//close streams
 			        localWriter.close();
 					localFileOutputStream.close();
 				}
 				catch (IOException ex)
 				{
 					// A write failure is only printed, and the path is still returned even though
 					// the file may be incomplete.
 					ex.printStackTrace();
 				}

 				return file.getAbsolutePath();
 			}

        };

        String outputPath = null;

        try {
            // The result is cast to String to match the path that doSecureSection returns; any
            // exception leaves outputPath null.
            outputPath = (String) localJVMEnvironment.secureSection(
                localJVMSecureContext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return outputPath;
 	}

 	/**
 	 * Writes the line one char at a time. The writer was built without a charset, so it encodes
 	 * with the platform default.
 	 */
 	private static void write(OutputStreamWriter writer, final String line)
 		throws IOException
    {
 		for(int i = 0; i < line.length(); i++)
        {
 			writer.write(line.charAt(i));
 		}
 	}

}
