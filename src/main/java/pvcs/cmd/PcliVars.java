package pvcs.cmd;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsMethodInvocationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.util.VectorUtils;

/**
 * Acts as a registry of variable names recognized by PCLI, and provides a
 * protocol for the setting and getting of variables.
 * 
 * In general, PCLI keeps simple programming model -- there are no pointers,
 * integers are strings, etc.
 * 
 * Variable names are case-sensitive, and they may be numeric, e.g.
 * 2, 21, 827, etc. when referring to positional parameters (arguments to
 * functions).
 * 
 * Variables are not declared as to type. Each variable's value is either a
 * string or a collection of strings.
 * 
 * 
 * Built-in variables (environment variables):
 * 
 * <dl>
 * <dt>$PCLI_IFS</dt>
 * <dd>the default word delimiter(s), used when splitting the value of a
 * variable into words.</dd>
 * <dt>$PCLI_LINENO</dt>
 * <dd>the current line number</dd>
 * <dt>$PCLI_PP</dt>
 * <dd>the current project path</dd>
 * <dt>$PCLI_PR</dt>
 * <dd>the current product revision</dd>
 * <dt>$PCLI_SP</dt>
 * <dd>the current selection path</dd>
 * <dt>$PCLI_ID</dt>
 * <dd>the current user id</dd>
 * <dt>$PCLI_SCRIPT_FILE</dt>
 * <dd>the path name of the current script file.</dd>
 * <dt>$PCLI_QUIET</dt>
 * <dd>boolean - 1 means pcli should attempt to suppress output</dd>
 * <dt>$PCLI_VERSION</dt>
 * <dd>The version of PCLI</dd>
 * <dt>$PCLI_YN</dt>
 * <dd>The expected default response when the program issues a yes/no prompt</dd>
 * </dl>
 * 
 */
public class PcliVars
{

  public final static String IFS = "PCLI_IFS";

  public final static String PR = "PCLI_PR";

  public final static String PP = "PCLI_PP";

  public final static String SP = "PCLI_SP";

  public final static String ID = "PCLI_ID";

  public final static String SCRIPT_FILE = "PCLI_SCRIPT_FILE";

  public final static String LINENO = "PCLI_LINENO";

  public final static String QUIET = "PCLI_QUIET";

  public final static String VERSION = "PCLI_VERSION";

  public final static String YN = "PCLI_YN";

  public final static String NP = "PCLI_NP";

  public final static String OK = "0";

  public final static String FIRST = "0";

  public final static String ONE = "1";

  public final static String YES = "Y";

  public final static String NO = "N";

  public final static String PROMPT = "P";

  //
  // Public methods
  //

  /**
   * Gets the input field separators (IFS) value from a Pcli context.
   * 
   * Falls back to the default delimiters when $PCLI_IFS is unset or empty.
   * 
   * @param context
   *          cmdContext the Pcli context to use
   * @return a set of delimiters
   */
  public static String getIFS(CmdContext context)
  {

    // Passing a null key reads the variable as a scalar, so an array-valued IFS gives its first
    // entry.
    String ifsVar = getVar(PcliVars.IFS, null, context);

    if (ifsVar == null || ifsVar.equals(""))
    {
        ifsVar = DEFAULT_IFS;
    }

    return ifsVar;
  }

  /**
   * The expandLine method takes a string array of raw arguments, expands them
   * by substituting variables and executing embedded subcommands, and collects
   * them again into an array. The returned array has a command and arguments
   * in it.
   */
  public static String[] expandLine(String[] rawArgv, CmdContext context,
    boolean onlyOnce) throws PvcsWrappedException, PvcsCmdArgRequiredException,
    PvcsInstantiationException, PvcsCommandNotFoundException,
    PvcsMethodInvocationException, InvocationTargetException,
    PvcsMethodInvocationException, PvcsCmdInvalidFlagException,
    PvcsCmdUnnecessaryArgException, PvcsCmdArgMissingException,
    PvcsCmdBadArgException, PvcsCmdCancelledException,
    PvcsCmdCantReadArgFile
  {

    // Expand any ${}'s in each of the raw args
    //
    Vector argVector = new Vector();

    // Each raw argument may expand to zero, one or several words, so argv length can differ from
    // rawArgv length.
    for (int i = 0; i < rawArgv.length; i++)
    {
      expandWord(rawArgv[i], context, argVector, onlyOnce, true);
    }

    String[] argv = new String[argVector.size()];
    argVector.copyInto(argv);

    return argv;
  }

