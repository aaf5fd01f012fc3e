/*
 * Turns integer character codes into text for HTML output, either a named entity such as "&amp;"
 * or the character itself. getCharacterName looks the code up in a Hashtable keyed by code. That
 * table is built from entityTable on the first lookup and kept in static state for every later
 * call. getMappedCharacter first rewrites codes 128 to 159 through a 32-entry code page 1252
 * table, and getMappedCharacterName chains the two steps. main writes an HTML page to standard
 * output that shows the unmapped entities, the remapped codes and plain letters and digits side by
 * side, so the results can be checked in a browser.
 */
package pvcs.html;

import java.util.Hashtable;

/**
 * The character entity table.
 *
 */
public class HtmlCharacterTable {
    /**
     * Maps an Integer character code to its CharacterEntityEntry. It stays null until the first
     * getCharacterName call fills it through _initCharEntityTables, and every later lookup reuses
     * the same table.
     */
    private static Hashtable c_characterEntities = null;
    private static Hashtable c_cp1252CharacterEntities = null;

    /**
     * Don't instantiate this class.
     */
    private HtmlCharacterTable() {
    }

    /**
     * Get the entity name from the given character value.  First map the
     * character and then get the name version of it.
     *
     * @param i The character that needs to be represented using a name.
     * @return A string of the form &CharacterName; if there is a name found
     * for the given character value.  If there is no entity name form found
     * then a string containing the given character is returned.
     * 
     */
    public static String getMappedCharacterName(int i) {
	// Codes 128 to 159 are read as code page 1252 before lookup, so 128 becomes 8364 and comes
	// back as "&euro;". Any other code goes to the name lookup unchanged.
	return getCharacterName(getMappedCharacter(i));
    }

    /**
     * Get the entity name from the given character value.
     *
     * @param i The character that needs to be represented using a name.
     * @return A string of the form &CharacterName; if there is a name found
     * for the given character value.  If there is no entity name form found
     * then a string containing the given character is returned.
     * 
     */
    public static String getCharacterName(int i) {
        String s = "";

        // Must come before the get below, because the table is null until first use. Skipping it
        // would make the first lookup throw a NullPointerException.
        _initCharEntityTables();   // Initialize tables

        // The key is boxed as an Integer to match the Integer keys stored by
        // _initCharEntityTables. Integer compares by value, so a fresh instance still finds the
        // entry; for example, 38 finds the entry named "amp".
        CharacterEntityEntry c = 
          (CharacterEntityEntry)c_characterEntities.get(new Integer(i));

        // Found entries are wrapped in '&' and ';', so 60 becomes "&lt;" and 8364 becomes
        // "&euro;".
        if (c != null)
            s = "&" + c.name + ";";
        else {
            // With no entry, the int is cast to char, which keeps only its low 16 bits. So 65
            // gives "A", 381 (which has no entry) gives that character as is, and a code above
            // 65535 such as 65601 wraps to "A" too.
            s = new String(new char[] { (char)i });
        }

        return s;
    }

    /**
     * Map the given character code to an appropriate value based on
     * the character codes supported by entity names.
     *
     * @param i The character code to map.
     * @return The mapped character code or the character code if no mapping
     * is necessary.
     */
    public static int getMappedCharacter(int i) {
        // Any code outside 128 to 159, including negative ones, is returned unchanged.
        int r = i;
        // The range holds exactly 32 codes, so i-128 runs 0 to 31 and matches the 32 table slots.
        // For example, 150 gives index 22, which holds 8211 and later comes back as "&ndash;".
        // Slots that hold their own code, such as 129, 141, 143, 144 and 157, leave the value
        // unchanged.
        if (i >= 128 && i <= 159)
            r = c_cp1252toUnicode[i-128];
        return r;
    }

    /**
     * The entry representing a single entry in the character entity table.
     */
    static class CharacterEntityEntry {
        /**
         * Written out between '&' and ';' as the entity, for example "amp" gives "&amp;".
         */
        String name;
        /**
         * The character code, used as the lookup key when the table is built and printed beside
         * the name by main.
         */
        int number;

        /**
         * The constructor method.
         *
         * @param name The character entity name.
         * @param number The character code number.
         */
        public CharacterEntityEntry(String name, int number) {
            this.name = name;
            this.number = number;
        }
    }

