package pvcs.vm.vmgui;

import com.openmake.generated.TaskList;

/**
 * The build job that VmGuiMerantBuildWizardMgr creates when the build server holds none of the
 * name chosen; TaskList's own accessors fill it in.
 */
class VmGuiMerantBuildWizardMgrClosure extends TaskList {
   VmGuiMerantBuildWizardMgrClosure(VmGuiMerantBuildWizardMgr helper) {
   }
}
