package pvcs.cmd;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsMethodInvocationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.util.FMatch;
import pvcs.util.IllegalRegularExprException;
import pvcs.util.StringUtil;

/**
 * pvcs test command, used in command interpreter to test conditions.
 * Evaluates the specified expression and returns 0 if it is true and 1 if it is false.
 * The supported operators are: = != &lt; &gt; &lt;= &gt;= &amp; |.
 * Quoted strings may contain spaces.
 */

public class TestCmd extends PvcsCmd
{
    /**
     * Name of this command
     */
    public static final String	CMD_NAME = I18n.getStr(TestCmd.class, "TEST_CMD_NAME", "test");

    /**
     * Summary of this command
     */
    public static final String  CMD_SUMMARY = I18n.getStr(TestCmd.class,
        "TEST_CMD_SUMMARY",
        "Test - A boolean expression evaluator for the If and While commands. Test" + S.CR +
        "    returns 0 if true and 1 if false. No other output is generated. Test" + S.CR +
        "    supports both alpha and numeric boolean-valued expressions. It does" + S.CR +
        "    not perform numeric calculation (see the Calc command)." + S.CR +
        "    Multipart expressions are allowed if they are connected by & or |." + S.CR +
        "    Parentheses and nested parentheses can be used to supersede the normal" + S.CR +
        "    rules of precedence. The precedence rule is that & has precedence over" + S.CR +
        "    |, and the other comparison operators have precedence over either &" + S.CR +
        "    or |. The supported operators are: = != < > <= >= & |.");

    /**
    * Syntax for this command
    */
    public static final String  CMD_SYNTAX = I18n.getStr(TestCmd.class,
        "TEST_CMD_SYNTAX",
        "Syntax: Test [-h] [-i] <expression>" + S.CR +
        "    Where <expression> supports both alpha and numeric boolean-valued" + S.CR +
        "    expressions.");

    /**
     * The values double as precedence levels: comparisons (3 and up) bind tighter than AND (2),
     * which binds tighter than OR (1). evaluate() relies on this ordering.
     */
    public static final short	OP_NOT	= 9;
    public static final short	OP_EQ	= 8;
    public static final short	OP_NE	= 7;
    public static final short	OP_LT	= 6;
    public static final short	OP_GT	= 5;
    public static final short	OP_GE	= 4;
    public static final short	OP_LE	= 3;
    public static final short	OP_AND	= 2;
    public static final short	OP_OR	= 1;
    public static final short	OP_NULL	= 0;

    /**
     * Argument code for the -i flag; processArg() matches on it to set case-insensitive compares.
     */
    public static final int CASE_INSENSITIVE = 501;
    /**
     * Creates the test command and registers its -i flag.
     */
    public TestCmd()
    {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

		String msg = I18n.getStr(CalcCmd.class, "HELP_TEST_I",
            "  -i                Specifies case insensitive compare for strings for = and !=");

        // The flag takes one argument slot; parseArg() treats anything the base parser rejects as
        // the start of the expression.
        addFlag(new CmdArgType("i", CmdArgType.ARG_OPTIONAL, CASE_INSENSITIVE));
        addHelpString(msg);
    }
    /**
     * TestCmdOptions are input to test evaluation
     *
     * @return java.lang.Integer: 0 if the expression is true, 1 if it is false
     * @param options The options are Test command options specific to the test evaluation
     * @param selSet This set contains the selections for this command
     */
    public Object doTest(TestCmdOptions options, PvcsSelectionSet selSet)
        throws PvcsWrappedException,
        PvcsCmdArgRequiredException,
        PvcsInstantiationException,
        PvcsCommandNotFoundException,
        PvcsMethodInvocationException,
        InvocationTargetException,
        PvcsMethodInvocationException,
        PvcsCmdInvalidFlagException,
        PvcsCmdUnnecessaryArgException,
        PvcsCmdArgMissingException,
        PvcsCmdBadArgException,
        PvcsCmdCancelledException,
        PvcsCmdCantReadArgFile,
        PvcsCmdExpressionSyntaxException,
        IllegalRegularExprException
    {
        int     errorCode       = 0;

        getCmdContext();

        Vector vSelections = new Vector();
        Enumeration selections = selSet.getSelections();

        while(selections.hasMoreElements())
            vSelections.addElement(selections.nextElement());

		Object retObj = evaluate(options, vSelections);
		// Only a Boolean result counts; a bare operand such as "5" or "abc" reaches here as an
		// Integer or String and is rejected.
		if (retObj instanceof Boolean)
			errorCode = ((Boolean)retObj).booleanValue() ? 0 : 1;
		else
			throw new PvcsCmdBadArgException(I18n.getStr(TestCmd.class, "TESTCMD_BAD_ARG", "Expression did not resolve to a Boolean!"));

        return new Integer(errorCode);
    }

