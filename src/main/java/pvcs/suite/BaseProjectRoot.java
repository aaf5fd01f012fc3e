package pvcs.suite;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.deploy.DeployOptions;
import pvcs.deploy.DeployOptionsAccessor;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.FileObjectCache;
import pvcs.trackerlink.TrackerDllException;
import pvcs.trackerlink.TrackerLink;
import pvcs.trackerlink.TrackerLinkOptions;
import pvcs.trackerlink.TrackerLinkOptionsAccessor;
import pvcs.util.FMatch;
import pvcs.util.IllegalRegularExprException;
import pvcs.util.ReferenceHolder;

/**
 * BaseProjectRoot is an implementation of the extensionalized generic
 * PvcsProjectRoot interface.
 *
 * The extensionalized generic PvcsProjectRoot is itself an extension of
 * a BaseEntity (it's associated PvcsEntity, to be exact).
 */

public class BaseProjectRoot extends BaseEntity
        implements PvcsProjectRoot,
                   TrackerLinkOptionsAccessor,
                   DeployOptionsAccessor
{
    /**
     * Constants pertaining to project root forward paths.
     */
    public static final String SEPARATOR = "/";
    /**
     * Path segment that names the parent container when walking a root path; it is resolved per
     * container in getEntitiesByRexp.
     */
    public static final String DOTDOT_STR = "..";
    public static final String DOT_STR = ".";
    /**
     * Path segment that is not looked up as a child but changes how later segments are matched: it
     * sets the in-project-folder flag passed to getChildrenByRexp, and as the last segment it
     * returns the current containers themselves.
     */
    public static final String PROJECT_FOLDER_STR = "ProjectFolder";

    /**
     * Separator as a character.
     */
    public static final char SEPARATOR_CHAR = SEPARATOR.charAt(0);

    /**
     * User id of the administrator.
     */
    public static final String ADMIN_USERID = "Admin";

    /**
     * Case state of the "Admin" userId.
     */
    public static final boolean ADMIN_USERID_CASE_STATE = false;

    /**
     * "Public" is the canonical name for the "Public" group.
     */
    public static final String PUBLIC_GROUP = "Public";

    /**
     * Case state of the "Public" group name.
     */
    public static final boolean PUBLIC_GROUP_CASE_STATE = false;

    /**
     * BaseProjectRoot reference holder.
     */
    private static final ReferenceHolder m_referenceHolder = new ReferenceHolder();

    /**
     *  i18n string for no ID exception
     */
    private static final String NO_ID =
            I18n.getStr(BaseProjectRoot.baseProjectRootClass == null ? (BaseProjectRoot.baseProjectRootClass = loadClass("pvcs.suite.BaseProjectRoot")) : BaseProjectRoot.baseProjectRootClass,
                        "MSG_UNABLE_TO_CREATE_ROOT_ID",
                        "Could not create ID for Root: internal type manager error");

    // RootLocation of the root
    protected transient RootLocation m_rootLocation;

    // Index of this root in the rootlocation vector of the RootLocation
    protected int m_rootIndex;

    // File path of the root.
    protected String m_rootPath;

    // Refresh interval for caching
    protected long m_refreshInterval = FileObjectCache.readRefreshInterval();

    // TrackerLink associated with this root
    protected TrackerLink m_trackerLink;

    /**
     *  BaseProjectRoot class definition, loaded by name on first use.
     */
    static Class baseProjectRootClass;

    // Inherited comment
    public PvcsEntity getRootProjectPvcsEntity()
    {
        // The root entity is itself the root project, so no lookup is needed.
        return this;
    }

    // Inherited comment
    public void initProjectRoot(String rootPath, RootLocation rootLocation,
                                int rootIndex)
    {
        // set the RootLocation for the root.
        m_rootLocation = rootLocation;
        // set the Index of the Locator in the RootLocation
        m_rootIndex = rootIndex;
        // set the filepath of the root.
        m_rootPath = rootPath;
        // register the root path and the RootLocation in the suite system.
        SuiteSystem.getSuiteSystem().registerRoot(m_rootPath, this);
    }

    /**
     * Initializes the root: registers its root location with the locator,
     * sets its name and ID, registers it in the locator cache, loads its
     * attributes unless told not to, and creates the "Public" group if
     * it does not exist yet.
     */
    public void initProjectRoot(String name, String rootPath,
                                RootLocation rootLocation, int rootIndex,
                                boolean ignore)
    {
        // set the RootLocation for the root.
        m_rootLocation = rootLocation;

        // set the Index of the Locator in the RootLocation
        m_rootIndex = rootIndex;

        // this routine should only be called when a root is created
        // or when the suite system is being initialized
        PvcsLocator locator = getLocator();
        // The root location must be registered with the locator before the name and ID are loaded,
        // since the ID generation and entity registration below go through this locator.
        locator.registerRootLocation(m_rootLocation);

        Object o = null;

        // create the PVCS name
        m_entity.loadAttribute(PvcsTypeManager.NAMEID, name);

        // set the filepath of the root.
        m_rootPath = rootPath;

        // create the PVCS ID for the root
        PvcsId id = m_entity.getPvcsAttributeHelper().genId();
        // genId returns null when the attribute state just loaded cannot produce an ID; the root
        // is then unusable, so construction stops here instead of registering an entity without a
        // PVCSID.
        if (id == null)
        {
            // all was not right with the updated attribute state
            // internal type manager error
            throw new RuntimeException(NO_ID);
        }
        // The ID is loaded only after the name, because genId works from the attribute state that
        // includes the NAMEID just set.
        m_entity.loadAttribute(PvcsTypeManager.PVCSID, id);

        // register the new entity in the locator cache
        getLocator().registerEntity(m_entity);

        // load the local attributes
        if (ignore == false)
            m_entity.getPvcsAttributeHelper().loadAttributes();

        // do we have to create a Public group for this root?
        if (locator.getAdmin().getGroup(PUBLIC_GROUP) == null)
        {
            // The Public group is created inside its own transaction so saveChanges has a
            // transaction to write into; endTransaction in the finally block always balances
            // beginTransaction, even on failure.
            PvcsTransactionIo tio = getTransaction();
            try
            {
                tio.beginTransaction();
                locator.getAdmin().createGroup(PUBLIC_GROUP);
                tio.saveChanges();
            }
            catch(Exception e)
            {
                // The creation may fail because the group appeared in the meantime; that case is
                // accepted, and only a still-missing group is reported as an error.
                if (locator.getAdmin().getGroup(PUBLIC_GROUP) == null)
                {
                    throw new PvcsPublicGroupCreationException(e.getMessage());
                }
            }
            finally
            {
                tio.endTransaction();
            }
        }

        // register the root path and the RootLocation in the suite system.
        SuiteSystem.getSuiteSystem().registerRoot(m_rootPath, this);
    }


    // Inherited comment
    public String getRootPath()
    {
        return m_rootPath;
    }

    // Inherited comment
    public PvcsEntity getEntityByPath(String path)
    {
        // Set after a leading "@" segment so that the next segment is looked up as a member
        // through the admin, not as a child of the root container.
        boolean memberMode = false;

        // We always start at the root containers's children

        PvcsContainer ppdParentContainer = m_entity.getPvcsContainer();
        PvcsEntity ppdEntity = null;
        // Everything before the first separator is skipped; for example "x/a/b" resolves "a" then
        // "b" under the root container.
        int idxSep = path.indexOf(SEPARATOR_CHAR);

        // Path must contain separator.
        if (idxSep < 0)
            return null;

        // Advance to character following separator.
        idxSep++;

        while (idxSep < path.length())
        {
            int idxType = path.indexOf(SEPARATOR_CHAR, idxSep);
            String strName;

            // An empty segment from a doubled separator, as in "/a//b", is skipped.
            if (idxType == idxSep)
            {
                idxSep++;
                continue;
            }

            if (idxType < 0)
                strName = path.substring(idxSep);
            else
                strName = path.substring(idxSep, idxType);

            // "@" is special only as the first real segment; later "@" segments are ordinary child
            // names.
            if (!memberMode && ppdEntity == null && strName.equals("@"))
            {
                // "/@" alone or "/@/" with nothing after it names no member, so the result is
                // null.
                if (idxType < 0)
                    return null;
                idxSep = idxType + 1;
                if (idxSep >= path.length())
                    return null;
                memberMode = true;
                continue;
            }
            if (memberMode)
            {
                PvcsAdmin pvcsAdmin = getId().getLocator().getAdmin();
                ppdEntity = pvcsAdmin.getMember(strName);
                memberMode = false;
            }
            else
                ppdEntity = ppdParentContainer.getChildByName(strName);

            if (ppdEntity == null)
                return null;

            // The last segment has been resolved, so whatever entity it names is returned,
            // container or not.
            if (idxType < 0)
                return ppdEntity;

            // A non-container cannot have children, so a path that continues past one resolves to
            // nothing.
            if (ppdEntity.isA(PvcsTypeManager.CONTAINER_ATTRID))
                ppdParentContainer = ppdEntity.getPvcsContainer();
            else
                return null;

            idxSep = idxType + 1;
        }

        // Reached when the path ends in a separator, e.g. "/a/"; the container of the last segment
        // is returned, or the root container for "/".
        return ppdParentContainer;

    }

    // Inherited comment
    public Vector getEntitiesByRexp(String path)
            throws IllegalRegularExprException
    {
        // Unlike getEntityByPath, the path here must start with the separator; any other start
        // returns null.
        boolean memberMode = false;
        Vector vecResult = new Vector();

        Vector vecParentContainers = new Vector();
        Vector vecLeftoverChildren = new Vector();
        boolean inProjectFolder = false;

        // We always start at the root container's children
        int idxSep = path.indexOf(SEPARATOR_CHAR);
        if (idxSep != 0)
            return null;

        // "/" on its own names the root entity itself.
        if (path.length() == 1)
        {
            vecResult.addElement(m_entity.getPvcsEntity());
            return vecResult;
        }

        idxSep++;

        // A leading "/@/" switches to member lookup and leaves the parent list empty; "/@"
        // followed by anything else leaves the parent list empty too, so later segments find no
        // containers.
        if (path.charAt(idxSep) ==
            "@".charAt(0))
        {
            if (path.length() == 2)
                return null;
            if (path.charAt(idxSep + 1) == SEPARATOR_CHAR)
            {
                if (path.length() == 3)
                    return null;

                // Skips the three characters "/@/" so matching starts at the member name.
                idxSep = 3;
                memberMode = true;
            }
        }
        else
            vecParentContainers.addElement(m_entity.getPvcsContainer());

        // Breadth-first walk: each non-final segment is matched against every container in
        // vecParentContainers, and the container matches become the next level.
        while (idxSep < path.length())
        {
            String strName;
            String strExp;

            int idxType = path.indexOf(SEPARATOR_CHAR, idxSep);
            if (idxType == idxSep)
            {
                idxSep++;
                continue;
            }

            if (idxType < 0)
            {
                strExp = path.substring(idxSep);
                boolean wild = FMatch.isWild(strExp);
                // A final ProjectFolder segment returns the current parent containers themselves;
                // setting idxSep to the path length and continuing ends the loop.
                if (strExp.equals(PROJECT_FOLDER_STR))
                {
                    for (int i = 0; i < vecParentContainers.size(); i++)
                    {
                        vecResult.addElement(vecParentContainers.elementAt(i));
                    }
                    inProjectFolder = true;
                    idxSep = path.length();
                    continue;
                }
                if (memberMode)
                {
                    // A wildcard member pattern can return several members; a plain name returns
                    // at most one.
                    if (wild)
                    {
                        PvcsAdmin pvcsAdmin = getId().getLocator().getAdmin();
                        Vector vecMembers = pvcsAdmin.getMembersByRexp(strExp);
                        for (int i = 0; i < vecMembers.size(); i++)
                        {
                            vecResult.addElement((PvcsEntity)vecMembers.elementAt(i));
                        }
                    }
                    else
                    {
                        PvcsAdmin pvcsAdmin = getId().getLocator().getAdmin();
                        PvcsEntity ppdEntity = pvcsAdmin.getMember(strExp);
                        if (ppdEntity != null)
                            vecResult.addElement(ppdEntity);
                    }
                }
                else
                {
                    // get children of parent containers
                    for (int i = 0; i < vecParentContainers.size(); i++)
                    {
                        PvcsContainer container = (PvcsContainer)vecParentContainers.elementAt(i);
                        if (wild)
                        {
                            Vector vecChildren = getChildrenByRexp(container, strExp, inProjectFolder);
                            for (int j = 0; j < vecChildren.size(); j++)
                            {
                                vecResult.addElement((PvcsEntity)vecChildren.elementAt(j));
                            }
                        }
                        else
                        {
                            // ".." and "." are taken literally only when not wild; they add the
                            // container's parent or the container itself.
                            if (strExp.equals(DOTDOT_STR))
                                vecResult.addElement(container.getParent());
                            else if (strExp.equals(DOT_STR))
                                vecResult.addElement(container);
                            else
                            {
                                Vector vecChildren = getChildrenByRexp(container, strExp, inProjectFolder);
                                for (int j = 0; j < vecChildren.size(); j++)
                                {
                                    PvcsEntity child =
                                            (PvcsEntity)vecChildren.elementAt(j);
                                    // getChildrenByRexp adds a null for a plain name with no
                                    // match, so nulls are dropped here.
                                    if (child != null)
                                        vecResult.addElement(child);
                                }
                            }
                        }
                    }
                }

                // The final segment has been handled, so the collected matches are returned
                // without looping further.
                return vecResult;
            }

            strName = path.substring(idxSep, idxType);
            // A ProjectFolder segment in mid-path does not advance a level; it only sets the flag
            // for the segments after it.
            if (strName.equals(PROJECT_FOLDER_STR))
            {
                inProjectFolder = true;
                idxSep = idxType + 1;
                continue;
            }

            strExp = strName;

            boolean wild = FMatch.isWild(strExp);

            if (memberMode)
            {
                // A wildcard member in mid-path matches nothing; only a plain member name
                // contributes its container.
                if (!wild)
                {
                    PvcsAdmin pvcsAdmin = getId().getLocator().getAdmin();
                    PvcsEntity ppdEntity = pvcsAdmin.getMember(strExp);
                    if (ppdEntity != null)
                        vecLeftoverChildren.addElement(ppdEntity.getPvcsContainer());
                }
                // Member mode covers only the one segment after "@"; later segments are child
                // lookups.
                memberMode = false;
            }
            else
            {
                // get matches for each parent container
                for (int i = 0; i < vecParentContainers.size(); i++)
                {
                    PvcsContainer container = (PvcsContainer)vecParentContainers.elementAt(i);
                    if (wild)
                    {
                        Vector vecChildren = getChildrenByRexp(container, strExp, inProjectFolder);
                        for (int j = 0; j < vecChildren.size(); j++)
                        {
                            PvcsEntity ppdChild = (PvcsEntity)vecChildren.elementAt(j);
                            // Only container matches can be walked further; matching
                            // non-containers are dropped in mid-path.
                            if (ppdChild.isA(PvcsTypeManager.CONTAINER_ATTRID))
                                vecLeftoverChildren.addElement(ppdChild.getPvcsContainer());
                        }
                    }
                    else
                    {
                        if (strExp.equals(DOTDOT_STR))
                        {
                            PvcsContainer pc = container.getParent();
                            vecLeftoverChildren.addElement(pc);
                        }
                        else if (strExp.equals(DOT_STR))
                            vecLeftoverChildren.addElement(container);
                        else
                        {
                            Vector vecChildren = getChildrenByRexp(container, strExp, inProjectFolder);
                            // A plain name yields exactly one slot, which may hold null when there
                            // is no such child.
                            if (vecChildren.size() == 1)
                            {
                                PvcsEntity ppdChild = (PvcsEntity)vecChildren.elementAt(0);
                                if (ppdChild != null &&
                                    ppdChild.isA(PvcsTypeManager.CONTAINER_ATTRID))
                                    vecLeftoverChildren.addElement(ppdChild.getPvcsContainer());
                            }
                        }
                    }
                }
            }

            // When no container matched this segment, no deeper segment can match, so the result
            // is null rather than an empty vector.
            if (vecLeftoverChildren.size() <= 0)
                return null;

            // Swap vectors.
            vecParentContainers = vecLeftoverChildren;
            // A fresh vector is needed because the old one is now the parent list for the next
            // segment.
            vecLeftoverChildren = new Vector();

            idxSep = idxType + 1;

        }

        // Reached only when the path ends in a separator; for example "/a/" returns an empty
        // vector.
        return vecResult;

    }

    /**
     * Get matching children of a PvcsContainer for the given expression.
     *
     * @param container PvcsContainer
     * @param exp String
     * @throws IllegalRegularExprException
     * @return Vector matching children
     */
    protected Vector getChildrenByRexp(PvcsContainer container, String exp,
                                       boolean inProjectFolder)
            throws IllegalRegularExprException
    {
        Vector result = new Vector();

        // A plain name gives a one-element vector whose element is null when the child does not
        // exist; callers must check it.
        if (FMatch.isWild(exp))
        {
            result = container.getChildrenByRexp(exp);
        }
        else
        {
            result.addElement(container.getChildByName(exp));
        }

        return result;
    }

    // Inherited comment
    public PvcsLocator getLocator()
    {
        // The locator is found by index each time rather than kept as a field.
        return RootLocation.getLocatorAtRootIndex(m_rootIndex);
    }


    // Inherited comment
    public long getRefreshInterval()
    {
        return m_refreshInterval;
    }


    // Inherited comment
    public void setRefreshInterval(long interval)
    {
        m_refreshInterval = interval;
    }

    // Inherited comment.
    public TrackerLink getTrackerLink()
    {
        // Created lazily on first request; if creation throws, the field stays null, so every
        // later call tries again and may return null.
        if (m_trackerLink == null) {
            try {
                m_trackerLink = new TrackerLink(null,getRootPath(),getName());
                m_trackerLink.setTrackerLinkOptionsAccessor(this);
            }
            catch (Throwable t) {
                // A TrackerDllException is dropped without a message; any other failure is shown
                // to the user.
                if (!(t instanceof TrackerDllException))
                    MsgProcessor.getMsgProcessor().show(t,MsgProcessor.ERROR);
                // Not accessible.
            }
        }
        return m_trackerLink;
    }


    // Inherited comment.
    public void setTrackerLink(TrackerLink tracker)
    {
        m_trackerLink = tracker;
    }


    // Inherited comment.
    public void disposeRoot()
    {
        // The entity is cleared before the tracker project is closed; the root is unusable after
        // this.
        m_entity = null;
        if (m_trackerLink != null)
            m_trackerLink.closeProject();

    }



    // Inherited comment.
    public TrackerLinkOptions getTrackerLinkOptions()
    {
        PvcsAttributeHelper pah = getPvcsAttributeHelper();
        // Attributes are reloaded only when they are out of sync, so the options read below are
        // current.
        if (!pah.inSyncAttributesUnforced())
            pah.loadAttributes();
        Object bits = pah.getAttribute(PvcsTypeManager.TRACKERLINK_OPTIONS_BITS);
        Object acodes = pah.getAttribute(PvcsTypeManager.TRACKERLINK_OPTIONS_TAG);
        // Assumes the bits attribute is always an Integer; a missing value makes the unboxing
        // throw.
        return new TrackerLinkOptions(((Integer)bits).intValue(),(String)acodes);
    }


    // Inherited comment.
    public void setTrackerLinkOptions(TrackerLinkOptions tlo)
        throws PvcsLockedByOtherException
    {
        PvcsAttributeHelper pah = getPvcsAttributeHelper();
        pah.setAttribute(PvcsTypeManager.TRACKERLINK_OPTIONS_BITS,
                         tlo.getBits());
        pah.setAttribute(PvcsTypeManager.TRACKERLINK_OPTIONS_TAG,
                         tlo.getTag());

    }


    // Inherited comment.
    public DeployOptions getDeployOptions()
    {
        PvcsAttributeHelper pah = getPvcsAttributeHelper();
        if (!pah.inSyncAttributesUnforced())
            pah.loadAttributes();
        Object url = pah.getAttribute(PvcsTypeManager.DEPLOY_URL);
        // With no deploy URL stored, default options are built instead of passing null.
        if (url == null)
            return new DeployOptions(true);
        return new DeployOptions((String)url);
    }

    // Inherited comment.
    public void setDeployOptions(DeployOptions dp)
            throws PvcsLockedByOtherException
    {
        PvcsAttributeHelper pah = getPvcsAttributeHelper();
        pah.setAttribute(PvcsTypeManager.DEPLOY_URL, dp.getMoverUrl());
    }

    // Inherited comment.
    public void refresh()
    {
        PvcsLocator locator = m_entity.getId().getLocator();

        // get all the active entities of the locator
        for (Enumeration enu = locator.getActiveEntities();
             enu.hasMoreElements(); )
        {
            // get the core entity first
            PvcsEntityCore core = (PvcsEntityCore)enu.nextElement();
            // refresh the attributes of the PvcsEntity of this Core
            core.getPvcsAttributeHelper().refreshAttributes();
            // if the PvcsEntity is a container then, refresh the children too
            PvcsEntity child = core.getPvcsEntity();
            // Only containers have children to refresh.
            if (child.isContainer())
                child.getPvcsContainer().refreshChildren(false);

        }

    }

    /**
     * Return class corresponding to given string.
     *
     * @param strClass  String representing class name
     * @throws NoClassDefFoundError if unable to find class of given name
     * @return Class object for given name.
     */
    static Class loadClass(String strClass)
    {
        try
        {
            // Used to fill baseProjectRootClass once, on first use, for the i18n lookup of NO_ID.
            return Class.forName(strClass);
        }
        catch (ClassNotFoundException cnfe)
        {
            // Rethrown as an Error, because a missing class here cannot be handled at run time.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }


}
