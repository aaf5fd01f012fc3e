/*
 * Declares the callbacks a listener implements to hear entity lifecycle, container-membership and
 * archive-filesystem events, each passed a PvcsTypeEvent.
 */
package pvcs.suite;

import java.io.IOException;
import java.util.EventListener;

import pvcs.exception.PvcsIoException;

public abstract interface PvcsTypeListener extends EventListener
{

//
// Lifecycle events
//
    public void        initEntity(
                            PvcsTypeEvent evt)
                            throws PvcsEntityCreationException;

    public void        postCreate(
                            PvcsTypeEvent evt);

    public void        postInit(
                            PvcsTypeEvent evt);


//
// Membership events (containers)
//
    public void        addedToContainer(
                            PvcsTypeEvent evt);

    public void        removedFromContainer(
                            PvcsTypeEvent evt);

    /**
     * Unlike addedToContainer, this callback may throw PvcsLockedByOtherException, so an
     * implementation can report a lock held by someone else.
     */
    public void        addingToContainer(
                            PvcsTypeEvent evt)
                            throws PvcsLockedByOtherException;

    /**
     * Declares the same lock exception as addingToContainer, which removedFromContainer does not.
     */
    public void        removingFromContainer(
                            PvcsTypeEvent evt)
                            throws PvcsLockedByOtherException;


//
// Archive filesystem events
//
    public void        creatingChildFrom(
                            PvcsTypeEvent evt)
                            throws PvcsIoException, IOException;

    /**
     * Declares PvcsEntityCreationException, whereas creatingChildFrom declares PvcsIoException and
     * IOException.
     */
    public void        preCreateChildFrom(
                            PvcsTypeEvent evt)
							throws PvcsEntityCreationException;

}