	/**
	* test expression evaluator
     * @param options The options are Test command options specific to the test evaluation
     * @param vSelections This vector contains the selection items for this command
	* @return Object (Boolean, String, or Integer)
	*/
	private Object evaluate(TestCmdOptions options, Vector vSelections)
		throws PvcsWrappedException, PvcsCmdExpressionSyntaxException, IllegalRegularExprException
	{
		Vector		vNext = null;
		Enumeration elements;
		Object		firstCompObj = null;
		Short		op = null;
		// Each pass reduces only operators whose value is at least iPrecedence and copies the rest
		// into vNext. For example, 1<2 & 3<4 | 0=1 becomes true & true | false after pass 3, true
		// | false after pass 2, and true after pass 1.
		for(short iPrecedence = 3;iPrecedence > 0;--iPrecedence)
		{
			if (vNext == null)
			{
				vNext = new Vector();
			}
			else
			{
				// The two vectors swap roles so the previous pass's output becomes this pass's
				// input without allocating. The caller's vector may be cleared here and reused.
				Vector tempVec = vSelections;
				vSelections = vNext;
				vNext = tempVec;
				vNext.removeAllElements();
			}
			elements = vSelections.elements();
			firstCompObj = null;
			
			while(elements.hasMoreElements())
			{
				Object thisObj = elements.nextElement();
				if (thisObj instanceof Short)
				{
					if (op == null)
					{
						if (firstCompObj == null)
							throw new PvcsCmdExpressionSyntaxException(I18n.getStr(TestCmd.class, "TESTCMD_ILLEGAL_OP1", "Illegal operator before argument in expression"));
						// A held operator is kept until the right operand arrives, so "<" followed
						// by "=" can still be merged below.
						op = (Short)thisObj;
					}
					else
					{
						// an '=' following another operator forms a two character operator
						if (((Short)thisObj).shortValue() == OP_EQ)
						{
							switch(op.shortValue())
							{
								case OP_NOT:
									op = new Short(OP_NE);
									break;
				
								case OP_LT:
									op = new Short(OP_LE);
									break;
				
								case OP_GT:
									op = new Short(OP_GE);
									break;
				
								default:
									throw new PvcsCmdExpressionSyntaxException(I18n.getStr(TestCmd.class, "TESTCMD_EXTRA_OP_EXCP1", "Extra operator in expression"));
									
							}
									
						}
						else
							throw new PvcsCmdExpressionSyntaxException(I18n.getStr(TestCmd.class, "TESTCMD_EXTRA_OP_EXCP2", "Extra operator in expression"));
					}
					// Operators never become operands, so nothing after this point sees a Short.
					continue;
				}
				else if ((op != null) && (op.shortValue() == OP_NOT))
					throw new PvcsCmdExpressionSyntaxException(I18n.getStr(TestCmd.class, "TESTCMD_ILLEGAL_OP2", "Illegal operator before argument in expression"));

				if (thisObj instanceof Vector)
				{
					// A nested Vector is a parenthesised subexpression. It is fully reduced first,
					// so it acts as one operand at every precedence level.
					thisObj = evaluate(options, (Vector)thisObj);
				}
				if (firstCompObj == null)
				{
					firstCompObj = thisObj;
				}
				else if (op == null)
				{
					throw new PvcsCmdExpressionSyntaxException(I18n.getStr(TestCmd.class, "TESTCMD_MISSING_OP1", "Missing operator between arguments in expression"));
				}
				else if (op.shortValue() < iPrecedence)
				{
					vNext.addElement(firstCompObj);
					vNext.addElement(op);
					firstCompObj = thisObj;
					op = null;
				}
				else
				{
					if (firstCompObj instanceof Integer && thisObj instanceof Integer)
						firstCompObj = compareIntegers((Integer)firstCompObj, (Integer)thisObj, op.shortValue());
					else if (firstCompObj instanceof String && thisObj instanceof String)
						firstCompObj = compareStrings(options, (String)firstCompObj, (String)thisObj, op.shortValue());
					else if (firstCompObj instanceof Boolean && thisObj instanceof Boolean)
						firstCompObj = compareBooleans((Boolean)firstCompObj, (Boolean)thisObj, op.shortValue());
					else
						throw new PvcsCmdExpressionSyntaxException(I18n.getStr(TestCmd.class, "TESTCMD_DISSIMILAR_OP1", "Comparison of dissimilar arg types in expression"));
					
					// Integer(-1) from a compare helper means the operator does not fit those
					// operand types, for example 1 & 2 or "a" < true combinations.
					if (firstCompObj instanceof Integer)
						throw new PvcsCmdExpressionSyntaxException(I18n.getStr(TestCmd.class, "TESTCMD_ILLEGAL_OP3", "Illegal operator in expression"));
					op = null;
				}
			}
			if (firstCompObj != null)
			{
				vNext.addElement(firstCompObj);
			}
			// With one element left the expression is fully reduced, so no further passes are
			// needed.
			if (vNext.size() < 2)
				break;
		}
		// An empty expression, or one made only of nested empties, has no value.
		if (firstCompObj == null)
			throw new PvcsCmdExpressionSyntaxException(I18n.getStr(TestCmd.class, "TESTCMD_ERROR_OP1", "Error in expression"));
		return(firstCompObj);
	}

