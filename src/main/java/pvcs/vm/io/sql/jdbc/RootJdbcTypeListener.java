package pvcs.vm.io.sql.jdbc;

import java.io.File;
import java.io.IOException;

import pvcs.exception.PvcsException;
import pvcs.suite.BaseTypeListener;
import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeEvent;
import pvcs.util.UniqueFiles;
import pvcs.vm.ArchiveDirAttribute;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.VmCreateCmdOptions;
import pvcs.vm.services.VmSvcConfig;

/**
 * Provides type listener for vm ProjectRoot.
 *
 */
public class RootJdbcTypeListener extends BaseTypeListener {
    /**
     * Creates archives directory for given system and an admin config file.
     *
     * @param  parms  Parameters for method.
     */
    public void postInit(PvcsTypeEvent parms) {
        // Create default archives directory if none was given
        // Basically, consists of <vm dir>/archives
        PvcsEntity entity = parms.getPvcsEntity();

        // Get entity core holder for attribute loading
        PvcsEntityCore core = entity.getCore();

        // Helper to compute attribute values
        PvcsAttributeHelper helper = entity.getPvcsAttributeHelper();

        // Get locator for current system id
        PvcsLocator locator = entity.getId().getLocator();

        String archivePath = (String)
                helper.getAttribute(ArchiveDirAttribute.ARCHIVEDIRID);

        // Only the raw attribute is checked here, so an explicitly given path is kept as is and no
        // default is stored over it.
        if (archivePath == null || archivePath.trim().length() <= 0) {

            // Create default archive dir <vm root path>/archives
            if (locator.getRootPath().endsWith(ArchiveDirAttribute.SEPARATOR)) {
                // The root path already ends with the separator, so a second one would double it.
                archivePath = locator.getRootPath() + "archives";
            } else {
                // Example: root "/vm" gives "/vm/archives"; root "/vm/" takes the branch above and
                // gives the same.
                archivePath = locator.getRootPath()
                              + ArchiveDirAttribute.SEPARATOR + "archives";
            }

            // The default is stored on the entity so later lookups of the archive dir see the same
            // path created below.
            core.loadAttribute(ArchiveDirAttribute.ARCHIVEDIRID, archivePath);
        }

        File dir = new File(archivePath);

        if (!dir.exists()) {
            // The mkdirs result is not checked; an unwritable location leaves no directory and no
            // error here.
            dir.mkdirs();
        }

        // Make sure admin config file for a vm system exist
        VmProject vmp = VmTypeManager.getVmProject(entity);

        // Only a project that already names a config file gets one created here; one without a
        // config gets it in postCreate instead.
        if (vmp.hasConfig()) {
            String cfgPath = vmp.getConfigPath();

            // Create only new config file in the specified location
            VmSvcConfig cfg = VmTypeManager.getVmServices(vmp).getVmSvcConfig();

            // An existing config file is never overwritten.
            if (!cfg.exists(cfgPath)) {
                try {
                    cfg.createFromDefault(vmp.getVmsContext(false),
                                          new VmCreateCmdOptions(cfgPath, null,
                                                  null));
                } catch (PvcsException pvcsException) {
                    // postInit declares no checked exceptions, so the failure is rethrown
                    // unchecked with the message only; the original stack trace is lost.
                    throw new RuntimeException(pvcsException.getMessage());
                }
            }
        }
    }

    /**
     * Creates admin config file in the archive directory.
     *
     * @param  parms  Parameters for method.
     */
    public void postCreate(PvcsTypeEvent parms) {
        PvcsEntity entity = parms.getPvcsEntity();
        // The returned container is not used; only the call itself is made.
        entity.getPvcsContainer();
        VmProject vmp = VmTypeManager.getVmProject(entity);

        // Add in default admin config file -- create new unless given by user
        if (!vmp.hasConfig()) {
            try {
                // The new config goes in the archive directory, so postInit must have created that
                // directory first.
                String archivesPath = vmp.getArchiveDir();
                // The name starts with "c" and ends in ".cfg" and is made unique within the
                // archive directory so an existing file is not clobbered.
                String cfgName = UniqueFiles.uniqueName(archivesPath, "c",
                        ".cfg");
                String cfgPath = archivesPath + File.separatorChar + cfgName;

                VmSvcConfig cfg = VmTypeManager.getVmServices(entity)
                                  .getVmSvcConfig();
                cfg.create(cfgPath);

                // The new path is recorded on the project, so hasConfig is true on later events
                // and no second file is made.
                vmp.setConfig(cfgPath, true, true);
            } catch (PvcsLockedByOtherException pvcsLockedByOtherException) {
                // Both checked failures become RuntimeException carrying only the message, since
                // postCreate declares none.
                throw new RuntimeException(pvcsLockedByOtherException.getMessage());
            } catch (IOException io) {
                throw new RuntimeException(io.getMessage());
            }
        }
    }
}
