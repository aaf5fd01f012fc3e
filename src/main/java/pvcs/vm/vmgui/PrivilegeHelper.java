/*
 * Static helpers that let the GUI check access, login state and copy/move permission before
 * acting. The copy/move checks build a ValidateMoveCopyEvent and fire it through the PvcsAcm
 * interface taken from an entity's connection. A failed check comes back as a
 * PvcsWrappedRuntimeException, and its cause is rethrown as the matching checked copy/move
 * exception. The PvcsAcm Class object is looked up lazily and kept in one static field shared by
 * every method that fires events. Most other failures are printed and reported as false rather
 * than thrown.
 */
package pvcs.vm.vmgui;

import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.event.PvcsEventSource;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.suite.EntityValidateEvent;
import pvcs.suite.EntityValidateListener;
import pvcs.suite.PvcsAcm;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsCopyMoveBackwardsMigrationException;
import pvcs.suite.PvcsCopyMoveDestinationIsChildOfSourceException;
import pvcs.suite.PvcsCopyMoveDestinationIsNonContainerException;
import pvcs.suite.PvcsCopyMoveInsufficientPrivilegesException;
import pvcs.suite.PvcsCopyMoveNoDestinationException;
import pvcs.suite.PvcsCopyMoveNoSourceException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuitePrivileges;
import pvcs.suite.ValidateMoveCopyEvent;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityWrapper;

public class PrivilegeHelper
{
    /**
     * Filled by classForName the first time hasAccessDb, fireMoveCopyEvent or hasCopyMovePrivilege
     * needs it, so later calls skip the lookup; the null check and assignment are not
     * synchronized.
     */
    static Class pvcsAcmClass;
    

	/**
	 * The body is empty, so calling this changes no state.
	 */
	static public void reload()   
    {
	}
	
	
	/**
	 * Only the first element is looked at; a plain entity is used as is, a child wrapper yields
	 * its parent entity, and an entity wrapper yields the wrapped entity. Any other type returns
	 * null, and an empty Vector makes firstElement throw NoSuchElementException.
	 */
	static public PvcsEntity getEntityFromSelection(Vector selectionList)   
    {
		PvcsEntity entity = null;
		Object objSelectedEntity = selectionList.firstElement();
		if(objSelectedEntity instanceof PvcsEntity)
            entity = (PvcsEntity)objSelectedEntity;
		else if(objSelectedEntity instanceof VmGuiChildWrapper)
            entity = ((VmGuiChildWrapper)objSelectedEntity).getParentEntity();
		else if(objSelectedEntity instanceof PvcsEntityWrapper)
			entity = ((PvcsEntityWrapper)objSelectedEntity).getEntity();
        return entity;
    } 
   
    /**
     * Reports true only when firing CHECK_ACCESS_HAS_ACCESS_DB at the current project completes
     * without an exception of any kind.
     */
    static public boolean hasAccessDb()
    {
        boolean accessDbFound = false;
        
		try
        {
        	PvcsEventSource eventSource = new PvcsEventSource();
        	// A null current project makes the next chain throw, which the catch below turns into
        	// false.
        	PvcsEntity project = PvcsApp.getApp().getCurrentProject();
        	EntityValidateEvent event = new EntityValidateEvent(eventSource, project, EntityValidateListener.CHECK_ACCESS_HAS_ACCESS_DB);
                                                               
			PvcsAcm acsCtl = (PvcsAcm)project.getType().getTypeMgr().getConnection().getInterface(
                                                                                                  pvcsAcmClass == null ?
                                                                                                  (pvcsAcmClass = classForName("pvcs.suite.PvcsAcm")) :
                                                                                                  pvcsAcmClass);
            // A listener can report a failed check only by throwing; reaching the next line means
            // the check passed.
            acsCtl.fireEntityValidateEvent(event);
            
            accessDbFound = true;
        }
        catch( Exception e ) {}
    	
		return(accessDbFound);
	}
    
    /**
     * Only project roots can count as logged out: a root with no locator, or one whose login
     * failed, returns false, and every non-root entity returns true. The cast assumes every root
     * is a PvcsProjectRoot.
     */
    static public boolean isLoggedIn(PvcsEntity entity)
    {
        if ( entity.isRoot() )
        {
        	PvcsLocator locator = ((PvcsProjectRoot)entity).getLocator();
            if (locator == null || locator.isLoginFailed() )
            	return(false);
        }
        
        return(true);
    }
    
