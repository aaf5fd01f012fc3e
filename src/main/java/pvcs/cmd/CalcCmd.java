/*
 * Implements the Calc command. Command-line tokens after the flags are scanned character by
 * character into a tree of Vectors, which is then reduced to one int. The tree holds Integer
 * operands, Short operator codes and nested Vectors for parenthesized groups. parse drives
 * parseArg and processArg, which build this tree in the selection list and use the parse-context
 * stack to carry an unclosed group from one argument to the next; newExpression and saveExpression
 * open and close groups. invoke calls doCalc, which copies the selection into a Vector, hands it
 * to evaluate, formats the result in the chosen base and writes it to a variable or to standard
 * output.
 */
package pvcs.cmd;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsMethodInvocationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.util.StringUtil;

/**
* @.doc-gen-cmd
*
* @.name
* Calc
*
* @.synopsis
* Calculates a numeric expression.
*
* @.syntax
* <li> Calc [<options>] <expression>
* <ul2> <expression> specifies the expression to calculate.
* <expression> is a series of sub-expressions that are either 
* numbers or recursively defined expressions surrounded by parentheses, 
* connected by operators. The supported operators in decreasing order of 
* precedence are:
* <table>
* <tr><td>'*'   <td>multiplication
* <tr><td>'/'   <td>division
* <tr><td>'%'   <td>division integer remainder
* <tr><td>'+'   <td>addition
* <tr><td>'-'   <td>subtraction
* </table>
*   
* @.options
* <table>
* <tr><td>-x  <td>                Specifies the result of the calculation be expressed as 
*                    hexadecimal.
* <tr><td>-o  <td>                Specifies the result of the calculation be expressed as 
*                    octal.
* <tr><td>-b  <td>                Specifies the result of the calculation be expressed as 
*                   binary.
* <tr><td>-v<var_name> <td>      Specifies the variable into which the calculation will be
*                    placed. Not specifying a -v name specifies that the calculation be 
*                    placed on stdout.
* <tr><td>-l                Indicates the variable <var_name> is a local variable.
* </table>
*
* @.examples
* <ul1>
* <li> calc 10+20+10+20+10
* <ul>
* <li> Perform the calculation and place the result on stdout:
* <exam>prompt> calc 10+20+10+20+10@
* 70	
* </exam>
* </ul>
* </ul1>
*/
public class CalcCmd extends PvcsCmd
{
    /**
     * Resolved through I18n with this class as the lookup key and "calc" as the fallback. Because
     * this is the first static initializer to run, the conditional loads the class into
     * calcCmdClass here.
     */
    public static final String CMD_NAME 	= I18n.getStr(CalcCmd.calcCmdClass == null ? (CalcCmd.calcCmdClass = loadClass("pvcs.cmd.CalcCmd")) : CalcCmd.calcCmdClass, "CALC_CMD_NAME",
			"calc");
    
            /**
             * Cached Class used as the I18n lookup key by every string in this class. It has no
             * initializer, so the value stored while CMD_NAME was being initialized is kept, not
             * reset to null, when class initialization reaches this declaration.
             */
            static Class calcCmdClass;

    public static final String CMD_SUMMARY 	= I18n.getStr(calcCmdClass == null ? (calcCmdClass = loadClass("pvcs.cmd.CalcCmd")) : calcCmdClass, "CALC_CMD_SUMMARY",
			"Calc - Calculates a numeric expression.");

    public static final String CMD_SYNTAX 	= I18n.getStr(calcCmdClass == null ? (calcCmdClass = loadClass("pvcs.cmd.CalcCmd")) : calcCmdClass, "CALC_CMD_SYNTAX",
			"Syntax: Calc [<options>] <numeric_expression>" + S.CR +
			"  Where <numeric_expression> specifies the expression to calculate. The" + S.CR +
			"  supported operators in decreasing order of precedence are: * / % + -" + S.CR +
			"  Example: calc -vAnswer $A*($B+$C($D/$E-$F%$G))");
	