  /**
   * The expandWord method takes a (potentially complete) word, and performs
   * shell-style expansion and substitution of variables, command output and
   * argument files.
   * 
   * The final result is stored in the results Vector, passed as a parameter.
   * 
   * @param word
   *          The original word
   * @param context
   *          the CmdContext in which we are executing
   * @param results
   *          The Vector of expanded words being created from the line
   *          containing the current word
   * @param onlyOnce
   *          If true, quote characters are stripped from the word.
   * @param splitResults
   *          If true, the values of unquoted variables are split on IFS and
   *          placed into the results vector as separate words.
   */
  public static void expandWord(String word, CmdContext context,
    Vector results, boolean onlyOnce, boolean splitResults) throws
    PvcsWrappedException, PvcsCmdArgRequiredException,
    PvcsInstantiationException, PvcsCommandNotFoundException,
    PvcsMethodInvocationException, InvocationTargetException,
    PvcsMethodInvocationException, PvcsCmdInvalidFlagException,
    PvcsCmdUnnecessaryArgException, PvcsCmdArgMissingException,
    PvcsCmdBadArgException, PvcsCmdCancelledException,
    PvcsCmdCantReadArgFile
  {

    StringBuffer newWord = new StringBuffer();
    StringBuffer expanded = null;
    StringBuffer inner = null;
    StringBuffer atFile = null;
    String resultsVar = null;

    // States
    //
    int cstate = NORMAL;

    // Closing delimiter of a command substitution, ) or ]
    //
    int closingDelim = NORMAL;

    // Delimiting quote type
    //
    int quote = NO_QUOTE;

    // Opening delimiter of a command substitution, ( or [
    //
    int delims = NO_DELIM;

    // Count of open brackets
    //
    int openBrackets = 0;

    // One pass over the characters driven by cstate, with quote tracked separately; single-quoted
    // text is copied literally before any state handling.
    char[] wordChars = word.toCharArray();

    for (int i = 0; i < word.length(); i++)
    {
      char ch = wordChars[i];

      // Inside single quotes nothing is expanded; the closing quote is dropped only when onlyOnce
      // is true.
      if (quote == SQUOTE)
      {
        if (ch == '\'')
        {
          quote = NO_QUOTE;
          if (onlyOnce) 
          {
            continue;
          }
        }
        newWord.append(ch);
        continue;
      }

      switch (cstate)
      {

        // - if we are in state DOLLAR, the last character was $
        // - if we are in NAME, we are stashing a name after scanning a $
        // - etc.
        //
        case NORMAL:
          switch (ch)
          {
            // A backslash is kept in the word, and a second backslash right after one ends the
            // escape instead of starting a new one.
            case '\\':
              if (quote == ESCAPE)
              {
                quote = NO_QUOTE;
              }
              else
              {
                if (quote == NO_QUOTE)
                {
                  quote = ESCAPE;
                }
              }
              newWord.append(ch);
              break;
            case '\"':
              if (quote == DQUOTE) quote = NO_QUOTE;
              else
              {
                // An escaped double quote does not open a quoted section.
                if (quote != ESCAPE) 
                {
                  quote = DQUOTE;
                }
              }
              if (!onlyOnce)
              {
                newWord.append(ch);
              }
              break;
            case '\'':
              // inside double quotes or after a backslash
              // a single quote is an ordinary character
              if (quote == DQUOTE || quote == ESCAPE)
              {
                newWord.append(ch);
              }
              else
              {
                quote = SQUOTE;
                if (!onlyOnce)
                {
                  newWord.append(ch);
                }
              }
              break;
            case '$':
              if (quote == ESCAPE)
              {
                newWord.append(ch);
              }
              else
              {
                cstate = DOLLAR;
              }
              break;
            case '@':
              // @file -- substitute the contents as
              // if parsed by pcli
              if (i == 0)
              {
                cstate = AT_SIGN;
                atFile = new StringBuffer();
              }
              else
              {
                newWord.append(ch);
              }
              break;
            default:
              // general characters that we don't care about...
              newWord.append(ch);
          }
          // an escape only applies to the character right after the backslash
          if (ch != '\\' && quote == ESCAPE) 
          {
            quote = NO_QUOTE;
          }
          break;

        case DOLLAR:
          // what next -- char or { or ( or [
          if (ch == '{')
          { // ${varname}
            cstate = LBRACE;
            // start the buffer to hold the new name
            expanded = new StringBuffer();
          }
          else if (ch == '(' || ch == '[')
          { // $(cmd) or $[cmd]
            inner = new StringBuffer();
            cstate = CMD_OUTPUT;
            delims = ch;
            openBrackets++;
            // The result variable name is built once per word from the thread and thread group
            // names, so nested expansions in other threads use different names.
            if (resultsVar == null)
            {
              Thread t = Thread.currentThread();
              resultsVar = "pcli_" + t.getName() + "_" + t.getThreadGroup().getName();
            }
            // $(cmd) runs with -vo and $[cmd] with -va, both storing output in resultsVar; for
            // example $(ls) becomes the command "run -vo<resultsVar> ls".
            if (ch == '(')
            {
              closingDelim = ')';
              inner.append("run -vo" + resultsVar + " ");
            }
            else
            {
              closingDelim = ']';
              inner.append("run -va" + resultsVar + " ");
            }
          }
          else
          { // $varname
            cstate = NAME;
            // start the buffer to hold the new name
            expanded = new StringBuffer();
            // go ahead and add the current char
            expanded.append(ch);
          }
          break;

        case NAME:
          if (ch == '[')
          {
            // end of name, start of index array
            cstate = INDEX;
            //
            openBrackets++;
            // start the buffer to hold the index
            inner = new StringBuffer();
          }
          else if (isNameChar(ch))
          { // continue adding to name
            expanded.append(ch);
          }
          else
          { // we are at the first non-name character
            // next state -- normal
            cstate = NORMAL;
            // Only unquoted variables are split into separate words; inside double quotes or after
            // an escape the value stays in one word.
            boolean split = (splitResults && quote == NO_QUOTE);
            // we may now replace the variable name with
            // it's contents
            expandVar(expanded.toString(),
              context, newWord, results, split, null);
            expanded = null;
            // the current character is handled again in state NORMAL, so "$a$b" expands both
            i--;
          }
          break;

        case LBRACE:

          cstate = BRACE_NAME;
          // go ahead and add the current char
          expanded.append(ch);
          break;

        case BRACE_NAME:
          if (ch == '[')
          {
            // end of name, start of index array
            cstate = BRACE_INDEX;
            //
            openBrackets++;
            // start the buffer to hold the index
            inner = new StringBuffer();
          }
          else if (ch == '}')
          { // e.g. ${VARNAME}
            cstate = NORMAL;
            boolean split = (splitResults && quote == NO_QUOTE);
            expandVar(expanded.toString(),
              context, newWord, results, split, null);
            expanded = null;
          }
          else
          { // still accumulating the name
            expanded.append(ch);
          }
          break;

        case INDEX:
          if (ch == ']')
          {
            // Brackets nest, so only the bracket that balances the first opening one ends the
            // index; inner brackets stay in the index text.
            openBrackets--;
            if (openBrackets <= 0)
            { // this is the last one
              // we now have the variable and index.
              String indexStr = null;
              if (inner.length() > 0)
              { // $a[i] as opposed to $a[]
                // scan the index as a word
                Vector idxVector = new Vector();
                // The index text may hold variables itself, so it is expanded without splitting
                // and only its first word is used.
                expandWord(inner.toString(), context, idxVector,
                  true, false);
                // An index that expands to nothing leaves idxVector empty and selects entry 0.
                indexStr = idxVector.isEmpty() ? FIRST : (String)idxVector.firstElement();
              }
              else
              { // $a[] case, the whole array
                // An empty key, as opposed to null, asks for the whole array.
                indexStr = new String();
              }
              // substitute the variable (with index)
              cstate = NORMAL;
              boolean split = (splitResults && quote == NO_QUOTE);
              // and put our expanded variable in it's place
              expandVar(expanded.toString(),
                context, newWord, results, split, indexStr);
              // just in case, clear the buffers
              inner = null;
              expanded = null;
            }
            else
            { // no -- this spurious, so stuff it back into index
              inner.append(ch);
            }
          }
          else if (ch == '[')
          { // scanning an included open bracket
            openBrackets++;
            inner.append(ch);
          }
          else
          { // no -- this spurious, so stuff it back into index
            inner.append(ch);
          }
          break;

        case BRACE_INDEX:
          if (ch == ']')
          { // nested index for ${var[1]}
            openBrackets--;
            if (openBrackets <= 0)
            { // this is the last one
              String indexStr = null;
              if (inner.length() > 0)
              { // $a[i] as opposed to $a[]
                Vector idxVector = new Vector();
                expandWord(inner.toString(), context, idxVector,
                  true, false);
                indexStr = idxVector.isEmpty() ? FIRST : (String)idxVector.firstElement();
              }
              else
              { // $a[] case, the whole array
                indexStr = new String();
              }
              // After the index, characters are skipped until the closing brace of ${var[i]}.
              cstate = EXPECTING_RBRACE;
              boolean split = (splitResults && quote == NO_QUOTE);
              expandVar(expanded.toString(),
                context, newWord, results, split, indexStr);
              // just in case, clear the buffers
              inner = null;
              expanded = null;
            }
            else
            { // no -- this spurious, so stuff it back into index
              inner.append(ch);
            }
          }
          else if (ch == '[')
          { // scanning an included open bracket
            openBrackets++;
            inner.append(ch);
          }
          else
          { // no -- this spurious, so stuff it back into index
            inner.append(ch);
          }
          break;

        case EXPECTING_RBRACE:
          if (ch == '}')
          {
            // for ${var[1]}
            cstate = NORMAL;
          }
          break;

        case CMD_OUTPUT:
          // Only the matching close delimiter counts; the other bracket kind is stored as ordinary
          // text.
          if (ch == closingDelim)
          { // out of (?) -- run the cmd and sub the output
            openBrackets--;
            if (openBrackets <= 0)
            { // we have the whole command line -- execute it!
              // Create a nested context
              CmdContext testContext = CmdContext.nestedContext(context, null, null);

              // and run the command
              testContext.m_cmdProcessor.invokeCmd(inner.toString(), testContext);

              // $(...) reads the result variable as a scalar,
              // $[...] reads it as a whole list
              String indexStr = null;
              if (delims == '(')
              {
                indexStr = null;
              }
              else
              {
                indexStr = new String();
              }
              inner = null;
              cstate = NORMAL;
              closingDelim = NORMAL;
              delims = NO_DELIM;
              openBrackets = 0;
              boolean split = (splitResults && quote == NO_QUOTE);
              // The result is read from the nested context and then removed, so resultsVar can be
              // reused by the next substitution.
              expandVar(resultsVar, testContext, newWord, results, split, indexStr);
              removeVar(resultsVar, testContext);
            }
            else
            { // not yet
              inner.append(ch);
            }
          }
          else if (ch == delims)
          { // left delimiter repeat -- remember
            openBrackets++;
            inner.append(ch);
          }
          else
          {
            // anything else gets stuff
            inner.append(ch);
          }
          break;

        case AT_SIGN:
          // Every character after a leading @ belongs to the file name, so an @file word cannot be
          // followed by other text.
          atFile.append(ch);
          break;
      } // switch
    } // for

    // Now, one more consideration...
    // If we are still in state NAME, we terminated a single-word
    // expression with a $varname, which we must now expand...
    //
    if (cstate == NAME)
    {
      boolean split = (splitResults && quote == NO_QUOTE);
      expandVar(expanded.toString(),
        context, newWord, results, split, null);
    }
    else if (cstate == AT_SIGN)
    {
      if (atFile.length() == 0)
      { // is a bare @, so leave it...
        // A bare @ names no file and stays a literal @.
        newWord.append('@');
      }
      else
      {
        // may contain variables...
        Vector tmp = new Vector();
        // The file name may contain variables; only the first expanded word is used as the name.
        expandWord(atFile.toString(), context, tmp, false, false);
        expandAtFile((String)tmp.elementAt(0), context, newWord, results);
      }
    }

    // An empty word adds nothing, so an argument expanding to empty disappears from argv.
    if (newWord.length() > 0) results.addElement(newWord.toString());

  }

