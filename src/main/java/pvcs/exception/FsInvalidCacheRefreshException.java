/*
 * Signals invalid cache refresh settings. The hour of day and the frequency fill the message and
 * are kept as two keywords.
 */
package pvcs.exception;

import pvcs.i18n.I18n;

public class FsInvalidCacheRefreshException extends FsApiException {

   public static final String NAME = "invalidCacheRefresh";

    public FsInvalidCacheRefreshException(String hrDay, String frequency) {
       // The array becomes NAME, class name, hrDay, frequency, and the two-String constructor
       // receives them back in that order.
       super(NAME
             ,FsInvalidCacheRefreshException.class
                          ,I18n.getStr(FsInvalidCacheRefreshException.class
                                       ,NAME
                                       ,"Cache refresh settings are invalid: Hour of Day=\"{0}\", Frequency=\"{1}\"."
                                       ,new String[] {hrDay, frequency})
                          ,hrDay
                          ,frequency);
    }
}