	/**
	 * Operator codes stored as Short in the parsed expression. The value doubles as the precedence
	 * rank in evaluate: a pass at level f applies only operators whose code is at least f. So * is
	 * applied before /, / before %, % before +, and + before -.
	 */
	public static final short OP_TIMES	    = 5;
	public static final short OP_DIVIDE	    = 4;
	public static final short OP_MODULO 	= 3;
	public static final short OP_PLUS 	    = 2;
	public static final short OP_MINUS      = 1;
	/**
	 * Starting value of evaluate's operator variable; no input character maps to it.
	 */
	public static final short OP_NULL	    = 0;

    /**
     * BASE_HEX, BASE_OCTAL and BASE_BINARY are the flag codes for -x, -o and -b. processArg stores
     * them in CalcCmdOptions and doCalc switches on them. BASE_DECIMAL is not tied to a flag here
     * and shares doCalc's default branch.
     */
    public static final int   BASE_DECIMAL  = 501;
    public static final int   BASE_HEX   	= 502;
    public static final int   BASE_OCTAL 	= 503;
    public static final int   BASE_BINARY   = 504;

    /**
     * Flag codes for -v (the result goes to the named variable) and -l (that variable is local).
     */
    public static final int   TO_VARIABLE 	= 505;
    public static final int   LOCAL 	    = 506;

    public CalcCmd()
    {
        // Each registered flag carries the code that processArg switches on when the flag is seen.
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
        addFlag(new CmdArgType("x", CmdArgType.ARG_OPTIONAL, BASE_HEX));
        addFlag(new CmdArgType("o", CmdArgType.ARG_OPTIONAL, BASE_OCTAL));
        addFlag(new CmdArgType("b", CmdArgType.ARG_OPTIONAL, BASE_BINARY));
        addFlag(new CmdArgType("v", CmdArgType.ARG_OPTIONAL, TO_VARIABLE));
        addFlag(new CmdArgType("l", CmdArgType.ARG_OPTIONAL, LOCAL));

        // Help strings
        addHelpString(I18n.getStr(calcCmdClass == null ? (calcCmdClass = loadClass("pvcs.cmd.CalcCmd")) : calcCmdClass, "HELP_CALC_B",
				"  -b                Specifies the result of the calculation be expressed as" + S.CR +
				"                      binary.")
		);
        // Each help text is looked up in I18n under its own key, with the English text as
        // fallback.
        addHelpString(I18n.getStr(calcCmdClass == null ? (calcCmdClass = loadClass("pvcs.cmd.CalcCmd")) : calcCmdClass, "HELP_CALC_L",
				"  -l                Indicates the variable is a local variable.")
		);
        addHelpString(I18n.getStr(calcCmdClass == null ? (calcCmdClass = loadClass("pvcs.cmd.CalcCmd")) : calcCmdClass, "HELP_CALC_X",
			"  -x                Specifies the result of the calculation be expressed as" + S.CR +
			"                      hexadecimal.")
		);
        addHelpString(I18n.getStr(calcCmdClass == null ? (calcCmdClass = loadClass("pvcs.cmd.CalcCmd")) : calcCmdClass, "HELP_CALC_O",
			"  -o                Specifies the result of the calculation be expressed as" + S.CR +
			"                      octal.")
		);
        addHelpString(I18n.getStr(calcCmdClass == null ? (calcCmdClass = loadClass("pvcs.cmd.CalcCmd")) : calcCmdClass, "HELP_CALC_V",
			"  -v<var_name>      Specifies the variable into which the calculation will be" + S.CR +
			"                      placed instead of standard out.")
		);
    }

