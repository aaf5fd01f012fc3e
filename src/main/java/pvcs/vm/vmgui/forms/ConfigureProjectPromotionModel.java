package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MutableTreeItem;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsPanel;
import pvcs.gui.TreeItemList;
import pvcs.gui.UpdatableTreeItemList;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.PromotionModelNode;
import pvcs.vm.param.PromotionModelPair;
import pvcs.vm.vmgui.ConfigureProjectPromotionGroupDialogOptions;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;
import pvcs.vm.vmgui.VmGuiConfigureProjectPromotionGroupDialog;

/**
 * Panel for the promotion model page of the project configuration dialog. The model is shown as
 * a tree with the top promotion group at the root and the development groups as leaves; groups
 * are added below the selected one, moved under another parent, renamed and deleted. Every change
 * is handed to the dialog as a new PromotionModel (setPromotionModel), which the dialog stores as
 * configuration item 55 when the configuration is saved.
 */
public class ConfigureProjectPromotionModel extends PvcsPanel
{
    protected Label                      m_modelLabel     = new Label();

    protected ILayoutContainer           m_treeContainer  = new ILayoutContainer();

    protected UpdatableTreeItemList      m_modelList      = new UpdatableTreeItemList(101);

    protected MutablePromotionModelView  m_modelTree;

    protected Button                     m_addButton      = new Button();

    protected Button                     m_moveButton     = new Button();

    protected Button                     m_renameButton   = new Button();

    protected Button                     m_deleteButton   = new Button();

    /**
     * The model as (from group, to group) pairs: a promotion goes from a group to its parent.
     */
    protected Vector                     m_pairs          = new Vector();

    /**
     * A model of a single group has no pair; its name is kept here so it can be shown and built
     * on. It is empty when the model has pairs or no group at all.
     */
    protected String                     m_loneGroup      = "";

    /**
     * The project's default development group, which can be neither renamed nor deleted.
     */
    protected String                     m_defaultDevGroup = null;

    private int                          m_groupNumber    = 0;

    protected GridBagLayout              m_layout         = new GridBagLayout();

    protected I18nBorland                m_i18n           = new I18nBorland(this);

    //  Pointer to the owner may / may not have been set.  Don't assume it is OK
    //  to use.

    private VmGuiConfigureProjectDialog  m_dialogOwner    = null;

