/*
 * Menu item and toolbar button that switches between show and hide wording and images to match the
 * SHOWREVISIONS boolean in the app's GUI settings. The setting is read again on every call.
 * updateDisplay must therefore run after the setting changes, or an existing button keeps its old
 * label and image.
 */
package pvcs.suite.gui;

import java.awt.event.ActionListener;

import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsToolBar;
import pvcs.i18n.I18n;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;
import pvcs.suite.SuiteGuiSettingsCmdOptions;

/**
 * menu item that shows or hides the revisions window, depending
 * on the current gui settings
 */
public class DetailsWindowMenuItem extends PvcsMenuItemLeaf
{
	/**
	 * Labels are looked up once, when the class loads.
	 */
	static final String c_displayNameShow =
		I18n.getStr( DetailsWindowMenuItem.class, "SHOW_DETAILS_WINDOW_MENUITEM", "Show Revisions" );
	static final String c_displayNameHide =
		I18n.getStr( DetailsWindowMenuItem.class, "HIDE_DETAILS_WINDOW_MENUITEM", "Hide Revisions" );

	/**
	 * c_details goes with the show label, while revisions are hidden; c_details2 goes with the
	 * hide label, while they are shown.
	 */
	static Bitmap c_details = ImageCache.getBitmap( "tool_details.gif" );
	static Bitmap c_details2 = ImageCache.getBitmap( "tool_details2.gif" );

	/**
	 * constructs an instance of this class associated with the
	 * specified listener
	 */
	public DetailsWindowMenuItem( ActionListener listener )
	{
		// Starts with the show label whatever the setting is. The action is dispatched to the
		// listener under the name onDetailsWindow.
		super(   c_displayNameShow,
				 "onDetailsWindow",
				 listener
		);
	}

	public void updateDisplay( )
	{
		String label;
		Bitmap img;
		if ( !PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.SHOWREVISIONS ) )
		{
			label = c_displayNameShow;
			img = c_details;
		}
		else
		{
			label = c_displayNameHide;
			img = c_details2;
		}

		setLabel( label );
		setToolTipText( label );
		setToolBar( img );

		// The widget exists only after addToToolBar has created a button, so a menu-only item
		// skips the repaint.
		if ( m_toolBarWidget != null )
		{
			m_toolBarWidget.repaint();
		}
	}

	public String getDisplayName()
	{
		if ( !PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.SHOWREVISIONS ) )
		{
			return c_displayNameShow;
		}
		else
		{
			return c_displayNameHide;
		}
	}


	/**
	 * Adds this menu item to the tool bar so that its event are propagated
	 */
	public void addToToolBar( PvcsToolBar toolbar, boolean useLabel )
	{
		boolean showRevisions = PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.SHOWREVISIONS );
		String label = ( !showRevisions ) ? c_displayNameShow : c_displayNameHide;
		// The chosen image is kept in m_toolBarBitmap, so the button reflects the setting at the
		// moment it is added.
		m_toolBarBitmap = ( !showRevisions ) ? c_details : c_details2;

		// Falls back to a text button when the bitmap is null. If there is neither a bitmap nor a
		// label, no widget is created.
		if( m_toolBarBitmap != null )
			m_toolBarWidget = toolbar.addToolButton( m_toolBarBitmap, m_toolBarDisabledBitmap, this, label, useLabel );
		else
		if( m_toolBarLabel != null )
			m_toolBarWidget = toolbar.addToolButton( m_toolBarLabel, this, label, useLabel );
	}


} // end class DetailsWindowMenuItem
