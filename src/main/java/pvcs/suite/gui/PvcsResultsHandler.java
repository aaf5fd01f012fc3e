package pvcs.suite.gui;

import java.util.Vector;

import pvcs.cmd.PvcsCmdInfo;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdResultListener;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.util.ObjectMonitor;

/*****************************************************************************/
 /**
 * This class collects the results from each operation of a command,
 * counts errors and warnings, and passes the results on to an
 * optional results listener.
 */
public class PvcsResultsHandler implements PvcsCmdResultListener
{
    // The handler whose dialog is currently active.
    protected static PvcsResultsHandler c_activeHandler = null;

    // Localizable strings for all dialog controls
    protected static String c_errorMessage = null;
    protected static String c_successMessage = null;

    //////////////////////////////////////////////////////////
    // Members
    protected ResultsOfActionCmdOptions m_options;

    /**
     * Holds one record per result or error, in arrival order; the same vector is handed to the
     * options for display.
     */
    protected Vector  m_results;
    protected int     m_errorCount;
    protected int     m_warningCount;
    protected boolean m_cancelOperation;
    protected boolean m_finishOperation;

    // Last error or result status
    protected int     m_lastValue;
    /**
     * Progress of the last event, reused to position an error raised outside a command event.
     */
    protected int     m_lastRange;

    // Set if a dialog is shown
    protected ResultsDialogThreadClass m_threadClass;

    // Another interested listener
    protected PvcsResultsListener m_listener;

    // **********************************************************************
    /**
    * Default constructor, using default options.
    */
    public PvcsResultsHandler()
    {
        this( new ResultsOfActionCmdOptions() );
    }

    // **********************************************************************
    /**
    * Constructor specifying the options of the command.
    */
    public PvcsResultsHandler( ResultsOfActionCmdOptions options )
    {
        m_options = options;

        m_results = new Vector();
        m_errorCount = 0;
        m_warningCount = 0;
        m_cancelOperation = false;
        m_finishOperation = false;
        m_listener = null;

        if ( c_errorMessage == null )
        {
            c_errorMessage = I18n.getStr( this, "ERROR_MESSAGE", "Error" );
        }
        if ( c_successMessage == null )
        {
            c_successMessage = I18n.getStr( this, "SUCCESS_MESSAGE", "Succeeded." );
        }
        m_options.setResults( m_results );

        // Construction and finalization are posted in pairs so live handlers can be counted while
        // monitoring.
        if ( ObjectMonitor.monitoring )
        {
            ObjectMonitor.post( this, true );
        }
        PvcsApp.getApp().getAppFrame().showStatus( options.getCommandString() );
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
        if ( ObjectMonitor.monitoring )
        {
            ObjectMonitor.post( this, false );
        }
    }

    /**
     * Only the handler that last showed a dialog is consulted; the id is not used.
     */
    public static void modalSynchronize( Long id )
    {
        PvcsResultsHandler h = c_activeHandler;
        if ( h != null )
        {
            if ( h.m_threadClass != null )
            {
                h.m_threadClass.waitUntilDialogIsShowing();
            }
        }
    }

    // **********************************************************************
    /**
    * Show the info using the default frame window running.
    */
    public void showDialog()
    {
        // Becomes the active handler until endProcessing clears it, so a later showDialog replaces
        // an earlier one.
        c_activeHandler = this;
        m_threadClass = new ResultsDialogThreadClass( this, m_options );
    }

    // **********************************************************************
    /**
    * Call to cancel the operation in progress, which can be checked periodically.
    */
    public void cancelOperation()
    {
        m_cancelOperation = true;
    }