    /**
     * Load the table of character entity names.
     */
    private static void _initCharEntityTables() {
        // The null check means the table is filled only on the first call, and later calls return
        // at once. entityTable is a static field set during class initialization, so it is already
        // filled when any static method runs.
        if (c_characterEntities == null) {
            // Setup the charcter entity table
            c_characterEntities = new Hashtable();
            // Each entry is stored under its own number, so the order of entityTable does not
            // matter for lookups. If two entries shared a number, the later one would replace the
            // earlier one.
            for (int i = 0; i < entityTable.length; i++) {
                c_characterEntities.put(new Integer(entityTable[i].number),
                  entityTable[i]);
            }
        }
    }

    /**
     * 252 name and code pairs. They cover the markup characters 34, 38, 60 and 62, the codes 160
     * to 255, and a set of Greek letters, symbols and punctuation above 255. The bracketed
     * counters only number the positions, and main prints the entries in this order.
     */
    private static CharacterEntityEntry[] entityTable = {
/* 1  */new CharacterEntityEntry("nbsp", 160),
/* 2  */new CharacterEntityEntry("iexcl", 161),
/* 3  */new CharacterEntityEntry("cent", 162),
/* 4  */new CharacterEntityEntry("pound", 163),
/* 5  */new CharacterEntityEntry("curren", 164),
/* 6  */new CharacterEntityEntry("yen", 165),
/* 7  */new CharacterEntityEntry("brvbar", 166),
/* 8  */new CharacterEntityEntry("sect", 167),
/* 9  */new CharacterEntityEntry("uml", 168),
/* 10  */new CharacterEntityEntry("copy", 169),
/* 11  */new CharacterEntityEntry("ordf", 170),
/* 12  */new CharacterEntityEntry("laquo", 171),
/* 13  */new CharacterEntityEntry("not", 172),
/* 14  */new CharacterEntityEntry("shy", 173),
/* 15  */new CharacterEntityEntry("reg", 174),
/* 16  */new CharacterEntityEntry("macr", 175),
/* 17  */new CharacterEntityEntry("deg", 176),
/* 18  */new CharacterEntityEntry("plusmn", 177),
/* 19  */new CharacterEntityEntry("sup2", 178),
/* 20  */new CharacterEntityEntry("sup3", 179),
/* 21  */new CharacterEntityEntry("acute", 180),
/* 22  */new CharacterEntityEntry("micro", 181),
/* 23  */new CharacterEntityEntry("para", 182),
/* 24  */new CharacterEntityEntry("middot", 183),
/* 25  */new CharacterEntityEntry("cedil", 184),
/* 26  */new CharacterEntityEntry("sup1", 185),
/* 27  */new CharacterEntityEntry("ordm", 186),
/* 28  */new CharacterEntityEntry("raquo", 187),
/* 29  */new CharacterEntityEntry("frac14", 188),
/* 30  */new CharacterEntityEntry("frac12", 189),
/* 31  */new CharacterEntityEntry("frac34", 190),
/* 32  */new CharacterEntityEntry("iquest", 191),
/* 33  */new CharacterEntityEntry("Agrave", 192),
/* 34  */new CharacterEntityEntry("Aacute", 193),
/* 35  */new CharacterEntityEntry("Acirc", 194),
/* 36  */new CharacterEntityEntry("Atilde", 195),
/* 37  */new CharacterEntityEntry("Auml", 196),
/* 38  */new CharacterEntityEntry("Aring", 197),
/* 39  */new CharacterEntityEntry("AElig", 198),
/* 40  */new CharacterEntityEntry("Ccedil", 199),
/* 41  */new CharacterEntityEntry("Egrave", 200),
/* 42  */new CharacterEntityEntry("Eacute", 201),
/* 43  */new CharacterEntityEntry("Ecirc", 202),
/* 44  */new CharacterEntityEntry("Euml", 203),
/* 45  */new CharacterEntityEntry("Igrave", 204),
/* 46  */new CharacterEntityEntry("Iacute", 205),
/* 47  */new CharacterEntityEntry("Icirc", 206),
/* 48  */new CharacterEntityEntry("Iuml", 207),
/* 49  */new CharacterEntityEntry("ETH", 208),
/* 50  */new CharacterEntityEntry("Ntilde", 209),
/* 51  */new CharacterEntityEntry("Ograve", 210),
/* 52  */new CharacterEntityEntry("Oacute", 211),
/* 53  */new CharacterEntityEntry("Ocirc", 212),
/* 54  */new CharacterEntityEntry("Otilde", 213),
/* 55  */new CharacterEntityEntry("Ouml", 214),
/* 56  */new CharacterEntityEntry("times", 215),
/* 57  */new CharacterEntityEntry("Oslash", 216),
/* 58  */new CharacterEntityEntry("Ugrave", 217),
/* 59  */new CharacterEntityEntry("Uacute", 218),
/* 60  */new CharacterEntityEntry("Ucirc", 219),
/* 61  */new CharacterEntityEntry("Uuml", 220),
/* 62  */new CharacterEntityEntry("Yacute", 221),
/* 63  */new CharacterEntityEntry("THORN", 222),
/* 64  */new CharacterEntityEntry("szlig", 223),
/* 65  */new CharacterEntityEntry("agrave", 224),
/* 66  */new CharacterEntityEntry("aacute", 225),
/* 67  */new CharacterEntityEntry("acirc", 226),
/* 68  */new CharacterEntityEntry("atilde", 227),
/* 69  */new CharacterEntityEntry("auml", 228),
/* 70  */new CharacterEntityEntry("aring", 229),
/* 71  */new CharacterEntityEntry("aelig", 230),
/* 72  */new CharacterEntityEntry("ccedil", 231),
/* 73  */new CharacterEntityEntry("egrave", 232),
/* 74  */new CharacterEntityEntry("eacute", 233),
/* 75  */new CharacterEntityEntry("ecirc", 234),
/* 76  */new CharacterEntityEntry("euml", 235),
/* 77  */new CharacterEntityEntry("igrave", 236),
/* 78  */new CharacterEntityEntry("iacute", 237),
/* 79  */new CharacterEntityEntry("icirc", 238),
/* 80  */new CharacterEntityEntry("iuml", 239),
/* 81  */new CharacterEntityEntry("eth", 240),
/* 82  */new CharacterEntityEntry("ntilde", 241),
/* 83  */new CharacterEntityEntry("ograve", 242),
/* 84  */new CharacterEntityEntry("oacute", 243),
/* 85  */new CharacterEntityEntry("ocirc", 244),
/* 86  */new CharacterEntityEntry("otilde", 245),
/* 87  */new CharacterEntityEntry("ouml", 246),
/* 88  */new CharacterEntityEntry("divide", 247),
/* 89  */new CharacterEntityEntry("oslash", 248),
/* 90  */new CharacterEntityEntry("ugrave", 249),
/* 91  */new CharacterEntityEntry("uacute", 250),
/* 92  */new CharacterEntityEntry("ucirc", 251),
/* 93  */new CharacterEntityEntry("uuml", 252),
/* 94  */new CharacterEntityEntry("yacute", 253),
/* 95  */new CharacterEntityEntry("thorn", 254),
/* 96  */new CharacterEntityEntry("yuml", 255),
/* 97  */new CharacterEntityEntry("fnof", 402),
/* 98  */new CharacterEntityEntry("Alpha", 913),
/* 99  */new CharacterEntityEntry("Beta", 914),
/* 100  */new CharacterEntityEntry("Gamma", 915),
/* 101  */new CharacterEntityEntry("Delta", 916),
/* 102  */new CharacterEntityEntry("Epsilon", 917),
/* 103  */new CharacterEntityEntry("Zeta", 918),
/* 104 */new CharacterEntityEntry("Eta", 919),
/* 105 */new CharacterEntityEntry("Theta", 920),
/* 106 */new CharacterEntityEntry("Iota", 921),
/* 107 */new CharacterEntityEntry("Kappa", 922),
/* 108 */new CharacterEntityEntry("Lambda", 923),
/* 109 */new CharacterEntityEntry("Mu", 924),
/* 110 */new CharacterEntityEntry("Nu", 925),
/* 111 */new CharacterEntityEntry("Xi", 926),
/* 112 */new CharacterEntityEntry("Omicron", 927),
/* 113 */new CharacterEntityEntry("Pi", 928),
/* 114 */new CharacterEntityEntry("Rho", 929),
/* 115 */new CharacterEntityEntry("Sigma", 931),
/* 116 */new CharacterEntityEntry("Tau", 932),
/* 117 */new CharacterEntityEntry("Upsilon", 933),
/* 118 */new CharacterEntityEntry("Phi", 934),
/* 119 */new CharacterEntityEntry("Chi", 935),
/* 120 */new CharacterEntityEntry("Psi", 936),
/* 121 */new CharacterEntityEntry("Omega", 937),
/* 122 */new CharacterEntityEntry("alpha", 945),
/* 123 */new CharacterEntityEntry("beta", 946),
/* 124 */new CharacterEntityEntry("gamma", 947),
/* 125 */new CharacterEntityEntry("delta", 948),
/* 126 */new CharacterEntityEntry("epsilon", 949),
/* 127 */new CharacterEntityEntry("zeta", 950),
/* 128 */new CharacterEntityEntry("eta", 951),
/* 129 */new CharacterEntityEntry("theta", 952),
/* 130 */new CharacterEntityEntry("iota", 953),
/* 131 */new CharacterEntityEntry("kappa", 954),
/* 132 */new CharacterEntityEntry("lambda", 955),
/* 133 */new CharacterEntityEntry("mu", 956),
/* 134 */new CharacterEntityEntry("nu", 957),
/* 135 */new CharacterEntityEntry("xi", 958),
/* 136 */new CharacterEntityEntry("omicron", 959),
/* 137 */new CharacterEntityEntry("pi", 960),
/* 138 */new CharacterEntityEntry("rho", 961),
/* 139 */new CharacterEntityEntry("sigmaf", 962),
/* 140 */new CharacterEntityEntry("sigma", 963),
/* 141 */new CharacterEntityEntry("tau", 964),
/* 142 */new CharacterEntityEntry("upsilon", 965),
/* 143 */new CharacterEntityEntry("phi", 966),
/* 144 */new CharacterEntityEntry("chi", 967),
/* 145 */new CharacterEntityEntry("psi", 968),
/* 146 */new CharacterEntityEntry("omega", 969),
/* 147 */new CharacterEntityEntry("thetasym", 977),
/* 148 */new CharacterEntityEntry("upsih", 978),
/* 149 */new CharacterEntityEntry("piv", 982),
/* 150 */new CharacterEntityEntry("bull", 8226),
/* 151 */new CharacterEntityEntry("hellip", 8230),
/* 152 */new CharacterEntityEntry("prime", 8242),
/* 153 */new CharacterEntityEntry("Prime", 8243),
/* 154 */new CharacterEntityEntry("oline", 8254),
/* 155 */new CharacterEntityEntry("frasl", 8260),
/* 156 */new CharacterEntityEntry("weierp", 8472),
/* 157 */new CharacterEntityEntry("image", 8465),
/* 158 */new CharacterEntityEntry("real", 8476),
/* 159 */new CharacterEntityEntry("trade", 8482),
/* 160 */new CharacterEntityEntry("alefsym", 8501),
/* 161 */new CharacterEntityEntry("larr", 8592),
/* 162 */new CharacterEntityEntry("uarr", 8593),
/* 163 */new CharacterEntityEntry("rarr", 8594),
/* 164 */new CharacterEntityEntry("darr", 8595),
/* 165 */new CharacterEntityEntry("harr", 8596),
/* 166 */new CharacterEntityEntry("crarr", 8629),
/* 167 */new CharacterEntityEntry("lArr", 8656),
/* 168 */new CharacterEntityEntry("uArr", 8657),
/* 169 */new CharacterEntityEntry("rArr", 8658),
/* 170 */new CharacterEntityEntry("dArr", 8659),
/* 171 */new CharacterEntityEntry("hArr", 8660),
/* 172 */new CharacterEntityEntry("forall", 8704),
/* 173 */new CharacterEntityEntry("part", 8706),
/* 174 */new CharacterEntityEntry("exist", 8707),
/* 175 */new CharacterEntityEntry("empty", 8709),
/* 176 */new CharacterEntityEntry("nabla", 8711),
/* 177 */new CharacterEntityEntry("isin", 8712),
/* 178 */new CharacterEntityEntry("notin", 8713),
/* 179 */new CharacterEntityEntry("ni", 8715),
/* 180 */new CharacterEntityEntry("prod", 8719),
/* 181 */new CharacterEntityEntry("sum", 8721),
/* 182 */new CharacterEntityEntry("minus", 8722),
/* 183 */new CharacterEntityEntry("lowast", 8727),
/* 184 */new CharacterEntityEntry("radic", 8730),
/* 185 */new CharacterEntityEntry("prop", 8733),
/* 186 */new CharacterEntityEntry("infin", 8734),
/* 187 */new CharacterEntityEntry("ang", 8736),
/* 188 */new CharacterEntityEntry("and", 8743),
/* 189 */new CharacterEntityEntry("or", 8744),
/* 190 */new CharacterEntityEntry("cap", 8745),
/* 191 */new CharacterEntityEntry("cup", 8746),
/* 192 */new CharacterEntityEntry("int", 8747),
/* 193 */new CharacterEntityEntry("there4", 8756),
/* 194 */new CharacterEntityEntry("sim", 8764),
/* 195 */new CharacterEntityEntry("cong", 8773),
/* 196 */new CharacterEntityEntry("asymp", 8776),
/* 197 */new CharacterEntityEntry("ne", 8800),
/* 198 */new CharacterEntityEntry("equiv", 8801),
/* 199 */new CharacterEntityEntry("le", 8804),
/* 200 */new CharacterEntityEntry("ge", 8805),
/* 201 */new CharacterEntityEntry("sub", 8834),
/* 202 */new CharacterEntityEntry("sup", 8835),
/* 203 */new CharacterEntityEntry("nsub", 8836),
/* 204 */new CharacterEntityEntry("sube", 8838),
/* 205 */new CharacterEntityEntry("supe", 8839),
/* 206 */new CharacterEntityEntry("oplus", 8853),
/* 207 */new CharacterEntityEntry("otimes", 8855),
/* 208 */new CharacterEntityEntry("perp", 8869),
/* 209 */new CharacterEntityEntry("sdot", 8901),
/* 210 */new CharacterEntityEntry("lceil", 8968),
/* 211 */new CharacterEntityEntry("rceil", 8969),
/* 212 */new CharacterEntityEntry("lfloor", 8970),
/* 213 */new CharacterEntityEntry("rfloor", 8971),
/* 214 */new CharacterEntityEntry("lang", 9001),
/* 215 */new CharacterEntityEntry("rang", 9002),
/* 216 */new CharacterEntityEntry("loz", 9674),
/* 217 */new CharacterEntityEntry("spades", 9824),
/* 218 */new CharacterEntityEntry("clubs", 9827),
/* 219 */new CharacterEntityEntry("hearts", 9829),
/* 220 */new CharacterEntityEntry("diams", 9830),
/* 221 */new CharacterEntityEntry("quot", 34),
/* 222 */new CharacterEntityEntry("amp", 38),
/* 223 */new CharacterEntityEntry("lt", 60),
/* 224 */new CharacterEntityEntry("gt", 62),
/* 225 */new CharacterEntityEntry("OElig", 338),
/* 226 */new CharacterEntityEntry("oelig", 339),
/* 227 */new CharacterEntityEntry("Scaron", 352),
/* 228 */new CharacterEntityEntry("scaron", 353),
/* 229 */new CharacterEntityEntry("Yuml", 376),
/* 230 */new CharacterEntityEntry("circ", 710),
/* 231 */new CharacterEntityEntry("tilde", 732),
/* 232 */new CharacterEntityEntry("ensp", 8194),
/* 233 */new CharacterEntityEntry("emsp", 8195),
/* 234 */new CharacterEntityEntry("thinsp", 8201),
/* 235 */new CharacterEntityEntry("zwnj", 8204),
/* 236 */new CharacterEntityEntry("zwj", 8205),
/* 237 */new CharacterEntityEntry("lrm", 8206),
/* 238 */new CharacterEntityEntry("rlm", 8207),
/* 239 */new CharacterEntityEntry("ndash", 8211),
/* 240 */new CharacterEntityEntry("mdash", 8212),
/* 241 */new CharacterEntityEntry("lsquo", 8216),
/* 242 */new CharacterEntityEntry("rsquo", 8217),
/* 243 */new CharacterEntityEntry("sbquo", 8218),
/* 244 */new CharacterEntityEntry("ldquo", 8220),
/* 245 */new CharacterEntityEntry("rdquo", 8221),
/* 246 */new CharacterEntityEntry("bdquo", 8222),
/* 247 */new CharacterEntityEntry("dagger", 8224),
/* 248 */new CharacterEntityEntry("Dagger", 8225),
/* 249 */new CharacterEntityEntry("permil", 8240),
/* 250 */new CharacterEntityEntry("lsaquo", 8249),
/* 251 */new CharacterEntityEntry("rsaquo", 8250),
/* 252 */new CharacterEntityEntry("euro", 8364),
    };

