package pvcs.vm.vmgui;

import com.openmake.generated.Task;

/**
 * One task, for one build machine, of the build job that VmGuiMerantBuildWizardMgr fills in;
 * Task's own accessors set it.
 */
class VmGuiMerantBuildWizardMgrClosure2 extends Task {
   VmGuiMerantBuildWizardMgrClosure2(VmGuiMerantBuildWizardMgr helper) {
   }
}
