package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * Exception thrown when an expected filter value was not given.
 *
 **/
public class NoFilterValueException extends PvcsException
{
    /**
     * Constructor.
     */
   public NoFilterValueException()
   {
      // The message is looked up by key, with the English text as fallback.
      super(I18n.getStr(NoFilterValueException.class, "PVCS_NO_FILTER_VALUE_ERROR", "Please enter a value for the filter."));
   }// end of constructor()

}// end of class
