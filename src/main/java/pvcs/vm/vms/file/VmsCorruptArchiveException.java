/*
 * Builds the exception thrown when a VMS archive is corrupt or is not an archive at all, with a
 * localized message that names the archive. The two public constructors take the archive name; one
 * of them also takes a corruption code from the constants below. The static createMessage turns
 * that code into one English sentence: a shared prefix plus a clause for the specific fault. The
 * package-private constructor instead reads the archive name from a PvcsExceptionInfo through
 * setInfoArgs and hands the whole info object to the superclass.
 */
package pvcs.vm.vms.file;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Thrown when a VMS archive is corrupt or the file is not an archive.
 *
 */
public class VmsCorruptArchiveException extends VmsArchiveException {

   /**
    * Corruption codes for the two-argument constructor, where createMessage maps each to its own
    * clause. They are plain ints, so a caller can pass any value, including one that matches no
    * case.
    */
   public static final int MISSING_BLOCK = 0;
   public static final int DUPLICATE_BLOCK = 1;
   public static final int MISSPLACED_BLOCK = 2;
   public static final int INVALID_BLOCK_OFFSET = 3;
   public static final int NEGATIVE_BLOCK_LENGTH = 4;
   public static final int SHORT_BLOCK = 5;
   public static final int UNEXPECTED_RECORD_LENGTH = 6;
   public static final int MISSPLACED_RECORD = 7;
   public static final int MISSING_RECORD = 8;
   public static final int DUPLICATE_RECORD = 9;
   public static final int RECORD_CONTENTS_OUT_OF_RANGE = 10;
   public static final int INVALID_SIGNATURE = 11;
   public static final int INVALID_RECORD_ID = 12;
   public static final int DANGLING_OFFSET = 13;
   public static final int INVALID_MAJOR_VERSION = 14;
   public static final int INVALID_MINOR_VERSION = 15;
   public static final int INVALID_FIELD_LENGTH = 16;
   public static final int INVALID_FIELD = 17;

   /**
    * Creates the Exception.
    * @param archiveName Name of VMS Archive
    */
   public VmsCorruptArchiveException(String archiveName) {
      // Uses the general message with the archive name filling {0}. The name is also passed to the
      // superclass as a separate argument, so it stays available apart from the text.
      super(I18n.getStr(VmsCorruptArchiveException.class.getName(),
                        "PVCS_E_BAD_ARCHIVE",
                        "The archive <{0}> is corrupt or the file is not an archive.",
                        archiveName),
            archiveName);
   }

   /**
    * Creates the Exception.
    * @param type of corruption
    * @param archiveName Name of VMS Archive
    */
   public VmsCorruptArchiveException(int type, String archiveName) {
      // The message has to be ready as an argument to super, and super must be the constructor's
      // first statement. That is why createMessage is static.
      super(createMessage(type, archiveName),archiveName);
   }

