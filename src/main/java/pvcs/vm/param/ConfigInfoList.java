package pvcs.vm.param;

import java.io.Serializable;

/**
 * ConfigInfoList keeps track of contents of config files and directives,
 * in addition to the files' timestamps, in order to compare the configuration
 * to what is cached in our command object.
 */
public class ConfigInfoList implements Serializable {

    /*
     * *** fields ***
     */

    /**
     * The stored copies of the configuration entries.
     */
    protected ConfigInfo[] m_configInfoList;
    /**
     * 0 means the hash has not been computed; a list whose hash sums to 0 is recomputed on each
     * call.
     */
    protected int m_hashKey;

    /**
     * Constructor gets an object cloned from the parameter and initializes.
     */
    public ConfigInfoList( ConfigInfo[] configInfoList ) {

        ConfigInfo[] storedList = new ConfigInfo[configInfoList.length];

        for ( int i = 0; i < configInfoList.length; i++ ) {
            // A null element in the input throws NullPointerException here.
            storedList[i] = (ConfigInfo)configInfoList[i].clone();
        }
        m_configInfoList = storedList;
        m_hashKey = 0;
    }

    /*
     * *** gets the m_configInfoList ***
     */
    public ConfigInfo[] getList() {
        return m_configInfoList;
    }

    /**
     * accesses the hashcode to be applied in comparisons.
     */
    public int getHashKey() {
        return m_hashKey;
    }

    /**
     * Determines whether any of the configuration file timestamps has changed.
     */
    public boolean timeStampChanged() {

        for ( int i = 0; i < m_configInfoList.length; i++ ) {
            // Stops at the first change found, so entries after it keep their old check times.
            if ( m_configInfoList[i].timeStampChanged() ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the configlist for the parameter, and returns true if found.
     */
    public boolean containsConfig( ConfigInfo argCompare ) {

        for ( int i = 0; i < m_configInfoList.length; i++ ) {
            if ( m_configInfoList[i].equals( argCompare ) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * returns the hashcode for this object.
     */
    public int hashCode() {

        int codePlus = getHashKey();

        if ( codePlus != 0 ) {
            return codePlus;
        }

        for ( int i = 0; i < m_configInfoList.length; i++ ) {
            codePlus = codePlus + m_configInfoList[i].hashCode();
        }
        // The cached hash is not cleared if the array returned by getList is edited afterwards.
        m_hashKey = codePlus;
        return codePlus;
    }

    /** checks if the compared Object has the same configlist as this */
    public boolean equals( Object obj ) {

        // determine if the object is even close to being the same

        if ( !( obj instanceof ConfigInfoList ) ) {
            return false;
        }

        ConfigInfoList compareTo = (ConfigInfoList)obj;

        // Order matters: the same entries in a different order are not equal.
        if ( m_configInfoList.length != compareTo.getList().length ) {
            return false;
        }

        for ( int i = 0; i < m_configInfoList.length; i++ ) {

            if ( !m_configInfoList[i].equals( compareTo.getList() [i] ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports a portion of the status of this ConfigInfo.
     * It consists of a list of strings in ConfigInfo.toString().
     */
    public String toString() {
        String result = new String();

        result += "ConfigInfoList[";

        for (int x = 0; x < m_configInfoList.length; x++) {
            result += m_configInfoList[x].toString();
        }
        result += "]";

        return result;
    }

} //end of class ConfigInfoList
