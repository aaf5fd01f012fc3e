/*
 * Queries the config path attribute of a root named Root, prints each value returned, then opens
 * that root as Admin with an empty password, prints its path and closes it. Any exception along
 * the way is reported and the program ends normally.
 */
package pvcs.test;

import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.SuiteSystem;
import pvcs.vm.VmTypeManager;

public class LoginInfoTest
{

    public static void main(String args[])
    {
        try
        {
            Object[] typeExceptions = null;
            String rootName = "Root";

            System.out.println("**** get root ****");

            String rootPath;
            // Without an argument the fixed Windows path below is used.
            if (args.length > 0)
                rootPath = args[0];
            else
                rootPath = "c:\\roots\\roots\\60";

            PvcsTypeId[] types = { VmTypeManager.CONFIG_PATH };

            SuiteSystem suiteSystem = SuiteSystem.getSuiteSystem();

            Object[] data = suiteSystem.getRootAttribute(rootName, rootPath, types);
            for (int i = 0; i < data.length; i++)
            {
                System.out.println("Attr: " + data[i]);
            }

            PvcsProjectRoot root = suiteSystem.openProjectRoot(rootName, rootPath, "Admin", "");
            System.out.println("Root: " + root.getRootPath());

            // The root is closed only on the success path; if an earlier step throws, this line is
            // skipped.
            suiteSystem.closeProjectRoot(root);

        }
        catch(Exception e)
        {
            System.out.println("Big Bad exception: ");
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }
}
