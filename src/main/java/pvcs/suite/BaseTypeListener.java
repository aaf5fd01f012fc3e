package pvcs.suite;

import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.util.MixedFilePath;

/**
 * Base template implementation of the PvcsTypeListener interface.
 */

public abstract class BaseTypeListener implements PvcsTypeListener
{
    // Inherited comment.
    public void initEntity(PvcsTypeEvent pte) throws PvcsEntityCreationException
    {
    }

    // Inherited comment.
    public void postCreate(PvcsTypeEvent pte)
    {
    }

    // Inherited comment.
    public void postInit(PvcsTypeEvent pte)
    {
    }

    // Inherited comment.
    public void addedToContainer(PvcsTypeEvent pte)
    {
    }

    // Inherited comment.
    public void removedFromContainer(PvcsTypeEvent pte)
    {
    }

    // Inherited comment.
    public void addingToContainer(PvcsTypeEvent pte) throws PvcsLockedByOtherException
    {
    }

    // Inherited comment.
    public void removingFromContainer(PvcsTypeEvent pte) throws PvcsLockedByOtherException
    {
    }

    // Inherited comment.
    public void preCreateChildFrom(PvcsTypeEvent pte) throws PvcsEntityCreationException
    {
    }

    // Inherited comment.
    public void creatingChildFrom(PvcsTypeEvent pte) throws PvcsIoException, IOException
    {
    }

    /**
     * Store the given target workpath in the WorkPathAttribute
     *
     * This routine stores the path as "." when it equals the base path,
     * or relative to the base path when it lies below it - the base path
     * being the work path of the parent container or, failing that, its
     * foundation value.  Otherwise the full target path is stored.
     */
    protected static void storeWorkPath(PvcsEntity pe, String targetPath)
    {
        // The base is the parent container's computed work path, so this assumes the entity has a
        // parent container.
        PvcsAttributeHelper pah =
                pe.getParent().getPvcsContainer().getPvcsAttributeHelper();

        // Compute what would be the normal effective work path for the entity.
        String defWorkPath =
                (String)pah.computeAttribute(WorkPathAttribute.WORKPATHID);

        // what is the substring relative path relative to the default work path
        switch (MixedFilePath.compareFilePath(defWorkPath,targetPath))
        {
            // A result of 1 is taken as equal paths: "." is stored so the entity follows the
            // parent's work path.
            case 1:
            {
                // they match - use the current directory
                targetPath = ".";
                break;
            }
            // A result of 2 is taken as the target lying below the base; the trailing slash makes
            // the cut exact, e.g. base "/w" and target "/w/src" give "src".
            case 2:
            {
                // Normed so that above is always accurate.
                defWorkPath = MixedFilePath.appendTrailingSlash(defWorkPath);

                // Get the relative path
                targetPath =
                        targetPath.substring(defWorkPath.length());
                break;
            }
            // Not related to the computed path; the foundation value of the work path is tried as
            // a second base.
            default:
            {
                // What about comparing to the foundation value?
                String foundationPath =
                        (String)pah.computeFoundationAttribute(WorkPathAttribute.WORKPATHID);

                // Same base as above - store the target path as given
                if (defWorkPath.equals(foundationPath))
                    break;

                // What's the relative path relative to this path?
                switch (MixedFilePath.compareFilePath(foundationPath,targetPath))
                {
                    // The same rules as above, relative to the foundation path; each branch stores
                    // its value and returns here.
                    case 1:
                    {
                        // they match - use the current directory
                        targetPath = ".";
                        pe.getCore().loadAttribute(WorkPathAttribute.WORKPATHID,targetPath);
                        return;
                    }
                    case 2:
                    {
                        // Get the relative path
                        foundationPath = MixedFilePath.appendTrailingSlash(foundationPath);
                        targetPath =
                                targetPath.substring(foundationPath.length());
                        pe.getCore().loadAttribute(WorkPathAttribute.WORKPATHID,targetPath);
                        return;
                    }
                    default:
                    {
                        // Completely independent path.
                        pe.getCore().loadAttribute(WorkPathAttribute.WORKPATHID,targetPath);
                        return;
                    }
                }
            }
        }

        // Reached from the first two cases, or when the foundation path equals the default, in
        // which case the full target path is stored.
        pe.getCore().loadAttribute(WorkPathAttribute.WORKPATHID,targetPath);

    }
}
