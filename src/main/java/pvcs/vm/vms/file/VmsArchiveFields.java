/*
 * Holds, in memory, the data of one Version Manager archive, mostly as plain fields set and read
 * through accessors. Revisions live in a linked list kept in sortCompare order. addRevision
 * searches for each insert point outward from the previously added revision, so input that arrives
 * nearly in order costs few comparisons. setRevisions instead loads a presorted vector wholesale
 * and resets that search cursor. Version labels, promotion groups, locks and revision attributes
 * are lists created on the first add, so their getters return null until then.
 */
package pvcs.vm.vms.file;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.DList;
import com.objectspace.jgl.DListIterator;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.vm.param.ArchiveInfoFlags;

/**
 * This class models in memory a coded Version Manager archive.
 */
public class VmsArchiveFields implements VmsFields
{
    private String m_workItem;
    private String m_description;
    private String m_creator;
    private Date m_creationTime;
    private Date m_lastCheckinTime;
    /**
     * Latch for setLastTipCheckinTime: once true, later tip times are ignored until
     * clearLastTipCheckinTime resets it; setLastCheckinTime writes the same field regardless of
     * it.
     */
    private boolean m_gotLastTipCheckinTime;
    private Integer m_revisionCount;
    private Integer m_tipRevisionSize;
    private Array m_accessList;
    private ArchiveInfoFlags m_attributeFlags;
    private String m_commentPrefix;
    private String m_newLine;
    private String m_columnMask;
    private Integer m_recordLength;
    private Integer m_renumberStartColumn;
    private Integer m_renumberEndColumn;
    private Integer m_renumberStartValue;
    private Integer m_renumberStepValue;
    /**
     * Ordered by VmsRevisionNumber.sortCompare when built through addRevision; null until
     * setRevisions or the first addRevision.
     */
    private DList m_revisions;
    private Array m_versionLabels;
    private Array m_promotionGroups;
    private Array m_locks;
    private Array m_revisionAttributes;

    private String m_revLibPath;

    /**
     * Cursor at the most recently inserted revision, or the list head after setRevisions;
     * addRevision starts its search here, so it must point into m_revisions whenever that list is
     * non-empty.
     */
    private DListIterator m_lastRevAdded;

    /**
     * Sets all the revisions at once without ordering them on insertion;
     * the revisions being passed in are assumed to be already sorted.
     */
    public void setRevisions( Vector revisions )
    {
        // Any existing list is replaced and the vector's order is kept as given; no sortCompare
        // check is made, so an unsorted vector breaks the ordering that addRevision relies on.
        m_revisions = new DList();
        Enumeration list = revisions.elements();
        while (list.hasMoreElements())
        {
            m_revisions.add( list.nextElement() );
        }
        // The search cursor starts at the first revision, so the next addRevision call compares
        // from the head of the list; after an empty vector addRevision starts a new list.
        m_lastRevAdded = m_revisions.begin();
    }

    public final String getWorkitemName()
    {
        return m_workItem;
    }
    public final void setWorkitemName( String name )
    {
        m_workItem = name;
    }

    public final String getRevLibPath()
    {
        return m_revLibPath;
    }
    public final void setRevLibPath( String path )
    {
        m_revLibPath = path;
    }

