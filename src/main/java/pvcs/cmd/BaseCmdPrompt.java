package pvcs.cmd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

import pvcs.exception.PvcsInternalException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.system.PvcsSystem;
import pvcs.util.MLPrompt;

public abstract class BaseCmdPrompt {
    PvcsSystem m_system;

    public BaseCmdPrompt(PvcsSystem system) {
        m_system = system;
    }

    protected BufferedReader getIn(Long sessionID) {
        CmdContext cmdContext = CmdContext.getCmdContext(m_system.getSession(sessionID));

        if (cmdContext == null) {
            throw new PvcsInternalException(
                    I18n.getStr(BaseCmdPrompt.class,
                            "NO_ACTIVE_CMD_CONTEXT",
                            "No active command context."));
        }

        return cmdContext.getIn();
    }

    protected PrintWriter getOut(Long sessionID) {
        CmdContext cmdContext = CmdContext.getCmdContext(m_system.getSession(sessionID));

        if (cmdContext == null) {
            throw new PvcsInternalException(
                    I18n.getStr(BaseCmdPrompt.class,
                            "NO_ACTIVE_CMD_CONTEXT",
                            "No active command context."));
        }

        return cmdContext.getOut();
    }

    protected PrintWriter getErr(Long sessionID) {
        CmdContext cmdContext = CmdContext.getCmdContext(m_system.getSession(sessionID));

        if (cmdContext == null) {
            throw new PvcsInternalException(
                    I18n.getStr(BaseCmdPrompt.class,
                            "NO_ACTIVE_CMD_CONTEXT",
                            "No active command context."));
        }

        return cmdContext.getErr();
    }

    protected BufferedReader getTTYIn(Long sessionID) {
        CmdContext cmdContext = CmdContext.getCmdContext(m_system.getSession(sessionID));

        if (cmdContext == null) {
            throw new PvcsInternalException(
                    I18n.getStr(BaseCmdPrompt.class,
                            "NO_ACTIVE_CMD_CONTEXT",
                            "No active command context."));
        }

        return cmdContext.getTTYIn();
    }

    protected BufferedReader getTTYIn(Long sessionID, int count) {
        CmdContext cmdContext = CmdContext.getCmdContext(m_system.getSession(sessionID));

        if (cmdContext == null) {
            throw new PvcsInternalException(
                    I18n.getStr(BaseCmdPrompt.class,
                            "NO_ACTIVE_CMD_CONTEXT",
                            "No active command context."));
        }

        return cmdContext.getTTYIn(count);
    }

    protected PrintWriter getTTYOut(Long sessionID) {
        CmdContext cmdContext = CmdContext.getCmdContext(m_system.getSession(sessionID));

        if (cmdContext == null) {
            throw new PvcsInternalException(
                    I18n.getStr(BaseCmdPrompt.class,
                            "NO_ACTIVE_CMD_CONTEXT",
                            "No active command context."));
        }

        return cmdContext.getTTYOut();
    }

    protected PrintWriter getTTYErr(Long sessionID) {
        CmdContext cmdContext = CmdContext.getCmdContext(m_system.getSession(sessionID));

        if (cmdContext == null) {
            throw new PvcsInternalException(
                    I18n.getStr(BaseCmdPrompt.class,
                            "NO_ACTIVE_CMD_CONTEXT",
                            "No active command context."));
        }

        return cmdContext.getTTYErr();
    }

    protected MsgProcessor getErrLog(Long sessionID) {
        CmdContext cmdContext = CmdContext.getCmdContext(m_system.getSession(sessionID));

        if (cmdContext == null) {
            throw new PvcsInternalException(
                    I18n.getStr(BaseCmdPrompt.class,
                            "NO_ACTIVE_CMD_CONTEXT",
                            "No active command context."));
        }

        return cmdContext.getErrLog();
    }

    // returns 0: no, 1: yes, -1: end of input
    protected int promptForYesNo(String question, Long sessionID) {
        Object ret = null;

        try {
            BufferedReader in = getTTYIn(sessionID, 1);
            PrintWriter out = getTTYOut(sessionID);

            while (true) {
                out.print(I18n.getStr(this, "CLI_YES_NO_PROMPT", "{0} (y/n) ", question));
                out.flush();

                ret = in.readLine();

                if (ret == null) {
                    return -1;
                } else if (((String) ret).equalsIgnoreCase(I18n
                        .getStr(this, "CLI_YES_STRING", "y"))) {
                    return 1;
                } else if (((String) ret).equalsIgnoreCase(I18n
                        .getStr(this, "CLI_NO_STRING", "n"))) {
                    return 0;
                }
            }
        } catch (IOException e) {
            throw new PvcsWrappedRuntimeException(e);
        }
    }

    protected String promptForSingleLineString(String question, Long sessionID) {
        try {
            Object ret = null;
            BufferedReader in = getTTYIn(sessionID, 1);
            PrintWriter out = getTTYOut(sessionID);

            while (true) {
                out.print(question);
                out.flush();

                ret = in.readLine();

                if (ret == null) {
                    return null;
                } else if (((String) ret).length() == 0) {
                    continue;
                } else {
                    return (String) ret;
                }
            }
        } catch (IOException e) {
            throw new PvcsWrappedRuntimeException(e);
        }
    }

    protected String promptForMultiLineString(String question, String termString, Long sessionID) {
        String ret = null;

        try {
            BufferedReader in = getTTYIn(sessionID, 1);
            PrintWriter out = getTTYOut(sessionID);
            MLPrompt prompt = new MLPrompt(termString, in, out);

            out.print(question);
            out.flush();
            String retLine = "";

            StringBuffer buf = new StringBuffer("");

            while (retLine != null) {
                retLine = prompt.readLine();

                if (retLine != null) {
                    // input ends with an EOT character or a line holding only "."
                    if (retLine.equals("\u0004") || retLine.trim().equals(".")) {
                        ret = buf.toString();
                        break;
                    } else {
                        buf.append(retLine).append("\n");
                    }
                } else {
                    ret = null;
                    break;
                }
            }

            return ret;
        } catch (IOException e) {
            throw new PvcsWrappedRuntimeException(e);
        }
    }
}
