/*
 * Builds options for computing differences from a clone of the defaults and a filtered copy of the
 * selection set. Revision and versioned-item entities pass through, strings become WorkPath
 * objects, and any other entity makes the method return null. A lone entity is paired with its own
 * workfile so that two items are compared. More than two selections, or a lone string path, also
 * give null. On success the filtered set and the active project root are stored in the options.
 */
package pvcs.vm.vmgui;

import java.util.Enumeration;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsApp;
import pvcs.vm.VmComputeDifferencesCmdOptions;
import pvcs.vm.VmTypeManager;
import pvcs.workitem.WorkPath;

public class VmGuiDiffOptionsInitializer
{

    public VmGuiDiffOptionsInitializer()
    {
    }

    public static VmComputeDifferencesCmdOptions initVdiffOptions(VmComputeDifferencesCmdOptions defaultOptions, PvcsSelectionSet selSet)
    {
        // Changes below go to the clone, not to the caller's defaults object.
        VmComputeDifferencesCmdOptions vdiffOptions = (VmComputeDifferencesCmdOptions)defaultOptions.clone();
        PvcsSelectionSet finalSet = new PvcsSelectionSet();
        Enumeration selenum = selSet.getSelections();
        do
        {
            if(!selenum.hasMoreElements())
                break;
            Object sel = selenum.nextElement();
            // Revision items are checked before versioned items; selections that are neither
            // entities nor strings are dropped without affecting the result.
            if((sel instanceof PvcsEntity) && ((PvcsEntity)sel).isA(VmTypeManager.REVISIONITEM_ATTRID))
                finalSet.appendSelection(sel);
            else
            if((sel instanceof PvcsEntity) && ((PvcsEntity)sel).isA(VmTypeManager.VERSIONEDITEM_ATTRID))
                finalSet.appendSelection(sel);
            else
            if(sel instanceof PvcsEntity)
                vdiffOptions = null;
            else
            if(sel instanceof String)
                finalSet.appendSelection(new WorkPath((String)sel));
        } while(true);
        // Example: one versioned item selected gives a set of two, the item and its work path; one
        // string path gives null, as there is nothing to compare it with.
        if(finalSet.getSize() == 1)
        {
            Object aSel = finalSet.getSelection(0);
            if(aSel instanceof PvcsEntity)
            {
                if(((PvcsEntity)aSel).isA(VmTypeManager.VERSIONEDITEM_ATTRID))
                    finalSet.appendSelection(VmTypeManager.getVmVersionedItem((PvcsEntity)aSel).getWorkPath());
                else
                if(((PvcsEntity)aSel).isA(VmTypeManager.REVISIONITEM_ATTRID))
                    finalSet.appendSelection(VmTypeManager.getVmRevisionItem((PvcsEntity)aSel).getVmVersionedItem().getWorkPath());
                else
                    vdiffOptions = null;
            } else
            {
                vdiffOptions = null;
            }
        }
        if(finalSet.getSize() > 2)
            vdiffOptions = null;
        // An empty selection passes every check and still returns options, holding an empty set.
        if(vdiffOptions != null)
        {
            vdiffOptions.setSelectionSet(finalSet);
            vdiffOptions.setContextEntity(PvcsApp.getApp().getActiveProjectRoot());
        }
        return vdiffOptions;
    }
}