    public void endProcessing()
    {
        m_finishOperation = true;
        if ( m_threadClass != null )
        {
            // Waking the dialog thread releases it; the reference is dropped so it is never woken
            // twice.
            m_threadClass.wake();
            m_threadClass = null;
        }
        if ( m_listener != null )
        {
            m_listener.endProcessing();
        }
        else
        {
            // Show something to the end user
            //
            // Finished or stopped ->
            PvcsApp.getApp().getAppFrame().showStatus( I18n.getStr( this,
                                                                    "STATUS_BAR_READY", "Ready" ) );
        }
        c_activeHandler = null;
    }

    // **********************************************************************
    /**
    * Invoked by the command or listener when some other problem happens --
    *  we are supposed to show as an error.
    * Do nothing more than logging if the user cancelled the action.
    */
    public void handleOtherException( Exception ex )
    {
        // Every exception is logged, even a user cancellation that is then dropped.
        MsgProcessor.getMsgProcessor().log( ex, MsgProcessor.ERROR);

        // Internal exception to this application -- not to be processed
        // any further, overall!
        //
        if ( ex instanceof PvcsActionCancelledByUserException )
            return;

        try
        {
            // The error is placed at the progress of the last event received, since this exception
            // came with no position of its own.
            PvcsCmdResultEvent evt = new PvcsCmdResultEvent( c_errorMessage,
                                                             ex,
                                                             m_lastValue,
                                                             m_lastRange );
            exceptionOccurred( evt );

            // Wake the dialog thread
            if ( m_threadClass != null )
            {
                m_threadClass.wake();
                m_threadClass = null;
            }
        }
        catch( PvcsListenerException exc )
        {
            // A listener failure while reporting is shown to the user instead of being thrown on.
            MsgProcessor.getMsgProcessor().show( exc, MsgProcessor.WARNING);
        }
    }

    // **********************************************************************
    /**
    * Called when a new result is ready
    */
    public void resultAvailable( PvcsCmdResultEvent evt )
    {
        // Add up results of command for final display in results dialog
        String fileName = getName(evt);

        // Summary text for the result
        String message;
        // Commands that return detail info supply their own summary; all other results show the
        // plain success text.
        if ( evt.getResult() instanceof PvcsCmdInfo )
        {
            message = ((PvcsCmdInfo)evt.getResult()).getSummaryInfo();
        }
        else
        {
            message = c_successMessage;
        }

        int errorState = evt.getErrorState();
        ResultsOfActionRecord res = new ResultsOfActionRecord( fileName,
                                                               message,
                                                               errorState );
        m_results.addElement( res );
        incrementResultCount( errorState );
        m_lastValue = evt.getCurrent();
        m_lastRange = evt.getSize();

        // Notify another listener of results so it can display it in its
        // own manner
        if ( m_listener != null )
        {
            m_listener.resultAvailable( evt );
        }

        // See if our interface was told to cancel at this point
        checkForCancel();
    }

    // **********************************************************************
    /**
    * Called when an operation cannot be processed to completion.
    * We are responsible to show this to the user as an item in error, and
    * increment the error count for later display.
    */
    public void exceptionOccurred( PvcsCmdResultEvent evt )
    throws PvcsListenerException
    {
        String fileName = getName(evt);
        Throwable err = evt.getError();
        String message;
        StringBuffer builder;
        // A null message falls back to the exception's text so the record is never empty.
        message = err.getMessage();
        builder = new StringBuffer();
        if ( message == null )
        {
            message = I18n.getStr( this, "UNEXPECTED_ERROR", "Unexpected error: {0}", evt.getError().toString() );
        }

        // Get rid of tabs and newlines maybe in the error
        for ( int x = 0; x < message.length(); x++ )
        {
            char c = message.charAt(x);
            switch( c )
            {
                case '\t' :
                    builder.append( ' ' );
                    break;

                case '\n' : case '\r' :
                    // Ignore this one
                    break;

                default   :
                    builder.append(c);
            }
        }
        int errorState = evt.getErrorState();
        ResultsOfActionRecord res = new ResultsOfActionRecord( fileName,
                                                               builder.toString(),
                                                               errorState );
        m_results.addElement( res );
        incrementResultCount( errorState );
        m_lastValue = evt.getCurrent();
        m_lastRange = evt.getSize();

        if ( m_listener != null )
        {
            m_listener.exceptionOccurred( evt );
        }

        // The first error wakes the dialog thread so the user sees it without waiting for the end.
        if ( m_threadClass != null )
        {
            m_threadClass.wake();
            m_threadClass = null;
        }

        // See if our interface was told to cancel at this point
        checkForCancel();
    }