  /**
   * 
   * The isNameChar function returns true for any character that is valid in the
   * name of an Unix-style variable.
   * 
   * @param ch
   *          the character in question
   */
  public static boolean isNameChar(char ch)
  {
    // Letters, digits and underscore only, so $a.b expands $a followed by ".b".
    return (Character.isLetterOrDigit(ch) || ch == '_');
  }

  static final short NORMAL = 0;
  static final short DOLLAR = 1;
  static final short NAME = 2;
  static final short LBRACE = 3;
  static final short BRACE_NAME = 4;
  static final short INDEX = 5;
  static final short BRACE_INDEX = 6;
  static final short EXPECTING_RBRACE = 7;
  static final short CMD_OUTPUT = 8;
  static final short AT_SIGN = 9;

  static final short NO_QUOTE = 0;
  static final short SQUOTE = 1;
  static final short DQUOTE = 2;
  /**
   * ESCAPE is only checked for equality and does not need to follow the other quote values.
   */
  static final short ESCAPE = 10;

  static final short NO_DELIM = 0;

  public static void expandAtFile(String filename, CmdContext context, StringBuffer
    partialWord, Vector results) throws PvcsCmdCantReadArgFile
  {

    StringBuffer buff = new StringBuffer();
    BufferedReader in = null;

    // Toss everything into the string buffer
    //
    try
    {
      in = new BufferedReader(new FileReader(filename));
      int ch;
      // Reads one character at a time until end of file, using the platform default encoding of
      // FileReader.
      while ((ch = in.read()) != -1)
      {
        buff.append((char)ch);
      }
    }
    catch (IOException ex)
    {
      throw new PvcsCmdCantReadArgFile(filename, ex);
    }
    finally
    {
      try
      {
        if (in != null) in.close();
      }
      catch (IOException ex)
      {
      }
    }

    // Split it into words
    //
    Vector vector = PcliFunction.wordSplit(buff.toString(), context);

    // The first word is joined to the partial word, the middle words
    // become words of their own, and the last word starts a new
    // partial word.
    //
    if (vector.size() > 0) partialWord.append((String)vector.elementAt(0));
    // With a single word the partial word just grows; with n words, words 1 to n-2 stand alone and
    // the last one is left open for later text. For example "x" plus file "a b c" gives "xa", "b"
    // and leaves partial word "c".
    if (vector.size() > 1)
    {
      results.addElement(partialWord.toString());
      partialWord.setLength(0); // clear the buffer
      for (int i = 1; i < vector.size() - 1; i++)
      {
        results.addElement((String)vector.elementAt(i));
      }
      partialWord.append((String)vector.elementAt(vector.size() - 1));
    }
  }

