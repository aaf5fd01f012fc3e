/*
 * Adds a completion check against a given PvcsHttpSession to command services.
 */
package pvcs.servlet;

public interface CommandServiceExtended extends CommandService
{
	void checkIfCommandComplete(PvcsHttpSession httpSession);

}
