/*
 * UserIo is the UserIoDirect variant whose directory and file creation go through
 * pvcs.io.file.PvcsFile and PvcsFileOutputStream instead of the direct classes. It reports
 * PvcsUserIo as its interface class. The ini, run, report and temp-file methods are inherited
 * unchanged from UserIoDirect.
 */
package pvcs.suite;

import pvcs.cmd.PvcsUserIo;

public class UserIo extends UserIoDirect implements PvcsUserIo
{
	//
	//  PvcsUserIo methods
	//
	
	static Class pvcsUserIoClass;

   public Class getInterfaceClass()
   {
      // The Class is looked up on the first call and cached in the static field, so later calls
      // skip Class.forName.
      return pvcsUserIoClass == null ? (pvcsUserIoClass = loadClass("pvcs.cmd.PvcsUserIo")) : pvcsUserIoClass;
   }

	public boolean mkdir(String directory)
	{
		pvcs.io.file.PvcsFile pFile = new pvcs.io.file.PvcsFile(directory);
		return pFile.mkdir();
	}

	public boolean mkdirs(String directory)
	{
		pvcs.io.file.PvcsFile pFile = new pvcs.io.file.PvcsFile(directory);
		boolean bResult = pFile.mkdirs();

		// The retry runs only when the first mkdirs failed on Windows; the path is converted with
		// MixedFilePath and tried once more.
		if (!bResult && pvcs.util.WhichOS.isWindows())
		{    // If it didn't work and it's Windows then try the other format as well
			String sNewPath = pvcs.util.MixedFilePath.convertToFilePath(directory);
			pFile = new pvcs.io.file.PvcsFile(sNewPath);
			bResult = pFile.mkdirs();
		}

		return bResult;
	}

	public void mkdir(String sPath, pvcs.io.file.FileAttributeFlags stPermissions) throws pvcs.exception.PvcsIoException, java.io.IOException
	{
		pvcs.io.file.PvcsFile pFile = new pvcs.io.file.PvcsFile(sPath);
		pFile.mkdir(stPermissions);
	}

   public void createFile(String filePath, byte[] fileBytes) throws java.io.IOException
   {
   	pvcs.io.file.PvcsFileOutputStream os = new pvcs.io.file.PvcsFileOutputStream(filePath);

      try
      {
   	   os.write(fileBytes);
      }
      finally
      {
		   // Runs even when write throws, so the stream is closed on every path after it is
		   // opened.
		   os.close();
      }
   }

   /**
    * Hides UserIoDirect.loadClass. A missing class becomes an unchecked NoClassDefFoundError, so
    * the inline lookups need no throws clause.
    */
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
