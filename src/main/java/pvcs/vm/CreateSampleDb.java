/*
 * Command-line entry point that creates the sample project databases. main has CreateSampleDbCmd
 * parse the arguments into CreateSampleDbOptions, prints the usage and exits with 1 when parseArgs
 * returns 0, and then calls create. Any failure is printed and ends with exit code 1; ThreadDeath
 * is rethrown. After a successful run, every connection in the system is closed before exiting
 * with 0.
 */
package pvcs.vm;

import java.util.Enumeration;

import pvcs.exception.PvcsException;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSystem;

/**
 * CreateSampleDb creates the ChangeMan Version Manager Sample Project Databases
 */
public class CreateSampleDb {
	public CreateSampleDb() {
		super();
	}
	public static void main(String[] args) {
		PvcsSystem system = PvcsSystem.getSystem();
		
		try {
			CreateSampleDbCmd cmd = new CreateSampleDbCmd();
			CreateSampleDbOptions opts = new CreateSampleDbOptions();
			if (cmd.parseArgs(args,opts)==0) {
				printUsage();
				System.exit(1);
			}
			cmd.create(opts);
		} catch (PvcsException ex) {
			System.out.println(ex);
			System.exit(1);
		} catch (ThreadDeath ex) {
			// ThreadDeath is rethrown so that stopping the thread is not reported as an ordinary
			// error.
			throw ex;
		} catch (Throwable ex) {
			System.out.println(ex);
			System.exit(1);
		}
		// Reached only after create succeeds; each failure path exits before these connections are
		// closed.
		Enumeration conns = system.getConnections().elements();
		while (conns.hasMoreElements())
			system.closeConnection(((PvcsConnection)conns.nextElement()).getId());
		System.exit(0);
	}
	public static void printUsage() {
		System.out.println("");
		System.out.println("CreateSampleDb - Create the Sample Project Databases");
		System.out.println("Syntax: CreateSampleDb [<options>] -p <projectDB>");
		System.out.println("Options:");
		System.out.println("  -a <arc_path>   The archive path");
		System.out.println("  -h              This message");
		System.out.println("  -r <pdb_path>   Specify the project database path");
		System.out.println("  -n <pdb_name>   Specify the project database name");
		System.out.println("  -u <username>   Specify the username");
		System.out.println("  -p <password>   Specify the password");
	}
}
