package pvcs.suite;

/** *****************************************************************************
 * A class implementing this method allows retrieval of indexed entities.
 *
 */
public interface PvcsIndexedEntities
{
    /**
     * Presumably pos runs from 0 to size() - 1; behavior outside that range is left to
     * implementers.
     */
    public PvcsEntity entityAt( int pos );
    public int size();
}
