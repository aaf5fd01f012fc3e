package pvcs.vm.vms;

import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.util.ReferenceHolder;
import pvcs.vm.param.DiffStatusCallback;
import pvcs.vm.param.VmException;

/**
 * This class is used to set user callbacks.
 *
 */
public class Callbacks
{
  /**
   * The native library is loaded when the class is first touched, so every register method below
   * depends on this block having run.
   */
  static
  {
    // Held from a static holder, so this class stays reachable and the callback fields below are
    // not lost while native code may still call back into them.
    ReferenceHolder.add(new Callbacks());
    try
    {
      // A link failure is kept and not rethrown, so the class itself still loads. The error
      // surfaces later, from isLibLoaded(), on the first registration.
      Init.loadOrExit(true);
    }
    catch (UnsatisfiedLinkError e)
    {
      c_libLoadedError = e;
    }
  }

  /**
   * NO, YES and CANCEL are answer codes returned by callbacks. They share values with OK, YIELD
   * and CONFIG, so always read a code against the kind of callback that returned it.
   */
  public static final int NO                  = 0;
  public static final int YES                 = 1;
  public static final int CANCEL              = 2;
  /**
   * From OK onward these are callback ids handed to the native side. Each value must match the
   * native numbering, so never renumber or reorder them.
   */
  public static final int OK                  = 0;
  public static final int YIELD               = 1;
  public static final int CONFIG              = 2;
  public static final int NO_DIRECTORY        = 3;
  public static final int CONFIRM             = 4;
  public static final int CHGDESC             = 5;
  public static final int WORKDESC            = 6;
  public static final int ALLOCMEM            = 7;
  public static final int REALLOCMEM          = 8;
  public static final int FREEMEM             = 9;
  public static final int DELAY               = 10;
  public static final int MERGE_STATUS        = 11;
  public static final int DIFF_STATUS         = 12;
  public static final int CFG_INCLUDE         = 13;
  public static final int CFG_CONDITION       = 14;
  public static final int CFG_ALIASREF        = 15;
  public static final int SEMAPHORE           = 16;
  public static final int ARCH_UPDATE         = 17;
  public static final int EVENT_NOTIFY        = 18;
  public static final int CFG_ERROR           = 19;
  public static final int WARNING             = 20;
  public static final int CFG_DIRAPPEND       = 21;
  public static final int GET_UPDATE          = 22;
  public static final int IPE_MESSAGE         = 23;
  public static final int ASKFOR_USERID       = 24;
  public static final int ASKFOR_DATE         = 25;
  public static final int VLOGIN              = 26;
  public static final int WORKPATH_WARNING    = 27;
  public static final int PROMPT              = 28;
  public static final int ERROR_MSG           = 29;
  public static final int INTERNAL_ERROR_MSG  = 30;
  public static final int WARNING_MSG         = 31;
  public static final int MSG                 = 32;
  public static final int CHOOSE_DEV_GROUP    = 33;
  public static final int CHOOSE_LOCK         = 34;
  public static final int BANNER              = 35;
  public static final int EVENT_TRIGGER       = 36;

  /**
   * Every field is static, so there is at most one handler per event for the whole process.
   * Registering again replaces the earlier one.
   */
  private static YieldCallback m_yieldCallback;
  private static ConfigCallback m_configCallback;
  private static NoDirectoryCallback m_noDirectoryCallback;
  private static ConfirmCallback m_confirmCallback;
  private static ChangeDescCallback m_changeDescCallback;
  private static WorkDescCallback m_workDescCallback;
  private static DelayCallback m_delayCallback;
  private static MergeStatusCallback m_mergeStatusCallback;
  private static DiffStatusCallback m_diffStatusCallback;
  private static ConfigIncludeCallback m_configIncludeCallback;
  private static ConfigConditionCallback m_configConditionCallback;
  private static ConfigAliasRefCallback m_configAliasRefCallback;
  private static ConfigErrorCallback m_configErrorCallback;
  /**
   * This is the only handler field that is not private, and no callback id or register method here
   * sets it.
   */
  protected static ConfigDirectiveErrorCallback m_configDirectiveErrorCallback;
  private static SemaphoreCallback m_semaphoreCallback;
  private static ArchiveUpdateCallback m_archiveUpdateCallback;
  private static EventNotifyCallback m_eventNotifyCallback;
  private static WarningCallback m_warningCallback;
  private static ConfigDirAppendCallback m_configDirAppendCallback;
  private static UserIdCallback m_userIdCallback;
  private static DateCallback m_dateCallback;
  private static VloginCallback m_vloginCallback;
  private static WorkpathWarningCallback m_workpathWarningCallback;
  private static VmsMessageCallback m_errorMsgCallback;
  private static VmsMessageCallback m_intErrorMsgCallback;
  private static VmsMessageCallback m_warningMsgCallback;
  private static VmsMessageCallback m_vmsMsgCallback;
  private static ChooseDevGroupCallback m_chooseDevGroupCallback;
  private static ChooseLockCallback m_chooseLockCallback;
  private static VmsMessageCallback m_bannerCallback;
  private static EventTriggerCallback m_eventTriggerCallback;

