/*
 * Holds shared MIME type strings, including a fallback value for unknown types.
 */
package pvcs.util;

public class MimeTypes
{
    public static final String UNKNOWN_MIME_TYPE = "unknown";

    public static final String FILE_XFER_MIME_TYPE = "application/x-pvcs-cmd";
    public static final String CMD_MIME_TYPE = "application/x-pvcs-text-cmd";

}
