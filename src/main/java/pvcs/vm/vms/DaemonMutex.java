/*
 * Holds one shared Object, created once when the class initializes.
 */
package pvcs.vm.vms;

public class DaemonMutex 
{
	public static Object mutex;
	
	static
	{
		mutex = new Object();
	}
}
