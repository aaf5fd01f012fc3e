/*
 * Builds a container that shows an entity tree beside an empty placeholder panel, using ILayout in
 * place of an AWT layout manager. jbInit, run by the constructor, configures two columns on the
 * layout, adds both children with lowered frame borders, then turns on layout adjustment.
 */
package pvcs.suite.gui.forms;

import java.awt.Dimension;
import java.awt.SystemColor;

import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.suite.gui.EntityTreeView;
import pvcs.suite.gui.PvcsEntityTreeModel;
import pvcs.util.PvcsBasePanel;

public class DetailEditorGeneral extends ILayoutContainer {
    protected EntityTreeView m_entityTree;
    protected I18nBorland m_i18n = new I18nBorland(this);

    /**Construct the container
     */
    public DetailEditorGeneral() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize(){
        return m_i18n.getPreferredSize(640, 300);
    }

    public Dimension getMinimumSize(){
        return getPreferredSize();
    }


    /**Component initialization
     */
    public void jbInit() throws Exception  {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        // The layout is bound to this container when built; frame width 2 and spacing 4 are set
        // before any child is added.
        ILayout layout = new ILayout(this);
        layout.setFrameWidth(2);
        layout.setSpacing(4);
        layout.setColumnWidth(0, 33, 1);
        layout.setColumnWidth(1, 100, 2);
        
        // The cast on null picks the constructor taking a PvcsEntityTreeModel, so the tree starts
        // with no model.
        m_entityTree = new EntityTreeView((PvcsEntityTreeModel)null);
        m_entityTree.setName("ENTITY_TREE");
        layout.add(0, 0, 100, 2, m_entityTree,
                   IndiusBorder.loweredFrame());
        // A plain PvcsBasePanel with no content takes the slot at index 1, matching the second
        // column configured above.
        layout.add(0, 1, 100, 2, new PvcsBasePanel(),
                   IndiusBorder.loweredFrame());
        // Turned on only after both children are in place.
        enableLayoutAdjustment(true);
    }
}