    /**
     * Without an owner the panel shows an empty, read-only model. This form is used by main for
     * a standalone view.
     */
    public ConfigureProjectPromotionModel()
    {
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public ConfigureProjectPromotionModel(VmGuiConfigureProjectDialog atDialogOwner)
    {
        super(atDialogOwner);
        m_dialogOwner = atDialogOwner;

        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public Dimension getPreferredSize()
    {
        return m_i18n.getPreferredSize(350, 280);
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public void jbInit() throws Exception
    {
        this.setSize(getPreferredSize());
        this.setBackground(SystemColor.control);
        this.setLayout(m_layout);

        if (m_dialogOwner != null)
        {
            m_defaultDevGroup = m_dialogOwner.getDefaultDevPromoGroup();

            PromotionModel model = m_dialogOwner.getPromotionModel();

            if (model != null)
                m_pairs = pairsOf(model.getTopNode());
        }

        m_modelLabel.setText(m_i18n.getString("PROMOTION_MODEL", "Promotion Model:"));
        this.add(m_modelLabel, new GridBagConstraints2(0, 0, 2, 1, 0.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                             new Insets(0, 0, 4, 0), 0, 0));

        //
        //  The tree: a rename typed into it goes through renameGroup.
        //
        m_modelTree = new MutablePromotionModelView(m_modelList)
        {
            public boolean changeName(MutableTreeItem context, String curInput)
            {
                String oldName = context.getString();
                boolean changed = super.changeName(context, curInput);

                if (changed)
                    renameGroup(oldName, context.getString());

                return changed;
            }
        };
        m_modelTree.setName("PROMOTION_MODEL_TREE");
        m_treeContainer.setName("PROMOTION_MODEL_CONTAINER");

        ILayout treeLayout = new ILayout(m_treeContainer, new Dimension(200, 0));
        treeLayout.setFrameWidth(2);
        treeLayout.setColumnWidth(0, 100, ILayout.PERCENT);
        treeLayout.add(0, 0, 100, ILayout.PERCENT, m_modelTree, IndiusBorder.loweredFrame());
        // The tree covers rows 1 to 5 of column 0; the buttons stand beside it in column 1.
        this.add(m_treeContainer, new GridBagConstraints2(0, 1, 1, 5, 1.0, 1.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.BOTH,
                             new Insets(0, 0, 0, 4), 0, 0));

        m_modelTree.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    updateButtons();
                }
            });

        m_addButton.setName("ADD_NODE_BUTTON");
        m_addButton.setLabel(m_i18n.getString("ADD_NODE", "Add..."));
        addButton(m_addButton, 1);
        m_addButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    addClicked();
                }
            });

        m_moveButton.setName("MOVE_NODE_BUTTON");
        m_moveButton.setLabel(m_i18n.getString("MOVE_NODE", "Move..."));
        addButton(m_moveButton, 2);
        m_moveButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    moveClicked();
                }
            });

        m_renameButton.setName("RENAME_NODE_BUTTON");
        m_renameButton.setLabel(m_i18n.getString("RENAME_NODE", "Rename"));
        addButton(m_renameButton, 3);
        m_renameButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    m_modelTree.showEditor(m_modelTree.getSelectedIndex());
                }
            });

        m_deleteButton.setName("DELETE_NODE_BUTTON");
        m_deleteButton.setLabel(m_i18n.getString("DELETE_NODE", "Delete"));
        addButton(m_deleteButton, 4);
        m_deleteButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    deleteClicked();
                }
            });

        refreshTree(topGroup());
    }

    private void addButton(Button button, int row)
    {
        this.add(button, new GridBagConstraints2(1, row, 1, 1, 0.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
                             new Insets(0, 4, 4, 0), 0, 0));
    }

    //
    //  The model as pairs
    //

    /**
     * Collects the (group, parent) pair of every group below the given node.
     */
    static Vector pairsOf(PromotionModelNode node)
    {
        Vector pairs = new Vector();
        addPairs(node, pairs);
        return pairs;
    }

    private static void addPairs(PromotionModelNode node, Vector pairs)
    {
        Enumeration subNodes = node.getSubNodes();

        while (subNodes.hasMoreElements())
        {
            PromotionModelNode subNode = (PromotionModelNode) subNodes.nextElement();
            pairs.addElement(new PromotionModelPair(subNode.getNodeName(), node.getNodeName()));
            addPairs(subNode, pairs);
        }
    }

    /**
     * The name of the top group, or "" when the model is empty.
     */
    protected String topGroup()
    {
        if (m_pairs.size() == 0)
            return m_loneGroup;

        return new PromotionModel(m_pairs).getTopNodeName();
    }

    /**
     * The parent of a group, or null for the top group.
     */
    protected String parentOf(String group)
    {
        for (int i = 0; i < m_pairs.size(); i++)
        {
            PromotionModelPair pair = (PromotionModelPair) m_pairs.elementAt(i);

            if (pair.getFromPromoGroup().equals(group))
                return pair.getToPromoGroup();
        }

        return null;
    }

    /**
     * The groups directly below a group, in model order.
     */
    protected Vector childrenOf(String group)
    {
        Vector children = new Vector();

        for (int i = 0; i < m_pairs.size(); i++)
        {
            PromotionModelPair pair = (PromotionModelPair) m_pairs.elementAt(i);

            if (pair.getToPromoGroup().equals(group))
                children.addElement(pair.getFromPromoGroup());
        }

        return children;
    }

    /**
     * Whether a group lies in the subtree of another one (or is that group).
     */
    protected boolean isInSubtree(String group, String subtreeTop)
    {
        for (String g = group; g != null; g = parentOf(g))
        {
            if (g.equals(subtreeTop))
                return true;
        }

        return false;
    }

    /**
     * Adds a new group below a parent group; with an empty model the new group becomes the top.
     */
    protected void addGroup(String name, String parent)
    {
        if (parent == null || topGroup().length() == 0)
        {
            m_loneGroup = name;
        }
        else
        {
            m_pairs.addElement(new PromotionModelPair(name, parent));
            m_loneGroup = "";
        }

        modelChanged(name);
    }

    /**
     * Hangs a group, with the groups below it, under another parent.
     */
    protected void moveGroup(String group, String newParent)
    {
        for (int i = 0; i < m_pairs.size(); i++)
        {
            PromotionModelPair pair = (PromotionModelPair) m_pairs.elementAt(i);

            if (pair.getFromPromoGroup().equals(group))
                m_pairs.setElementAt(new PromotionModelPair(group, newParent), i);
        }

        modelChanged(group);
    }

    /**
     * Renames a group in every pair that names it.
     */
    protected void renameGroup(String oldName, String newName)
    {
        if (oldName == null || oldName.equals(newName))
            return;

        for (int i = 0; i < m_pairs.size(); i++)
        {
            PromotionModelPair pair = (PromotionModelPair) m_pairs.elementAt(i);
            String from = pair.getFromPromoGroup();
            String to = pair.getToPromoGroup();

            if (from.equals(oldName) || to.equals(oldName))
            {
                m_pairs.setElementAt(new PromotionModelPair(
                    from.equals(oldName) ? newName : from,
                    to.equals(oldName) ? newName : to), i);
            }
        }

        if (m_loneGroup.equals(oldName))
            m_loneGroup = newName;

        storeModel();
    }

    /**
     * Deletes a group. The groups below it move up to its parent; a deleted top group hands its
     * place to its only child.
     */
    protected void deleteGroup(String group)
    {
        String parent = parentOf(group);
        Vector pairs = new Vector();

        for (int i = 0; i < m_pairs.size(); i++)
        {
            PromotionModelPair pair = (PromotionModelPair) m_pairs.elementAt(i);

            if (pair.getFromPromoGroup().equals(group))
                continue;

            if (pair.getToPromoGroup().equals(group))
            {
                if (parent == null)
                    continue;

                pair = new PromotionModelPair(pair.getFromPromoGroup(), parent);
            }

            pairs.addElement(pair);
        }

        Vector children = childrenOf(group);
        m_pairs = pairs;

        // A model left with a single group has no pair: that group is kept by name.
        if (m_pairs.size() == 0)
        {
            if (parent != null)
                m_loneGroup = parent;
            else if (children.size() == 1)
                m_loneGroup = (String) children.elementAt(0);
            else
                m_loneGroup = "";
        }

        modelChanged(parent != null ? parent : topGroup());
    }

    /**
     * Whether a group may be deleted: not the default development group, and not a top group that
     * more than one group promotes to (the model would have several tops).
     */
    protected boolean canDelete(String group)
    {
        if (group.equals(m_defaultDevGroup))
            return false;

        return parentOf(group) != null || childrenOf(group).size() <= 1;
    }

    //
    //  Button actions
    //

    protected void addClicked()
    {
        String newName = null;

        do
        {
            newName = m_i18n.getString("NEW_GROUP", "NewGroup") + (++m_groupNumber);
        }
        while (findRow(newName) != -1);

        addGroup(newName, selectedGroup());
        m_modelTree.showEditor(findRow(newName));
    }

    protected void moveClicked()
    {
        String group = selectedGroup();

        if (group == null || parentOf(group) == null)
            return;

        // The candidates for the new parent: every group outside the moved subtree.
        TreeItemList candidates = new TreeItemList(101);

        for (int i = 0; i < m_modelList.getRows(); i++)
        {
            String name = ((PromotionModelItem) m_modelList.getItem(i)).getString();

            if (!isInSubtree(name, group))
                candidates.addItem(new PromotionModelItem(name, false), m_modelList.getIndentLevel(i));
        }

        ConfigureProjectPromotionGroupDialogOptions options =
            new ConfigureProjectPromotionGroupDialogOptions(
                m_i18n.getString("MOVE_PROMOTION_GROUP", "Move Promotion Group"), candidates);
        VmGuiConfigureProjectPromotionGroupDialog dialog =
            new VmGuiConfigureProjectPromotionGroupDialog(options);

        if (dialog.doModal() == PvcsDialog.OK && options.getPromotionGroup() != null
            && !options.getPromotionGroup().equals(parentOf(group)))
        {
            moveGroup(group, options.getPromotionGroup());
        }
    }

    protected void deleteClicked()
    {
        String group = selectedGroup();

        if (group != null && canDelete(group))
            deleteGroup(group);
    }

    //
    //  Tree and dialog updates
    //

    protected String selectedGroup()
    {
        int index = m_modelTree.getSelectedIndex();

        if (index < 0 || index >= m_modelList.getRows())
            return null;

        return ((PromotionModelItem) m_modelList.getItem(index)).getString();
    }

    protected int findRow(String name)
    {
        for (int i = 0; i < m_modelList.getRows(); i++)
        {
            if (((PromotionModelItem) m_modelList.getItem(i)).getString().equalsIgnoreCase(name))
                return i;
        }

        return -1;
    }

    private void modelChanged(String selectName)
    {
        storeModel();
        refreshTree(selectName);
    }

    /**
     * Hands the edited model to the dialog and marks the configuration modified.
     */
    private void storeModel()
    {
        if (m_dialogOwner != null)
        {
            m_dialogOwner.setPromotionModel(new PromotionModel(m_pairs));
            m_dialogOwner.setModified(true);
        }
    }

    /**
     * Fills the tree from the pairs, top group first, and selects the named group.
     */
    protected void refreshTree(String selectName)
    {
        m_modelList.clear();

        String top = topGroup();

        if (top.length() > 0)
            addRows(top, 0);

        m_modelTree.setModel(m_modelList);
        m_modelTree.expandAll();
        m_modelTree.redraw();
        m_modelTree.updateScrollBars();

        int row = selectName == null ? -1 : findRow(selectName);

        if (row == -1 && m_modelList.getRows() > 0)
            row = 0;

        m_modelTree.select(row);
        updateButtons();
    }

    private void addRows(String group, int level)
    {
        // Only an item that can be deleted can be renamed in the tree.
        m_modelList.addItem(new PromotionModelItem(group, !isReadOnly() && !isDisallowed(ConfigItemType.PROMOTE)
            && !group.equals(m_defaultDevGroup)), level);

        Vector children = childrenOf(group);

        for (int i = 0; i < children.size(); i++)
            addRows((String) children.elementAt(i), level + 1);
    }

    protected void updateButtons()
    {
        boolean locked = isReadOnly() || isDisallowed(ConfigItemType.PROMOTE);
        String group = selectedGroup();

        m_addButton.setEnabled(!locked && (group != null || topGroup().length() == 0));
        m_moveButton.setEnabled(!locked && group != null && parentOf(group) != null);
        m_renameButton.setEnabled(!locked && group != null && !group.equals(m_defaultDevGroup));
        m_deleteButton.setEnabled(!locked && group != null && canDelete(group));
    }

    private boolean isReadOnly()
    {
        boolean lock = true;

        if (m_dialogOwner != null)
        {
            lock = !m_dialogOwner.getConfigureProject().canWrite();
        }

        return(lock);
    }

    private boolean isDisallowed(int disallowMenuNum)
    {
        boolean lock = false;

        if (m_dialogOwner != null)
        {
            lock = m_dialogOwner.isDisallowed(disallowMenuNum);
        }

        return(lock);
    }

    //  Test
    public static void main(String[] args)
    {
        ConfigureProjectPromotionModel pan = new ConfigureProjectPromotionModel();
        Frame f = new Frame();
        f.add(pan);
        f.pack();
        f.setVisible(true);
    }
}
