package pvcs.vm.param;

import java.io.Serializable;

/**
 * Used to represent file processing column renumbering
 * parameter settings for commands.
 * An instance of ColumnRenum produces no directives if it is in
 * the "not set" state.  Otherwise, it produces the appropriate
 * directive.
 * Instances of this class are immutable.
 */
public class ColumnRenum
    implements Serializable
{
    //------------------------------------------------------------
    // Fields
    //------------------------------------------------------------

    /**
     * Indicates whether the settings for this parameter have been set.
     * If they have not, then no directive will be produced until
     * they are set.
     */
    private boolean m_isSet;

    /**
     * Starting column.
     */
    private int m_startColumn;

    /**
     * Ending column.
     */
	private int m_endColumn;

	/**
	 * Starting value of renumbering.
	 * A value of <code>-1</code> indicates that the starting
	 * value is not to be included in the directive.
	 */
	private int m_renumberFrom;

	/**
	 * Amount of renumbering.
	 * A value of <code>-1</code> indicates that the amount of
	 * renumbering is not to be included in the directive.
	 */
	private int m_renumberBy;

	/**
	 * Denotes whether or not COBOL renumbering should be used.
	 * If <code>true</code>, then
	 * <code>m_startColumn == m_endColumn == m_renumberFrom == m_renumberBy == -1</code>.
	 */
	private boolean m_cobol;


    //------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------

	/**
	 * Constructs a new <code>ColumnRenum</code> corresponding to
     * one of the renumbering states.
     *
     * @param isSet <code>true</code> to construct the renumbering parameter
     *  to its set state using the default COBOL renumber setting.
     *  An isSet of <code>false</code> indicates that no directive
     *  should be produced.
	 */
    public ColumnRenum(boolean isSet) {
        // -1 in every numeric field matches the COBOL and not-set states of the field comments.
        init(isSet, -1, -1, -1, -1, isSet);
    }

    /**
	 * Constructs a new <code>ColumnRenum</code> using the specified
	 * column values.
	 * @param startColumn start column
	 * @param endColumn end column
	 */
	public ColumnRenum(int startColumn, int endColumn) {
	    init(true, startColumn, endColumn, -1, -1, false);
	}

	/**
	 * Constructs a new <code>ColumnRenum</code> using the specified
	 * column values.
	 * @param startColumn start column
	 * @param endColumn end column
	 * @param renumberFrom starting value of the renumbering
	 * @param renumberBy amount of renumbering
	 */
	public ColumnRenum(
            int startColumn, int endColumn, int renumberFrom, int renumberBy)
    {
        init(true, startColumn, endColumn, renumberFrom, renumberBy, false);
	}

	/**
     * Constructs a new ColumnRenum from its string form: an empty
     * string for not set, "cobol", "start-end" or
     * "start-end from n by m". Unparsable input gives the not set state.
	 */
	public ColumnRenum(String renum) {
		if (renum.trim().equals("")) {
			init(false, -1, -1, -1, -1, false);
		}
		else if (renum.trim().equalsIgnoreCase("cobol")) {
			init(true, -1, -1, -1, -1, true);
		}
		else {
			int dash = renum.indexOf('-');
			// The keywords are found ignoring case; the substring offsets 4 and 2 are the lengths
			// of "from" and "by".
			int from = renum.toLowerCase().indexOf("from");
			int by = renum.toLowerCase().indexOf("by");
			try {
				// "5-10" gives start 5, end 10, with from and by at -1. "5-10 from 100 by 10"
				// fills all four. A from without by, or the words out of order, gives the not set
				// state.
				if (dash >= 0 && from < 0 && by < 0) {
					init(true, Integer.parseInt(renum.substring(0, dash).trim()),
						 Integer.parseInt(renum.substring(dash + 1).trim()), -1, -1, false);
				}
				else if (dash >= 0 && from >= 0 && by >= 0 &&
						 dash < from && from < by) {
					init(true, Integer.parseInt(renum.substring(0, dash).trim()),
						 Integer.parseInt(renum.substring(dash + 1, from).trim()),
						 Integer.parseInt(renum.substring(from + 4, by).trim()),
						 Integer.parseInt(renum.substring(by + 2).trim()), false);
				}
				else {
					init(false, -1, -1, -1, -1, false);
				}
			}
			catch (NumberFormatException e) {
				init(false, -1, -1, -1, -1, false);
			}
		}
	}

    //------------------------------------------------------------
    // Public methods
	//------------------------------------------------------------

    /**
     * Returns <code>true</code> if this renumbering is set,
     * <code>false</code> if not.
     */
    public boolean isSet() {
        return m_isSet;
    }

    /**
     * Returns <code>true</code> if this renumbering is using COBOL
     * processing mode, <code>false</code> if using file structure
     * renumbering.
     */
    public boolean isUsingCOBOLRenumbering() {
        return m_cobol;
    }

	/**
	 * Accessor method to return the start column for this
	 * object's renumbering.
     * Returns <code>-1</code> if <code>isSet() == false</code>.
	 */
	public int getStartColumn() {
	    return m_startColumn;
	}

	/**
	 * Accessor method to return the end column for this
	 * object's renumbering.
     * Returns <code>-1</code> if <code>isSet() == false</code>.
	 */
	public int getEndColumn() {
	    return m_endColumn;
	}

	/**
	 * Accessor method to return the renumbering starting value
	 * for this object's renumbering.
	 * A return value of <code>-1</code> indicates that this value
	 * is not to be included in the directive string.
     * Returns <code>-1</code> if <code>isSet() == false</code>.
	 */
	public int getRenumberFrom() {
	    return m_renumberFrom;
	}

	/**
	 * Accessor method to return the renumbering amount
	 * for this object's renumbering.
	 * A return value of <code>-1</code> indicates that this value
	 * is not to be included in the directive string.
     * Returns <code>-1</code> if <code>isSet() == false</code>.
	 */
	public int getRenumberBy() {
	    return m_renumberBy;
	}


	/**
     * Returns a directive string for this column renumbering setting.
     * Returns <code>""</code> if <code>isSet() == false</code>.
	 */
	public String getDirectiveString() {
        String result = "";

        if (isSet()) {
            if (isUsingCOBOLRenumbering()) {
                result += "COBOL";
            }
            else {
                result += getStartColumn() + "-" + getEndColumn();

                // If only one of the two values is set, the missing one is still written, as -1.
                if (getRenumberFrom() >= 0 || getRenumberBy() >= 0) {
                    result += " from " + getRenumberFrom() + " by " + getRenumberBy();
                }
            }
        }

        return result;
	}

    /**
     * Determines if this object is equal to the passed object.
     * Returns <code>true</code> if the field values of this object and
     * the passed object are equal, <code>false</code> otherwise.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof ColumnRenum))
            return false;

        ColumnRenum other = (ColumnRenum)obj;
        if (isSet() != other.isSet())
            return false;

        if (isUsingCOBOLRenumbering() != other.isUsingCOBOLRenumbering())
            return false;

        // Every field is compared, including the -1 markers, so a not-set parse and new
        // ColumnRenum(false) are equal.
        if (getStartColumn() != other.getStartColumn())
            return false;

        if (getEndColumn() != other.getEndColumn())
            return false;

        if (getRenumberFrom() != other.getRenumberFrom())
            return false;

        if (getRenumberBy() != other.getRenumberBy())
            return false;

        return true;
    }

    /**
     * Returns a hash code consistent with <code>equals</code>.
     */
    public int hashCode() {
        int result = isSet() ? 1 : 0;
        result = 31 * result + (isUsingCOBOLRenumbering() ? 1 : 0);
        result = 31 * result + getStartColumn();
        result = 31 * result + getEndColumn();
        result = 31 * result + getRenumberFrom();
        result = 31 * result + getRenumberBy();
        return result;
    }

    /**
	 * Returns a string representation of this object's state
	 * which is useful for debugging.
	 */
	public String toString() {
        String result;

        if (!isSet())
            result = "ColumnRenum(not set)";
        else if (isUsingCOBOLRenumbering())
            result = "ColumnRenum(COBOL)";
        else if (getRenumberFrom() < 0 && getRenumberBy() < 0) {
            result = "ColumnRenum(" +
                "startColumn = " + m_startColumn + ", " +
                "endColumn = " + m_endColumn + ")";
        }
        else {
            result = "ColumnRenum(" +
                "startColumn = " + m_startColumn + ", " +
                "endColumn = " + m_endColumn + ", " +
                "renumberFrom = " + m_renumberFrom + ", " +
                "renumberBy = " + m_renumberBy + ")";
        }

        return result;
	}


    //------------------------------------------------------------
    // Private methods
    //------------------------------------------------------------

    /**
     * Initializes this object's fields.
     */
    private void init(
        boolean isSet, int startColumn, int endColumn,
        int renumberFrom, int renumberBy, boolean cobol)
    {
        m_isSet        = isSet;
        m_startColumn  = startColumn;
        m_endColumn    = endColumn;
        m_renumberFrom = renumberFrom;
        m_renumberBy   = renumberBy;
        m_cobol        = cobol;
    }

}
