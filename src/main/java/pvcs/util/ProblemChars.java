package pvcs.util;

/**
 * There are some Unicode characters in the 128-159 range.  They don't
 * map onto anything interesting, so people use code page 1252 where
 * they exist.  This class allows for compensation for that problem.
 * Starting at Unicode 0x80, the values are divided into three groups:
 * undefined in Unicode, Cp1252 to Unicode mapping, and C1 controls.
 */
public class ProblemChars
{
    public static int c_minMappedValue = 0x81;

    private static int[] c_table =
        {0x20ac,  /* euro sign     ? U+0080 cp1252 */
         0x81,    /* undefined     <control> U+0081 */
         0x201a,  /* single low-9  ? U+0082 cp1252 */
         0x192,   /* latin small f ? U+0083 cp1252 */
         0x201e,  /* double low-9  ? U+0084 cp1252 */
         0x2026,  /* horiz ellipsis? U+0085 cp1252 */
         0x2020,  /* dagger        ? U+0086 cp1252 */
         0x2021,  /* dbl dagger    ? U+0087 cp1252 */
         0x2c6,   /* circumflex    ? U+0088 cp1252 */
         0x2030,  /* per mille     ? U+0089 cp1252 */
         0x160,   /* caron         ? U+008a cp1252 */
         0x2039,  /* single left <? U+008b cp1252 */
         0x152,   /* OE ligature   ? U+008c cp1252 */
         0x8d,    /* undefined     <control> U+008d */
         0x17d,   /* caron         ? U+008e cp1252 */
         0x8f,    /* undefined     <control> U+008f */
         0x90,    /* undefined     <control> U+0090 */
         0x2018,  /* left single   ? U+0091 cp1252 */
         0x2019,  /* right single  ? U+0092 cp1252 */
         0x201c,  /* left double   ? U+0093 cp1252 */
         0x201d,  /* right double  ? U+0094 cp1252 */
         0x2022,  /* bullet        ? U+0095 cp1252 */
         0x2013,  /* endash        ? U+0096 cp1252 */
         0x2014,  /* emdash        ? U+0097 cp1252 */
         0x2dc,   /* tilde         ? U+0098 cp1252 */
         0x2122,  /* trademark     ? U+0099 cp1252 */
         0x161,   /* caron         ? U+009a cp1252 */
         0x203a,  /* single right >? U+009b cp1252 */
         0x153,   /* oe ligature   ? U+009c cp1252 */
         0x9d,    /* U+009d */
         0x17e,   /* caron         ? U+009e cp1252 */
         0x178,   /* U+009f */
         };

    /**
     * Return a version of <code>str</code> where all Unicode
     * characters 0x80 to 0x9f have been appropriately interpreted.
     * Strings without any of the problem Unicode characters are returned
     * unmodified.
     *
     * @param str a string suspected of containing Unicode characters in
     * the 0x80-0x9f range
     * @return a string where the 0x80-0x9f Unicode range values have been
     * compensated for the Cp1252 mappings
     */
    public static String ensureCorrectUnicode(String str)
    {
        if (str == null)
        {
            return str;
        }
        // first for performance reasons see if any of these characters exist
        boolean sameString = true;
        for (int i = 0, len = str.length(); i < len; ++i)
        {
            char c = str.charAt(i);
            if (c != get(c))
            {
                sameString = false;
                break;
            }
        }
        if (sameString)
        {
            return str;
        }

        // there are bad chars in there...get rid of them
        StringBuffer buff = new StringBuffer(str.length());
        for (int i = 0, len = str.length(); i < len; ++i)
        {
            buff.append((char)get(str.charAt(i)));
        }
        return buff.toString();
    }

    /**
     * Return a version of <code>str</code> where all Unicode
     * characters 0x81 to 0x9f have been reversed to their
     * tainted versions.
     * Strings without any 0x81 - 0x9f values are returned unmodified.
     *
     * @param str a string with bad 0x81 to 0x9f values
     * @return a string with all bad 0x81 to 0x9f values reversed.
     */
    public static String mungeUnicode(String str)
    {
        if (str == null)
        {
            return str;
        }
        int len = str.length();
        boolean sameString = true;
        for (int i = 0; i < len; i++)
        {
            char c = str.charAt(i);
            if (c != reverseGet(c))
            {
                sameString = false;
                break;
            }
        }
        if (sameString)
        {
            return str;
        }
        // there are bad chars in there...get rid of them
        StringBuffer buff = new StringBuffer(len);
        for (int i = 0; i < len; ++i)
        {
            buff.append((char)reverseGet(str.charAt(i)));
        }
        return buff.toString();
    }

    private static int get(int index)
    {
        if (index >= 128 && index <= 159)
        {
            return c_table[index - 128];
        }
        return index;
    }

    private static int reverseGet(int index)
    {
        // leave those outside the area of concern alone
        if (index < c_minMappedValue)
        {
            return index;
        }

        for (int i=0; i<c_table.length; ++i)
        {
            if (index == c_table[i])
            {
                return 128 + i;
            }
        }
        return index;
    }
}
