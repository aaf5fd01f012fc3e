/*
 * Builds a settings panel with three radio buttons that choose what happens to a workfile after
 * check-in: delete it, keep it writable, or keep it read only, which starts selected. Each
 * button's listener reports a change to the owning configure-project dialog through setModified.
 * At build time the same dialog decides whether the buttons are enabled, through the project's
 * canWrite and the dialog's isDisallowed check for ConfigItemType.DELWORK. Without an owner,
 * nothing is reported and all three buttons are disabled.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsPanel;
import pvcs.i18n.I18nBorland;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

public class ConfigureProjectWorkfileAttributes extends PvcsPanel
{
	//==========================================================================
	// Class scoped members.
	//==========================================================================
	protected PvcsGroupBox m_afterCheckIn = new PvcsGroupBox();
	/**
	 * Joining the three checkboxes to this group makes AWT draw them as radio buttons and keeps at
	 * most one selected.
	 */
	protected CheckboxGroup m_afterCheckInButtons = new CheckboxGroup();
	protected Checkbox m_delete = new Checkbox();
	protected Checkbox m_keepWritable = new Checkbox();
	protected Checkbox m_keepReadOnly = new Checkbox();
	/**
	 * Lays out both this panel and the m_afterCheckIn group box, as set in jbInit.
	 */
	protected GridBagLayout m_layout = new GridBagLayout();
	protected I18nBorland m_i18n = new I18nBorland( this );
	/**
	 * Null when built with the no-argument constructor; isReadOnly, isDisallowed and setModified
	 * each check it before calling the dialog.
	 */
	private VmGuiConfigureProjectDialog m_dialogOwner = null;
	//==========================================================================
	// Constructor.
	//==========================================================================
	public ConfigureProjectWorkfileAttributes()
	{
		// If jbInit throws, the trace is printed and construction still completes, leaving the
		// panel partly built.
		try
		{
			this.jbInit();
		} 
		catch( Exception ex ) 
		{
			ex.printStackTrace();
		}
	}

	public ConfigureProjectWorkfileAttributes(VmGuiConfigureProjectDialog owner)
	{
		super(owner);
		// Must be assigned before jbInit runs, because jbInit's isReadOnly check reads it; with a
		// null owner the buttons would be disabled.
		m_dialogOwner = owner;
		try
		{
			this.jbInit();
		} 
		catch( Exception ex ) 
		{
			ex.printStackTrace();
		}
	}

	//==========================================================================
	// Method to get the preferred size of this panel.
	//==========================================================================
	public Dimension getPreferredSize()
	{
		return m_i18n.getPreferredSize( 350, 280 );
	}

	//==========================================================================
	// Method to get the minimum size of this panel.
	//==========================================================================
	public Dimension getMinimumSize()
	{
		// Returning the preferred size keeps a layout from shrinking the panel below the size
		// m_i18n derives from 350 by 280.
		return this.getPreferredSize();
	}

	//==========================================================================
	// Method called to initialize the panel.
	//==========================================================================
	public void jbInit() throws Exception
	{
		this.setSize( this.getPreferredSize() );
		this.setBackground(SystemColor.control);
		this.setLayout( m_layout );
		// After Check In group
		m_afterCheckIn.setName( "AFTER_CHECKIN_GB" );
		m_afterCheckIn.setTitle( m_i18n.getString( "AFTER_CHECK_IN", " After Check In " ) );
		m_afterCheckIn.setLayout( m_layout );
		m_delete.setName( "DELETE_RB" );
		m_delete.setLabel( m_i18n.getString( "DELETE_WORKFILE", "Delete workfile" ) );
		m_delete.setCheckboxGroup( m_afterCheckInButtons );
		m_afterCheckIn.add(m_delete,
			new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(8, 8, 4, 8), 0, 0)
			);
		// Fires on any item change, including the deselect caused by picking another button in the
		// group; the dialog's flag is only ever set to true here.
		m_delete.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				setModified(true);
			}
		});
		m_keepWritable.setName( "KEEP_WRITABLE_RB" );
		m_keepWritable.setLabel( m_i18n.getString( "KEEP_WRITABLE_WORKFILE", "Keep writable workfile" ) );
		m_keepWritable.setCheckboxGroup( m_afterCheckInButtons );
		m_afterCheckIn.add(m_keepWritable,
			new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(0, 8, 4, 8), 0, 0)
			);
		m_keepWritable.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				setModified(true);
			}
		});

		m_keepReadOnly.setName( "KEEP_READONLY_RB" );
		m_keepReadOnly.setLabel( m_i18n.getString( "KEEP_READONLY_WORKFILE", "Keep read only workfile" ) );
		m_keepReadOnly.setCheckboxGroup( m_afterCheckInButtons );
		// The listener is attached after this call, so selecting the default here does not mark
		// the dialog modified.
		m_keepReadOnly.setState( true );
		// weighty 1.0 on the last row takes the group's spare height, so the three buttons stay
		// packed at the top.
		m_afterCheckIn.add(m_keepReadOnly,
			new GridBagConstraints2(0, 2, 1, 1, 1.0, 1.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(0, 8, 8, 8), 0, 0)
			);
		m_keepReadOnly.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				setModified(true);
			}
		});

		this.add(m_afterCheckIn,
			new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets( 8, 0, 4, 0), 0, 0)
			);

		// 23 identifies the workfile attributes property
		if(isReadOnly()  || isDisallowed(ConfigItemType.DELWORK))
		{
			// The buttons stay visible with their current selection but cannot be changed.
			m_delete.setEnabled(false);
			m_keepWritable.setEnabled(false);
			m_keepReadOnly.setEnabled(false);
		}
	}

	private boolean isReadOnly()	
	{ 
		// Starts as read only so a panel without an owner cannot be edited; with an owner, it is
		// read only when canWrite on the owner's project returns false.
		boolean readOnly = true; 

		if(m_dialogOwner != null) 
		{
			readOnly	= !m_dialogOwner.getConfigureProject().canWrite(); 
		}
		return readOnly; 
	}

	private boolean isDisallowed(int propID)	
	{ 
		boolean disallow = false; 
	
		// With no owner nothing is disallowed, though isReadOnly has already disabled the buttons
		// in that case.
		if(m_dialogOwner != null)	disallow = m_dialogOwner.isDisallowed(propID);
	
		return disallow; 
	}

	private void setModified(boolean value)
	{
		if(m_dialogOwner != null)	m_dialogOwner.setModified(value);
	}

	/**
	 * Shows the panel in a bare Frame; with no owner all three buttons appear disabled.
	 */
	public static void main(String[] args)
	{
		ConfigureProjectWorkfileAttributes panel = new ConfigureProjectWorkfileAttributes();
		Frame tester = new Frame();
		tester.add(panel);
		tester.pack();
		tester.setVisible(true);
	}
}
