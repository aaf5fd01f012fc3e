package pvcs.suite;

import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoginException;
import pvcs.system.PvcsConnection;

public interface PvcsIoProvider
{
   /**
    * May return a string with an absolute path.  Provides functionality for
    * an IO provider to return an absolute path value from a relative path 
    * value.
    *
    * @param   path
    *             A path that is relative to the IO provider.
    * @return  The given path in an absolute path format.
    */
   public String getCanonicalPath(String path);
   /**
    * Resolves a provider for the given file and throws PvcsIoProviderException if it cannot.
    */
   public PvcsIoProvider getProvider(String file) 
      throws PvcsIoProviderException;
   /**
    * Creating a root can fail because it already exists, because another user holds a lock, or
    * because of login or IO errors; each is a distinct checked exception.
    */
   public PvcsProjectRoot createPDB( 
      String name,
      String file,
      String user,
      String password,
      RootLocation rootLocation,
      PvcsConnection connection ) 
   throws 
      PvcsRootExistsException,
      PvcsLockedByOtherUserException,
      PvcsIoProviderException,
      PvcsTypeExtenderException,
      PvcsLoginException,
      PvcsIoException, IOException;
    /**
     * performJobs is passed through to the implementation. Unlike createPDB, opening does not
     * declare root-exists or lock exceptions.
     */
    public PvcsProjectRoot openPDB( 
        String name,
        String file,
        String user,
        String password,
        RootLocation rootLocation,
        PvcsConnection connection,
        boolean performJobs) 
    throws 
        PvcsIoProviderException,
        PvcsTypeExtenderException,
        PvcsLoginException,
        PvcsIoException, IOException;
    
   public double getVersion();
   public String getInfo();
   public String getName();
   public void setIoProperties(PvcsIoProviderProperties props);
   public PvcsIoProviderProperties getIoProperties();
   
}
