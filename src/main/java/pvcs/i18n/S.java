package pvcs.i18n;

/* Pvcs Symbols.
 *
 * Constants can be defined as set or accessed as follows:
 *
 *    private static String EMPTY     = S.EMPTY;     // ""
 *    private static String TAB       = S.TAB;       // "\t"
 *    private static String COMMA     = S.COMMA;     // ","
 *    private static String PERIOD    = S.PERIOD;    // "."
 *
 */

public interface S
{
   /* single Character constants can be used for set defaults, or else their
    * respective text value can be used for comparisons:
    *
    *   Example: private static String EMPTY = S.EMPTY;    // ""
    *            private static String m_emptyStr = null;
    */

   public static final String EMPTY   = "";
   /**
    * The platform line separator, used by I18n as the expansion of its newline token.
    */
   public static final String CR      = System.getProperty("line.separator");
   public static final String TAB     = "\t";
   public static final String COMMA   = ",";
   public static final String PERIOD  = ".";
   public static final String COLON   = ":";
   public static final String SCOLON  = ";";
   public static final String DASH    = "-";
   public static final String QUOTE   = "\"";
   public static final String SQUOTE  = "\'";  // Single Quote
   public static final String SLASH   = "/";   // Forward Slash
   public static final String SPACE   = " ";
   public static final String USCORE  = "_";

   public static final String LPAREN  = "(";
   public static final String RPAREN  = ")";
   public static final String LBRACKET = "[";
   public static final String RBRACKET = "]";
   public static final String LBRACE  = "{";
   public static final String RBRACE  = "}";

   public static final String GRAVE   = "`";
   public static final String TILDE   = "~";
   public static final String BANG    = "!";
   public static final String AT      = "@";
   public static final String POUND   = "#";
   public static final String DOLLAR  = "$";
   public static final String PERCENT = "%";
   public static final String CARET   = "^";
   public static final String AMP     = "&";

   public static final String ASTERISK = "*";
   public static final String PLUS     = "+";
   public static final String EQUAL    = "=";

   public static final String BACKSLASH = "\\";
   public static final String VBAR      = "|";

   public static final String LANGLE    = "<";
   public static final String RANGLE    = ">";
   public static final String QUESTION  = "?";
   public static final String SEMICOLON = ";";


   /* Following constants are used for building strings with trailing spaces,
    * or for text content in 2 character field width objects such as a JTextField
    * or JComboBox. These can also be used for String comparison:
    *
    *   Example: private static String DBLSPACE = S.DBLSPACE;  // "  "
    *            private static String m_emptyStr = null;
    *
    *   if (str.equalsIgnoreCase(DBLSPACE) ) str = m_emptyStr;
    */

   public static final String COMMASPACE   = ", ";
   public static final String COLONSPACE   = ": ";
   public static final String SCOLONSPACE  = "; ";
   public static final String QUOTESPACE   = "\" ";
   public static final String SQUOTESPACE  = "\' ";

   public static final String DBLSPACE     = "  ";
   public static final String LPARENSPACE  = "( ";
   public static final String RPARENSPACE  = ") ";
   public static final String LBRACKETSPACE = "[ ";
   public static final String RBRACKETSPACE = "] ";
   public static final String LBRACESPACE  = "{ ";
   public static final String RBRACESPACE  = "} ";

   public static final String ELLIPSIS     = "...";
}
