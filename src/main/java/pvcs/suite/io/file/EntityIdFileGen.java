/*
 * Hands out entity ids in blocks by keeping the next free id as a single long in a "pvcsid.ser"
 * file in the entity's directory. createIdFile seeds that file once, and allocateNextBlock
 * advances it by 100 each call and returns the prior value. Both paths run under the shared Mutex
 * and either route the work through ProjectFileAPI when the directory is served by the file
 * server, or handle local files between an effective/real UID switch. Locally, a ".lck"
 * FileSemaphore serializes writers across processes, and a ".old" copy of the previous value lets
 * reads fall back when the current file is zero or unreadable.
 */
package pvcs.suite.io.file;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import pvcs.exception.FsApiException;
import pvcs.exception.FsDuplicatePathException;
import pvcs.exception.FsLockedByOtherUserException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsIoException;
import pvcs.fsclientapi.GetFileReturn;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsLockedByOtherUserException;
import pvcs.suite.io.BaseIdGen;
import pvcs.util.Executor;
import pvcs.util.MixedFilePath;
import pvcs.util.RetryExecutor;
import pvcs.util.SetUID;
import pvcs.util.UniqueFiles;
import pvcs.vm.vms.Mutex;

public class EntityIdFileGen extends BaseIdGen
{
    /**
     * Shared by all instances; it repeatedly tries to take the ".lck" semaphore before
     * allocateNextBlock gives up with the recorded lock exception.
     */
    private static final RetryExecutor c_retryExecutor =
        new RetryExecutor("IdGenerator");

    /**
     * The base name takes PUB_EXT for the live value, LOCK_EXT for the semaphore, OLD_EXT for the
     * previous value and TMP_EXT for a value being written.
     */
    public static final String IDGENERATOR_FILE_NAME = "pvcsid";
    public static final String PUB_EXT = ".ser";
    public static final String LOCK_EXT = ".lck";
    static final String OLD_EXT = ".old";
    static final String TMP_EXT = ".new";
    
    /**
     * Lets us create blocks of 100-numbers for a 
     * faster retrieval of the ids.
     */
    static final long m_incrementer = 100;    
    
    /**
     * Seeds the id file with inStartingId and refuses to overwrite an existing one; a second call
     * for the same directory throws PvcsFileSystemFileAlreadyExistsException.
     */
    public static void createIdFile(String inParent, long inStartingId) 
        throws PvcsIoException 
    {
        // Don't do that in the same time as other
        // project db operations.
        synchronized(Mutex.mutex){

            // If this is to be performed on the file server
            boolean useFileServer = false;
            try {
            	useFileServer = ProjectFileAPI.shouldUseFileServer(inParent);
            } catch (FsApiException fae) {
            	throw new PvcsIoException(fae.getLocalizedMessage());
            }
            
            // The file-server branch returns before the UID switch and the local exists check; a
            // duplicate there is reported by putFile instead.
            if (useFileServer) {
	            createIdFileOnFileServer(inParent, inStartingId);
	            return;
            }
            
            // Switch uid
            try {
	            // Local files are created under the effective UID, and the finally block restores
	            // the real UID even when the write throws.
	            SetUID.switchToEffectiveUID();

	            // If it already exists, we have a serious problem
	            File file = new File(inParent, IDGENERATOR_FILE_NAME + PUB_EXT);
	            if (file.exists())
	            	throw new PvcsFileSystemFileAlreadyExistsException(file.getPath());
	            
				try {
					// A fresh instance is used only to reach the instance method writeIdFile,
					// which also writes the ".old" and ".new" companions.
					new EntityIdFileGen().writeIdFile(inParent,
													  inStartingId); // Writes file
				} catch (PvcsLockedByOtherException plboe) {
					throw new PvcsIoException(plboe.getMessage());
				}        
            } finally {
        		// Switch uid
        		SetUID.switchToRealUID();
            }
        }
    }
    