	/**
	* compare Strings
    * @param options The options are Test command options specific to the test evaluation
	* @param firstCompObj first object to compare
	* @param compObj second object to compare
	* @param operator (OP_LT, OP_EQ, etc.)
	* @return Boolean object: true if comparison is true, false if comparison is false
	*/
	private Object compareStrings(TestCmdOptions options, String firstCompObj, String compObj, short operator)
		throws IllegalRegularExprException
	{
		boolean bRet = false;
		int iRet = 0;
		// Despite the name, this is the case-insensitive flag. It switches FMatch and the plain
		// equality fallback to ignore case, but the ordering operators stay case-sensitive.
		boolean useRegexp = options.isCaseInsensitive();
		iRet = firstCompObj.compareTo(compObj);

		switch(operator)
		{
			case OP_LT:
				bRet = iRet < 0;
				break;

			case OP_GT:
				bRet = iRet > 0;
				break;

			case OP_LE:
				bRet = iRet <= 0;
				break;

			case OP_GE:
				bRet = iRet >= 0;
				break;

			case OP_EQ:
			case OP_NE:
				bRet = iRet == 0;
				// Equality is tried exactly first. If that fails, a wildcard on either side is
				// matched against the other side, with the right side checked first. Only when
				// neither side is wild does -i fall back to equalsIgnoreCase.
				if (!bRet)
				{
					if (FMatch.isWild(compObj))
					{
                        FMatch fmatch = new FMatch(compObj, useRegexp);
						if (fmatch.matchName(firstCompObj))
			    			bRet = true;
					}
					else if (FMatch.isWild(firstCompObj))
					{
                        FMatch fmatch = new FMatch(firstCompObj, useRegexp);
						if (fmatch.matchName(compObj))
			    			bRet = true;
					}
					else if (useRegexp)
						bRet = firstCompObj.equalsIgnoreCase(compObj);
				}
				// != is computed as the negation of the full = result, so wildcards and -i apply
				// to it as well.
				if (operator == OP_NE)
					bRet = !bRet;
				break;
				
			default:
				return(new Integer(-1));
		}
		return(new Boolean(bRet));
	}

