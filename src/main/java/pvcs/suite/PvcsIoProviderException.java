package pvcs.suite;

import pvcs.exception.PvcsException;

/** *****************************************************************************
 * Base class for all exceptions in the io provider domain.
 */
public class PvcsIoProviderException extends PvcsException
{
   /**
    * Constructor.
    */
   public PvcsIoProviderException(String message) {
      // The message is passed through unlocalized.
      super(message);
   }
}
