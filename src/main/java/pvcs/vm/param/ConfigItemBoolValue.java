package pvcs.vm.param;

import java.io.Serializable;

/**
 *  A boolean configuration value.
 */
public class ConfigItemBoolValue extends ConfigItemValue implements Serializable {
    /*--- Constructors ------------------------------------------------------*/

    /**
     *      Creates a new <code>ConfigItemBoolValue</code> instance.
     *
     * @param value Configuration item value.
     * @param flags Configuration item value flags.
     */
    public ConfigItemBoolValue( boolean value, ConfigItemValueFlags flags ) {
        // The flags are held by ConfigItemValue; this class only adds the value.
        super( flags );

        m_value = value;
    }

    /*--- Gets/Sets ---------------------------------------------------------*/

    /**
     *      Returns the <code>boolean</code> value for this configuration
     * item.
     *
     */
    public boolean getValue() {
        return m_value;
    }

    /*--- Public Methods ----------------------------------------------------*/

    public String toString() {
        // Prints "true" or "false" with no flag text.
        return String.valueOf( m_value );
    }

    /*--- Private Data Members ----------------------------------------------*/

    /** The configuration item value. */
    private boolean m_value;

}