    /**
     * Only the first element is checked. A null or empty list, a null first element, or a first
     * element that is not a PvcsEntity all return true; for example a Vector holding a
     * VmGuiChildWrapper hits the ClassCastException branch and returns true.
     */
    static public boolean isLoggedIn(Vector selectionList)
    {
        if(selectionList != null && selectionList.size() > 0)
            try
            {
                PvcsEntity entity = (PvcsEntity)selectionList.get(0);
                if(entity == null)
                    return(true);
                
                return(isLoggedIn(entity));
            }
            catch( ClassCastException e )
            {
                return(true);
            }
        else
            return(true);
    }
    
    /**
     * Delegates unchanged to SuitePrivileges.
     */
    static public boolean hasPrivilege(PvcsEntity entity, Integer privilege)
    {
        return(SuitePrivileges.hasPrivilege(entity, privilege));
    }
    
    
    /**
     * Fires the event through the PvcsAcm of the given entity's connection; the verify methods
     * pass the first source here, not the copy/move target. The six copy/move causes are rethrown
     * unwrapped, while any other exception is printed and gives false.
     */
    protected static boolean fireMoveCopyEvent(PvcsEntity destination, EntityValidateEvent event)
    		throws PvcsCopyMoveNoSourceException, PvcsCopyMoveNoDestinationException,
    		PvcsCopyMoveDestinationIsNonContainerException, PvcsCopyMoveDestinationIsChildOfSourceException,
    		PvcsCopyMoveBackwardsMigrationException, PvcsCopyMoveInsufficientPrivilegesException

    {
    	// Never reassigned, so a wrapped cause of none of the six types also ends with true.
    	boolean result = true;
    	
    	try
    	{
                                                                    
    		PvcsAcm acmControl = (PvcsAcm)destination.getType().getTypeMgr().getConnection().getInterface(
                                                                                                          pvcsAcmClass == null ?
                                                                                                          (pvcsAcmClass = classForName("pvcs.suite.PvcsAcm")) :
                                                                                                          pvcsAcmClass);
    		acmControl.fireEntityValidateEvent(event);
    	}
    	catch (PvcsWrappedRuntimeException e)
    	{
    		//  Unwrap the copy/move validation failures and rethrow them
    		Throwable ex = e.getCaughtException();
    		// Each cause is cast to its own type so it leaves through the matching throws clause
    		// as a checked exception.
    		if (ex instanceof PvcsCopyMoveNoSourceException)
    			throw (PvcsCopyMoveNoSourceException)ex;
    		else if (ex instanceof PvcsCopyMoveNoDestinationException)
    			throw (PvcsCopyMoveNoDestinationException)ex;
    		else if (ex instanceof PvcsCopyMoveDestinationIsNonContainerException)
    			throw (PvcsCopyMoveDestinationIsNonContainerException)ex;
    		else if (ex instanceof PvcsCopyMoveDestinationIsChildOfSourceException)
    			throw (PvcsCopyMoveDestinationIsChildOfSourceException)ex;
    		else if (ex instanceof PvcsCopyMoveBackwardsMigrationException)
    			throw (PvcsCopyMoveBackwardsMigrationException)ex;
    		else if (ex instanceof PvcsCopyMoveInsufficientPrivilegesException)
    		{
    			throw (PvcsCopyMoveInsufficientPrivilegesException)ex;
    		}
    	}
    	catch (Exception e)
    	{
    		// Failures outside the wrapped ones are printed to standard error and reported as a
    		// failed verification instead of propagating.
    		e.printStackTrace();
    		return(false);
    	}
    	return(result);
    }

    public static boolean verifyCopy(PvcsSelectionSet sources, PvcsContainer destination)
    		throws PvcsCopyMoveNoSourceException, PvcsCopyMoveNoDestinationException,
    		PvcsCopyMoveDestinationIsNonContainerException, PvcsCopyMoveDestinationIsChildOfSourceException,
    		PvcsCopyMoveBackwardsMigrationException, PvcsCopyMoveInsufficientPrivilegesException
    {
    	// Only the first source sets the event's entity and chooses the connection; the whole set
    	// still travels inside the event. The cast sits outside any try, so a non-entity first
    	// element throws ClassCastException to the caller.
    	PvcsEntity firstsrc = (PvcsEntity)sources.getFirst();
    	PvcsEventSource eventSource = new PvcsEventSource();
    	// The copy operation code, matching the copy branch of hasCopyMovePrivilege.
    	ValidateMoveCopyEvent evt = new ValidateMoveCopyEvent(eventSource, firstsrc, EntityValidateListener.CHECK_ACCESS_VERIFY_COPY, sources, destination);
    	return(fireMoveCopyEvent(firstsrc, evt));
    }