  /**
   * The expandVar method will be called when we find a $variable...
   * 
   * Sometime we are however adding the contents of a multi-word variable.
   * 
   * @param partialWord
   *          This represents everything that has been encountered up to the
   *          scanning of the variable. The expression "echo abc$jim" would now
   *          pass "abc", which had been built up to this point.
   */
  public static void expandVar(String varName, CmdContext context,
    StringBuffer partialWord, Vector results, boolean split,
    String key)
  {

    // Now do the substitution and modifying partialWord is
    // kind of tricky. We are going to have to get the entire
    // variable -- split if necessary and/or append the contents
    // to the buffer as we go along.
    //
    String[] varValues;

    if (split)
    {
      varValues = getSplitVar(varName, key, context);
    }
    else
    {
      varValues = new String[1];
      varValues[0] = getVar(varName, key, context);
    }

    // A missing variable in split mode gives null and adds nothing to the word.
    if (varValues != null && varValues.length > 0)
    {
      partialWord.append(varValues[0]);

      // Same joining rule as argument files: the first value goes on the pending prefix and the
      // last value stays open for following text.
      if (varValues.length > 1)
      { // got'ta split it up
        results.addElement(partialWord.toString());
        partialWord.setLength(0); // clear the buffer

        //-1 to handle the first and last separately
        for (int i = 1; i < varValues.length - 1; i++)
        {
          results.addElement(varValues[i]);
        }
        partialWord.append(varValues[varValues.length - 1]);
        
      }

    }

  }

