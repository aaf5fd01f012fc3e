/*
 * Parses pipe-delimited issue (SCR) link strings into per-file lookup tables, and builds the
 * reverse form: a pipe-joined list of entity paths from a browser selection. setAssociations and
 * setUnAssociations fill two tables that getAssociatedScrs and getUnAssociatedScrs then query, so
 * a getter returns null until its setter has run. The static helpers work on session data under
 * the keys below, or walk the project tree recursively to flatten containers into file paths.
 */
package pvcs.vm.servlet;

import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.http.SelectionElement;
import pvcs.http.TextSelections;
import pvcs.servlet.PvcsHttpSession;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsProjectRoot;
import pvcs.vm.VmTypeManager;

/** this class does the miscellaneous support, in a
    servlet context, that has to be done in order to support
    the issue linking commands. */
public class IssueLinkSupport
{
    /** number of milliseconds after which data is considered too
        old to be reused. */
    public static final long EXPIRATION_TIME = 30 * 60 * 1000; // 30 min

    // seperator strings
    public static final String DOUBLEPIPE = "||";
    /**
     * Records are separated by DOUBLEPIPE; within a record, fields are separated by a single PIPE.
     */
    public static final String PIPE = "|";
    public static final char PIPECHAR = '|';

    // keys used for session data
    public static final String ASSOC_SESSION_KEY = "issuelink.assoc";
    /**
     * prepareSession removes this key and the next two waiting keys, but not INFO_SESSION_KEY.
     */
    public static final String UNASSOC_SESSION_KEY = "issuelink.unassoc";
    public static final String WAIT_LOGIN_SESSION_KEY = "issuelink.waitingForLogin";
    public static final String WAIT_ASSOC_SESSION_KEY = "issuelink.waitingForAssoc";
    public static final String INFO_SESSION_KEY = "issuelink.userinfo";

    // data members
    private Hashtable m_associations = null;
    /**
     * Maps file name to a nested Hashtable of revision to SCR string; each nested table is built
     * fresh for its record.
     */
    private Hashtable m_unAssociations = null;


    /**
     * Both tables stay null, so the getters return null until a setter is called.
     */
    public IssueLinkSupport()
    {
    }

    public IssueLinkSupport(String p_associations, String p_unAssociations)
    {
        setAssociations(p_associations);
        setUnAssociations(p_unAssociations);
    }

    /**
     * Replaces, rather than merges, any previous associations, because an existing table is
     * cleared. Each record is the file name up to its first '|', and the rest is kept verbatim.
     * For example, "/a|1|3||/b|4" maps "/a" to "1|3" and "/b" to "4". A record with no '|' makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public void setAssociations(String p_in)
    {
        if (m_associations == null)
            m_associations = new Hashtable();
        else
            m_associations.clear();

        int l_pos = 0;
        if (p_in != null)
        {
            while (l_pos < p_in.length())
            {
                // A separator is taken only at an index greater than zero; otherwise the remainder
                // is one final record.
                int l_nextPos = p_in.indexOf(DOUBLEPIPE, l_pos);
                String l_data = null;
                if (l_nextPos > 0)
                {
                    l_data = p_in.substring(l_pos, l_nextPos);
                    // Skips the two characters of DOUBLEPIPE.
                    l_pos = l_nextPos + 2;
                }
                else
                {
                    l_data = p_in.substring(l_pos);
                    l_pos = p_in.length();
                }

                l_nextPos = l_data.indexOf(PIPECHAR);
                String l_fileName = l_data.substring(0, l_nextPos);
                String l_scrList = l_data.substring(l_nextPos + 1);

                m_associations.put(l_fileName, l_scrList);
            }
        }
    }

    /**
     * Each record is a file name followed by alternating revision and SCR fields. SCRs for a
     * repeated revision are joined with '|'. For example, "/b|1.1|1|3.2|10|3.2|11" maps "/b" to
     * {1.1: "1", 3.2: "10|11"}.
     */
    public void setUnAssociations(String p_in)
    {
        if (m_unAssociations == null)
            m_unAssociations = new Hashtable();
        else
            m_unAssociations.clear();

        int l_pos = 0;
        if (p_in != null)
        {
            while (l_pos < p_in.length())
            {
                int l_nextPos = p_in.indexOf(DOUBLEPIPE, l_pos);
                String l_data = null;
                if (l_nextPos > 0)
                {
                    l_data = p_in.substring(l_pos, l_nextPos);
                    l_pos = l_nextPos + 2;
                }
                else
                {
                    l_data = p_in.substring(l_pos);
                    l_pos = p_in.length();
                }

                l_nextPos = l_data.indexOf(PIPECHAR);
                String l_fileName = l_data.substring(0, l_nextPos);
                Hashtable l_scrList = new Hashtable(2);

                int l_prevPos = l_nextPos;
                // l_prevPos always points at the '|' before the next revision, or at the record's
                // length once the last SCR is consumed.
                while ((l_prevPos + 1) <  l_data.length())

                {
                    l_nextPos = l_data.indexOf(PIPECHAR, l_prevPos + 1);

                    String l_rev = l_data.substring(l_prevPos + 1, l_nextPos);
                    l_prevPos = l_data.indexOf(PIPE, l_nextPos + 1);
                    String l_scr;
                    // No further '|' means this SCR runs to the end of the record, so the loop
                    // ends.
                    if (l_prevPos < 0)
                    {
                        l_scr = l_data.substring(l_nextPos + 1);
                        l_prevPos = l_data.length();
                    }
                    else
                        l_scr = l_data.substring(l_nextPos + 1, l_prevPos);

                    String l_scrsSoFar = (String)l_scrList.get(l_rev);
                    if (l_scrsSoFar == null)
                        l_scrsSoFar = l_scr;
                    else
                        l_scrsSoFar += "|" + l_scr;

                    l_scrList.put(l_rev, l_scrsSoFar);
                }

                m_unAssociations.put(l_fileName, l_scrList);
            }
        }
    }