    /**
     * Evaluates the expression already parsed into the selection and delivers the result. The
     * selection's top-level items are copied, in order, into a fresh Vector because evaluate works
     * on Vectors and reuses its input as scratch space. Returns Integer 0 on success. Syntax
     * errors, and ArithmeticException for division or modulo by zero, propagate to the caller.
     */
    public Object doCalc(CalcCmdOptions options, PvcsSelectionSet sel)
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
               PvcsCmdCantReadArgFile
    {
		// Holds the result handed to the variable setters
        Object[] _var = new Object[1];
        // Needed only when the result is written to a variable.
        CmdContext cmdContext = getCmdContext();
        _var[0] = null;

        // Get a vector from the selection set so we can evaluate the
        // expression
        Vector v = new Vector();
        Enumeration selections = sel.getSelections();
        while(selections.hasMoreElements())
        {
            v.addElement(selections.nextElement());
        }

        // Throws a wrapped syntax exception if nothing reduces to a number.
        Integer answer = evaluate(v);

		String str = null;
		// Hex, octal and binary use Integer's unsigned two's-complement forms, so -1 prints as
		// ffffffff with -x; decimal keeps the sign.
		switch(options.getOutputBase())
		{
			case BASE_HEX:
				str = Integer.toHexString(answer.intValue());
				break;
			case BASE_OCTAL:
				str = Integer.toOctalString(answer.intValue());
				break;

			case BASE_BINARY:
				str = Integer.toBinaryString(answer.intValue());
				break;

			case BASE_DECIMAL:
			default:
				str = answer.toString();
        }

        String varName = options.getVarName();
        // With -v, the formatted string goes into the one-element array handed to the variable
        // setter and nothing is printed; -l selects the local setter.
        if (varName != null)
        {
            _var[0] = str;
			if(options.isLocal())
			{
	            PcliVars.setLocalVarCat(varName, String.valueOf(0), _var, cmdContext);
			}
			else
			{
	            PcliVars.setVarCat(varName, String.valueOf(0), _var, cmdContext);
			}
            return new Integer(0);
        }
        else
        {
            // Printed without a trailing newline; the flush makes it visible before the command
            // returns.
            getOut().print(str);
            getOut().flush();
        }
        return new Integer(0);        
    }

