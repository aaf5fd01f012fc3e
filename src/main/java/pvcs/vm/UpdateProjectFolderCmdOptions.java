/*
 * Carries the options for the UpdateProjectFolder command, which defines none of its own; its
 * string form is just the class name.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;

public class UpdateProjectFolderCmdOptions extends PvcsCmdOptions
{
//========================================================================
//
//  Other methods
//

//------------------------------------------------------------------------
//
    public String toString() {
        String sClassName = getClass().getName();
        return sClassName;
    }

}