    // **********************************************************************
    /**
     * This is called to let the PvcsCmdResultListener know that things have progressed
     * but no errors or results need to be sent at this point.
     */
    public void progressOnly( PvcsCmdResultEvent evt )
        throws PvcsListenerException
    {
        // Pass the progress on to the other listener
        if ( m_listener != null )
        {
            m_listener.progressOnly( evt );
        }

        // See if our interface was told to cancel at this point
        checkForCancel();
    }

    // **********************************************************************
    /**
    * Allow UI classes to add listeners.
    */
    public void addResultsListener( PvcsResultsListener listener )
    {
        m_listener = listener;
    }

    // **********************************************************************
    /**
    * Allow UI classes to remove a results listener.
    */
    public void removeResultsListener( PvcsResultsListener listener )
    {
        if ( m_listener == listener )
            m_listener = null;
    }

    // **********************************************************************
    /**
     * Get the number of records being returned.
     */
    public int getResultCount()
    {
        int response = 0;
        if ( m_results != null )
        {
            response = m_results.size();
        }
        return response;
    }

    /**
     * Get the number of warnings received.
     */
    public int getWarningCount()
    {
        return m_warningCount;
    }

    /**
     * Get the number of errors received.
     */
    public int getErrorCount()
    {
        return m_errorCount;
    }

    /**
     * Check if the user cancelled the operation.
     */
    public boolean isCancelled()
    {
        return m_cancelOperation;
    }

    /**
     * Check if the operation has finished processing or not.
     */
    public boolean isFinished()
    {
        return (m_cancelOperation || m_finishOperation);
    }
    // **********************************************************************
    // Protected routines

    /**
     * See if the user chose to cancel the request, which means to stop
     * all further processing.
     */
    protected void checkForCancel()
    {
        // Cancelling is done by throwing out of the command's listener call, which stops the
        // command at its next result or progress event.
        if ( m_cancelOperation )
            throw new PvcsUserCancelledRuntimeException();
    }

    protected String getName( PvcsCmdResultEvent evt )
    {
        String prefix = m_options.getBaseEntityName();
        Object evtSrc = evt.getSource();
        String srcName;

        if ( evtSrc instanceof PvcsEntity )
        {
            if ( prefix != null )
            {
                // With a base entity name, the full string form is used so the prefix can be
                // stripped; otherwise only the short name.
                srcName = ((PvcsEntity)evtSrc).toString();
            }
            else
            {
                srcName = ((PvcsEntity)evtSrc).getName();
            }
        }
        else
        {
            // Assume we can use to string
            srcName = evtSrc.toString();
        }

        if ( prefix != null )
        {
            if ( srcName.startsWith(prefix) )
            {
                try
                {
                    int pos = prefix.length();
                    // The prefix and its following separator are removed, e.g. prefix "/proj"
                    // turns "/proj/a.txt" into "a.txt"; a one-character prefix keeps the character
                    // after it.
                    srcName = srcName.substring(pos==1?pos:pos+1);
                }
                catch (Throwable error)
                {
                    // Ignore any index error
                }
            }
        }
        return srcName;
    }

    /**
     * An error state of -1 counts as an error and 1 as a warning; any other value is counted by
     * neither.
     */
    protected void incrementResultCount( int errorState )
    {
        switch ( errorState )
        {
            case -1 :   ++m_errorCount; break;
            case 1 : ++m_warningCount; break;
        }
    }
}
