package pvcs.vm.vmgui;

import com.openmake.generated.Task;
import com.openmake.generated.TaskList;

/**
 * Anonymous-style subclass bound to a VmGuiMerantBuildWizardMgr; every accessor reads or writes the
 * inherited TaskList fields directly, so this object holds no state of its own beyond the wizard
 * reference.
 */
class VmGuiMerantBuildWizardMgrClosure extends TaskList {
   private final VmGuiMerantBuildWizardMgr helper;

   public TaskList deepCopy() {
      // Returns this same instance rather than a copy, so changes made through the "copy" also
      // change the original.
      return this;
   }

   public String getName() {
      return super.Name;
   }

   public String getOwner() {
      return super.Owner;
   }

   public String getPublicBuild() {
      return super.PublicBuild;
   }

   public Task[] getTasks() {
      return super.Tasks;
   }

   public void setName(String name) {
      super.Name = name;
   }

   public void setOwner(String owner) {
      super.Owner = owner;
   }

   public void setPublicBuild(String publicBuild) {
      super.PublicBuild = publicBuild;
   }

   public void setTasks(Task[] tasks) {
      super.Tasks = tasks;
   }

   public String toString() {
      return super.toString();
   }

   /**
    * Resets all four inherited fields to null, leaving the list empty with no name, owner or
    * tasks.
    */
   public void vcInit() {
      super.Name = null;
      super.Tasks = null;
      super.PublicBuild = null;
      super.Owner = null;
   }

   VmGuiMerantBuildWizardMgrClosure(VmGuiMerantBuildWizardMgr helper) {
      this.helper = helper;
   }
}
