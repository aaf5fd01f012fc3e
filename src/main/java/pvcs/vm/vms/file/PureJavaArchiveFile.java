/*
 * Gives read-only, lazily cached access to one version archive: its header data, locks, version
 * labels, promotion groups and revision list. Each reader (readArchiveInfo, readVersionLabels,
 * readPromoGroups, readRevisionInfo) asks read for only the field groups in its selection set.
 * read first tries a remote file-server operation and otherwise opens the archive locally; the
 * reader then turns the raw field objects into the parameter classes that callers receive. Results
 * are kept in member fields behind a null check under the instance lock, so each reader touches
 * the archive only on its first call, and the public getters call the matching reader before
 * returning or filtering the cache. readRevisionInfo builds the revision-to-label,
 * revision-to-group and revision-to-lock maps before creating RevInfo objects, because each
 * RevInfo's detail is assembled from those maps. The static helpers answer one-off questions about
 * an archive by name, with no caching.
 */
package pvcs.vm.vms.file;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.Container;
import com.objectspace.jgl.DList;
import com.objectspace.jgl.HashMap;
import com.objectspace.jgl.UnaryFunction;
import com.objectspace.jgl.UnaryPredicate;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Applying;
import com.objectspace.jgl.algorithms.Filtering;
import com.objectspace.jgl.algorithms.Finding;
import com.objectspace.jgl.algorithms.Transforming;
import com.objectspace.jgl.predicates.BindSecondPredicate;
import com.objectspace.jgl.predicates.EqualString;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.FsApiException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileDirect;
import pvcs.vm.param.ArchiveInfo;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.PromotionGroupRevisionPair;
import pvcs.vm.param.RevDetail;
import pvcs.vm.param.RevInfo;
import pvcs.vm.param.RevInfoFlags;
import pvcs.vm.param.VersionRevisionPair;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmArchiveNotFoundException;
import pvcs.vm.param.VmCorruptArchiveException;

/**
 * Fields start null and are filled on demand by the read methods. Getters such as getVersionLabels
 * and getPromoGroups hand back the cached containers themselves, not copies.
 */
public class PureJavaArchiveFile {
    // ///////////////////////////////////////////////////////////////////////
    // MEMBER VARIABLES
    // ///////////////////////////////////////////////////////////////////////

    PvcsFile m_fileName = null;

    /**
     * The constructor sets this to the same PvcsFile as m_fileName, so getArchiveName and
     * getFileName report the same name; all reads go through m_fileName.
     */
    PvcsFile m_archiveName = null;

    /**
     * Taken from the archive header by readArchiveInfo, or by readRevisionInfo when that runs
     * first.
     */
    String m_workitemName = null;

    String m_archiveDescription = null;

    Date m_lastCheckinTime = null;

    Integer m_trunkTipSize = null;

    /**
     * Non-null once the header has been loaded; the readers use it as the marker that header data,
     * m_locks and m_revLocks are present.
     */
    ArchiveInfo m_archiveInfo = null;

    /**
     * Null until readRevisionInfo runs. An archive with no revisions gets the shared s_emptyArray
     * instead, so null and empty mean different things.
     */
    Array m_revisions = null; // Array of RevInfo

    /**
     * Set by readVersionLabels, or by readRevisionInfo, which also fills the per-revision label
     * map.
     */
    Array m_versionLabelRevPairs = null; // Array of VersionRevisionPair

    /**
     * Filled only by readRevisionInfo. readVersionLabels sets it to null so that its label pass
     * skips the per-revision cache; keys are compared with s_revNoEQBinaryPredicate.
     */
    HashMap m_versionLabels = null; // VmsRevisionNumber ==> Vector of String

    Array m_promoGroupRevPairs = null; // Array of PromotionGroupRevisionPair

    /**
     * Same life cycle as m_versionLabels, for promotion group names.
     */
    HashMap m_promoGroups = null; // VmsRevisionNumber ==> Vector of String

    /**
     * Lock list in archive order; m_revLocks holds the same locks grouped by locked revision.
     */
    Array m_locks = null; // Array of LockInfo

    /**
     * Created by whichever reader initializes the header, right before createLockInfoArray fills
     * it; getLockCount(VmsRevisionNumber) and the RevDetail lock lists read from it.
     */
    HashMap m_revLocks = null; // VmsRevisionNumber ==> Vector of LockInfo

    // ///////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    // ///////////////////////////////////////////////////////////////////////

    public PureJavaArchiveFile(PvcsFile fileName) {
        // No archive access happens here; all data is read by the first getter that needs it.
        m_fileName = fileName;
        m_archiveName = m_fileName;
    }

    public String getFileName() {
        return m_fileName.getName();
    }

    public String getWorkitemName() throws VmCorruptArchiveException,
            VmArchiveIOException {
        // Triggers the one-time header read; later calls return the cached value without touching
        // the archive.
        readArchiveInfo();

        return m_workitemName;
    }

    public String getArchiveName() {
        return m_archiveName.getName();
    }

