package pvcs.exception;

import pvcs.i18n.I18n;

/**
* This exception indicates that additional information is being
* returned from the server as an exception.
*/
public class FsAdditionalDataException extends FsApiException {

   public static final String NAME = "406";
   public static final String MSG
      = I18n.getStr(FsAdditionalDataException.class, "AdditionalData", "Additional data");

   /**
    * Constructor.
    *
    * @param recognizingRev the server revision that recognizes the subException
    * @param subException the original exception
    */
   public FsAdditionalDataException(String recognizingRev, FsApiException subException) {
      // The wrapped array is prefixed with this class's id, class name and the revision, so the
      // sub-exception's own entries start at index 3.
      super(MSG, getSubArray(recognizingRev, subException));
   }

   /**
    * Constructor.
    * Use with care.
    *
    * @param array the exception as a String array
    */
   public FsAdditionalDataException(String[] array) {
      // The array must already carry the id, this class name and the revision at indices 0 to 2,
      // since the getters read those slots without checks.
      super(MSG, array);
   }

   /**
    * Get the server revision that recognizes the encapsulated exception.
    *
    * @return the revision level
    */
   public String getRecognizingRev() {
      return m_array[2];
   }

   /**
    * Get the encapsulated exception
    *
    * @return the encapsulated FsApiException, or null if none can be built
    */
   public FsApiException getSubException() {
      // Entries from index 3 on are the sub-exception's own array, starting with its id and class
      // name.
      String[] array = new String[m_array.length-3];
      System.arraycopy(m_array, 3, array, 0, array.length);
      try {
         return FsApiException.getException(array);
      } catch(Exception e) {
         // Any failure to rebuild, including an unknown class name or a constructor that throws,
         // yields null instead of an exception.
         return null;
      }
   }

   private static String[] getSubArray(String recognizingRev, FsApiException e) {
      String[] subArray = e.getArray();
      // Example: a sub-array of 3 entries gives an array of 6, with the sub-array copied to
      // indices 3 to 5.
      String[] array = new String[subArray.length+3];
      array[0] = NAME;
      array[1] = FsAdditionalDataException.class.getName();
      array[2] = recognizingRev;
      System.arraycopy(subArray, 0, array, 3, subArray.length);
      return array;
   }
}