    /**
     * Same as the container form, with the destination handed to the event as a selection set.
     */
    public static boolean verifyCopy(PvcsSelectionSet sources, PvcsSelectionSet dest)
    		throws PvcsCopyMoveNoSourceException, PvcsCopyMoveNoDestinationException,
    		PvcsCopyMoveDestinationIsNonContainerException, PvcsCopyMoveDestinationIsChildOfSourceException,
    		PvcsCopyMoveBackwardsMigrationException, PvcsCopyMoveInsufficientPrivilegesException
    {
    	PvcsEntity firstsrc = (PvcsEntity)sources.getFirst();
    	PvcsEventSource eventSource = new PvcsEventSource();
    	ValidateMoveCopyEvent evt = new ValidateMoveCopyEvent(eventSource, firstsrc, EntityValidateListener.CHECK_ACCESS_VERIFY_COPY, sources, dest);
    	return(fireMoveCopyEvent(firstsrc, evt));
    }

 	/**
 	 * Differs from verifyCopy only in the operation code carried by the event.
 	 */
 	public static boolean verifyMove(PvcsSelectionSet sources, PvcsContainer destination)
    		throws PvcsCopyMoveNoSourceException, PvcsCopyMoveNoDestinationException,
    		PvcsCopyMoveDestinationIsNonContainerException, PvcsCopyMoveDestinationIsChildOfSourceException,
    		PvcsCopyMoveBackwardsMigrationException, PvcsCopyMoveInsufficientPrivilegesException
    {
    	PvcsEntity firstsrc = (PvcsEntity)sources.getFirst();
    	PvcsEventSource eventSource = new PvcsEventSource();
    	// The move operation code, matching the move branch of hasCopyMovePrivilege.
    	ValidateMoveCopyEvent evt = new ValidateMoveCopyEvent(eventSource, firstsrc, EntityValidateListener.CHECK_ACCESS_VERIFY_MOVE, sources, destination);
    	return(fireMoveCopyEvent(firstsrc, evt));
    }
 	
     /**
      * Move counterpart of the selection-set verifyCopy.
      */
     public static boolean verifyMove(PvcsSelectionSet sources, PvcsSelectionSet dest)
    		throws PvcsCopyMoveNoSourceException, PvcsCopyMoveNoDestinationException,
    		PvcsCopyMoveDestinationIsNonContainerException, PvcsCopyMoveDestinationIsChildOfSourceException,
    		PvcsCopyMoveBackwardsMigrationException, PvcsCopyMoveInsufficientPrivilegesException
    {
    	PvcsEntity firstsrc = (PvcsEntity)sources.getFirst();
    	PvcsEventSource eventSource = new PvcsEventSource();
    	ValidateMoveCopyEvent evt = new ValidateMoveCopyEvent(eventSource, firstsrc, EntityValidateListener.CHECK_ACCESS_VERIFY_MOVE, sources, dest);
    	return(fireMoveCopyEvent(firstsrc, evt));

    }
    
	/**
	 * Checks one entity, passing it both as the event's entity and as its source. Only an
	 * insufficient-privileges cause is rethrown; other wrapped causes leave the result true, and
	 * any other exception gives false.
	 */
	public static boolean hasCopyMovePrivilege(boolean moveOperation,
			PvcsEntity ent, PvcsEntity dest) throws PvcsCopyMoveInsufficientPrivilegesException
	{
		boolean hasPrivilege = true; 
    	try 
    	{
    		// Same operation codes as verifyMove and verifyCopy.
    		int operation=moveOperation? EntityValidateListener.CHECK_ACCESS_VERIFY_MOVE: EntityValidateListener.CHECK_ACCESS_VERIFY_COPY;
    		PvcsEventSource eventSource = new PvcsEventSource();
    		ValidateMoveCopyEvent evt = new ValidateMoveCopyEvent(eventSource, ent, operation, ent, dest);
                                                                 
    		// The connection comes from the source entity, not from dest.
    		PvcsAcm acmControl = (PvcsAcm)ent.getType().getTypeMgr().getConnection().getInterface(
                                                                                                 pvcsAcmClass == null ?
                                                                                                 (pvcsAcmClass = classForName("pvcs.suite.PvcsAcm")) :
                                                                                                 pvcsAcmClass);
    		acmControl.fireEntityValidateEvent(evt);
    	}
    	catch (PvcsWrappedRuntimeException e)
    	{
    		//  Unwrap an insufficient privileges failure and rethrow it
    		Throwable ex = e.getCaughtException();
    		if (ex instanceof PvcsCopyMoveInsufficientPrivilegesException)
    		{
    			throw (PvcsCopyMoveInsufficientPrivilegesException)ex;
    		}
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		// Treat a check that could not run as missing privilege.
    		hasPrivilege=false;
    	} 
    	return(hasPrivilege);
    }

    /**
     * Utility method corresponding to {@link Class#forName} that converts an
     * exception into an error.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // An Error is not caught by the catch (Exception) blocks above, so a missing PvcsAcm
            // class escapes every caller instead of turning into false.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