    // gets the associated SCRs for the file
    public String getAssociatedScrs(String p_fileName)
    {
        if (m_associations == null)
            return null;

        return (String)m_associations.get(p_fileName);
    }

    /**
     * Looks up the file first, then the revision; returns null if either is absent or no
     * unassociations were set.
     */
    public String getUnAssociatedScrs(String p_fileName, String p_revision)
    {
        if (m_unAssociations == null)
            return null;

        Hashtable l_revs = (Hashtable)m_unAssociations.get(p_fileName);
        if (l_revs == null)
            return null;

        return (String)l_revs.get(p_revision);
    }

    public static void clearAssociatedScrs(PvcsHttpSession p_session)
    {
        p_session.removeSessionData(ASSOC_SESSION_KEY);
    }

    public static void clearUnAssociatedScrs(PvcsHttpSession p_session)
    {
        p_session.removeSessionData(UNASSOC_SESSION_KEY);
    }

    /**
     * Each selection adds its entity path, or the paths of all files beneath it for selection
     * types 0 and 1. The result is one '|'-separated string with no leading or trailing pipe.
     */
    public static String toIssueLinkFilelist(PvcsProjectRoot p_projectRoot,
        TextSelections p_selectionSet)
    {
        StringBuffer l_buff = new StringBuffer();
        Enumeration l_selEnum = p_selectionSet.getSelections();
        while (l_selEnum.hasMoreElements())
        {
            SelectionElement l_sel = (SelectionElement)l_selEnum.nextElement();
            addToFilelist(p_projectRoot, p_selectionSet.getBaseEntityPath(),
                l_sel, l_buff);
        }

        return l_buff.toString();
    }

    /**
     * Clears stale association and waiting state before a new issue-link operation; user info is
     * kept.
     */
    public static void prepareSession(PvcsHttpSession p_session)
    {
        p_session.removeSessionData(ASSOC_SESSION_KEY);
        p_session.removeSessionData(UNASSOC_SESSION_KEY);
        p_session.removeSessionData(WAIT_LOGIN_SESSION_KEY);
        p_session.removeSessionData(WAIT_ASSOC_SESSION_KEY);
    }

    private static void addToFilelist(PvcsProjectRoot p_projectRoot,
        String p_baseEntityName, SelectionElement p_selection, StringBuffer p_buff)
    {
        int type = p_selection.getType();
        // types 0 and 1 are containers whose children are listed
        if (type == 0 ||
            type == 1)
            addToFilelist(p_projectRoot.getEntityByPath(p_baseEntityName + p_selection.getValue()), p_buff);
        else
        {
            addPipeIfNeeded(p_buff);
            p_buff.append(p_selection.getEntityPathName());
        }
    }

    /**
     * Writes a separator only after the first entry, which keeps the list free of a leading pipe.
     */
    private static void addPipeIfNeeded(StringBuffer p_buff)
    {
        if (p_buff.length() > 0)
            p_buff.append('|');
    }

    /**
     * Depth-first walk: projects and folders recurse, and every other child contributes its own
     * entity path.
     */
    private static void addToFilelist(PvcsEntity p_parent, StringBuffer p_buff)
    {
        PvcsEntityArray l_entities = p_parent.getPvcsContainer().getChildren();
        for (int jk=0; jk < l_entities.size(); jk++)
        {
            PvcsEntity l_entity = l_entities.elementAt(jk);
            if (l_entity.isA(VmTypeManager.VM_PROJECT_ATTRID)
             || l_entity.isA(VmTypeManager.VM_FOLDER_ATTRID))
                addToFilelist(l_entity, p_buff);
            else
            {
                addPipeIfNeeded(p_buff);
                p_buff.append(l_entity.getEntityPath());
            }
        }
    }

    // for testing
    public static void main(String p_argv[])
    {
        IssueLinkSupport l_test = new IssueLinkSupport();
        l_test.setAssociations("/pro_7500/foo.doc|1|3|10||/pro_7500/bar.doc|4|47");
        System.out.println(l_test.getAssociatedScrs("foo"));
        System.out.println(l_test.getAssociatedScrs("/pro_7500/bar.doc"));
        System.out.println(l_test.getAssociatedScrs("/pro_7500/foo.doc"));

        l_test.setUnAssociations("/pro_7500/bar.doc|1.1|1|3.2|10|3.2|11||/pro_7500/foo.doc|1.34|47");
        System.out.println(l_test.getUnAssociatedScrs("foo", "1"));
        System.out.println(l_test.getUnAssociatedScrs("/pro_7500/bar.doc", "1.0"));
        System.out.println(l_test.getUnAssociatedScrs("/pro_7500/bar.doc", "1.1"));
        System.out.println(l_test.getUnAssociatedScrs("/pro_7500/bar.doc", "3.2"));
        System.out.println(l_test.getUnAssociatedScrs("/pro_7500/foo.doc", "1.0"));
        System.out.println(l_test.getUnAssociatedScrs("/pro_7500/foo.doc", "1.34"));
    }
}