  /**
   * This method returns the value of a variable, as split using PCLI_IFS.
   * An empty key splits a scalar on line breaks, or returns all entries
   * of an array.
   */
  public static String[] getSplitVar(String varName, String key,
    CmdContext context)
  {

    boolean isScalar = false;
    // A null key or "0" means the scalar value, since a scalar is also entry 0 of an array.
    if (key == null || key.equals(FIRST)) isScalar = true;

    Vector vec = null;
    Hashtable table = findLocalVar(varName, context);
    if (table == null) table = context.m_vars;
    Object value = table.get( varName );

    // Returns null, not an empty array, for an unset variable.
    if (value == null) return null;

    // the undetermined case
    // we return a vector of words
    //
    if ((value instanceof String) && (isScalar || key.length() == 0))
    {
      if (key!=null && key.length() == 0)
      {
            // An empty key on a scalar splits on line breaks only, not on IFS.
            vec = VectorUtils.stringToVectorSmart((String)value, "\n\r");
      }
      else
        vec = PcliFunction.wordSplit((String)value, context);
    }
    else if (value instanceof PcliArrayValue)
    {
      PcliArrayValue array = (PcliArrayValue)value;
      if (key != null && key.length() == 0)
      {
        // everything is returned sorted...
        return array.getSortedArray();
      }
      // A key that is missing from the array gives a null value, and wordSplit then receives null.
      value = array.get( key == null ? FIRST : key );
      vec = PcliFunction.wordSplit((String)value, context);
    }
    else
    {
      // shouldn't get here
      return null;
    }
    String[] results = new String[vec.size()];
    for (int z = 0; z < results.length; z++)
    {
      results[z] = (String)vec.elementAt(z);
    }
    return results;

  }

