/*
 * Provides attributes for an archive's parent that hold nothing. Loading, refreshing, setting and
 * invalidating do nothing, every timestamp is 0, and it always reports being in sync. Its identity
 * is built from the parent's id and its type's name, and newId returns the same as genId.
 */
package pvcs.vm.io.services;

import pvcs.suite.AttributeHelper;
import pvcs.suite.ParentPlusStringId;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeId;

/**
 * Attribute helper for the parent of an archive; it stores no
 * attributes and never reports a modification.
 *
 */
public class ArchiveParentAttrIo extends AttributeHelper
{
    public void loadAttributes()
    {
    }

    public void refreshAttributes()
    {
    }

    public PvcsId genId()
    {
        // The id is built from the same inputs on every call: the parent's id and the type name.
        return (new ParentPlusStringId(getParent().getId(), getType()
            .getName()));
    }

    public PvcsId newId() throws PvcsIdCreationException
    {
        return (genId());
    }

    public void setFoundationAttribute(PvcsTypeId attributeId, Object
        attributeValue) throws PvcsLockedByOtherException
    {
    }

    public long lastModifiedAttributes()
    {
        return (0l);
    }

    public long lastModifiedAttributesUnforced()
    {
        return (0l);
    }

    public long lastCachedAttributes()
    {
        return (0l);
    }

    public boolean inSyncAttributesUnforced()
    {
        return (true);
    }

    public void invalidateAttributes()
    {
    }
}
