/*
 * Bridges version-manager callbacks to Java listeners. The static block registers one handler
 * object per callback kind with Callbacks when the class loads. When a handler is called, it
 * builds an event carrying the session id, connection id and client context, and passes it to the
 * single listener stored for that kind. It then turns the event source's cancel flag or answer
 * into the integer the callback returns. All listener slots are static and are read when a
 * callback runs, so a listener added later through any instance takes effect for callbacks
 * registered earlier.
 */
package pvcs.vm.vms;

import java.util.Hashtable;
import java.util.Vector;

import pvcs.event.ProgressListener;
import pvcs.event.PvcsLoginSource;
import pvcs.event.PvcsNotificationCallbackEventSource;
import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.MsgProcessor;
import pvcs.system.PvcsSystem;
import pvcs.util.ReferenceHolder;
import pvcs.util.WhichOS;
import pvcs.vm.param.ArchiveCommandEvent;
import pvcs.vm.param.ArchiveCommandListener;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.ChooseDevGroupPromptEvent;
import pvcs.vm.param.ChooseDevGroupPromptListener;
import pvcs.vm.param.ChooseLockPromptEvent;
import pvcs.vm.param.ChooseLockPromptListener;
import pvcs.vm.param.ConfigDirectiveEvent;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigLineEvent;
import pvcs.vm.param.ConfigListener;
import pvcs.vm.param.ConfigNoDirEvent;
import pvcs.vm.param.ConfirmCheckInLocationEvent;
import pvcs.vm.param.DescriptionPromptEvent;
import pvcs.vm.param.DescriptionPromptListener;
import pvcs.vm.param.DiffStatusCallback;
import pvcs.vm.param.EventTriggerEvent;
import pvcs.vm.param.EventTriggerListener;
import pvcs.vm.param.GeneralEvent;
import pvcs.vm.param.GeneralListener;
import pvcs.vm.param.MergeEvent;
import pvcs.vm.param.MergeListener;
import pvcs.vm.param.MergePromptEvent;
import pvcs.vm.param.MergePromptListener;
import pvcs.vm.param.VmAcdbLoginFailedEvent;
import pvcs.vm.param.VmAcdbLoginFailedListener;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmsCallbackEventSource;
import pvcs.vm.param.VmsContext;
import pvcs.vm.param.VmsMessageEvent;
import pvcs.vm.param.VmsMessageListener;
import pvcs.vm.param.VmsProgressEvent;
import pvcs.vm.param.YesNoPromptEvent;
import pvcs.vm.param.YesNoPromptListener;
import pvcs.workitem.WorkPath;

/**
 * Holds no instance state, so listeners set through one instance are seen through every other
 * instance and by every static handler.
 */
public class VmsCallbacks
{
	/**
	 * Cache for the loaded class; it has no initializer, so it is still null when
	 * c_referenceHolder is set and loadClass runs.
	 */
	static Class referenceHolderClass;

	/**
	 * Resolved by name when the class loads; if the class cannot be found, loadClass throws an
	 * Error and class initialization fails.
	 */
	private final static Class c_referenceHolder = referenceHolderClass != null ? referenceHolderClass : (referenceHolderClass = loadClass("pvcs.util.ReferenceHolder"));

	/**
	 * Its null initializer runs before the static block below, in textual order, so an exception
	 * the block stores here is not overwritten.
	 */
	private static VmException c_registerException = null;

	/**
	 * The directive-error handler is assigned to a field directly rather than registered, so it is
	 * installed even if a later registration throws.
	 */
	static
	{
		Callbacks.m_configDirectiveErrorCallback = new VmConfigDirectiveErrorCallback();
		// Registrations run in this order; the first VmException stops the block, and the handlers
		// after it stay unregistered.
		try {
			Callbacks.registerNoDirectoryCallback(new VmNoDirectoryCallback());
			Callbacks.registerConfirmCallback(new VmConfirmCallback());
			Callbacks.registerChangeDescCallback(new VmChangeDescCallback());
			Callbacks.registerWorkDescCallback(new VmWorkDescCallback());
			Callbacks.registerMergeStatusCallback(new VmMergeStatusCallback());
			Callbacks.registerDiffStatusCallback(new VmDiffStatusCallback());
			Callbacks.registerConfigErrorCallback(new VmConfigErrorCallback());
			Callbacks.registerWorkpathWarningCallback(new VmWorkpathWarningCallback());
			Callbacks.registerVmsErrorMessageCallback(new VmErrorMessageCallback());
			Callbacks.registerVmsInternalErrorMessageCallback(new VmIntErrorMessageCallback());
			Callbacks.registerVmsWarningMessageCallback(new VmWarningMessageCallback());
			Callbacks.registerVmsMessageCallback(new VmMessageCallback());
			Callbacks.registerChooseDevGroupCallback(new VmChooseDevGroupCallback());
			Callbacks.registerChooseLockCallback(new VmChooseLockCallback());
			Callbacks.registerVmsBannerCallback(new VmBannerCallback());
		} catch (VmException x) {
			c_registerException = x;
		}
	}

