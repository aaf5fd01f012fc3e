/*
 * Receives progress events; PROGRESS_METHOD is the method name that ProgressEvent records.
 */
package pvcs.event;

public interface ProgressListener extends PvcsEventListener
{
   public static final String PROGRESS_METHOD = "progress";

   public void progress(ProgressEvent e);
}
