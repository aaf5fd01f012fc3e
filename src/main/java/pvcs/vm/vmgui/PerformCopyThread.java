/*
 * Runs a copy operation described by a CopyCmdOptions object, normally on a worker thread set up
 * through Threads.bindRunnable in the constructor. run delegates to onNewThread and reports any
 * Throwable except ThreadDeath. onNewThread shows the copy wizard first. If the wizard lets the
 * copy proceed and a destination is set, it registers a results handler as a command listener,
 * performs the copy and unregisters the handler. Whatever happens, onNewThread ends by invoking
 * the menu refresh command.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsUtility;
import pvcs.gui.Threads;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityTreeModel;
import pvcs.suite.gui.GuiMenuCmds;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.suite.gui.PvcsResultsHandler;
import pvcs.suite.gui.ResultsOfActionCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmCopyCmd;

class PerformCopyThread implements Runnable
{
    /**
     * Shared by the wizard, the copy command and the refresh step: the wizard receives this same
     * object before the copy reads the source and destination from it.
     */
    CopyCmdOptions m_options;
    
    public PerformCopyThread( CopyCmdOptions options )
    {
        m_options = options;
        Threads.bindRunnable( this );
    }
    
    public void onNewThread()
    {
        try
        {   
            VmGuiCopyProjectWizard wiz = 
                new VmGuiCopyProjectWizard(m_options, null );
            
            // The copy goes ahead when the wizard shows no pages or returns OK; any other result
            // skips it while still refreshing in the finally block.
            if( !wiz.anyVisible() || 
                wiz.doModal() == PvcsDialog.OK )
            {
                // Read only after the wizard has run; a null destination returns here, though the
                // outer finally still runs the refresh.
                PvcsContainer destination = m_options.getDestination();
                if( destination == null )
                {
                    return;
                }

                ResultsOfActionCmdOptions resultsOfActionCmdOptions = 
                    new ResultsOfActionCmdOptions();
                resultsOfActionCmdOptions.setCommandString( 
                    I18n.getStr( this, "COPY_ACTION", "Copying..." ) );

                PvcsCmdSet cmdSet = VmCmdSet.getCmdSet();
                PvcsResultsHandler resultsHandler  = 
                    new PvcsResultsHandler( resultsOfActionCmdOptions );
                try
                {
                    // The cursor change and the listener registration are undone in the finally
                    // below, so they are reversed even when the copy throws or is cancelled.
                    PvcsUtility.setMouseCursorToHourglass();                
                    cmdSet.getThreadListenerAdapter().addCmdResultListener( 
                        resultsHandler );

                    // Show visible ui
                    resultsHandler.showDialog();

                    VmCopyCmd cmd = VmCopyCmd.getCmd( VmCmdSet.getCmdSet() );
                    // The source selection comes from the same options object that carries the
                    // destination.
                    cmd.copy( m_options, m_options.getSource() );
                }
                catch( PvcsUserCancelledRuntimeException e ){}
                catch( PvcsLockedByOtherException e ) 
                {
                    // A lock held by another user is shown as a standalone error message rather
                    // than passed to the results handler, while a user cancellation above is
                    // swallowed with no message.
                    MsgProcessor.getMsgProcessor().show( e, MsgProcessor.ERROR );
                }
                catch( Exception e )
                {
                    // Any other failure goes to the results handler, whose dialog is already
                    // showing.
                    resultsHandler.handleOtherException( e );
                }
                finally
                {
                    // endProcessing runs before the listener is removed, on every exit path of the
                    // copy.
                    resultsHandler.endProcessing();
                    cmdSet.getThreadListenerAdapter().removeCmdResultListener(
                        resultsHandler );
                    PvcsUtility.setMouseCursorToArrow();
                }

                // Reached whenever no exception escapes the inner try, since its catches handle
                // cancellation, locks and any other Exception.
                PvcsApp app = PvcsApp.getApp();
                app.getAppFrame().showStatus( 
                    I18n.getStr( this, "DATA_COPY_PASTED", 
                    "Item(s) copied successfully" ) );
            }
        }
        catch( Exception e )
        {
            // Failures from the wizard or from setting up the copy are shown with their stack
            // trace.
            MsgProcessor.getMsgProcessor().showWithStack( e, MsgProcessor.ERROR );
        }
        finally
        {
            PvcsSelectionSet selectionSet = m_options.getSource();
            PvcsContainer destination = m_options.getDestination();
            PvcsEntityTreeModel treeModel =
                (PvcsEntityTreeModel)PvcsApp.getApp().getMainTreeView().
                    getTreeModel();
            if( destination != null )
            {
                int children = treeModel.getChildCount( destination );
            }
            GuiMenuCmds pvcsMenuCmds = PvcsApp.getApp().
                getMenuBar().getMenuCmds();
            // The refresh runs on every path, including wizard cancellation and the early return
            // for a null destination.
            pvcsMenuCmds.onRefresh();
            if( destination != null )
            {
                treeModel.isInSync( destination );
            }
        }
    }
    
    public void run()
    {
        // ThreadDeath is rethrown so the thread can still be stopped; every other Throwable,
        // including Errors that bypass onNewThread's Exception handler, is reported with its
        // stack.
        try
        {
            onNewThread();
        }
        catch( ThreadDeath td )
        {
            throw td;
        }
        catch( Throwable t )
        {
            MsgProcessor.getMsgProcessor().showWithStack( t, MsgProcessor.ERROR );
        }
    }
}

// end of file
