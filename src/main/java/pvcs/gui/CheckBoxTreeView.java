package pvcs.gui;

import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import pvcs.indius.tree.IndentedList;

/**
 * The CheckBoxTreeView class provides a tree view whose items carry a
 * check box state. The states are kept in a CheckBoxSelectionModel.
 *
 */
public class CheckBoxTreeView extends TreeItemView
{
	/**
	 * Determines whether or not this CheckBoxTreeView will respond to user button presses
	 */
	protected boolean m_isReadOnly;

    /**
     * Selection model used by the CheckBoxTreeView
     */
    protected CheckBoxSelectionModel m_checkBoxSelectionModel;

    /**
     * Vector of listeners for selection changes
     */
    protected Vector m_selectionListeners;

	/**
	 * Creates a CheckBoxTreeView with a default CheckBoxSelection model
	 */
	public CheckBoxTreeView( IndentedList tree )
	{
		this( tree, new CheckBoxSelection() );
	}

	/**
	 * Creates a CheckBoxTreeView with the given selection model
	 */
	public CheckBoxTreeView( IndentedList tree, CheckBoxSelectionModel model )
	{
		super( tree );
		m_checkBoxSelectionModel = model;
		m_isReadOnly = false;
		m_selectionListeners = new Vector( 2 );

        // Keeps the list and the view sharing one model, so check box states drawn by the list are
        // the ones this view toggles.
        if( tree instanceof CheckBoxList )
            ((CheckBoxList)tree).setSelectionModel( m_checkBoxSelectionModel );

	}

	// User Field Access Methods

	/**
	 * Tests if the CheckBoxTreeView is read only, that is, will not respond to
	 * user presses.
	 */
	public boolean isReadOnly()
	{
		return m_isReadOnly;
	}

	/**
	 * Sets the CheckBoxTreeView to read only mode, that is, will not respond to user
	 * button presses
	 */
	public void setReadOnly( boolean isReadOnly )
	{
		m_isReadOnly = isReadOnly;
	}

    /**
     * Get the model used for selecting nodes
     */
    public CheckBoxSelectionModel getSelectionModel()
    {
        return (m_checkBoxSelectionModel);
    }

    /**
     * Make sure that we set our selection model on the list
     */
    public void setModel( IndentedList list )
    {
        // The model must be handed to the new list before the superclass switches over to it, so
        // the list never draws without it.
        if( list instanceof CheckBoxList )
            ((CheckBoxList)list).setSelectionModel( m_checkBoxSelectionModel );

        super.setModel( list );
    }

	/**
	 * Only the states 0, 1 and 2 are enabled; 3, 4 and 5 are their disabled forms
	 */
	public boolean isStateEnabled( Object item )
    {
        int state = m_checkBoxSelectionModel.getState( item );

        // States 3, 4 and 5 are the disabled forms of 0, 1 and 2, so imageSelect leaves them
        // alone.
        return( state == 0 || state == 1 || state == 2 );
    }
    
    /**
     * Moves a state between its enabled and disabled forms, for example 1 with enable false
     * becomes 4 and 4 with enable true becomes 1. Values outside 0 to 5 are stored as given.
     */
    public void setState( Object item, int newState, boolean enable )
    {
        switch( newState )
        {
            case 0:
                if( !enable )
                    newState = 3;
                break;

            case 1:
                if( !enable )
                    newState = 4;
                break;

            case 2:
                if( !enable )
                    newState = 5;
                break;

            case 3:
                if( enable )
                    newState = 0;
                break;

            case 4:
                if( enable )
                    newState = 1;
                break;

            case 5:
                if( enable )
                    newState = 2;
                break;
        }

        setState( item, newState );
    }

    public int getState( Object item )
    {
        return( m_checkBoxSelectionModel.getState( item ));
    }

    /**
     * Get the item state for the item at the specified row.
     * Note: returns -1 if no check box item is at the specified row
     */
    public int getState( int index )
    {
        // An index of -1 means no row, and rows that are not CheckBoxItems also give -1, so
        // callers can tell "no check box" apart from a real state.
        if( index != -1 )
        {
            Object item = m_outline.getItem( index );
            if( item instanceof CheckBoxItem )
                return( getState(item) );
        }

        return( -1 );
    }