    public String getWorkitemDescription() throws VmCorruptArchiveException,
            VmArchiveIOException {
        readArchiveInfo();

        return m_archiveDescription;
    }

    public java.util.Date getLastCheckinTime()
            throws VmCorruptArchiveException, VmArchiveIOException {
        readArchiveInfo();

        return m_lastCheckinTime;
    }

    public Integer getTrunkTipSize() throws VmCorruptArchiveException,
           VmArchiveIOException {
        readArchiveInfo();

        return m_trunkTipSize;
    }

    public ArchiveInfo getArchiveInfo() throws VmCorruptArchiveException,
           VmArchiveIOException {
        readArchiveInfo();

        return m_archiveInfo;
    }

    public Array getVersionLabels() throws VmCorruptArchiveException,
           VmArchiveIOException {
        readVersionLabels();

        return m_versionLabelRevPairs;
    }

    public Array getPromoGroups() throws VmCorruptArchiveException,
           VmArchiveIOException {
        readPromoGroups();

        return m_promoGroupRevPairs;
    }

    public Enumeration getRevisionInfo(RevInfoFlags flags)
            throws VmCorruptArchiveException, VmArchiveIOException {
        readRevisionInfo();

        Container result = m_revisions;

        // Without RECURSE the result is a filtered copy holding only revisions that are not on a
        // branch; with RECURSE the cached m_revisions itself is enumerated.
        if (!flags.isSet(RevInfoFlags.RECURSE)) {
            // Keep only revisions that are not on a branch
            UnaryPredicate pred = new UnaryPredicate() {
                public boolean execute(Object obj) {
                    return !VmsRevisionNumber.parse(
                            ((RevInfo) obj).getRevisionNumber()).isBranch();
                }
            };
            result = Filtering.select(m_revisions, pred);
        }

        return result.elements();
    }

    public Enumeration getRevisionInfo(String revNumber, RevInfoFlags flags)
            throws VmCorruptArchiveException, VmArchiveIOException {
        readRevisionInfo();

        // Filter by revision number
        final VmsRevisionNumber targetRevNo = VmsRevisionNumber
                .parse(revNumber);

        final boolean recurse = flags.isSet(RevInfoFlags.RECURSE);
        UnaryPredicate pred = new UnaryPredicate() {
            public boolean execute(Object obj) {
                VmsRevisionNumber revNo = VmsRevisionNumber
                        .parse(((RevInfo) obj).getRevisionNumber());
                // With RECURSE a revision is kept when isASubBranchOf places it under the target;
                // otherwise only revisions whose parsed number equals the target are kept. Both
                // compare parsed numbers, not raw strings.
                if (recurse)
                    return revNo.isASubBranchOf(targetRevNo);
                else
                    return revNo.equals(targetRevNo);
            }
        };

        Array result = Filtering.select(m_revisions, pred);

        return result.elements();
    }

    public RevInfo getRevisionInfo(String revNumber)
            throws VmCorruptArchiveException, VmArchiveIOException {
        readRevisionInfo();

        // Find revision with given number
        final VmsRevisionNumber targetRevNo = VmsRevisionNumber
                .parse(revNumber);
        UnaryPredicate pred = new UnaryPredicate() {
            public boolean execute(Object obj) {
                VmsRevisionNumber revNo = VmsRevisionNumber
                        .parse(((RevInfo) obj).getRevisionNumber());
                return revNo.equals(targetRevNo);
            }
        };
        // Finding.detect returns the first match in archive order, or null when no revision has
        // that number; getRevisionDetail passes that null on.
        Object result = Finding.detect(m_revisions, pred);

        return (RevInfo) result;
    }

    public RevDetail getRevisionDetail(String revNumber)
            throws VmCorruptArchiveException, VmArchiveIOException {
        RevInfo revInfo = getRevisionInfo(revNumber);

        if (revInfo == null) {
            return null;
        }

        return revInfo.getRevisionDetail();
    }

    public Enumeration getLockInfo(String revNumber, Vector users)
            throws VmCorruptArchiveException, VmArchiveIOException {
        readArchiveInfo();

        // Loading the header also builds m_locks and m_revLocks, which the filter below reads.
        return getLockInfoContainer(revNumber, users).elements();
    }

    public boolean isLockedByUser(String user)
            throws VmCorruptArchiveException, VmArchiveIOException {
        Array vmsLocks = null;
        // Reads only the lock list and locker names straight from the archive on every call,
        // bypassing m_locks, so the answer comes from the archive at call time rather than from
        // the cached header.
        VmsArchiveFields archiveInfo = read(m_fileName,
                getLockedBySelectionSet());
        if (archiveInfo != null)
            vmsLocks = archiveInfo.getLocks();
        if (vmsLocks != null) {
            final String userName = user;
            UnaryPredicate pred = new UnaryPredicate() {
                public boolean execute(Object obj) {
                    String locker = ((VmsLockFields) obj).getLocker();
                    // User names are matched ignoring case.
                    return locker.equalsIgnoreCase(userName);
                }
            };

            // Finding.some stops at the first lock held by the user; an archive with no lock list
            // gives false.
            boolean result = Finding.some(vmsLocks, pred);
            return result;
        } else {
            return false;
        }
    }

