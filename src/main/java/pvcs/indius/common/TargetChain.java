package pvcs.indius.common;

// Supplies the next object to search when a target method is not found.
// When no further target is given, the search continues up the parent hierarchy.
public interface TargetChain	{
	public Object nextTarget();
}