	/**
	 * One slot per listener kind; an add replaces whatever was there and a remove clears it only
	 * if it holds the same reference.
	 */
	private static ProgressListener m_progressListener = null;
	private static ConfigListener m_configListener = null;
	private static GeneralListener m_generalListener = null;
	private static ArchiveCommandListener m_archiveCommandListener = null;
	private static YesNoPromptListener m_yesNoPromptListener = null;
	private static DescriptionPromptListener m_descriptionPromptListener = null;
	private static VmsMessageListener m_vmsMessageListener = null;
	private static ChooseDevGroupPromptListener m_chooseDevGroupPromptListener = null;
	private static ChooseLockPromptListener m_chooseLockPromptListener = null;
	private static EventTriggerListener m_eventTriggerListener = null;
	private static VmAcdbLoginFailedListener m_vmAcdbLoginFailedListener = null;
	private static MergePromptListener m_mergePromptListener = null;
	private static MergeListener m_mergeListener = null;

	/**
	 * Passes itself to ReferenceHolder.add on every construction.
	 */
	public VmsCallbacks() {
		super();
		ReferenceHolder.add(this);
	}

	/**
	 * The body never throws TooManyListenersException; a second add silently replaces the first
	 * listener.
	 */
	public synchronized void addYesNoPromptListener(YesNoPromptListener listener) throws java.util.TooManyListenersException {
		m_yesNoPromptListener = listener;
	}
	/**
	 * Compares by reference, so removing a listener that was already replaced leaves the current
	 * one in place.
	 */
	public synchronized void removeYesNoPromptListener(YesNoPromptListener listener) {
		if (m_yesNoPromptListener == listener)
			m_yesNoPromptListener = null;
	}
	public synchronized void addDescriptionPromptListener(DescriptionPromptListener listener) throws java.util.TooManyListenersException {
		m_descriptionPromptListener = listener;
	}
	public synchronized void removeDescriptionPromptListener(DescriptionPromptListener listener) {
		if (m_descriptionPromptListener == listener)
			m_descriptionPromptListener = null;
	}
	public synchronized void addProgressListener(ProgressListener listener) throws java.util.TooManyListenersException {
		m_progressListener = listener;
	}
	public synchronized void removeProgressListener(ProgressListener listener) {
		if (m_progressListener == listener) {
			m_progressListener = null;
		}
	}
	public synchronized void addVmsMessageListener(VmsMessageListener listener) throws java.util.TooManyListenersException {
		m_vmsMessageListener = listener;
	}
	public synchronized void removeVmsMessageListener(VmsMessageListener listener) {
		if (m_vmsMessageListener == listener) {
			m_vmsMessageListener = null;
		}
	}
	public synchronized void addChooseDevGroupPromptListener(ChooseDevGroupPromptListener listener) throws java.util.TooManyListenersException {
		m_chooseDevGroupPromptListener = listener;
	}
	public synchronized void removeChooseDevGroupPromptListener(ChooseDevGroupPromptListener listener) {
		if (m_chooseDevGroupPromptListener == listener)
			m_chooseDevGroupPromptListener = null;
	}
	public synchronized void addChooseLockPromptListener(ChooseLockPromptListener listener) throws java.util.TooManyListenersException {
		m_chooseLockPromptListener = listener;
	}
	public synchronized void removeChooseLockPromptListener(ChooseLockPromptListener listener) {
		if (m_chooseLockPromptListener == listener)
			m_chooseLockPromptListener = null;
	}
	public synchronized void addConfigListener(ConfigListener listener) throws java.util.TooManyListenersException {
		m_configListener = listener;
	}
	public synchronized void removeConfigListener(ConfigListener listener) {
		if (m_configListener == listener)
			m_configListener = null;
	}

	public synchronized void addGeneralListener(GeneralListener listener) throws java.util.TooManyListenersException {
		m_generalListener = listener;
	}
	public synchronized void removeGeneralListener(GeneralListener listener) {
		if (m_generalListener == listener)
			m_generalListener = null;
	}

	/**
	 * The parameter has the same name as the static field, so the assignment must qualify the
	 * field with the class name.
	 */
	public void addArchiveCommandListener(ArchiveCommandListener m_archiveCommandListener) throws java.util.TooManyListenersException {
		VmsCallbacks.m_archiveCommandListener = m_archiveCommandListener;
	}
	public void removeArchiveCommandListener(ArchiveCommandListener listener) {
		if (m_archiveCommandListener == listener) {
			m_archiveCommandListener = null;
		}
	}
	/**
	 * Static synchronized methods lock the class object, not the instance lock taken by the other
	 * add methods. The field is set before the handler is registered, so a callback arriving right
	 * after registration finds the listener.
	 */
	public synchronized static void addEventTriggerListener(EventTriggerListener m_eventTriggerListener) throws VmException {
		VmsCallbacks.m_eventTriggerListener = m_eventTriggerListener;
		Callbacks.registerEventTriggerCallback(new VmEventTriggerCallback());
	}
	/**
	 * Unregisters the handler before clearing the field, so no trigger callback is routed after
	 * the listener slot goes null. A listener that is not the current one is ignored.
	 */
	public synchronized static void removeEventTriggerListener(EventTriggerListener m_eventTriggerListener) throws VmException {
		if (VmsCallbacks.m_eventTriggerListener == m_eventTriggerListener) {
			Callbacks.registerEventTriggerCallback(null);
			VmsCallbacks.m_eventTriggerListener = null;
		}
	}

