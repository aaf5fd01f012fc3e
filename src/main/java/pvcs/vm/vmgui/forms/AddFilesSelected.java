/*
 * Shows one multi-select file list filling a panel with an 8-pixel margin on all sides. The
 * constructor runs jbInit, which sizes the panel from the m_i18n-scaled 400 by 250 base and adds
 * the list as the only child, stretched both ways, while getMinimumSize reports that same size.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBaseList;
import pvcs.util.PvcsBasePanel;

/**
 * The AddFilesSelected form.
 *
 */
public class AddFilesSelected extends PvcsBasePanel
{
	/**
	 * Starts empty; jbInit turns on multiple selection.
	 */
	protected PvcsBaseList m_selectedFiles = new PvcsBaseList();
	protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);


    /**
	 * Form constructor.
	 */
	public AddFilesSelected()
	{
		try
		{
			// Any exception from jbInit is printed and swallowed.
			jbInit();
		}
		catch (Exception e)
		{ 
			e.printStackTrace();
		}
	}

    
    /**
	 * Compute preferred size.
	 */
	public Dimension getPreferredSize()
	{
        return m_i18n.getPreferredSize(400, 250);
	}

    
    /**
	 * Compute minimum size.
	 */
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}
	
    
    /**
	 * Initialise the user interface.
	 */
	public void jbInit() throws Exception
	{
		// Uses getPreferredSize, so the initial size follows the same m_i18n scaling that layouts
		// see.
		setSize(getPreferredSize());
        
		setBackground(SystemColor.control);
		setLayout(m_layout);

        m_selectedFiles.setMultipleMode(true);
		m_selectedFiles.setName("SELECTED_FILES_LIST");
		// Weight 1.0 both ways with BOTH fill, so the list takes all space inside the margin.
		add(m_selectedFiles, new GridBagConstraints2(0, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints2.NORTH, GridBagConstraints2.BOTH,
				new Insets(8, 8, 8, 8), 0, 0));
	}



	public static void main(String[] args)
	{
		AddFilesSelected acf = new AddFilesSelected();

		Frame f = new Frame();
		f.add(acf);
		f.pack();
		f.setVisible(true);
	}
}
