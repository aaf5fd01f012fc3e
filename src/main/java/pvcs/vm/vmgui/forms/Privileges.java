/*
 * Builds an AWT panel for picking version-control privileges from two check-box trees: an upper
 * list of three named presets and a lower hierarchy of action and project privileges. Both trees
 * are backed by one shared PrivilegeSelection. jbInit creates every Privilege object, nests the
 * composite ones, fills two TreeItemList models, lays out labels, trees and a text area in a
 * single grid column, and registers this panel as listener on both trees. Each check-box change
 * reaches itemStateChanged, which repaints the other tree and rebuilds the summary text from the
 * shared selection through updatePrivilegeText.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pvcs.gui.CheckBoxList;
import pvcs.gui.CheckBoxTreeView;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.TreeItemList;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.suite.gui.CompositePrivilege;
import pvcs.suite.gui.CustomPrivilege;
import pvcs.suite.gui.Privilege;
import pvcs.suite.gui.PrivilegeSelection;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.PrivilegesForm;

public class Privileges extends PvcsBasePanel implements PrivilegesForm, ItemListener {
    /**
     * The three preset sets shown in the upper list; they are filled with the same Privilege
     * objects that appear in the lower tree.
     */
    protected Privilege                 m_privilegeAll, m_privilegeCustom, m_privilegeCustom1;
    protected CheckBoxTreeView          m_privilegeSetTree, m_privilegeTree;
    protected ILayoutContainer          m_privilegeSetContainer, m_privilegeContainer;
    /**
     * The one selection model handed to both tree views, so checking an item in either view
     * changes the state that both render and that updatePrivilegeText reads.
     */
    protected PrivilegeSelection        m_selectionModel;
    /**
     * Two rows by forty columns; it receives the summary text rebuilt by updatePrivilegeText.
     */
    protected TextArea                  m_privilegeText = new TextArea(2, 40);
    protected GridBagLayout             m_layout = new GridBagLayout();
    protected I18nBorland               m_i18n = new I18nBorland(this);

    /**
     * Any exception thrown by jbInit is only printed, so a failure partway leaves the panel
     * holding whatever components were added before it.
     */
    public Privileges() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The 400 by 250 base is passed to the i18n helper, which returns the dimension actually used.
     */
    public Dimension getPreferredSize() {
        return m_i18n.getPreferredSize(400, 250);
    }

    /**
     * Returning the preferred size keeps layouts from shrinking the panel below it.
     */
    public Dimension getMinimumSize() { return getPreferredSize(); }

    public void jbInit() throws Exception {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        setLayout(m_layout);

        // Each composite such as Get takes a display string plus an upper-case code, and its two
        // children are attached with addPrivilege; the same child objects are later added to the
        // tree model at depth 2.
        Privilege 
            privilegeGet = new CompositePrivilege("Get", "GET", Privilege.POSITIVE),
            privilegeGetTip = new Privilege("Get_Tip", Privilege.POSITIVE),
            privilegeGetNonTip = new Privilege("Get_Non-Tip", Privilege.POSITIVE);
            privilegeGet.addPrivilege(privilegeGetTip);
            privilegeGet.addPrivilege(privilegeGetNonTip);

        Privilege 
            privilegePut = new CompositePrivilege("Put", "PUT", Privilege.POSITIVE),
            privilegePutTrunk = new Privilege("Put_Trunk", Privilege.POSITIVE),
            privilegePutBranch = new Privilege("Put_Branch", Privilege.POSITIVE);
            privilegePut.addPrivilege(privilegePutTrunk);
            privilegePut.addPrivilege(privilegePutBranch);

        Privilege
            privilegeCreateBranch = new Privilege("Create_Branch", Privilege.POSITIVE);
            
        Privilege
            privilegeLock = new CompositePrivilege("Lock", "LOCK", Privilege.POSITIVE),
            privilegeLockTip = new Privilege("Lock_Tip", Privilege.POSITIVE),
            privilegeLockNonTip = new Privilege("Lock_Non-Tip", Privilege.POSITIVE);
            privilegeLock.addPrivilege(privilegeLockTip);
            privilegeLock.addPrivilege(privilegeLockNonTip);

        Privilege
            privilegeUnlockIfOwner = new Privilege("Unlock_If_Owner", Privilege.POSITIVE),
            privilegeUnlockOthers = new Privilege("Unlock_Others", Privilege.POSITIVE);

        Privilege                           
            privilegeDeleteRev = new CompositePrivilege("Delete_Revision", "DELETEREV", Privilege.POSITIVE),
            privilegeDeleteTipRev = new Privilege("Delete_Tip_Revision", Privilege.POSITIVE),
            privilegeDeleteNonTipRev = new Privilege("Delete_Non-Tip_Revision", Privilege.POSITIVE);
            privilegeDeleteRev.addPrivilege(privilegeDeleteTipRev);
            privilegeDeleteRev.addPrivilege(privilegeDeleteNonTipRev);

        // Groups the seven action privileges under one root that sits at depth 0 in the lower
        // tree.
        Privilege
            rootPrivilegeGroup1 = new CompositePrivilege("Action Privileges", Privilege.POSITIVE);
            rootPrivilegeGroup1.addPrivilege(privilegeGet);
            rootPrivilegeGroup1.addPrivilege(privilegePut);
            rootPrivilegeGroup1.addPrivilege(privilegeCreateBranch);
            rootPrivilegeGroup1.addPrivilege(privilegeLock);
            rootPrivilegeGroup1.addPrivilege(privilegeUnlockIfOwner);
            rootPrivilegeGroup1.addPrivilege(privilegeUnlockOthers);
            rootPrivilegeGroup1.addPrivilege(privilegeDeleteRev);

        // This group is built NEGATIVE and its members carry names starting "NO", so
        // updatePrivilegeText prefixes them with "No_".
        Privilege
            rootPrivilegeGroup2 = new CompositePrivilege("Project Privileges", Privilege.NEGATIVE);
        Privilege
            privilegeCreateProject = new Privilege("Create_Project", "NOPROJECTCREATEPROJECT", Privilege.NEGATIVE),
            privilegeDeleteProject = new Privilege("Delete_Project", "NOPROJECTDELETEPROJECT", Privilege.NEGATIVE);
            rootPrivilegeGroup2.addPrivilege(privilegeCreateProject);
            rootPrivilegeGroup2.addPrivilege(privilegeDeleteProject);

        // Unlimited receives the same seven objects given to Action Privileges, Superuser mixes
        // Get and Put with the negative Create_Project, and Developer holds only the two leaves
        // Get_Tip and Put_Branch.
        m_privilegeAll = new CustomPrivilege("Unlimited");
            m_privilegeAll.addPrivilege(privilegeGet);
            m_privilegeAll.addPrivilege(privilegePut);
            m_privilegeAll.addPrivilege(privilegeCreateBranch);
            m_privilegeAll.addPrivilege(privilegeLock);
            m_privilegeAll.addPrivilege(privilegeUnlockIfOwner);
            m_privilegeAll.addPrivilege(privilegeUnlockOthers);
            m_privilegeAll.addPrivilege(privilegeDeleteRev);

        m_privilegeCustom = new CustomPrivilege("Superuser");
            m_privilegeCustom.addPrivilege(privilegeGet);
            m_privilegeCustom.addPrivilege(privilegePut);
            m_privilegeCustom.addPrivilege(privilegeCreateProject);

        m_privilegeCustom1 = new CustomPrivilege("Developer"); 
            m_privilegeCustom1.addPrivilege(privilegeGetTip);
            m_privilegeCustom1.addPrivilege(privilegePutBranch);

        // Created before either tree view, since both view constructors receive it.
        m_selectionModel = new PrivilegeSelection();

        // The upper list holds only the three presets, added without a depth argument.
        TreeItemList treeModelSet = new CheckBoxList(3);
        treeModelSet.addItem(m_privilegeAll);
        treeModelSet.addItem(m_privilegeCustom);
        treeModelSet.addItem(m_privilegeCustom1);

        // second argument is the item's depth in the tree
        TreeItemList treeModel = new CheckBoxList(10);
        treeModel.addItem(rootPrivilegeGroup1, 0);
            treeModel.addItem(privilegeGet, 1);
                treeModel.addItem(privilegeGetTip, 2);
                treeModel.addItem(privilegeGetNonTip, 2);
            treeModel.addItem(privilegePut, 1);
                treeModel.addItem(privilegePutTrunk, 2);
                treeModel.addItem(privilegePutBranch, 2);
            treeModel.addItem(privilegeCreateBranch, 1);
            treeModel.addItem(privilegeLock, 1);
                treeModel.addItem(privilegeLockTip, 2);
                treeModel.addItem(privilegeLockNonTip, 2);
            treeModel.addItem(privilegeUnlockIfOwner, 1);
            treeModel.addItem(privilegeUnlockOthers, 1);
            treeModel.addItem(privilegeDeleteRev, 1);
                treeModel.addItem(privilegeDeleteTipRev, 2);
                treeModel.addItem(privilegeDeleteNonTipRev, 2);
        treeModel.addItem(rootPrivilegeGroup2, 0);
            treeModel.addItem(privilegeCreateProject, 1);
            treeModel.addItem(privilegeDeleteProject, 1);

        // Rows 0 to 5 of one grid column alternate a label and its content; only the privilege
        // tree in row 3 has a vertical weight of 1.0, so it takes all extra height while the set
        // list and text area keep their height and stretch only horizontally.
        Label label = new Label();
        label.setText(m_i18n.getString("Privilege_Sets", "Privilege Sets:"));
        add(label, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
        // Each tree is wrapped in its own ILayoutContainer with frame width 2, no spacing and one
        // full-width column, and is drawn inside a lowered frame border.
        m_privilegeSetContainer = new ILayoutContainer();
        ILayout privilegeSetLayout = new ILayout(m_privilegeSetContainer);
            privilegeSetLayout.setFrameWidth(2);
            privilegeSetLayout.setSpacing(0);
            privilegeSetLayout.setColumnWidth(0, 100, ILayout.PERCENT);
        m_privilegeSetTree = new CheckBoxTreeView(treeModelSet, m_selectionModel);
            // Both trees are given the same component name.
            m_privilegeSetTree.setName("PRIVILEGE_GRID");
            privilegeSetLayout.add(0, 0, 100, ILayout.PERCENT, m_privilegeSetTree, IndiusBorder.loweredFrame());
        add(m_privilegeSetContainer, new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 4), 0, 0));

        label = new Label();
        label.setText(m_i18n.getString("Base_Privileges", "All Privileges:"));
        add(label, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 4), 0, 0));

        m_privilegeContainer = new ILayoutContainer();
        ILayout privilegeLayout = new ILayout(m_privilegeContainer);
            privilegeLayout.setFrameWidth(2);
            privilegeLayout.setSpacing(0);
            privilegeLayout.setColumnWidth(0, 100, ILayout.PERCENT);
        m_privilegeTree = new CheckBoxTreeView(treeModel, m_selectionModel);
            m_privilegeTree.setName("PRIVILEGE_GRID");
            privilegeLayout.add(0, 0, 100, ILayout.PERCENT, m_privilegeTree, IndiusBorder.loweredFrame());
        add(m_privilegeContainer, new GridBagConstraints2(0, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 0, 4), 0, 0));

        label = new Label();
        label.setText(m_i18n.getString("Tesatasdt", "Selected Privileges:"));
        add(label, new GridBagConstraints2(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 4), 0, 0));

        add(m_privilegeText, new GridBagConstraints2(0, 5, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));

        // Listeners are registered only once every component exists, because itemStateChanged
        // touches both trees and the text area.
        m_privilegeSetTree.addSelectionListener(this);
        m_privilegeTree.addSelectionListener(this);

        // Seeds the shared model with Lock and both Delete revision children; the explicit
        // updatePrivilegeText call fills the text area for this initial state whether or not
        // setSelection notifies the listeners.
        m_privilegeSetTree.setSelection(new Object[] { privilegeLock, privilegeDeleteTipRev, privilegeDeleteNonTipRev });
        updatePrivilegeText();
    }

    /**
     * The event item is the privilege whose box changed. A custom one redraws the full tree and
     * any other redraws the preset list, so the view that did not receive the click repaints from
     * the shared model; the summary text is rebuilt either way.
     */
    public void itemStateChanged(ItemEvent event) {
        if (((Privilege) event.getItem()).isCustom()) m_privilegeTree.redraw();
        else m_privilegeSetTree.redraw();
        updatePrivilegeText();
    }

    public void updatePrivilegeText() {
        // Walks the shared selection in array order, putting " + " before every entry except the
        // first and "No_" before each negative one. For Lock then Create_Project the text is
        // Lock's getString() value, " + ", "No_", then Create_Project's value; an empty selection
        // leaves the area blank.
        StringBuffer privilegeBuffer = new StringBuffer();
        Object[] privilegeArray = m_selectionModel.getSelection();
        Privilege privilege;
        for (int i = 0; i < privilegeArray.length; i++) {
            privilege = (Privilege) privilegeArray[i];
            if (privilegeBuffer.length() > 0) privilegeBuffer.append(" + "); 
            if (privilege.isNegative()) privilegeBuffer.append("No_");
            privilegeBuffer.append(privilege.getString());
        }
        m_privilegeText.setText(privilegeBuffer.toString());
    }

    /**
     * Shows the panel alone in a bare frame that pack sizes from the panel's preferred size.
     */
    public static void main(String[] args) {
        Privileges privileges = new Privileges();
        Frame f = new Frame();

        f.add(privileges);
        f.pack();
        f.setVisible(true);
    }
}
