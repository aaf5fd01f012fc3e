/*
 * Prints help ids found by reflection, for a single class name or for every key of a properties
 * file when the argument names an existing file. For each class, the static HELP_ID_LIST array is
 * read, and one line is printed per entry and id, in the form class.form.id.
 */
package pvcs.tools.helpid;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Properties;

import pvcs.gui.HelpIdContainer;

public class ShowHelpIds {

	public static void main(String[] args) {
		File   f = new File(args[0]);


		if (f.exists()) {
			try {

				Properties p = new Properties();
				p.load(new FileInputStream(f));

				Enumeration e = p.propertyNames();

				while (e.hasMoreElements()) {
					String s = (String) e.nextElement();

					System.out.println(s);
				}

				// The first loop used up the enumeration, so a fresh one is needed to visit the
				// keys again.
				e = p.propertyNames();

				while (e.hasMoreElements()) {
					String s = (String) e.nextElement();

					print_helpids(s);

				}

			}

			catch (IOException exc) {
				System.out.println("File read error");
			}
		}

		else {
			// An argument that is not an existing file is taken as a class name.
			print_helpids(args[0]);
		}

		System.exit(0);

	}

	public static void print_helpids (String className) {
		try {
			Class c = Class.forName(className);
			print_helpid_field (c);
		}

		catch (ClassNotFoundException e) {
			System.out.println("I can't find class "+className);
		}
	}

	public static void print_helpid_field(Class c) {



		try {
			Field [] fl = c.getDeclaredFields();
			for (int i = 0; i < fl.length; i++) {
				if (fl[i].getName().equals("HELP_ID_LIST")) {
					HelpIdContainer [] hc = (HelpIdContainer []) fl[i].get(null);



					for (int j=0;j<hc.length;j++) {
						String help_id_string = hc[j].getForm();

						String [] window_components = hc[j].getIds();
						for (int k=0;k<window_components.length;k++) {
							// For class a.B, form "Main" and ids {"ok"}, this prints a.B.Main.ok.
							System.out.println(c.getName()+"."+help_id_string+"."+window_components[k]);
						}




					}

				}
			}
		}

		catch (IllegalAccessException ex) {
			System.out.println("Exception "+ex);
		}
	}
}