	/**
	 * Reduces a parsed expression Vector to one Integer by repeated passes, from level 5 down to
	 * 1. Each pass walks the current vector and applies every operator whose code is at least the
	 * level to its left and right operands. Partial results and lower operators are copied into
	 * the other vector, which becomes the input of the next pass. Nested Vectors are evaluated
	 * recursively when met as operands. Example for 8/2*2: pass 5 yields [8, /, 4], pass 4 yields
	 * 2, and since one value remains the loop stops.
	 */
	private Integer evaluate
    (
        Vector v
    )
    throws PvcsWrappedException
    {
		// This method recursively evaluates expressions by reducing factors.
		// with correct operator procedence. Once factors of a particular
		// procedence are evaluated, they are written in a new vector and the
		// process is repeated at a lower level of procedence. Expressions
		// within parentheses are evaluated immediately.
        Integer answer = null;
		Integer lHalf = null;
        // Set by a unary minus; the next operand is negated and the flag is cleared.
        int negative = 0;
		Vector v2 = null;
		// Operator seen since the last operand, or null. Two operands with no operator between
		// them, such as 2(3), are multiplied.
		Short oldOperator = null;
		short operator = OP_NULL;		// Note that 5 = OP_TIMES is the highest
										// priority
		// For each precedence level ...
        for(int factor = 5; factor > 0; factor--)
        {
            // The first pass reads the caller's vector and writes a new one. Later passes swap the
            // two, so the previous output becomes the input. The old input, which is the caller's
            // vector on the second pass, is emptied and refilled with output.
            if(v2 == null)
            {
                v2 = new Vector();
            }
            else
            {
                Vector _v = v2;
                v2 = v;
                v = _v;
                v2.removeAllElements();
            }
            // answer holds the running value of the current run of operations at or above this
            // level. It restarts at null each pass, so a leading sign is recognized as unary.
            answer = null;
            for(Enumeration e = v.elements(); e.hasMoreElements(); )
            {
                Object op = e.nextElement();
                if(op instanceof Short)
                {
                    // A second operator right after another: - makes the next operand negative and
                    // + is dropped, so 3*-2 gives -6. Any other operator is a syntax error.
                    if(oldOperator != null)
                    {
                        if(((Short) op).shortValue() == OP_MINUS)
                        {
                            negative = 1;
                        }
                        else if(((Short) op).shortValue() == OP_PLUS)
                        {
                        }
                        else
                        {
                            throw new PvcsWrappedException
                            (
                                new PvcsCmdExpressionSyntaxException
                                (
                                    I18n.getStr
                                    (calcCmdClass == null ? (calcCmdClass = loadClass("pvcs.cmd.CalcCmd")) : calcCmdClass, "EXP_CALC_XOP",
									"Extra operator in expression")
								)
                            );
                        }
                    }
                    else
                    {
                        // Rember the operator so we can use it two Integers
                        // down to evaluate disparate parts of our expression
                        oldOperator = (Short) op;

                        // An operator before the first operand of this pass is unary: - negates
                        // the next operand, + is ignored, and * / % are rejected. oldOperator is
                        // cleared so the operand is not treated as a right-hand side.
                        if(answer == null)
                        {
                            if(oldOperator.shortValue() == OP_MINUS)
                            {
								oldOperator = null;
                                negative = 1;
                            }
                            else if(oldOperator.shortValue() == OP_PLUS)
                            {
								oldOperator = null;
                            }
                            else
                            {
                                throw new PvcsWrappedException
                                (
                                    new PvcsCmdExpressionSyntaxException
                                    (
                                        I18n.getStr
                                        (calcCmdClass == null ? (calcCmdClass = loadClass("pvcs.cmd.CalcCmd")) : calcCmdClass, "EXP_CALC_ILOP",
										"Illegal operator before number in expression")
									)
                                );
                            }
                        }
                    }
                }
                else
                {
                    if(op instanceof Vector)
                    {
                        // A parenthesized group is reduced to a single Integer before it takes
                        // part in this level, which gives parentheses priority over every
                        // operator.
                        op = evaluate((Vector) op);
                    }

					// Negation is applied after any group evaluation, so -(2+3) gives -5.
					if(negative != 0)
					{
						op = new Integer(-((Integer) op).intValue());
						negative = 0;
						
					}
                    if(answer == null)
                    {
                        answer = (Integer) op;
                    }
                    else
                    {
                        if(oldOperator == null)
                        {
                            operator = OP_TIMES;
                        }
                        else
                        {
                            operator = oldOperator.shortValue();
                        }

                        // When the operator is below this pass's level, the value so far and the
                        // operator are deferred to the output vector and the current operand
                        // starts a new run. For 10-3+2 at level 2, 10 and - are deferred and 3+2
                        // is folded. That leaves [10, -, 5] for level 1, which gives 5.
                        if(operator < factor)
                        {
                            v2.addElement(answer);
                            answer = (Integer) op;
                            v2.addElement(oldOperator);
                        }
                        else
                        {
                            // Plain int arithmetic: results wrap on overflow, / and % truncate
                            // toward zero, and a zero right operand throws ArithmeticException.
                            switch(operator)
                            {
                                case OP_TIMES:
                                    answer = new Integer
                                    (
                                        answer.intValue()
                                        * ((Integer) op).intValue()
                                    );
                                    break;

                                case OP_DIVIDE:
                                    answer = new Integer
                                    (
                                        answer.intValue()
                                        / ((Integer) op).intValue()
                                    );
                                    break;

                                case OP_MODULO:
                                    answer = new Integer
                                    (
                                        answer.intValue()
                                        % ((Integer) op).intValue()
                                    );
                                    break;

                                case OP_PLUS:
                                    answer = new Integer
                                    (
                                        answer.intValue()
                                        + ((Integer) op).intValue()
                                    );
                                    break;

                                case OP_MINUS:
                                    answer = new Integer
                                    (
                                        answer.intValue()
                                        - ((Integer) op).intValue()
                                    );
                                    break;

                                // Reached only for a Short outside the five operator codes.
                                default:
                                    throw new PvcsWrappedException
                                    (
                                        new PvcsCmdExpressionSyntaxException
                                        (
                                            I18n.getStr
                                            (calcCmdClass == null ? (calcCmdClass = loadClass("pvcs.cmd.CalcCmd")) : calcCmdClass, "EXP_CALC_ILCH", 
											"Illegal character in expression")
										)
                                    );
                            }
                        }
                        // Cleared so that a following operand with no operator in front is
                        // multiplied.
                        oldOperator = null;
                    }
                }
            }
			
            // Put the reduced expression in v2
            if(answer != null)
            {
                // The last run's value ends the reduced vector.
                v2.addElement(answer);
            }

			// One element left means the expression is fully reduced; stopping here skips the
			// remaining lower levels.
			if(v2.size() < 2)
			{
				break;
			}
        }

        // Null when the vector held no operand at all, as with an empty pair of parentheses or an
        // input made only of signs.
        if(answer == null)
        {
            throw new PvcsWrappedException
            (
                new PvcsCmdExpressionSyntaxException
                (
                    I18n.getStr(calcCmdClass == null ? (calcCmdClass = loadClass("pvcs.cmd.CalcCmd")) : calcCmdClass, "EXP_CALC_EREX",
					"Error in expression")
				)
            );
        }

        return answer;
    }

