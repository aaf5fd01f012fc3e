/*
 * Raised when a date format directive is invalid. Both constructors build the message from a fixed
 * text under their own key.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

public class VmInvalidDateFormatException extends VmException
{
    public VmInvalidDateFormatException(String directive)
    {
        super(I18n.getStr(VmInvalidDateFormatException.class.getName(), "BAD_DATE_FORMAT_1", "The DateFormat directive is invalid."));
    }

    /**
     * The directive, format and argument are not put into the message.
     */
    public VmInvalidDateFormatException(String directive, String format, char argument)
    {
        super(I18n.getStr(VmInvalidDateFormatException.class.getName(), "BAD_DATE_FORMAT_3", "The DateFormat directive is invalid."));
    }
}
