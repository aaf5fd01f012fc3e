package pvcs.vm.servlet;

import java.util.EventListener;
import java.util.Hashtable;

import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdResultListener;
import pvcs.event.PvcsEvent;
import pvcs.exception.PvcsListenerException;
import pvcs.session.PvcsSession;
import pvcs.system.PvcsSystem;
import pvcs.vm.param.ChooseDevGroupPromptEvent;
import pvcs.vm.param.ChooseDevGroupPromptListener;
import pvcs.vm.param.ChooseLockPromptEvent;
import pvcs.vm.param.ChooseLockPromptListener;
import pvcs.vm.param.ConfirmCheckInLocationEvent;
import pvcs.vm.param.DescriptionPromptEvent;
import pvcs.vm.param.DescriptionPromptListener;
import pvcs.vm.param.YesNoPromptEvent;
import pvcs.vm.param.YesNoPromptListener;

/**
  *  This class is a callback handler for PVCS library calls. Each callback is passed on to the
  *  listener registered for the client session of the event; callbacks with no registered
  *  listener are dropped, except exceptionOccurred, which throws.
  */
public class CmdListenerAdapter implements PvcsCmdResultListener, YesNoPromptListener, ChooseDevGroupPromptListener, ChooseLockPromptListener, DescriptionPromptListener {

    /**
     *  The registered listeners, keyed by client session key.  We need a static variable so the listener
     *  can be found across instances.
     */
    protected static Hashtable c_registeredListeners = new Hashtable();

    /**
     *  Add listeners to this class which are then called when the callback for a particular session is
     *  made into this class.  The registered listener must be for the same session.
     */
    public void addListener(EventListener l, PvcsSession session) {
        // The key must come from getClientSessionKey, because getListener looks up the event's
        // session id the same way. Using session.getId() directly would never match.
        Object systemSession = PvcsSystem.getSystem().getClientSessionKey(session.getId());  // must get the 'real' session
        c_registeredListeners.put(systemSession, l);
    }

    /**
     *  Remove the listener from this class so it is no longer called when the callback for a particular session
     *  is made.
     */
    public void removeListener(EventListener l, PvcsSession session) {
        Object systemSession = PvcsSystem.getSystem().getClientSessionKey(session.getId());  // must get the 'real' session
        // Removes whatever listener is registered for the session, even if it is not l.
        c_registeredListeners.remove(systemSession);
    }

    public void resultAvailable(PvcsCmdResultEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((PvcsCmdResultListener) listener).resultAvailable(e);
    }

    public void exceptionOccurred(PvcsCmdResultEvent e) throws PvcsListenerException {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            // Unlike the other callbacks, an error with no registered listener is not dropped. It
            // is rethrown so the library sees the failure.
            throw new PvcsListenerException(e.getError());
        }
        ((PvcsCmdResultListener) listener).exceptionOccurred(e);
    }

    public void progressOnly(PvcsCmdResultEvent e) throws PvcsListenerException {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((PvcsCmdResultListener) listener).progressOnly(e);
    }

    public void confirmBreakLock(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmBreakLock(e);
    }

    public void confirmCheckInLocation(ConfirmCheckInLocationEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmCheckInLocation(e);
    }

    public void confirmCheckInOlder(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmCheckInOlder(e);
    }

    public void confirmCheckInUnchanged(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmCheckInUnchanged(e);
    }

    public void confirmDeleteBranch(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmDeleteBranch(e);
    }

    public void confirmDeleteRevision(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmDeleteRevision(e);
    }

    public void confirmDeleteRevisions(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmDeleteRevisions(e);
    }

    public void confirmLockCreateBranch(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmLockCreateBranch(e);
    }

    public void confirmMoveExistingLabel(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmMoveExistingLabel(e);
    }

    public void confirmMultilockRevision(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmMultilockRevision(e);
    }

    public void confirmOverwriteArchive(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmOverwriteArchive(e);
    }

    public void confirmOverwriteWorkitem(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmOverwriteWorkitem(e);
    }

    public void confirmPromoteAcrossBranch(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmPromoteAcrossBranch(e);
    }

    public void confirmReassignPromotionGroup(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmReassignPromotionGroup(e);
    }

    public void confirmReuseDescription(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmReuseDescription(e);
    }

    public void confirmOverwriteExistingEntities(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmOverwriteExistingEntities(e);
    }

    public void confirmOverwriteExistingWorkfiles(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmOverwriteExistingWorkfiles(e);
    }

    public void confirmOverwriteExistingArchivefiles(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmOverwriteExistingArchivefiles(e);
    }

    public void confirmAcceptUndefinedArchiveSuffix(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmAcceptUndefinedArchiveSuffix(e);
    }

    public void confirmCheckinRevision(YesNoPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((YesNoPromptListener) listener).confirmCheckinRevision(e);
    }

    public void promptForDevGroup(ChooseDevGroupPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((ChooseDevGroupPromptListener) listener).promptForDevGroup(e);
    }

    public void promptForLock(ChooseLockPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((ChooseLockPromptListener) listener).promptForLock(e);
    }

    public void promptForToLock(ChooseLockPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((ChooseLockPromptListener) listener).promptForToLock(e);
    }

    public void promptForWorkitemDescription(DescriptionPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((DescriptionPromptListener) listener).promptForWorkitemDescription(e);
    }

    public void promptForChangeDescription(DescriptionPromptEvent e) {
        EventListener listener = getListener(e);  // invisible check to see if the listener is registered, if not don't call it
        if (listener == null) {
            return;
        }
        ((DescriptionPromptListener) listener).promptForChangeDescription(e);
    }

    protected EventListener getListener(PvcsEvent event) {
        // A session with no registered listener returns null, and callers then drop the callback.
        // The value is cast to whichever listener interface the caller needs, so a registered
        // listener must implement every interface for the callbacks its session will receive, or a
        // ClassCastException follows.
        Object systemSession = PvcsSystem.getSystem().getClientSessionKey(event.getSessionId());  // must get the 'real' session
        return (EventListener) c_registeredListeners.get(systemSession);  // return null if we have not registered
    }
}
