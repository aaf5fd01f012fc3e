package pvcs.vm.param;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import pvcs.io.file.PvcsFile;

/**
 * Class ConfigInfo contains information contained in a PVCS Configuration file.
 * This information is in the form of an instance of one of the directives specifed
 * in the PVCS specification, i.e. alias_ref, condition, include, or a configuration
 * record.
 */
public class ConfigInfo implements Serializable, Cloneable {
    /*--- Public Constants --------------------------------------------------*/

    //*** type constants
    public static final int CONFIG_FILE = 0;
    public static final int DIRECTIVE = 1;

    /*--- Public Data Members -----------------------------------------------*/

     /**
     * m_type is the identification of configuration or directive data being
     * retained.
     */
    public int m_type = CONFIG_FILE;

    /**
     * m_configPath is the absolute path and filename of the configuration file.
     */
    public String m_configPath = "";

    /**
     * m_isMaster specifies whether or not the file is a master configuration file.
     */
    public boolean m_isMaster = false;

    /*
     * *** Directive data ***
     */

    /**
     * m_configItemType contains the type of directive contained within an instance of
     * this class.  It must be compatible to the ConfigItemType class.
     * This data is ignored in Configuration Files.
     */
    public int m_configItemType = 0;

    /**
     * m_configItemValue contains the additional information for each type of directive.
     * This data is ignored in configuration files.
     */
    public ConfigItemValue m_configItemValue = null;

    /*
     * *** file data ***
     */
    public static long c_minCheckInterval = 1500;

    /**
     * Set only by setModTime; stays null for directives and until setModTime runs.
     */
    public File m_file;
    public long m_modTime;
    public long m_lastCheck;

    /*
     * *** Static Class references ***
     */
    static Class configItemTypeClass;

    /** Constructor */
    public ConfigInfo() {}

    /** Constructor */
    public ConfigInfo(String path, boolean master) {
        // Only the CONFIG_FILE form carries a path; the directive constructor sets the path to
        // null.
        m_type = CONFIG_FILE;
        m_configPath = path;
        m_isMaster = master;
    }

    /** Constructor */
    public ConfigInfo( int itemType, ConfigItemValue itemValue ) {
        m_type = DIRECTIVE;
        m_configItemType = itemType;
        m_configItemValue = itemValue;
        m_configPath = null;
    }

    /*
     * *** sets the member time stamp ***
     */
    public void setModTime() {

        if ( m_type != CONFIG_FILE ) {
            return;
        }

        // The timestamp and the check time are taken together, so the first recheck waits at least
        // c_minCheckInterval.
        PvcsFile file = new PvcsFile( m_configPath );

        m_file = file;
        m_modTime = file.lastModified();
        m_lastCheck = System.currentTimeMillis();
    }

    /**
     * Tests for equal attributes and also rechecks for file(s) timestamps
     * which have changed.  Returns true on "no differences" result.
     */
    public boolean matches( ConfigInfo configInfo ) {

        if (configInfo == null) {
            return false;
        }
        // Entries of different types never match.
        if (configInfo.m_type != m_type) {
            return false;
        }
        switch (m_type) {
        case CONFIG_FILE:
            if (!m_configPath.equals( configInfo.m_configPath)) {
                return false;
            }
            if (m_isMaster != configInfo.m_isMaster) {
                return false;
            }
            // A file that was never stamped with setModTime never matches.
            if (m_file == null) {
                return false;
            }
            //returns true if file timestamp has not changed
            return !timeStampChanged();

        case DIRECTIVE:
            if (configInfo.m_configItemType != m_configItemType) {
                return false;
            }
            if (configInfo.m_configItemValue != m_configItemValue) {
                if (configInfo.m_configItemValue == null || m_configItemValue == null) {
                    return false;
                }
                if (!m_configItemValue.equals( configInfo.m_configItemValue)) {
                    return false;
                }
            }
            return true;

        default:
            return false;
        }
    }

    /*
     * *** tells if the timestamp has changed since the file was last checked ***
     */
    public boolean timeStampChanged() {
        if ( m_type != CONFIG_FILE ) {
            return false;
        }

        long now = System.currentTimeMillis();

        // Throttle: within 1500 ms of the last check it reports no change without reading the
        // file, for example when last check was 10000 and now is 11000.
        if ( m_lastCheck + c_minCheckInterval > now ) {
            return false;
        }

        // The check time is moved forward before the file is read, so the next call within the
        // interval reports no change.
        m_lastCheck = now;

        // A file entry that was never stamped reports a change after the interval has passed.
        if ( m_file == null ) {
            return true;
        }

        return new PvcsFile( m_file.getPath() ).lastModified() != m_modTime;
    }

