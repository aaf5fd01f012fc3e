/*
 * Builds a panel that prompts for a destination project database or project. A localized message
 * label sits above an EntityTreeView, both placed by an ILayout inside an ILayoutContainer that
 * fills the whole panel. The tree is created with a null model. jbInit runs once from the
 * constructor, which prints and swallows any exception.
 */
package pvcs.suite.gui.forms;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.suite.gui.EntityTreeView;
import pvcs.suite.gui.PvcsEntityTreeModel;
import pvcs.util.PvcsBasePanel;

public class ProjectBrowseGeneral extends PvcsBasePanel
{
    protected EntityTreeView m_entityTree;
    protected PvcsBasePanel m_labelPanel = new PvcsBasePanel();
    protected Label m_message_label = new Label();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected ILayoutContainer m_container = new ILayoutContainer();
    protected I18nBorland m_i18n = new I18nBorland(this);

    public ProjectBrowseGeneral()
    {
        try
        {
            jbInit();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize()
    {
        return m_i18n.getPreferredSize( 300, 250 );
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public void jbInit() throws Exception
    {
        setSize( getPreferredSize() );
        setBackground( SystemColor.control );
        setLayout( new GridBagLayout() );

        // The container is the panel's only child, with weights of 1 and BOTH fill, so it takes
        // all the panel's space.
        add( m_container, new GridBagConstraints2( 0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        m_message_label.setText(m_i18n.getString("DESTINATION_PROJECT", "Select destination project database or project:"));
        m_message_label.setName( "SELECT_MESSAGE" );

        // The ILayout is attached to m_container. Rows 0 and 1 configured here match the first
        // argument of the two add calls below.
        ILayout layout = new ILayout(m_container);
        layout.setFrameWidth( 2 );
        layout.setSpacing( 4 );
        layout.setRowHeight( 0, 30, 0 );
        layout.setRowHeight( 1, 100, 2 );

        // The cast chooses the EntityTreeView constructor that takes a PvcsEntityTreeModel, so the
        // null goes to that overload.
        m_entityTree = new EntityTreeView( (PvcsEntityTreeModel) null );
        m_entityTree.setName( "ENTITY_TREE" );

        layout.add( 0, 0, 100, 2, m_message_label, null );
        // Only the tree gets a border, a lowered frame; the label's border argument is null.
        layout.add( 1, 0, 100, 2, m_entityTree, IndiusBorder.loweredFrame() );
    }
}
