package pvcs.exception;

import pvcs.i18n.I18n;

/**
* This exception indicates that a revision level mismatch has occurred
* between the client and the server.
*/
public class FsApiRevisionException extends FsApiException {

   public static final String NAME = "405";

   /**
    * Constructor
    * @param serverRevNum the server's revision number.
    */
   public FsApiRevisionException(String serverRevNum) {
      // The revision number is the only keyword, so getServerRevNum reads it from index 2.
      super(NAME
            ,FsApiRevisionException.class
            ,I18n.getStr(FsApiRevisionException.class
                         ,NAME
                         ,"File Server API revision mismatch. File Server is revision \"{0}\"."
                         ,new Object[] {serverRevNum})
            ,serverRevNum);
   }

   /**
    * Get the server revision number.
    * @return the revision number
    */
   public String getServerRevNum() {
      return m_array[2];
   }
}
