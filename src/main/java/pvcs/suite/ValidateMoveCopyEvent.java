/*
 * Validation event for an entity that also carries the source and destination of a copy or move,
 * so listeners can set the answer with both ends in view. The shorter constructor starts the
 * answer at false and delegates to the full one.
 */
package pvcs.suite;

public class ValidateMoveCopyEvent extends EntityValidateEvent
{
    private Object m_copyMoveSource = null;
    private Object m_copyMoveDest = null;

    /**
     * Creates a ValidateMoveCopyEvent with answer set to false.
     */
    public ValidateMoveCopyEvent(
        Object source, PvcsEntity entity, int permission,
        Object copyMoveSource,Object copyMoveDest)
    {
        this(source, entity, permission, false,copyMoveSource,copyMoveDest);
    }
    /**
     * Constructor: creates a ValidateMoveCopyEvent event.
     */
    public ValidateMoveCopyEvent(
        Object source, PvcsEntity entity, int permission, boolean answer,
        Object copyMoveSource,Object copyMoveDest)
    {
        super(source, entity, permission, answer);
        m_copyMoveSource = copyMoveSource;
        m_copyMoveDest = copyMoveDest;

    }
    public Object getCopyMoveSource()
    {
    	return(m_copyMoveSource);
    }
    public Object getCopyMoveDest()
    {
    	return(m_copyMoveDest);
    }

}
