package pvcs.i18n;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Two parallel vectors; entry i of strings keys entry i of objects, so both must always grow
 * together.
 */
class ResourceList
{
   Vector strings;
   Vector objects;

   public ResourceList()
   {
      strings = new Vector();
      objects = new Vector();
   }

   /**
    *  Return count of strings in list
    *
    *  @return count of strings in the list
    */
   public int count()
   {
        return strings.size();
   }

   /**
    *  Return the object stored at the given index, as returned by indexOf
    *
    *  @param strIndex index of the object in the list
    *  @return an Object
    */
   public Object getObj(int strIndex)
   {
      return objects.elementAt(strIndex);
   }

   public void addStrWithObj(String string, Object object)
   {
      strings.addElement(string);
      objects.addElement(object);
   }

   // indexOf is used to index into the object list.
   // Therefore, as new strings are added,
   // the respective object must be added at the same time.

   public int indexOf(String string)
   {
      int i;
      Enumeration e;

      i = 0;
      e = strings.elements();
      while (e.hasMoreElements()) {
         // Exact, case-sensitive linear match; duplicates return the first entry.
         if (string.compareTo((String)e.nextElement()) == 0) {
            return(i);
         }  // !-- end of if statement
         i++;
      }  // !-- end of while statement
      return(-1);
   }

   public int indexOfObj(Object object)
   {
      int i;
      Enumeration e;

      i = 0;
      e = objects.elements();
      while (e.hasMoreElements()) {
         // Compares by identity, not equals.
         if (object == e.nextElement()) {
            return(i);
         }  // !-- end of if statement
         i++;
      }  // !-- end of while statement
      return(-1);
   }

}
