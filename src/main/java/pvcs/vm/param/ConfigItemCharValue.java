package pvcs.vm.param;

import java.io.Serializable;

/**
 *      A <code>char</code> configuration item value.
 */
public class ConfigItemCharValue extends ConfigItemValue 
    implements Serializable {
    /*--- Constructors ------------------------------------------------------*/

    /**
     *      Creates a new <code>ConfigItemCharValue</code> instance.
     *
     * @param value Configuration item value.
     * @param flags Configuration item value flags.
     */
    public ConfigItemCharValue(char value, ConfigItemValueFlags flags) {
        // The flags are handed to ConfigItemValue; this class stores only the character.
        super(flags);

        m_value = value;
    }

    /*--- Gets/Sets ---------------------------------------------------------*/

    /**
     *      Returns the <code>char</code> value for this configuration
     * item.
     *
     * @return The <code>char</code> value for this configuration
     * item.
     */
    public char getValue() {
        return m_value;
    }

    /*--- Public Methods ----------------------------------------------------*/

    /*--------------------------------------------------------------------*/
    public String toString() {
        // Prints the character alone, without any flag text.
        return String.valueOf(m_value);
    }

    //------------------------------------------------------------------
    // private data members

    /** The configuration item value. */
    private char m_value;

}
