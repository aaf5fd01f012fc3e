/*
 * Console stream names and the contract for pointing output at a file or one of those streams.
 */
package pvcs.i18n;

import java.io.IOException;

public interface PvcsLogDestination {

   public static final String STDOUT = "stdout";
   public static final String STDERR = "stderr";


   public abstract void setDestination( String filenameOrStdio )
                        throws IOException;

}
