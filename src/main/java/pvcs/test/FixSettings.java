/*
 * Prints usage when given no arguments or -H, and with -L prints the string form of the suite GUI
 * settings and user settings option objects. Option letters are case-insensitive.
 */
package pvcs.test;

import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.vm.VmUserSettingsCmdOptions;

public class FixSettings {
	public FixSettings() {
	}


	public static void main(String[] args) {
		try {
			if (args.length == 0) {
				printUsage();
				System.exit(0);
			}

			// Every branch for a dash argument exits, so only the first such argument is acted on;
			// arguments without a leading dash are skipped.
			for (int i = 0; i < args.length; i++) {
				if (args[i].charAt(0) == '-') {
					switch (Character.toLowerCase(args[i].charAt(1))) {
						case 'h' :
							printUsage();
							System.exit(0);

						case 'l' :
							SuiteGuiSettingsCmdOptions options = new SuiteGuiSettingsCmdOptions();
							System.out.println(options);
							VmUserSettingsCmdOptions opts2 = new VmUserSettingsCmdOptions();
							System.out.println(opts2);
							System.exit(0);
					}
				// Reached only when the letter after the dash matches neither case.
				System.out.println("Unrecognized option: " +args[i]);
				System.exit(0);
				}
			}
		} catch(Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

		System.exit(0);
	}


	public static void printUsage() {
		System.out.println("");
		System.out.println("FixSettings - Manipulate settings");
		System.out.println("Syntax: FixSettings [<options>] ");
		System.out.println("Options:");
		System.out.println("  -L          List Settings");
		System.out.println("  -H          Show this help");
	}
}
