package pvcs.vm.param;

import pvcs.exception.FsApiException;
import pvcs.fsclientapi.RevLibAPI;
import pvcs.i18n.I18n;
import pvcs.vm.vms.file.PureJavaArchiveFile;

/**
 * Reports a revision that cannot be retrieved from an archive. The message text depends on the
 * archive's split and file-server state at construction time.
 */
public class VmNoSuchRevisionException
	extends VmRevisionException
{
   //\\//\\//\\//\\//\\//\\
   //\\
   //\\ CLASS CONSTRUCTOR
   //\\
   //\\//\\//\\//\\//\\//\\

   /**
    * Throws an exception to indicate an attempt to access a revision that
    * cannot be found within the specified archive.
    *
    * @param  revNum             Revision.
    * @param  archiveName        Archive file.
    */

   public VmNoSuchRevisionException(

      String revNum,
      String archiveName

   ) {
      super(getMsg(setArgs(revNum, archiveName)),
            revNum, archiveName);
   }

   private static Object[] setArgs(String revNum, String archiveName) 
   {
      Object[] objs = new Object[2];
      objs[0] = revNum;
      objs[1] = archiveName;
      return objs;
   }

   /**
    * Throws an exception to indicate an attempt to access a revision that
    * cannot be found within the specified archive, given exception information.
    *
    * @param  info
    */

   public VmNoSuchRevisionException(

      pvcs.exception.PvcsExceptionInfo info

   ) {
      super(getMsg(setInfoArgs(info)), info);
   }

   private static Object[] setInfoArgs(pvcs.exception.PvcsExceptionInfo info)
   {
      Object[] objs = new Object[2];
      objs[0] = info.getInfo("REVISION");
      objs[1] = info.getInfo("ARCHIVE_NAME");
      return objs;
   }

   /**
    * Picks between two messages. The normal "no revision" text is used unless the archive is split
    * and no file server can be used.
    */
   private static String getMsg(Object[] objs)
   {
	  //the revision could not be retrieved, either becuase it does not exist
	  //or because the filesize is 0 bytes and the entire archive has been split.
	  //have to check if the archive is split and then check if there is a file server
	  //that can be connected to.
	  //If the rev is not in a split archive, or it is in a split archive but there
	  //is a file server to connect to, then this is the correct message to display.
	  
	  boolean useNormalMsg = false;
	  String archiveName = "";
	  
	  try
	  {
		  // Assumes slot 1 holds the archive name as a String. Both setArgs and setInfoArgs place
		  // it there.
		  archiveName = (String)objs[1];
		  boolean isSplit = PureJavaArchiveFile.isArchiveSplit(archiveName);
		  if (isSplit)
		  {
			  boolean serverConnection = RevLibAPI.shouldUseFileServer(archiveName);
	
			  if (serverConnection) 
			  { //it is a split archive but has a file server available
				  useNormalMsg = true;
			  }
		  }
		  else
		  { //not a split archive
			  useNormalMsg = true;
		  }
	  }
	  catch (VmArchiveIOException vmaex)
	  {
		  //it is not a split archive
		  useNormalMsg = true;
	  }
	  catch (FsApiException fsae)
	  {
		  //it is a split archive but no file server is available
		  useNormalMsg = false;
	  }
	  
	  if (useNormalMsg)
	  {
		  return I18n.getStr(classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchRevisionException") : classRef, "PVCS_E_NO_REVISION", "Could not find a revision named {0} in the archive, \"{1}\".", objs);
	  }
	  else
	  {
		  // This message takes no arguments, so the revision and archive names are dropped.
		  return I18n.getStr(classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchRevisionException") : classRef, "PVCS_E_UNABLE_TO_GET_SPLIT_REV", "This operation failed because split archives must be accessed through a file server.");
	  }
 }

   static Class classRef;

   static Class classForName(String s)
   {
      try
      {
         return Class.forName(s);
      }
      catch (ClassNotFoundException ex)
      {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}
