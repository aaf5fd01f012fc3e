/*
 * Copies the entities in a selection into a destination container, and descends into any copied
 * entity whose type copies its children. The public copy wraps the work in begin/end command
 * notifications and hands off to the protected copy. The protected copy creates each child inside
 * the destination's transaction, reports progress through result events, and logs each new entity
 * with a project log event. One Int counter is shared through all of this. After the transaction
 * ends, the saved source/new container pairs go to copyChildren, which feeds their children back
 * into the protected copy. Argument parsing maps a z flag to recursive mode.
 */
package pvcs.suite;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.event.ProjectLogEvent;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.system.PvcsSystem;
import pvcs.util.Int;
import pvcs.vm.VmTypeManager;

/**
 * CopyCmd is the base class for object/project copying/importing commands
*/
public class CopyCmd extends SuiteCmd
{
    /**
     * Filled by loadClass the first time a message constant below needs it. Static initializers
     * run in text order, so CMD_NAME sets it and the next two reuse it.
     */
    static Class copyCmdClass;

    public static final String CMD_NAME     =
        I18n.getStr( copyCmdClass == null ? (copyCmdClass = loadClass("pvcs.suite.CopyCmd")) :
        copyCmdClass, "COPY_CMD_NAME", "copy");


    public static final String CMD_SUMMARY  =
        I18n.getStr( copyCmdClass == null ? (copyCmdClass = loadClass("pvcs.suite.CopyCmd")) :
        copyCmdClass, "COPY_CMD_SUMMARY",
        "Copy - Copies a group of items to the specified project");

    public static final String CMD_SYNTAX   =
        I18n.getStr( copyCmdClass == null ? (copyCmdClass = loadClass("pvcs.suite.CopyCmd")) :
        copyCmdClass, "COPY_CMD_SYNTAX",
        "Syntax: copy [<options>] <Source Entity(s)>... <Destination Project>");


    //========================================================================
    // object specific flags
    //========================================================================
    public static final int RECURSIVE = 2001;

    /**
     * Progress tag sent for each newly created entity. It is looked up by this class's name
     * instead of through copyCmdClass.
     */
    public static final String c_PreprocessingText =
        I18n.getStr(CopyCmd.class.getName(),
                    "PREPARE_COPY_PROGRESS",
                    "Preparing to copy...");

    //========================================================================
    // 'structor methods
    //========================================================================


    public CopyCmd()
    {
        // Only this constructor registers the z flag, mapped to RECURSIVE, which processArg turns
        // into options.setRecursive(true).
        super(CMD_NAME, CMD_SUMMARY,  CMD_SYNTAX);

        // add flag definitions for the command
        addFlag( new CmdArgType("z",  CmdArgType.ARG_NONE, RECURSIVE) );
    }

    /**
     * Registers no z flag, so a subclass built this way reaches the RECURSIVE case in processArg
     * only if it adds that flag itself.
     */
    public CopyCmd(String name, String summary, String syntax)
    {
        super(name, summary, syntax);
    }

    //========================================================================
    // static methods
    //========================================================================


    public static CopyCmd getCmd(PvcsCmdSet cmdSet)
    {
        // Uses the default constructor, so the returned command accepts the z flag.
        CopyCmd cmd = new CopyCmd();
         // set our host command set.
        cmd.init( cmdSet );
         // return the instantiated command
        return cmd;
    }

    //========================================================================
    // methods
    //========================================================================

