/*
 * buildEncrypt and buildDecrypt share the key kBytes1 and the hex helpers below, so a string
 * produced by one is the input of the other. Text and bytes are converted with the platform
 * default charset. Each result is trimmed, so leading or trailing whitespace in the source text,
 * like the final space of main's sample, does not survive a round trip.
 */
package pvcs.util;

/*  BuildEncryptDecrypt encrypts text with Blowfish into a hex string
 *  and decrypts such a hex string back into text.
 */
public class BuildEncryptDecrypt {

    final static byte[] kBytes1 = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };
    final static char[] hexDigit =
    {
        '0','1','2','3','4','5','6','7',
        '8','9','a','b','c','d','e','f'
    };


public static void main(String[] args) {

        String source = "ABCDEFGHIJKLMNOPQRSTUVWXYZ abcdefghijklmnopqrstuvwxyz 1234567890 ~!@#$%^&*()_+| " ;
        String p1 = null, pk = null;


            p1 = buildEncrypt(source);

            System.out.println(p1);

        pk = buildDecrypt(p1);
        System.out.println(pk);
    }



    public static String buildEncrypt( String sourceString ) {
        byte[] source, result;
        result = new byte[0];
        Blowfish b = null;
        String msg = null;

        source = sourceString.getBytes();
        try {
            b = new Blowfish( kBytes1 ) ;
            result = b.cipherBuffer( source, 0 );
            source = b.cipherBuffer( result, 1 );
            msg = byteToHex( result );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return ( (new String ( msg )).trim() );

    }   // buildEncrypt


    public static String buildDecrypt( String syncString ) {
        byte[] result = hexToByte(syncString);
        byte[] source = null;
        Blowfish b = null;
        source = new byte[0];

           try {
               b = new Blowfish( kBytes1 ) ;
               // Flag 1 reverses the flag 0 call made in buildEncrypt; the trim below also strips
               // any chars at or below space left at either end of the deciphered buffer.
               source = b.cipherBuffer( result, 1 );
           } catch ( Exception ex ) {
                ex.printStackTrace();
           }
           return ( (new String ( source )).trim() );

    }

    private static String byteToHex( byte[] result ) {
        StringBuffer sb = new StringBuffer();

        // Two digits per byte, high nibble first, so the output is twice the input length; byte
        // 0xAC gives "ac".
        for (int i = 0; i < result.length ; i++) {
          char []ss = { hexDigit[(result[i]>>4)&0x0F],
                        hexDigit[(result[i])   &0x0F] } ;
          sb.append(ss);
        }
        return ( new String(sb) );
    }


    private static byte[] hexToByte(String s) {
      // Expects an even-length string: i advances two characters per step, so a pair like "ac"
      // becomes the one byte 0xAC.
      byte[] bytes = new byte[s.length()/2];
      byte c1, c0;
      int i = 0;
      int k = 0;
      for (int j = 0; j < s.length(); j += 2) {
        c1 = convertHexCharToInt(s.charAt(i++));
        c0 = convertHexCharToInt(s.charAt(i++));
        bytes[k++] =(byte)(((c1 << 4) & 0xF0) + (c0 & 0x0F));
      }
      return bytes;
    }


    private static byte convertHexCharToInt(char c) {
        int base;
        byte index;
        char d;
        if (c >= 'A' && c <= 'F')
          base = 'A';
        else if (c >= 'a' && c <= 'f')
          base = 'a';
        else
          base = '0';
        index = (byte)((byte)c  - (byte)base);
        // letters map to 10..15 in the low nibble
        if (base == 'a' || base == 'A')
            d = (char)(index - 86);
        else
            d = (char)index;
        return ((byte) d);
    }

}
