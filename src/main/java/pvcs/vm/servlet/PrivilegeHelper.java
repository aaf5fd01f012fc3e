/*
 * Answers access questions for the servlet layer by building validation events and handing them to
 * the entity's PvcsAcm interface or the session's validate listener. A check passes when that call
 * returns normally and fails when it throws. Copy and move checks share fireMoveCopyEvent, which
 * unwraps known copy/move failures from PvcsWrappedRuntimeException and rethrows them so callers
 * learn why an operation is refused; any other failure collapses to false. Copy checks use event
 * code 65541, move checks 65542, and each event is raised against the first entity of the source
 * selection.
 */
package pvcs.vm.servlet;

import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.event.PvcsEventSource;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.servlet.PvcsHttpSession;
import pvcs.suite.EntityValidateEvent;
import pvcs.suite.EntityValidatePrivilegeEvent;
import pvcs.suite.PvcsAcm;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsCopyMoveBackwardsMigrationException;
import pvcs.suite.PvcsCopyMoveDestinationIsChildOfSourceException;
import pvcs.suite.PvcsCopyMoveDestinationIsNonContainerException;
import pvcs.suite.PvcsCopyMoveInsufficientPrivilegesException;
import pvcs.suite.PvcsCopyMoveNoDestinationException;
import pvcs.suite.PvcsCopyMoveNoSourceException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.ValidateMoveCopyEvent;

public class PrivilegeHelper
{

	//**********************************************************************
	//static methods
	//**********************************************************************

	public static PvcsEntity getEntityFromSelection(Vector selection)
	{
		PvcsEntity e = null;
		Object o = null;
		// Vector.firstElement throws NoSuchElementException on an empty selection, and the cast
		// fails if the first element is not a PvcsEntity.
		e = (PvcsEntity) selection.firstElement();
		return e;
	}



	/**
	 * Validates the first navigation selection with event code 65540. Any exception, including an
	 * empty selection or a session that is not a VmHttpSession, yields false.
	 */
	public static boolean hasAccessDb(PvcsHttpSession httpSession)
	{
		boolean retVal = false;
		try{
			Vector v = ((VmHttpSession) httpSession).getVmMenuItems().getNavigationSelections();
			PvcsEntity entity= null;

			entity = (PvcsEntity) v.firstElement();
			PvcsEventSource source = new PvcsEventSource();
			EntityValidateEvent event = new EntityValidateEvent(source,
					entity,
					65540);
			((PvcsAcm) entity.getType().getTypeMgr().getConnection().getInterface(PvcsAcm.class)).fireEntityValidateEvent(event);
			retVal = true;
		}
		catch(Exception e){retVal = false;}
		return retVal;
	}

	/**
	 * Passes when the session's validate listener accepts the privilege for the entity under event
	 * code 65538. The listener reports denial by throwing, which this method turns into false.
	 */
	public static boolean hasPrivilege(PvcsHttpSession httpSession,PvcsEntity entity, Integer privilege)
	{
		boolean retVal = false;
		try{
			PvcsEventSource source = new PvcsEventSource();
			EntityValidatePrivilegeEvent event = new EntityValidatePrivilegeEvent(source,
					entity,
					65538,
					privilege);

			((VmHttpSession) httpSession).getVmEntityValidateListener().checkAccess(event);
			retVal = true;
		}
		catch(Exception e){retVal = false;}
		return retVal;
	}

	/**
	 * Returns true when the event is accepted. A wrapped cause that is one of the six declared
	 * copy/move exceptions is rethrown unwrapped; any other wrapped cause or other exception gives
	 * false.
	 */
	protected static boolean fireMoveCopyEvent(PvcsEntity entity, EntityValidateEvent event)
					throws PvcsCopyMoveNoSourceException,
					       PvcsCopyMoveNoDestinationException,
					       PvcsCopyMoveDestinationIsNonContainerException,
					       PvcsCopyMoveDestinationIsChildOfSourceException,
					       PvcsCopyMoveBackwardsMigrationException,
					       PvcsCopyMoveInsufficientPrivilegesException
	{
		boolean retVal = false;
		try
		{
			((PvcsAcm) entity.getType().getTypeMgr().getConnection().getInterface(PvcsAcm.class)).fireEntityValidateEvent(event);
			retVal = true;
		}
		catch(PvcsWrappedRuntimeException pwre)
		{
			// getCaughtException yields the underlying failure, which is matched against the six
			// copy/move types in the order they are declared.
			Throwable t = pwre.getCaughtException();
			if(t instanceof PvcsCopyMoveNoSourceException)
			{
				throw (PvcsCopyMoveNoSourceException)t;
			}
			else if(t instanceof PvcsCopyMoveNoDestinationException)
			{
				throw (PvcsCopyMoveNoDestinationException)t;
			}
			else if(t instanceof PvcsCopyMoveDestinationIsNonContainerException)
			{
				throw (PvcsCopyMoveDestinationIsNonContainerException)t;
			}
			else if(t instanceof PvcsCopyMoveDestinationIsChildOfSourceException)
			{
				throw (PvcsCopyMoveDestinationIsChildOfSourceException)t;
			}
			else if(t instanceof PvcsCopyMoveBackwardsMigrationException)
			{
				throw (PvcsCopyMoveBackwardsMigrationException)t;
			}
			else if(t instanceof PvcsCopyMoveInsufficientPrivilegesException)
			{
				throw (PvcsCopyMoveInsufficientPrivilegesException)t;
			}
			// other wrapped failures deny the operation
			retVal = false;
		}
		catch(Exception e){retVal = false;}
		return retVal;
	}


