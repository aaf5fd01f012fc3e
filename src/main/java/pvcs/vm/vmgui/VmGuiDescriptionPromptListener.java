/*
 * Answers description prompts by opening a change-description dialog for the event's work path and
 * passing the result back to the event's source. Both prompt methods run the same steps: a modal
 * result of 0 sends the entered description and the "use for all" flag through setAnswer, and any
 * other result calls setCancel.
 */
package pvcs.vm.vmgui;

import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.vm.param.DescriptionPromptEvent;
import pvcs.vm.param.DescriptionPromptListener;

public class VmGuiDescriptionPromptListener
        implements DescriptionPromptListener
{

    public void promptForWorkitemDescription(DescriptionPromptEvent descriptionprompteventobj)
    {
        // The source is cast to the prompting callback type, so an event from any other source
        // fails here with a ClassCastException.
        PvcsPromptingCallbackEventSource evtSource = (PvcsPromptingCallbackEventSource)descriptionprompteventobj.getSource();
        VmGuiChangeDescriptionDialog dlg = new VmGuiChangeDescriptionDialog(descriptionprompteventobj.getWorkPath().getPath());
        if(dlg.doModal() == 0)
            evtSource.setAnswer(dlg.getChangeDescription(), new Boolean(dlg.getUseDescriptionForAll()));
        else
            evtSource.setCancel();
    }

    /**
     * Same dialog and flow as the workitem prompt; only the prompt kind differs.
     */
    public void promptForChangeDescription(DescriptionPromptEvent descriptionprompteventobj)
    {
        PvcsPromptingCallbackEventSource evtSource = (PvcsPromptingCallbackEventSource)descriptionprompteventobj.getSource();
        VmGuiChangeDescriptionDialog dlg = new VmGuiChangeDescriptionDialog(descriptionprompteventobj.getWorkPath().getPath());
        if(dlg.doModal() == 0)
            evtSource.setAnswer(dlg.getChangeDescription(), new Boolean(dlg.getUseDescriptionForAll()));
        else
            evtSource.setCancel();
    }
}
