/*
 * Builds a one-page prompt with a label naming the workfile, a multi-line text area and a checkbox
 * for using the text for every file. The constructor stores the path before initDialog, and init
 * puts it into the label text. OK copies the text and the checkbox state into fields, and the two
 * getters return those fields. Until OK runs, the fields hold the empty string and false, so a
 * cancelled prompt reads as no description, not shared.
 */
package pvcs.vm.vmgui;

import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.gui.SuiteDialog;

/**
 * Asks for the description of a workfile or of its change, while a command that needs one runs;
 * the description can be used for all the remaining workfiles of the command.
 */
public class VmGuiChangeDescriptionDialog extends SuiteDialog
{
    private static final String GENERAL_FORM = "ChangeDescriptionGeneral";
    private static final String DIALOG_NAME  = "VmGuiChangeDescriptionDialog";

    protected String   m_workPath;
    protected TextArea m_description;
    protected Checkbox m_useForAll;

    protected String   m_changeDescription = "";
    protected boolean  m_useDescriptionForAll = false;

    /**
     * @param workPath the workfile the description is asked for
     */
    public VmGuiChangeDescriptionDialog(String workPath)
    {
        super(PvcsFocus.getActiveFrame(), null, DIALOG_NAME);
        setTitle(I18n.getStr(this, "CHANGE_DESCRIPTION_DIALOG_TITLE", "Description"));
        setName(DIALOG_NAME);
        // Focus is not restored to the previous window when this prompt closes.
        setRestoreWindowFocus(false);
        // init reads the path to build the prompt label, so it has to be set before the dialog is
        // initialised.
        m_workPath = workPath;
        initDialog();
    }

    public void init()
    {
        Panel view = new Panel(new GridBagLayout());
        view.setName(GENERAL_FORM);
        GridBagConstraints c = new GridBagConstraints();
        // Every control is added with gridx 0 and the default relative gridy, so each one is
        // placed in a new row below the one before.
        c.gridx = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(4, 8, 0, 8);
        c.fill = GridBagConstraints.HORIZONTAL;
        view.add(new Label(I18n.getStr(this, "CHANGE_DESCRIPTION_LABEL", "Enter the description for {0}:",
                                       m_workPath)), c);

        // The text area is 6 rows by 50 columns. With no horizontal scroll bar, AWT wraps long
        // lines instead of scrolling them sideways.
        m_description = new TextArea("", 6, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
        m_description.setName("CHANGEDESCRIPTION_MLE");
        // The text area is the only row with vertical weight, so it takes all the extra space when
        // the dialog is resized.
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        view.add(m_description, c);

        m_useForAll = new Checkbox(I18n.getStr(this, "USE_FOR_ALL_LABEL", "Use this description for all files"));
        m_useForAll.setName("USEFORALL_CB");
        // The checkbox keeps its natural size and gets no extra height. The larger bottom inset
        // closes the page.
        c.fill = GridBagConstraints.NONE;
        c.weighty = 0.0;
        c.insets = new Insets(4, 8, 8, 8);
        view.add(m_useForAll, c);

        appendView(view, I18n.getStr(this, "GeneralTabLabel", "General"));
        super.init();
    }

    protected boolean onOK()
    {
        // The fields change only here, so the getters keep their defaults after a cancel.
        m_changeDescription = m_description.getText();
        m_useDescriptionForAll = m_useForAll.getState();
        // The dialog closes or stays open according to the result of the base class.
        return super.onOK();
    }

    public String getChangeDescription()
    {
        return m_changeDescription;
    }

    public boolean getUseDescriptionForAll()
    {
        return m_useDescriptionForAll;
    }
}
