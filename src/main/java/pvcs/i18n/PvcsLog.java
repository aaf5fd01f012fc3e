/*
 * Writes timestamped text and stack traces to a PrintWriter that is supplied, bound to standard
 * output or error, or opened on a file for appending. Each output method does nothing while the
 * log is disabled or has no writer, so one built with the no-argument constructor stays silent
 * until setDestination is called. A caller builds one entry by printing its first piece with the
 * header and the rest without.
 */
package pvcs.i18n;

import java.io.BufferedWriter;
import java.io.FileDescriptor;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PvcsLog implements PvcsLogDestination {

   //
   // Instance variables
   protected PrintWriter m_out;
   protected boolean m_enabled = true;
   protected int m_maxSize = -1;


   //
   // Constructors --
   public PvcsLog( PrintWriter out ) {
      this();
      m_out = out;
   }


   public PvcsLog( String filenameOrStdio )
          throws IOException
   {
      this();
      setDestination( filenameOrStdio );
   }


   public PvcsLog() {
   }


   //
   // Instance methods --
   public void setDestination( String filenameOrStdio ) throws IOException {
      // Names match without case, so "STDOUT" also selects the console; any other string is taken
      // as a file path.
      if( filenameOrStdio.equalsIgnoreCase( STDOUT ) ) {
         // Auto-flush acts on println only, so text written with print alone may stay buffered
         // until the next line break.
         m_out = new PrintWriter( new BufferedWriter( new FileWriter( FileDescriptor.out ) ), true );
      }
      else if( filenameOrStdio.equalsIgnoreCase( STDERR ) ) {
         m_out = new PrintWriter( new BufferedWriter( new FileWriter( FileDescriptor.err ) ), true );
      }
      else {
         // Append to specified filename.
         m_out = new PrintWriter( new BufferedWriter( new FileWriter( filenameOrStdio, true ) ), true );
      }
   }


   public PrintWriter getWriter()
   {
      return(m_out);
   }


   public void print( String value )
   {
      print( value, true );
   }


   public void print( String value, boolean displayHeader )
   {
      if( enabled() ) {
         if( displayHeader ) {
            printHeader();
         }
         m_out.print( value );
      }
   }


   public void println() {
      if( enabled() ) {
         m_out.println();
      }
   }


   public void println( String value )
   {
      println( value, true );
   }


   public void println( String value, boolean displayHeader )
   {
      if( enabled() ) {
         if( displayHeader ) {
            printHeader();
         }

         m_out.println( value );
      }
   }


   public void printHeader()
   {
      m_out.print( getCurrentDateTime() + " " );
   }


   public void printStackTrace( Throwable e ) {
      printStackTrace( e, true );
   }


   public void printStackTrace( Throwable e, boolean displayHeader ) {
      if( enabled() ) {
         if( displayHeader ) {
            printHeader();
         }

         e.printStackTrace( m_out );
      }
   }


   public void enable() {
      m_enabled = true;
   }


   public void disable() {
      m_enabled = false;
   }


   public boolean enabled() {
      // Both the flag and a writer are needed before anything is written.
      return( m_enabled && m_out != null );
   }


   protected String getCurrentDateTime() {
      // The header time is hours, minutes and seconds, then abbreviated month, day and two-digit
      // year, in the default locale and time zone.
      DateFormat df = new SimpleDateFormat( "HH:mm:ss MMM.dd.yy", Locale.getDefault() );
      df.setTimeZone( TimeZone.getDefault() );
      return( df.format( new Date( System.currentTimeMillis() ) ) );
   }

}
