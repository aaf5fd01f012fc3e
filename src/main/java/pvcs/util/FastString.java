/*
 * Provides two static string helpers. collapse normalizes whitespace in one pass over a char copy.
 * compareToIgnoreCase compares two strings one character at a time after lowercasing each
 * character. main prints collapse results for sample inputs, including empty and null. It then
 * checks compareToIgnoreCase against a lowercase-then-compareTo baseline on 10000 random
 * five-character strings, and times both with StopWatch.
 */
package pvcs.util;

public class FastString {

  /**
   * Trims leading and trailing whitespace and collapses each inner run of
   * whitespace into a single space.
   **/
  public static String collapse (String str) {
    if (str == null) {
      return null;
    }

    int offset = 0;
    int count = 0;
    int length = str.length();
    boolean didSpace = false ;
    // newStr can never need more room than the input, because each input char adds at most one
    // char to the output.
    char newStr[] = new char [length];
    char oldStr[] = new char [length];
    str.getChars (0, length, oldStr, 0);

    // Counts the leading whitespace, treating only space, CR, LF and tab as whitespace; other
    // Unicode spaces are kept. For "  \tab", offset becomes 3.
    for (int i = 0; i < length; i++) {
      char c = oldStr [i];
      if ((c == ' ') || (c == '\r') || (c == '\n') || (c == '\t')) {
        offset++;
      } else {
        break;
      }
    }

    // didSpace records that a space was already written, so a run such as " \t\n" produces a
    // single ' '.
    for (int i = offset; i < length; i++) {
      char c = oldStr [i];
      if ((c != ' ') && (c != '\r') && (c != '\n') && (c != '\t')) {
        newStr [count++] = c ;
        didSpace = false ;
      } else if (!didSpace) {
        newStr [count++] = ' ' ;
        didSpace = true ;
      } else {
        didSpace = true ;
      }
    }

    // The loop above writes at most one space per run, so at most one trailing space can remain,
    // and this counts it. For "a  ", newStr holds "a " with count 2 and offset 1, giving "a".
    // Empty or all-whitespace input gives count 0 and returns "".
    offset = 0;
    for (int i = count - 1; i >= 0; i--) {
      char c = newStr [i] ;
      if ((c == ' ') || (c == '\r') || (c == '\n') || (c == '\t')) {
        offset++;
      }  else {
        break;
      }
    }

    return new String (newStr, 0, count - offset);
  }

  /**
   * Lowercases each char separately and returns the difference of the first unequal pair,
   * otherwise the length difference. For "ab" vs "ABC", two pairs match and the result is 2 - 3 =
   * -1. A null argument throws NullPointerException.
   */
  public static int compareToIgnoreCase(String s1, String s2) {
    int n1 = s1.length();
    int n2 = s2.length();
    int min = n1 < n2 ? n1 : n2;
    int i1=0, i2=0;
    
    while (min-- != 0) {
      char  c1 = Character.toLowerCase(s1.charAt(i1++));
      char  c2 = Character.toLowerCase(s2.charAt(i2++));
      if (c1 != c2) {
        return c1 - c2;
      }
    }    
    
    return n1 - n2;   
  }
  
  /**
   * doCompare1 is the baseline. Both helpers reduce results to -1, 0 or 1, so main compares only
   * signs, not magnitudes.
   */
  protected static int doCompare1(String str1, String str2) {
    int cmp = str1.toLowerCase().compareTo(str2.toLowerCase());
    if (cmp > 0) return(1) ;
    else if (cmp < 0) return(-1) ;
    else return(0);
  }
  
  protected static int doCompare2(String str1, String str2) {
    int cmp = compareToIgnoreCase(str1, str2);
    if (cmp > 0) return(1) ;
    else if (cmp < 0) return(-1) ;
    else return(0);
  }
  
  public static void main(String[] args) {
    String s1 = "   \t\nWhitespace before"; 
    String s2 = "Whitespace after   \t   \n";
    String s3 = "   \t\nWhitespace before and after   \t   \n  ";
    String s4 = "Whitespace   \tin    middle";
    String s5 = "";
    String s6 = null;

    System.out.println("Testing FastString.collapse ()...");

    System.out.println("[" + collapse(s1) + "]");
    System.out.println("[" + collapse(s2) + "]");
    System.out.println("[" + collapse(s3) + "]");
    System.out.println("[" + collapse(s4) + "]");
    System.out.println("[" + collapse(s5) + "]");
    System.out.println("[" + collapse(s6) + "]");
    
    System.out.println("Testing FastString.compareIgnoresCase ()...");
    String strs[] = new String[10000];
    for (int i = 0; i < strs.length; i++){
      StringBuffer str = new StringBuffer();
      for (int ix = 0; ix < 5; ix++){
        // Math.random() * 52 + 'A' truncates to codes 65 through 116, that is 'A' to 't'. This
        // range also covers the six punctuation chars between 'Z' and 'a', so case folding is
        // tested on non-letters too.
        str.append( (char)(Math.random() * 2 * 26 + 'A') );
      }
      strs[i] = str.toString();
    }
    
    for(int i = 0; i < strs.length-1; i++){
      int res1 = doCompare1(strs[i], strs[i+1]);
      int res2 = doCompare2(strs[i], strs[i+1]);
      
      if(res1 != res2){
        System.out.println("Problem with compareToIgnoreCase - doesn't work!" + res1 + " " + res2);
      }
    }
    
    StopWatch test1 = new StopWatch();
    
    test1.start();
    for(int i = 0; i < strs.length-1; i++){
      doCompare2(strs[i], strs[i+1]);
    }
    System.out.println("FastString.compareToIgnoreCase () " + test1);
    
    test1.restart();
    for(int i = 0; i < strs.length-1; i++){
      doCompare1(strs[i], strs[i+1]);
    }
    System.out.println("FastString.doCompare - baseline () " + test1);
    
  }
  
}