    public String getRevByLabel(String label)
            throws VmCorruptArchiveException, VmArchiveIOException {
        readVersionLabels();

        final String matchLabel = label;
        UnaryPredicate pred = new UnaryPredicate() {
            public boolean execute(Object obj) {
                // The label match is exact and case-sensitive through String.equals. The first
                // pair with that label decides the revision, and null is returned when none
                // matches.
                return ((VersionRevisionPair) obj).getVersion().equals(
                        matchLabel);
            }
        };

        Object result = Finding.detect(m_versionLabelRevPairs, pred);

        String revNumber = null;
        if (result != null) {
            revNumber = ((VersionRevisionPair) result).getRevision();
        }

        return revNumber;
    }

    public String getRevByPromoGroup(String group)
            throws VmCorruptArchiveException, VmArchiveIOException {
        readPromoGroups();

        final String matchGroup = group;
        UnaryPredicate pred = new UnaryPredicate() {
            public boolean execute(Object obj) {
                // Same exact-name lookup as getRevByLabel, over promotion-group pairs.
                return ((PromotionGroupRevisionPair) obj).getPromotionGroup()
                        .equals(matchGroup);
            }
        };

        Object result = Finding.detect(m_promoGroupRevPairs, pred);

        String revNumber = null;
        if (result != null) {
            revNumber = ((PromotionGroupRevisionPair) result).getRevision();
        }

        return revNumber;
    }

    public Enumeration getVersionRevisionPairs()
            throws VmCorruptArchiveException, VmArchiveIOException {
        readVersionLabels();

        return m_versionLabelRevPairs.elements();
    }

    public Enumeration getPromotionGroupRevisionPairs()
            throws VmCorruptArchiveException, VmArchiveIOException {
        readPromoGroups();

        return m_promoGroupRevPairs.elements();
    }

    public static boolean isArchive(String name) throws VmArchiveIOException {
        // The archive is opened only to inspect it, and close runs in finally whether the check
        // succeeds or throws. The Vms exceptions are rewrapped as the matching Vm param
        // exceptions, keeping the message.
        ArchiveFile vmsArchive = new ArchiveFile(name);

        try {
            vmsArchive.openForReading();
            return vmsArchive.isArchive();
        } catch (VmsArchiveNotFoundException e1) {
            throw new VmArchiveNotFoundException(e1.getMessage());
        } catch (VmsArchiveIOException e2) {
            throw new VmArchiveIOException(e2.getMessage());
        } finally {
            vmsArchive.close();
        }
    }

    public static boolean isArchiveSplit(String name)
            throws VmArchiveIOException {
        VmsArchiveFields fields = new VmsArchiveFields();
        ArchiveFile vmsArchive = new ArchiveFile(name);

        try {
            vmsArchive.openForReading();
            return vmsArchive.isSplit();
        } catch (VmsArchiveNotFoundException e1) {
            throw new VmArchiveNotFoundException(e1.getMessage());
        } catch (VmsArchiveIOException e2) {
            throw new VmArchiveIOException(e2.getMessage());
        } finally {
            vmsArchive.close();
        }
    }

    public static String getWorkitemName(String name)
            throws VmArchiveIOException, VmCorruptArchiveException {
        try {
            // Delegates to ArchiveFile's static lookup; each of its three Vms exception types maps
            // to the matching Vm exception, keeping only the message.
            return ArchiveFile.getWorkitemName(name);
        } catch (VmsArchiveNotFoundException e1) {
            throw new VmArchiveNotFoundException(e1.getMessage());
        } catch (VmsArchiveIOException e2) {
            throw new VmArchiveIOException(e2.getMessage());
        } catch (VmsCorruptArchiveException e3) {
            throw new VmCorruptArchiveException(e3.getMessage());
        }
    }

