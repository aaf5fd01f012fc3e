package pvcs.vm.vmgui;

import com.openmake.generated.Task;

/**
 * Task subclass bound to a VmGuiMerantBuildWizardMgr; accessors read and write the inherited Task
 * fields directly, including the password, which is held as a plain String.
 */
class VmGuiMerantBuildWizardMgrClosure2 extends Task {
   private final VmGuiMerantBuildWizardMgr helper;

   public String getCommand() {
      return super.Command;
   }

   public String getMachine() {
      return super.Machine;
   }

   public String getPassword() {
      return super.Password;
   }

   public String getUserID() {
      return super.UserID;
   }

   public void setCommand(String command) {
      super.Command = command;
   }

   public void setMachine(String machine) {
      super.Machine = machine;
   }

   public void setPassword(String password) {
      super.Password = password;
   }

   public void setUserID(String userId) {
      super.UserID = userId;
   }

   public String toString() {
      return super.toString();
   }

   /**
    * Clears all four inherited fields to null, including the stored password.
    */
   public void vcInit() {
      super.Command = null;
      super.Machine = null;
      super.UserID = null;
      super.Password = null;
   }

   VmGuiMerantBuildWizardMgrClosure2(VmGuiMerantBuildWizardMgr helper) {
      this.helper = helper;
   }
}
