/*
 * Holds the options for listing versioned files: an output mode taken from five integer constants,
 * and a recursive flag. Only setMode checks the mode against those constants; both constructors
 * assign it directly, so toString has a fallback label for any other value. clone builds a new
 * instance from the two fields.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * CmdOptions for a ListVersionedFilesCmd subcommand.
 */
public class ListVersionedFilesCmdOptions extends VmCmdOptions implements Cloneable
{
    public static final int ENTITY_LEAF_NAMES = 0;
    public static final int ENTITY_FULL_PATHS = 1;
    public static final int ARCHIVE_PATHS     = 2;
    public static final int WORK_PATHS        = 3;
    public static final int CL_60_FORMAT      = 4;

    private int m_mode = 0;
    private boolean m_recursive = false;

    public ListVersionedFilesCmdOptions()
    {
        // Defaults to ENTITY_LEAF_NAMES (0) and non-recursive.
        this(0, false);
    }

    public ListVersionedFilesCmdOptions(int mode, boolean recursive)
    {
        m_mode = mode;
        m_recursive = recursive;
    }

    /**
     * Return output mode.
     * @return int
     */
    public int getMode()
    {
        return m_mode;
    }

    /**
     * Set output mode.
     * Must be one of:   
     * <ul>
     * <li>ENTITY_LEAF_NAMES (default)</li>
     * <li>ENTITY_FULL_PATHS</li>
     * <li>ARCHIVE_PATHS</li>
     * <li>WORK_PATHS</li>
     * <li>CL_60_FORMAT</li>
     * </ul>
     * @param mode int
     */
    public void setMode(int mode)
    {
        // Accepts exactly the values 0 through 4. For example, setMode(5) throws and leaves m_mode
        // unchanged.
        if(mode != ENTITY_LEAF_NAMES &&
           mode != ENTITY_FULL_PATHS &&
           mode != ARCHIVE_PATHS &&
           mode != WORK_PATHS &&
           mode != CL_60_FORMAT)
        {
            throw new IllegalArgumentException(
                I18n.getStr(this, "MSG_INVALID_LVF_MODE_OPTION",
                            "invalid value for listVersionedFiles option mode"));
        }

        m_mode = mode;
    }
    
    /**
     * Get recursive option.
     * @return boolean
     */
    public boolean getRecursive()
    {
        return m_recursive;
    }
    
    /**
     * Set recursive option.
     * @param recursive boolean
     */
    public void setRecursive(boolean recursive)
    {
        m_recursive = recursive;
    }
    
    public synchronized Object clone()
    {
        // Builds a fresh instance from the two fields, so later setter calls on the clone do not
        // change this object.
        return new ListVersionedFilesCmdOptions(m_mode, m_recursive);
    }

    public String toString()
    {
        String mode;
        
        // Maps the stored mode to its constant name; for example, 3 gives "WORK_PATHS". A value
        // outside 0 to 4, which only the constructors let in, gives "UNKNOWN MODE!".
        switch(m_mode)
        {
        case ENTITY_LEAF_NAMES:
            mode = "ENTITY_LEAF_NAMES";
            break;
        case ENTITY_FULL_PATHS:
            mode = "ENTITY_FULL_PATHS";
            break;
        case ARCHIVE_PATHS:
            mode = "ARCHIVE_PATHS";
            break;
        case WORK_PATHS:
            mode = "WORK_PATHS";
            break;
        case CL_60_FORMAT:
            mode = "CL_60_FORMAT";
            break;
        default:
            mode = "UNKNOWN MODE!";
            break;
        }
        
        return "ListVersionedFilesCmdOptions(" + 
               "mode = " + mode + ", " + 
               "recursive = " + m_recursive + ")"; 
    }


}
