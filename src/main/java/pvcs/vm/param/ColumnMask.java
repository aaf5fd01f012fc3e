package pvcs.vm.param;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Used to represent file processing column masking
 * parameter settings for commands.
 * An instance of ColumnMask produces no directives if it is in
 * the "not set" state.  Otherwise, it produces the appropriate
 * directive.
 */
public class ColumnMask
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
     * List of columns to process.  Null when not set or in COBOL processing mode.
     */
    private Vector m_columns;

    /**
     * Denotes whether or not COBOL processing should be used.
     */
    private boolean m_cobol;

    /**
     * The highest end column is cached across calls and never reset, so getMaxColumn only ever
     * grows for an instance.
     */
    private int m_columnMax = 0;

    //------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------

    /**
     * Constructs a new <code>ColumnMask</code> corresponding to
     * one of the masking states.
     *
     * @param isSet <code>true</code> to construct the masking parameter
     *  to its set state using the default COBOL processing setting.
     *  An isSet of <code>false</code> indicates that no directive
     *  should be produced.
     */
    public ColumnMask(boolean isSet) {
        // The set state uses COBOL masking, so no column list is kept.
        init(isSet, null, isSet);
    }

    /**
     * Constructs a new <code>ColumnMask</code> using the specified
     * range vector.
     * @param columns The columns to process.  If an empty vector is passed,
     * the mask is not set.
     */
    public ColumnMask(Vector columns) {
        // The vector is cloned, so later changes to the caller's vector do not affect this mask.
        if (columns.size() > 0)
            init(true, (Vector)columns.clone(), false);
        else
            init(false, null, false);
    }
    
    /**
     * Constructs a new <code>ColumnMask</code> from its string form:
     * an empty string for not set, "cobol", or comma-separated ranges.
     */
    public ColumnMask(String colMask) {
    	// trim() is only used for the checks; the ranges below parse the untrimmed string, and
    	// Range trims each part itself.
    	if (colMask.trim().equals("")) {
    		init(false, null, false);
    	}
    	else if (colMask.trim().equalsIgnoreCase("cobol")) {
    		init(true, null, true);
    	}
    	else {
    		Vector ranges = new Vector();
    		StringTokenizer tok = new StringTokenizer(colMask, ",");
			while(tok.hasMoreTokens()) {
				// Bad ranges are not rejected; each becomes 0-0, and the mask is still set.
				ranges.addElement(new Range(tok.nextToken()));
			}
			
			init(true, ranges, false);
    	}
    }

    //------------------------------------------------------------
    // Public methods
    //------------------------------------------------------------

    /**
     * Returns <code>true</code> if this mask is set, <code>false</code>
     * if not.
     */
    public boolean isSet() {
        return m_isSet;
    }

    /**
     * Returns <code>true</code> if this mask is using the COBOL
     * processing mode, <code>false</code> if using file structure
     * processing.
     */
    public boolean isUsingCOBOLMasking() {
        return m_cobol;
    }

    /**
     * Returns an enumeration of the columns that will be processed.
     * Requires a column list, so it fails when the mask is not set
     * or uses COBOL masking.
     */
    public Enumeration getColumns() {
        // m_columns is null when the mask is not set or uses COBOL, so this throws
        // NullPointerException in those states.
        return m_columns.elements();
    }
    
    /**
     * This will calculate and return the maximum of the
     * column range. This will be used in converting a Vector of
     * ranges into a mask.
     */
    public int getMaxColumn() {
    	// Example: ranges 1-5 and 8-12 give 12. An empty list leaves the value at 0.
    	Enumeration iter = getColumns();
    	while (iter.hasMoreElements()) {
    	    Range curRng = (Range) iter.nextElement();
    		int end = curRng.getEndColumn();
    		m_columnMax = (m_columnMax > end) ? m_columnMax : end;
    	}
    
    	return m_columnMax;
    }


    /**
     * Returns a directive string for this column masking setting.
     * Returns <code>""</code> if <code>isSet() == false</code>.
     */
    public String getDirectiveString() {
        String result = "";

        if (isSet()) {
            if (isUsingCOBOLMasking()) {
                result += "COBOL";
            }
            else {
                Enumeration colsEnum = getColumns();
                // The counter puts ", " before every range but the first, giving "1-5, 8-12
                // (numeric)".
                int counter = 1;
                while (colsEnum.hasMoreElements()) {
                    if (counter++ > 1)
                        result += ", ";
                    Range curRange = (Range)colsEnum.nextElement();
                    result = result + curRange.getDirectiveString();
                }
            }
        }

        return result;
    }
    
    /**
     * Column numbers are 1-based: column c goes to mask[c - 1]. Example: 1-2 and 4-4 (numeric)
     * give "XX 9", with gaps as spaces. A start column below 1 makes this throw
     * ArrayIndexOutOfBoundsException.
     */
    public char[] getMask() {
    	int start = 0, end = 0, startcol = 0, endcol = 0;
    	int max = getMaxColumn();
    	char[] mask = new char[max];
    	
    	for (int i = 0; i < max; i ++) {
    		mask[i] = ' ';
    	}
    	
    	Enumeration iter = getColumns();
    	while (iter.hasMoreElements()) {
    		Range curRng = (Range) iter.nextElement();
    		end = curRng.getEndColumn();
    		for (start = curRng.getStartColumn(); start <= end; start ++) {
    			if (curRng.isNumeric()) {
    				mask[start - 1] = '9';
    			}
    			else {
    				mask[start - 1] = 'X';
    			}
    		}
    	}
    	
    	return mask;
    }

    /**
     * Determines if this object is equal to the passed object.
     * Returns <code>true</code> if the field values of this object and
     * the passed object are equal, <code>false</code> otherwise.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof ColumnMask))
            return false;

        ColumnMask other = (ColumnMask)obj;
        if (isSet() != other.isSet())
            return false;

        if (isUsingCOBOLMasking() != other.isUsingCOBOLMasking())
            return false;

        if (m_columns == null && other.m_columns == null) {
            return true;
        }
        else if (m_columns != null && other.m_columns != null) {
            // Sizes must match and each range must appear in the other list, so order is ignored.
            if (m_columns.size() != other.m_columns.size())
                return false;

            for (int i = 0; i < m_columns.size(); i += 1) {
                if (!other.m_columns.contains(m_columns.elementAt(i)))
                    return false;
            }
        }
        else {
            return false;
        }

        return true;
    }

    /**
     * Returns a string representation of this object's state
     * which is useful for debugging.
     */
    public String toString() {
        String result;

        if (!isSet())
            result = "ColumnMask(not set)";
        else if (isUsingCOBOLMasking())
            result = "ColumnMask(COBOL)";
        else
            result = "ColumnMask(" + m_columns + ")";

        return result;
    }


    //------------------------------------------------------------
    // Private methods
    //------------------------------------------------------------

    /**
     * Initializes this object's fields.
     */
    private void init(boolean isSet, Vector columns, boolean cobol) {
        m_isSet   = isSet;
        m_columns = columns;
        m_cobol   = cobol;
    }

    //------------------------------------------------------------
    // Inner classes
    //------------------------------------------------------------


    /**
     * Used to represent a range of columns for file processing
     * column masking operations.
     */
    public static class Range
        implements Serializable
    {
        //------------------------------------------------------------
        // Fields
        //------------------------------------------------------------

        /**
         * Starting column value.
         */
        private int m_startColumn;

        /**
         * Ending column value.
         */
        private int m_endColumn;

        /**
         * If <code>true</code>, column contains only numeric data.
         * If <code>false</code>, column contains only alphanumeric data.
         */
        private boolean m_numeric;


        //------------------------------------------------------------
        // Constructors
        //------------------------------------------------------------

        /**
         * Constructs a new column using the specified column
         * values.
         * @param startColumn start column value for this column
         * @param endColumn end column value for this column
         * @param numeric if <code>true</code>, column contains
         *  only numeric data.  Otherwise, column contains
         *  only alphanumeric data.
         */
        public Range(int startColumn, int endColumn, boolean numeric) {
            m_startColumn = startColumn;
            m_endColumn   = endColumn;
            m_numeric     = numeric;
        }
        
        /**
         * Constructs a new column using a String.
         * 
         * The format of the string is "1 - 10" or "1 - 10 (numeric)", for example.
         * If the columns cannot be parsed, both are set to 0.
         */
        public Range(String range) {
        	// Only "(" is searched for, so any parenthesised suffix marks the range numeric,
        	// whatever it says.
        	int dash = range.indexOf('-');
        	int numeric = range.indexOf('(');
        	try {
        		if (dash >= 0) {
        			m_startColumn = Integer.parseInt(range.substring(0, dash).trim());
        			if (numeric < 0) {
        				m_endColumn = Integer.parseInt(range.substring(dash + 1).trim());
        			}
        			else {
        				m_endColumn = Integer.parseInt(range.substring(dash + 1, numeric).trim());
        			}
        		}
        		else {
        			// No dash counts as a parse error, so the same 0-0 fallback applies.
        			throw new NumberFormatException();
        		}
        	}
        	catch (NumberFormatException e) {
        		m_startColumn = 0;
        		m_endColumn = 0;
        	}
        	
        	// Set outside the try, so a range that fails to parse keeps its numeric flag.
        	m_numeric = (numeric >= 0);
        }


        //------------------------------------------------------------
        // Public methods
        //------------------------------------------------------------

        /**
         * Accessor method to return the start column for this
         * column object.
         */
        public int getStartColumn() {
            return m_startColumn;
        }

        /**
         * Accessor method to return the end column for this
         * column object.
         */
        public int getEndColumn() {
            return m_endColumn;
        }

        /**
         * Returns <code>true</code> if the column contains
         * numeric data, <code>false</code> if it contains
         * alphanumeric data.
         */
        public boolean isNumeric() {
            return m_numeric;
        }


        /**
         * Returns a directive string for this column.
         */
        public String getDirectiveString() {
            String result = getStartColumn() + "-" + getEndColumn();

            if (isNumeric())
                result = result + " (numeric)";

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

            if (!(obj instanceof Range))
                return false;

            Range other = (Range)obj;
            if (getStartColumn() != other.getStartColumn())
                return false;

            if (getEndColumn() != other.getEndColumn())
                return false;

            if (isNumeric() != other.isNumeric())
                return false;

            return true;
        }

        /**
         * Returns a string representation of this object's state
         * which is useful for debugging.
         */
        public String toString() {
            return "Range(" +
                "startColumn = " + m_startColumn + ", " +
                "endColumn = " + m_endColumn + ", " +
                "numeric = " + m_numeric + ")";
        }
    }

}
