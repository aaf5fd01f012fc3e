/*
 * Fills the General page of the LockGeneral form from a LockRevisionCmdOptions object and writes
 * the choices back into that same object on OK. The promotion group list holds a default entry
 * followed by the development groups from VmGuiPromotionModelReader. The preselected group comes
 * from the options or, failing that, from the static VmDlgCmdSet.c_defaultPromotionGroup. A
 * non-default choice made on OK is stored back into that static, so the next dialog starts with
 * it. The recursive checkbox is shown only when the selection includes a project or folder.
 */
package pvcs.vm.vmgui;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.TextField;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.gui.SuiteDialog;
import pvcs.vm.DefaultDevPromoGroupAttribute;
import pvcs.vm.param.LockRevisionCmdOptions;

/**
 * The lock dialog: the revision to lock, the promotion group, and whether files in subprojects
 * are locked too. OK writes the choices into the options.
 */
public class VmGuiLockDialog extends SuiteDialog implements LockGeneralForm
{
    private static final String GENERAL_FORM = "LockGeneral";
    private static final String DIALOG_NAME  = "VmGuiLockDialog";

    /**
     * Pairs the form name with its help ids. init registers this list.
     */
    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer(GENERAL_FORM, LockGeneralForm.HELPIDS),
    };

    /**
     * This is the caller's own options object: init reads it and onOK changes it in place.
     */
    protected LockRevisionCmdOptions m_options;
    protected PvcsSelectionSet       m_selectionSet;
    protected TextField              m_revisionEdit;
    protected Choice                 m_promoGroupLb;
    protected Checkbox               m_recursiveCb;

    public VmGuiLockDialog(PvcsDialogListener listener, String title, LockRevisionCmdOptions options,
                           PvcsSelectionSet selectionSet)
    {
        super(PvcsFocus.getActiveFrame(), listener, title);
        setTitle(I18n.getStr(this, "LOCK_DIALOG_TITLE", "Lock"));
        setName(DIALOG_NAME);
        m_options = options;
        m_selectionSet = selectionSet;
        initDialog();
    }

    public void init()
    {
        appendView(GENERAL_FORM, I18n.getStr(this, "GeneralTabLabel", "General"),
                   I18n.getStr(this, GENERAL_FORM, "pvcs.vm.vmgui.forms.LockGeneral"));
        registerHelpIds(HELP_ID_LIST);

        // Each control is looked up by the component names that LockGeneralForm defines for the
        // form.
        m_revisionEdit = (TextField)getComponent(GENERAL_FORM, REVISION_EDIT);
        // A null revision leaves the edit empty, which onOK turns back into null.
        if (m_options.getRevision() != null)
        {
            m_revisionEdit.setText(m_options.getRevision());
        }
        // Browsing revisions and issue tracking are not offered by this dialog.
        getComponent(GENERAL_FORM, REVISION_BROWSE).setVisible(false);
        getComponent(GENERAL_FORM, TRACKER_LINK_BUTTON).setVisible(false);

        // The development groups follow the default entry, which stays at index 0; without a
        // promotion model the list is hidden.
        m_promoGroupLb = (Choice)getComponent(GENERAL_FORM, PROMOGROUP_LB);
        Vector promGroups = VmGuiPromotionModelReader.readDevelopmentGroups();
        if (promGroups != null)
        {
            m_promoGroupLb.add(DefaultDevPromoGroupAttribute.DEFAULT_DEV_GROUP_TEXT);
            for (int i = 0; i < promGroups.size(); i++)
            {
                m_promoGroupLb.add((String)promGroups.elementAt(i));
            }
            // A group given in the options wins over the remembered default. If both are null,
            // nothing is selected, and the list shows its first item, the default entry.
            String group = (m_options.getToPromotionGroup() != null)
                ? m_options.getToPromotionGroup() : VmDlgCmdSet.c_defaultPromotionGroup;
            if (group != null)
            {
                m_promoGroupLb.select(group);
            }
        }
        else
        {
            getComponent(GENERAL_FORM, PROMOGROUP_LABEL).setVisible(false);
            m_promoGroupLb.setVisible(false);
        }

        // Recursion only means something for projects and folders.
        m_recursiveCb = (Checkbox)getComponent(GENERAL_FORM, RECURSIVE_CB);
        // The state is set even when the checkbox is hidden. A hidden checkbox therefore hands the
        // original value back to the options on OK.
        m_recursiveCb.setState(m_options.getRecursive());
        m_recursiveCb.setVisible(VmGuiSelectionHelper.hasProjectOrFolder(m_selectionSet));

        super.init();
    }

    protected boolean onOK()
    {
        // Surrounding blanks are trimmed, so " 1.2 " becomes "1.2". An empty or blank entry is
        // stored as null.
        String revision = m_revisionEdit.getText().trim();
        m_options.setRevision(revision.length() > 0 ? revision : null);
        m_options.setRecursive(m_recursiveCb.getState());
        // Index 0 is the default entry. Choosing it, or having the list hidden, clears the group
        // and leaves the remembered default unchanged. With items [default, DEV, QA], picking QA
        // stores "QA" in both the options and c_defaultPromotionGroup.
        if (m_promoGroupLb.isVisible() && m_promoGroupLb.getSelectedIndex() > 0)
        {
            m_options.setToPromotionGroup(m_promoGroupLb.getSelectedItem());
            VmDlgCmdSet.c_defaultPromotionGroup = m_options.getToPromotionGroup();
        }
        else
        {
            m_options.setToPromotionGroup(null);
        }
        // The dialog closes or stays open according to the result of the base class.
        return super.onOK();
    }
}
