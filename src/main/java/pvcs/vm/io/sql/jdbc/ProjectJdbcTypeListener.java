package pvcs.vm.io.sql.jdbc;

import java.io.File;

import pvcs.suite.BaseTypeListener;
import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsTypeEvent;
import pvcs.suite.PvcsTypeManager;
import pvcs.vm.ArchiveDirAttribute;

/**
 * Provides type listener for vm Project.
 *
 */
public class ProjectJdbcTypeListener extends BaseTypeListener {
    /**
     * Creates subdirectory in archives directory for given project.
     *
     * @param  parms  Parameters for method.
     */
    public void postInit(PvcsTypeEvent parms) {
        // Make sure archives sub-dir exists for this project
        PvcsEntity entity = parms.getPvcsEntity();
        PvcsEntityCore core = entity.getCore();
        PvcsAttributeHelper helper = entity.getPvcsAttributeHelper();

        // The computed value is used rather than the raw attribute, so a derived or inherited
        // archive directory counts as already set.
        String archivePath = (String)
                helper.computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID);

        // An unset or whitespace-only archive dir falls back to the project name, loaded as the
        // raw value and then recomputed into a path.
        if (archivePath == null || archivePath.trim().length() <= 0) {
            core.loadAttribute(ArchiveDirAttribute.ARCHIVEDIRID,
                               helper.getAttribute(PvcsTypeManager.NAMEID));

            archivePath = (String)
                          helper.computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID);
        }

        // If the recomputed value is still null, this constructor throws NullPointerException.
        File dir = new File(archivePath);

        // A mkdirs failure is ignored, so a missing directory shows up only on later use.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