    public static String getRevLibPath(String name)
            throws VmArchiveIOException, VmCorruptArchiveException {
        try {
            return ArchiveFile.getRevLibPath(name);
        } catch (VmsArchiveNotFoundException e1) {
            throw new VmArchiveNotFoundException(e1.getMessage());
        } catch (VmsArchiveIOException e2) {
            throw new VmArchiveIOException(e2.getMessage());
        } catch (VmsCorruptArchiveException e3) {
            throw new VmCorruptArchiveException(e3.getMessage());
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // PRIVATE / PROTECTED METHODS
    // ///////////////////////////////////////////////////////////////////////

    private ArchiveInfo createArchiveInfo(VmsArchiveFields arcFields) {
        // Only revision count, lock count, attribute flags, record length, creation time and
        // creator come from the archive; the four int slots passed as Integer.MIN_VALUE and the
        // trailing nulls carry no value. The lock count is the number of entries in the raw lock
        // list.
        ArchiveInfo arcInfo = new ArchiveInfo(
                getIntValue(arcFields.getRevisionCount()), getLockCount(arcFields),
                arcFields.getAttributeFlags(),
                getIntValue(arcFields.getRecordLength()),
                arcFields.getCreationTime(), Integer.MIN_VALUE,
                Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                retString(arcFields.getCreator()), null, null, null,
                null
        );

        return arcInfo;
    }

    /**
     * Converts the raw revision list into RevInfo objects in the same order. It reads
     * m_versionLabels, m_promoGroups and m_revLocks, so it needs readRevisionInfo to have created
     * and filled them first.
     */
    public Array createRevInfoArray(VmsArchiveFields arcFields) {
        Array revInfoArr = null;
        DList vmsRevisions = arcFields.getRevisions();
        // A missing or empty revision list returns the shared s_emptyArray, so every such archive
        // hands out the same instance.
        if (vmsRevisions == null || vmsRevisions.size() == 0) {
            revInfoArr = s_emptyArray;
        } else {
            revInfoArr = new Array();
            // Presized to the source count, since Transforming appends one result per revision.
            revInfoArr.ensureCapacity(vmsRevisions.size());
            UnaryFunction transFunction = new UnaryFunction() {
                public Object execute(Object obj) {
                    VmsRevisionFields revFields = (VmsRevisionFields) obj;
                    VmsRevisionNumber revNo = revFields.getRevisionNumber();
                    RevInfo revInfo = null;
                    try {
                        // Labels, groups and locks for this revision come from the per-revision
                        // maps. retVector turns a missing entry into the shared empty Vector, and
                        // retString turns a null creator or description into an empty string.
                        RevDetail detail = new RevDetail(
                                retString(revFields.getCreator()),
                                retVector((Vector) m_versionLabels.get(revNo)),
                                retVector((Vector) m_promoGroups.get(revNo)),
                                retVector((Vector) m_revLocks.get(revNo)),
                                retString(revFields.getChangeDescription()));

                        // getLockCount(revNo) re-enters readArchiveInfo. It already holds the
                        // monitor taken by readRevisionInfo and finds m_archiveInfo set, so it
                        // only looks up m_revLocks. Every RevInfo receives the same
                        // m_versionLabelRevPairs container.
                        revInfo = new RevInfo(getLockCount(revNo), revFields.getRevisionNumber().getLevel(),
                        revFields.getCheckInTime(), revFields.getModificationTime(), revFields.getRevisionNumber().toString(),
                        detail,
                        m_versionLabelRevPairs);

                    } catch (Exception e) {
                    }
                    // If building the detail or the RevInfo throws, the exception is dropped and
                    // this element of the result is null.
                    return revInfo;
                }
            };
            Transforming
                    .transform(vmsRevisions, /* fromContainer */revInfoArr, /* toContainer */
                    transFunction );
        }

        return revInfoArr;
    }

    private Array createVersionRevisionPairArray(VmsArchiveFields arcFields) {
        Array resultArr = null;
        Array vmsLabels = arcFields.getVersionLabels();
        if (vmsLabels == null || vmsLabels.size() == 0) {
            resultArr = s_emptyArray;
        } else {
            resultArr = new Array();
            resultArr.ensureCapacity(vmsLabels.size());
            UnaryFunction transFunction = new UnaryFunction() {
                public Object execute(Object obj) {
                    VmsVersionLabelFields versionLabel = (VmsVersionLabelFields) obj;
                    // Each label becomes a pair of its name and its revision number rendered with
                    // toString.
                    return new VersionRevisionPair(versionLabel.getName(),
                            versionLabel.getRevisionNumber().toString());
                }
            };
            Transforming.transform(vmsLabels, /* fromContainer */resultArr, /* toContainer */
                    transFunction);

            // Create revision number to label names cache
            if (m_versionLabels != null) {
                // Runs only when readRevisionInfo has created m_versionLabels. One revision can
                // carry several labels, so names are appended to that revision's Vector in archive
                // order; for example, labels A then B on 1.3 give 1.3 mapped to [A, B].
                final HashMap versionLabelsCache = m_versionLabels;
                UnaryFunction addLabelFunction = new UnaryFunction() {
                    public Object execute(Object obj) {
                        VmsVersionLabelFields vmsLabel = (VmsVersionLabelFields) obj;
                        VmsRevisionNumber revNo = vmsLabel.getRevisionNumber();
                        Vector labels = (Vector) versionLabelsCache.get(revNo);
                        if (labels == null) {
                            labels = new Vector();
                            versionLabelsCache.put(revNo, labels);
                        }
                        String labelName = vmsLabel.getName();
                        labels.addElement(labelName);
                        return labelName;
                    }
                };
                Applying.forEach(vmsLabels, addLabelFunction);
            }
        }

        return resultArr;
    }

    private Array createPromotionGroupPairArray(VmsArchiveFields arcFields) {
        Array resultArr = null;
        Array vmsGroups = arcFields.getPromotionGroups();
        if (vmsGroups == null || vmsGroups.size() == 0) {
            resultArr = s_emptyArray;
        } else {
            resultArr = new Array();
            resultArr.ensureCapacity(vmsGroups.size());
            UnaryFunction transFunction = new UnaryFunction() {
                public Object execute(Object obj) {
                    VmsPromotionGroupFields vmsGroup =
                            (VmsPromotionGroupFields) obj;
                    return new PromotionGroupRevisionPair(vmsGroup.getName(),
                            vmsGroup.getRevisionNumber().toString());
                }
            };
            Transforming.transform(vmsGroups, /* fromContainer */resultArr, /* toContainer */
                    transFunction);

            // Create revision number to promotion group names cache
            if (m_promoGroups != null) {
                final HashMap promoGroupsCache = m_promoGroups;
                UnaryFunction addGroupFunction = new UnaryFunction() {
                    public Object execute(Object obj) {
                        VmsPromotionGroupFields vmsGroup =
                                (VmsPromotionGroupFields) obj;
                        VmsRevisionNumber revNo = vmsGroup.getRevisionNumber();
                        // Same grouping as the label cache: one Vector of group names per revision
                        // number, appended in archive order.
                        Vector groups = (Vector) promoGroupsCache.get(revNo);
                        if (groups == null) {
                            groups = new Vector();
                            promoGroupsCache.put(revNo, groups);
                        }
                        String groupName = vmsGroup.getName();
                        groups.addElement(groupName);
                        return groupName;
                    }
                };
                Applying.forEach(vmsGroups, addGroupFunction);
            }
        }

        return resultArr;
    }

    private Array createLockInfoArray(VmsArchiveFields arcFields) {
        Array resultArr = null;
        Array vmsLocks = arcFields.getLocks();
        if (vmsLocks == null || vmsLocks.size() == 0) {
            resultArr = s_emptyArray;
        } else {
            resultArr = new Array();
            resultArr.ensureCapacity(vmsLocks.size());
            UnaryFunction transFunction = new UnaryFunction() {
                public Object execute(Object obj) {
                    VmsLockFields vmsLock = (VmsLockFields) obj;
                    // Null locked-revision, proposed-revision and locker values become empty
                    // strings; promotion group, workitem path, description and lock time are
                    // passed through as they are.
                    return new LockInfo(
                            retString(vmsLock.getLockedRevisionNumber()),
                            retString(vmsLock.getProposedRevisionNumber()),
                            retString(vmsLock.getLocker()), vmsLock
                                    .getPromotionGroup(), vmsLock
                                    .getWorkitemPath(), vmsLock
                                    .getDescription(), vmsLock.getTimeLocked());
                }
            };
            Transforming.transform(vmsLocks, /* fromContainer */resultArr, /* toContainer */
                    transFunction);

            // Create LockInfo cache
            final HashMap locksCache = m_revLocks;
            // The lock cache is filled whenever locks exist, so m_revLocks has to be non-null
            // here; both callers assign it just before calling this method.
            UnaryFunction addLockFunction = new UnaryFunction() {
                public Object execute(Object obj) {
                    VmsLockFields vmsLock = (VmsLockFields) obj;
                    VmsRevisionNumber revNo = vmsLock
                            .getLockedRevisionNumber();
                    Vector locks = (Vector) locksCache.get(revNo);
                    if (locks == null) {
                        locks = new Vector();
                        locksCache.put(revNo, locks);
                    }
                    // A second LockInfo is built for the cache, so entries in m_revLocks and
                    // m_locks are distinct objects with the same values.
                    LockInfo lockInfo = new LockInfo(
                            retString(vmsLock.getLockedRevisionNumber()),
                            retString(vmsLock.getProposedRevisionNumber()),
                            retString(vmsLock.getLocker()), vmsLock
                                    .getPromotionGroup(), vmsLock
                                    .getWorkitemPath(), vmsLock
                                    .getDescription(), vmsLock.getTimeLocked());
                    locks.addElement(lockInfo);
                    return lockInfo;
                }
            };
            Applying.forEach(vmsLocks, addLockFunction);
        }

        return resultArr;
    }

    private Vector getPromotionGroups(VmsRevisionNumber revNo)
            throws VmCorruptArchiveException, VmArchiveIOException {
        // Collects the group name of every cached promotion-group pair. VectorArray adapts the new
        // Vector so that Transforming can append into it, and the capacity is presized to the pair
        // count.
        readPromoGroups();

        Vector groups = null;
        Container promotionGroups = m_promoGroupRevPairs;
        if (promotionGroups != null) {
            groups = new Vector(promotionGroups.size());
            Transforming.transform(promotionGroups, /* FROM */
            new VectorArray(groups), /* TO */
            new UnaryFunction() {
                public Object execute(Object obj) {
                    PromotionGroupRevisionPair pair = (PromotionGroupRevisionPair) obj;
                    return pair.getPromotionGroup();
                }
            });
        }

        return groups;
    }

    private Container getLockInfoContainer(String revNumber, Vector users)
            throws VmCorruptArchiveException, VmArchiveIOException {
        // Parses the string form and delegates to the VmsRevisionNumber overload.
        return getLockInfoContainer(VmsRevisionNumber.parse(revNumber), users);
    }

    private Container getLockInfoContainer(final VmsRevisionNumber revNo,
            Vector users) throws VmCorruptArchiveException,
            VmArchiveIOException {
        readArchiveInfo();

        // Starts from the cached lock list. Each filter below replaces locks with a new container,
        // so m_locks is never changed; when neither filter applies, m_locks itself is returned.
        Container locks = m_locks;

        if (revNo != null) {
            // Find the lock under specified version
            UnaryPredicate pred = new UnaryPredicate() {
                public boolean execute(Object obj) {
                    String lockRevNo = ((LockInfo) obj).getLockedRevision();
                    return VmsRevisionNumber.parse(lockRevNo).equals(revNo);
                }
            };
            // Only the first lock on that revision, in archive order, survives, so the result
            // holds zero or one LockInfo; lock revisions are parsed before comparing.
            Object locked = Finding.detect(locks, pred);

            // Keep only the first lock found under specified version
            locks = new Array();
            if (locked != null) {
                ((Array) locks).add(locked);
            }
        }

        // A null or empty users Vector means no user filter. Otherwise a lock is kept when its
        // locker equals one of the names by EqualString; VectorArray lets Finding.some scan the
        // Vector directly.
        if (users != null && users.size() > 0) {
            final VectorArray va = new VectorArray(users);
            // filter by list of specified user names
            UnaryPredicate pred = new UnaryPredicate() {
                public boolean execute(Object obj) {
                    boolean result = Finding.some(va,
                            new BindSecondPredicate(new EqualString(),
                                    ((LockInfo) obj).getLocker()));
                    return result;
                }
            };
            locks = Filtering.select(locks, pred);
        }

        return locks;
    }

    private static int getLockCount(VmsArchiveFields arcFields) {
        Array locks = arcFields.getLocks();
        // Counts entries in the raw lock list; a null list counts as zero.
        return locks == null ? 0 : locks.size();
    }

    private int getLockCount(VmsRevisionNumber revNo)
            throws VmCorruptArchiveException, VmArchiveIOException {
        readArchiveInfo();

        // Find lock info for specified revision
        Vector lockedVec = (Vector) m_revLocks.get(revNo);
        // Looks up the locks on this revision in m_revLocks, whose keys match by
        // s_revNoEQBinaryPredicate; no entry means zero locks.
        return lockedVec == null ? 0 : lockedVec.size();
    }
    
    /**
     * Reads the selected fields straight from a PvcsFileDirect through ArchiveFile, with no
     * file-server branch. The archive is closed in finally, and the rewrapped IO error keeps the
     * file path.
     */
    public static VmsArchiveFields remoteRead(PvcsFileDirect file, VmsSelectionSet selection)
    	throws VmCorruptArchiveException, VmArchiveIOException {
        VmsArchiveFields archiveInfo = new VmsArchiveFields();
        ArchiveFile vmsArchive = new ArchiveFile(file);
        
        try {
        	vmsArchive.openForReading();
        	vmsArchive.read(archiveInfo, selection);
        } catch (VmsArchiveNotFoundException e1) {
            throw new VmArchiveNotFoundException(e1.getMessage());
        } catch (VmsArchiveIOException e2) {
            throw new VmArchiveIOException(file.getPath(), e2.getMessage());
        } catch (VmsCorruptArchiveException e3) {
            throw new VmCorruptArchiveException(e3.getMessage());
        } finally {
            vmsArchive.close();
        }
        
        return archiveInfo;
    }

    private static VmsArchiveFields read(PvcsFile  file, VmsSelectionSet selection)
            throws VmCorruptArchiveException, VmArchiveIOException {
    	VmsArchiveFields fs = null;
    	
    	try {
        	// When remote operations are on and the file server handles this path, the read is
        	// sent as a request table of op name, absolute path and selection set. Any
        	// FsApiException is dropped, and control falls to the local read below.
        	if (ProjectFileAPI.remoteOpEnabled() && ProjectFileAPI.shouldUseFileServer( file.getAbsolutePath()) ) {
        		// Capacity three matches the three keys put next.
        		Hashtable ht = new Hashtable(3);
        		ht.put("op","PureJavaArchiveFile.read");
        		ht.put("file",file.getAbsolutePath());
        		ht.put("selection", selection);
        		Hashtable result = ProjectFileAPI.doRemoteOp( file.getAbsolutePath(),  ht);
        		if (result != null) {
        			// The reply carries the fields under flds and the revision list separately
        			// under dlist, which is attached back onto the fields when present. A null
        			// reply, or one without flds, falls through to the local read.
        			fs = (VmsArchiveFields)result.get("flds");
        			Vector dlist = (Vector)result.get("dlist");
    		        if (fs != null) {
    		        	if (dlist != null)
    		        		fs.setRevisions( dlist );
    		        	return fs;
    		        }
        		}            			
        	}
    	} catch (FsApiException fexc) {
         
    	}
    	
    	// Local path: opens the archive, reads only the selected fields into a fresh
    	// VmsArchiveFields and always closes it in finally. Not-found, IO and corruption errors
    	// are rewrapped, the IO one with the file path.
    	VmsArchiveFields archiveInfo = new VmsArchiveFields();
        ArchiveFile vmsArchive = new ArchiveFile(file);

        try {
            vmsArchive.openForReading();
            vmsArchive.read(archiveInfo, selection);
        } catch (VmsArchiveNotFoundException e1) {
            throw new VmArchiveNotFoundException(e1.getMessage());
        } catch (VmsArchiveIOException e2) {
            throw new VmArchiveIOException(file.getPath(), e2.getMessage());
        } catch (VmsCorruptArchiveException e3) {
            throw new VmCorruptArchiveException(e3.getMessage());
        } finally {
            vmsArchive.close();
        }
    
        if (fs != null)
        	return fs;
        else
        	return archiveInfo;
    }

    public void readArchiveInfo() throws VmCorruptArchiveException,
            VmArchiveIOException {
        // The check and the fill run under the instance lock, so concurrent first callers cause
        // one read. If read throws, nothing is assigned and the next call tries again.
        synchronized (this) {
            if (m_archiveInfo == null) {
                VmsArchiveFields archiveInfo = read(m_fileName,
                        getArchiveSelectionSet());

                // Initialize member variables
                m_lastCheckinTime = archiveInfo.getLastCheckinTime();
                m_trunkTipSize = archiveInfo.getTipRevisionSize();
                m_workitemName = archiveInfo.getWorkitemName();
                m_archiveDescription = archiveInfo.getDescription();

                // Create global LockInfo container
                m_revLocks = new HashMap(s_revNoEQBinaryPredicate);
                // m_revLocks is created just before this call because createLockInfoArray fills it
                // while building m_locks. m_archiveInfo is assigned last, after the locks exist.
                m_locks = createLockInfoArray(archiveInfo);

                // Create ArchiveInfo object
                m_archiveInfo = createArchiveInfo(archiveInfo);
            }
        }
    }

    public void readVersionLabels() throws VmCorruptArchiveException,
            VmArchiveIOException {
        synchronized (this) {
            // If readRevisionInfo already ran, m_versionLabelRevPairs is set and nothing is read
            // here, so the per-revision label map built there stays in place.
            if (m_versionLabelRevPairs == null) {
                VmsArchiveFields archiveInfo = read(m_fileName,
                        getVersionLabelsSelectionSet());

                // Create global VersionRevisionPair container
                m_versionLabels = null; // don't do it for this case
                // m_versionLabels was set to null just above, so this pass builds only the label
                // pairs and no revision map.
                m_versionLabelRevPairs = createVersionRevisionPairArray(archiveInfo);
            }
        }
    }

    public void readPromoGroups() throws VmCorruptArchiveException,
            VmArchiveIOException {
        synchronized (this) {
            if (m_promoGroupRevPairs == null) {
                VmsArchiveFields archiveInfo = read(m_fileName,
                        getPromoGroupsSelectionSet());

                // Create global PromotionGroupRevisionPair container
                m_promoGroups = null; // don't do it for this case
                // As in readVersionLabels, this builds only the pairs and no per-revision group
                // map.
                m_promoGroupRevPairs = createPromotionGroupPairArray(archiveInfo);
            }
        }
    }

    public void readRevisionInfo() throws VmCorruptArchiveException,
            VmArchiveIOException {
        synchronized (this) {
            // This single read uses the widest selection set, which also covers header and lock
            // fields, so it can also initialize the header data when that has not happened yet.
            if (m_revisions == null) {
                VmsArchiveFields archiveInfo = read(m_fileName,
                        getRevisionDetailSelectionSet());

                // Create RevInfo container
                m_promoGroups = new HashMap(s_revNoEQBinaryPredicate);
                m_promoGroupRevPairs = createPromotionGroupPairArray(archiveInfo);

                m_versionLabels = new HashMap(s_revNoEQBinaryPredicate);
                m_versionLabelRevPairs = createVersionRevisionPairArray(archiveInfo);

                // Check if ArchiveInfo has not been initialized
                if (m_archiveInfo == null) {
                    // Initialize member variables
                    m_lastCheckinTime = archiveInfo.getLastCheckinTime();
                    // Same initialization as readArchiveInfo. It is skipped when the header was
                    // loaded earlier, so m_locks and m_revLocks keep their existing contents.
                    m_trunkTipSize = archiveInfo.getTipRevisionSize();
                    m_workitemName = archiveInfo.getWorkitemName();
                    m_archiveDescription = archiveInfo.getDescription();

                    // Create global LockInfo container
                    m_revLocks = new HashMap(s_revNoEQBinaryPredicate);
                    m_locks = createLockInfoArray(archiveInfo);

                    // Create ArchiveInfo object
                    m_archiveInfo = createArchiveInfo(archiveInfo);
                }

                // Create global RevInfo container
                m_revisions = createRevInfoArray(archiveInfo);
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // Default values for required fields in selection sets
    // ///////////////////////////////////////////////////////////////////////

    private static VmsSelectionSet getArchiveSelectionSet() {
        VmsSelectionSet selectionSet = new VmsSelectionSet();

        // Requests the header fields and the lock list; getRevisionDetailSelectionSet repeats all
        // of these.
        selectionSet.setFlags(VmsSelectionSet.ARCHIVE,
                VmsArchiveFieldFlags.WORKITEM_NAME
                        | VmsArchiveFieldFlags.DESCRIPTION
                        | VmsArchiveFieldFlags.CREATOR
                        | VmsArchiveFieldFlags.CREATION_TIME
                        | VmsArchiveFieldFlags.LAST_CHECKIN_TIME
                        | VmsArchiveFieldFlags.REVISION_COUNT
                        | VmsArchiveFieldFlags.TIP_REVISION_SIZE
                        | VmsArchiveFieldFlags.LOCKS);

        selectionSet
                .setFlags(VmsSelectionSet.LOCK);

        return selectionSet;
    }

    private static VmsSelectionSet getLockedBySelectionSet() {
        VmsSelectionSet selectionSet = new VmsSelectionSet();

        // Only the lock list and each lock's locker are requested, which is all isLockedByUser
        // reads.
        selectionSet.setFlags(VmsSelectionSet.ARCHIVE,
                VmsArchiveFieldFlags.LOCKS);
        selectionSet.setFlags(VmsSelectionSet.LOCK,
                VmsLockFieldFlags.LOCKER);

        return selectionSet;
    }

    private static VmsSelectionSet getVersionLabelsSelectionSet() {
        VmsSelectionSet selectionSet = new VmsSelectionSet();

        selectionSet.setFlags(VmsSelectionSet.ARCHIVE,
                VmsArchiveFieldFlags.VERSION_LABELS);

        return selectionSet;
    }

    private static VmsSelectionSet getPromoGroupsSelectionSet() {
        VmsSelectionSet selectionSet = new VmsSelectionSet();

        selectionSet.setFlags(VmsSelectionSet.ARCHIVE,
                VmsArchiveFieldFlags.PROMOTION_GROUPS);

        return selectionSet;
    }

    public static VmsSelectionSet getRevisionDetailSelectionSet() {
        VmsSelectionSet selectionSet = new VmsSelectionSet();

        // Revision fields used for RevInfo and RevDetail: number, change description, creator,
        // check-in time and modification time.
        selectionSet.setFlags(VmsSelectionSet.REVISION,
                VmsRevisionFieldFlags.NUMBER | VmsRevisionFieldFlags.DESCRIPTION
                        | VmsRevisionFieldFlags.CREATOR
                        | VmsRevisionFieldFlags.CHECKIN_TIME
                        | VmsRevisionFieldFlags.MODIFICATION_TIME);

        // Adds labels and promotion groups to every header field from getArchiveSelectionSet, so
        // readRevisionInfo can fill all caches from one read.
        selectionSet.setFlags(VmsSelectionSet.ARCHIVE,
                VmsArchiveFieldFlags.VERSION_LABELS
                        | VmsArchiveFieldFlags.PROMOTION_GROUPS
                        | VmsArchiveFieldFlags.WORKITEM_NAME
                        | VmsArchiveFieldFlags.DESCRIPTION
                        | VmsArchiveFieldFlags.CREATOR
                        | VmsArchiveFieldFlags.CREATION_TIME
                        | VmsArchiveFieldFlags.LAST_CHECKIN_TIME
                        | VmsArchiveFieldFlags.REVISION_COUNT
                        | VmsArchiveFieldFlags.TIP_REVISION_SIZE
                        | VmsArchiveFieldFlags.LOCKS);

        selectionSet
                .setFlags(VmsSelectionSet.LOCK);

        return selectionSet;
    }

    private static Vector retVector(Vector vec) {
        // A missing map entry gets the shared empty Vector. An existing one is trimmed in place
        // and returned itself rather than as a copy.
        if (vec == null)
            return s_emptyVector;
        vec.trimToSize();
        return vec;
    }

    private static String retString(Object obj) {
        // Null becomes an empty string; anything else becomes its toString.
        return obj == null ? "" : obj.toString();
    }

    private static String retNullOrString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    private int getIntValue(Integer value) {
        // Integer.MIN_VALUE marks an absent value, the same marker passed for the unset slots in
        // createArchiveInfo.
        return (value == null) ? Integer.MIN_VALUE : value.intValue();
    }

    // ///////////////////////////////////////////////////////////////////////
    // STATIC MEMBER VARIABLES
    // ///////////////////////////////////////////////////////////////////////

    static Array s_emptyArray = new Array(0);

    /**
     * Like s_emptyArray above, this is one object shared by every instance; retVector returns it
     * for revisions with no labels, groups or locks.
     */
    static Vector s_emptyVector = new Vector(0);

    /**
     * Equality predicate for revision numbers, given to every per-revision HashMap so that lookups
     * compare keys with it.
     */
    static final BinaryPredicate s_revNoEQBinaryPredicate = VmsRevisionNumber
            .getEQPredicate();

}
