/*
 * Keeps a list of rows, each a name paired with an image, for a grid with two columns. Each change
 * to the rows updates both lists at the same index and then calls a notifier method, so listeners
 * added through addGridListener hear about it. Column 0 gives the row's image and any other column
 * gives its name. setValue ignores edits. The selected row is only stored here and is not adjusted
 * when rows move or are removed.
 */
package pvcs.gui;

import java.awt.Image;
import java.util.Vector;

import pvcs.indius.grid.GridListener;
import pvcs.indius.grid.GridNotifier;
import pvcs.indius.grid.SimpleGrid;

public class ImageNameGrid extends SimpleGrid implements GridRowObject {

    /**
     * Parallel to m_images: index i of each belongs to row i, so both must always change together
     * and stay the same size.
     */
    protected Vector m_items = new Vector();
    protected Vector m_images = new Vector();
    /**
     * -1 means no selection; removeAll resets the field to this value.
     */
    protected int m_selectedRow;
    protected GridNotifier m_notifier;
    
    public ImageNameGrid() {
        super();
        m_selectedRow = -1;
        m_notifier = new GridNotifier( this );
    }
    /**
     * match true compares case-sensitively, false ignores case: with "Foo" present, adding "foo"
     * succeeds when match is true and returns false when it is false. s must be non-null once rows
     * exist, since it is the receiver of each comparison.
     */
    public boolean addUniqueString( String s, Image img, boolean match ) {
        for ( int i=0; i<m_items.size(); i++ ) {
            String existing = (String)m_items.elementAt(i);
            if ( match ) {
                if ( s.equals( existing ) ){
                    return false;
                }
            } else {
                if ( s.equalsIgnoreCase( existing ) ) {
                    return false;
                }
            }
        }
        addString(s, img);
        return true;
    }

    public void addString( String s, Image img ) {
        m_items.addElement(s);
        m_images.addElement(img);
        m_notifier.notifyRowAdded();
    }

    /**
     * n may range from 0 to the row count; inserting shifts every later row down, so a full change
     * is reported rather than one row.
     */
    public void insertString( int n, String s, Image img ) {
        m_items.insertElementAt(s,n);
        m_images.insertElementAt(img, n);
        m_notifier.notifyTotallyChanged();
    }

    /**
     * n must name an existing row or Vector throws.
     */
    public void replaceImage( int n, Image img ){
        m_images.setElementAt(img, n);
        m_notifier.notifyRowChanged(n);
    }
    
    public void replaceName( int n, String s ) {
        m_items.setElementAt(s, n);
        m_notifier.notifyRowChanged(n);
    }
    
    /**
     * Row 0 and out-of-range indexes do nothing. For n=2, rows 1 and 2 swap names and images
     * together, and both rows are reported as changed.
     */
    public void moveUpItem( int n ) {
        if ( n >= 1 && n < m_items.size() ) {
            Object o = m_items.elementAt(n);
            Object oImg = m_images.elementAt(n);
            Object p = m_items.elementAt(n-1);
            Object pImg = m_images.elementAt(n-1);
            m_items.setElementAt( o, n-1);         
            m_images.setElementAt( oImg, n-1);         
            m_items.setElementAt( p, n );
            m_images.setElementAt( pImg, n );
            m_notifier.notifyRowChanged(n-1);
            m_notifier.notifyRowChanged(n);
        }
    }

    /**
     * The last row cannot move down, so n must be below size-1; otherwise nothing changes.
     */
    public void moveDownItem( int n ) {
        if ( n>=0 && n < m_items.size()-1 ) {
            Object o = m_items.elementAt(n);
            Object oImg = m_images.elementAt(n);
            Object p = m_items.elementAt(n+1);
            Object pImg = m_images.elementAt(n+1);
            m_items.setElementAt( o, n+1);         
            m_images.setElementAt( oImg, n+1);
            m_items.setElementAt( p, n );
            m_images.setElementAt( pImg, n );
            m_notifier.notifyRowChanged(n);
            m_notifier.notifyRowChanged(n+1);
        }
    }

    /**
     * Reports the count change with -1 and the removed index; m_selectedRow is left as it was.
     */
    public void removeItem( int n ) {
        m_items.removeElementAt(n);
        m_images.removeElementAt(n);
        m_notifier.notifyRowCountChanged(-1, n);
    }
    public void removeAll() { 
        m_items.removeAllElements(); 
        m_images.removeAllElements();
        m_selectedRow = -1;
        m_notifier.notifyTotallyChanged();
    }

    public int getRows() {
        return m_items.size();
    }
    public int getColumns() {
        return 2;
    }
    /**
     * Column 0 throws for a row out of range, while other columns return null through getObject.
     */
    public Object getValue( int row, int column ) {
        if (column == 0 ) {
            return m_images.elementAt(row);
        }
        return getObject(row);
    }
    public void setValue( int row, int column, Object obj ) {}
    
    public void addGridListener( GridListener l ) {
        m_notifier.addListener( l );
    }
    
    public void removeGridListener(GridListener l){ 
        m_notifier.removeListener(l);
    }

    /**
     * Any row at or past the end returns null; a negative row still reaches elementAt.
     */
    public Object getObject( int row ) { 
        if ( m_items.size() > 0 && row < m_items.size() ) {
            return m_items.elementAt(row);
        }
        return null;
    }

    public void selectRow( int row ) {
        m_selectedRow = row;
    }
    
    /**
     * Returns the last value passed to selectRow, or -1 after construction or removeAll.
     */
    public int getPreviouslySelectedRow() {
        return m_selectedRow;
    }
}
