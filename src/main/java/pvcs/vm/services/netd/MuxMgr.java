/*
 * Lends out a daemon connection and takes it back after use.
 */
package pvcs.vm.services.netd;

public interface MuxMgr
{
	public DaemonConnection lockDmnConnection();
	public void unlockDmnConnection( DaemonConnection con );
}
