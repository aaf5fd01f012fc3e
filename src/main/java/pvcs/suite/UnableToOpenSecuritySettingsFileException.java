package pvcs.suite;

import pvcs.i18n.I18n;

/**
 * Thrown when the security settings file, which holds the password needed to create a project
 * database, cannot be read or written.
 */
public class UnableToOpenSecuritySettingsFileException extends pvcs.exception.PvcsException
{
    public UnableToOpenSecuritySettingsFileException()
    {
        super(I18n.getStr(UnableToOpenSecuritySettingsFileException.class,
                          "UNABLE_TO_OPEN_SECURITY_SETTINGS",
                          "Unable to open the security settings file."));
    }
}
