package pvcs.tools.i18nStringExtraction;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.LessString;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import pvcs.i18n.S;

/**
* Compares two property files and prints the key differences
**/
public class PropertyDifferenceReport {

    // non-static members
    protected int       m_ct        = 0;
    protected int       m_good      = 0;
    protected Properties    m_propA;
    protected Properties    m_propB;


    /**
    * 2 arg ctor
    **/
    public PropertyDifferenceReport(Properties pA, Properties pB) {

        m_propA     = pA;
        m_propB     = pB;
    }

    /**
     * Merge walk over the two sorted key lists. Equal keys advance both sides. Otherwise the
     * smaller key is reported as unmatched and only its side advances. This is correct only
     * because both lists use the same LessString order.
     */
    public void compare() {
        LessString  lsCompare   = new LessString();
        // sort the two vectors of keys
        Vector      vKA         = sortKeys(m_propA);
        Vector      vKB         = sortKeys(m_propB);
        int         ctA         = 0;
        int         ctB         = 0;

        // loop only while both have a next
        while (ctA < vKA.size() && ctB < vKB.size()) {
            Object   oA          = vKA.elementAt(ctA);
            Object   oB          = vKB.elementAt(ctB);

            if ( oA.equals(oB) ) {
                ctA++;
                ctB++;
                m_good++;
                continue;
            }
            // only one pos can advance at a time
            // so set the offset and set the advance that it.
            if (lsCompare.execute(oA, oB)) {
                // oA sorts first, so it cannot appear later in B: it is missing from B.
                report(true, oA);
                ctA++;
                continue;
            }
            // assert : can only get here if lsCompare.execute(oB, oA) is true
            report(false, oB);
            ctB++;
        }

        // assert one of them has been exhausted of tyhe remaining items
        //finish up by reporting all up to
        finishUp(true, ctA, vKA);
        finishUp(false, ctB, vKB);

        terminate();
    }

    /**
    * prints out any remaing unmatched keys .
    *
    * @param bA         indicates which of A or B is being processed
    * @param ctOffset   the ofset in the vector vK to report from
    * @param vK         the vector of keys
    **/
    protected void finishUp(boolean bA, int ctOffset, Vector vK) {

        for (int i=ctOffset; i<vK.size(); i++) {
            report(bA, vK.elementAt(i));
        }
    }
    /**
    * does the report
    *
    * @param bA         indicates which of A or B is being processed
    * @param oKey       the key to report
    **/
    protected void report(boolean bA, Object oKey) {
        ++m_ct;
        // Keys from A print at column 0. Keys from B are indented 20 spaces to sit under the
        // "Second" header.
        String  space = (bA?"": "                    ");
        System.out.println(space + (String)oKey);
    }

    /**
    * prints out report pre-amble
    **/
    protected void initiate(String fileA, String fileB) {
        System.out.println(
            S.CR + S.CR + "Unmatched Key Report" + S.CR
            + "first = " + fileA + " .vs. " + S.CR
            + "second = " + fileB);
        // here you could put headers
        System.out.println("First               Second");
        System.out.println("--------------------------");
    }
    /**
    * prints out the final summary
    **/
    protected void terminate() {
        // Each key appearing in only one file adds 1. Example: A={a,b}, B={b,c} gives 2 unmatched,
        // 1 matching.
        System.out.println(m_ct + " unmatched keys");
        System.out.println(m_good + " matching keys");
    }

    /**
    * @param p the properties whose keys are returned sorted
    **/
    public static Vector sortKeys(Properties p) {

        Enumeration e = p.propertyNames();

        Vector keys = new Vector();

        while (e.hasMoreElements()) {
            keys.addElement( e.nextElement() );
        }
        // Sorts the vector in place through the adapter, so the returned vector is the sorted one.
        Sorting.sort(new VectorArray(keys),
                     new LessString()
                     );
        return keys;
    }

    public static void main(String [] args) {

        try {
            // Needs two file arguments; with fewer, the array index throws, which is not caught
            // here.
            String fileA = args[0];
            String fileB = args[1];

            FileInputStream inA = new FileInputStream(fileA);
            FileInputStream inB = new FileInputStream(fileB);

            Properties propA = new Properties();
            Properties propB = new Properties();

            propA.load(inA);
            propB.load(inB);

            PropertyDifferenceReport pdr = new PropertyDifferenceReport(propA,propB);

            pdr.initiate(fileA,fileB);
            pdr.compare();
        }
        catch (IOException e) {
            System.out.println(e);
        }
    }
}
