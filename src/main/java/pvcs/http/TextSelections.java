package pvcs.http;

import java.util.Enumeration;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.util.EqualityTester;

/**
 * Base class for any kind of commands that work on a selection
 * of several workspace entities (non-PVCS specific).
 * Differs from PvcsSelectionSet in that is has a baseEntityPath
 * field and the projectMultiSelect flag set according to the number
 * of project or folder entries in the selection.
 */

public class TextSelections extends PvcsSelectionSet
{
        // Value of the parent workspace entity for an icon menu.
        protected String m_baseEntityPath;

        // Value that caches whether there are multiple Projects or Folders
        private int m_multiselected = MULTISELECT_NOT_COMPUTED;
        /**
         * The multiselect cache holds one of these three states, so the count is computed at most
         * once per object.
         */
        private static final int MULTISELECT_NOT_COMPUTED = -1;
        private static final int IS_SINGLESELECT = 1;
        private static final int IS_MULTISELECT = 2;


        /**
         * Default Constructor
         */

        public TextSelections()
        {
        }

        /**
        * Get the parent entity name associated with this selection set.
        * @return EntityName
        */
        public String getBaseEntityPath()
        {
                return m_baseEntityPath;
        }

        /**
        * Set the parent entity name associated with this selection set.
        * @param path workspace path to parent entity
        */
        public void setBaseEntityPath(String path)
        {
                m_baseEntityPath = path;
        }

        /**
         * Indicate whether the selection set contains more than one
         * Project or Folder entity, which could be multiselect
         * This is no guarantee, though!
         * @return true if the list contains more than one child project
         */
        public boolean isProjectMultiSelect()
        {
                // The first call computes and caches the result. Selections appended later do not
                // reset the cache, so they are not counted.
                if (m_multiselected == MULTISELECT_NOT_COMPUTED)
                   m_multiselected = computeIsMultiSelect() ? IS_MULTISELECT : IS_SINGLESELECT;

                return m_multiselected == IS_MULTISELECT;
        }

        /**
         * Called from isProjectMultiSelect().  Separated in case subclass has a
         * better way to compute this.
         * @return  true if multiple Projects or Folders in the selection
         */
        protected boolean computeIsMultiSelect()
        {
                int usableProjects = 0;
                Enumeration selItor = getSelections();
                while ( selItor.hasMoreElements() )
                {
                        SelectionElement selItem = (SelectionElement) selItor.nextElement();
                        // Only entries whose type name is exactly "Project" or "Folder" are
                        // counted. A single such entry gives false.
                        if ( selItem.getTypeName().equals("Project") || selItem.getTypeName().equals("Folder") )
                        {
                                ++usableProjects;
                        }
                }
                return usableProjects > 1;
        }

        public boolean equals(Object obj)
        {
                // Two sets are equal only if their cached multiselect states match, so a set that
                // has been queried can differ from an unqueried copy.
                if ( ! (obj instanceof TextSelections) )  return false;

                TextSelections other = (TextSelections) obj;

                return
                      this.m_multiselected == other.m_multiselected
                   && EqualityTester.equals(this.m_baseEntityPath, other.m_baseEntityPath)
                   && EqualityTester.equals(this.getSelection(), other.getSelection());
        }

        public int hashCode()
        {
                // Only the base path feeds the hash, which stays consistent with equals because
                // equals also compares the path. A null path hashes to a fixed 893.
                return (m_baseEntityPath == null) ? 893 : m_baseEntityPath.hashCode();
    }

        public String toString()
        {
                StringBuffer strBuf = new StringBuffer();
                strBuf.append(getClass().getName());
                strBuf.append("[");
                // A null base path is appended as the text "null". No closing bracket is added
                // after the parent's text.
                strBuf.append(m_baseEntityPath).append(", ");
                strBuf.append(super.toString());
                return strBuf.toString();
        }
}
