/*
 * Lays out a project-security page as two side-by-side framed areas: a left column holding a
 * category drop-down above a list, and a right area holding an empty panel. The container arranges
 * itself with ILayout, while the left panel uses its own GridBagLayout for its two children.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.util.PvcsBaseList;
import pvcs.util.PvcsBasePanel;

public class ProjectSecurityGeneral  extends ILayoutContainer {
    protected Choice        m_CATEGORY_CHOICE = new Choice();
    protected PvcsBaseList  m_CATEGORY_ENTRIES_LIST = new PvcsBaseList();
    protected PvcsBasePanel m_LIST_CONTAINER_PANEL = new PvcsBasePanel();
    protected GridBagLayout m_layout = new GridBagLayout();
	protected I18nBorland   m_i18n = new I18nBorland(this);

    /**
     * Exceptions from jbInit are only printed, and construction continues with a partly built
     * page.
     */
    public ProjectSecurityGeneral() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize() {
        return m_i18n.getPreferredSize(550, 380);
    }

    /**
     * Keeps layouts from sizing the page below its i18n-adjusted 550 by 380 base.
     */
    public Dimension getMinimumSize() { return getPreferredSize(); }

    public void jbInit() throws Exception {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        ILayout layout = new ILayout(this);
            layout.setFrameWidth(2);
            layout.setSpacing(4);
            // Column 0 takes a fixed 25 percent of the width, column 1 takes whatever remains, and
            // the single row spans the full height.
            layout.setColumnWidth(0, 25, ILayout.PERCENT);
            layout.setColumnWidth(1, 100, ILayout.REMAINING);
            layout.setRowHeight(0, 100, ILayout.PERCENT);
        layout.add(0, 0, 25, ILayout.PERCENT, m_LIST_CONTAINER_PANEL, IndiusBorder.loweredFrame());
            m_LIST_CONTAINER_PANEL.setLayout(m_layout);
            m_CATEGORY_CHOICE.setName("CATEGORY_CHOICE");
            m_LIST_CONTAINER_PANEL.add(m_CATEGORY_CHOICE, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
            m_CATEGORY_ENTRIES_LIST.setName("CATEGORY_ENTRIES_LIST");
            // Only the list carries weight, so it absorbs all extra space while the choice keeps
            // its height and stretches only across.
            m_LIST_CONTAINER_PANEL.add(m_CATEGORY_ENTRIES_LIST, new GridBagConstraints2(0, 1, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));
        layout.add(0, 1, 100, ILayout.REMAINING, new PvcsBasePanel(), IndiusBorder.loweredFrame());
    }
}
