/*
 * Holds the settings for a version log report as named properties and converts them to and from a
 * LogCmdOptions object. setOptions clears the properties and copies each value in from a command
 * object, while createCmdOptions reads them back, splits the comma-separated name lists into
 * Vectors and uses REV_FIELD to decide whether the REVISION text becomes a revision, a version
 * label or a list of promotion groups. createCmdOptions also rewrites the VERSION, REVISION and
 * PROMOTION_GROUPS properties as it goes, so calling it changes the stored state. validate stores
 * an explicit RECURSIVE value and checks the start and end dates.
 */
package pvcs.vm.param;

import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.util.BaseProperties;
import pvcs.util.UniqueFiles;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

public class LogOptions extends PvcsOptions {

    public static final String DIALOG_TITLE = "DIALOG_TITLE";

    public static final String OUTPUT_FILE = "OUTPUT_FILE";

    public static final String REVISION = "REVISION";

    public static final String VERSION = "VERSION";

    public static final String OWNERS = "OWNERS";

    public static final String AUTHORS = "AUTHORS";

    public static final String LOCKERS = "LOCKERS";

    public static final String PROMOTION_GROUPS = "PROMOTION_GROUPS";

    public static final String START_DATE = "START_DATE";

    public static final String END_DATE = "END_DATE";

    public static final String SHOW_HEADER = "SHOW_HEADER";

    public static final String SHOW_REVISIONS = "SHOW_REVISIONS";

    public static final String INDENT_HISTORY = "INDENT_HISTORY";

    public static final String SHOW_VERSIONS_ONLY = "SHOW_VERSIONS_ONLY";

    public static final String SHOW_DIFFERENT_TIP = "SHOW_DIFFERENT_TIP";

    public static final String SHOW_LOCKERS_ONLY = "SHOW_LOCKERS_ONLY";

    public static final String SHOW_NEWEST = "SHOW_NEWEST";

    public static final String SHOW_PROMOTION_GROUP = "SHOW_PROMOTION_GROUP";

    public static final String APPEND_REPORT = "APPEND_REPORT";

    public static final String SHOW_DIALOG = "SHOW_DIALOG";
    
    public static final String RECURSIVE = "RECURSIVE";

    public static final String REPORT_TYPE = "REPORT_TYPE";

    /**
     * Selects how createCmdOptions reads the REVISION text; any value other than the three below
     * is handled like REV_FIELD_REV.
     */
    public static final String REV_FIELD = "REV_FIELD";

    public static final int REV_FIELD_REV = 0;
    
    public static final int REV_FIELD_VERSION = 1;
    
    public static final int REV_FIELD_PROMO_GROUP = 2;
 
    public static final int REV_FIELD_REV_OR_VERSION = 3;

    public static final String DATE_FORMAT = "DATE_FORMAT";

    public static final String SHOW_RECURSIVE_CHECKBOX = "SHOW_RECURSIVE_CHECKBOX";

    /**
     * Returned by getPropertyNames; DATE_FORMAT and SHOW_RECURSIVE_CHECKBOX are not among these
     * keys.
     */
    protected static final String[] c_keys =
        {
            DIALOG_TITLE,
            OUTPUT_FILE,
            REVISION,
            VERSION,
            OWNERS,
            AUTHORS,
            LOCKERS,
            PROMOTION_GROUPS,
            START_DATE,
            END_DATE,
            SHOW_HEADER,
            SHOW_REVISIONS,
            INDENT_HISTORY,
            SHOW_VERSIONS_ONLY,
            SHOW_DIFFERENT_TIP,
            SHOW_LOCKERS_ONLY,
            SHOW_NEWEST,
            SHOW_PROMOTION_GROUP,
            APPEND_REPORT,
            SHOW_DIALOG,
            RECURSIVE,
            REPORT_TYPE,
            REV_FIELD
        };

    public LogOptions() {
    }

    public LogOptions(BaseProperties aProperties) {
        super(aProperties);
    }

    protected LogOptions(PvcsCmdOptions aCmdOptions) {
        super(aCmdOptions);
    }

    @Override
    public String[] getPropertyNames() {
        return c_keys;
    }

    @Override
    public void validate() throws PvcsException {
        // Writing the value back turns a missing RECURSIVE into an explicit false in the stored
        // properties.
        setBooleanProperty(
            RECURSIVE, getBooleanPropertySafe(RECURSIVE, false));

        String sStartDate = getStringPropertySafe(START_DATE);
        String sEndDate = getStringPropertySafe(END_DATE);
        Date dStartDate = null;
        Date dEndDate = null;
        boolean bStartDate = false;
        boolean bEndDate = false;

        // A missing or empty date is not checked and leaves that end of the range open.
        if ((sStartDate != null) && (sStartDate.length() > 0)) {
            validateDate(START_DATE);
            bStartDate = true;
        }
        if ((sEndDate != null) && (sEndDate.length() > 0)) {
            validateDate(END_DATE);
            bEndDate = true;
        }

        // The order is checked only when both dates are given; because after() is strict, equal
        // start and end dates are also rejected.
        if (bStartDate && bEndDate) {
            dStartDate = getDatePropertySafe(START_DATE);
            dEndDate = getDatePropertySafe(END_DATE);
            if (!dEndDate.after(dStartDate)) {
                // The message is looked up against this class, which is resolved once and cached
                // in logOptionsClass.
                throw new VmInvalidDateException(I18n.getStr(
                    (logOptionsClass == null
                        ? (logOptionsClass = classForName("pvcs.vm.param.LogOptions"))
                        : logOptionsClass),
                    "LOG_OPTIONS_DATE_RANGE_INVALID",
                    "Start date is after or equal to end date."));
            }
        }
    }