    public void copy( CopyCmdOptions options, PvcsSelectionSet selectionSet )
                        throws PvcsIoException, IOException, PvcsTypeNotFoundException,
                              PvcsIdCreationException, PvcsLockedByOtherException,
                              PvcsBadChildTypeException, PvcsNonUniqueNameException,
                              PvcsEntityCreationException
    {
        // The destination comes from the options, not from the selection. A null destination is
        // rejected before beginCommand, so no begin/end pair is fired for it.
        PvcsContainer destination = options.getDestination();

        if (destination == null)
        {
            throw new IllegalArgumentException();
        }

        // The finally block below pairs this with endCommand even when the copy throws.
        PvcsCmdEvent e =
            getCmdSet().beginCommand(CMD_NAME, selectionSet);
        try
        {
            // The counter starts at 1, so with three selections the events report current 1, 2 and
            // 3 against a total of 3. Nested copies keep advancing this same counter but pass
            // their own totals.
            copy( options, selectionSet.getSelections(), destination, new Int(1), selectionSet.getSize() );
        }
        finally
        {
            getCmdSet().endCommand(e);
        }
    }

    /**
     * Copies one enumeration of entities into one destination, then handles the children of every
     * created container. An empty enumeration returns before any transaction is opened.
     */
    protected void copy( CopyCmdOptions options, Enumeration selections, PvcsContainer destination,
                         Int numObjectsCopied, int numObjects )
                           throws PvcsIoException, IOException, PvcsTypeNotFoundException,
                                  PvcsIdCreationException, PvcsLockedByOtherException,
                                  PvcsBadChildTypeException, PvcsNonUniqueNameException,
                                  PvcsEntityCreationException
    {
        if (!selections.hasMoreElements())
        {
            return;
        }

        options.getRecursive();

        // create storage space for our copied entities
        Vector copiedEntities = new Vector();
        Vector newEntities    = new Vector();

        //    BEGIN a pvcs transaction
        PvcsTransactionIo transactionIo = destination.getTransaction();


        // Read before beginTransaction. After the loop, changes are saved when no transaction was
        // already open, or when at least one container was copied. If an outer transaction is open
        // and no container was copied, the save is left to that outer owner.
        boolean wasInTransaction = transactionIo.inTransaction();

        /** BEGIN TRANSACTION */
        transactionIo.beginTransaction();

        try
        {
            // can I create the entity from the existing entity
            while (selections.hasMoreElements())
            {
                // Every element must be an entity, or this cast throws.
                PvcsEntity ce = (PvcsEntity)selections.nextElement();

                // If createChildFrom returns null, the item gets no event, no count and no child
                // handling.
                PvcsEntity ne = null;

                // anticipate name collisions on create.
                try
                {
                    // create the child
                    ne = createChildFrom(ce, destination, options);
                }
                catch( PvcsNonUniqueNameException e)
                {
                    // A name collision is reported with the exception as the tag and counted as
                    // processed. The item is skipped, so its children are never visited.
                    fireCopyEvent(ce, e, numObjectsCopied.intValue(), numObjects);
                    // processed item - eat exception and continue.
                    numObjectsCopied.increment();
                    continue;
                }
                catch(PvcsCannotOverwriteException e)
                {
                    // Handled just like a name collision: reported, counted and skipped.
                    fireCopyEvent(ce, e, numObjectsCopied.intValue(), numObjects);
                    // processed item - eat exception and continue.
                    numObjectsCopied.increment();
                    continue;
                }

                // if we created new
                if ( ne != null )
                {
                    // The event carries the count before the increment. With the counter at 2, the
                    // event reports 2 and the next item sees 3.
                    fireCopyEvent(ce, c_PreprocessingText, numObjectsCopied.intValue(), numObjects);
                    // preprocess step counts as progress.
                    numObjectsCopied.increment();

                    // save for 'copyChildren'
                    if (ne.getType().copyChildren())
                    {
                        // Pairs are added to the two vectors together, so the same index in each
                        // holds one source/new pair. The loop after the transaction relies on
                        // this.
                        copiedEntities.addElement(ce);
                        newEntities.addElement(ne);
                    }

                    // fire 'item created' event
                    try
                    {
                        // The project check comes first. The value stays -1 when the entity is
                        // neither a project nor a versioned item.
                        int newEntityType = -1;

                        // The log event takes a collection, so the single new entity is wrapped in
                        // a one-element vector.
                        Vector entities = new Vector(1);

                        entities.add(ne);

                        if (ne.isA(VmTypeManager.VM_PROJECT_ATTRID))
                        {
                            newEntityType = 1012;
                        }
                        else
                        if (ne.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
                        {
                            newEntityType = 1011;
                        }

                        // The event is raised against the new entity's parent, with the new entity
                        // as its only member.
                        ProjectLogEvent projectLogEvent =
                            new ProjectLogEvent(ne.getParent(), entities,
                                                newEntityType, null);

                         PvcsSystem.getSystem().fireEvent( projectLogEvent, false );
                    }
                    catch(PvcsLockedByOtherException e)
                    {
                        // Rethrown unchecked, so the loop stops and the save is skipped. The
                        // finally block still ends the transaction.
                        throw new PvcsRuntimeException(e.toString());
                    }
                    catch(Exception e1)
                    {
                        // Any other failure is shown as a warning with its stack, then rethrown
                        // unchecked, which aborts the remaining items the same way.
                        MsgProcessor.getMsgProcessor().showWithStack(e1, MsgProcessor.WARNING);
                        throw new PvcsRuntimeException(e1.toString());
                    }
                } // end if new (did not already exist and we were able to create it)
            } // end while we have more entities

            /** COMMIT TRANSACTION */
            if (!wasInTransaction || copiedEntities.isEmpty() == false)
                transactionIo.saveChanges();
        }
        finally
        {
            /** END TRANSACTION */
            transactionIo.endTransaction();
        }

        // we always carry the same number of each.
        Enumeration copiedEnum = copiedEntities.elements();
        Enumeration newEnum    = newEntities.elements();

        // Runs after the transaction has ended, so each nested copy opens and ends its own
        // transaction on the new container.
        while ( copiedEnum.hasMoreElements() )
        {
            PvcsEntity ce = (PvcsEntity)copiedEnum.nextElement();
            // Advances in step with copiedEnum, which is safe only because both vectors hold the
            // same number of elements.
            PvcsEntity ne = (PvcsEntity)newEnum.nextElement();

            // Only entities whose type copies its children were stored, and both sides are used as
            // containers.
            PvcsContainer cc = ce.getPvcsContainer();
            PvcsContainer nc = ne.getPvcsContainer();

            // only 'containers' were added to our array
            copyChildren(options, cc, nc, numObjectsCopied);

            // Called for both the destination and the source, after the children of this pair have
            // been processed.
            nc.invalidateChildren();
            cc.invalidateChildren();

        }
    }


    /**
     * The options come from getNewCmdArgs, which is why this cast holds. Any exception is handed
     * to wrapCmdSpecificException, including the IllegalArgumentException for a null destination
     * and the unchecked rethrows from the loop.
     */
    public Object invoke(CmdArgs cmdArgs)
        throws PvcsWrappedException, PvcsCmdArgRequiredException
    {
        try
        {
            CopyCmdOptions copyArgs = (CopyCmdOptions)cmdArgs.getOptions();

            copy(copyArgs, cmdArgs.getSelection());
            return null;
        }
        catch(Exception e)
        {
            // let the base class take a stab at the analyzing this mutant exception.
            wrapCmdSpecificException(e);

            // Reached only when wrapCmdSpecificException returns instead of throwing.
            return null;
        }
    }

    /**
     * Here info is the source entity, and tag is either the exception that skipped it or the
     * progress text. A PvcsListenerException from a listener is caught and dropped, so the copy
     * goes on.
     */
    protected void fireCopyEvent(Object info,
                                 Object tag,
                                 int    current,
                                 int    total)
    {
        PvcsCmdResultEvent event =
            new PvcsCmdResultEvent(info, tag, current, total, true);

        try
        {
            PvcsCmdSet.fireCmdResultEvent(event);
        }
        catch(PvcsListenerException e)
        {
            // TODO is this desirable?
        }
    }


    /**
     * CreateChildFrom - calls createChildFrom on the destination container
     * @param ce      - the entity
     * @return PvcsEntity - the copied entity
     */
    protected PvcsEntity createChildFrom(PvcsEntity ce, PvcsContainer destination, CopyCmdOptions options)
                            throws PvcsTypeNotFoundException, PvcsIdCreationException,
                                   PvcsLockedByOtherException, PvcsBadChildTypeException,
                                   PvcsNonUniqueNameException, PvcsEntityCreationException
    {
        // A hook that subclasses can override to change how a child is made. Exceptions propagate
        // to copy, which handles name collisions and overwrite refusals per item.
        return destination.createChildFrom(ce, options);
    }

    /**
     * copyChildren - copies the children of the source container into the destination container.
     * @param options          - the copy options
     * @param source           - the source container
     * @param destination      - the destination container
     * @param numObjectsCopied - an accumulating counter
     */
    protected void copyChildren( CopyCmdOptions options, PvcsContainer source, PvcsContainer destination,
                                 Int numObjectsCopied )
                           throws PvcsIoException, IOException, PvcsTypeNotFoundException,
                                  PvcsIdCreationException, PvcsLockedByOtherException,
                                  PvcsBadChildTypeException, PvcsNonUniqueNameException,
                                  PvcsEntityCreationException
    {
        // The children are fetched once. When recursive, all of them are passed with their full
        // count.
        PvcsEntityArray kids   = source.getChildren();
        Enumeration     entities = kids.elements();
        int             size     = kids.size();

        // if we are not recursing, only give the enumeration of
        // non-'copyChildren' types.
        if ( !options.getRecursive() )
        {
            // filter any type that copies its children
            Vector kidVector = new Vector( kids.size() );

            // When not recursive, children whose type copies its own children are left out. For
            // three children where one is such a type, two are passed and size becomes 2. A
            // selected container's direct children are still copied either way.
            for(Enumeration e = kids.elements(); e.hasMoreElements(); )
            {
                PvcsEntity ce = (PvcsEntity)e.nextElement();

                if (!ce.getType().copyChildren())
                {
                    kidVector.addElement(ce);
                }
            }

            entities = kidVector.elements();
            size     = kidVector.size();
        }

        // Recurses with the new container as the destination, keeping the shared counter but using
        // this level's size as the total.
        copy(options, entities, destination, numObjectsCopied, size);
    }

    protected CmdArgs getNewCmdArgs()
    {
        // Extends the base arguments with fresh options. Both invoke and processArg cast the
        // options to CopyCmdOptions.
        CmdArgs newArgs = super.getNewCmdArgs();

        CopyCmdOptions options = new CopyCmdOptions();

        newArgs.setOptions(options);

        return newArgs;
    }

    /**
     * This handles the command specific args. All
     * non-object specific args are handled by the base class' processArg.
     * @param flag      - the argument type
     * @param workfile  - the argument value
     * @param cmdState  - the command context
     * @return boolean  - true if the argument was processed
     */
    protected boolean processArg(CmdArgType flag, String workfile, CmdContext cmdState)
        throws PvcsInstantiationException,
               PvcsCmdBadArgException,
               PvcsCmdCancelledException,
               PvcsCmdCantReadArgFile,
               PvcsWrappedException
    {
        // The base class handles its own flags first, and only flags it declines reach the switch.
        if (super.processArg(flag, workfile, cmdState))
        {
            return true;
        }
        // This cast depends on getNewCmdArgs having installed CopyCmdOptions.
        CopyCmdOptions options = (CopyCmdOptions)((SuiteCmdArgs)cmdState.m_cmdArgs).getOptions();

        switch (flag.getArgCode())
        {
            case RECURSIVE:
            {
                options.setRecursive(true);
                return true;
            }
        }
        // Any code other than RECURSIVE is reported as not processed.
        return false;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so this can be called from
     * static field initializers.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
