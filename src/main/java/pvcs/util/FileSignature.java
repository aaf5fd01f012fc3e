/*
 * Builds a signature string from a file's modification time in milliseconds. A non-null date is
 * used instead of reading the file stats, and relativeFileName never affects the result. If
 * PvcsFileDirect.getFileStats throws PvcsIoException, the signature is null.
 */
package pvcs.util;

import java.util.Date;

import pvcs.exception.PvcsIoException;
import pvcs.io.file.PvcsFileDirect;

public class FileSignature {

  public static String computeSignature(String fileName, 
                                        String relativeFileName) {
    return computeSignature(fileName, null, relativeFileName);
  }

  public static String computeSignature(String fileName, Date date, 
                                        String relativeFileName) {
    String signature = null;
    try {
      Date lastModified = date;
      if (lastModified == null) {
        lastModified = PvcsFileDirect.getFileStats(fileName).getModTime();
      }
      signature = Long.toString(lastModified.getTime());
    } catch (PvcsIoException exc) {
      signature = null;//invalidate
    }
    return signature;
  }
}
