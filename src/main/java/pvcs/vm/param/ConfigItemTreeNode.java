package pvcs.vm.param;

/**
 * Tree nodes just act as containers.  So, there is
 * no data associated directly with a node.  All nodes will simply be
 * an instance of this class.
 */
public class ConfigItemTreeNode extends ConfigItemValue
	implements java.io.Serializable
{
	/**
	 * The constructor is package-private, so only this package can create tree nodes.
	 */
	ConfigItemTreeNode(ConfigItemValueFlags itemFlags)
	{
		super(itemFlags);
	}

	public String toString()
	{
		return("Tree Node");
	}	
}