    /**
     * Reserves the next block: reads the stored id, stores id + 100 as the new high-water mark and
     * returns the id read. With the file holding 1200, m_highWaterMark becomes 1300, the file gets
     * 1300, and 1200 is returned.
     */
    protected long allocateNextBlock()
        throws PvcsLockedByOtherException, PvcsIoException
    {
        String dirPath =
            FileIo.getDirPath(m_entity);
        File semaphoreFile =
            new PvcsFile(dirPath, IDGENERATOR_FILE_NAME + LOCK_EXT);
        long startingId;
        
        // Don't do that in the same time as other
        // project db operations.
        synchronized(Mutex.mutex){

            // If this is to be performed on the file server
            boolean useFileServer = false;
            try {
            	useFileServer = ProjectFileAPI.shouldUseFileServer(dirPath);
            	// This return still happens inside the synchronized block, so file-server
            	// allocation is serialized with local operations in the same process.
            	if (useFileServer)
            		return allocateNextBlockFileServer(semaphoreFile, dirPath);
            } catch (FsApiException fae) {
            	String clazz = EntityIdFileGen.class.getName();
            	throw new PvcsIoException(I18n.getStr(clazz,"MSG_PVCSID_FS_PROBLEM","Unable to process pvcsid file."));
            }
	            
            // Switch uid
            try {
	            SetUID.switchToEffectiveUID();
	            
	            // One-element arrays let the anonymous Executor hand back the acquired semaphore
	            // and the last lock failure, since it can only capture final locals.
	            final FileSemaphore[] fileSemaphore = new FileSemaphore[1];
	            final PvcsLockedByOtherException [] exception =
	                new PvcsLockedByOtherException[1];
	            final PvcsEntity entity = m_entity.getPvcsEntity();
	            final PvcsFile f = (PvcsFile) semaphoreFile;
	            Executor executor = new Executor(){
	                public boolean execute(){
	                    try{
	                        fileSemaphore[0] = new FileSemaphore(f, entity);
	                        return(true);
	                    }catch(PvcsLockedByOtherUserException e1){
	                        exception[0] = e1;
	                        return(false);
	                    }
	                }
	            };
	            
	            // Execution
	            boolean success =
	                c_retryExecutor.execute(executor);
	            // If the block had not been allocated
	            if(!success)
	                throw(exception[0]);
	            
	            // The read and the write both happen while the ".lck" semaphore is held, and the
	            // finally block releases it even if either fails, so another process cannot read
	            // the same value before it is advanced.
	            try{
		            // Read the existing value stored in the publish file
		            long currentId =
		                readIdFile(dirPath);
		            // Set the high water mark
		            m_highWaterMark = currentId + m_incrementer;
		            // Write this new high water mark to the publish file
		            writeIdFile(dirPath, m_highWaterMark);	          
		            startingId = currentId;	            
	
	            }finally{
	            	// I'd hope an error reported here would be an error
	            	// BIG ENOUGH to halt all operations.
	                fileSemaphore[0].release();
	            }
            } finally {
        		// Switch uid
        		SetUID.switchToRealUID();
            }
        }
        return(startingId);
    }
    
    /**
     * Writes inStartingId into a local temporary file and uploads it with putFile; a duplicate
     * path on the server becomes PvcsFileSystemFileAlreadyExistsException.
     */
    private static void createIdFileOnFileServer(String inParent, long inStartingId) 
        throws PvcsIoException
	{
    	String path = MixedFilePath.addLeaf(inParent, IDGENERATOR_FILE_NAME + PUB_EXT);
    	FileOutputStream fout = null;
    	try {
    		File localFile = UniqueFiles.tempFile("FS", ".id1");
	        fout = new FileOutputStream(localFile);
		    DataOutputStream dout = new DataOutputStream(fout);
		    dout.writeLong(inStartingId);
		    // Setting fout to null after a successful close keeps the finally block from closing
		    // the stream a second time.
		    fout.close();
		    fout = null;

		    ProjectFileAPI.putFile(path, localFile.getPath(), null, 0, 0);
    	} catch (IOException ioe) {
    		throw new PvcsIoException(ioe.getMessage());
    	} catch (FsDuplicatePathException fdpe) {
			throw new PvcsFileSystemFileAlreadyExistsException(path);
		} catch (FsApiException fae) {
			throw new PvcsIoException(fae.getLocalizedMessage());
		} finally {
    		if (fout != null) {
    			try {
    				fout.close();
    			} catch (IOException ignore) {
    				;
    			}
    		}
    	}
    }
    
    /**
     * Fetches the id file from the server with the semaphore path, reads the current id, then puts
     * back the id + 100 using the semaphore the server returned. Only the first content path and
     * first semaphore are used.
     */
    private long allocateNextBlockFileServer(File semaphoreFile, String dirPath)
    	throws PvcsLockedByOtherException, PvcsIoException, FsApiException
    {
		String path = MixedFilePath.addLeaf(dirPath, IDGENERATOR_FILE_NAME + PUB_EXT);
	    FileOutputStream fout = null;
	    long currentId;
	    long startingId;
	    String getPath = null;
	    boolean doneCalled = false;
	    try {
    		GetFileReturn retObj;
    		retObj = ProjectFileAPI.getFile(path, null, semaphoreFile.getPath(), 2, 0, 0);
    		
    		getPath = retObj.getContentGetPaths()[0];
    		currentId = getIdFromFile(new File(getPath));
    		
            // Set the high water mark
    		m_highWaterMark = currentId + m_incrementer;
    		
            // Write this new high water mark to the publish file
	        File localFile = UniqueFiles.tempFile("FS", ".foo");
	        fout = new FileOutputStream(localFile);
		    DataOutputStream dout = new DataOutputStream(fout);
		    dout.writeLong(m_highWaterMark);
		    fout.close();
		    fout = null;

		    // Set before putFile, so doneFile runs on the fetched copy only when the flow fails
		    // before the put is attempted.
		    doneCalled = true;
		    ProjectFileAPI.putFile(path, localFile.getPath(), retObj.getSemaphores()[0], 0, 2);
		    
            startingId = currentId;
	    } catch (FsLockedByOtherUserException flboue) {
	    	throw new PvcsLockedByOtherUserException(new File(path));
	    } catch (IOException ioe) {
    		throw new PvcsIoException(ioe.getMessage());
    	} finally {
    		if (fout != null) {
    			try {
    				fout.close();
    			} catch (IOException ignore) {
    				;
    			}
    		}
    		if (getPath != null) {
    			if (!doneCalled) {
    				ProjectFileAPI.doneFile(getPath);
    			}
    		}
    	}
	    return startingId;
    }
    
