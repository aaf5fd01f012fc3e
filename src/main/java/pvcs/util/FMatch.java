/*
 * Compiles a wildcard pattern with '?', '*', bracketed sets, ranges, '^' negation and backslash
 * escapes into a compact instruction string, then matches names against it. The constructor writes
 * one opcode per pattern element into m_DFA: CCHAR followed by the literal, CDOT, CSTAR, or
 * CCLASS/NCCLASS followed by a member count and the members, ending with CEND. matchNameInternal
 * walks those opcodes while advancing a position in the name, and at each CSTAR it recurses to try
 * the rest of the pattern against suffixes of the name. With case ignored, pattern literals are
 * lowered when compiled and names when matched.
 */
package pvcs.util;

import pvcs.i18n.MsgProcessor;

public class FMatch
{
    public static final char ANY_CHAR     = '?';
    public static final char ANY_STRING   = '*';
    public static final char SET_START    = '[';
    public static final char RANGE        = '-';
    public static final char SET_END      = ']';
    public static final char SET_INVERSE  = '^';
    public static final char ESCAPE       = '\\';

    // Various characters in the DFA
    private static final char CEND    = (char) 0;
    /**
     * Literals and set members follow their opcode and the matcher steps over them, so they are
     * not read as opcodes.
     */
    private static final char CSTAR   = (char) 1;
    private static final char CCHAR   = (char) 2;
    private static final char CDOT    = (char) 3;
    private static final char CCLASS  = (char) 4;
    private static final char NCCLASS = (char) 5;

    private StringBuffer m_DFA;
    private boolean m_ignCase;

    /** Constructor
      @param patn A pattern to which names are matched.
      @param ignCase <br>true</br> to ignore case; <br>false</br> to respect case.
      @exception IllegalRegularExprException The pattern has an illegal
        regular expression.
    */
    public FMatch(String patn,boolean ignCase)
            throws IllegalRegularExprException
    {
        // currState is 0 outside a set and 1 plus the members written so far inside one; ind holds
        // the position of the set's count placeholder. For "[a-c]" the buffer gets CCLASS, the
        // placeholder, 'a', 'b', 'c', and the closing ']' stores count 3.
        int ind=0,i,currState=0;
        char c;
        m_ignCase = ignCase;
        m_DFA = new StringBuffer();
        for (i=0;i<patn.length();i++)
        {
            c = patn.charAt(i);
            switch (currState)
            {
                case 0: 
                    switch (c)
                    {
                        case ANY_CHAR:
                            m_DFA.append(CDOT);
                            break;
                        case SET_START:
                            // Requires a character after '['; a '[' at the end of the pattern
                            // makes charAt throw StringIndexOutOfBoundsException.
                            if (patn.charAt(i+1) == SET_INVERSE)
                            {
                                m_DFA.append(NCCLASS);
                                i++;
                            }
                            else m_DFA.append(CCLASS);
                            // placeholder for the class length, set when the class ends
                            m_DFA.append(CEND);
                            ind = m_DFA.length()-1;
                            currState = 1;
                            break;
                        case ANY_STRING:
                            m_DFA.append(CSTAR);
                            break;
                        case ESCAPE:
                            m_DFA.append(CCHAR);
                            // The escaped character is stored as a plain literal, so a backslash
                            // before '*' matches only '*'; a backslash at the pattern end makes
                            // charAt throw.
                            Character nc = new Character(patn.charAt(++i));
                            if (m_ignCase) 
                                m_DFA.append(Character.toLowerCase(nc.charValue()));
                            else m_DFA.append(nc.charValue());
                            break;
                        default:
                            m_DFA.append(CCHAR);
                            Character tc = new Character(c);
                            if (m_ignCase) 
                                m_DFA.append(Character.toLowerCase(tc.charValue()));
                            else m_DFA.append(c);
                    }
                    break;
                default:
                    if (c == RANGE)
                    {
                        int ptr = m_DFA.length();
                        char coc = m_DFA.charAt(ptr-1);
                        // Right after the count placeholder, as in a '-' opening the set, there is
                        // no previous member, so the '-' adds nothing.
                        if (coc == CEND) break;
                        // A '-' right before ']' is kept as a literal member.
                        if (patn.charAt(i+1) == SET_END)
                        {
                            m_DFA.append(RANGE);
                            currState++;
                        }
                        else
                        {
                            Character nc = new Character(patn.charAt(++i));
			    char crt;
                            if (m_ignCase) 
                                crt = Character.toLowerCase(nc.charValue());
                            else crt = nc.charValue();
                            // Appends each character after the previous member up to the range
                            // end, so "a-c" adds 'b' and 'c' after 'a'; an end below the start
                            // adds nothing.
                            while (coc<crt) 
                            {
                                m_DFA.append(++coc);
                                currState++;
                            }
                        }
                    }
                    else if (c == SET_END)
                    {
                        // currState-1 is the number of members written, stored in the placeholder
                        // as a char.
                        m_DFA.setCharAt(ind,(char) (currState-1));
                        currState=0;
                    }
                    else
                    {
                        Character tc = new Character(c);
                        if (m_ignCase) 
                            m_DFA.append(
                                Character.toLowerCase(tc.charValue()));
                        else m_DFA.append(c);
                        currState++;
                    }
                    break;
            }
        }
        // A set left open, such as "[ab", ends with a nonzero state and is rejected.
        if (currState != 0) throw new IllegalRegularExprException(patn);
        m_DFA.append(CEND);
    }

