/*
 * Declares the event side of the version-manager services API as pairs of add and remove methods,
 * one pair for each listener type, such as yes/no prompts, description prompts, progress, lock
 * choice, messages, config, archive commands, login failures and merges. A caller registers a
 * listener with the add method before the operation that raises those events, and later removes
 * the same object with the matching remove method. Each add method declares
 * java.util.TooManyListenersException, which JavaBeans uses for an event source that accepts only
 * one listener at a time.
 */
package pvcs.vm.services;

import java.util.TooManyListenersException;

import pvcs.event.ProgressListener;
import pvcs.vm.param.ArchiveCommandListener;
import pvcs.vm.param.ChooseDevGroupPromptListener;
import pvcs.vm.param.ChooseLockPromptListener;
import pvcs.vm.param.ConfigListener;
import pvcs.vm.param.DescriptionPromptListener;
import pvcs.vm.param.GeneralListener;
import pvcs.vm.param.MergeListener;
import pvcs.vm.param.MergePromptListener;
import pvcs.vm.param.VmAcdbLoginFailedListener;
import pvcs.vm.param.VmsMessageListener;
import pvcs.vm.param.YesNoPromptListener;

public interface VmSvcEvents
{
  /**
   * Can throw TooManyListenersException when a listener is already registered for this event type;
   * the same holds for every add method below.
   */
  public abstract void addYesNoPromptListener(YesNoPromptListener listener) throws TooManyListenersException;

  public abstract void removeYesNoPromptListener(YesNoPromptListener listener);

  public abstract void addDescriptionPromptListener(DescriptionPromptListener listener)
      throws TooManyListenersException;

  public abstract void removeDescriptionPromptListener(DescriptionPromptListener listener);

  /**
   * Progress events use pvcs.event.ProgressListener, while the other listener types here come from
   * pvcs.vm.param.
   */
  public abstract void addProgressListener(ProgressListener listener) throws TooManyListenersException;

  public abstract void removeProgressListener(ProgressListener listener);

  public abstract void addChooseDevGroupPromptListener(ChooseDevGroupPromptListener listener)
      throws TooManyListenersException;

  public abstract void removeChooseDevGroupPromptListener(ChooseDevGroupPromptListener listener);

  public abstract void addChooseLockPromptListener(ChooseLockPromptListener listener) throws TooManyListenersException;

  public abstract void removeChooseLockPromptListener(ChooseLockPromptListener listener);

  public abstract void addVmsMessageListener(VmsMessageListener listener) throws TooManyListenersException;

  public abstract void removeVmsMessageListener(VmsMessageListener listener);

  public abstract void addConfigListener(ConfigListener listener) throws TooManyListenersException;

  public abstract void removeConfigListener(ConfigListener listener);  
  
  public abstract void addGeneralListener(GeneralListener listener) throws TooManyListenersException;

  public abstract void removeGeneralListener(GeneralListener listener);  
  
  public abstract void addArchiveCommandListener(ArchiveCommandListener listener) throws TooManyListenersException;

  public abstract void removeArchiveCommandListener(ArchiveCommandListener listener); 

  /**
   * The add and remove names drop the Vm prefix that the listener type VmAcdbLoginFailedListener
   * carries.
   */
  public abstract void addAcdbLoginFailedListener(VmAcdbLoginFailedListener listener) throws TooManyListenersException;

  public abstract void removeAcdbLoginFailedListener(VmAcdbLoginFailedListener listener);
  
  public abstract void addMergePromptListener(MergePromptListener listener) throws TooManyListenersException;

  public abstract void removeMergePromptListener(MergePromptListener listener);
  
  public abstract void addMergeListener(MergeListener listener) throws TooManyListenersException;

  public abstract void removeMergeListener(MergeListener listener);

}
