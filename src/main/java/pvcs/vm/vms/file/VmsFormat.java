package pvcs.vm.vms.file;

import java.util.Date;

import pvcs.util.PvcsDateTimeFormat;

/**
 * VmsFormat provides methods to format different type of primitive types into
 * VMS formatted strings.
 */
public class VmsFormat
{
   /**
    * Returns a integer value as a String.
    */
    public static String toIntegerString( final int i )
    {
       // a value that fits in a word (i.e. i is <= 32767 and >= -32768)
       // is returned as a word, bytes included; all others need a
       // double word.
       if ( ( i > 32767 )  || ( i < -32768 ) )
       {
          // The result is padded to eight hex digits, so 40000 becomes "00009c40".
          return toDoubleWordString( i & 0xffffffffL );
       }
       else
       {
          // The result is padded to four hex digits, so 255 becomes "00ff".
          return toWordString( i & 0xffff );
       }
    }

   /**
    * Returns a byte as a String.
    */
    public static String toByteString( final int b )
    {
       // The hex digits are lowercase with no leading zeros, so short results are padded below to
       // two characters.
       String s = Integer.toHexString( b );
       switch (s.length())
       {
           case 0 : s = "00";  break;
           case 1 : s = "0" + s;  break;
           default : break;
       }
       return s;
    }

  /**
   * Returns a word as a String.  It is assumed that the lower word of i is
   * the argument to be converted.  It is also assumed that the lower word of
   * i is a positive value and it must be a positive value to accurately be
   * converted to a string.
   */
   public static String toWordString( final int w )
   {
      // A negative int yields eight hex digits, which the default case returns unpadded.
      String s = Integer.toHexString( w );
      switch (s.length())
      {
        case 0 : s = "0000"; break;
        case 1 : s = "000" +  s; break;
        case 2 : s = "00" +  s; break;
        case 3 : s = "0" +  s; break;
        default : break;
      }
      return s;
   }

   /**
    * Returns a double word as a String.  It is assumed that the lower double
    * word of the long dw is the argument to be converted.  It is also assumed
    * that the lower double word of dw is a positive value and it must be a
    * positive value to accurately be converted to a string.
    */
    public static String toDoubleWordString( final long dw )
    {
       // A negative long yields sixteen hex digits, which are left unchanged.
       String s = Long.toHexString( dw );
       switch ( s.length() )
       {
         case 0: s = "00000000";  break;
         case 1: s = "0000000" + s;  break;
         case 2: s = "000000" + s;  break;
         case 3: s = "00000" + s;  break;
         case 4: s = "0000" + s;  break;
         case 5: s = "000" + s;  break;
         case 6: s = "00" + s;  break;
         case 7: s = "0" + s;  break;
         default: break;
       }
       return s;
    }

  /**
   * Returns a file offsets as a String.  It is assumed that the lower
   * file offset of the long fo is the argument to be converted.  It is
   * also assumed that the lower file offset of fo is a positive value and
   * it must be a positive value to accurately be converted to a string.
   */
   public static String toFileOffsetString( final long fo )
   {
      // Values that need more than six hex digits are returned at their natural length.
      String s = Long.toHexString( fo );
      switch ( s.length() )
      {
        // An offset is padded to at least 6 digits
        case 0: s = "000000";  break;
        case 1: s = "00000" + s;  break;
        case 2: s = "0000" + s;  break;
        case 3: s = "000" + s;  break;
        case 4: s = "00" + s; break;
        case 5: s = "0" + s;  break;
        default:  break;
      }
      return s;
   }

   /**
    * Format a date object into a VMS date and time.
    */
   public static String toDateString( final Date dateTime )
   {
      return PvcsDateTimeFormat.format( dateTime );
   }

  /**
   * Returns fields as a String.  Fields are separated by a '.'.
   */
   public static String toRevisionString( final int[] array )
   {
      // Three characters per element is only an initial capacity; the buffer grows if it needs
      // more.
      final StringBuffer sb = new StringBuffer( array.length * 3 );
      for( int i = 0; i < array.length; ++i )
      {
         if ( i > 0)
         {
           // The separator goes only between elements, so {1,2,3} gives "1.2.3" and an empty array
           // gives "".
           sb.append( '.' );
         }
         sb.append( array[ i ] );
      }
      return sb.toString();
    }
}
