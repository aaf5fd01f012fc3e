/*
 * Abstract base for add-ons attached to a PvcsDialog: subclasses receive the command options,
 * selection set and default values, and answer the dialog's tab, form button, OK and
 * post-processing events. Button actions on the form are handed to this object as an
 * ActionListener and dispatched by their action command through Callable.
 */
package pvcs.gui;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.indius.common.Callable;

public abstract class PvcsDialogExtender 
                       implements PvcsDialogExtenderListener, ActionListener
{
    protected String             m_title;
    protected PvcsCmdOptions     m_baseOptions;
    protected PvcsDialog         m_dialog = null;
    /**
     * Holds the form Container itself; its name is kept apart in m_formClassName, and neither
     * setter updates the other.
     */
    protected Container          m_formClass = null;
    protected String             m_formClassName;

     /**
     *  Intercept actions from the buttons on the form.
     */
    public void actionPerformed(ActionEvent e)
    {
        String actionCmd = e.getActionCommand();
        // The action command names the call target on this extender; when find() returns false
        // nothing is called and the event is dropped.
        Callable callit = new Callable(this, actionCmd, null);
        if (callit.find()) 
            callit.call();
    }
    
    public String getName()
    {
        return m_title;
    }
    
    public void setName(String title)
    {
        m_title = title;
    }
    
    public String getFormClassName()
    {
        return m_formClassName;
    }
    
    public void setFormClassName(String formClass)
    {
        m_formClassName = formClass;
    }
    
    public Container getFormClass()
    {
        return m_formClass;
    }
    
    public void setFormClass(Container form)
    {
        m_formClass = form;
    }


    public abstract void setCmdOptions(PvcsCmdOptions baseOptions);

    public abstract void setSelectionSet(PvcsSelectionSet selection);
    
    public abstract void setDefaultValues(PvcsDialog dialog);

    /**
     * Returns true by default; override to return false when the extender should not be shown.
     */
    public boolean isOkToDisplay() { return true;}
    
    // Event methods from PvcsDialogExtenderListener interface
    
    public abstract void postProcessing(PvcsDialogExtenderEvent e);
    
    public abstract boolean onOK(PvcsDialogExtenderEvent e);
    
    public abstract void onFormButton(PvcsDialogExtenderEvent e);
    
    public abstract void tabSelected(PvcsDialogExtenderEvent e);

}
