/*
 * Shows an entity tree with a Properties button under it, and enables that button from the access
 * granted on the selected container. jbInit, called by the constructor, wraps the tree in an
 * ILayoutContainer, places that container and the button on a grid bag layout, and registers the
 * panel as the tree's view listener. From then on a selection change in the tree calls
 * selectionChange, which reads the selected entity and checks access on its container.
 */
package pvcs.suite.gui.forms;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import pvcs.exception.PvcsSecurityException;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsViewEvent;
import pvcs.gui.PvcsViewListener;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.EntityTreeView;
import pvcs.suite.gui.PvcsEntityTreeModel;
import pvcs.util.PvcsBasePanel;

public class Files extends PvcsBasePanel implements PvcsViewListener {
    /**
     * Created in jbInit instead of at declaration, with no model.
     */
    protected EntityTreeView m_FILES_TREE;
    protected Button m_PROPERTIES_BUTTON = new Button();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);

    /**Construct the panel
     */
    public Files() {
        // An exception from jbInit is printed and not rethrown.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize(){
        // Base size 224 by 260 is given to m_i18n and also used as the minimum size.
        return m_i18n.getPreferredSize(224, 260);
    }

    public Dimension getMinimumSize(){
        return getPreferredSize();
    }


    /**Component initialization
     */
    public void jbInit() throws Exception  {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        setLayout(m_layout);
        // The tree gets its own ILayoutContainer with a single column, and that container is what
        // goes into the grid bag layout.
        ILayoutContainer ilc = new ILayoutContainer();
        ILayout layout = new ILayout(ilc);
        layout.setFrameWidth(2);
        layout.setSpacing(4);
        layout.setColumnWidth(0, 100, 1);
        
        m_FILES_TREE = new EntityTreeView((PvcsEntityTreeModel)null);
        m_FILES_TREE.setName("FILES_TREE");
        // Pop-up menus on the tree are switched off, and registering this panel as listener routes
        // tree selection events to selectionChange.
        m_FILES_TREE.setPopupEnabled(false);
        m_FILES_TREE.addViewListener(this);
        layout.add(0, 0, 100, 2, m_FILES_TREE,
                   IndiusBorder.loweredFrame());
        // The inner container is validated after the tree is added and before it joins the panel.
        ilc.validate();
        // Weights of 1.0 and BOTH fill give the tree container all spare space, leaving the button
        // its natural size in the row below.
        add(ilc,
            new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.BOTH,
                                    new Insets(4, 8, 0, 0), 0, 0));
        // The label is looked up through the static I18n.getStr with this panel as context, not
        // through m_i18n.
        m_PROPERTIES_BUTTON.setLabel(I18n.getStr(this,"PROPERTIES","Properties..."));
        m_PROPERTIES_BUTTON.setName("PROPERTIES_BUTTON");
        add(m_PROPERTIES_BUTTON,
            new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.NONE,
                                    new Insets(4, 8, 0, 0), 0, 0));
    }

    /**
     * Only selectionChange acts on events; this method and focusGained are empty.
     */
    public void selectionChanging(PvcsViewEvent e) {}
    public void selectionChange(PvcsViewEvent e) {
        PvcsEntity pe = m_FILES_TREE.getSelectedEntity();
        // With no selection or a non-container entity, the button keeps whatever enabled state it
        // had before.
        if ((pe != null) && (pe.isContainer())) {
            boolean enable = true;
            
            // Enable the properties button only if access to the container is granted
            try {
                // checkAccess reports refusal by throwing PvcsSecurityException; a normal return
                // leaves enable true.
                pe.getPvcsContainer().checkAccess(65537);
            }
            catch (PvcsSecurityException ex) {
                enable = false;
            }
            m_PROPERTIES_BUTTON.setEnabled(enable);
        }
    }
    public void focusGained(PvcsViewEvent e) {}
}