    @Override
    protected void setOptions(PvcsCmdOptions aCmdOptions) {
        // Clearing first means no value from earlier state survives; any key the command object
        // lacks ends up unset.
        clear();
        LogCmdOptions myCmdOptions = (LogCmdOptions) aCmdOptions;
        // Always reset to REV_FIELD_REV, so a later createCmdOptions keeps the revision text in
        // REVISION.
        setIntProperty(REV_FIELD, REV_FIELD_REV);
        setProperty(OUTPUT_FILE, myCmdOptions.getOutputFile());
        setStringProperty(REVISION, myCmdOptions.getRevision());
        setProperty(OWNERS, myCmdOptions.getOwners());
        setProperty(AUTHORS, myCmdOptions.getAuthors());
        setProperty(LOCKERS, myCmdOptions.getLockers());
        setProperty(PROMOTION_GROUPS, myCmdOptions.getPromotionGroups());
        setDateProperty(START_DATE, myCmdOptions.getStartDate());
        setDateProperty(END_DATE, myCmdOptions.getEndDate());
        setBooleanProperty(SHOW_HEADER, myCmdOptions.getShowHeader());
        setBooleanProperty(SHOW_REVISIONS, myCmdOptions.getShowRevisions());
        setBooleanProperty(INDENT_HISTORY, myCmdOptions.getIndentHistory());
        setBooleanProperty(
            SHOW_VERSIONS_ONLY, myCmdOptions.getShowVersionsOnly());
        setBooleanProperty(
            SHOW_DIFFERENT_TIP, myCmdOptions.getShowDifferentTip());
        setBooleanProperty(
            SHOW_LOCKERS_ONLY, myCmdOptions.getShowLockersOnly());
        setBooleanProperty(SHOW_NEWEST, myCmdOptions.getShowNewest());
        setBooleanProperty(
            SHOW_PROMOTION_GROUP, myCmdOptions.getShowPromotionGroup());
        setBooleanProperty(APPEND_REPORT, myCmdOptions.getAppendReport());
        setBooleanProperty(SHOW_DIALOG, myCmdOptions.getShowDialog());
        setBooleanProperty(RECURSIVE, myCmdOptions.getRecursive());
    }