	/**
	* Evaluates the parsed expression held in the selection.
	*/
    public Object invoke
    (
        CmdArgs cmdArgs
    )
    throws PvcsWrappedException, PvcsCmdArgRequiredException
    {
        Object _return = null;

        // Any failure from doCalc, including unchecked ones such as ArithmeticException, is
        // wrapped in PvcsWrappedException.
        try
        {
            _return = doCalc
            (
                (CalcCmdOptions) cmdArgs.getOptions(),
                cmdArgs.getSelection()
            );
        }
        catch(Exception e)
        {
            throw new PvcsWrappedException(e);
        }

        return(_return);
    }
/**
* Overrides PvcsCmd.parse() in order to handle expressions.
* 
* <p>The parse routine must be capable of handling selections 
* of the form
*
* <ul>
* <li> (((SS0+SS1)/SS2*SS3)-(SS4)) </li>
* </ul>
*
* @exception PvcsInstantiationException
*                Thrown if failed to build parser context.
*
* @exception PvcsCmdBadArgException
*                Thrown if a command-specific argument error happens.
*
* @exception PvcsWrappedException
*                Thrown if a higher level error occurs.
*/

	public void parse
	(
		CmdContext cmdContext
	)
	throws
		PvcsInstantiationException,
		PvcsCmdInvalidFlagException,
		PvcsCmdUnnecessaryArgException,
		PvcsCmdArgMissingException,
		PvcsCmdBadArgException,
		PvcsCmdCancelledException,
		PvcsCmdCantReadArgFile,
		PvcsWrappedException
	{
		// Starts fresh CmdArgs carrying a new CalcCmdOptions, so flags and selections from an
		// earlier parse are not reused.
		cmdContext.m_cmdArgs = getNewCmdArgs();
		String [] arg = new String[1];
		// Arguments start right after the command word.
		int index = cmdContext.m_cmdIndex + 1;

		// Reads flags until parseArg reports a non-flag argument; index then still points at that
		// argument, so the second loop processes it.
		for (; index < cmdContext.m_cmdline.length; index++)
		{
			arg[0] = null;

			CmdArgType type = parseArg
			(
				cmdContext.m_cmdline,
				index,
				arg
			);

			if (type == NO_FLAG_ARG_TYPE)
			{
				break;
			}

			processArg
			(
				type,
				arg[0],
				cmdContext
			);
		}

		// From here on, every remaining argument is expression text, even one starting with -, so
		// flags must come first. An expression split over several arguments, such as 2 * ( 3 + 4
		// ), is parsed argument by argument into the same structure.
		for (; index < cmdContext.m_cmdline.length; index++)
		{
			processArg
			(
				NO_FLAG_ARG_TYPE,
				cmdContext.m_cmdline[index],
				cmdContext
			);
		}
	}

