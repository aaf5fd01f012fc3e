// Stand-in for com.openmake.generated.TaskList, a data class of the client API of an outside
// build server (no registry serves it; the server itself is not rebuilt): a named build job,
// its owner, whether others may use it ("y"/"n"), and its tasks, one per build machine.
package com.openmake.generated;

import java.io.Serializable;

public class TaskList implements Serializable {
    protected String Name;
    protected String Owner;
    protected String PublicBuild;
    protected Task[] Tasks;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public String getPublicBuild() {
        return PublicBuild;
    }

    public void setPublicBuild(String publicBuild) {
        PublicBuild = publicBuild;
    }

    public Task[] getTasks() {
        return Tasks;
    }

    public void setTasks(Task[] tasks) {
        Tasks = tasks;
    }
}
