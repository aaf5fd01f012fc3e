/*
 * Signals that a file is locked by another user. The revision name is the message argument and the
 * only keyword.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class FsLockedByOtherUserException extends FsApiException {

   public static final String NAME = "lockedByOtherUser";

  public FsLockedByOtherUserException(String revName) {
    super(NAME
            ,FsLockedByOtherUserException.class
            ,I18n.getStr(FsLockedByOtherUserException.class
                         ,NAME
                         ,"File \"{0}\" is locked by another user."
                         ,revName)
            ,revName);
    }
}