    /**
     * Reads the live file and falls back to ".old" when the live value is zero or its read throws.
     * A nonzero live value is returned as is; otherwise the ".old" value plus 1000 is returned, so
     * ".old" holding 500 gives 1500, ten blocks ahead of it.
     */
    private long readIdFile(String dirPath)
        throws
            PvcsLockedByOtherException,
            PvcsIoException
    {
        long lastNewId = 0;
        String filename =
            IDGENERATOR_FILE_NAME + PUB_EXT;
        String oldFilename =
            IDGENERATOR_FILE_NAME + OLD_EXT;
        
        File cachedFil =
            new File(dirPath, filename);
        File oldFil =
            new File(dirPath, oldFilename);

        try {
                
            try{
                lastNewId = getIdFromFile(cachedFil);
                if(lastNewId != 0)
                    return(lastNewId);
                // If we are reading a zero value, we need
                // to step back of at least one sequence
                lastNewId = getIdFromFile(oldFil);
            } catch (Exception e) {
                lastNewId = getIdFromFile(oldFil);
            }

        
        } catch (FileNotFoundException e) {
            String clazz = EntityIdFileGen.class.getName();
            throw new PvcsIoException(
				I18n.getStr(clazz,"MSG_PVCSID_FILE_NOT_FOUND","Unable to read pvcsid file."));
        } catch (EOFException e) {
            String clazz = EntityIdFileGen.class.getName();
            throw new PvcsIoException(
            		I18n.getStr(clazz,"MSG_PVCSID_FILE_NOT_FOUND","Unable to read pvcsid file."));
        } catch(IOException e){
            throw(new PvcsLockedByOtherException(m_entity.getPvcsEntity(), e.getMessage()));
        }
        
        // Return last value... we apparently retrieved a zero value,
        // creating an infinite loop if we do what we normally do.
        return(lastNewId + m_incrementer * 10);
    }
    
    /**
     * Writes the value to ".new" first, then moves the live file to ".old" and ".new" to live, so
     * the previous value stays in ".old" for readIdFile to fall back on.
     */
    private void writeIdFile(String dirPath, long maxId)
        throws PvcsLockedByOtherException, PvcsIoException
    {
        String cachedFilPath =
            dirPath + File.separator + IDGENERATOR_FILE_NAME + PUB_EXT;
        String tmpFilPath =
            dirPath + File.separator + IDGENERATOR_FILE_NAME + TMP_EXT;
        String oldFilPath =
            dirPath + File.separator + IDGENERATOR_FILE_NAME + OLD_EXT;
            
        FileOutputStream fout;
        File tmpFil;
        File cachedFil;
        File oldFil;
        
        try{
            
          tmpFil = new File(tmpFilPath);
          fout = new FileOutputStream(tmpFil);
          if(fout != null){
              try{
                  DataOutputStream dout = new DataOutputStream(fout);
                  dout.writeLong(maxId);
              }finally{
                  fout.close();
              }
          }
          
          cachedFil = new File(cachedFilPath);
          oldFil = new File(oldFilPath);
          // Make the currently cached file, an old file
          PvcsFileLib.renameFile1ToFile2(cachedFil, oldFil);
          // Make the temp file, the cached file
          PvcsFileLib.renameFile1ToFile2(tmpFil, cachedFil);
        
        }catch(IOException e){
            throw(new PvcsLockedByOtherException(m_entity.getPvcsEntity(), e.getMessage()));
        }
    }
    
    /**
     * Reads one big-endian long from the start of the file; a missing file throws
     * FileNotFoundException before opening, and a failed or short read is rethrown as
     * PvcsLockedByOtherException.
     */
    private long getIdFromFile(File file) 
        throws
            PvcsLockedByOtherException,
            FileNotFoundException,
            EOFException,
            IOException
    {
        FileInputStream fin;
        long newId = 0;
        if(! file.exists()) throw(new FileNotFoundException());
        fin = new FileInputStream(file);
        if(fin != null){
            try{
                DataInputStream din = new DataInputStream(fin);
                newId =	din.readLong();
            }catch(IOException e){
                throw(new PvcsLockedByOtherException(m_entity.getPvcsEntity(), e.getMessage()));
            }finally{
                fin.close();
            }           
        }
        return(newId);        
    }
}
