/*
 * Keeps the settings of a copy as named properties and converts them to and from command options.
 * setOptions fills the properties from a CopyCmdOptions, createCmdOptions builds a new
 * CopyCmdOptions from them, and validate checks the destination and source before either is used.
 * validate also writes RECURSIVE back with false as its fallback, so createCmdOptions, whose own
 * fallback is true, afterwards reads the stored value.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;
import pvcs.util.MixedFilePath;

/**
 * Holds the options for a copy operation.
 */
public class CopyOptions extends PvcsOptions {

    public static final String    SOURCE = "SOURCE";
    public static final String    DESTINATION = "DESTINATION";
    public static final String    RECURSIVE = "RECURSIVE";
    public static final String    NEW_NAME = "NEW_NAME";
    public static final String DIALOG_TITLE = "DIALOG_TITLE";
    public static final String SHOW_RECURSIVE_CHECKBOX = "SHOW_RECURSIVE_CHECKBOX";

    /**
     * Returned by getPropertyNames; DIALOG_TITLE and SHOW_RECURSIVE_CHECKBOX are not in this list.
     */
    protected static final String[]  c_keys = {SOURCE,  DESTINATION, RECURSIVE, NEW_NAME};



    /**
     * Constructs a CopyOptions instance with no properties specified.
     */
    public CopyOptions() { }



    /**
     * Constructs a CopyOptions instance, initializing it with the given properties.
     * @param props The properties to initialize with.
     */
    public CopyOptions(BaseProperties props) {
        super(props);
    }



    protected CopyOptions(PvcsCmdOptions options) {
        super(options);
    }



    public String[] getPropertyNames() {
        return c_keys;
    }



    public void validate() throws PvcsException {
        setBooleanProperty(RECURSIVE, getBooleanPropertySafe(RECURSIVE,false));

        String source = getStringPropertySafe(SOURCE);
        String dest   = getStringPropertySafe(DESTINATION);

	// A missing or empty destination is rejected before any path comparison is tried.
	if (dest == null || dest.length() == 0) {
	    throw new CopyNoDestinationException();
	}

        // Both paths lose a trailing slash first, so "a/b/" and "a/b" compare as the same path; a
        // null source skips the comparison.
        if (source != null && MixedFilePath.samePath(MixedFilePath.stripTrailingSlash(source),
						     MixedFilePath.stripTrailingSlash(dest)))
        {
            throw new CopyMoveDestinationSameAsSourceException();
        }
    }



    protected void setOptions(PvcsCmdOptions options) {
        // Clearing first keeps no values from an earlier call, and SOURCE is never set here, so it
        // is absent afterwards.
        clear();
        // The cast fails with ClassCastException unless the caller passes a CopyCmdOptions.
        CopyCmdOptions copyOptions = (CopyCmdOptions) options;
        if (copyOptions.getDestination() != null)
            setStringProperty(DESTINATION,copyOptions.getDestination().getEntityPath());
        setBooleanProperty(RECURSIVE,copyOptions.getRecursive());
        setStringProperty(NEW_NAME, copyOptions.getNewName());
    }



    /**
     * Only the recursive flag and the new name are copied; the destination is not set on the
     * returned options.
     */
    protected PvcsCmdOptions createCmdOptions() {
        CopyCmdOptions options = new CopyCmdOptions();
        options.setRecursive(getBooleanPropertySafe(RECURSIVE,true));
        options.setNewName(getStringPropertySafe(NEW_NAME));
        return options;
    }
}
