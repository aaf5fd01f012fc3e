package pvcs.vm.vms;

/**
 * configtype here is the kind of error found. The line and column numbers locate that error within
 * the stream being parsed.
 */
public interface ConfigErrorCallback
{
  /**
   * Method called when VMS encounters an error during the parsing of a
   * configuration stream.  The callback handles the error by reporting it to
   * the user.
   * @param configtype the type of configuration error found.
   * @param configHost the server hosting the configuration file being parsed.
   * @param configDir the name of the configuration directory hosting the
   * configuration file being parsed.
   * @param lineNumber the line number of the stream at which the error was
   * encountered.
   * @param columnNumber the column number of where the error was found on
   * the line being processed.
   * @return OK or CANCEL.
   */
  int call(int configtype, String configHost, String configDir,
           int lineNumber, int columnNumber);
}
