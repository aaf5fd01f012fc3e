package pvcs.cmd;

/**
 * The options class for a <code>set</code> command.
 *
 * @see     SetCmd
 */
public class SetCmdOptions
    extends PvcsCmdOptions
{

    /**
     * Null until -v or a name=value argument sets it; validateArgs rejects null or empty.
     */
    private String  m_name;
    private boolean m_isLocal = false;
    /**
     * Kept as a string because a plain set accepts any index text; only array assignments must use
     * a non-negative integer.
     */
    private String  m_index;
    private boolean m_isArray = false;
    /**
     * Source array for the -a form; may be null or empty, meaning the selection supplies the
     * values.
     */
    private String  m_arrayName;
    /**
     * When true, backslash escapes in values are expanded after quote stripping.
     */
    private boolean m_escapeMode = false;
    /**
     * When true, quotes are kept in selection values; flag values are still stripped.
     */
    private boolean m_noStrip = false;

    /**
     * The default constructor.
     */
    public SetCmdOptions()
    {
    }

    /**
     * Creates <code>SetCmdOptions</code> with the specified options.
     *
     * @param name  Specifies the name of the variable to set.
     * @param isLocal   True if this is a local variable, false otherwise.
     * @param index Specifies the index to use when referencing an array.
     * @param isArray   True if this variable represents a sequence of elements
     *                  of an array, false otherwise.
     * @param arrayName The array name.
     */
    public SetCmdOptions(String name, boolean isLocal, String index,
                         boolean isArray, String arrayName)
    {
        // Escape and no-strip modes are not set here and stay false.
        m_name = name;
        m_isLocal = isLocal;
        m_index = index;
        m_isArray = isArray;
        m_arrayName = arrayName;
    }

    /**
     * Gets the name of the variable to set.
     *
     * @return  The name of the variable to set.
     */
    public String getVarName()
    {
        return m_name;
    }

    /**
     * Sets the name of the variable to set.
     *
     * @param   name  The name of the variable to set.
     */
    public void setVarName(String name)
    {
        m_name = name;
    }

    /**
     * Gets whether this is a local variable.
     *
     * @return  True if this is a local variable, false otherwise.
     */
    public boolean isLocal()
    {
        return m_isLocal;
    }

    /**
     * Sets whether this is a local variable.
     *
     * @param   isLocal   True if this is a local variable, false otherwise.
     */
    public void setLocal(boolean isLocal)
    {
        m_isLocal = isLocal;
    }

    /**
     * Gets the index to use when referencing an array.
     *
     * @return  The index to use when referencing an array.
     */
    public String getIndex()
    {
        return m_index;
    }

    /**
     * Sets the index to use when referencing an array.
     *
     * @param   index   The index to use when referencing an array.
     */
    public void setIndex(String index)
    {
        m_index = index;
    }

    /**
     * Gets whether this variable represents a sequence of elements of an
     * array.
     *
     * @return  True if this variable represents a sequence of elements of
     *          an array, false otherwise.
     */
    public boolean isArray()
    {
        return m_isArray;
    }

    /**
     * Sets whether this variable represents a sequence of elements of an
     * array.
     *
     * @param   isArray True if this variable represents a sequence of elements
     *                  of an array, false otherwise.
     */
    public void setArray(boolean isArray)
    {
        m_isArray = isArray;
    }

    /**
     * Gets the array name.
     *
     * @return  The array name.
     */
    public String getArrayName()
    {
        return m_arrayName;
    }

    /**
     * Sets the array name.
     *
     * @param   arrayName The array name.
     */
    public void setArrayName(String arrayName)
    {
        m_arrayName = arrayName;
    }

    /**
     * Indicates whether or not to use the argument as escape string.
     * @param  enabled If true, backslash escape characters are recognized
     *         and expanded to the actual character they represent.  If
     *         false they are disabled.
     */
    public void setEscapeMode(boolean enabled)
    {
        if(enabled)
        {
            m_escapeMode = true;
        }
        else
        {
            m_escapeMode = false;
        }
    }

    /**
     * Gets whether the argument has been specified with the escape mode
     * turned on, allowing the interpretation of escaped chars.
     * @return the flag indicating the function should interpret escaped
     *         characters in the argument.
     */
    public boolean getEscapeMode()
    {
        return m_escapeMode;
    }

    /**
     * Indicates whether or not to strip quotes from the argument.
     * @param  enabled If true, quote characters will not be stripped.  If
     *         false they will be stripped.
     */
    public void setNoStrip(boolean enabled)
    {
        if(enabled)
        {
            m_noStrip = true;
        }
        else
        {
            m_noStrip = false;
        }
    }

    /**
     * Gets whether stripping of quotes from the argument is disabled.
     * @return the flag indicating the function should not strip quotes from
     *         the argument.
     */
    public boolean getNoStrip()
    {
        return m_noStrip;
    }
}