	public synchronized void addAcdbLoginFailedListener(VmAcdbLoginFailedListener listener) throws java.util.TooManyListenersException {
		m_vmAcdbLoginFailedListener = listener;
	}
	public synchronized void removeAcdbLoginFailedListener(VmAcdbLoginFailedListener listener) {
		if (m_vmAcdbLoginFailedListener == listener) {
			m_vmAcdbLoginFailedListener = null;
		}
	}

	public synchronized void addMergePromptListener(MergePromptListener listener) throws java.util.TooManyListenersException {
		m_mergePromptListener = listener;
	}
	public synchronized void removeMergePromptListener(MergePromptListener listener) {
		if (m_mergePromptListener == listener)
			m_mergePromptListener = null;
	}

	public synchronized void addMergeListener(MergeListener listener) throws java.util.TooManyListenersException {
		m_mergeListener = listener;
	}
	public synchronized void removeMergeListener(MergeListener listener) {
		if (m_mergeListener == listener)
			m_mergeListener = null;
	}

	/**
	 * Any null link in the connection chain raises NullPointerException, which is turned into
	 * INVALID_SESSION_ID instead of failing the callback.
	 */
	private static Long getSessionId() {
		try {
			return ClientContext.getPvcsConnection().getSys().getSession().getId();
		} catch (NullPointerException x) {
			return PvcsSystem.INVALID_SESSION_ID;
		}
	}

	/**
	 * Same chain as getSessionId, but a null link yields INVALID_CONNECTION_ID.
	 */
	private static Long getConnectionId() {
		try {
			return ClientContext.getPvcsConnection().getSys().getSession().getId();
		} catch (NullPointerException x) {
			return PvcsSystem.INVALID_CONNECTION_ID;
		}
	}

