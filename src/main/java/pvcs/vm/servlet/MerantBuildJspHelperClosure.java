/*
 * Exposes the inherited Name, Owner, PublicBuild and Tasks fields of a TaskList through getters
 * and setters, while holding a MerantBuildJspHelper. deepCopy builds a new instance tied to the
 * same helper, and vcInit resets all four fields to null.
 */
package pvcs.vm.servlet;

import com.openmake.generated.Task;
import com.openmake.generated.TaskList;

class MerantBuildJspHelperClosure extends TaskList {
   private final MerantBuildJspHelper helper;

   public TaskList deepCopy() {
      // Returns a new instance with the fields copied and its own tasks array.
      MerantBuildJspHelperClosure copy = new MerantBuildJspHelperClosure(this.helper);
      copy.Name = super.Name;
      copy.Owner = super.Owner;
      copy.PublicBuild = super.PublicBuild;
      // Array clone is shallow, so the copy gets its own array slots but shares the same Task
      // objects with this instance.
      copy.Tasks = super.Tasks == null ? null : super.Tasks.clone();
      return copy;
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

   public void vcInit() {
      super.Name = null;
      super.Tasks = null;
      super.PublicBuild = null;
      super.Owner = null;
   }

   /**
    * Package-private; deepCopy relies on it to hand the copy the same helper reference.
    */
   MerantBuildJspHelperClosure(MerantBuildJspHelper helper) {
      this.helper = helper;
   }
}