  // Set by the static initializer when the native library fails to load.
  private static UnsatisfiedLinkError c_libLoadedError;

  /**
   * Set a callback to handle yield events.
   * @param yieldCallback Callback to execute when a VMS function yields
   * control to the client.
   */
  public static void registerYieldCallback(YieldCallback yieldCallback)
          throws VmException
  {
    // The field is stored before native registration, so it is already in place if native code
    // calls back as soon as the registration is made.
    m_yieldCallback = yieldCallback;
    // isLibLoaded() either returns true or throws, so when the library failed to load this method
    // throws after the field has been set.
    if (isLibLoaded())
    {
      // Native calls take the shared mutex, which is also the one held by the CurrentUser calls.
      synchronized (Mutex.mutex)
      {
        // A null argument still registers the id here. Only registerEventTriggerCallback
        // unregisters on null.
        PvcsRegisterCallback(YIELD);
      }
    }
  }

  /**
   * Register a callback to handle config events.
   * @param configCallback the callback to execute.
   * @throws VmException
   */
  public static void registerConfigCallback(ConfigCallback configCallback)
          throws VmException
  {
    m_configCallback = configCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(CONFIG);
      }
    }
  }

  /**
   * Register a callback to handle no-directory events.
   * @param noDirectoryCallback the callback to execute.
   * @throws VmException
   */
  public static void registerNoDirectoryCallback(
    NoDirectoryCallback noDirectoryCallback)
      throws VmException
  {
    m_noDirectoryCallback = noDirectoryCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(NO_DIRECTORY);
      }
    }
  }

  /**
   * Register a callback for when confirmations are needed.
   * @param confirmCallback the callback to execute.
   * @throws VmException
   */
  public static void registerConfirmCallback(ConfirmCallback confirmCallback)
          throws VmException
  {
    m_confirmCallback = confirmCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(CONFIRM);
      }
    }
  }

  /**
   * Register a callback for retrieving a change description.
   * @param changeDescCallback the callback to execute.
   * @throws VmException
   */
  public static void registerChangeDescCallback(
    ChangeDescCallback changeDescCallback)
      throws VmException
  {
    m_changeDescCallback = changeDescCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(CHGDESC);
      }
    }
  }

  /**
   * Register a callback for retrieving work description.
   * @param workDescCallback the callback to execute.
   * @throws VmException
   */
  public static void registerWorkDescCallback(
    WorkDescCallback workDescCallback)
      throws VmException
  {
    m_workDescCallback = workDescCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(WORKDESC);
      }
    }
  }

  /**
   * Register a callback for handling delay events.
   * @param delayCallback the callback to execute.
   * @throws VmException
   */
  public static void registerDelayCallback(DelayCallback delayCallback)
          throws VmException
  {
    m_delayCallback = delayCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(DELAY);
      }
    }
  }

  /**
   * Register a callback for handling merge status updates.
   * @param mergeStatusCallback the callback to execute.
   * @throws VmException
   */
  public static void registerMergeStatusCallback(
    MergeStatusCallback mergeStatusCallback)
      throws VmException
  {
    m_mergeStatusCallback = mergeStatusCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(MERGE_STATUS);
      }
    }
  }

  /**
   * Register a callback for handling diff status updates.
   * @param diffStatusCallback the callback to execute.
   * @throws VmException
   */
  public static void registerDiffStatusCallback(
    DiffStatusCallback diffStatusCallback)
      throws VmException
  {
    m_diffStatusCallback = diffStatusCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(DIFF_STATUS);
      }
    }
  }

  /**
   * Register a callback to handle config include events.
   * @param configIncludeCallback the callback to execute.
   * @throws VmException
   */
  public static void registerConfigIncludeCallback(
    ConfigIncludeCallback configIncludeCallback)
      throws VmException
  {
    m_configIncludeCallback = configIncludeCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(CFG_INCLUDE);
      }
    }
  }

  /**
   * Register a callback to handle condition events.
   * @param configConditionCallback the callback to execute.
   * @throws VmException
   */
  public static void registerConfigConditionCallback(
    ConfigConditionCallback configConditionCallback)
      throws VmException
  {
    m_configConditionCallback = configConditionCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(CFG_CONDITION);
      }
    }
  }

  /**
   * Register a callback to handle config aliasref events.
   * @param configAliasRefCallback the callback to execute.
   * @throws VmException
   */
  public static void registerConfigAliasRefCallback(
    ConfigAliasRefCallback configAliasRefCallback)
      throws VmException
  {
    m_configAliasRefCallback = configAliasRefCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(CFG_ALIASREF);
      }
    }
  }

  /**
   * Register a callback to handle semaphore events.
   * @param semaphoreCallback the callback to execute.
   * @throws VmException
   */
  public static void registerSemaphoreCallback(
    SemaphoreCallback semaphoreCallback)
      throws VmException
  {
    m_semaphoreCallback = semaphoreCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(SEMAPHORE);
      }
    }
  }

  /**
   * Register a callback to handle archive update events.
   * @param archiveUpdateCallback the callback to execute.
   */
  public static void registerArchiveUpdateCallback(
    ArchiveUpdateCallback archiveUpdateCallback)
      throws VmException
  {
    m_archiveUpdateCallback = archiveUpdateCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(ARCH_UPDATE);
      }
    }
  }

  /**
   * Register a callback for handling event notification.
   * @param eventNotifyCallback the callback to execute.
   */
  public static void registerEventNotifyCallback(
    EventNotifyCallback eventNotifyCallback)
      throws VmException
  {
    m_eventNotifyCallback = eventNotifyCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(EVENT_NOTIFY);
      }
    }
  }

  /**
   * Register a callback to handle config error events.
   * @param configErrorCallback  The callback to execute.
   */
  public static void registerConfigErrorCallback(
    ConfigErrorCallback configErrorCallback)
      throws VmException
  {
    m_configErrorCallback = configErrorCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(CFG_ERROR);
      }
    }
  }

  /**
   * Register a callback to handle any non-error warnings.
   * @param warningCallback  The callback to execute.
   */
  public static void registerWarningCallback(
    WarningCallback warningCallback)
      throws VmException
  {
    m_warningCallback = warningCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(WARNING);
      }
    }
  }

  /**
   * Register a callback to handle directory append config events.
   * @param configDirAppendCallback  The callback to execute.
   */
  public static void registerConfigDirAppendCallback(
    ConfigDirAppendCallback configDirAppendCallback)
      throws VmException
  {
    m_configDirAppendCallback = configDirAppendCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(CFG_DIRAPPEND);
      }
    }
  }

  /**
   * Register a callback for getting user Id.
   * @param userIdCallback to execute.
   * @throws VmException
   */
  public static void registerUserIdCallback(UserIdCallback userIdCallback)
      throws VmException
  {
    m_userIdCallback = userIdCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(ASKFOR_USERID);
      }
    }
  }

  /**
   * Register a callback for getting a date.
   * @param dateCallback to execute.
   * @throws VmException
   */
  public static void registerDateCallback(DateCallback dateCallback)
      throws VmException
  {
    m_dateCallback = dateCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(ASKFOR_DATE);
      }
    }
  }

  /**
   * Register a callback for vlogin requests.
   * @param vloginCallback to execute.
   * @throws VmException
   */
  public static void registerVloginCallback(VloginCallback vloginCallback)
      throws VmException
  {
    m_vloginCallback = vloginCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(VLOGIN);
      }
    }
  }  


  /**
   * Register a callback for getting a workpath warning.
   * @param workpathWarningCallback to execute.
   * @throws VmException
   */
  public static void registerWorkpathWarningCallback(
      WorkpathWarningCallback workpathWarningCallback)
      throws VmException
  {
    m_workpathWarningCallback = workpathWarningCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(WORKPATH_WARNING);
      }
    }
  }  



  /**
   * Register a callback to handle error messages from VMS.
   * @param errorMsgCallback  The callback to execute.
   */
  public static void registerVmsErrorMessageCallback(
    VmsMessageCallback errorMsgCallback)
      throws VmException
  {
    m_errorMsgCallback = errorMsgCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(ERROR_MSG);
      }
    }
  }

  /**
   * Register a callback to handle internal error messages from VMS.
   * @param intErrorMsgCallback  The callback to execute.
   */
  public static void registerVmsInternalErrorMessageCallback(
    VmsMessageCallback intErrorMsgCallback)
      throws VmException
  {
    m_intErrorMsgCallback = intErrorMsgCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(INTERNAL_ERROR_MSG);
      }
    }
  }

  /**
   * Register a callback to handle warning messages from VMS.
   * @param warningMsgCallback  The callback to execute.
   */
  public static void registerVmsWarningMessageCallback(
    VmsMessageCallback warningMsgCallback)
      throws VmException
  {
    m_warningMsgCallback = warningMsgCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(WARNING_MSG);
      }
    }
  }

  /**
   * Register a callback to handle general messages from VMS.
   * @param vmsMsgCallback  The callback to execute.
   */
  public static void registerVmsMessageCallback(
    VmsMessageCallback vmsMsgCallback)
      throws VmException
  {
    m_vmsMsgCallback = vmsMsgCallback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(MSG);
      }
    }
  }

  /**
   * Register the callback to be used to choose a development group.
   * @param callback the callback to execute when development group choice is
   * required.
   * @throws VmException
   */
  public static void registerChooseDevGroupCallback(
    ChooseDevGroupCallback callback)
      throws VmException
  {
    m_chooseDevGroupCallback = callback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(CHOOSE_DEV_GROUP);
      }
    }
  }

  /**
   * Register the callback to be used to choose a lock.
   * @param callback the callback to execute when a lock choice is required.
   * @throws VmException
   */
  public static void registerChooseLockCallback(ChooseLockCallback callback)
      throws VmException
  {
    m_chooseLockCallback = callback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(CHOOSE_LOCK);
      }
    }
  }

  /**
   * Register the callback to be executed to handle banner info.
   * @param callback the callback to execute.
   * @throws VmException
   */
  public static void registerVmsBannerCallback(VmsMessageCallback callback)
      throws VmException
  {
    m_bannerCallback = callback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        PvcsRegisterCallback(BANNER);
      }
    }
  }

  /**
   * Register the callback to be executed to handle VMS event trigger
   * notifications.
   *
   * @param callback the callback to execute.
   * @throws VmException
   */
  public static void registerEventTriggerCallback(EventTriggerCallback callback)
    throws VmException
  {
    // This is the only register method that can take a handler away on the native side.
    m_eventTriggerCallback = callback;
    if (isLibLoaded())
    {
      synchronized (Mutex.mutex)
      {
        // Passing null unregisters EVENT_TRIGGER natively, and the field is already null, so the
        // handler is cleared on both sides.
        if (callback != null)
        {
          PvcsRegisterCallback(EVENT_TRIGGER);
        }
        else
        {
          //un-register callback
          PvcsUnregisterCallback(EVENT_TRIGGER);
        }
      }
    }
  }

  /**
   * Never returns false. It either returns true or throws a PvcsWrappedRuntimeException that wraps
   * the link error saved at class load.
   */
  public static boolean isLibLoaded()
  {
    if (c_libLoadedError != null)
    {
      throw new PvcsWrappedRuntimeException(c_libLoadedError);
    }

    //---- If we get this far, then the native library has successfully loaded
    return true;
  }


  /**
   * callbackId is one of the id constants above, from OK through EVENT_TRIGGER.
   */
  private static native void PvcsRegisterCallback(int callbackId)
      throws VmException;

  private static native void PvcsUnregisterCallback(int callbackId)
      throws VmException;
}
