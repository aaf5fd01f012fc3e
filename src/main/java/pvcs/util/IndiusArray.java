package pvcs.util;

import java.util.Vector;

/**
* Vector with index-safe access, insertion, sorting and searching helpers.
* 
*/
public class IndiusArray extends Vector 
{

/**
* Constructor for the IndiusArray object
*/
public IndiusArray() { }
/**
* Constructor for the IndiusArray object
*
* @param size Initial capacity of array
*/
public IndiusArray(int size) { super(size); }

/**
* Sets size of vector to 0
*/
public void clear() { setSize(0); }

/**
* set value. grow can be called, if necessary
*
* @param idx Index
* @param val Object
*/
public void setValue(int idx,Object val)
{ 
    // Growing fills the gap with nulls: setting index 5 on a size-2 array gives size 6, with
    // indexes 2 to 4 null.
    if(idx>=size()) setSize(idx+1);  // grow the internal array
    setElementAt(val,idx);
}
/**
* Gets the value at idx
*
* @param idx Index
* @return The value, or null if idx is out of range
*/
public Object getValue(int idx)
{ 
	if(idx<0||idx>=size())return null;
	else return elementAt(idx);
}

/**
* Appends the contents of ba to this array.
*
* @param ba Array to append
*/

public void append(IndiusArray ba)
{
	if(ba==null)return;
	int s_ba = ba.size();
	ensureCapacity(size()+s_ba);
	for(int i=0;i<s_ba;i++)
	{
		addElement(ba.getValue(i));
	}
}
/**
* inserts the contents of ba into this array after position idx
*
* @param ba Array to append
* @param idx Index
*/
public void append(IndiusArray ba, int idx)
{
	if(ba==null)return;
	int s_this = this.size();	
	int s_ba = ba.size();
	//
	// we're inserting s_ba entries after position idx
	// we copy 	(idx...s_this) 
	// into	(idx+s_ba ... s_ba+s_this)

	// since this will overlap, we do it from te back
	for(int i=s_this-1;i>idx;i--)
		this.setValue(i+s_ba,this.elementAt(i));

	// now we have an "empty" area to put the stuff
	for(int j=0;j<s_ba;j++)
	{
		this.setValue(idx+1+j,ba.getValue(j));
	}
}
/**
* Copies the contents of this array into the specified array.
*
* @param anArray The array into which the components are to be copied.
* @param start The starting index of the array.
*/
public void copyInto(Object[] anArray, int start) {
    int i = start;
    int s = size();
    // anArray must hold at least start+size() slots or this throws ArrayIndexOutOfBoundsException.
    for (int j = 0; j < s; j++)
	anArray[i++] = getValue(j);
}

/**
* Sorts the array
*
* @param ascending true if sorted in ascending order, false for descending.
* @param comp Comparison object
*/
public void sort(boolean ascending, Comparison comp)
{
	Sort.quicksort(this,ascending,comp);
}



/**
* Binary seach an object. The Comparison objects should be the same as used to sort the array
*
* @param ascending true if sorted in ascending order, false for descending.
* @param comp Comparison object
* @param o Object to search for
* @return The index of the first element not ordered before the object.
*/
public int binarySearch(boolean ascending,Comparison comp,Object o)
{
	// Assumes perform returns 1 when its first argument orders after the second in ascending
	// terms; for a descending array, asc flips which result means "before".
	int asc= ascending?1:-1;
	int base=0;
	int lim=this.size();
	int index;
	
	while(base<lim)
	{
		index=base+(lim-base)/2;
		if(comp.perform(this.elementAt(index),o)==-asc)
			base=index+1;
		else
			lim=index;
	}
	// Returns a position in 0..size(). If the object is absent it is the insertion point, so a
	// match has to be checked by the caller.
	return base;
}

} // end of class IndiusArray