	/**
	 * Copy check against a container destination. The first entity of the set is both the event
	 * subject and the entity whose connection fires the event.
	 */
	public static boolean verifyCopy(PvcsSelectionSet selectionSet, PvcsContainer dest)
					throws PvcsCopyMoveNoSourceException,
					       PvcsCopyMoveNoDestinationException,
					       PvcsCopyMoveDestinationIsNonContainerException,
					       PvcsCopyMoveDestinationIsChildOfSourceException,
					       PvcsCopyMoveBackwardsMigrationException,
					       PvcsCopyMoveInsufficientPrivilegesException
	{
		boolean retVal = false;
		PvcsEntity thisEntity = (PvcsEntity) selectionSet.getFirst();
		PvcsEventSource source = new PvcsEventSource();
		EntityValidateEvent event = new ValidateMoveCopyEvent(source,
				thisEntity,
				65541,
				selectionSet,
				dest);

		retVal = PrivilegeHelper.fireMoveCopyEvent(thisEntity, event);

		return retVal;
	}

	/**
	 * Same as the container form, except that the destination is given as a selection set.
	 */
	public static boolean verifyCopy(PvcsSelectionSet selectionFrom, PvcsSelectionSet selectionTo)
					throws PvcsCopyMoveNoSourceException,
					       PvcsCopyMoveNoDestinationException,
					       PvcsCopyMoveDestinationIsNonContainerException,
					       PvcsCopyMoveDestinationIsChildOfSourceException,
					       PvcsCopyMoveBackwardsMigrationException,
					       PvcsCopyMoveInsufficientPrivilegesException
	{
		boolean retVal = false;
		PvcsEntity thisEntity = (PvcsEntity) selectionFrom.getFirst();
		PvcsEventSource source = new PvcsEventSource();
		EntityValidateEvent event = new ValidateMoveCopyEvent(source,
				thisEntity,
				65541,
				selectionFrom,
				selectionTo);

		retVal = PrivilegeHelper.fireMoveCopyEvent(thisEntity, event);

		return retVal;
	}

	/**
	 * Move counterpart of verifyCopy, differing only in the event code 65542.
	 */
	public static boolean verifyMove(PvcsSelectionSet selectionSet, PvcsContainer dest)
					throws PvcsCopyMoveNoSourceException,
					       PvcsCopyMoveNoDestinationException,
					       PvcsCopyMoveDestinationIsNonContainerException,
					       PvcsCopyMoveDestinationIsChildOfSourceException,
					       PvcsCopyMoveBackwardsMigrationException,
					       PvcsCopyMoveInsufficientPrivilegesException
	{
		boolean retVal = false;
		PvcsEntity thisEntity = (PvcsEntity) selectionSet.getFirst();
		PvcsEventSource source = new PvcsEventSource();
		EntityValidateEvent event = new ValidateMoveCopyEvent(source,
				thisEntity,
				65542,
				selectionSet,
				dest);

		retVal = PrivilegeHelper.fireMoveCopyEvent(thisEntity, event);

		return retVal;
	}

	public static boolean verifyMove(PvcsSelectionSet selectionFrom, PvcsSelectionSet selectionTo)
					throws PvcsCopyMoveNoSourceException,
					       PvcsCopyMoveNoDestinationException,
					       PvcsCopyMoveDestinationIsNonContainerException,
					       PvcsCopyMoveDestinationIsChildOfSourceException,
					       PvcsCopyMoveBackwardsMigrationException,
					       PvcsCopyMoveInsufficientPrivilegesException
	{
		boolean retVal = false;
		PvcsEntity thisEntity = (PvcsEntity) selectionFrom.getFirst();
		PvcsEventSource source = new PvcsEventSource();
		EntityValidateEvent event = new ValidateMoveCopyEvent(source,
				thisEntity,
				65542,
				selectionFrom,
				selectionTo);

		retVal = PrivilegeHelper.fireMoveCopyEvent(thisEntity, event);

		return retVal;
	}


	/**
	 * Unlike the verify methods, this takes a single source entity rather than a selection set and
	 * lets only one exception type escape.
	 */
	public static boolean hasCopyMovePrivilege(boolean hasMovePriv, PvcsEntity entity, PvcsEntity dest)
					throws PvcsCopyMoveInsufficientPrivilegesException
	{
		boolean retVal = false;
		try
		{

			// Picks the same codes that verifyMove and verifyCopy use: true gives 65542, false
			// gives 65541.
			int validation = ( (hasMovePriv) ? 65542 : 65541);
			PvcsEventSource source = new PvcsEventSource();
			// The entity is passed both as the event subject and as the move/copy source.
			EntityValidateEvent event = new ValidateMoveCopyEvent(source,
					entity,
					validation,
					entity,
					dest);
			((PvcsAcm) entity.getType().getTypeMgr().getConnection().getInterface(PvcsAcm.class)).fireEntityValidateEvent(event);
			retVal = true;
		}
		catch(PvcsWrappedRuntimeException pwre)
		{
			Throwable t = pwre.getCaughtException();
			// Only an insufficient-privileges cause escapes; every other copy/move failure, such
			// as a missing destination, is reported as false.
			if(t instanceof PvcsCopyMoveInsufficientPrivilegesException)
			{
				throw (PvcsCopyMoveInsufficientPrivilegesException)t;
			}
			// other wrapped failures deny the operation
			retVal = false;
		}
		catch(Exception e){retVal = false;}
		return retVal;
	}
}
