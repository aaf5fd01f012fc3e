package pvcs.cmd;

/**
 * This class represents the collection of options for the Pcli echo command.
 */
public class EchoCmdOptions extends PvcsCmdOptions {
    // Attributes ---------------------------------------------------------------------------------
    /**
     * Flag used to set whether to add a new line at the end of the output.
     */
    private boolean m_noLinefeed = false;
    /**
     * Flag used to expand backslash control characters in the output.
     */
    private boolean m_rawChars = false;
    /**
     * Flag used to not strip the quotes from an argument before echoing it.
     */
    private boolean m_noStrip = false;

    // Constructors -------------------------------------------------------------------------------
    /**
     * Create an instance of the EchoCmdOptions object.
     */
    public EchoCmdOptions() {
    }

    /**
     * Create an instance of the EchoCmdOptions object.
     *
     * @param   noLinefeed  Whether to omit the new line at the end of the output.
     * @param   rawChars    Whether to expand backslash control characters.
     */
    public EchoCmdOptions(boolean noLinefeed, boolean rawChars) {
        // The no-strip flag keeps its default of false with this constructor.
        m_noLinefeed = noLinefeed;
        m_rawChars = rawChars;
    }


    // Methods ------------------------------------------------------------------------------------
    /**
     * Returns whether the new line at the end of the output is omitted.
     */
    public boolean getNoLinefeed() {
        return m_noLinefeed;
    }

    /**
     * Sets whether the new line at the end of the output is omitted.
     *
     * @param   noLinefeed   The indicator of the linefeed option.
     */
    public void setNoLinefeed(boolean noLinefeed) {
        m_noLinefeed = noLinefeed;
    }


    /**
     * True when backslash control sequences are to be expanded before output.
     */
    public boolean getRawChars() {
        return m_rawChars;
    }
    public void setRawChars(boolean rawChars) {
        m_rawChars = rawChars;
    }

    /**
     * True when quotes are kept on echoed arguments.
     */
    public boolean getNoStrip() {
        return m_noStrip;
    }
    public void setNoStrip(boolean noStrip) {
        m_noStrip = noStrip;
    }
}
