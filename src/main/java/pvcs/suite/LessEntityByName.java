package pvcs.suite;

/**
 * Binary predicate that is true when the first entity's name sorts strictly before the second's;
 * equal names give false.
 */
public final class LessEntityByName
	implements PvcsEntityBinaryPredicate
{
	public boolean execute(Object arg1, Object arg2)
	{
		return execute((PvcsEntity)arg1, (PvcsEntity)arg2);
	}
	
	public boolean execute(PvcsEntity arg1, PvcsEntity arg2)
	{
		// Names are compared through collation keys, so the order follows the collator instead of
		// raw character codes.
		return arg1.getNameCollationKey().compareTo(arg2.getNameCollationKey()) < 0;
	}	
}