	/**
	 * Lets an argument such as -5+3, which the base parser rejects as an unknown flag, start the
	 * expression. When the second character is a digit, the argument is reported as a non-flag
	 * argument instead. Other exceptions are rethrown unchanged.
	 */
	protected CmdArgType parseArg
	(
		String []  arg,
		int        index,
		String []  value
	)
	throws 
		PvcsCmdInvalidFlagException,
		PvcsCmdUnnecessaryArgException,
		PvcsCmdArgMissingException
	{
		CmdArgType _return = null;
		
		try
		{
			_return = super.parseArg(arg, index, value);
		}
		catch(PvcsCmdInvalidFlagException e)
		{
			if(Character.isDigit(arg[index].charAt(1)))
			{
				_return = NO_FLAG_ARG_TYPE;
			}
			else
			{
				throw(e);
			}
		}
		catch(PvcsCmdUnnecessaryArgException e)
		{
			throw(e);
		}
		catch(PvcsCmdArgMissingException e)
		{
			throw(e);
		}
		
		return(_return);
	}
	
 	/**
 	 * Gives each parse its own CalcCmdOptions, so processArg and invoke can cast getOptions() to
 	 * it.
 	 */
 	protected CmdArgs getNewCmdArgs()
    {
        CmdArgs cmdArgs = super.getNewCmdArgs();
		cmdArgs.setOptions(new CalcCmdOptions());

		return(cmdArgs);
    }

