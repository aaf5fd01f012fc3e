/*
 * Matches a lowercased name's ending against a fixed sequence of checks, first match wins, and
 * falls back to text/plain. The private constructor leaves only the static method usable.
 */
package pvcs.http;

/**
 * Maps file names to MIME types by their extension.
 */
public class MIMETypeMapper {


  private MIMETypeMapper() {
  }

  /**
   * The checks test the raw ending, not the text after a dot, so "notadoc" maps to
   * application/msword and "Report.RTF" does too. A null filename throws NullPointerException at
   * toLowerCase.
   */
  public static String getMIMEType(String filename) {
    String fileType = null;

    String name = filename.toLowerCase();

    if (name.toLowerCase().endsWith("doc") || name.toLowerCase().endsWith("rtf")) {
      fileType = "application/msword";
    } else if (name.toLowerCase().endsWith("xls")) {
      fileType = "application/vnd.ms-excel";
    } else if (name.toLowerCase().endsWith("ppt")) {
      fileType = "application/vnd.ms-powerpoint";
    } else if (name.endsWith("pdf")) {
      fileType = "application/pdf";
    } else if (name.endsWith("gif")  || name.endsWith("jpg")  ||
               name.endsWith("jpeg") || name.endsWith("bmp")  || name.endsWith("tiff")) {

      // The subtype is whatever follows the last dot: "Photo.JPEG" gives image/jpeg and "scan.jpg"
      // gives image/jpg. With no dot, lastIndexOf returns -1, so the whole name is used: "gif"
      // gives image/gif.
      fileType="image/" + name.substring(name.lastIndexOf(".") + 1);

    } else if (name.endsWith("zip")) {
      fileType = "application/zip";
      
    } else {
      fileType = "text/plain";
    }


    return fileType;
  }
}