    // Character mapping table that maps character codes 128 to 159 from 
    // code page 1252 to Unicode
    private static int[] c_cp1252toUnicode = { 
        8364, 129,  8218,  402,   8222, 8230,  8224,  8225,
        710,  8240, 352,   8249,  338,  141,   381,   143,  
        144,  8216, 8217,  8220,  8221, 8226,  8211,  8212,  
        732,  8482, 353,   8250,  339,  157,   382,   376
    };

    /**
     * Writes a test page to standard output. Each cell pair shows a label and then the string from
     * getCharacterName, so a browser rendering the page shows whether each entity displays as the
     * expected character.
     */
    public static void main(String[] args) {
        System.out.println("<html>");
        System.out.println("<body>");

        // The first table skips getMappedCharacter and looks up each entry's own number directly.
        System.out.println("<h2>Unmapped Entities</h2>");
        System.out.println("<table border=1 cellspacing=0 cellpadding=2>");
        System.out.println("<tr>");
        int i;
        // Each entry's number is looked up again, so every cell should show its own entity, for
        // example "amp (38)" next to "&amp;".
        for (i = 0; i < entityTable.length; i++) {
            System.out.print("<td>");
            System.out.print(entityTable[i].name + " (" +
              entityTable[i].number + ")");
            System.out.print("</td>");
            System.out.print("<td>");
            System.out.print(getCharacterName(entityTable[i].number));
            System.out.println("</td>");
            // A new row starts after every seventh cell pair; for example, i = 6 gives 7 and
            // closes the first row.
            if ((i+1) % 7 == 0)
                System.out.println("</tr><tr>");
        }
        System.out.println("</tr>");
        System.out.println("</table>");

        // The second table covers the 32 codes from 128 to 159 after mapping, so each mapping can
        // be checked visually.
        System.out.println("<h2>Mapped Entities</h2>");
        System.out.println("<table border=1 cellspacing=0 cellpadding=2>");
        System.out.println("<tr>");
        // i runs over the mapping table's indices, and i+128 turns each index back into the code
        // being mapped.
        for (i = 0; i < c_cp1252toUnicode.length; i++) {
            System.out.print("<td>");
            // For example, i = 0 gives 128, which maps to 8364 and prints "&euro; (128)=8364".
            // Codes whose table value is left unchanged, such as 129, are printed as the raw
            // character.
            int m = getMappedCharacter(i+128);
            System.out.print(getCharacterName(m) + " (" + (i + 128) +
              ")=" + m );
            System.out.print("</td>");
            System.out.print("<td>");
            // The same string is printed again on its own, so the browser shows the rendered
            // character next to its label.
            System.out.print(getCharacterName(m));
            System.out.println("</td>");
            // Five cell pairs per row, so the 32 codes fill six full rows plus a last row of two.
            if ((i+1) % 5 == 0)
                System.out.println("</tr><tr>");
        }
        System.out.println("</tr>");
        System.out.println("</table>");

        // The third table checks that plain letters and digits pass through both steps unchanged.
        System.out.println("<h2>Standard Alphabet</h2>");
        System.out.println("<table border=1 cellspacing=0 cellpadding=2>");
        System.out.println("<tr>");
        // 62 characters, all below 128. getMappedCharacter leaves them alone, and none has an
        // entity, so each comes back as the character itself.
        String alphabet = "abcdefghijlkmnopqrstuvwxyz" +
          "1234567890" +
          "ABCDEFGHIJLKMNOPQRSTUVWXYZ";
        for (i = 0; i < alphabet.length(); i++) {
            System.out.print("<td>");
            // The char is widened to its int code before mapping; for example, 'a' becomes 97.
            int m = getMappedCharacter((int)alphabet.charAt(i));
            // The mapped value is printed twice because mapping leaves these codes unchanged,
            // giving labels such as "a (97)=97".
            System.out.print(getCharacterName(m) + " (" + m + ")=" + m );
            System.out.print("</td>");
            System.out.print("<td>");
            System.out.print(getCharacterName(m));
            System.out.println("</td>");
            if ((i+1) % 5 == 0)
                System.out.println("</tr><tr>");
        }
        System.out.println("</tr>");
        System.out.println("</table>");

        System.out.println("</body>");
        System.out.println("</html>");
    }
}
