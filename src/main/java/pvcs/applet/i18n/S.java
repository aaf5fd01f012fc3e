/*
 * Shared string constants: single punctuation characters, the same characters followed by a space,
 * and two separators read once at class initialization from the default JVMEnvironment.
 */
package pvcs.applet.i18n;

import pvcs.applet.util.JVMEnvironment;

/**
 * S is a collection of commnly used
 * string constants.
 *
 */
public class S
{
    public static final String EMPTY = "";
    public static final String TAB = "\t";
    public static final String COMMA = ",";
    public static final String PERIOD = ".";
    public static final String COLON = ":";
    public static final String SCOLON = ";";
    public static final String DASH = "-";
    public static final String QUOTE = "\"";
    public static final String SQUOTE = "'";
    public static final String SLASH = "/";
    public static final String SPACE = " ";
    public static final String USCORE = "_";

    public static final String LPAREN = "(";
    public static final String RPAREN = ")";
    public static final String LBRACKET = "[";
    public static final String RBRACKET = "]";
    public static final String LBRACE = "{";
    public static final String RBRACE = "}";
    public static final String GRAVE = "`";
    public static final String TILDE = "~";
    public static final String BANG = "!";
    public static final String AT = "@";
    public static final String POUND = "#";
    public static final String DOLLAR = "$";
    public static final String PERCENT = "%";
    public static final String CARET = "^";
    public static final String AMP = "&";
    public static final String ASTERISK = "*";
    public static final String PLUS = "+";
    public static final String EQUAL = "=";
    public static final String BACKSLASH = "\\";
    public static final String VBAR = "|";
    public static final String LANGLE = "<";
    public static final String RANGLE = ">";
    public static final String QUESTION = "?";

    /**
     * Each ...SPACE constant is the matching single-character constant followed by one space, and
     * DBLSPACE is two spaces.
     */
    public static final String COMMASPACE = ", ";
    public static final String COLONSPACE = ": ";
    public static final String SCOLONSPACE = "; ";
    public static final String QUOTESPACE = "\" ";
    public static final String SQUOTESPACE = "' ";
    public static final String DBLSPACE = "  ";
    public static final String LPARENSPACE = "( ";
    public static final String RPARENSPACE = ") ";
    public static final String LBRACKETSPACE = "[ ";
    public static final String RBRACKETSPACE = "] ";
    public static final String LBRACESPACE = "{ ";
    public static final String RBRACESPACE = "} ";

    public static final String ELLIPSIS = "...";

    /**
     * The line.separator property as the default environment reports it; I18n.convertToNewlines
     * puts it in place of its newline token.
     */
    public static final String CR;

    /**
     * The file.separator property from the same environment.
     */
    public static final String FS;

    /**
     * Runs on first use of S, so JVMEnvironmentAccessor.setJVMEnvironment must already have been
     * called; otherwise getDefaultEnv returns null, getSystemProperty throws NullPointerException,
     * and class initialization fails.
     */
    static
    {
        JVMEnvironment env = JVMEnvironmentAccessor.getDefaultEnv();
        CR = env.getSystemProperty( "line.separator" );
        FS = env.getSystemProperty( "file.separator" );
    }
}