    public void setState( Object item, int newState )
    {
        m_checkBoxSelectionModel.setState( item, newState );
    }
    
    public int toggleState( Object item )
    {
        return( m_checkBoxSelectionModel.toggleState( item ));
    }



    /**
     * Tests to determine if the slection is empty
     */
    public boolean isSelectionEmpty()
    {
        return( m_checkBoxSelectionModel.isSelectionEmpty() );
    }
        
    /**
     * Clears the list selection
     */
    public void clearSelection()
    {
        m_checkBoxSelectionModel.clearSelection();
    }

    /**
     * Sets the list selection
     */
    public void setSelection( Object[] selection )
    {
        m_checkBoxSelectionModel.setSelection( selection );
    }
    
    /**
     * Returns the list selection
     */
    public Object[] getSelection()
    {
        return( m_checkBoxSelectionModel.getSelection() );
    }

	/**
	 * Adds a new item state (on/off) listener to the View
	 */
	public void addSelectionListener( ItemListener listener )
	{
	    m_selectionListeners.addElement( listener );
    }

	/**
	 * Removes a selection listener from the List Viewer
	 */
	public void removeSelectionListener( ItemListener listener )
	{
        // Listeners are called in the order they were added. Removing one that was never added has
        // no effect.
        if( m_selectionListeners.size() > 0 )
    	    m_selectionListeners.removeElement( listener );
    }
	
	public void imageSelect( int index )
	{
		// Does nothing for index -1, in read only mode, for items that are not CheckBoxItems, or
		// for disabled states.
		if( index != -1 && m_isReadOnly == false )
		{
            // If this item isn't a CheckBoxItem then don't try to toggle the state
            Object item = m_outline.getItem( index );
            if( item instanceof CheckBoxItem && isStateEnabled(item) )
            {
                int newState = m_checkBoxSelectionModel.toggleState( item );
                redraw();
            
                if( m_selectionListeners.size() > 0 )
                {
                    for( int i=0; i<m_selectionListeners.size(); i++ )
                    {
                        ItemListener listener = (ItemListener)m_selectionListeners.elementAt( i );
                        // Only a new state of 1 is reported as SELECTED. Every other state,
                        // including 2, is reported as DESELECTED.
                        listener.itemStateChanged( new ItemEvent( this, ItemEvent.ITEM_FIRST, item, 
                                            (newState == 1) ? ItemEvent.SELECTED : ItemEvent.DESELECTED ) );
                    }
                }
            }    
		}                                         
	}

	public void keyPressed(KeyEvent evt)
	{
        super.keyPressed( evt );

        int keyCode = evt.getKeyCode();
		
		// Update the item state if the user hits the spacebar
		if( keyCode == KeyEvent.VK_SPACE && !m_selectionModel.isSelectionEmpty() )
		    imageSelect( m_selectionModel.getSelectionIndex() );
	}

	public void mousePressed(MouseEvent me)
	{
        FocusChanger.requestFocus( this );

        super.mousePressed( me );

		if( m_isReadOnly == false )
		{
		    // Turns the click's y position into a row by adding the scroll offset. For example, y
		    // 35 with scroll 40 and line height 15 gives row 5.
		    int index = (me.getY() + m_yScroll) / m_lineHeight;

		    if( index >= 0 && index < m_outline.size() ) 
		    {
                // If this item isn't a CheckBoxItem then don't try to toggle the state
                Object item = m_outline.getItem( index );
                if( item instanceof CheckBoxItem )
                {
    			    Rectangle rect = getImageBounds( index );
    			    if( rect.contains( me.getX(), me.getY() ) == true )
    			    {
						// Toggle the state only on a single click
                        if( me.getClickCount() ==  1 )
						    imageSelect( index );
                        
				        // A click on the check box image stops here, while clicks elsewhere on the
				        // row fall through with nothing more done.
				        return;
                    }
    		    }
            }
        }
    }
}
