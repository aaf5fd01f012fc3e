/*
 * Opens the project root whose path is given on the command line, then prints the root's name and
 * root type, a legend of attribute flags, and each type known to the root's type manager with its
 * child types and attributes. Each attribute line shows a seven-character flag column from
 * getAttrOptions, the id (its integer form when it has one, else its toString), and a name, with
 * some generic names replaced by getAlternateName. With the -p option only persistent attributes
 * are listed. Any failure while opening or walking the types is caught and its stack trace
 * printed.
 */
package pvcs.test;

import java.util.Enumeration;

import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.PvcsAttributeType;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.SuiteCmdSet;

/** Prints all the type information in a given object repository, in a moderately readable fashion.
*/


public class PrintTypeSystem
{
    public static void displayHelp()
    {
        System.out.println("Usage:  PrintTypeSystem [-options] <root directory>");
        System.out.println("    -p      Only show persistent attributes");
    }

    public static void main(String[] args)
    {
        boolean onlyPersistentAttrs = false;
        String rootName = null;
        int argIdx = 0;

        // With no arguments only the help text is printed.
        if (args.length < 1)
        {
            displayHelp();
            return;
        }

        // get any options
        if (args.length == 2)
        {
            // With exactly two arguments the first must be -p, and argIdx advances so the second
            // becomes the root path; any other first argument prints help and stops.
            if (args[argIdx++].equals("-p"))
                onlyPersistentAttrs = true;
            else
            {
                displayHelp();
                return;
            }
        }

        // For "-p /repo" this is args[1]. For one argument, or for three or more, it is args[0]
        // and any later arguments are ignored.
        String rootPath = args[argIdx];

        try
        {
            // The root is opened with the path and the string "Admin"; the other two arguments are
            // empty strings.
            CmdOptionsRoot copts = new CmdOptionsRoot("", rootPath, "Admin", "");
            PvcsEntity re = SuiteCmdSet.getCmdSet().openProjectRoot(copts);
            PvcsTypeManager tmgr = re.getType().getTypeMgr();

            System.out.println("Root Name: " + re.getName());
            System.out.println("Root Type: " + tmgr.getRootType());
            System.out.println("Attribute legend: \n" + getAttrOptionsLegend());

            System.out.println("Types: ");
            Enumeration types = tmgr.getTypes();
            while (types.hasMoreElements())
            {
                PvcsType type = (PvcsType) types.nextElement();

                System.out.println(type.getName());

                // output child types
                Enumeration childTypes = type.getChildTypes();
                // The heading is printed only when there is at least one child, so childless types
                // show just their name.
                if (childTypes.hasMoreElements())
                    System.out.println("\tChild Types: ");

                while (childTypes.hasMoreElements())
                {
                    PvcsType childType = (PvcsType) childTypes.nextElement();
                    System.out.println("\t\t" + childType.getName());
                }

                // output attrs
                Enumeration attrIds = type.getAttrIds();
                // The heading is printed before the -p filter runs, so a type whose attributes are
                // all non-persistent still shows the heading with no lines under it.
                if (attrIds.hasMoreElements())
                    System.out.println("\tAttributes: ");

                while (attrIds.hasMoreElements())
                {
                    PvcsTypeId tid = (PvcsTypeId) attrIds.nextElement();
                    PvcsAttributeType atype = type.getAttributeType(tid);

                    if (onlyPersistentAttrs && !atype.isPersistent())
                        continue;

                    String name = atype.getName();
                    // The name is swapped only when getAlternateName knows the id; otherwise the
                    // original name stays.
                    if (name.startsWith("PvcsTypeId"))
                    {
                        String tmp = getAlternateName(tid);
                        if (tmp != null)
                            name = tmp;
                    }

                    String idStr = tid.toIntIdString();
                    if (idStr == null)
                        idStr = tid.toString();

                    System.out.println("\t\t(" + getAttrOptions(atype) + ") " + idStr + " -> " + name);
                    // The class line is printed only for attributes that have a class id.
                    if (atype.getClassId() != null)
                        System.out.println("\t\t\t Class: " + atype.getClassId());
                }
            }

        }
        catch (Throwable t)
        {
            t.printStackTrace();

        }
    }


    protected static String getAttrOptions(PvcsAttributeType atype)
    {
        String str = "";
        // Each flag adds one character, its letter when set and a space when not, so the column is
        // always seven wide in the order S W P L A C I. A settable, persistent attribute with no
        // other flags gives "S P    ".
        str = atype.canSet()?           str+"S" : str+" ";
        str = atype.isWorkspaceSensitive()  ? str+"W" : str+" ";
        str = atype.isPersistent()          ? str+"P" : str+" ";
        str = atype.isLazy()                ? str+"L" : str+" ";
        str = atype.isAlias()               ? str+"A" : str+" ";
        str = atype.isCopy()                ? str+"C" : str+" ";
        str = atype.isInternal()            ? str+"I" : str+" ";

        return str;
    }

    protected static String getAttrOptionsLegend()
    {
        // Letters and their order match the column built by getAttrOptions.
        return "\tS = can set\n" +
               "\tW = Workspace Sensitive\n" +
               "\tP = Persistent\n" +
               "\tL = Lazy\n" +
               "\tA = Alias\n" +
               "\tC = Copy\n" +
               "\tI = Internal\n";
    }

    /** Some TypeIds have a name that is more descriptive than their
      * toString method; this function returns that name if given the tid
      * return null if the tid does not have a non standard name
    */
    protected static String getAlternateName(PvcsTypeId tid)
    {
        String name = null;
        // Ids are compared in this order and the first match sets the name; an id that matches
        // none returns null.
        if (tid.equals(PvcsTypeManager.ATTR_HELPER_ATTRID))
            name = "PvcsAttributeHelper";
        else if (tid.equals(PvcsTypeManager.ENTITY_ATTRID))
            name = "PvcsEntity";
        else if (tid.equals(PvcsTypeManager.CONTAINER_ATTRID))
            name = "PvcsContainer";
        else if (tid.equals(PvcsTypeManager.ROOT_ATTRID))
            name = "PvcsProjectRoot";
        else if (tid.equals(PvcsTypeManager.PROJECT_ATTRID))
            name = "PROJECT_ATTRID";
        else if (tid.equals(PvcsTypeManager.USER_ATTRID))
            name = "PvcsUser";
        else if (tid.equals(PvcsTypeManager.GROUP_ATTRID))
            name = "PvcsGroup";
        else if (tid.equals(PvcsTypeManager.WORKSPACE_ATTRID))
            name = "PvcsWorkspace";
        else if (tid.equals(PvcsTypeManager.TRANSACTION_IO))
            name = "PvcsTransactionIo";
        else if (tid.equals(PvcsTypeManager.ADMIN_IO))
            name = "PvcsAdmin";
        else if (tid.equals(PvcsTypeManager.LOCATOR))
            name = "PvcsLocator";
        else if (tid.equals(PvcsTypeManager.ENTITY_CORE_ATTRID))
            name = "EntityCore";
        else if (tid.equals(PvcsTypeManager.FOLDER_ATTRID))
            name = "FOLDER_ATTRID";

        return name;
    }
}