    /**
     * Handles one argument. Expression text is scanned character by character: a digit run becomes
     * an Integer, an operator character a Short code, and parentheses open or close nested
     * Vectors. Whitespace and quotes only end a number. Items go into the open group, or into the
     * selection list when no group is open. Flags go to the base class first; otherwise the flag's
     * code sets the matching option, and an unknown code returns false.
     */
    protected boolean processArg
    (
        CmdArgType  type, 
        String      arg, 
        CmdContext  cmdContext
    )
    throws
        PvcsInstantiationException,
        PvcsCmdBadArgException,
        PvcsCmdCancelledException,
        PvcsCmdCantReadArgFile,
        PvcsWrappedException
    {
        boolean _return = true;
		boolean enclosingParen = false;
		boolean closingParen = false;
		int numberBegin = -1;
		int numberEnd = -1;
		Short operator = null;
		Object selection = null;
        String strippedArg = StringUtil.quoteAndStrip(arg, null);

		if(type.getArgCode() == NOFLAG)
		{
			String input = strippedArg;
			// Resumes a group left open and pushed at the end of the previous argument; null means
			// items go to the top level.
			Vector newVec = (Vector) cmdContext.m_cmdArgs.popParseContext();
			int inputLength = input.length();
			
			int index = 0;

			for
			(
				;
				index < inputLength;
				index++
			)
			{
				// Parenthesis actions run one character late, at the start of the next iteration.
				// This way a number ending at the parenthesis, such as the 2 in (1+2), is appended
				// to the inner group before the group is closed.
				if(enclosingParen)
				{
					newVec = newExpression(newVec, cmdContext);
				}
				else if(closingParen)
				{
					newVec = saveExpression(newVec, cmdContext);
				}

				enclosingParen = closingParen = false;
				char c = input.charAt(index);
				
				// If we see a digit and this is the first digit, store the position
				if(Character.isDigit(c))
				{
					if(numberBegin < 0)
					{
						numberBegin = index;
					}
					// Reset so that a digit run is flushed only once a non-digit follows it.
					numberEnd = -1;
				}
				else
				{
					// A non-digit ends any pending number, which the check below flushes.
					numberEnd = index;

					switch(c)
					{
						case '*':
							operator = new Short(OP_TIMES);
							break;
						case '/':
							operator = new Short(OP_DIVIDE);
							break;
						case '%':
							operator = new Short(OP_MODULO);
							break;
						case '+':
							operator = new Short(OP_PLUS);
							break;
						case '-':
							operator = new Short(OP_MINUS);
							break;
							
						case '(':
							// This sytax means that the expression following is
							// a separate factor and needs to be evaluated
							// before any other factor.
							enclosingParen = true;
							break;
						case ')':
							closingParen = true;
							break;

						// Ignore white space and quotes
						case ' ':
						case '\t':
						case '"':
						case '\'':
							break;

						// Letters, dots and any other character abort the whole parse.
						default:
							PvcsCmdExpressionSyntaxException e = 
								new PvcsCmdExpressionSyntaxException
							(
								I18n.getStr(calcCmdClass == null ? (calcCmdClass = loadClass("pvcs.cmd.CalcCmd")) : calcCmdClass, "EXP_CALC_ILCH",
								"Illegal character in expression")
							);
							throw(new PvcsWrappedException(e));
					}
				}
				
				// Example: in 12+3, the '+' at index 2 ends the run begun at 0, so substring(0, 2)
				// yields 12 before the operator is appended. Values outside the int range throw
				// NumberFormatException.
				if(numberBegin >= 0 && numberEnd > numberBegin)
				{
					numberEnd = index;
	
					Integer i = new Integer
					(
						input.substring(numberBegin, numberEnd)
					);
				
					if(newVec != null)
					{
						newVec.addElement(i);
					}
					else
					{
						cmdContext.m_cmdArgs.appendSelection(i);
					}

					numberBegin = numberEnd = -1;
				}

				if(operator != null)
				{
					if(newVec != null)
					{
						newVec.addElement(operator);
					}
					else
					{
						cmdContext.m_cmdArgs.appendSelection(operator);
					}

					operator = null;
				}
			}

			// The argument ended inside a digit run, so the final number is flushed here.
			if(numberBegin >= 0)
			{
				Integer i = new Integer(input.substring(numberBegin, index));
				if(newVec != null)
				{
					newVec.addElement(i);
				}
				else
				{
					cmdContext.m_cmdArgs.appendSelection(i);
				}
			}

			// A parenthesis at the end of the argument has not yet been acted on, because the loop
			// defers it to the next character.
			if(closingParen)
			{
				newVec = saveExpression(newVec, cmdContext);
			}
			else if(enclosingParen)
			{
				newVec = newExpression(newVec, cmdContext);
			}

			// Still inside a group: it is pushed so the next argument resumes it, pairing with the
			// pop at the top.
			if(newVec != null)
			{
				cmdContext.m_cmdArgs.pushParseContext(newVec);
			}

			_return = true;
		}
		else if(super.processArg(type, arg, cmdContext))
		{
			_return = true;
		}
        else
		{
        	// Flags the base class does not handle; with repeated base flags the last one stays in
        	// effect.
        	CalcCmdOptions options = (CalcCmdOptions) (cmdContext.m_cmdArgs.getOptions());

			switch(type.getArgCode())
			{
				case BASE_HEX:
        			options.setOutputBase(BASE_HEX);
					break;

				case BASE_OCTAL:
        			options.setOutputBase(BASE_OCTAL);
					break;

				case BASE_BINARY:
        			options.setOutputBase(BASE_BINARY);
					break;

				case TO_VARIABLE:
					// The value following -v, with quoting stripped, is the variable name.
					options.setVarName(strippedArg);
					break;

				case LOCAL:
					options.setLocal(true);
					break;

				default:
					_return = false;
			}
        }
		
		return(_return);
    }

	/**
	 * Opens a group: the enclosing group, if any, is pushed on the parse-context stack and a new
	 * empty Vector becomes the current one. At top level nothing is pushed.
	 */
	private Vector newExpression
	(
		Vector oldVector,
		CmdContext cmdContext
	)
	{
		if(oldVector != null)
		{
			cmdContext.m_cmdArgs.pushParseContext(oldVector);
		}
		
		return(new Vector());
	}
	
	/**
	 * Closes the current group: the enclosing group is popped and the finished Vector is added to
	 * it, or to the selection list when no enclosing group is left. Returns the enclosing group,
	 * or null at top level. A ')' with no open group changes nothing.
	 */
	private Vector saveExpression
	(
		Vector newVector,
		CmdContext cmdContext
	)
	{
		if(newVector != null)
		{
			Vector vec = newVector;
			newVector = (Vector) cmdContext.m_cmdArgs.popParseContext();
			if(newVector != null)
			{
				newVector.addElement(vec);
			}
			else
			{
				cmdContext.m_cmdArgs.appendSelection(vec);
			}
		}
		return(newVector);
	}
	
    /**
     * Resolves the class used as the I18n key. A missing class becomes a NoClassDefFoundError,
     * which is unchecked, so this can be called from static field initializers.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
