/*
 * Implements the ArraySize command, which adds up the element counts of one or more named
 * variables and prints the total to the command's output. invoke hands the parsed selections to
 * doArraySize, which resolves each name against a local variable table found through PcliVars, or
 * else against the context's m_vars.
 */
package pvcs.cmd;

import java.util.Hashtable;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;

public class ArraySizeCmd extends PvcsCmd {
    public static final String CMD_NAME =
            I18n.getStr(ArraySizeCmd.class,
                    "ARRAY_SIZE_CMD_NAME",
                    "ArraySize");

    public static final String CMD_SUMMARY =
            I18n.getStr(ArraySizeCmd.class,
                    "ARRAY_SIZE_CMD_SUMMARY",
                    "ArraySize - Returns the combined number of elements in the array of one or"
                            + S.CR
                            + "    more variables.");

    public static final String CMD_SYNTAX =
            I18n.getStr(ArraySizeCmd.class,
                    "ARRAY_SIZE_CMD_SYNTAX",
                    "Syntax: ArraySize [-h] <variable_name>. . ."
                            + S.CR
                            + "  Separate multiple values with a blank space.");

    /**
     * Creates a new ArraySizeCmd object.
     */
    public ArraySizeCmd() {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
    }

    public Object doArraySize(PvcsCmdOptions cmdOptions, PvcsSelectionSet cmdSelections)
            throws PvcsWrappedException {
        int size = 0;

        CmdContext cmdContext = getCmdContext();
        for (int i = 0; i < cmdSelections.getSize(); i++) {

            // A non-null table from findLocalVar takes precedence, so a local variable hides a
            // context variable of the same name.
            Hashtable l = PcliVars.findLocalVar((String) cmdSelections.getSelection(i), cmdContext);

            Object valueObj = null;

            if (l == null) {
                valueObj = cmdContext.m_vars.get((String) cmdSelections.getSelection(i));
            } else {
                valueObj = l.get((String) cmdSelections.getSelection(i));
            }

            // Names that are not found, and values that are neither a String nor a PcliArrayValue,
            // add nothing, so an unknown name does not raise an error.
            if (valueObj != null) {
                if (valueObj instanceof String) {
                    // A plain string counts as one element
                    ++size;
                } else if (valueObj instanceof PcliArrayValue) {
                    // Add number of elements in array
                    size += ((PcliArrayValue) valueObj).size();
                }
            }
        }

        // The sum is printed as a bare number, for example 4 when a holds "x" and b is an array of
        // three elements; with no names given it prints 0.
        getOut().print(size + "");
        getOut().flush();

        return null;
    }

    public Object invoke(CmdArgs args)
            throws PvcsWrappedException, PvcsCmdArgRequiredException {
        try {
            return doArraySize(args.getOptions(), args.getSelection());
        } catch (Exception e) {
            wrapCmdSpecificException(e);
            return null;
        }
    }

    protected CmdArgs getNewCmdArgs() {
        CmdArgs ret = super.getNewCmdArgs();
        ret.setOptions(null);
        return ret;
    }

    protected boolean processArg(CmdArgType argType, String arg, CmdContext cInfo)
            throws PvcsInstantiationException, PvcsCmdBadArgException,
            PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsWrappedException {
        return super.processArg(argType, arg, cInfo);
    }
}
