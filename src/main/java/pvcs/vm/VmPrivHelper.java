/*
 * Checks whether the current user holds a named privilege on the Version Manager project that owns
 * an entity. It resolves the entity to a project and asks the command set, then turns each access
 * database exception into a plain true or false.
 */
package pvcs.vm;

import pvcs.exception.PvcsException;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmUserInAccessDBExpiredException;

public class VmPrivHelper {
    protected static boolean hasPrivilegeDirect(PvcsEntity entity, String priv) {
        boolean result = false;

        if (entity != null) {
            // Get the PvcsProject object on which to check the privilege
            VmProject vmProject = null;

            // Root and project entities are checked on themselves, and any other entity is checked
            // on its project-typed parent.
            if (entity.isA(VmTypeManager.VM_ROOT_ATTRID) || entity.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
                vmProject = VmTypeManager.getVmProject(entity);
            } else {
                vmProject = VmTypeManager.getVmProject(entity.getParent(VmTypeManager.VM_PROJECT_ATTRID));
            }

            // Check privilege on the PvcsProject object
            try {
                UserAccessDbPrivCmdOptions options = new UserAccessDbPrivCmdOptions(null);

                options.setVmProject(vmProject);
                options.setPrivilege(priv);
                result = VmCmdSet.getCmdSet().doesUserHavePrivilege(options);
            } catch(VmNoSuchPrivilegeInAccessDBException e) {
                // Not an error: no such privilege
            } catch(VmAccessDBNotSpecifiedException e) {
                // Access database not specified; default to true
                result = true;
            } catch(VmNoSuchUserInAccessDBException e) {
            } catch(VmInvalidPasswordForUserInAccessDBException e) {
            } catch(VmUserInAccessDBExpiredException e) {
            } catch(PvcsException e) {
                // Any other PvcsException is logged at level 2 and leaves the result false. A
                // missing privilege, unknown user, bad password or expired user also gives false
                // without logging, and only a missing access database gives true.
                MsgProcessor.getMsgProcessor().log(e, 2);
            }
        }

        // Stays false when the entity is null.
        return result;
    }
}
