/*
 * Moves a selection of items into a container, normally on a worker thread bound in the
 * constructor. onNewThread takes the destination from the options or, when it is null, from a
 * project browse dialog. It then checks the move with PrivilegeHelper.verifyMove and stops with an
 * error message on any of the six copy/move exceptions it catches there. When the check passes, it
 * registers a results handler as a command listener, asks SuiteCmdSet to perform the move and
 * unregisters the handler in a finally block. Every path through onNewThread ends with a menu
 * refresh, and run reports anything that escapes except ThreadDeath.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.gui.PvcsUtility;
import pvcs.gui.Threads;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsCopyMoveBackwardsMigrationException;
import pvcs.suite.PvcsCopyMoveDestinationIsChildOfSourceException;
import pvcs.suite.PvcsCopyMoveDestinationIsNonContainerException;
import pvcs.suite.PvcsCopyMoveInsufficientPrivilegesException;
import pvcs.suite.PvcsCopyMoveNoDestinationException;
import pvcs.suite.PvcsCopyMoveNoSourceException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.gui.GuiDlgCmdSet;
import pvcs.suite.gui.ProjectBrowseCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityTreeModel;
import pvcs.suite.gui.GuiMenuCmds;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.suite.gui.PvcsResultsHandler;
import pvcs.suite.gui.ResultsOfActionCmdOptions;
import pvcs.vm.VmCmdSet;

class PerformMoveThread implements Runnable
{
    CopyCmdOptions m_options;

    /**
     * Cached Class for ProjectBrowseCmdOptions, filled on first use by loadClass and used as the
     * key for the options' extended option.
     */
    static Class projectBrowseCmdOptionsClass;
     
    public PerformMoveThread( CopyCmdOptions options )
    {
        m_options = options;
        Threads.bindRunnable( this );
    }
    
    public void onNewThread()
    {
        // Read before the try so the finally block can use the destination; when it is null here
        // it stays null there, even after a container is chosen in the browse dialog, so the tree
        // calls in finally are skipped.
        PvcsSelectionSet source = m_options.getSource();
        PvcsContainer destination = m_options.getDestination();
        
        try
        {
            // Fetched on every call, though only the browse branch uses it; a missing class
            // surfaces as NoClassDefFoundError, which the catch of Exception below does not
            // handle, so run reports it after the finally block.
            ProjectBrowseCmdOptions projectBrowseCmdOptions = 
                (ProjectBrowseCmdOptions)m_options.getExtendedOption( 
                    projectBrowseCmdOptionsClass != null ? projectBrowseCmdOptionsClass : (projectBrowseCmdOptionsClass = loadClass("pvcs.suite.gui.ProjectBrowseCmdOptions")) );

            // Holds one entry, either the preset destination or the entity picked in the browse
            // dialog, because verifyMove takes a selection set; the move later uses its first
            // entry.
            PvcsSelectionSet destinationSelectionSet = 
                new PvcsSelectionSet();
            if( destination != null )
            {
                destinationSelectionSet.appendSelection( destination );
            }
            else
            {
                GuiDlgCmdSet guiDlgCmdSet = GuiDlgCmdSet.getCmdSet();
                int option = guiDlgCmdSet.projectBrowseDlg( projectBrowseCmdOptions );
                // Any nonzero result from the dialog ends the move here without verification; the
                // finally still refreshes.
                if( option != 0 )
                {
                    return;
                }
                
                PvcsEntity pvcsEntity = 
                    projectBrowseCmdOptions.getSelectedEntity();
                destinationSelectionSet.appendSelection( pvcsEntity );
            }

            try
            {
                // Each rejection below shows the exception as an error and returns before the
                // results dialog or listener is set up, so nothing needs unregistering; the outer
                // finally still refreshes.
                PrivilegeHelper.verifyMove( source, destinationSelectionSet );
            }
            catch( PvcsCopyMoveNoSourceException e )
            {
                MsgProcessor.getMsgProcessor().show( e, MsgProcessor.ERROR );
                return;
            }
            catch( PvcsCopyMoveNoDestinationException e )
            {
                MsgProcessor.getMsgProcessor().show( e, MsgProcessor.ERROR );
                return;
            }
            catch( PvcsCopyMoveDestinationIsNonContainerException e )
            {
                MsgProcessor.getMsgProcessor().show( e, MsgProcessor.ERROR );
                return;
            }
            catch( PvcsCopyMoveDestinationIsChildOfSourceException e )
            {
                MsgProcessor.getMsgProcessor().show( e, MsgProcessor.ERROR );
                return;
            }
            catch( PvcsCopyMoveBackwardsMigrationException e )
            {
                MsgProcessor.getMsgProcessor().show( e, MsgProcessor.ERROR );
                return;
            }
            catch( PvcsCopyMoveInsufficientPrivilegesException e )
            {
                MsgProcessor.getMsgProcessor().show( e, MsgProcessor.ERROR );
                return;
            }

            ResultsOfActionCmdOptions resultsOfActionCmdOptions = 
                new ResultsOfActionCmdOptions();
            resultsOfActionCmdOptions.setCommandString( 
                I18n.getStr( this, "MOVE_ACTION", "Moving..." ) );

            PvcsCmdSet cmdSet = VmCmdSet.getCmdSet();
            PvcsResultsHandler resultsHandler = null;
            resultsHandler = new PvcsResultsHandler( resultsOfActionCmdOptions );
            try
            {
                // The cursor and listener changes are reversed in the finally below on every exit,
                // including cancellation.
                PvcsUtility.setMouseCursorToHourglass();
                cmdSet.getThreadListenerAdapter().addCmdResultListener( 
                    resultsHandler );

                // Show visible ui
                resultsHandler.showDialog();

                PvcsEntity pvcsEntity = 
                    (PvcsEntity)destinationSelectionSet.getFirst();

                // Move the source into the chosen container
                SuiteCmdSet suiteCmdSet = SuiteCmdSet.getCmdSet();
                // The move target is the container that the first entry of the destination set
                // returns from getPvcsContainer.
                suiteCmdSet.move( source, pvcsEntity.getPvcsContainer() );
            }
            catch( PvcsUserCancelledRuntimeException e ){}
            catch( PvcsLockedByOtherException e ) 
            {
                // A lock held by another user gets a standalone error message, while a user
                // cancellation above is ignored silently.
                MsgProcessor.getMsgProcessor().show( e, MsgProcessor.ERROR );
            }
            catch( PvcsNonUniqueNameException e )
            {
                // A name clash is wrapped in a result event carrying the clashing name and fed to
                // the results handler, so it appears among the command's results instead of in a
                // separate message.
                PvcsCmdResultEvent event = new PvcsCmdResultEvent(
                   e.getNonUniqueName(), e, 1 );
                   resultsHandler.exceptionOccurred( event );
            }
            catch( Exception e )
            {
                // Other failures go to the results handler, whose dialog is already showing.
                resultsHandler.handleOtherException( e );
            }
            finally
            {
                // endProcessing precedes the listener removal on every exit path.
                resultsHandler.endProcessing();
                cmdSet.getThreadListenerAdapter().removeCmdResultListener(
                    resultsHandler );
                PvcsUtility.setMouseCursorToArrow();
            }

            // Reached whenever the inner try completes without an exception escaping it, since its
            // catches handle the failures listed.
            PvcsApp app = PvcsApp.getApp();
            app.getAppFrame().showStatus(
                I18n.getStr( this, "DATA_MOVE_PASTED", 
                "Item(s) moved successfully" ) );
        }
        catch( Exception e )
        {
            // Exceptions from the browse or verification steps, or from the inner finally, are
            // shown with their stack trace.
            MsgProcessor.getMsgProcessor().showWithStack( e, MsgProcessor.ERROR );
        }
        finally
        {
            PvcsEntityTreeModel treeModel =
                (PvcsEntityTreeModel)PvcsApp.getApp().getMainTreeView().
                    getTreeModel();
            if( destination != null )
            {
                int children = treeModel.getChildCount( destination );
            }
            GuiMenuCmds pvcsMenuCmds = PvcsApp.getApp().
                getMenuBar().getMenuCmds();
            // Runs on every path, including all the early returns above.
            pvcsMenuCmds.onRefresh();
            if( destination != null )
            {
                treeModel.isInSync( destination );
            }
        }
    }
    
    public void run()
    {
        // ThreadDeath is rethrown so stopping the thread still works; any other Throwable, such as
        // the NoClassDefFoundError from loadClass, is shown with its stack.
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

    /**
     * Resolves a class by name, turning ClassNotFoundException into a NoClassDefFoundError
     * carrying the same message, so callers need no checked-exception handling.
     */
    private static Class loadClass(String name) 
    {
    	try 
        {
    	    return Class.forName(name);
    	} 
        catch (ClassNotFoundException e) 
        {
    	    throw new NoClassDefFoundError(e.getMessage());
    	}
    }
}

// end of file