	/**
	 * param3 carries the current description into the event and receives the answer when the
	 * listener supplies one.
	 */
	static public class VmWorkDescCallback implements WorkDescCallback {
		public int call(String param1, String param2, StringBuffer param3) {
			// Event id 0 marks a work-item description; VmChangeDescCallback uses 1 for the same
			// event type.
			DescriptionPromptEvent e = buildDescriptionEvent(param1, param2, param3, getSessionId(), getConnectionId(), 0);
			// The prompt goes through fireWorkDescEvent, which skips it when no listener is
			// registered.
			fireWorkDescEvent(e);
			PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource)e.getSource();
			return getStringAnswer(source, param3);
		}
	}

	/**
	 * Same flow as VmWorkDescCallback, but dispatched to promptForChangeDescription; returns 0
	 * with param5-style buffer filling via getStringAnswer, or 2.
	 */
	static public class VmChangeDescCallback implements ChangeDescCallback {
		public int call(String param1, String param2, StringBuffer param3) {
			DescriptionPromptEvent e = buildDescriptionEvent(param1, param2, param3, getSessionId(), getConnectionId(), 1);
			fireChangeDescEvent(e);
			PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource)e.getSource();
			return getStringAnswer(source, param3);
		}

	}

	static public class VmChooseLockCallback implements ChooseLockCallback {
		public int call(String param1, String param2, Vector param3, int param4, StringBuffer param5) {
			// param4 is passed both as the lock type and as the event id, so the lock type alone
			// decides which listener method fireChooseLockPromptEvent calls.
			ChooseLockPromptEvent e = buildChooseLockEvent(param1, param2, param3, param4,
					getSessionId(), getConnectionId(), param4);
			// Lock type 1 goes to promptForToLock and 0 to promptForLock. Any other value, or no
			// registered listener, notifies no one, and the answer is then read from the unprompted
			// source.
			fireChooseLockPromptEvent(e);
			PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource)e.getSource();
			return getStringAnswer(source, param5);
		}

	}

	/**
	 * The chosen group name, if answered, is copied into param4; the result is 0 when answered and
	 * 2 otherwise.
	 */
	static public class VmChooseDevGroupCallback implements ChooseDevGroupCallback {
		public int call(String param1, String param2, Vector param3, StringBuffer param4) {
			ChooseDevGroupPromptEvent e = buildChooseDevGroupEvent(param1, param2, param3,
					getSessionId(), getConnectionId(), 0);
			fireChooseDevGroupPromptEvent(e);
			PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource)e.getSource();
			return getStringAnswer(source, param4);
		}

	}

	/**
	 * The five message handlers differ only in the kind code and the listener method: error 0,
	 * internal error 1, warning 2, message 3, banner 4. Each returns 0 whether or not a listener
	 * is set.
	 */
	static public class VmBannerCallback implements VmsMessageCallback {
		public int call(String param1) {
			if (m_vmsMessageListener != null) {
				VmsMessageEvent e = new VmsMessageEvent(new VmsCallbackEventSource() {
				}, 4, param1, getSessionId(), getConnectionId(),
						ClientContext.getClientContext());
				m_vmsMessageListener.vmsBanner(e);
			}
			return 0;
		}
	}

	/**
	 * Kind 3, dispatched to vmsMessage.
	 */
	static public class VmMessageCallback implements VmsMessageCallback {
		public int call(String param1) {
			if (m_vmsMessageListener != null) {
				VmsMessageEvent e = new VmsMessageEvent(new VmsCallbackEventSource() {
				}, 3, param1, getSessionId(), getConnectionId(),
						ClientContext.getClientContext());
				m_vmsMessageListener.vmsMessage(e);
			}
			return 0;
		}
	}

	/**
	 * Kind 2, dispatched to vmsWarningMessage.
	 */
	static public class VmWarningMessageCallback implements VmsMessageCallback {
		public int call(String param1) {
			if (m_vmsMessageListener != null) {
				VmsMessageEvent e = new VmsMessageEvent(new VmsCallbackEventSource() {
				}, 2, param1, getSessionId(), getConnectionId(),
						ClientContext.getClientContext());
				m_vmsMessageListener.vmsWarningMessage(e);
			}
			return 0;
		}
	}

	/**
	 * Kind 1, dispatched to vmsIntErrorMessage.
	 */
	static public class VmIntErrorMessageCallback implements VmsMessageCallback {
		public int call(String param1) {
			if (m_vmsMessageListener != null) {
				VmsMessageEvent e = new VmsMessageEvent(new VmsCallbackEventSource() {
				}, 1, param1, getSessionId(), getConnectionId(),
						ClientContext.getClientContext());
				m_vmsMessageListener.vmsIntErrorMessage(e);
			}
			return 0;
		}
	}

	/**
	 * Kind 0, dispatched to vmsErrorMessage.
	 */
	static public class VmErrorMessageCallback implements VmsMessageCallback {
		public int call(String param1) {
			if (m_vmsMessageListener != null) {
				VmsMessageEvent e = new VmsMessageEvent(new VmsCallbackEventSource() {
				}, 0, param1, getSessionId(), getConnectionId(),
						ClientContext.getClientContext());
				m_vmsMessageListener.vmsErrorMessage(e);
			}
			return 0;
		}
	}

	/**
	 * Uses a notification source, not a prompting one, so no answer is read back and the result is
	 * always 0.
	 */
	static private class VmConfigDirectiveErrorCallback implements ConfigDirectiveErrorCallback {
		public VmConfigDirectiveErrorCallback() {
			super();
		}
		public int call(String[] param1, ConfigInfo[] param2) {
			if (m_configListener != null) {
				ConfigDirectiveEvent e = new ConfigDirectiveEvent(
						new PvcsNotificationCallbackEventSource() {
				}, param1, param2, getSessionId(), getConnectionId(), ClientContext.getClientContext());
				// The event is flagged async before the listener sees it.
				e.setAsync(true);
				m_configListener.directiveDisallowed(e);
			}
			return 0;
		}
	}

	/**
	 * Builds the source even without a listener, so getOkCancel can still run; with no listener
	 * the result is 0. General event code 2 goes to delay.
	 */
	static private class VmDelayCallback implements DelayCallback {
		public VmDelayCallback() {
			super();
		}
		public int call(String param1, int param2) {
			VmsCallbackEventSource source = new VmsCallbackEventSource();
			if (m_generalListener != null) {
				GeneralEvent e = new GeneralEvent(source, 2,
						getSessionId(), getConnectionId(), ClientContext.getClientContext());
				m_generalListener.delay(e);
			}
			return getOkCancel(source);
		}
	}

	/**
	 * Each fire method copies the static slot into a local first, so a remove between the null
	 * check and the call cannot make the call hit null.
	 */
	protected static void fireBeginArchiveCommandEvent(ArchiveCommandEvent event) {
		ArchiveCommandListener listener = m_archiveCommandListener;
		if (listener != null) {
			listener.beginCommand(event);
		}
	}

	protected static void fireEndArchiveCommandEvent(ArchiveCommandEvent event) {
		ArchiveCommandListener listener = m_archiveCommandListener;
		if (listener != null) {
			listener.endCommand(event);
		}
	}

	protected static void fireWorkDescEvent(DescriptionPromptEvent event) {
		DescriptionPromptListener listener = m_descriptionPromptListener;
		if (listener != null) {
			listener.promptForWorkitemDescription(event);
		}
	}

	/**
	 * Same description event as fireWorkDescEvent, but routed to promptForChangeDescription.
	 */
	protected static void fireChangeDescEvent(DescriptionPromptEvent event) {
		DescriptionPromptListener listener = m_descriptionPromptListener;
		if (listener != null) {
			listener.promptForChangeDescription(event);
		}
	}

	protected static void fireChooseDevGroupPromptEvent(ChooseDevGroupPromptEvent event) {
		ChooseDevGroupPromptListener listener = m_chooseDevGroupPromptListener;
		if (listener != null) {
			listener.promptForDevGroup(event);
		}
	}

	/**
	 * Event ids other than the two handled cases reach no listener method, leaving the source
	 * unanswered.
	 */
	protected static void fireChooseLockPromptEvent(ChooseLockPromptEvent event) {
		ChooseLockPromptListener listener = m_chooseLockPromptListener;
		if (listener != null) {
			switch (event.getEventId()) {
				case ChooseLockPromptEvent.PROMPT_FOR_TO_LOCK:
					listener.promptForToLock(event);
					break;
				case ChooseLockPromptEvent.PROMPT_FOR_LOCK:
					listener.promptForLock(event);
					break;
			}
		}
	}

	/**
	 * The listener may set a login source on the event; with no listener, whatever the event holds
	 * by default is returned. Any exception from the listener is shown with its stack at level 2,
	 * then rethrown as PvcsRuntimeException, which carries only the exception's string form.
	 */
	protected static PvcsLoginSource fireVmAcdbLoginFailedEvent(VmsContext vmsContext, int pvcsErrorCode) {
		VmAcdbLoginFailedEvent e = new VmAcdbLoginFailedEvent(vmsContext, pvcsErrorCode);
		try {
			VmAcdbLoginFailedListener listener = m_vmAcdbLoginFailedListener;
			if (listener != null) {
				listener.acdbLoginFailed(e);
			}
		} catch (Exception exc) {
			MsgProcessor.getMsgProcessor().showWithStack(exc, 2);
			throw new PvcsRuntimeException(exc.toString());
		}
		return e.getPvcsLoginSource();
	}

	// Returns 2 when cancelled or unanswered, otherwise 0 with the answer copied into the buffer.
	private static int getStringAnswer(PvcsPromptingCallbackEventSource source, StringBuffer buffer) {
		int rv;

		// The source's cancel flag takes precedence: on cancel, or when no answer was set (no
		// listener registered), the caller's buffer is left untouched.
		if (source.getCancel() || source.getAnswer() == null) {
			rv = 2;
		} else {
			String s = (String)source.getAnswer();
			// Clearing first replaces the buffer's prior content instead of appending to it: a
			// buffer holding "old" with answer "new" ends as "new", not "oldnew". An answer that
			// is not a String fails the cast above and throws ClassCastException out of this
			// method.
			buffer.setLength(0);
			buffer.append(s);
			rv = 0;
		}

		return rv;
	}

	/**
	 * Looks only at the cancel flag and ignores any answer: 2 if cancelled, 0 otherwise, including
	 * when no listener ever touched the source.
	 */
	private static int getOkCancel(PvcsPromptingCallbackEventSource source) {
		int rv;

		if (source.getCancel()) {
			rv = 2;
		} else {
			rv = 0;
		}

		return rv;
	}

	// Returns 1 for "yes", 0 for "no" and 2 for cancel, no answer or any other answer.
	private static int getYesNoCancel(PvcsPromptingCallbackEventSource source) {
		Object temp = null;
		// Starting from getOkCancel makes cancel win over any answer the listener also set.
		int rv = getOkCancel(source);

		if (rv != 2) {
			try {
				// The comparison ignores case, so "YES" gives 1; a null answer matches neither
				// word and gives 2.
				String answer = (String)source.getAnswer();
				if ("yes".equalsIgnoreCase(answer)) {
					rv = 1;
				} else if ("no".equalsIgnoreCase(answer)) {
					rv = 0;
				} else {
					rv = 2;
				}
			} catch (ClassCastException x) {
				rv = 2;
			}
		}

		return rv;
	}

	protected static void fireYesNoPromptEvent(YesNoPromptEvent event) {
		// A confirmation raised with no listener registered is not dispatched; otherwise ids 15 to
		// 18 and anything outside 0 to 20 throw IllegalArgumentException.
		if (m_yesNoPromptListener == null) {
			return;
		}
		switch (event.getEventId()) {
			case YesNoPromptEvent.CONFIRM_BREAK_LOCK:
				m_yesNoPromptListener.confirmBreakLock(event);
				break;
			case YesNoPromptEvent.CONFIRM_CHECK_IN_LOCATION:
				// The cast requires a ConfirmCheckInLocationEvent, as VmWorkpathWarningCallback
				// builds; mapVmsCategoryToApiEventId never produces this id, so VmConfirmCallback
				// events do not reach this case.
				m_yesNoPromptListener.confirmCheckInLocation((ConfirmCheckInLocationEvent)event);
				break;
			case YesNoPromptEvent.CONFIRM_CHECK_IN_OLDER:
				m_yesNoPromptListener.confirmCheckInOlder(event);
				break;
			case YesNoPromptEvent.CONFIRM_CHECK_IN_UNCHANGED:
				m_yesNoPromptListener.confirmCheckInUnchanged(event);
				break;
			case YesNoPromptEvent.CONFIRM_DELETE_BRANCH:
				m_yesNoPromptListener.confirmDeleteBranch(event);
				break;
			case YesNoPromptEvent.CONFIRM_DELETE_REVISION:
				m_yesNoPromptListener.confirmDeleteRevision(event);
				break;
			case YesNoPromptEvent.CONFIRM_DELETE_REVISIONS:
				m_yesNoPromptListener.confirmDeleteRevisions(event);
				break;
			case YesNoPromptEvent.CONFIRM_LOCK_CREATE_BRANCH:
				m_yesNoPromptListener.confirmLockCreateBranch(event);
				break;
			case YesNoPromptEvent.CONFIRM_MOVE_EXISTING_LABEL:
				m_yesNoPromptListener.confirmMoveExistingLabel(event);
				break;
			case YesNoPromptEvent.CONFIRM_MULTILOCK_REVISION:
				m_yesNoPromptListener.confirmMultilockRevision(event);
				break;
			case YesNoPromptEvent.CONFIRM_OVERWRITE_ARCHIVE:
				m_yesNoPromptListener.confirmOverwriteArchive(event);
				break;
			case YesNoPromptEvent.CONFIRM_OVERWRITE_WORKITEM:
				m_yesNoPromptListener.confirmOverwriteWorkitem(event);
				break;
			case YesNoPromptEvent.CONFIRM_PROMOTE_ACROSS_BRANCH:
				m_yesNoPromptListener.confirmPromoteAcrossBranch(event);
				break;
			case YesNoPromptEvent.CONFIRM_REASSIGN_PROMOTION_GROUP:
				m_yesNoPromptListener.confirmReassignPromotionGroup(event);
				break;
			case YesNoPromptEvent.CONFIRM_REUSE_DESCRIPTION:
				m_yesNoPromptListener.confirmReuseDescription(event);
				break;
			case YesNoPromptEvent.CONFIRM_ACCEPT_UNDEFINED_ARCHIVESUFFIX:
				m_yesNoPromptListener.confirmAcceptUndefinedArchiveSuffix(event);
				break;
			case YesNoPromptEvent.CONFIRM_CHECKIN_REVISION:
				m_yesNoPromptListener.confirmCheckinRevision(event);
				break;
			default:
				throw new IllegalArgumentException();
		}
	}

	/**
	 * Dispatches only when a listener is set; otherwise the event's source keeps its defaults.
	 */
	protected static void fireMergePromptEvent(MergePromptEvent event) {
		if (m_mergePromptListener != null) {
			m_mergePromptListener.mergePrompt(event);
		}
	}

	protected static void fireMergeEvent(MergeEvent event) {
		if (m_mergeListener != null) {
			m_mergeListener.merge(event);
		}
	}

	/**
	 * Each builder creates a fresh source, so answers from one prompt cannot carry over into the
	 * next; callers read the answer back through the event's getSource.
	 */
	static public ChooseDevGroupPromptEvent buildChooseDevGroupEvent(String param1, String param2,
																																	 Vector param3, Long sessionId, Long connectionId,
																																	 int eventId) {
		VmsCallbackEventSource source = new VmsCallbackEventSource();
		return new ChooseDevGroupPromptEvent(source, eventId, param1, param2, param3, sessionId,
				connectionId, ClientContext.getClientContext());
	}

	static public ChooseLockPromptEvent buildChooseLockEvent(String param1, String param2,
																													 Vector param3, int lockType, Long sessionId, Long connectionId,
																													 int eventId) {
		VmsCallbackEventSource source = new VmsCallbackEventSource();
		return new ChooseLockPromptEvent(source, eventId, param1, param2, param3, lockType, sessionId,
				connectionId, ClientContext.getClientContext());
	}

	/**
	 * The buffer's text is copied with toString, so later changes to param3 by getStringAnswer do
	 * not alter the event's description; param1 is wrapped as a WorkPath.
	 */
	static public DescriptionPromptEvent buildDescriptionEvent(String param1, String param2,
			StringBuffer param3, Long sessionId, Long connectionId, int eventId) {
		VmsCallbackEventSource source = new VmsCallbackEventSource();
		return new DescriptionPromptEvent(source, eventId, new WorkPath(param1), param3.toString(), sessionId, connectionId,
				ClientContext.getClientContext());
	}

	static public YesNoPromptEvent buildYesNoEvent(String param1, Long sessionId, Long connectionId, int category) {
		// Mapping runs before the source or event is created, so an unknown category throws
		// IllegalArgumentException without building anything. Example: category 7 maps to
		// CONFIRM_OVERWRITE_WORKITEM, the same id as category 4.
		int eventId = mapVmsCategoryToApiEventId(category);
		VmsCallbackEventSource source = new VmsCallbackEventSource();
		return new YesNoPromptEvent(source, eventId, param1,
				sessionId, connectionId, ClientContext.getClientContext());
	}

	/**
	 * Merge events and merge prompt events both carry the check-out options and take no message
	 * text.
	 */
	static public MergeEvent buildMergeEvent(Long sessionId, Long connectionId, CheckOutCmdOptions coco) {
		VmsCallbackEventSource source = new VmsCallbackEventSource();
		return new MergeEvent(source, sessionId, connectionId,
				ClientContext.getClientContext(), coco);
	}

	static public MergePromptEvent buildMergePromptEvent(Long sessionId, Long connectionId, CheckOutCmdOptions coco) {
		VmsCallbackEventSource source = new VmsCallbackEventSource();
		return new MergePromptEvent(source, sessionId, connectionId,
				ClientContext.getClientContext(), coco);
	}

	/**
	 * Passes all five arguments into a config line event with code 4, flags it async, and returns
	 * 0 whether or not a listener is set.
	 */
	static private class VmConfigErrorCallback implements ConfigErrorCallback {
		public int call(int param1, String param2, String param3, int param4, int param5) {
			if (m_configListener != null) {
				ConfigLineEvent e = new ConfigLineEvent(new PvcsNotificationCallbackEventSource() {
				}, 4, param1, param2, param3, param4, param5,
						getSessionId(), getConnectionId(), ClientContext.getClientContext());
				e.setAsync(true);
				m_configListener.configError(e);
			}
			return 0;
		}
	}

	static private class VmWorkpathWarningCallback implements WorkpathWarningCallback {
		public VmWorkpathWarningCallback() {
			super();
		}
		public int call(String param1, String param2, String param3, WorkpathWarningCallbackFlags param4) {
			// A case-only difference is accepted on Windows without asking.
			if (param4.isSet(WorkpathWarningCallbackFlags.DIFFERENT_CASE) &&
					WhichOS.isWindows()) {
				// A result of 1 means "yes", the same value getYesNoCancel returns for an answered
				// yes, so no event is built or dispatched.
				return 1;
			} else {
				VmsCallbackEventSource source = new VmsCallbackEventSource();
				ConfirmCheckInLocationEvent e = new ConfirmCheckInLocationEvent(source, param1,
						new WorkPath(param2), new WorkPath(param3), getSessionId(), getConnectionId(),
						ClientContext.getClientContext());
				// fireYesNoPromptEvent picks the listener method by the event's id; the reply maps
				// to 1, 0 or 2.
				fireYesNoPromptEvent(e);
				return getYesNoCancel((PvcsPromptingCallbackEventSource)e.getSource());
			}
		}
	}

	/**
	 * Registered only through addEventTriggerListener, which sets the listener before registering
	 * this handler.
	 */
	static public class VmEventTriggerCallback implements EventTriggerCallback {
		public int call(Hashtable param1, int param2) {
			PvcsPromptingCallbackEventSource source = new VmsCallbackEventSource();
			// Boolean false is stored as the answer along with param1 before the listener runs, so
			// that value stands if the listener sets nothing.
			source.setAnswer(param1, new Boolean(false));
			EventTriggerEvent e = new EventTriggerEvent(source,
					0, param1,
					getSessionId(), getConnectionId(),
					ClientContext.getClientContext());

			// The result comes straight from the listener, not from the source's cancel flag or
			// answer; param2 is passed through unchanged.
			int rc = m_eventTriggerListener.getEventTriggerParms(e, param2);

			return rc;
		}
	}

	static private class VmDiffStatusCallback implements DiffStatusCallback {
		public VmDiffStatusCallback() {
			super();
		}
		/**
		 * Progress events use code 800 with the callback's int and string; the merge status
		 * handler builds the same event, so the listener cannot tell the two apart by code.
		 */
		public int call(int param1, String param2) {
			if (m_progressListener != null) {
				VmsProgressEvent e = new VmsProgressEvent(new PvcsNotificationCallbackEventSource() {
				},
						800, param1, param2, ClientContext.getClientContext());
				m_progressListener.progress(e);
			}
			return 0;
		}
	}

	static private class VmMergeStatusCallback implements MergeStatusCallback {
		public VmMergeStatusCallback() {
			super();
		}
		/**
		 * Identical to the diff status handler: code 800, result always 0.
		 */
		public int call(int param1, String param2) {
			if (m_progressListener != null) {
				VmsProgressEvent e = new VmsProgressEvent(new PvcsNotificationCallbackEventSource() {
				}, 800, param1, param2, ClientContext.getClientContext());
				m_progressListener.progress(e);
			}
			return 0;
		}
	}

	static private class VmSemaphoreCallback implements SemaphoreCallback {
		public VmSemaphoreCallback() {
			super();
		}
		/**
		 * General event code 4, but dispatched to eventNotify, the same method used for code 0, so
		 * the listener distinguishes the two by code.
		 */
		public int call(String param1, String param2, int param3) {
			VmsCallbackEventSource source = new VmsCallbackEventSource();
			if (m_generalListener != null) {
				GeneralEvent e = new GeneralEvent(source, 4,
						getSessionId(), getConnectionId(), ClientContext.getClientContext());
				m_generalListener.eventNotify(e);
			}
			return getOkCancel(source);
		}
	}

	static private class VmEventNotifyCallback implements EventNotifyCallback {
		public VmEventNotifyCallback() {
			super();
		}
		/**
		 * General event code 0 to eventNotify; the result reflects only the cancel flag.
		 */
		public int call(boolean param1, String param2, String param3, String param4,
										 String param5, int param6) {
			VmsCallbackEventSource source = new VmsCallbackEventSource();
			if (m_generalListener != null) {
				GeneralEvent e = new GeneralEvent(source, 0,
						getSessionId(), getConnectionId(), ClientContext.getClientContext());
				m_generalListener.eventNotify(e);
			}
			return getOkCancel(source);
		}
	}

	static private class VmWarningCallback implements WarningCallback {
		public VmWarningCallback() {
			super();
		}
		/**
		 * General event code 1 to warning; the result reflects only the cancel flag.
		 */
		public int call(int param1) {
			VmsCallbackEventSource source = new VmsCallbackEventSource();
			if (m_generalListener != null) {
				GeneralEvent e = new GeneralEvent(source, 1,
						getSessionId(), getConnectionId(), ClientContext.getClientContext());
				m_generalListener.warning(e);
			}
			return getOkCancel(source);
		}
	}

	static private class VmNoDirectoryCallback implements NoDirectoryCallback {
		/**
		 * The reason code and directory are passed into a config event flagged async; the result
		 * is always 0.
		 */
		public int call(int reason, String directory) {
			if (m_configListener != null) {
				ConfigNoDirEvent e = new ConfigNoDirEvent(new PvcsNotificationCallbackEventSource() {
				}, reason, directory, getSessionId(), getConnectionId(),
						ClientContext.getClientContext());
				e.setAsync(true);
				m_configListener.noDirectory(e);
			}
			return 0;
		}
	}

	static public class VmConfirmCallback implements ConfirmCallback {
		public VmConfirmCallback() {
			super();
		}
		/**
		 * A category that mapVmsCategoryToApiEventId does not know throws IllegalArgumentException
		 * out of this call. Otherwise the result is 1, 0 or 2 from getYesNoCancel.
		 */
		public int call(String param1, int param2) {
			YesNoPromptEvent e = buildYesNoEvent(param1, getSessionId(), getConnectionId(), param2);
			fireYesNoPromptEvent(e);
			return getYesNoCancel((PvcsPromptingCallbackEventSource)e.getSource());
		}
	}

	static private class VmUserIdCallback implements UserIdCallback {
		public VmUserIdCallback() {
			super();
		}
		/**
		 * General event code 7 to userId; the result reflects only the cancel flag.
		 */
		public int call(StringBuffer param1) {
			VmsCallbackEventSource source = new VmsCallbackEventSource();
			if (m_generalListener != null) {
				GeneralEvent e = new GeneralEvent(source, 7,
						getSessionId(), getConnectionId(), ClientContext.getClientContext());
				m_generalListener.userId(e);
			}
			return getOkCancel(source);
		}
	}

	// Maps a VMS confirm category to the event id dispatched by fireYesNoPromptEvent.
	static private int mapVmsCategoryToApiEventId(int vmsCategory) {
		int id;

		// Categories 4 and 7 both map to CONFIRM_OVERWRITE_WORKITEM; 0, negatives and values above
		// 15 throw.
		switch (vmsCategory) {
			case 1:
				id = YesNoPromptEvent.CONFIRM_DELETE_BRANCH;
				break;
			case 2:
				id = YesNoPromptEvent.CONFIRM_DELETE_REVISION;
				break;
			case 3:
				id = YesNoPromptEvent.CONFIRM_DELETE_REVISIONS;
				break;
			case 4:
				id = YesNoPromptEvent.CONFIRM_OVERWRITE_WORKITEM;
				break;
			case 5:
				id = YesNoPromptEvent.CONFIRM_OVERWRITE_ARCHIVE;
				break;
			case 6:
				id = YesNoPromptEvent.CONFIRM_LOCK_CREATE_BRANCH;
				break;
			case 7:
				id = YesNoPromptEvent.CONFIRM_OVERWRITE_WORKITEM;
				break;
			case 8:
				id = YesNoPromptEvent.CONFIRM_REUSE_DESCRIPTION;
				break;
			case 9:
				id = YesNoPromptEvent.CONFIRM_CHECK_IN_UNCHANGED;
				break;
			case 10:
				id = YesNoPromptEvent.CONFIRM_MOVE_EXISTING_LABEL;
				break;
			case 11:
				id = YesNoPromptEvent.CONFIRM_CHECK_IN_OLDER;
				break;
			case 12:
				id = YesNoPromptEvent.CONFIRM_MULTILOCK_REVISION;
				break;
			case 13:
				id = YesNoPromptEvent.CONFIRM_REASSIGN_PROMOTION_GROUP;
				break;
			case 14:
				id = YesNoPromptEvent.CONFIRM_BREAK_LOCK;
				break;
			case 15:
				id = YesNoPromptEvent.CONFIRM_PROMOTE_ACROSS_BRANCH;
				break;
			default:
				throw new IllegalArgumentException();
		}

		return id;
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
	 * the method can be called from a static field initializer, which cannot throw checked
	 * exceptions.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
