package pvcs.suite.gui;

import java.awt.Frame;

import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;

/**
 * Manager that creates a ProjectBrowseDialog and keeps a copy of its options.
 */
public class ProjectBrowseDialogMgr extends PvcsDialogMgr
{

    /** data */
    protected ProjectBrowseCmdOptions m_options;


    /**
     * Constructor for ProjectBrowseDialogMgr */
    public ProjectBrowseDialogMgr(PvcsDialogListener listener,        
                                     String                dialogName,
                                     ProjectBrowseCmdOptions options)
    {                   
        // The dialog is built before the options are saved, and its constructor runs initDialog
        // straight away.
        super(new ProjectBrowseDialog(listener, dialogName, options));

        // Save options internally
        m_options = options;

    } // end of constructor

    /**
     * Constructor for ProjectBrowseDialogMgr 
     */
    public ProjectBrowseDialogMgr(Frame                 parent,
                                     PvcsDialogListener    listener, 
                                     String                dialogName,                               
                                     ProjectBrowseCmdOptions options)
    {
        // Same as the other constructor, but the dialog is parented to the given frame instead of
        // the active one.
        super(new ProjectBrowseDialog(parent, listener, dialogName, options));
        m_options = options;
    } // end of constructor

    /** Creates this dialog using the specified parent frame. */
    public static ProjectBrowseDialogMgr create(Frame                 parent,
                                                   PvcsDialogListener    listener, 
                                                   String                dialogName,                               
                                                   ProjectBrowseCmdOptions options)
    {
        // Factory method equivalent to the matching constructor.
        return new ProjectBrowseDialogMgr(parent, listener, dialogName, options);
    } // end of create method

    /** Creates this dialog using the current active frame. */
    public static ProjectBrowseDialogMgr create(PvcsDialogListener listener, 
                                                   String             dialogName,
                                                   ProjectBrowseCmdOptions options)
    {
        // Factory method that parents the dialog to the active frame.
        return new ProjectBrowseDialogMgr(listener, dialogName, options);
    } // end of create method

    /** Sets the options in this manager (and the dialog) */
    public void setOptions(ProjectBrowseCmdOptions options)
    {
        // Keeps the manager and the dialog pointing at the same options object.
        m_options = options;

        ((ProjectBrowseDialog)getDialog()).setOptions(options);

    } // end of setOptions method


    /**
     * Saves results of dialog. */
    public boolean saveResults()
    {
        // Nothing to save; the result is read from the options the dialog fills in.
        return true;
    } // end of save results method

} // end of project browse dialog manager class