    @Override
    protected PvcsCmdOptions createCmdOptions() {
        
    	String sOwners = getStringPropertySafe(OWNERS);
		String sAuthors = getStringPropertySafe(AUTHORS);
		String sLockers = getStringPropertySafe(LOCKERS);
		// A null list becomes "" so its tokenizer below yields no elements and the Vector stays
		// empty.
		sOwners = (sOwners == null) ? "" : sOwners;
		sAuthors = (sAuthors == null) ? "" : sAuthors;
		sLockers = (sLockers == null) ? "" : sLockers;

		Vector owners = new Vector();
		Vector authors = new Vector();
		Vector lockers = new Vector();
		Vector promotionGroups = new Vector();

		StringTokenizer st;

		// StringTokenizer skips empty tokens and does not trim, so "ann,,bob" gives [ann, bob] and
		// "ann, bob" gives [ann,  bob] with a leading space.
		st = new StringTokenizer(sOwners, ",");
		while (st.hasMoreElements()) {
			owners.addElement(st.nextElement());
		}

		st = new StringTokenizer(sAuthors, ",");
		while (st.hasMoreElements()) {
			authors.addElement(st.nextElement());
		}

		st = new StringTokenizer(sLockers, ",");
		while (st.hasMoreElements()) {
			lockers.addElement(st.nextElement());
		}

		switch (getIntProperty(REV_FIELD)) {
		
	    	case REV_FIELD_VERSION : {
	    		//  Remove the (unused but non-null) REVISION property value.  We
	    		//  will *NOT* want REVISION and VERSION set.  We need to set the
				//  VERSION property and clear the REVISION property.
	    		setStringProperty(VERSION, getStringPropertySafe(REVISION));
	    		// The moved value is read back from VERSION when LogCmdOptions is built, so
	    		// REVISION must be empty here or both would be passed.
	    		clearProperty(REVISION);
	    		clearProperty(PROMOTION_GROUPS);
	    		break;
	    	}
	    	case REV_FIELD_PROMO_GROUP : {
	    		//  Strip out the user string that is stored in the REVISION
	    		//  property.  This will be a comma-separated list of promotion
	    		//  group names or may be null.  Look for the delimiter in the
	    		//  string.  Add each promo group name found to a Vector.  Set
	    		//  REVISION and VERSION propery values to null and set the
	    		//  PROMOTION_GROUPS property value to a Vector containing all of
	    		//  the promotion group names specified in the REVISION property.
    			if (getStringPropertySafe(REVISION) != null) {
    				// For example, "DEV,QA" gives promotionGroups = [DEV, QA].
    				st = new StringTokenizer(getStringPropertySafe(REVISION), ",");
    				while (st.hasMoreElements()) {
    					promotionGroups.addElement(st.nextElement());
    				}
    			}
    			// The PROMOTION_GROUPS property itself is left as is; the Vector built from
    			// REVISION is what reaches LogCmdOptions.
    			clearProperty(VERSION);
    			clearProperty(REVISION);
	    		break;
	    	}
	    	case REV_FIELD_REV_OR_VERSION : {
	    		String revisionOrVersion = getStringPropertySafe(REVISION);
	    		// The first character decides the case: "1.5" or "" stays in REVISION, while
	    		// "Beta2" moves to VERSION.
	    		if (revisionOrVersion == null || revisionOrVersion.length() == 0 || Character.isDigit(revisionOrVersion.charAt(0))) {
	    			//  Empty strings and strings with a numeric first character
	    			//  stay in the REVISION property.
	    			setStringProperty(REVISION, revisionOrVersion);
	    			clearProperty(VERSION);
	    		} else {
	    			//  Move user string from REVISION property to VERSION property.
		    		setStringProperty(VERSION, revisionOrVersion);
		    		clearProperty(REVISION);
	    		}
	    		clearProperty(PROMOTION_GROUPS);
	    		break;
	    	}
	    	case REV_FIELD_REV:
	    	default : {
	    		//  This would be the value REV_FIELD_REV and any other value.  The
	    		//  user string should remain in the REVISION property.  Remove the
	    		//  (unused but non-null) PROMOTION_GROUP property value.  We will
	    		//  *NOT* want PROMOTION_GROUP and REVISION set.  We need to clear
	    		//  the PROMOTION_GROUP property.  Reset the REVISION property value
	    		//  with its current value.
	    		clearProperty(VERSION);
	    		setStringProperty(REVISION, getStringPropertySafe(REVISION));
	    		clearProperty(PROMOTION_GROUPS);
	    		break;
	    	}
		}
		
		// Empty lists are passed as null, so LogCmdOptions gets null rather than an empty Vector
		// when no names were given.
		promotionGroups = (promotionGroups.size() == 0) ? null : promotionGroups;
		owners = (owners.size() == 0) ? null : owners;
		lockers = (lockers.size() == 0) ? null : lockers;
		authors = (authors.size() == 0) ? null : authors;
		
        // Missing flags fall back to defaults here: header, revisions, indented history, appending
        // and recursion default to true, and the rest to false.
        LogCmdOptions myCmdOptions =
            (new LogCmdOptions(
            		getStringPropertySafe(REVISION),
            		getStringPropertySafe(VERSION),
            		owners, 
            		authors,
            		lockers,
            		promotionGroups,
                getDatePropertySafe(START_DATE),
                getDatePropertySafe(END_DATE),
                (PvcsWorkItem) getPropertySafe(OUTPUT_FILE),
                getBooleanPropertySafe(SHOW_HEADER, true),
                getBooleanPropertySafe(SHOW_REVISIONS, true),
                getBooleanPropertySafe(INDENT_HISTORY, true),
                getBooleanPropertySafe(SHOW_VERSIONS_ONLY, false),
                getBooleanPropertySafe(SHOW_LOCKERS_ONLY, false),
                getBooleanPropertySafe(SHOW_DIFFERENT_TIP, false),
                getBooleanPropertySafe(SHOW_NEWEST, false),
                getBooleanPropertySafe(SHOW_PROMOTION_GROUP, false),
                getBooleanPropertySafe(APPEND_REPORT, true),
                getBooleanPropertySafe(SHOW_DIALOG, false),
        		getBooleanPropertySafe(RECURSIVE, true)));
        // The output file is replaced by a fresh temporary ".txt" path from UniqueFiles, so the
        // OUTPUT_FILE value only matters until this line.
        myCmdOptions.setOutputFile(
            new WorkPath(UniqueFiles.tempName("", ".txt")));
        return myCmdOptions;
    }

    /**
     * Succeeds only when the property holds non-empty text that getDateProperty can parse; null,
     * empty and unparsable text each throw VmInvalidDateException carrying the raw text, and the
     * parsed date is discarded.
     */
    protected void validateDate(String aPropertyName)
        throws VmInvalidDateException {
        String value = getStringPropertySafe(aPropertyName);
        if (value != null) {
            if (value.length() != 0) {
                try {
                    getDateProperty(aPropertyName);
                }
                catch (ParseException pE) {
                    throw new VmInvalidDateException(value);
                }
            }
            else {
                throw new VmInvalidDateException(value);
            }
        }
        else {
            throw new VmInvalidDateException(value);
        }
    }

	
    /**
     * Filled on first use by validate and reused afterwards.
     */
    static Class logOptionsClass;
 
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no
     * catch block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
