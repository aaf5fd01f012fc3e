package pvcs.vm;

import java.io.File;

import pvcs.suite.BaseAttribute;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsHelper;
import pvcs.suite.PvcsTypeId;
import pvcs.util.MixedFilePath;

/**
 * Directory attribute whose relative value is resolved against the
 * directory computed by the nearest parent entity.
 */
public class ArchiveDirAttribute extends BaseAttribute
   implements PvcsHelper
{
   static final long serialVersionUID = 6501L;

   public static final PvcsTypeId ARCHIVEDIRID = new PvcsTypeId(131125);
   public static final String ARCHIVE_DEFAULT_DIR = "archives";

   public static final String HTTP_PREFIX = "http://";
   public static final String UNC_PREFIX = "//";
   public static final String PC_PREFIX = "\\";
   public static final String UNIX_PREFIX = "/";
   public static final String DRIVE_PREFIX = ":";

   public static final String SEPARATOR = File.separator;

   protected transient PvcsEntityCore m_entity;

   /**
    *  Returns true if specified path is absolute.
    *
    * @return  true if specified path is absolute, false otherwise.
    * A path is absolute if:
    * <ul>
    * <li> path starts with "http://".
    * <li> OR path starts with "//" (UNC pathing).
    * <li> OR path starts with "\\".
    * <li> OR path starts with "/" (UNIX pathing).
    * <li> OR path has a drive identifier (i.e. b:).
    * </ul>
    */
   public static boolean isAbsolute(String value)
   {
      if( true == value.regionMatches(true, 0, ArchiveDirAttribute.HTTP_PREFIX, 0, ArchiveDirAttribute.HTTP_PREFIX.length()))
      {
         return true;
      }
      // Because "/" is tested below as well, any value starting with "//" would also match there;
      // this test only makes the UNC case explicit.
      if( true == value.regionMatches(true, 0, ArchiveDirAttribute.UNC_PREFIX, 0, ArchiveDirAttribute.UNC_PREFIX.length()))
      {
         return true;
      }
      // Matches a single leading backslash, since the Java literal is one character long.
      if( true == value.regionMatches(true, 0, ArchiveDirAttribute.PC_PREFIX, 0, ArchiveDirAttribute.PC_PREFIX.length()))
      {
         return true;
      }
      if( true == value.regionMatches(true, 0, ArchiveDirAttribute.UNIX_PREFIX, 0, ArchiveDirAttribute.UNIX_PREFIX.length()))
      {
         return true;
      }
      // Tests offset 1 for a colon, so "c:dir" and "c:\dir" both count as absolute. A value
      // shorter than 2 characters never matches.
      if( true == value.regionMatches(true, 1, ArchiveDirAttribute.DRIVE_PREFIX, 0, ArchiveDirAttribute.DRIVE_PREFIX.length()))
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * No-parameter constructor.
    */
   public ArchiveDirAttribute() 
   {
   }

   /**
    * Instantiate object with parameters. 
    * @param value attribute value
    */
   public ArchiveDirAttribute(Object value) {
      super(value);
   }

   /* (non-Javadoc)
    * @see pvcs.suite.PvcsHelper#init(pvcs.suite.PvcsEntityCore)
    */
   public void init(PvcsEntityCore entity) 
   {
      m_entity = entity;
   }

   /**
    * Prepends the parent directory to the value if it is not an absolute path.
    * 
    * @param id the target attribute id to act upon
    * @see pvcs.suite.BaseAttribute#computeValue(PvcsTypeId)
    */
   public Object computeValue(PvcsTypeId id) {
      // The value comes from getValue(), so a subclass override such as NFS mapping changes what
      // gets resolved here.
      String value = (String) getValue();
      
      // a zero length value is treated as no value
      if (value != null) {
         if (value.length() == 0) {
            value = null;
         }
      }
      // absolute paths are interpreted as is
      if ((value == null) || (isAbsolute(value))) {
         return value;
      }
      
      // relative path: resolve against the nearest parent that computes a directory
      String parentDir = null;
      // Starts at the parent because this attribute's own value is relative; m_entity must have
      // been set by init() first.
      PvcsEntity parent = m_entity.getPvcsEntity().getParent();
      
      while (parent != null) {
         // Computes the same attribute id on each ancestor, so every level can resolve its own
         // relative value in turn, stopping at the nearest non-null one.
         parentDir = (String) parent.getPvcsAttributeHelper().computeAttribute(id);
         if (parentDir != null) {
            break;
         }
         parent = parent.getParent();
      }
      // If no ancestor yields a directory, parentDir is still null when passed to addLeaf.
      return MixedFilePath.addLeaf(parentDir, value);
   }
}
