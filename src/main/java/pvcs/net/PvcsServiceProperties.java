package pvcs.net;

/**
 * Property keys for PVCS services.
 */
public interface PvcsServiceProperties {    
    public static final String SUITE_ROOT_NAME_PROP = "pvcs.suite.RootName";
}
