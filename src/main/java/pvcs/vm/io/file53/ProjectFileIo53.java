package pvcs.vm.io.file53;

import java.io.File;

import pvcs.suite.io.file.FileId;
import pvcs.vm.io.ProjectIo;

/**
 * This is the IO module for <CODE>Project</CODE>.
 */
public class ProjectFileIo53  extends ProjectIo
{

   /**
    * Suffix for project archive semaphore file name.
    */
   public static final String PROJ_SEM_EXT = ".$$$";

   /**
    * Returns true if the project semaphore file exists.
    */
   public boolean isProjectLocked()
   {
      // The semaphore file sits in the project's own directory and is named after the project, for
      // example "Demo" gives "Demo.$$$".
      FileId fi = (FileId) m_entity.getId();
      File projSemFile = new File(
                                    fi.getFile(),
                                    getName() + PROJ_SEM_EXT);
     // Only existence is checked; the file's contents and age play no part.
     return projSemFile.exists();
   }


} // end of class ProjectFileIo53
