package pvcs.test;

import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdResultListener;

public class ValidateCmdResultListener
    implements PvcsCmdResultListener
{
    /**
     * Called when an asynchronous command completes successfully.
     */
    public void resultAvailable( PvcsCmdResultEvent event )
    {
    }

    /**
     * Called when an asynchronous command completes unsuccessfully.
     */
    public void exceptionOccurred( PvcsCmdResultEvent event )
    {
        // Prints the failing command's source and error, then its stack trace.
        System.out.println( "\n!!!! Error in command result for " + event.getSource().toString() + 
                            " failed: \n" + event.getError().getMessage() );
        event.getError().printStackTrace();

        // increase the error count
        Validate.incrExceptionCount();
    }

    /**
     * Called for progress update.
     */
    public void progressOnly( PvcsCmdResultEvent event )
    {
    }
}