  /**
   * The getVar method returns a PCLI variable's value with type coercion.
   * In other words, any list variable is returned as a single string with
   * PCLI_IFS[0] as a separator
   * 
   * @param varName
   *          The name of the variable
   * @return The value of the variable, or the empty string (never null)
   */
  public static String getVar(String varName, String key, CmdContext context)
  {
  
    boolean isScalar = false;
    if (key == null || key.equals(FIRST)) isScalar = true;

    Hashtable table = findLocalVar(varName, context);
    if (table==null) table = context.m_vars;
    Object value = table.get(varName);
    // Never returns null: an unset variable and a missing array entry both give "".
    if (value == null) return "";

    // the easy, straightforward case
    if ( (value instanceof String) && (isScalar || key.length()==0) ) return (String)value;

    // the undetermined case
    // we return a String with PCLI_IFS[0] as the separator
    //
    if (value instanceof PcliArrayValue)
    {
      PcliArrayValue array = (PcliArrayValue)value;

      String vec = null;
      if (key!=null && key.length()==0) 
      {
        // The whole array is joined with the first IFS character, in sorted order.
        vec = catArgs(array.getSortedArray(), context);
      }
      else
        vec = (String)array.get(key == null ? FIRST : key);
      return (vec==null ? "" : vec);
    }
  
    // A string with a non-zero, non-empty key has no entry and gives "".
    return "";
  }
  
  private static void removeVar(String var, CmdContext context) {
  
    Hashtable table = findLocalVar(var, context);
    if (table==null) table = context.m_vars;
    // Removes from the same table that reads and writes resolve to, local first and then global.
    table.remove(var);
    
  }
  
