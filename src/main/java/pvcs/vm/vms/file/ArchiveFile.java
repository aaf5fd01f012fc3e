/*
 * Wraps one archive file on disk and reads it block by block. The constructor records the file
 * length; openForReading or openForWriting then opens a random-access handle, and the write path
 * also creates a semaphore file. getBuffer serves every read through one reused VmsBuffer. read
 * and getFirstBlockIterator start at the BlockTail that ends the file and walk the blocks
 * backward, filling archive-wide fields plus one revision entry per block. The static helpers open
 * a file, check that it is an archive, read a single field and always close it again.
 */
package pvcs.vm.vms.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileDirect;
import pvcs.util.DebugCounters;

public class ArchiveFile implements VmsArchiveFile {
   /**
    * Path of the archive; its length is read once in the constructor, and both open methods read
    * through the file returned by openLocalTempFile.
    */
   private PvcsFileDirect m_path;
   /**
    * Null until openForReading or openForWriting succeeds, and set back to null by close;
    * getBuffer reads through this handle.
    */
   private RandomAccessFile m_archiveFile;
   /**
    * Opened by openForWriting and closed by close; nothing is written to it here.
    */
   private FileOutputStream m_semaphoreFile;
   /**
    * File length captured at construction; the block walk starts from the tail that ends at this
    * length, so later growth of the file is not seen.
    */
   private long m_length;
   
   // Cache a single buffer instance so that buffers aren't created and
   // disposed on every read.
   private transient VmsBuffer m_buffer;


   public ArchiveFile(String path) {
      this(new PvcsFile(path));
   }

   public ArchiveFile(PvcsFile path) {
      m_path = path;
      m_length = m_path.length();
      m_buffer = null;
   }

   public ArchiveFile(PvcsFileDirect path) {
      m_path = path;
      m_length = m_path.length();
      m_buffer = null;
   }

   public File getPathName() {
      return m_path;
   }

   public String getName() {
      return m_path.getPath();
   }

   /**
    * Returns the same cached buffer on every call, so a buffer obtained earlier is moved by later
    * calls. The first call creates it; later calls refill it from the file only when seek returns
    * false for the requested offset and size. The file must be opened first.
    */
   public VmsBuffer getBuffer(long offset, int size) throws VmsCorruptArchiveException, VmsArchiveIOException {
      if (m_buffer == null) {
         m_buffer = new VmsBuffer(m_path.getPath(), m_archiveFile, offset, size);
      } else if (!m_buffer.seek(offset, size)) {
         m_buffer.readBuf(m_archiveFile, offset, size);
      }

      return m_buffer;
   }

   /**
    * Does nothing if a handle is already open, so calling it again keeps the existing handle.
    */
   public void openForReading() throws VmsArchiveIOException{
      try {
         if (m_archiveFile == null) {
            m_archiveFile = new RandomAccessFile(m_path.openLocalTempFile(), "r");
         }
      }
      catch (FileNotFoundException e) {
         throw new VmsArchiveNotFoundException(m_path.getPath(), e. getMessage());
      }
      catch (IOException e) {
         // Stat the file so that a missing archive is reported as not found
         // rather than as a general I/O error.
         try {
            new PvcsFile(m_path.getPath()).stat(PvcsFileDirect.FOLLOW_LINKS);
         }
         catch (FileNotFoundException ex) {
            throw new VmsArchiveNotFoundException(m_path.getPath(), ex. getMessage());
         }
         catch (Exception ex) {
            throw new VmsArchiveIOException(m_path.getPath(), ex. getMessage());
         }

         // The stat found the file, so the original failure is reported as a general I/O error.
         throw new VmsArchiveIOException(m_path.getPath(), e. getMessage());
      }
   }

   public void openForWriting(String directory, String suffix) throws VmsArchiveIOException {
      try {
         // Closing first releases any read handle and semaphore from an earlier open before the
         // new pair is created.
         close();

         if (suffix.equals("")) {
            suffix = "__$";
         }

         String semaphoreName;

         // Example: archive a/b.arc with suffix X gives a/b.arcX when no directory is given, or
         // d/b.arcX (with the platform separator) for directory d.
         if (directory.equals("")) {
            semaphoreName = m_path.getPath() + suffix;
         } else {
            semaphoreName = directory + File.separator + m_path.getName() + suffix;
         }

         // The semaphore is created before the archive is opened read-write; FileOutputStream
         // creates it or truncates an existing one.
         m_semaphoreFile = new FileOutputStream(semaphoreName);
         m_archiveFile = new RandomAccessFile(m_path.openLocalTempFile(), "rw");
      }
      catch (IOException e) {
         throw new VmsArchiveIOException(m_path.getPath(), e. getMessage());
      }
   }

