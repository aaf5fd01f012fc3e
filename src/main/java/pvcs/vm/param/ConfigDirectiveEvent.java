/*
 * Packages configuration directives together with ConfigInfo records as a ConfigEvent whose id is
 * fixed to DIRECTIVE_DISALLOWED_ID, so the listener method it names is "directiveDisallowed".
 */
package pvcs.vm.param;

public class ConfigDirectiveEvent extends ConfigEvent {

    // Data members

    private String[] m_configDirectives;
    private ConfigInfo[] m_configInfo;

    // public constructor
    public ConfigDirectiveEvent(Object source, String[] configDirectives,
                                ConfigInfo[] configInfo,
                                Long startTime, Long endTime, Object data) {

        // The fixed id 7 selects index 7 of ConfigEvent's listener method names, which is
        // "directiveDisallowed".
        super(source, ConfigEvent.DIRECTIVE_DISALLOWED_ID, startTime, endTime, data);

        // Both arrays are stored by reference without copying, so the getters return the caller's
        // own arrays and later changes to them show through.
        m_configDirectives = configDirectives;
        m_configInfo = configInfo;

    }

    // *** Gets ***
    public String[] getDirectives() {
        return m_configDirectives;
    }

    public ConfigInfo[] getConfigInfo() {
        return m_configInfo;
    }

    public String toString() {
        return new StringBuffer().append("ConfigDirectiveEvent(").append("configDirectivess = ").append(m_configDirectives)
            .append("configInfo = ").append(m_configInfo)
            .append(")").toString();
    }
}
