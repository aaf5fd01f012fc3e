package pvcs.suite;

import pvcs.exception.PvcsNotSupportedException;

/**
* Handles "unknown" suite specific attributes in "direct" mode. In other words
* attributes of objects for suites other than the suite for which the remote
* PVCS daemon is running.
*/

public class UnknownAttrIo extends AttributeHelper
{
    public UnknownAttrIo()
    {
    }

    /**
     * Writing is never supported here; every call throws PvcsNotSupportedException regardless of
     * type id or value.
     */
    public void setFoundationAttribute(PvcsTypeId pvcsTypeId, Object obj) throws PvcsLockedByOtherException
    {
        throw new PvcsNotSupportedException();
    }

    /**
     * Zero timestamps and a constant true sync state mean callers never see these attributes as
     * stale or needing reload.
     */
    public long lastModifiedAttributes()
    {
        return 0L;
    }

    public long lastModifiedAttributesUnforced()
    {
        return 0L;
    }

    public long lastCachedAttributes()
    {
        return 0L;
    }

    public boolean inSyncAttributesUnforced()
    {
        return true;
    }

    public void invalidateAttributes()
    {
    }

    public void loadAttributes()
    {
    }

    public void refreshAttributes()
    {
    }

    /**
     * Id creation is unsupported, so both id methods always throw.
     */
    public PvcsId newId() throws PvcsIdCreationException
    {
        throw new PvcsNotSupportedException();
    }

    public PvcsId genId()
    {
        throw new PvcsNotSupportedException();
    }
}
