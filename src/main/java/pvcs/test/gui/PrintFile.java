package pvcs.test.gui;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import pvcs.gui.PvcsPrinter;

/**
* Test program for printing a file.
* <pre>
* This program prints the file named on the command line.
*
* Syntax:
*
*    java PrintFile [file]
*
* </pre>
*/
public class PrintFile extends Frame {

   /**
   * Program Entrance
   * @param pass in program arguments.
   */
   public static void main ( String args[] ) {

      // Instantiate this class.
      PrintFile pf = new PrintFile ( args[0] );

      // exit is needed because constructing a Frame starts the AWT event thread, which would
      // otherwise keep the JVM alive after printing.
      System.exit(0);

   }

   /**
   * Constructor.
   * @param pass in file name.
   */
   public PrintFile ( String name ) {

      try {

         File out = new File ( name );
         // The third argument is passed through unchanged; its meaning is defined by
         // PvcsPrinter.printFile. This is an IOException handler only; other exceptions propagate.
         PvcsPrinter.printFile( this, out, 4 );
      }
      catch (IOException err ) {
         System.out.println ( err );
      }

   }

}
