/*
 * Loads a revision's attributes from the archive service. loadAttributes asks VmSvcArchive for
 * revision info by archive name and revision name. setRevDetail and setRevInfo copy dates, counts,
 * author, labels, promotion groups and locks into the entity core, and the cache is then stamped
 * with the parent's attribute time. Floating labels start empty and can be filled by
 * loadFloatingLabels from pairs that match the revision's branch pattern.
 */
package pvcs.vm.io.services;

import com.objectspace.jgl.Sequence;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsLoadException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.io.file.EntityFileIo;
import pvcs.util.CollectionHelper;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.RevDetail;
import pvcs.vm.param.RevInfo;
import pvcs.vm.param.RevInfoFlags;
import pvcs.vm.param.VersionRevisionPair;
import pvcs.vm.services.VmSvcArchive;

public class RevisionAttrFileIo extends EntityFileIo
{
  private static final int IRAYSIZE = 20;
  /**
   * Shared boxed values 0 to 19, filled on the first setRevInfo call so common small counts reuse
   * one Integer.
   */
  private static Integer[] INTARRAY = new Integer[IRAYSIZE];
  
  static final Vector EMPTY_VECTOR = new Vector();
  
  public void setRevInfo(RevInfo ri)
  {
    if (INTARRAY[0] == null)
      for (int i = 0; i < IRAYSIZE; i++)
        INTARRAY[i] = new Integer(i);

    m_entity.loadAttribute(VmTypeManager.REVISION_CHECKIN_DATE, ri.getCheckInDate());
    m_entity.loadAttribute(VmTypeManager.REVISION_MOD_DATE, ri.getModDate());
    
    int value = ri.getLockCount();
    // Values outside 0..19, negatives included, get a fresh Integer; for example a lock count of 3
    // reuses INTARRAY[3], while 25 allocates a new one.
    m_entity.loadAttribute(VmTypeManager.REVISION_LOCK_COUNT, (value >= 0 && value < IRAYSIZE) ? INTARRAY[value] : new Integer(value));
    value = ri.getRevisionTreeLevel();
    m_entity.loadAttribute(VmTypeManager.REVISION_TREE_LEVEL, (value >= 0 && value < IRAYSIZE) ? INTARRAY[value] : new Integer(value));
  }

  public void setRevDetail(RevDetail rd)
  {
    m_entity.loadAttribute(VmTypeManager.REVISION_CHANGE_DESCRIPTION, rd.getChangeDescription());
    m_entity.loadAttribute(VmTypeManager.REVISION_AUTHOR, rd.getAuthor());
    m_entity.loadAttribute(VmTypeManager.REVISION_LABELS, rd.getVersionLabels());
    // Floating labels are reset to empty here; loadFloatingLabels may replace them later.
    m_entity.loadAttribute(VmTypeManager.REVISION_FLOATING_LABELS, EMPTY_VECTOR);
    m_entity.loadAttribute(VmTypeManager.REVISION_PROMOTION_GROUPS, rd.getPromotionGroups());
    m_entity.loadAttribute(VmTypeManager.REVISION_LOCKS, rd.getLocks());
  }

  protected void loadFloatingLabels(Sequence frtLabels)
  {
    PvcsEntity archive = m_entity.getPvcsEntity().getParent();
    // Climbs parents until it reaches an archive entity or the top; with no archive, nothing is
    // loaded.
    for (; archive != null && !archive.isA(VmTypeManager.ARCHIVE_ATTRID); archive = archive.getParent());
    if (archive != null)
    {
      if (frtLabels == null || frtLabels.size() == 0)
        return;
      String revName = m_entity.getPvcsEntity().getName();
      // The pattern is the revision name up to and including its last dot, plus '*'. For example
      // "1.2.3" gives "1.2.*"; a name without a dot gives lastIndexOf -1 and so just "*".
      int len = revName.lastIndexOf('.');
      String match = revName.substring(0, len+1) + "*";
      Vector fLabels = new Vector(10);
      Enumeration frtLabelElems = frtLabels.elements();
      while (frtLabelElems.hasMoreElements())
      {
        VersionRevisionPair pair = (VersionRevisionPair)frtLabelElems.nextElement();
        // Only exact string matches of the pattern count, and versions are collected in sequence
        // order.
        if (pair.getRevision().equals(match))
          fLabels.addElement(pair.getVersion());
      }
      // With no match, the empty attribute set by setRevDetail stays.
      if (fLabels.size() == 0)
        return;
      m_entity.loadAttribute(VmTypeManager.REVISION_FLOATING_LABELS, fLabels);
    }
  }

  public PvcsId newId()
  {
    return null;
  }

  public PvcsId genId()
  {
    return m_entity.getId();
  }

  public long lastModifiedAttributes()
  {
    return (getParent().getPvcsAttributeHelper().lastModifiedAttributes());
  }


  public void loadAttributes()
  {
    try
    {
      RevDetail revDetail;
      RevInfo revInfo;
      VmSvcArchive vmSvcArchive = VmTypeManager.getVmServices(m_entity).getVmSvcArchive();
      // The archive name comes from the nearest archive parent and the revision name from this
      // entity.
      String archiveName = VmTypeManager.getVmArchive(getParent(VmTypeManager.ARCHIVE_ATTRID)).getName();
      String revName = m_entity.getPvcsEntity().getName();
      PvcsException e = null;
      try
      {
        Vector v = CollectionHelper.createVector(vmSvcArchive.getRevisionInfo(archiveName, revName, new RevInfoFlags()));
        // Only the first returned RevInfo is used; an empty result throws here and ends up as a
        // PvcsLoadException from the outer catch.
        RevInfo rInfo = (RevInfo)v.elementAt(0);
        revInfo = rInfo;
      }
      catch(PvcsException pe)
      {
        throw new PvcsLoadException(pe);
      }
      
      revDetail = revInfo.getRevisionDetail();

      // Detail, then info, then the stamp, so the cache is marked current only after all
      // attributes are loaded.
      setRevDetail(revDetail);
      setRevInfo(revInfo);
      setLastCachedAttributes(lastModifiedAttributes());
    }
    catch(ThreadDeath td)
    {
      // ThreadDeath passes through unchanged; every other failure, including the inner
      // PvcsLoadException, is wrapped again in a PvcsLoadException.
      throw td;
    }
    catch(Throwable t)
    {
      throw new PvcsLoadException(t);
    }
  }

  /**
   * Does nothing, so this class never raises PvcsLockedByOtherException.
   */
  protected void obtainLock() throws PvcsLockedByOtherException
  {
  }

  protected PvcsEntityCore getPvcsEntityCore()
  {
    return m_entity;
  }

  protected void setLastCachedAttributes(long lmc)
  {
    m_lastCachedAttributes = lmc;
  }

}