  public static String setVarHelper(Hashtable table, String var, String key, String value, CmdContext context)
  {
      boolean isScalar = false;
      // 0 is a PCLI notation
      if ( key==null || key.equals(FIRST) ) isScalar = true;

      Object oldValue = table.get(var);

      // easiest case: both are single strings and we are scalar
      //
      if( (oldValue==null
        || oldValue instanceof String) && isScalar)
      {
        // A null value deletes the variable or entry, and the old value is returned.
        if (value==null) return (String)table.remove(var);
        return (String)table.put(var, value);
      }

      // any other case
      PcliArrayValue newValue;
      if (oldValue==null
        || !(oldValue instanceof PcliArrayValue))
      {
        // either it did not exist before or it was not an array,
        // so the old value becomes entry 0 of a new array
        newValue = new PcliArrayValue();
        // Indexing a scalar turns it into an array whose entry "0" is the old string.
        if (oldValue!=null) newValue.put(FIRST, oldValue);
        table.put(var, newValue);
      }
      else
        newValue = (PcliArrayValue)oldValue;
      // now we have a PcliArrayValue
      if (key==null) key = FIRST;
      if (value == null)
      {
        return (String)newValue.remove(key);
      }

      // set our new item -- possibly replacing one
      //
      return (String)newValue.put(key, value);

  }
  
  public static void setArrayHelper(Hashtable table, String var, String key, Object[] values, CmdContext context) {
      boolean isScalar = false;
      // 0 is a PCLI notation
      if ( key==null || key.equals(FIRST) ) isScalar = true;

      Object oldValue = table.get(var);

      // easiest case: both are single strings and we are scalar
      //
      if ( (oldValue==null || oldValue instanceof String) && isScalar ) 
      {
        // Zero values on a scalar target delete the variable; one value is stored as a plain
        // string rather than an array.
        if (values==null || values.length==0) {
          table.remove(var);
          return;
        }   
        else if (values.length == 1) {
          table.put(var, values[0]);
          return;
        }
      }

      // any other case
      if (values == null || values.length == 0) {
        // Zero values remove the whole variable only for a null or "0" key; for other keys nothing
        // changes.
        if (key == null || key.equals(FIRST)) {
          table.remove(var);
        }
        return;
      }
      
      PcliArrayValue newValue;
      if (oldValue==null || !(oldValue instanceof PcliArrayValue)) {
          // either it did not exist before or it was not an array,
          // so the old value becomes entry 0 of a new array
          newValue = new PcliArrayValue();
          if (oldValue!=null) newValue.put(FIRST, oldValue);
          table.put(var, newValue);
      }
      else {
          newValue = (PcliArrayValue)oldValue;
          // A null key replaces the whole existing array instead of merging into it.
          if (key==null) newValue.clear();
      }
      
      newValue.setArray(key==null ? FIRST : key, values);
      
  }

  public static String setLocalVar(String var, String key, String value, CmdContext context) {
      return setVarHelper(context.m_localVars, var, key, value, context);
  }
  public static String setLocalVar(String var, String value, CmdContext context) {
      return setLocalVar(var, null, value, context);
  }
  /**
   * Parses an assignment of a simple variable.
   * 
   * e.g. language=fr_FR.
   * 
   */

  public static String setLocalVar(String assignment, CmdContext context)
  {

    Hashtable table = context.m_localVars;
    // 61 is the character code of '='. With no '=' the index is -1 and substring throws; the value
    // is trimmed but the name is not.
    int equalsIndex = assignment.indexOf(61);
    String key = assignment.substring(0, equalsIndex);
    String value = assignment.substring(equalsIndex + 1).trim();
    return setLocalVar(key, value, context);

  }

  public static String setLocalVar(String var, int value, CmdContext context) {
    return setLocalVar(var, Integer.toString(value), context);
  }

