package pvcs.exception;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
* This class represents an exception that has occurred on the file server.
* <P>
* The exception is carried as a String array: the first entry is the exception id,
* the second the full class name of the exception, and the remaining entries are
* the keywords passed to its constructor.
* {@link #getException(String[])} rebuilds the exception from such an array; the array
* of an {@link FsAdditionalDataException}, whose constructors take no plain keywords, is
* kept as it is, and any other class with no constructor taking the keywords is refused.
*/
public abstract class FsApiException extends Exception {

    /**
     * Index 0 is the id, index 1 the class name, and the rest are constructor keywords in order.
     */
    String[] m_array;

   public FsApiException(String id, Class exceptionClass, String optMsg) {
      super(optMsg);
      m_array = new String[] {
                     id
                    ,exceptionClass.getName()
                     };
   }

   public FsApiException(String id, Class exceptionClass, String optMsg, String keyword1) {
      super(optMsg);
      m_array = new String[] {
                     id
                    ,exceptionClass.getName()
                    ,keyword1
                     };
   }

   public FsApiException(String id, Class exceptionClass, String optMsg, String keyword1, String keyword2) {
      super(optMsg);
      m_array = new String[] {
                     id
                    ,exceptionClass.getName()
                    ,keyword1
                    ,keyword2
                     };
   }

   /**
    * The message is the id itself and the array is kept as given, so it must already follow the
    * id, class name, keywords layout.
    */
   public FsApiException(String id, String[] keywords) {
      super(id);
      m_array = keywords;
   }

   public String[] getArray() {
      return m_array;
   }

   public static FsApiException getException(String[] array) throws ClassNotFoundException,
                                                    NoSuchMethodException,
                                                    InvocationTargetException,
                                                    IllegalAccessException,
                                                    InstantiationException {
       // An array of 4 entries gives 2 keywords, matched against a constructor taking two Strings.
       int keywordCount = array.length-2;
       // Throws ClassNotFoundException if the name at index 1 cannot be loaded.
       Class exceptionClass = Class.forName(array[1]);
       // only exception classes may be built from the array
       if(!FsApiException.class.isAssignableFrom(exceptionClass))
           throw new ClassCastException(exceptionClass.getName());
       Class[] parTypes = new Class[keywordCount];

       // all args are string types
       for(int i=0; i<parTypes.length; i++)
           parTypes[i] = String.class;

       try {
           // Only public constructors are found, so a protected one never matches.
           Constructor constructor = exceptionClass.getConstructor(parTypes);
           Object[] parameters = new Object[keywordCount];
           System.arraycopy(array, 2, parameters, 0, keywordCount);
           // An exception thrown inside the constructor comes out wrapped in
           // InvocationTargetException.
           return (FsApiException)constructor.newInstance(parameters);
       } catch(NoSuchMethodException e) {
           // only an additional data array already carries its id, class name and revision
           if(exceptionClass != FsAdditionalDataException.class)
               throw e;
           return new FsAdditionalDataException(array);
       }
   }

   /**
    * Equality depends only on the runtime class and the array entries, not the message; a null
    * entry in either array throws NullPointerException.
    */
   public boolean equals(Object o) {
      if(o == null)
         return false;
      if(!o.getClass().equals(getClass()))
         return false;
      String[] array = ((FsApiException)o).getArray();
      if(array.length != m_array.length)
         return false;
      for(int i=0; i<array.length; i++) {
         if(!array[i].equals(m_array[i]))
            return false;
      }
      return true;
   }
}
