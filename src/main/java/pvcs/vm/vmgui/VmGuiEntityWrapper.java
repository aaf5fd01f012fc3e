package pvcs.vm.vmgui;

import pvcs.suite.WorkPathAttribute;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.suite.gui.PvcsEntityWrapper;
import pvcs.util.IndiusArray;

/**
 * This is the entity wrapper class for VM.  It has implemented the interface methods,
 * but most are stubs.
 */

class VmGuiEntityWrapper extends PvcsEntityWrapper {

    /**
     * return this entities working folder
     */

    public String getWorkingFolder() {

        // Without a model there is no work path, so the empty string stands for no working folder.
        if (m_model != null) {
            return (String)m_model.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
        }
        return "";
    }

    /**
     * stub for getModified
     * @return string value representing when this entity was last modified.
     */

    public String getModified() {
        return "";
    }

    /**
     * stub for getLockedBy
     * @return locker names, if any
     */

    public String getLockedBy() {
        return "";
    }

    /**
     * by default, all units in a project are selectable.
     */


    public boolean isSelectable(boolean allVersions) {
        return true;
    }

    /**
     * stub.  returns true, which indicates that all entities are considered in sync with themselves
     */

    public boolean isInSync() {
        // a container, ie. a directory, is in sync
        if (this.getEntity() != null && m_model.isContainer()) {
            return true;
        }
        else {
            return true;
        }

    }

    /**
     * stub.  always returns false
     */

    public boolean hasChildren() {
        return false;
    }

    /**
     * stub.  returns null
     */

    public IndiusArray getChildren() {
        return null;
    }


    /**
     * override of this method.
     */

    protected WorkPathCmdOptions createWorkPathDetailOptions() {

        // The work path options are built with an empty first argument and this wrapper's entity.
        WorkPathCmdOptions wdo = new WorkPathCmdOptions("",getEntity());

        return wdo;
    }


} // end class VmGuiEntityWrapper
