/*
 * Runtime exception reporting that a named configuration is already closed; its message comes from
 * I18n under this class's name, falling back to English with the name as {0}.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;

public class ConfigureProjectAlreadyClosedException extends PvcsRuntimeException
{

    public ConfigureProjectAlreadyClosedException(String configName)
    {
        super(
            I18n.getStr(
                ConfigureProjectAlreadyClosedException.class.getName(),
                "CFGPROJ_ALREADY_CLOSED",
                "The configuration \"{0}\" has already been closed.",
                configName));
    }

}
