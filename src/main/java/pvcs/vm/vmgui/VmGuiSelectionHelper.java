package pvcs.vm.vmgui;

import java.awt.Checkbox;
import java.util.Enumeration;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.i18n.I18n;
import pvcs.suite.BaseEntity;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.gui.PvcsApp;
import pvcs.vm.VmTypeManager;

/**
 * The term selection set here refers to the set of items selected on which an operation
 * should be run.
 */
public class VmGuiSelectionHelper
{

    /**
     * Given a selection set determines if that selection supports the recursive
     * included files.
     * 
     * @return true if at least one object supports recursion; false otherwise
     */
    static boolean supportsRecursion(PvcsSelectionSet selectionSet)
    {
        // Each selection is cast to PvcsEntity, so a non-entity element throws ClassCastException;
        // null entries are skipped.
        Enumeration enm = selectionSet.getSelections();
        while (enm.hasMoreElements())
        {
            PvcsEntity entity = (PvcsEntity)enm.nextElement();
            if (entity != null)
            {
                // Recursion is offered only for a project database or a project; folders and
                // versioned items do not qualify.
                if (entity.isA(VmTypeManager.VM_ROOT_ATTRID)
                    || entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
                {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Given a selection set determines if that selection supports the recursive
     * included files.
     * 
     * @param Chkbox
     *            the recursion checkbox; relabelled and checked for a project
     *            in a 5.3 project database
     * @return true if at least one object supports recursion; false otherwise
     */
    static boolean supportsRecursion(PvcsSelectionSet selectionSet,
        Checkbox Chkbox)
    {
        Enumeration enm = selectionSet.getSelections();
        while (enm.hasMoreElements())
        {
            PvcsEntity entity = (PvcsEntity)enm.nextElement();
            if (entity != null)
            {
                if (entity.isA(VmTypeManager.VM_ROOT_ATTRID)
                    || entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
                {
                    // Only a project, not a project database, has its checkbox relabelled.
                    if (!entity.isA(VmTypeManager.VM_ROOT_ATTRID))
                    {
                        // In a 5.3 database the recursion checkbox means subfolders rather than
                        // files in the project, so its label changes and it starts checked.
                        if (PvcsApp.isIn53Root(entity))
                        {
                            Chkbox
                                .setLabel(I18n
                                    .getStr(VmGuiSelectionHelper.class,
                                        "RECURSIVE_WITH_FOLDERS",
                                        "Include files in subfolders instead of files in project"));
                            Chkbox.setState(true);
                        }
                    }
                    // The method returns at the first matching entity, so only that one decides
                    // whether the checkbox is relabelled.
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Gets whether a selection set may cover multiple items: either more than
     * one selection, or a project database, project or folder is selected.
     * 
     * @return true if multiple items may be affected; false otherwise
     */
    static boolean supportsMultiple(PvcsSelectionSet selectionSet)
    {
        // Any set with two or more entries counts as multiple without looking at the types.
        if (selectionSet.getSize() > 1)
        {
            return true;
        }

        Enumeration enm = selectionSet.getSelections();
        while (enm.hasMoreElements())
        {
            PvcsEntity entity = (PvcsEntity)enm.nextElement();
            if (entity != null)
            {
                // A single container may hold many items, so it counts as multiple even when it is
                // the only selection.
                if (entity.isA(VmTypeManager.VM_ROOT_ATTRID)
                    || entity.isA(VmTypeManager.VM_PROJECT_ATTRID)
                    || entity.isA(VmTypeManager.VM_FOLDER_ATTRID))
                {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Gets whether a selection contains a versioned item.
     * 
     * @param selectionSet
     *            The selection Set
     * @return <code>true</code> versioned items were contained, otherwise
     *         <code>false</code> was returned
     */
    static boolean hasVersionedItem(PvcsSelectionSet selectionSet)
    {
        Enumeration enm = selectionSet.getSelections();
        while (enm.hasMoreElements())
        {
            PvcsEntity entity = (PvcsEntity)enm.nextElement();
            if (entity != null)
            {
                if (entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets whether a selection has only one selection and that selection is a
     * versioned item.
     * 
     * @param selectionSet
     *            The selection Set
     * @return <code>true</code> versioned item is the only thing selected,
     *         otherwise <code>false</code> was returned
     */
    static boolean hasOnlyOneVersionedItem(PvcsSelectionSet selectionSet)
    {
        Enumeration enm = selectionSet.getSelections();
        // An empty set returns false.
        if (!enm.hasMoreElements())
        {
            return false;
        }

        boolean isVersionedItem = false;
        // A null first entry leaves isVersionedItem false, so the result is false.
        PvcsEntity entity = (PvcsEntity)enm.nextElement();
        if (entity != null)
        {
            isVersionedItem = entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID);
        }

        // True only when there is exactly one entry; a second entry of any kind gives false.
        return (isVersionedItem && !enm.hasMoreElements());
    }

    /**
     * Gets whether a selection has a folder or project object contained in the
     * selection.
     * 
     * @return true if at least one project or folder is selected; false
     *         otherwise
     */
    static boolean hasProjectOrFolder(PvcsSelectionSet selectionSet)
    {
        Enumeration enm = selectionSet.getSelections();
        while (enm.hasMoreElements())
        {
            PvcsEntity entity = (PvcsEntity)enm.nextElement();
            if (entity != null)
            {
                if (entity.isA(VmTypeManager.VM_PROJECT_ATTRID)
                    || entity.isA(VmTypeManager.VM_FOLDER_ATTRID))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets whether the first selection is a Project Database.
     * 
     * @return true if the first selection is a project database; false
     *         otherwise
     */
    static boolean hasProjectDb(PvcsSelectionSet selectionSet)
    {
        boolean rv = false;
        Enumeration enm = selectionSet.getSelections();
        if (enm.hasMoreElements())
        {
            PvcsEntity entity = (PvcsEntity)enm.nextElement();
            if (entity != null && entity.isA(VmTypeManager.VM_ROOT_ATTRID))
            {
                rv = true;
            }
        }
        return rv;
    }

    /**
     * Gets whether the first selection lies in a 5.3 Project Database.
     * 
     * @return true if the first selection is in a 5.3 project database; false
     *         otherwise
     */
    static boolean has53ProjectDb(PvcsSelectionSet selectionSet)
    {
        boolean rv = false;
        Enumeration enm = selectionSet.getSelections();
        if (enm.hasMoreElements())
        {
            // The first element is passed to isIn53Root even when it is null; how that call
            // handles null is not checked here.
            rv = PvcsApp.isIn53Root((PvcsEntity)enm.nextElement());
        }
        return rv;
    }

    /**
     * Gets whether the first selection is a Folder.
     * 
     * @return true if the first selection is a folder; false otherwise
     */
    static boolean has53Folder(PvcsSelectionSet selectionSet)
    {
        boolean rv = false;
        Enumeration enm = selectionSet.getSelections();
        if (enm.hasMoreElements())
        {
            // Despite the name, the database version is not checked; any folder as the first
            // selection returns true.
            PvcsEntity entity = (PvcsEntity)enm.nextElement();
            if (entity != null)
            {
                if (entity.isA(VmTypeManager.VM_FOLDER_ATTRID))
                {
                    rv = true;
                }
            }
        }
        return rv;
    }

    /**
     * Generic ability to get the workpath associated with a selection set
     * Attempts to get something useful out of the set
     * 
     * @return The work path of the selection set if available. If not available
     *         <code>null</code> is returned
     */
    static String getWorkPath(PvcsSelectionSet selectionSet)
    {
        String rv = null;

        // get first item
        Enumeration enm = selectionSet.getSelections();
        if (enm.hasMoreElements())
        {
            PvcsEntity entity = (PvcsEntity)enm.nextElement();
            // A single selection reports its own work path; a multiple selection reports the
            // parent of its first entry.
            if (selectionSet.getSize() == 1)
            {
                // a single vi?
                if (entity != null && entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
                {
                    // A versioned item takes its path from the versioned-item object and not from
                    // the computed attribute.
                    rv = VmTypeManager.getVmVersionedItem(entity).getWorkPath().getPath();
                }
                else
                {
                    // computed workpath of the entity
                    rv = (String)entity.getPvcsAttributeHelper()
                        .computeAttribute(WorkPathAttribute.WORKPATHID);
                }
            }
            //
            // multiple selections
            //
            else
            {
                // use parent of first object
                PvcsEntity parent = entity.getParent();
                // An entity with no parent, such as a top-level root, leaves the result null.
                if (parent != null)
                {
                    rv = (String)parent.getPvcsAttributeHelper()
                        .computeAttribute(WorkPathAttribute.WORKPATHID);
                }
            }
        }
        return rv;
    }

    /**
     * Given a title which represents a generic name (i.e. &quot;Label&quot;),
     * formats and returns the correct name for the dialog title based on the
     * current selection set.
     * 
     * 
     * @param selectionSet
     *            The current selection set
     * @param singularTitle
     *            The singular title of the dialog
     * @return The proper dialog title based on the current selection set
     */
    static String getDialogTitle(PvcsSelectionSet selectionSet,
        String singularTitle)
    {
        // An empty set returns the plain title, since there is no name to add to it.
        if (selectionSet.getSize() == 0)
        {
            return singularTitle;
        }

        // The first entry is dereferenced before any null check, so a null first selection throws
        // here even though later branches test for null.
        PvcsEntity entity = (PvcsEntity)selectionSet.getSelections()
            .nextElement();
        String selName = entity.getName();

        // {0} is the title and {1} is the first name; for example "Label" with first name "src" in
        // a multiple project set gives "Label Projects - src ...".
        Object[] params = { singularTitle, selName };
        String resource = VmGuiSelectionHelper.class.getName();
        String title;

        // multiple
        if (selectionSet.getSize() > 1)
        {
            // With several selections only the type of the first entry picks the plural wording.
            if (entity != null
                && entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
            {
                title = I18n.getStr(resource,
                    "MULTIPLE_PROJECTS_DIALOG_TITLE_F",
                    "{0} Projects - {1} ...", params);
            }
            else if (entity != null
                && entity.isA(VmTypeManager.VM_FOLDER_ATTRID))
            {
                title = I18n.getStr(resource,
                    "MULTIPLE_FOLDERS_DIALOG_TITLE_F",
                    "{0} Folders - {1} ...", params);
            }
            else
            {
                title = I18n.getStr(resource,
                    "MULTIPLE_FILES_DIALOG_TITLE_F",
                    "{0} Files - {1} ...", params);
            }
        }
        else if (entity != null
            && entity.isA(VmTypeManager.VM_ROOT_ATTRID))
        {
            title = I18n.getStr(resource,
                "PROJECT_DATABASE_DIALOG_TITLE_F",
                "{0} Project Database - {1}", params);
        }
        else if (entity != null
            && entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
        {
            title = I18n.getStr(resource,
                "PROJECT_DIALOG_TITLE_F", "{0} Project - {1}",
                params);
        }
        else if (entity != null
            && entity.isA(VmTypeManager.VM_FOLDER_ATTRID))
        {
            title = I18n.getStr(resource, "FOLDER_DIALOG_TITLE_F",
                "{0} Folder - {1}", params);
        }
        else
        {
            title = I18n.getStr(resource, "FILE_DIALOG_TITLE_F",
                "{0} File - {1}", params);
        }

        return title;
    }

    /**
     * Given a selection set, tries to pick out a base entity name If no single
     * root can be found (e.g. no common root) null can be returned.
     * 
     * @param selectionSet
     *            The current selection set
     * 
     * @param isGetOrTag
     *            whether a single selected project database or project yields
     *            its own name
     * @return The base entity name, or <code>null</code>
     */
    static String getBaseEntityName(PvcsSelectionSet selectionSet,
        boolean isGetOrTag)
    {
        // initialize the base name
        String baseName = null;

        // get the first entity from the selection set
        PvcsEntity first = (PvcsEntity)selectionSet.getFirst();

        // now try to set the base name
        if (first != null)
        {
            // With a single selection a name is returned only when isGetOrTag is set and the item
            // is a project database or a project; otherwise the result is null.
            if (selectionSet.getSize() == 1)
            {
                // one item...
                if (isGetOrTag
                    && (first.isA(VmTypeManager.VM_ROOT_ATTRID)
                    || first
                        .isA(VmTypeManager.VM_PROJECT_ATTRID)))
                {
                    baseName = first.toString();
                }
            }
            else
            {
                // For several containers the parent of the first one is used, on the assumption
                // that the others share that parent.
                if (first.isA(VmTypeManager.VM_ROOT_ATTRID)
                    || first.isA(VmTypeManager.VM_FOLDER_ATTRID)
                    || first
                        .isA(VmTypeManager.VM_PROJECT_ATTRID))
                {
                    // multiple "contained" items: use the parent of the first
                    PvcsContainer parent = first
                        .getParent();
                    if (parent != null)
                    {
                        baseName = parent.toString();
                    }
                }
                else
                {
                    // Versioned items use their common parent; a mixed set whose first entry is
                    // none of these types returns null.
                    if (first
                        .isA(VmTypeManager.VERSIONEDITEM_ATTRID))
                    {
                        // for versioned items use their common parent
                        PvcsEntity commonParent = BaseEntity.findCommonParent(selectionSet
                            .getSelections());
                        if (commonParent != null)
                        {
                            baseName = commonParent.toString();
                        }
                    }
                }
            }

        }
        return baseName;
    }

}
