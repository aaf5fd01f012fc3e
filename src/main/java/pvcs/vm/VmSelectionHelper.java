package pvcs.vm;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.WorkPathAttribute;

/**
 * A helper class that supports consistent application of attributes and operations
 * to PvcsSelectionSets.
 */
public class VmSelectionHelper
{
    // Cached class object used for resource lookups
    static Class cachedClass;

    /**
     * Returns true if one of the selected nodes is a project database or a project.
     */
    public static boolean supportsRecursion(PvcsSelectionSet selectionSet)
    {
        for (Enumeration itr = selectionSet.getSelections(); itr.hasMoreElements();)
        {
            // Null entries in the selection are skipped rather than treated as a mismatch; an
            // empty selection returns false.
            PvcsEntity selElem = (PvcsEntity)itr.nextElement();
            if (selElem != null)
            {
                if (selElem.isA(VmTypeManager.VM_ROOT_ATTRID) || selElem.isA(VmTypeManager.VM_PROJECT_ATTRID))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true if one of the selected nodes is a project database or a project, and appends
     * a description of what the recursion includes to the buffer.
     */
    public static boolean supportsRecursion(PvcsSelectionSet selectionSet, StringBuffer disabledReason)
    {
        boolean recurseSupported = false;
        for (Enumeration itr = selectionSet.getSelections(); itr.hasMoreElements();)
        {
            PvcsEntity selElem = (PvcsEntity)itr.nextElement();
            if (selElem != null)
            {
                if (selElem.isA(VmTypeManager.VM_ROOT_ATTRID) || selElem.isA(VmTypeManager.VM_PROJECT_ATTRID))
                {
                    recurseSupported = true;
                    if (!selElem.isA(VmTypeManager.VM_ROOT_ATTRID))
                    {
                        if (isIn53Root(selElem))
                        {
                            // Appended once for every non-root project found in a file53
                            // repository, so several such projects append the text more than once.
                            disabledReason.append(I18n.getStr(cachedClass == null ? (cachedClass = loadClass("pvcs.vm.VmSelectionHelper")) : cachedClass, "RECURSIVE_WITH_FOLDERS","Include files in folders"));
                        }
                    }
                }
            }
        }
        if (recurseSupported)
        {
            // The subproject wording is used only when no folder wording was appended, so a mix of
            // root and 5.3 projects keeps the folder text.
            if (disabledReason.length()==0)
            {
                disabledReason.append(I18n.getStr(cachedClass == null ? (cachedClass = loadClass("pvcs.vm.VmSelectionHelper")) : cachedClass, "RECURSIVE_WITH_PROJECTS","Include files in subprojects"));
            }
        }
        return recurseSupported;
    }

    /**
     * Returns true if more than one node is selected or if one of the selected nodes is a
     * project database, project or folder.
     */
    public static boolean supportsMultiple(PvcsSelectionSet selectionSet)
    {
        // Any multi-element selection qualifies regardless of element types, even if some entries
        // are null.
        if (selectionSet.getSize() > 1)
        {
            return true;
        }
        for (Enumeration itr = selectionSet.getSelections(); itr.hasMoreElements();)
        {
            PvcsEntity selElem = (PvcsEntity)itr.nextElement();
            if (selElem != null)
            {
                if (selElem.isA(VmTypeManager.VM_ROOT_ATTRID) || selElem.isA(VmTypeManager.VM_PROJECT_ATTRID)
                    || selElem.isA(VmTypeManager.VM_FOLDER_ATTRID))
                {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns true if one of the nodes selected is a versioned item.
     */
    public static boolean hasVersionedItem(PvcsSelectionSet selectionSet)
    {
        for (Enumeration itr = selectionSet.getSelections(); itr.hasMoreElements();)
        {
            PvcsEntity selElem = (PvcsEntity)itr.nextElement();
            if (selElem != null)
            {
                if (selElem.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true if only one node is selected and that nodes is a versioned item.
     */
    public static boolean hasOnlyOneVersionedItem(PvcsSelectionSet selectionSet)
    {
        Enumeration itr = selectionSet.getSelections();
        if (!itr.hasMoreElements())
        {
            return false;
        }
        PvcsEntity selElem = (PvcsEntity)itr.nextElement();
        if (!(selElem != null && selElem.isA(VmTypeManager.VERSIONEDITEM_ATTRID)))
        {
            return false;
        }
        // True only when exactly one element exists; a second element of any kind, including null,
        // gives false.
        return !itr.hasMoreElements();   //make sure there is only one item
    }

    /**
     * Returns true if one of the nodes selected is a project or folder
     */
    public static boolean hasProjectOrFolder(PvcsSelectionSet selectionSet)
    {
        for (Enumeration itr = selectionSet.getSelections(); itr.hasMoreElements();)
        {
            PvcsEntity selElem = (PvcsEntity)itr.nextElement();
            if (selElem != null)
            {
                if (selElem.isA(VmTypeManager.VM_PROJECT_ATTRID) || selElem.isA(VmTypeManager.VM_FOLDER_ATTRID))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks only at the first selection element; later elements are never examined.
     */
    public static boolean hasProjectDb(PvcsSelectionSet selectionSet)
    {
        Enumeration itr = selectionSet.getSelections();
        if (!itr.hasMoreElements())
        {
            return false;
        }
        PvcsEntity selElem = (PvcsEntity)itr.nextElement();
        return selElem != null && selElem.isA(VmTypeManager.VM_ROOT_ATTRID);

    }

    public static boolean has53ProjectDb(PvcsSelectionSet selectionSet)
    {
        Enumeration itr = selectionSet.getSelections();
        if (!itr.hasMoreElements())
        {
            return false;
        }
        PvcsEntity selElem = (PvcsEntity)itr.nextElement();
        // Delegates the null check to isIn53Root, so a null first element gives false.
        return isIn53Root(selElem);
    }

    /**
     * Only the first element is tested, and the test is the folder type alone, not the repository
     * kind.
     */
    public static boolean has53Folder(PvcsSelectionSet selectionSet)
    {
        Enumeration itr = selectionSet.getSelections();
        if (!itr.hasMoreElements())
        {
            return false;
        }
        PvcsEntity selElem = (PvcsEntity)itr.nextElement();
        return selElem != null && selElem.isA(VmTypeManager.VM_FOLDER_ATTRID);

    }

    public static String getWorkPath(PvcsSelectionSet selectionSet)
    {
        Enumeration itr = selectionSet.getSelections();
        if (itr.hasMoreElements())
        {
            PvcsEntity selElem = (PvcsEntity)itr.nextElement();
            // A single versioned item uses its own work path; any other single entity computes the
            // attribute directly.
            if (selectionSet.getSize() == 1)
            {
                if (selElem != null && selElem.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
                {
                    VmVersionedItem vitem = VmTypeManager.getVmVersionedItem(selElem);
                    return vitem.getWorkPath().getPath();

                }
                return (String)selElem.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
            }
            PvcsEntity parentContainer;
            // With several selections the first element's parent supplies the path, assuming all
            // share one container; a null first element throws here.
            parentContainer = selElem.getParent();
            if (parentContainer != null)
            {
                return (String)parentContainer.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
            }
        }
        return null;
    }

    public static String getDialogTitle(PvcsSelectionSet selectionSet, String verb)
    {
        String title;
        // An empty set yields the bare verb, since there is no name to show.
        if (selectionSet.getSize() == 0)
        {
            return verb;
        }
        // The title is based on the first element only, e.g. verb "Check In" with first name
        // "a.java" and three files gives "Check In Files - a.java ..." by the default pattern.
        PvcsEntity selElem = (PvcsEntity)selectionSet.getSelections().nextElement();
        String name = selElem.getName();
        Object values[] = new Object[]{verb, name};
        // I18n is given the class name here, while supportsRecursion passes the Class object.
        String className = (cachedClass == null ? (cachedClass = loadClass("pvcs.vm.VmSelectionHelper")) : cachedClass).getName();
        if (selectionSet.getSize() > 1)
        {
            // Multiple-selection titles have no project-database or workspace variant; those fall
            // through to the Files wording.
            if (selElem != null && selElem.isA(VmTypeManager.VM_PROJECT_ATTRID))
            {
                title = I18n.getStr(className,"PROJECT_MULTIPLE_DIALOG_TITLE_F","{0} Projects - {1} ...", values);
            }
            else if (selElem != null && selElem.isA(VmTypeManager.VM_FOLDER_ATTRID))
            {
                title = I18n.getStr(className, "FOLDER_MULTIPLE_DIALOG_TITLE_F","{0} Folders - {1} ...", values);
            }
            else
            {
                title = I18n.getStr(className,"FILE_MULTIPLE_DIALOG_TITLE_F","{0} Files - {1} ...", values);
            }
        }
        else
        {
            if (selElem != null && selElem.isA(VmTypeManager.VM_ROOT_ATTRID))
            {
                title = I18n.getStr(className,"PROJECT_DATABASE_DIALOG_TITLE_F","{0} Project Database - {1}", values);
            }
            else if (selElem != null && selElem.isA(VmTypeManager.VM_PROJECT_ATTRID))
            {
                title = I18n.getStr(className,"PROJECT_DIALOG_TITLE_F","{0} Project - {1}", values);
            }
            else if (selElem != null && selElem.isA(VmTypeManager.VM_FOLDER_ATTRID))
            {
                title = I18n.getStr(className,"FOLDER_DIALOG_TITLE_F","{0} Folder - {1}", values);
            }
            else if (selElem != null && selElem.isA(PvcsTypeManager.WORKSPACE_ATTRID))
            {
                title = I18n.getStr(className,"WORKSPACE_DIALOG_TITLE_F","{0} Workspace - {1}", values);
            }
            else
            {
                title = I18n.getStr(className,"FILE_DIALOG_TITLE_F","{0} File - {1}", values);
            }
        }
        return title;
    }

    /**
     * Returns the base entity name of a selection set. The base entity is a project or project database. The base
     * entity is specified when there is a selection set with only one selection element which is a project or
     * project database.
     *
     * @param selectionSet The selection set to get the base entity name for
     * @return the base entity name for the selection set
     */
    public static String getBaseEntityName(PvcsSelectionSet selectionSet)
    {
        String baseEntityName = null;
        if (selectionSet.getSize() == 1)
        {
            // Uses toString rather than getName, so the name follows the entity's string form.
            PvcsEntity firstElem = (PvcsEntity)selectionSet.getFirst();
            if (firstElem != null && (firstElem.isA(VmTypeManager.VM_ROOT_ATTRID) || firstElem.isA(VmTypeManager.VM_PROJECT_ATTRID)))
            {
                baseEntityName = firstElem.toString();
            }
        }
        return baseEntityName;
    }

    /**
     * Test if the item passed is in a 5.3 foldered repository.
     * @param selElem The entity to be tested.
     * @return True if the test item exists in a 5.3 foldered repository.
     */
    public static boolean isIn53Root(PvcsEntity selElem)
    {

        if (selElem==null)
        {
            return false;
        }

        PvcsTypeManager typeMgr = selElem.getType().getTypeMgr();
        // The remote root type takes precedence; the local root type is used only when no remote
        // type is set.
        String rootType = typeMgr.getRemoteRootType();
        if (rootType == null)
        {
            rootType = typeMgr.getRootType();
        }
        return "file53".equals(rootType);

    }

    public static PvcsSelectionSet resolveSelectionSet(PvcsSelectionSet selectionSet, boolean includeVIs)
    {
        // When versioned items may be included, the caller's set is returned unchanged, not
        // copied.
        if (includeVIs)
        {
            //No conversion of the selection set is needed
            return selectionSet;
        }

        PvcsSelectionSet resolvedSelSet = new PvcsSelectionSet();
        for (Enumeration itr = selectionSet.getSelections(); itr.hasMoreElements();)
        {
            PvcsEntity selElem = (PvcsEntity)itr.nextElement();
            // Unlike isIn53Root, a null element here is not guarded and throws.
            PvcsTypeManager typeMgr = selElem.getType().getTypeMgr();
            String rootType = typeMgr.getRemoteRootType();
            if (rootType == null)
            {
                rootType = typeMgr.getRootType();
            }
            if ("file53".equals(rootType))
            {
                // Only conversion of 5.3 archives required
                if (!selElem.isA(VmTypeManager.VM_ROOT_ATTRID) && selElem.isA(VmTypeManager.VM_PROJECT_ATTRID))
                {
                    // A 5.3 project without the archives attribute contributes nothing to the
                    // result.
                    if (selElem.isA(VmTypeManager.VM_PROJECTARCHIVES53_ATTRID))
                    {
                        // Only entries of the versioned-item type from the project's archives are
                        // added to the result.
                        VmProjectArchive projArchive = (VmProjectArchive53)selElem.getPvcsAttributeHelper().getAttribute(VmTypeManager.VM_PROJECTARCHIVES53_ATTRID);
                        Vector archives = new Vector(101);
                        projArchive.getProjectArchives(archives);
                        // Collect the versioned items of the project
                        for (int i = 0; i < archives.size(); i++)
                        {
                            PvcsEntity nextElem = (PvcsEntity)archives.elementAt(i);
                            if (nextElem.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
                            {
                                resolvedSelSet.appendSelection(nextElem);
                            }
                        }
                    }
                }
                else
                {
                    // Only projects below the project database are resolved
                    return selectionSet;
                }
            }
            else
            {
                // Not a 5.3 repository, nothing to resolve
                return selectionSet;
            }
        }
        return resolvedSelSet;
    }

    static Class loadClass(String name)
    {
        Class c;

        try
        {
            c = Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class is rethrown as an Error, so callers need not handle a checked
            // exception for a class that must exist.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return c;
    }
}