    public final String getDescription()
    {
        return m_description;
    }
    public final void setDescription( String description )
    {
        m_description = description;
    }
    public final String getCreator()
    {
        return m_creator;
    }
    public final void setCreator( String creator )
    {
        m_creator = creator;
    }
    public final Date getCreationTime()
    {
        return m_creationTime;
    }
    public final void setCreationTime( Date creationTime )
    {
        m_creationTime = creationTime;
    }
    public final Date getLastCheckinTime()
    {
        return m_lastCheckinTime;
    }
    public final void setLastCheckinTime( Date lastCheckinTime )
    {
        m_lastCheckinTime = lastCheckinTime;
    }
    public final void setLastTipCheckinTime( Date lastTipCheckinTime )
    {
        // Only the first call after construction or after clearLastTipCheckinTime stores its time;
        // for example, calls with t1 then t2 leave t1 for getLastCheckinTime.
        if (!m_gotLastTipCheckinTime)
        {
            m_lastCheckinTime = lastTipCheckinTime;
            m_gotLastTipCheckinTime = true;
        }
    }
    public final void clearLastTipCheckinTime()
    {
        m_gotLastTipCheckinTime = false;
    }
    public final Integer getRevisionCount()
    {
        return m_revisionCount;
    }
    public final void setRevisionCount( Integer revisionCount )
    {
        m_revisionCount = revisionCount;
    }
    public final Integer getTipRevisionSize()
    {
        return m_tipRevisionSize;
    }
    public final void setTipRevisionSize( Integer tipRevisionSize )
    {
        m_tipRevisionSize = tipRevisionSize;
    }
    public final Array getAccessList()
    {
        return m_accessList;
    }
    public final void setAccessList( Array accessList )
    {
        m_accessList = accessList;
    }
    public final ArchiveInfoFlags getAttributeFlags()
    {
        return m_attributeFlags;
    }
    public final void setAttributeFlags( ArchiveInfoFlags attributeFlags )
    {
        m_attributeFlags = attributeFlags;
    }
    public final String getCommentPrefix()
    {
        return m_commentPrefix;
    }
    public final void setCommentPrefix( String commentPrefix )
    {
        m_commentPrefix = commentPrefix;
    }
    public final String getCommentNewLine()
    {
        return m_newLine;
    }
    public final void setCommentNewLine( String commentNewLine )
    {
        m_newLine = commentNewLine;
    }
    public final String getColumnMask()
    {
        return m_columnMask;
    }
    public final void setColumnMask( String columnMask )
    {
        m_columnMask = columnMask;
    }
    public final Integer getRecordLength()
    {
        return m_recordLength;
    }
    public final void setRecordLength( Integer recordLength )
    {
        m_recordLength = recordLength;
    }
    public final Integer getRenumberStartColumn()
    {
        return m_renumberStartColumn;
    }
    public final void setRenumberStartColumn( Integer renumberStartColumn )
    {
        m_renumberStartColumn = renumberStartColumn;
    }
    public final Integer getRenumberEndColumn()
    {
        return m_renumberEndColumn;
    }
    public final void setRenumberEndColumn( Integer renumberEndColumn )
    {
        m_renumberEndColumn = renumberEndColumn;
    }
    public final Integer getRenumberStartValue()
    {
        return m_renumberStartValue;
    }
    public final void setRenumberStartValue( Integer renumberStartValue )
    {
        m_renumberStartValue = renumberStartValue;
    }
    public final Integer getRenumberStepValue()
    {
        return m_renumberStepValue;
    }
    public final void setRenumberStepValue( Integer renumberStepValue )
    {
        m_renumberStepValue = renumberStepValue;
    }
    public final DList getRevisions()
    {
        return m_revisions;
    }
    public final void addRevision( VmsRevisionFields revision )
    {
        // A null or emptied list is rebuilt so the cursor can point at its single element.
        if (m_revisions == null || m_revisions.size() == 0)
        {
            m_revisions = new DList();
            m_revisions.add( revision );
            m_lastRevAdded = m_revisions.begin();
        }
        else
        {
            // i is the same iterator object as m_lastRevAdded, so moving i moves the cursor too;
            // the cursor is reassigned after the insert anyway.
            DListIterator i = m_lastRevAdded;
            VmsRevisionNumber comparedRevNum = revision.getRevisionNumber();

            // Comparing against the last revision added, not the head, decides whether the search
            // runs forward or backward from there.
            int comparison = comparedRevNum.
                sortCompare( ((VmsRevisionFields)m_lastRevAdded.get()).
                getRevisionNumber() );

            if (comparison > 0)
            {
                // Example: with A, B, C in sort order, B last added and a new revision between B
                // and C, i moves to C, the compare turns negative and the insert goes before C; a
                // revision sorting after all others lets i reach the end and is appended.
                i.advance();
                while ( (comparison > 0) && !i.atEnd() )
                {
                    comparison = comparedRevNum.
                        sortCompare( ((VmsRevisionFields)i.get()).
                        getRevisionNumber() );

                    if (comparison > 0)
                        i.advance();
                }
            }
            else if (comparison < 0)
            {
                i = m_lastRevAdded;
                // Walks back while the revision just before i still sorts after the new one; with
                // A, B, C, C last added and a new one between A and B, i retreats to B, then A
                // compares lower and the loop stops. At the head the new revision becomes first.
                while ( (comparison < 0) && !i.atBegin() )
                {
                    comparison = comparedRevNum.
                        sortCompare( ((VmsRevisionFields)i.get(-1)).
                        getRevisionNumber() );
            
                    if (comparison < 0)
                        i.retreat();
                }
            }

            // insert places the revision before i, so a comparison of 0 with the last-added
            // revision puts the equal number in front of it; the returned iterator becomes the new
            // cursor.
            m_lastRevAdded = m_revisions.insert( i, revision );
        }
    }
    public final Array getVersionLabels()
    {
        return m_versionLabels;
    }
    /**
     * Labels are appended in call order with no sort or duplicate check.
     */
    public final void addVersionLabel( VmsVersionLabelFields versionLabel )
    {
        if (m_versionLabels == null)
        {
            m_versionLabels = new Array();
        }

        m_versionLabels.add( versionLabel );
    }
    public final Array getPromotionGroups()
    {
        return m_promotionGroups;
    }
    public final void addPromotionGroup( VmsPromotionGroupFields promotionGroup)
    {
        if (m_promotionGroups == null)
        {
            m_promotionGroups = new Array();
        }
        m_promotionGroups.add( promotionGroup );
    }
    public final Array getLocks()
    {
        return m_locks;
    }
    public final void addLock( VmsLockFields lock )
    {
        if (m_locks == null)
        {
            m_locks = new Array();
        }

        m_locks.add( lock );
    }
    public final Array getRevisionAttributes()
    {
        return m_revisionAttributes;
    }
    public final void addRevisionAttributes( VmsRevisionAttributeFields
        revisionAttributes )
    {
        if (m_revisionAttributes == null)
        {
            m_revisionAttributes = new Array();
        }
        m_revisionAttributes.add( revisionAttributes );
    }
}
