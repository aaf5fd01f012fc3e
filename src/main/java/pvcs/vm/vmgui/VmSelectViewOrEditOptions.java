package pvcs.vm.vmgui;

/**
 * Class for storing common options needed when a command is given to do
 * something either for viewing only or for editing.  Operates within the view
 * or the edit scope.
 * <p>
 */

public class VmSelectViewOrEditOptions {
    /**
     * Only these two values are meaningful; isView and isEdit compare against them directly.
     */
    public static int VIEW = 0;
    public static int EDIT = 1;

    private int     m_viewOrEdit;
    private boolean m_viewOnlyFlag;
        
    //-----------------------------------------------------=[ Constructors ]=----
    public VmSelectViewOrEditOptions() {
        this(VIEW);
    }

    /**
     * The value is stored as given, so a value other than VIEW or EDIT makes both isView and
     * isEdit false.
     */
    public VmSelectViewOrEditOptions(int viewOrEdit) {
        m_viewOrEdit  = viewOrEdit;
        m_viewOnlyFlag = false;
    }

    //------------------------------------------------------------=[ Methods ]=----

    public boolean
    getViewOnlyFlag() {
        return m_viewOnlyFlag;
    }

    public void
    setViewOnlyFlag(boolean viewOnlyFlag) {
        m_viewOnlyFlag = viewOnlyFlag;
    }

    public int
    getViewOrEdit() {
        return m_viewOrEdit;
    }

    public void
    setViewOrEdit(int viewOrEdit) {
        // Any value other than EDIT is stored as VIEW, so this setter never leaves the mode
        // undefined.
        m_viewOrEdit = (viewOrEdit == EDIT) ? EDIT : VIEW;
    }

    public void
    setView() {
        m_viewOrEdit = VIEW;
    }

    public void
    setEdit() {
        m_viewOrEdit = EDIT;
    }

    public boolean
    isView() {
        return m_viewOrEdit == VIEW;
    }

    public boolean
    isEdit() {
        return m_viewOrEdit == EDIT;
    }
        
    public String
    toString() {
        // Anything that is not EDIT is printed as "View".
        return (m_viewOrEdit == EDIT) ? "Edit" : "View";
    }

} // End of class VmSelectViewOrEditOptions
