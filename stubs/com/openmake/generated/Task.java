// Stand-in for com.openmake.generated.Task, a data class of the client API of an outside build
// server (no registry serves it; the server itself is not rebuilt): one step of a build job, the
// command to run on one machine and the account to run it under. The build wizard fills it in.
package com.openmake.generated;

import java.io.Serializable;

public class Task implements Serializable {
    protected String Command;
    protected String Machine;
    protected String UserID;
    protected String Password;

    public String getCommand() {
        return Command;
    }

    public void setCommand(String command) {
        Command = command;
    }

    public String getMachine() {
        return Machine;
    }

    public void setMachine(String machine) {
        Machine = machine;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userId) {
        UserID = userId;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
