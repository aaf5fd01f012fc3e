/*
 * Defines four named flags at positions 0 to 3 and registers all of them on each new instance
 * through initFlags. The int constructor calls setFlags only after that registration, so the four
 * flags are known before the value is passed in.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

public class
AssignPromoGroupFlags
    extends Flags
    implements Serializable
{
    //****************************************************
    //	Constants:
    //****************************************************

    public static Flag REPLACE_GROUP    = new Flag(0, "REPLACE GROUP", "");
    public static Flag NO_REPLACE_GROUP = new Flag(1, "NO REPLACE GROUP","");
    public static Flag RENAME_GROUP     = new Flag(2, "RENAME GROUP", "");
    public static Flag DELETE_GROUP     = new Flag(3, "DELETE GROUP", "");

    //****************************************************
    //	Constructors:
    //****************************************************

    public AssignPromoGroupFlags() 
    {
	super();
	initFlags();
    }
		
    public AssignPromoGroupFlags(int i) 
    {
	super();
	initFlags();
	// Runs after initFlags, so every flag this class defines is already registered when the int
	// value is applied.
	setFlags(i);
    }
		
    //-----------------------------------------------------
    //	Private utilities:
    //-----------------------------------------------------

    private void
    initFlags()
    {
	addFlag(REPLACE_GROUP);
	addFlag(NO_REPLACE_GROUP);
	addFlag(RENAME_GROUP);
	addFlag(DELETE_GROUP);
    }
}