    /** Determines whether the receiver matches a name.
      @return <br>true</br> if the name matches the pattern;
              <br>false</br> if it does not.
    */
    public boolean matchName(String name) throws IllegalRegularExprException
    {
        return matchNameInternal(name,0);
    }

    private boolean matchNameInternal(String name,int currState)
            throws IllegalRegularExprException
    {
        String matchName;
		// Recursive calls pass suffixes that are already lowered, so lowering again leaves them
		// unchanged.
		if (m_ignCase) matchName = name.toLowerCase();
		else matchName = name;
        char c;
        // ptr counts name characters consumed, while currState indexes opcodes in m_DFA.
        int ptr=0;
        while (currState < m_DFA.length())
        {
            c = m_DFA.charAt(currState);
            switch (c)
            {
                case CCHAR:
                    // The post-increment consumes the character before the comparison, which then
                    // reads it at ptr-1.
                    if (matchName.length() <= ptr++)
                         return false;
                    else
                    {
                        char tc = matchName.charAt(ptr-1);
                        char dc = m_DFA.charAt(++currState);
                        if (tc != dc)  return false;
                    }
                    break;
                case CDOT:
                    if (matchName.length() <= ptr++)
                         return false;
                    break;
                case CSTAR:
                    {
                        // Go character by character from the end of the 
                        // string matching the remainder of the DFA.
                        int matchLen = matchName.length();
                        do 
                        {
                            // Here the star is followed only by CEND, so it absorbs whatever is
                            // left.
                            if (currState+2 == m_DFA.length())
                                 return true;
                            // Recursion here...
                            if (matchNameInternal(
                                matchName.substring(matchLen),currState+1))
                                return true;
                            // Suffixes are tried from the empty one upward, so the star first
                            // takes as much as possible; the loop stops once the suffix would
                            // start before ptr.
                            matchLen--;
                        } while (ptr<=matchLen);
                    }
                    break;
                case CCLASS:
                    if (matchName.length() <= ptr) return false; 
                    currState++;
                    if (!checkClass(currState,matchName.charAt(ptr)))
                         return false;
                    // currState points at the count; adding it lands on the last member, and the
                    // loop's increment then moves past the set.
                    currState = currState+m_DFA.charAt(currState);
                    ptr++;
                    break;
                case NCCLASS:
                    if (matchName.length() <= ptr) 
                         return false;
                    else 
                    {
                        currState++;
                        // Same layout as CCLASS with the test inverted: a member character fails
                        // the match.
                        if (checkClass(currState,matchName.charAt(ptr)))
                             return false;
                        currState = currState+m_DFA.charAt(currState);
                    }
                    ptr++;
                    break;
                case CEND:
                    // The name matches only if it has been fully consumed when the pattern ends.
                    if (matchName.length() <= ptr) return true;
                    else return false;
                default:
                    throw new IllegalRegularExprException();
            }
            currState++;
        }
        if (matchName.length() <= ptr) return true;
        else return false;
    }

    // Returns true if the class at ind contains the given char,
    // false if not
    // Called only by matchNameInternal
    private boolean checkClass(int ind,char nc)
    {
        char classLen = m_DFA.charAt(ind);
        // A zero character never matches a set.
        if (nc != (char) 0)
            for (int i=1;i<=classLen;i++)
                if (m_DFA.charAt(ind+i) == nc) return true;
        return false;
    }

    /** <code>isWild</code> is static.  It returns <br>true</br> 
      * if the string contains any wildcard characters.  Otherwise
      * it returns <br>false</br>.
      */
    public static boolean isWild(String patnstr)
    {
        for (int i=0; i<patnstr.length(); i++)
        {
            switch (patnstr.charAt(i))
            {
                case FMatch.ANY_STRING:
                case FMatch.ANY_CHAR:
                case FMatch.SET_START:
                    return true;
                case FMatch.ESCAPE:
                    // Skips the escaped character, so an escaped wildcard does not make the
                    // pattern wild.
                    i++;
                    break;
            }
        }
        return false;
    }

    // Test harness for FMatch
    public static void main(String argv[])
    {
        // Expects the pattern in argv[0], an optional "true" in argv[1] to ignore case, and names
        // from argv[2] on, which are tested last to first.
        boolean ignCase = false;
        if (argv.length > 1 && argv[1].equalsIgnoreCase("true"))
             ignCase = true;
        try
        {
            System.out.println("Testing FMatch (Constructor)\n");
            FMatch fp = new FMatch(argv[0],ignCase);
            boolean b;
            System.out.println("\nTesting matchName\n");
            for (int i=argv.length-1;i>=2;i--)
            {
                b = fp.matchName(argv[i]);
                System.out.println("matchName returned " + 
                   (b ? "true" : "false") + " for "  + argv[i]);
            }
        }
        catch (Exception e)
        {
            // Any failure, including a bad pattern or missing arguments, is reported through the
            // message processor.
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
        }
    }
}
