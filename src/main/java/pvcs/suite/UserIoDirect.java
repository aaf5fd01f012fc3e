/*
 * UserIoDirect carries out the PvcsUserIoDirect operations in the current process. It creates
 * directories and files with PvcsFileDirect and FileOutputStream, reads and saves the IslvIni
 * settings, runs the registered RunCmd, and delegates reports and temp-file cleanup. No instance
 * state is kept. Only the interface Class is cached in a static field, on the first call to
 * getInterfaceClass.
 */
package pvcs.suite;

public class UserIoDirect extends pvcs.system.SystemInterfaceAdapter implements pvcs.cmd.PvcsUserIoDirect
{
	static Class pvcsUserIoDirectClass;

   public Class getInterfaceClass()
   {
      // This is filled lazily on the first call. Two threads racing here would both call
      // Class.forName and store the same Class.
      return pvcsUserIoDirectClass == null ? (pvcsUserIoDirectClass = loadClass("pvcs.cmd.PvcsUserIoDirect")) : pvcsUserIoDirectClass;
   }

	public boolean mkdir(String directory)
	{
		pvcs.io.file.PvcsFileDirect pFile = new pvcs.io.file.PvcsFileDirect(directory);
		return pFile.mkdir();
	}

	public boolean mkdirs(String directory)
	{
		pvcs.io.file.PvcsFileDirect pFile = new pvcs.io.file.PvcsFileDirect(directory);
		boolean bResult = pFile.mkdirs();

		// The second attempt happens only when the first mkdirs returned false and the OS is
		// Windows. The same request is then retried with the path as converted by
		// MixedFilePath.convertToFilePath, and that result is returned.
		if (!bResult && pvcs.util.WhichOS.isWindows())
		{    // If it didn't work and it's Windows then try the other format as well
			String sNewPath = pvcs.util.MixedFilePath.convertToFilePath(directory);
			pFile = new pvcs.io.file.PvcsFileDirect(sNewPath);
			bResult = pFile.mkdirs();
		}

		return bResult;
	}

	public void mkdir(String sPath, pvcs.io.file.FileAttributeFlags stPermissions) throws pvcs.exception.PvcsIoException, java.io.IOException
	{
		pvcs.io.file.PvcsFileDirect pFile = new pvcs.io.file.PvcsFileDirect(sPath);
		pFile.mkdir(stPermissions);
	}

   public void createFile(String filePath, byte[] fileBytes) throws java.io.IOException
   {
   	// The stream is opened before the try. If the constructor throws, there is nothing to close
   	// and the IOException propagates.
   	java.io.FileOutputStream os = new java.io.FileOutputStream(filePath);

      try
      {
   	   os.write(fileBytes);
      }
      finally
      {
		   os.close();
      }
   }

	public pvcs.util.IslvIni getIslvIni()
	{
		// Each call builds a new IslvIni; nothing is cached between calls.
		return new pvcs.util.IslvIni();
	}

	public void saveIslvIni(pvcs.util.IslvIni iniFile)
	{
		// Only the PVCSGUI_6.5 section is taken from the given ini. Other sections in it are not
		// copied into the object that gets saved.
		pvcs.util.IniFile.Section updateSection = iniFile.getSection("PVCSGUI_6.5");

		// we only want the values in "[PVCSGUI_6.5]";
		pvcs.util.IslvIni iniFileToSave = new pvcs.util.IslvIni();
		iniFileToSave.replaceSection("PVCSGUI_6.5", updateSection);
		iniFileToSave.save();
	}

	public Object run(pvcs.cmd.RunCmdOptions options, pvcs.cmd.PvcsSelectionSet setSelect) throws pvcs.exception.PvcsWrappedException, pvcs.cmd.PvcsCmdArgRequiredException, pvcs.exception.PvcsInstantiationException, pvcs.cmd.PvcsCommandNotFoundException, pvcs.exception.PvcsMethodInvocationException, java.lang.reflect.InvocationTargetException, pvcs.exception.PvcsMethodInvocationException, pvcs.cmd.PvcsCmdInvalidFlagException, pvcs.cmd.PvcsCmdUnnecessaryArgException, pvcs.cmd.PvcsCmdArgMissingException, pvcs.cmd.PvcsCmdBadArgException, pvcs.cmd.PvcsCmdCancelledException, pvcs.cmd.PvcsCmdCantReadArgFile
	{
		pvcs.cmd.PvcsCmd pCmd = pvcs.cmd.PcliCmdSet.getCmdSet().getCmd(pvcs.cmd.RunCmd.CMD_NAME);

		// A missing run command in the PCLI command set is reported as
		// PvcsCommandNotFoundException rather than returning null.
		if (pCmd == null)
		{
			throw new pvcs.cmd.PvcsCommandNotFoundException(pvcs.cmd.RunCmd.CMD_NAME);
		}
		else
		{
			// The command registered under RunCmd.CMD_NAME is cast to RunCmd. A different type
			// registered there would throw ClassCastException.
			return ((pvcs.cmd.RunCmd)pCmd).run(options, setSelect);
		}
	}

	public void makeReport(String sFilePath, String sFormatPath, java.util.Properties props) throws pvcs.exception.PvcsFileSystemNoSuchFileException, java.io.IOException
	{
		pvcs.util.MakeReport.makeReport(sFilePath, sFormatPath, props);
	}

	public void delTempFiles(pvcs.cmd.TempFileSweeper sweeper)
	{
		// The cleanup itself is done by the sweeper's runComplete.
		sweeper.runComplete();
	}

   static Class loadClass(String sClassName)
   {
      try
      {
         return (Class.forName(sClassName));
      }
      catch(ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
