/*
 * Holds the inputs for one command: its command object, its options, a selection set, an argument
 * array and a stack of parse contexts. The selection set is created on first use, so getSelection
 * never returns null. Parse contexts come back in last-in, first-out order.
 */
package pvcs.cmd;

public class CmdArgs {
    protected PvcsCmdOptions m_cmdOptions;
    protected PvcsSelectionSet m_selectionSet;
    protected Object[] m_args;
    protected PvcsCmd m_cmd;

    public CmdArgs() {
    }
    public CmdArgs(PvcsCmd cmd) {
        m_cmd = cmd;
    }
    public PvcsCmd getCmd() {
        return m_cmd;
    }
    public Object[] getArgs() {
        return m_args;
    }
    /**
     * Appending creates the selection set on demand, so items can be added before any setSelection
     * call.
     */
    public void appendSelection(Object item) {
        if (m_selectionSet == null) {
            m_selectionSet = new PvcsSelectionSet();
        }
        m_selectionSet.appendSelection(item);
    }
    public PvcsCmdOptions getOptions() {
        return m_cmdOptions;
    }
    public void setOptions(PvcsCmdOptions cmdOptions) {
        this.m_cmdOptions = cmdOptions;
    }
    public PvcsSelectionSet getSelection() {
        if (m_selectionSet == null) {
            m_selectionSet = new PvcsSelectionSet();
        }
        return m_selectionSet;
    }
    public void setSelection(PvcsSelectionSet selectionSet) {
        this.m_selectionSet = selectionSet;
    }
    private java.util.Stack m_parseContext = null;   // stack<Object>
    public void pushParseContext(Object ctx) {
        if (m_parseContext == null) {
            m_parseContext = new java.util.Stack(); // stack<Object>
        }
        m_parseContext.push(ctx);
    }
    /**
     * Returns null both when nothing was ever pushed and when the stack is empty, so a pushed null
     * cannot be told apart from an empty stack.
     */
    public Object popParseContext() {
        if (m_parseContext == null) {
            return null;
        }
        if (m_parseContext.empty()) {
            return null;
        }
        return m_parseContext.pop();
    }
}
