package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImageField;
import pvcs.indius.common.IndiusBorder;
import pvcs.indius.grid.GridView;
import pvcs.util.PvcsBasePanel;

public class AboutGeneral extends PvcsBasePanel
{
    /**
     * Grid for the bottom row; this panel only names and places it and puts no rows in it.
     */
    protected GridView m_VERSION_LIST = new GridView();
    protected Label m_CTEXT1 = new Label();
    protected Label m_VERSION_LABEL = new Label();
    protected Label m_SERIAL_NUMBER_LABEL = new Label();
    protected Label m_LICENSE_SERVER_LABEL = new Label();
    protected Label m_CTEXT2 = new Label();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected GridBagLayout m_gbOneLayout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);
    protected ImageField m_itemIcon = new ImageField(1);

    public AboutGeneral()
    {
        try
        {
            // An exception from jbInit is printed and swallowed, so the panel still gets built but
            // holds only the parts added before the failure.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize()
    {
        // Asks m_i18n for the size, giving 400 by 240 as the base.
        return m_i18n.getPreferredSize(400, 240);
    }

    public Dimension getMinimumSize()
    {
        // The minimum equals the preferred size, so a layout manager is never told it may shrink
        // the panel below it.
        return getPreferredSize();
    }

    public void jbInit() throws Exception 
    {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        setLayout(m_layout);
        m_itemIcon.setImage(ImageCache.getImage("vmapp32.gif"));
        // Gridheight 2 spans rows 0 and 1, so the title and version labels in column 1 sit beside
        // the icon.
        add(m_itemIcon, new GridBagConstraints2(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(4, 4, 0, 0), 0, 0));
        // Each label's text is looked up in m_i18n by key, with English text passed as the second
        // argument.
        m_CTEXT1.setText(m_i18n.getString("PVCS_ABOUT_TITLE", "Examplesoft ChangeMan Version Manager"));
        add(m_CTEXT1, new GridBagConstraints2(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(0, 8, 0, 4), 0, 0));
        m_VERSION_LABEL.setText(m_i18n.getString("PVCS_VERSION_TITLE", "Version: "));
        m_VERSION_LABEL.setName("VERSION_LABEL");
        add(m_VERSION_LABEL, new GridBagConstraints2(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(0, 8, 0, 4), 0, 0));
        m_SERIAL_NUMBER_LABEL.setText(m_i18n.getString("PVCS_SN_TITLE", "Serial Number: "));
        m_SERIAL_NUMBER_LABEL.setName("SERIAL_NUMBER_LABEL");
        add(m_SERIAL_NUMBER_LABEL, new GridBagConstraints2(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(0, 8, 0, 4), 0, 0));
        m_LICENSE_SERVER_LABEL.setText(m_i18n.getString("PVCS_LICENSESVR_TITLE", "License Server: "));
        m_LICENSE_SERVER_LABEL.setName("LICENSE_SERVER_LABEL");
        add(m_LICENSE_SERVER_LABEL, new GridBagConstraints2(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(0, 8, 0, 4), 0, 0));
        m_CTEXT2.setText(m_i18n.getString("PVCS_COPYRIGHT", "Copyright (c) 1985-2005 Examplesoft.  All rights reserved."));
        add(m_CTEXT2, new GridBagConstraints2(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.BOTH, new Insets(0, 8, 0, 4), 0, 0));
        ILayoutContainer gp2 = new ILayoutContainer();
        ILayout layout2 = new ILayout(gp2);
        layout2.setFrameWidth(2);
        layout2.setSpacing(4);
        // The one column takes 100 percent of the container's width, so the grid spans it fully.
        layout2.setColumnWidth(0, 100, ILayout.PERCENT);
        m_VERSION_LIST.setName("VERSION_LIST");
        layout2.add(0, 0, 100, ILayout.PERCENT, m_VERSION_LIST, IndiusBorder.loweredThick());
        // Gridwidth 2 spans the icon and text columns, and the 1.0 weights are the only non-zero
        // ones, so this container absorbs all extra space when the panel grows.
        add(gp2, new GridBagConstraints2(0, 5, 2, 1, 1.0, 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.BOTH, new Insets(8, 8, 8, 8), 0, 0));
    }
}
