package pvcs.suite;

/**
 * Thrown from a preCreate entity callback to prevent the entity from being created
 */
public class PvcsSkipEntityException extends PvcsEntityCreationException {
}
