package pvcs.vm;

import java.util.Vector;

import pvcs.suite.ContainerIterator;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PvcsTypeManager;

/**
 * Iterator class for a Project's Archives and Folders. This class extends ProjectArchivesIterator.
 * It differs from its parent in that it also iterates the project's children that are of type
 * PvcsTypeManager.FOLDER_TYPEID; the folders come before the archives.
 * 
 * Remember: iteration is limited to this container and does not include sub-containers.
 */
public class ProjectArchivesAndFoldersIterator extends
        ProjectArchivesIterator {
    /**
     * This constructor assigns the project element of its parent class to the
     * passed in VmProject.
     * 
     * @param vmProject
     *            The VmProject whose archives are to be iterated
     */
    public ProjectArchivesAndFoldersIterator(VmProject vmProject) {
        // The parent class collects the archives into m_viList; this constructor then rebuilds
        // that list with the folders first.
        super(vmProject, null, null);

        Vector filterList = new Vector(1);
        filterList.addElement(PvcsTypeManager.FOLDER_TYPEID);
        EntityTypeFilterPredicate folderIteratorFilter = new EntityTypeFilterPredicate(
                filterList);
        ContainerIterator folderIterator = new ContainerIterator(
                vmProject.getPvcsContainer(),
                folderIteratorFilter, null, null);

        // Sized for both lists so no growth is needed; the folders are added in container order,
        // followed by the archives unchanged.
        Vector viList = new Vector(m_viList.size() + folderIterator.size());
        int i;
        for (i = 0; i < folderIterator.size(); i++) {
            viList.addElement(folderIterator.elementAt(i));
        }

        for (i = 0; i < m_viList.size(); i++) {
            viList.addElement(m_viList.elementAt(i));
        }
        m_viList = viList;
    }

}