	/**
	* compare Integers
	* @param firstCompObj first object to compare
	* @param compObj second object to compare
	* @param operator (OP_LT, OP_EQ, etc.)
	* @return Boolean object: true if comparison is true, false if comparison is false
	*/
	private Object compareIntegers(Integer firstCompObj, Integer compObj, short operator)
	{
		boolean bRet = false;
		int iRet = 0;
		// Subtraction can overflow for operands far apart, for example Integer.MIN_VALUE - 1,
		// which flips the sign of the result.
		iRet = firstCompObj.intValue() - compObj.intValue();
		switch(operator)
		{
			case OP_LT:
				bRet = iRet < 0;
				break;

			case OP_GT:
				bRet = iRet > 0;
				break;

			case OP_LE:
				bRet = iRet <= 0;
				break;

			case OP_GE:
				bRet = iRet >= 0;
				break;

			case OP_EQ:
				bRet = iRet == 0;
				break;
				
			case OP_NE:
				bRet = iRet != 0;
				break;
				
			default:
				return(new Integer(-1));
		}
		return(new Boolean(bRet));
	}

	/**
	* compare Booleans
	* @param firstCompObj first object to compare
	* @param compObj second object to compare
	* @param operator (OP_AND or OP_OR)
	* @return Boolean object: true if comparison is true, false if comparison is false
	*/
	private Object compareBooleans(Boolean firstCompObj, Boolean compObj, short operator)
	{
		boolean bFC = firstCompObj.booleanValue();
		boolean bC = compObj.booleanValue();
		boolean bRet = false;
		switch(operator)
		{
			case OP_AND:
				bRet = bFC && bC;
				break;
			case OP_OR:
				bRet = bFC || bC;
				break;
			default:
				return(new Integer(-1));
		}
		return(new Boolean(bRet));
	}

    /**
     * Invokes the test command with argument and returns 0 or 1
     * @return an Integer object: 0 if the expression is true, 1 if it is false
     */
    public Object invoke(CmdArgs cmdArgs) throws PvcsWrappedException
    {
        // Every failure, including syntax errors, is wrapped so callers see a single exception
        // type.
        try
        {
            return doTest((TestCmdOptions) cmdArgs.getOptions(), cmdArgs.getSelection());
        }
        catch (Exception ex)
        {
			throw new PvcsWrappedException(ex);
		}
	}
	
    
    /**
     * parse test command, building operand and operator list
     * @param cmdContext parse context
     */
    public void parse(CmdContext cmdContext)
        throws PvcsInstantiationException,
        PvcsCmdInvalidFlagException,
        PvcsCmdUnnecessaryArgException,
        PvcsCmdArgMissingException,
        PvcsCmdBadArgException,
        PvcsCmdCancelledException,
        PvcsCmdCantReadArgFile,
        PvcsWrappedException
    {
        cmdContext.m_cmdArgs = getNewCmdArgs();
        int n = cmdContext.m_cmdIndex + 1;

        int nLen = cmdContext.m_cmdline.length;
        CmdArgType targ = null;
        String args[] = new String[1];
        while (n < nLen)
        {
            args[0] = null;
			// Leading flags are consumed until the first argument the flag parser rejects. That
			// argument and all the ones after it are parsed as expression text, even if they look
			// like flags.
			targ = parseArg(cmdContext.m_cmdline, n, args);
			if (targ != NO_FLAG_ARG_TYPE)
			{
				processArg(targ, args[0], cmdContext);
			}
			else
			{
				break;
			}
			++n;
        }
        while (n < nLen)
        {
			processArg(NO_FLAG_ARG_TYPE, cmdContext.m_cmdline[n], cmdContext);
			++n;
		}
	}


    /**
	* @return CmdArgType
	* @param args[] String[]
	* @param n int
	* @exception pvcs.cmd.PvcsCmdArgMissingException
	* @exception pvcs.cmd.PvcsCmdUnnecessaryArgException
	* @exception pvcs.cmd.PvcsCmdInvalidFlagException
	*/
	protected CmdArgType parseArg(String args[], int n, String argValue[])
		throws PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException, PvcsCmdArgMissingException
	{
		CmdArgType targ = null;
		try
		{
			targ = super.parseArg(args, n, argValue);
		}
		catch(PvcsCmdInvalidFlagException invalidFlag)
		{
			return NO_FLAG_ARG_TYPE;
		}
		catch(PvcsCmdUnnecessaryArgException unnecessaryArg)
		{
			return NO_FLAG_ARG_TYPE;
		}
		catch(PvcsCmdArgMissingException missingArg)
		{
			return NO_FLAG_ARG_TYPE;
		}
		return(targ);
	}

