/*
 * Adds two hooks to PvcsHelper, preOp and postOp, each taking a PvcsEntityCore.
 */
package pvcs.suite;

public interface PvcsWorkspaceHelper extends PvcsHelper
{

	public void         preOp(PvcsEntityCore element);

	public void         postOp(PvcsEntityCore element);

}