   /**
    * Failures while closing either handle are swallowed so that the second close and the cleanup
    * still run; only ThreadDeath propagates.
    */
   public void close() {
      try {
         try {
            if (m_archiveFile != null) {
               m_archiveFile.close();
            }
         } catch (ThreadDeath t) {
            throw t;
         } catch (Throwable t) {
            // Bury
         }      

         try {
            if (m_semaphoreFile != null) {
               m_semaphoreFile.close();
            }
         } catch (ThreadDeath t) {
            throw t;
         } catch (Throwable t) {
            // Bury
         }      
      } 
      finally {
         // Runs even when ThreadDeath escapes, so the object always ends up closed and can be
         // opened again.
         m_archiveFile = null;
         m_semaphoreFile = null;
         
         if (m_path != null) {
            m_path.closeLocalTempFile();
         }
      }
   }

   /**
    * Reads the fixed header at offset 0 through a fresh HeaderBlock, so the file must already be
    * open for reading.
    */
   public boolean isArchive() throws VmsArchiveIOException {
      return new HeaderBlock(this). isArchive();
   }

   public boolean isSplit() throws VmsArchiveIOException {
      return new HeaderBlock(this). isSplit();
   }

   /**
    * Returns null when the file is not an archive, and an empty string when it is an archive
    * without this field.
    */
   public static String getRevLibPath(String path) throws VmsCorruptArchiveException, VmsArchiveIOException {
      String revLibPath = null;
      ArchiveFile archiveFile = null;

      try {
         archiveFile = new ArchiveFile(path);
         archiveFile.openForReading();

         if (archiveFile.isArchive()) {
            VmsSelectionSet selection = new VmsSelectionSet();
            selection.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.REVLIB_PATH);

            VmsArchiveFields fields = new VmsArchiveFields();
            archiveFile.read(fields, selection);
            revLibPath = fields.getRevLibPath();

            if (revLibPath == null) {
               revLibPath = "";
            }
         }
      } 
      finally {
         if (archiveFile != null) {
            archiveFile.close();
         }
      }

      return revLibPath;
   }

   /**
    * Same pattern as getRevLibPath, for the work item name field: null for a non-archive, an empty
    * string when the field is absent.
    */
   public static String getWorkitemName(String path) throws VmsCorruptArchiveException, VmsArchiveIOException {
      String workItemName = null;
      ArchiveFile archiveFile = null;
      VmsException exception = null;

      try {
         archiveFile = new ArchiveFile(path);
         archiveFile.openForReading();

         if (archiveFile.isArchive()) {
            VmsSelectionSet selection = new VmsSelectionSet();
            selection.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.WORKITEM_NAME);

            VmsArchiveFields fields = new VmsArchiveFields();
            archiveFile.read(fields, selection);
            workItemName = fields.getWorkitemName();

            if (workItemName == null) {
               workItemName = "";
            }
         }
      } 
      finally {
         if (archiveFile != null) {
            archiveFile.close();
         }
      }

      return workItemName;
   }

   /**
    * Without a selection the blocks receive null selection sets, and records then treat every
    * field as selected.
    */
   public VmsBlockIterator getFirstBlockIterator() throws VmsCorruptArchiveException, VmsArchiveIOException {
      return new VmsBlockIterator(new BlockTail(this, m_length, null, null), null, null);
   }

   public VmsBlockIterator getFirstBlockIterator(VmsSelectionSet selection) throws VmsCorruptArchiveException, VmsArchiveIOException {
      // One fresh alreadySeen set is shared by the first tail, its blocks and the iterator, so
      // records can mark the fields already read during this walk.
      VmsSelectionSet alreadySeen = new VmsSelectionSet();
      return new VmsBlockIterator(new BlockTail(this, m_length, selection, alreadySeen), selection, alreadySeen);
   }

   /**
    * Walks every block from the end of the file backward. Records write archive-wide fields into
    * archive and per-revision fields into a fresh VmsRevisionFields for each block, which is added
    * only if some record set its revision number.
    */
   public void read(VmsArchiveFields archive, VmsSelectionSet selection) throws VmsCorruptArchiveException, VmsArchiveIOException {
      DebugCounters.incrDebugCounter("Read");

      VmsBlockIterator blockIterator;
      VmsRecordIterator recordIterator;

      try {
         for (blockIterator = getFirstBlockIterator(selection); !blockIterator.atEnd(); blockIterator.advance()) {
            recordIterator = blockIterator.getBlock().getFirstRecordIterator();
            VmsRevisionFields recordFields = new VmsRevisionFields();

            for (; !recordIterator.atEnd(); recordIterator.advance()) {
               recordIterator.getRecordHeader().read(archive, recordFields);
            }

            if (recordFields.getRevisionNumber() != null) {
               archive.addRevision(recordFields);
            }
         }
      } catch (VmsProxyException e) {
         VmsException archiveException = e.getException();

         if (archiveException instanceof VmsCorruptArchiveException) {
            throw (VmsCorruptArchiveException) archiveException;
         } else if (archiveException instanceof VmsArchiveIOException) {
            throw (VmsArchiveIOException) archiveException;
         } else {
            throw e;
         }
      }
   }

}
