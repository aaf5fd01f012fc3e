package pvcs.cmd;

/**
 * Encapsulates a component version.
 *
 */
public abstract class PvcsVersion
{
    /**
     * Gets the name of the component.
     * @return the component name
     */
    abstract public String getComponentName();

    /**
     * Gets the version of the component.
     * @return the component version
     */ 
    abstract public String getComponentVersion();

    /**
     * Compare this version object to another.
     * @param obj The other version object
     * @throws ClassCastException Object is not a version object.
     * @return 0 if the component names are the same, <0 if this component
     * is less and >0 if this component is greater.
     */
    public int compareTo(Object obj)
	throws ClassCastException
    {
	// Only component names are compared, so two objects with the same name but different versions
	// compare as 0. Any argument that is not a PvcsVersion throws ClassCastException at this cast.
	PvcsVersion version = (PvcsVersion)obj;
	return getComponentName().compareTo(version.getComponentName());
    }
}
