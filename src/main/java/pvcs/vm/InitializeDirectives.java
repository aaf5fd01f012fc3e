/*
 * Builds a static table, once at class initialization, that maps each directive name to an Integer
 * code, then registers an instance with ReferenceHolder so the filled table stays in place.
 */
package pvcs.vm;

import java.util.Hashtable;

import pvcs.util.ReferenceHolder;

class InitializeDirectives {

    /**
     * Keys are upper-case directive names; each value is an Integer code. A repeated key would
     * silently replace the earlier code, so each name appears once.
     */
    static Hashtable c_directivesTable;

    static {
        // The table is filled while the class initializes, so any reader sees all fifteen entries.
        c_directivesTable = new Hashtable();
        c_directivesTable.put("DEFAULTVERSION", new Integer(34));
        c_directivesTable.put("DELETEWORK", new Integer(23));
        c_directivesTable.put("BRANCHWARN", new Integer(4));
        c_directivesTable.put("MULTILOCK", new Integer(25));
        c_directivesTable.put("OWNER", new Integer(42));
        c_directivesTable.put("ACCESSLIST", new Integer(43));
        c_directivesTable.put("ACCESSDB", new Integer(46));
        c_directivesTable.put("DATEFORMAT", new Integer(79));
        c_directivesTable.put("EXPANDKEYWORDS", new Integer(53));
        c_directivesTable.put("PROMOTE", new Integer(55));
        c_directivesTable.put("TRANSLATE", new Integer(30));
        c_directivesTable.put("VCSDIR", new Integer(49));
        c_directivesTable.put("JOURNAL", new Integer(44));
        c_directivesTable.put("ACCESSCONTROL", new Integer(86));
        c_directivesTable.put("DISALLOW", new Integer(56));
        ReferenceHolder.add(new InitializeDirectives());
    }
}

/*
 Instances of this class are stored in the reference holder
 thus preventing the system class loader from unloading the
 class.
 */
