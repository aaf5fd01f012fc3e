package pvcs.test.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;

/**
* Identify the printable boundary.
* This program attempts to determine what the useable
* drawing area of a page on a printer is.
*
* <pre>
* Syntax:
*
*     java printBoundary
*
* </pre>
*/
public class printBoundary extends Frame {

   /**
   * Width Offset.
   */
   public static final int WIDTHOFFSET  = 3;

   /**
   * Height offset.
   */
   public static final int HEIGHTOFFSET  = 4;

   /**
   * Program Entrance
   * @param pass in program arguments.
   */
   public static void main ( String args[] ) {

      // Execute this class.
      printBoundary pb = new printBoundary( );

      // exit is needed because the Frame's AWT thread would otherwise keep the JVM running.
      System.exit(0);

   }

   /**
   * Constructor.
   */
   public printBoundary ( ) {

      // Any failure, including the print dialog, is printed and the constructor returns.
      try {


         // Create font.
         Font fontArial = new Font("Lucida Console", Font.PLAIN, 8);

         // Get a PrintJob object
         PrintJob pjob = Toolkit.getDefaultToolkit().getPrintJob(this,"Print Test", null);

         // If we don't have one then quit.
         if( pjob == null )
            return;

         // Get the page dimensions.
         Dimension printSize = pjob.getPageDimension();

         // Get a Graphics object for the PrintJob and set its font.
         Graphics graphics = pjob.getGraphics();
         // The offsets are measured in this font's metrics, so changing the font changes the
         // computed area.
         graphics.setFont( fontArial );

         // Calculate the useable area.
         int printableWidth = printSize.width -
                               WIDTHOFFSET *
                                 graphics.getFontMetrics().getMaxAdvance();

         // Margin is a whole number of characters and lines, e.g. page width 612 with max advance
         // 5 gives 612 - 3*5 = 597.
         int printableHeight = printSize.height -
                               HEIGHTOFFSET *
                                 graphics.getFontMetrics().getHeight();

         // Draw a box to denote the printable area.
         graphics.drawRect ( 0, 0, printableWidth, printableHeight );

         // Write the size of the page to the print job.
         graphics.drawString( "Page Size       = " +
                              printSize.toString(),
                              WIDTHOFFSET *
                                graphics.getFontMetrics().getMaxAdvance(),
                              5 *
                                graphics.getFontMetrics().getHeight() );

         // Write the printable width to the print job.
         graphics.drawString( "Printable Width = " +
                              printableWidth,
                              WIDTHOFFSET *
                                graphics.getFontMetrics().getMaxAdvance(),
                              6 *
                                graphics.getFontMetrics().getHeight() );

         // Write the printable height to the print job.
         graphics.drawString( "Printable Height= " +
                              printableHeight,
                              WIDTHOFFSET *
                                graphics.getFontMetrics().getMaxAdvance(),
                              7 *
                                graphics.getFontMetrics().getHeight() );

         // Write the line height of the font.
         graphics.drawString( "Line Height     = " +
                              graphics.getFontMetrics().getHeight(),
                              WIDTHOFFSET *
                                graphics.getFontMetrics().getMaxAdvance(),
                              8 *
                                graphics.getFontMetrics().getHeight() );

         // Write the number pixel positions max char uses.
         graphics.drawString( "Max Char Width  = " +
                              graphics.getFontMetrics().getMaxAdvance(),
                              WIDTHOFFSET *
                                graphics.getFontMetrics().getMaxAdvance(),
                              9 *
                                graphics.getFontMetrics().getHeight() );

         // Print the offset constants so that the viewer knows what the
         // current offset is.
         graphics.drawString( "WIDTHOFFSET     = " +
                              WIDTHOFFSET,
                              WIDTHOFFSET *
                                graphics.getFontMetrics().getMaxAdvance(),
                              10 *
                                graphics.getFontMetrics().getHeight() );
         // Text lines sit at line heights 5 to 11 and start WIDTHOFFSET characters in, so they
         // stay inside the box.
         graphics.drawString( "HEIGHTOFFSET    = " +
                              HEIGHTOFFSET,
                              WIDTHOFFSET *
                                graphics.getFontMetrics().getMaxAdvance(),
                              11 *
                                graphics.getFontMetrics().getHeight() );

         // Dispose of the Graphics object
         graphics.dispose();

         // End the PrintJob (Actually sends it to printer)
         pjob.end();

      }
      catch ( Exception err ) {

         // If the user cancels the print dialog, pjob is null and nothing is printed.
         System.out.println ( err );

      }

   }



}
