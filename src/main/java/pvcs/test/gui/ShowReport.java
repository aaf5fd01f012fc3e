package pvcs.test.gui;

import java.util.Properties;

import pvcs.gui.BasicHtmlBrowser;
import pvcs.util.MakeReport;

/**
* Test code for displaying reports.
*
* <pre>
* Syntax:
*    java ShowReport [REPORT_FILE] [TEMPLATE]
*
*    REPORT_FILE - The file containing the change history report to display.
*    TEMPLATE    - The template to use for formatting the report.
* </pre>
*/
public class ShowReport {

   public static void main ( String args[] ) {

      try {

         //
         // Get the parameters.
         //
         String T_REPORT_FILE = args[0];
         // Both arguments are required; fewer than two raises ArrayIndexOutOfBoundsException,
         // which the catch below prints.
         String T_TEMPLATE    = args[1];

         //
         // Print the parameters..
         //
         System.out.println ( "Report   file=" + T_REPORT_FILE );
         System.out.println ( "Template file=" + T_TEMPLATE );

         //
         // Make the filename for the html file. This is always the
         // same as the report file except the last three characters
         // are replaced by html.
         //
         String T_HTML_FILE = T_REPORT_FILE.substring ( 0,
                                                        T_REPORT_FILE.length()-3 )
                            + "html";

         // The HTML name swaps the last three characters for "html", so "report.txt" becomes
         // "report.html". A name shorter than three characters makes substring throw.
         Properties properties = new Properties();

         //
         // Load the project and workspace title strings.
         //
         String T_PROJECT   = "A Project Database";
         // These titles are fixed strings and are not read from the command line.
         String T_WORKSPACE = "Root Workspace";
         String T_TITLE     = "Change History";

         //
         // Place the properties need to execute the template into a properties
         // list.
         //
         properties.put ("REPORT_FILE_PROPERTY",         T_REPORT_FILE);
         // The keys below must match the names the template looks up; renaming one leaves that
         // value out of the generated report.
         properties.put ("REPORT_TITLE_PROPERTY",        T_TITLE);
         properties.put ("CURRENT_PROJECT_PROPERTY",     T_PROJECT);
         // user.name may be absent, and Properties.put throws NullPointerException on a null
         // value.
         properties.put ("CURRENT_USER_PROPERTY",        System.getProperty("user.name"));
         properties.put ("CURRENT_WORKSPACE_PROPERTY",   T_WORKSPACE);

         //
         // Execute the template using the properties list and the current template.
         //
         MakeReport.makeReport( T_HTML_FILE,
                                T_TEMPLATE,
                                properties);

         //
         // Show the report in the browser.
         //
         BasicHtmlBrowser.load (T_HTML_FILE);

      }
      catch ( Exception err ) {

         // Any failure, including bad arguments, is printed and main returns normally.
         System.out.println ( err );
         err.printStackTrace();

      }

   }

}