    /*
     * *** gets the reference to the last config file in an array ***
     */
    public static ConfigInfo getLastConfigFile( ConfigInfo[] array ) {
        int i;
        // Scans from the end, so with a file at index 0 and directives at 1 and 2 it returns
        // element 0; an empty array gives null.
        for ( i = array.length - 1; i >= 0; i-- ) {
            if ( array[i].m_type == CONFIG_FILE ) {
                break;
            }
        }
        if ( i < 0 ) {
            return null;
        }
        return array[i];
    }

    /**
     * The copy holds the path or directive only; m_file and the timestamps are not copied, so
     * setModTime must run again before matches can succeed.
     */
    public Object clone() {

        if ( m_type == CONFIG_FILE ) {
            return new ConfigInfo( m_configPath, m_isMaster );
        } else {
            return new ConfigInfo( m_configItemType, m_configItemValue );
        }
    }

    public int hashCode() {

        int result = 0;

        if ( m_type == CONFIG_FILE ) {
            if ( m_configPath == null ) {
                result = 0;
            } else {
                // Master and non-master entries with the same path hash one apart.
                result = m_configPath.hashCode() + (m_isMaster ? 0 : 1);
            }
        } else {
            result = m_configItemType;

            if ( m_configItemValue != null ) {

                // A string value hashes by its text, which keeps equal strings in equal buckets if
                // the value class's equals compares text.
                if ( m_configItemValue instanceof ConfigItemStringValue ) {
                    result +=
                        ((ConfigItemStringValue)m_configItemValue).getValue().hashCode();
                } else {
                    result += m_configItemValue.hashCode();
                }
            }
        }

        return result;
    }

    public boolean equals( Object obj ) {

        // determine if the object is even close to being the same

        if ( !(obj instanceof ConfigInfo) ) {
            return false;
        }

        ConfigInfo compareTo = (ConfigInfo)obj;

        // Unlike matches, the other object's m_type is not checked, and any type other than the
        // two known ones is equal to every ConfigInfo.
        switch ( m_type ) {
        case CONFIG_FILE:
            if ( !m_configPath.equals( compareTo.m_configPath ) ) {
                return false;
            }

            if ( m_isMaster != compareTo.m_isMaster ) {
                return false;
            }
            break;

        case DIRECTIVE:
            if ( compareTo.m_configItemType != m_configItemType ) {
                return false;
            }

            if ( compareTo.m_configItemValue != m_configItemValue ) {

                if ( compareTo.m_configItemValue == null ||
                     m_configItemValue == null ) {
                    return false;
                }

                if ( !m_configItemValue.equals( compareTo.m_configItemValue ) ) {
                    return false;
                }

            }
        }

        return true;
    }

    /**
     * Reports a portion of the status of this ConfigInfo.
     * It contains:
     *     -> The Type contained
     *     -> a division of the data following according to the type
     */
    public String toString() {
        String result = new String();

        result += "ConfigInfo(";

        switch ( m_type ) {
        case CONFIG_FILE: {
            result += "type = CONFIG_FILE, ";
            result += "configPath = \"" + m_configPath + "\", ";
            result += "isMaster = " + m_isMaster;

            break;
        }
        case DIRECTIVE: {

            result += "type = DIRECTIVE, ";

            String typeString = "?UNKNOWN?";

            // look up the name of the ConfigItemType constant matching the item type
            Field[] fields =
                (configItemTypeClass != null ? configItemTypeClass : (configItemTypeClass =
                                                                      loadClass("pvcs.vm.param.ConfigItemType"))).getFields();

            for ( int i = 0; i < fields.length; i++ ) {
                try {
                    Field field = fields[i];

                    int modifiers = field.getModifiers();
                    Class type = field.getType();

                    // Only public static final int fields are considered; the first field holding
                    // the value gives the name.
                    if ( Modifier.isPublic( modifiers ) &&
                         Modifier.isStatic( modifiers ) &&
                         Modifier.isFinal( modifiers ) &&
                         type.equals( Integer.TYPE ) &&
                         field.getInt( null ) == m_configItemType ) {
                        typeString = field.getName();
                        break;
                    }
                } catch ( IllegalAccessException e ) {
                }
            }

            result += "configItemType = " + typeString + ", ";
            result += "configItemValue = " + m_configItemValue;

            break;
        }
        default: {
            result += "type = !UNKNOWN!(" + m_type + ")";
        }
        }

        result += ")";

        return result;
    }

    /**
     * Used to load Classes
     */
    static Class loadClass( String className ) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );

        }
    }
}
