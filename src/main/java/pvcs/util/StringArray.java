/*
 * Stores strings in the inherited array and adds string sorting, blank checks, conversion to and
 * from one delimited string, and element-by-element equality. Sorting passes StringComparison to
 * the inherited sort, and decode empties the array before it appends each token.
 */
package pvcs.util;

import java.util.StringTokenizer;

public class StringArray extends IndiusArray {

       public static class StringComparison implements Comparison {
              public int perform(Object o1, Object o2) {
                     // Maps the result of compareTo to -1, 0 or 1, so "apple" against "banana"
                     // gives a negative difference and therefore -1.
                     int c = ((String) o1).compareTo(((String)o2));
                     if (c < 0) return -1;
                     else if (c > 0) return 1;
                     else return 0;
              }
       }

       public StringArray() {
       }


       public StringArray(int aSize) {
              super(aSize);
       }

       public void setString(int anIndex, String aString) {
              super.setValue(anIndex, aString);
       }

       public String getString(int anIndex) {
              return (String) super.getValue(anIndex);
       }

       public boolean isBlank(int anIndex) {
	   String s = getString(anIndex);
	   // A null element and an element of only whitespace both count as blank.
	   if(s == null)
	       return true;
	   s = s.trim();
	   return s.length() == 0;
	   
       }

       public void sort(boolean inAscendingOrder) {
              super.sort(inAscendingOrder, new StringComparison());
       }

       public String encode() {
              return encode(";");
       }

       public String encode(String onSeparator) {
              // Puts the separator only between elements, so [a, b, c] gives "a;b;c" and an empty
              // array gives an empty string.
              String result = "";

              for (int i = 0; i < size(); i++) {
                     String str = getString(i);
                     if (i > 0) result = result + onSeparator;
                     result = result + str;
              }

              return result;
       }

       public void decode(String fromString) {
              decode(fromString, ";");
       }

       public void decode(String fromString, String onDelimiters) {
              setSize(0);

              if (fromString == null) return;

              // StringTokenizer treats each character of the delimiter string as a delimiter and
              // skips empty tokens, so " a ;; b" yields just "a" and "b" after trimming.
              StringTokenizer st = new StringTokenizer(fromString, onDelimiters);
              while (st.hasMoreTokens()) {
                     String token = st.nextToken();
                     token = token.trim();
                     addElement(token);
              }
       }

       public boolean equals(Object anotherObj) {
              if ((anotherObj instanceof StringArray)) {
                     StringArray anotherArray = (StringArray)anotherObj;

                     // Arrays of different lengths are unequal at once; otherwise every position
                     // must hold equal strings, checked from the last index to the first.
                     if (this.size() != anotherArray.size())
                            return false;

                     for(int i = this.size() - 1; i >= 0; --i)
                            if (!this.getString(i).equals(anotherArray.getString(i)))
                                   return false;

                     return true;
              } else
                     return false;
       }

}