    /**
     * @return pvcs.cmd.CmdArgs
     */
    protected CmdArgs getNewCmdArgs()
    {
        CmdArgs cmdArgs   = super.getNewCmdArgs();

        cmdArgs.setOptions(new TestCmdOptions());
        return cmdArgs;
    }

    /**
     * process one command argument
     * @return true if arg passed correctly
     * @param cmdArgType type identifer for this argument
     * @param specifiedArg value of this arg
     * @param cmdContext parse context
     */
    protected boolean processArg(CmdArgType cmdArgType, String specifiedArg, CmdContext cmdContext)
        throws PvcsInstantiationException,
        PvcsCmdBadArgException,
        PvcsCmdCancelledException,
        PvcsCmdCantReadArgFile,
        PvcsWrappedException
    {
        boolean bRet = false;
        if (cmdArgType.getArgCode() == NOFLAG)
        {
			// The open-parenthesis context carries across command-line words, so "(" and ")" may
			// sit in separate arguments.
			Vector vNextThis = (Vector)cmdContext.m_cmdArgs.popParseContext();
			int		ch = 0;
			int		iQuote = 0;
			int		iStart = -1;
			int		iEnd = -1;
			char	chPrev = 0;
			boolean	bIsInt = false;
			Short	op = null;
			int		iLength = specifiedArg.length();
			boolean bLParen = false;
			boolean bRParen = false;
			for(int i = 0;i < iLength;++i)
			{
				// Parentheses take effect on the next character, after any pending token has been
				// flushed at the bottom of the loop.
				if (bLParen)
					vNextThis = newExpression(vNextThis, cmdContext);
				else if (bRParen)
					vNextThis = saveExpression(vNextThis, cmdContext);
                bLParen = bRParen = false;
				// Tracks the previous character so the closing quote of "" can be recognised.
				chPrev = (char)ch;
				ch = specifiedArg.charAt(i);
				if (iQuote != 0)
				{
					if (ch == iQuote)
					{
						iQuote = 0;
						// an argument consisting only of an empty quoted string
						if (ch == chPrev && iLength == 2)
						{
							addToParsedArgs(new String(), -1, -1, false, vNextThis, cmdContext);
							iStart = -1;
						}
						// Clearing ch stops a later closing quote from matching this one through
						// chPrev.
						ch = 0;
					}
					continue;
				}

				// Digits extend the current token without changing its type, so "a1" stays a
				// string and "12" stays an integer.
				if (Character.isDigit((char)ch))
				{
					if (iStart < 0)
					{
						iStart = i;
						bIsInt = true;
					}
					continue;
				}
					
				iEnd = i;
				switch((char)ch)
				{
					case '-':
					case '+':
						// A sign right after digits ends the number and starts a new signed token.
						// For example, "3-4" yields 3 and then -4, not a subtraction.
						if ((iStart >= 0) && (iEnd > iStart) && bIsInt)
						{
							addToParsedArgs(specifiedArg, iStart, iEnd, bIsInt, vNextThis, cmdContext);
							iStart = -1;
							iEnd = -1;
						}
							
						if (iStart < 0)
						{
							iStart = i;
							bIsInt = true;
						}
						iEnd = -1;
						break;

					case '=':
						op = new Short(OP_EQ);
						break;
						
					case '!':
						op = new Short(OP_NOT);
						break;
						
					case '&':
						op = new Short(OP_AND);
						break;
						
					case '|':
						op = new Short(OP_OR);
						break;

					case ' ':
					case '\t':
						break;

					case '(':
						bLParen = true;
						break;

					case ')':
						bRParen = true;
						break;

					case '<':
						op = new Short(OP_LT);
						break;
					
					case '>':
						op = new Short(OP_GT);
						break;

					case '"':
					case '\'':
						iQuote = ch;
						if (iStart < 0)
							iStart = i;
						bIsInt = false;
						iEnd = -1;
						break;
						
					default:
						// a lone closing bracket is ignored
						if (ch == ']' && iLength == 1)
							break;
						if (iStart < 0)
							iStart = i;
						bIsInt = false;
						iEnd = -1;
				}
				// Any non-digit character closes the current token at iEnd. The operator is added
				// after the token, which keeps operand and operator order.
				if ((iStart >= 0) && (iEnd > iStart))
				{
					addToParsedArgs(specifiedArg, iStart, iEnd, bIsInt, vNextThis, cmdContext);
					iStart = -1;
					iEnd = -1;
				}
				if (op != null)
				{
					if (vNextThis != null)
					{
						vNextThis.addElement(op);
					}
					else
					{
						cmdContext.m_cmdArgs.appendSelection(op);
					}
					op = null;
				}
			}
			// Flushes a token that runs to the end of the argument, since no delimiter follows it.
			if (iStart >= 0)
				addToParsedArgs(specifiedArg, iStart, iLength, bIsInt, vNextThis, cmdContext);
			// A parenthesis that is the last character of the argument would otherwise be lost,
			// because the loop handles it only on the next iteration.
			if (bRParen)
				vNextThis = saveExpression(vNextThis, cmdContext);
			else if (bLParen)
				vNextThis = newExpression(vNextThis, cmdContext);
			if (vNextThis != null)
				cmdContext.m_cmdArgs.pushParseContext(vNextThis);
			bRet = true;
		}
        else if (super.processArg(cmdArgType, specifiedArg, cmdContext)) // Standard processing check
		{
			bRet = true;
		}
        else if (cmdArgType.getArgCode() == CASE_INSENSITIVE)
		{
            ((TestCmdOptions) cmdContext.m_cmdArgs.getOptions()).setCaseInsensitive(true);

			bRet = true;
		}
		return(bRet);
	}
	
