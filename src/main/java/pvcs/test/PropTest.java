/*
 * Loads the I/O provider properties file named by the first argument, looks up the provider
 * registered as "file", and prints its class, name, version and description, followed by the class
 * of each of its type extenders. A missing argument exits with status 1. Any exception during
 * loading or lookup is printed with its message and stack trace.
 */
package pvcs.test;

import pvcs.suite.PvcsIoProvider;
import pvcs.suite.PvcsIoProviderDesc;
import pvcs.suite.PvcsIoProviderProperties;
import pvcs.suite.PvcsTypeExtender;

public class PropTest
{
    public static void main(String[] args)
    {
        if (args.length < 1 || args[0] == null)
        {
            System.out.println("usage: java PropTest <property file>");
            System.exit(1);
        }

        try
        {
            PvcsIoProviderProperties pio = new PvcsIoProviderProperties(args[0]);
            // This provider object is the key for both later lookups, its description and its
            // extenders.
            PvcsIoProvider pp = pio.getProvider("file");

            System.out.println("Provider: " + pp.getClass().getName());
            
            PvcsIoProviderDesc ppdh = pio.getProviderInfo(pp);
            System.out.println("\tName: " + ppdh.getName());
            System.out.println("\tVersion: " + ppdh.getVersion());
            System.out.println("\tDescription: " + ppdh.getDescription());

            PvcsTypeExtender[] ptes = pio.getProviderExtenders(pp);
            System.out.println("Num Type Extenders : " + ptes.length);

            for (int i = 0; i < ptes.length; i++)
                System.out.println("TE[" + i + "]=" + ptes[i].getClass().getName());
        }
        catch (Exception e)
        {
            System.out.println("Big Bad exception: ");
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }
}
