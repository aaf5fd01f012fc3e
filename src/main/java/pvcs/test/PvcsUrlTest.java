/*
 * Parses the URL given as the first argument, prints its root name, entity path and root path,
 * then builds a URL from root name "test" and path "/x/y/a.java" and reports whether the two are
 * equal. A malformed URL prints an error. A missing root path prints the known root names instead.
 */
package pvcs.test;

import java.net.MalformedURLException;
import java.util.Enumeration;

import pvcs.suite.PvcsRootPathNotFoundException;
import pvcs.suite.PvcsUrl;

/** Test harness for PvcsUrl class.
*/
public class PvcsUrlTest
{
    public static void main(String[] args)
    {
        if (args.length < 1)
        {
            System.out.println("Usage:  PvcsUrlTest <pvcs://rootName/entityPath>");
            return;
        }

        try
        {
            PvcsUrl pu = new PvcsUrl(args[0]);
            System.out.println("Given url: " + pu.toString());
            System.out.println("\nRootName:   " + pu.getRootName());
            System.out.println("EntityPath: " + pu.getEntityPath());
            System.out.println("RootPath:   " + pu.getRootPath());

            PvcsUrl pu2 = new PvcsUrl("test", "/x/y/a.java");
            System.out.println("\ntest url: " + pu2.toString());
            System.out.println("equal? : " + (pu2.equals(pu)?"Yes":"No"));
        }
        catch (MalformedURLException e)
        {
            System.out.println("Invalid url: " + args[0]);
        }
        catch (PvcsRootPathNotFoundException e)
        {
            System.out.println("Root path not found for root name, select from: ");
            // Lists every root name PvcsUrl knows, so a valid one can be picked for the URL.
            Enumeration en = PvcsUrl.listRootNames();
            while (en.hasMoreElements())
            {
                String rn = (String) en.nextElement();
                System.out.println("\t" + rn);
            }
        }
    }
}
