package pvcs.suite;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * This interface represents a collection of (PvcsEntity) 
 * objects supporting random access.  
 * <p>
 * The elements may be accessed with the <code>elementAt</code> methods.
 * 
 * @see PvcsContainer
 * @see PvcsEntity
 */

public interface PvcsEntityArray extends PvcsIndexedEntities, Cloneable,
                                         Serializable 
{   
   /**
    * Returns a sub-array of this array.  This new array
    * will contain all of the items between <code>start</code>
    * and <code>end</code>.
    * 
    * @return array of this Entity array between start and end.
    */
   public PvcsEntityArray getSubArray(int start, int end);
   
   /**
    * Returns the current actual size of the array and not the
    * number of objects that it currently contains.
    * 
    * @return the current actual size of the array and not the
    * number of objects that it currently contains.
    */
   public int getCurrentSize();
   
   /**
    * Returns the last time this array was cached.
    *
    * @return the last time this array was cached.
    */
   public long lastCached();
   
   /**
    * Copies the contents of the PvcsEntity array into the
    * specified PvcsEntity array object.
    * 
    * @param array - the array into which the components of this
    *                PvcsEntityArray object are to be copied.
    */
   public void copyInto(PvcsEntity array[]);
         
   /**
    * Returns the number of components in this PvcsEntityArray object.
    * 
    * @return the number of components in this PvcsEntityArray object.
    */
   public int size();
   
   /**
    * Tests if this PvcsEntityArray object has no components.
    * 
    * @return true if and only if this PvcsEntityArray object has 
    *         no components; false otherwise.
    */
   public boolean isEmpty();
   
   /**
    * Returns an enumeration of the components of this PvcsEntityArray 
    * object.
    *
    * @return an enumeration of the components of this PvcsEntityArray 
    * object.
    */
   public Enumeration elements();
   
   /**
    * Tests if the specified object is a component in this PvcsEntityArray 
    * object.
    * 
    * @param entity - an object.
    * @return true if and only if the specified object is the same as 
    *         a component in this PvcsEntityArray object, false
    *         otherwise.
    */
   public boolean contains(PvcsEntity entity);
   
   /**
    * Searches for the first occurence of the given Entity object.
    * 
    * @param entity - an object
    * @return the zero-based index of the first occurrence of the specified 
    * object in this array, returns -1 if the object is not found.
    */
   public int indexOf(PvcsEntity entity);
   
   /**
    * Searches for the first occurence of the given Entity object, starting
    * at the <code>index</code> to be searched at, in the array.
    * 
    * @param entity - an object
    * @param index - index at which to start searching.
    * @return the zero-based index of the first occurrence of the specified 
    * object in this array, returns -1 if the object is not found.
    */
   public int indexOf(PvcsEntity entity, int index);

   /**
    * Searches for the last occurence of the given Entity object.
    * 
    * @param entity - an object
    * @return the zero-based index of the last occurrence of the specified 
    * object in this array, returns -1 if the object is not found.
    */
   public int lastIndexOf(PvcsEntity entity);
   
   /**
    * Searches for the last occurence of the given Entity object, starting
    * at the <code>index</code> to be searched at, in the array.
    * 
    * @param entity - an object
    * @param index - index at which to start searching.
    * @return the zero-based index of the last occurrence of the specified 
    * object in this array, returns -1 if the object is not found.
    */
   public int lastIndexOf(PvcsEntity entity, int index);
   
   /**
    * Returns the component at the specified index.
    * 
    * @param index - an index into this PvcsEntityArray object.
    * @return the element at the specified index.
    */
   public PvcsEntity elementAt(int index);
   
   /**
    * Returns the first entry of this PvcsArray.
    * 
    * @return the first entry of this PvcsArray.
    */
   public PvcsEntity firstElement();
   
   /**
    * Returns the last entry of this PvcsArray.
    * 
    * @return the last entry of this PvcsArray.
    */
   public PvcsEntity lastElement();


   /**
    *  This method fetches a range of the PvcsArray.
    */
   public PvcsEntityArray range(PvcsEntityRange range);
}