   /**
    * Creates a message based on the type of VmsCorruptArchiveException.
    */
   private static String createMessage(int type, String archiveName) {
      // Shared prefix ending in "because ", which each case completes with its own clause. For
      // example, type 5 (SHORT_BLOCK) with archive "a.arc", using the default texts, gives "The
      // archive <a.arc> is corrupt or is not an archive file because a block is smaller then
      // expected."
      String errmsg =
         I18n.getStr(VmsCorruptArchiveException.class.getName(),
                     "CORRUPT_ARCHIVE",
                     "The archive <{0}> is corrupt or is not an archive file because ",
                     new Object[] { archiveName });
      // Every path through the switch that reaches the return assigns this variable, including the
      // default branch, so Java sees it as definitely assigned.
      String newMsg;
      switch(type) {
         case MISSING_BLOCK:
            newMsg = errmsg +
               I18n.getStr(VmsCorruptArchiveException.class.getName(),
                           "MISSING_BLOCK",
                           "a block is missing.");
            break;
         case DUPLICATE_BLOCK:
            newMsg = errmsg +
               I18n.getStr(VmsCorruptArchiveException.class.getName(),
                           "DUPLICATE_BLOCK",
                           "a block has been duplicated.");
            break;
         case MISSPLACED_BLOCK:
            newMsg = errmsg +
               I18n.getStr(VmsCorruptArchiveException.class.getName(),
                           "MISSPLACED_BLOCK",
                           "a block has been missplaced.");
            break;
         case INVALID_BLOCK_OFFSET:
            newMsg =  errmsg +
               I18n.getStr(VmsCorruptArchiveException.class.getName(),
                           "INVALID_BLOCK_OFFSET",
                           "an invalid block offset was detected.");
            break;
         case NEGATIVE_BLOCK_LENGTH:
            newMsg =  errmsg +
               I18n.getStr(VmsCorruptArchiveException.class.getName(),
                           "NEGATIVE_BLOCK_LENGTH",
                           "a block has a negative length.");
            break;
         case SHORT_BLOCK:
            newMsg =  errmsg +
               I18n.getStr(VmsCorruptArchiveException.class.getName(),
                           "SHORT_BLOCK",
                           "a block is smaller then expected.");
            break;
         case UNEXPECTED_RECORD_LENGTH:
            newMsg =  errmsg +
               I18n.getStr(VmsCorruptArchiveException.class.getName(),
                           "UNEXPECTED_RECORD_LENGTH",
                           "a block has a record with an unexpected length.");
            break;
         case MISSPLACED_RECORD:
            newMsg =  errmsg +
               I18n.getStr(VmsCorruptArchiveException.class.getName(),
                           "MISSPLACED_RECORD",
                           "a block has a record that has been missplaced.");
            break;
         case MISSING_RECORD:
            newMsg =  errmsg +
               I18n.getStr(VmsCorruptArchiveException.class.getName(),
                           "MISSING_RECORD",
                           "a block has a record missing.");
            break;
         case DUPLICATE_RECORD:
            newMsg =  errmsg +
               I18n.getStr(VmsCorruptArchiveException.class.getName(),
                           "DUPLICATE_RECORD",
                           "a block has a duplicate record.");
            break;
         case RECORD_CONTENTS_OUT_OF_RANGE:
            newMsg =  errmsg +
               I18n.getStr(VmsCorruptArchiveException.class.getName(),
                           "RECORD_CONTENTS_OUT_OF_RANGE",
                           "a block has a record whose contents are out of range.");
            break;
         case INVALID_SIGNATURE:
            newMsg =  errmsg +
               I18n.getStr(VmsCorruptArchiveException.class.getName(),
                           "INVALID_SIGNATURE",
                           "a block has an invalid signature.");
            break;
         case INVALID_RECORD_ID:
            newMsg =  errmsg +
               I18n.getStr(VmsCorruptArchiveException.class.getName(),
                           "INVALID_RECORD_ID",
                           "a block has an invalid record id.");
            break;
         case DANGLING_OFFSET:
            newMsg =  errmsg +
               I18n.getStr(VmsCorruptArchiveException.class.getName(),
                           "DANGLING_OFFSET",
                           "the archive has a dangling offset.");
            break;
         case INVALID_FIELD_LENGTH:
            errmsg +=  I18n.getStr(VmsCorruptArchiveException.class.getName(),
                                   "INVALID_FIELD_LENGTH",
                                   "a field has an invalid length.");
         case INVALID_FIELD:
            newMsg =  errmsg +  I18n.getStr(VmsCorruptArchiveException.class.getName(),
                                            "INVALID_FIELD",
                                            "a record has an invalid field.");
            break;
         // Any code that has no case here gets this clause, ending the sentence "... because of an
         // unknown error." That covers INVALID_MAJOR_VERSION (14), INVALID_MINOR_VERSION (15),
         // negative values and anything above 17.
         default:
            newMsg = errmsg +  I18n.getStr(VmsCorruptArchiveException.class.getName(),
                                           "UNKNOWN_ERROR",
                                           "of an unknown error.");
      }
      return newMsg;
   }

   /**
    * Creates the Exception.
    * @param info The information associated with this Exception.
    */
   VmsCorruptArchiveException( PvcsExceptionInfo info)
   {
      // Builds the message from the ARCHIVE_NAME entry in info and passes the whole info object to
      // the superclass instead of a bare name. Only classes in this package can call this
      // constructor.
      super( I18n.getStr(VmsCorruptArchiveException.class.getName(),
                         "PVCS_E_BAD_ARCHIVE",
                         "The archive <{0}> is corrupt or the file is not an archive.",
                         setInfoArgs(info)),
             info );
   }

   /**
    * Sets VMS archive arguments
    * @return args VMS Arguments
    */
   private static Object[] setInfoArgs(PvcsExceptionInfo info)
   {
       // A one-element array is enough because the PVCS_E_BAD_ARCHIVE template has only the {0}
       // placeholder, which takes the archive name.
       Object[] args = new Object[1];
       args[0] = info.getInfo("ARCHIVE_NAME");
       return args;
   }
}