    /**
     * addToParsedArgs - Add command argument to parsed list
     * @param specifiedArg argument value
     * @param iStart starting character position
     * @param iEnd ending character position
     * @param bIsInt if true this is an integer
     */
    private void addToParsedArgs(String specifiedArg, int iStart, int iEnd, boolean bIsInt, Vector vNextThis, CmdContext cmdContext)
    {
        Object obj = null;
        if ((iStart >= 0) && (iEnd > iStart))
        {
            specifiedArg = specifiedArg.substring(iStart, iEnd);
            // A lone sign is not a number and is kept as a string operand.
            if (specifiedArg.equals("-") || specifiedArg.equals("+"))
                bIsInt = false;
            if (bIsInt)
            {
                // The leading "+" is removed before parsing so that "+5" parses as 5.
                if (specifiedArg.startsWith("+"))
                    specifiedArg = specifiedArg.substring(1);
                obj = new Integer(specifiedArg);
            }
            else
                obj = StringUtil.quoteAndStrip(specifiedArg, null);
        }
        else
            obj = specifiedArg;
        if (vNextThis != null)
            vNextThis.addElement(obj);
        else
            cmdContext.m_cmdArgs.appendSelection(obj);
    }

    /**
     * Saves the enclosing expression, if any, and starts a fresh one for the parenthesised group.
     */
    private Vector newExpression(Vector vThis, CmdContext cmdContext)
    {
        if (vThis != null)
        {
            cmdContext.m_cmdArgs.pushParseContext(vThis);
        }
        vThis = new Vector();
        return(vThis);
    }

    /**
     * Closes the current group and attaches it as one operand to its parent, or to the selections
     * when it was at top level. A ")" with no open group is ignored.
     */
    private Vector saveExpression(Vector vExp, CmdContext cmdContext)
    {
        Vector vNew = null;
        if (vExp != null)
        {
            vNew = vExp;
            vExp = (Vector)cmdContext.m_cmdArgs.popParseContext();
            if (vExp != null)
                vExp.addElement(vNew);
            else
                cmdContext.m_cmdArgs.appendSelection(vNew);
        }
        return(vExp);
    }
}
