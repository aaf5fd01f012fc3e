/*
 * Defines four merge flags with indexes 0 to 3 and registers all of them on each instance. The int
 * constructor calls setFlags only after initFlags has added every flag.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

public class MergeFlags extends Flags implements Serializable
{
	public static Flag AUTO = new Flag(0, "AUTO", "NO AUTO");
	public static Flag OVERWRITE = new Flag(1, "OVERWRITE", "NO OVERWRITE");
	public static Flag NO_OVERWRITE = new Flag(2, "NO OVERWRITE", "OVERWRITE");
	public static Flag STDOUT = new Flag(3, "STD OUTPUT", "");
	
	public MergeFlags(){
		super();
		initFlags();
	}
	
	public MergeFlags(int value){
		super();
		initFlags();
		setFlags(value);
	}
	
	private void initFlags(){
		addFlag(AUTO);
		addFlag(OVERWRITE);
		addFlag(NO_OVERWRITE);
		addFlag(STDOUT);
	}	

}
