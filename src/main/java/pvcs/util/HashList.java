/*
 * Maps each key to a Vector of values, so repeated put calls with one key collect values instead
 * of replacing them; removeValue deletes one value and drops the key once its Vector empties.
 */
package pvcs.util;

import java.util.Hashtable;
import java.util.Vector;

public class HashList extends Hashtable
{
	private boolean m_justRehashed = false;

public HashList()
{
	super();
	return;
}

public HashList( int i)
{
	super( i);
	return;
}

public HashList( int i, float f)
{
	super( i, f);
	return;
}

public Object put( Object key, Object value)
{
	if ( m_justRehashed )
		return super.put( key, value);

	Vector vector = (Vector) get( key);
	if ( vector == null)
	{
		vector = new Vector();
		super.put( key, vector);
	}
	vector.addElement( value);
	m_justRehashed = false;

	// Returns the added value, not the previous mapping that Hashtable.put returns.
	return value;
}

public Object removeValue( Object key, Object value)
{

	Vector vector = (Vector) get( key);

	if ( vector != null)
	{
		// Removes only the first equal occurrence; an unknown key is ignored.
		vector.removeElement( value);
		if ( vector.isEmpty() )
			super.remove( key);
	}

	return value;
}

protected void rehash()
{
	m_justRehashed = true;	// put() stores values directly while this is set
	super.rehash();
	return;
}

}	// class HashList