  /**
   * Local variables can reside in an enclosing function's context, through the
   * command level. This function takes care of the searching as you delve into
   * the function above you, looking for the variable. An important check, of
   * course, is whether the name refers to a positional parameter, which in turn
   * makes sure you stash it in the right place.
   */
  public static Hashtable findLocalVar(String var, CmdContext context)
  {

    if (context == null) return null;

    Hashtable table = context.m_localVars;
    if (table == null)
    {
      return findLocalVar(var, context.m_parent);
    }
    else
    {
      // Positional names always stay in the innermost function's locals, except in built-in
      // functions, whose positionals belong to the caller.
      if (isPositional(var, context))
      {
        if (context.m_function.isBuiltIn())
        { // return the find below this level, if the function is built-in.
          return findLocalVar(var, context.m_parent);
        }
        return table;
      }
      else if (table.get(var)==null)
      {
        return findLocalVar(var, context.m_parent);
      }
      return table;
    }

  }

  /**
   * The setVar method sets (and creates) a PCLI variable with a new value.
   * 
   */
  public static String setVar(String var, String key, String value, CmdContext context) {
      // Writes go to the nearest local table that already holds the name, otherwise to the global
      // variables.
      Hashtable table = findLocalVar(var, context);
      if (table == null)
          table = context.m_vars;
      return setVarHelper(table, var, key, value, context);
  }
  public static String setVar(String var, String value, CmdContext context) {
      return setVar(var, null, value, context);
  }

  public static String setVar(String var, int value, CmdContext context) {
    return setVar(var, Integer.toString(value), context);
  }

  public static String setVar(String var, Object value, CmdContext context) {
      // Null is stored as "", so the variable is set rather than removed.
      if (value==null) return setVar(var, "", context);
      return setVar(var, value.toString(), context);
  }
  
  public static void setLocalArray(String var, String key, Object[] values, CmdContext context) {
      setArrayHelper(context.m_localVars, var, key, values, context);
  }
  public static String setLocalVarCat(String var, String key, Object[] values, CmdContext context) {
      return setLocalVar(var, key, catArgs(values, context), context);
  }
  public static void setArray(String var, String key, Object[] values, CmdContext context) {
      Hashtable table = findLocalVar(var, context);
      if (table == null)
          table = context.m_vars;
      setArrayHelper(table, var, key, values, context);
  }
  public static String setVarCat(String var, String key, Object[] values, CmdContext context) {
      return setVar(var, key, catArgs(values, context), context);
  }
  public static String[] getArray(String var, CmdContext context) {
        Hashtable table = findLocalVar(var, context);
        if (table==null) table = context.m_vars;
        Object value = table.get(var);
        if (value == null) return null;
        // the undetermined case
        // we return a vector of words
        //
          String[] vec = null;
          // A scalar is returned as an array of one element.
          if (value instanceof String) {
              vec = new String[1];
              vec[0] = (String)value;
              return vec;
          }
          if (value instanceof PcliArrayValue) {
              // everything is returned sorted...
              return ((PcliArrayValue)value).getSortedArray();
          }
          // shouldn't get here
          return null;
  }

  public static String catArgs(Object[] argv, CmdContext context) {
      if (argv==null || argv.length<=0) return "";
      String sepChar = getSepChar(context);
      StringBuffer sb = new StringBuffer();
      for (int i=0; i<argv.length; i++) {
          sb.append(argv[i].toString() + sepChar);
      }
      // Drops the trailing separator, which is one character long; for {"a","b"} with IFS " \t"
      // the result is "a b".
      return sb.toString().substring(0, sb.length()-1);
  }
  
  public static String getSepChar(CmdContext context)
  {
    String ifsVar = getIFS(context);
    // Uses only the first IFS character; getIFS never returns an empty string, so substring(0, 1)
    // cannot fail.
    return ifsVar.substring(0, 1);
  }

  /**
   * Returns true if the given string is "*" or represents a positive integer.
   */
  public static boolean isPositional(String var, CmdContext context)
  {
    // Called before the null check, so a null name throws here rather than returning false.
    if (var.equals("*"))
      return true;

    try
    {
        if (var==null) return false;
        // Zero and negative numbers are not positional, so "0" is treated as an ordinary name.
        return (Integer.parseInt(var) > 0);
    }
    catch (NumberFormatException ex)
    {
      // fall through to return false
    }
    return false;
  }

  //
  // Private members
  //

  private static final String DEFAULT_IFS = " \t\n\r";
}
