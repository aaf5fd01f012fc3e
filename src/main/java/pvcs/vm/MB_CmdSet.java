package pvcs.vm;

import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsMBAPIException;
import pvcs.i18n.I18n;
import pvcs.util.BuildEncryptDecrypt;

public class MB_CmdSet
{
    public final static String VMMBI_CMD = "VMMBI";
    public final static String BLDMAKE_CMD = "BLDMAKE";
    public final static String OM_CMD = "OM";
    public final static String COMMAND_CMD = "COMMAND";

    private final static String W32_OS = "w32";
    private final static String UNIX_OS = "unix";

    private final static int INITIAL_SIZE = 25;
    private String m_sCommand = null;
    private Hashtable m_hoMB_CmdLine = null;
    private Vector    m_voMB_CmdLine = null;
    private MB_CmdLine m_oMB_CmdLineBldmake = null;
    private MB_CmdLine m_oMB_CmdLineOm = null;
    private MB_Job    m_oMB_Job    = null;
    private MB_Task   m_oMB_Task   = null;
    private MB_LogParms m_oMB_LogParms = null;
    private String m_sCmdOS = null;
    private int m_iCmdLineSequence = 0;

    public MB_CmdSet()
    {
        m_sCommand     = "EMPTY CONSTRUCTOR USED";
        m_hoMB_CmdLine = new Hashtable (INITIAL_SIZE);
        m_voMB_CmdLine = new Vector (INITIAL_SIZE);

        // The sequence numbers 998 and 999 are given to the default BLDMAKE and OM lines. These
        // lines are not put in the hash table or vector, so setCmdLine cannot find them by key.
        m_oMB_CmdLineBldmake = new MB_CmdLineBLDMAKE
            (BLDMAKE_CMD,BLDMAKE_CMD.toLowerCase(),998);
        m_oMB_CmdLineOm = new MB_CmdLineOM
            (OM_CMD,OM_CMD.toLowerCase(),999);
    }

    public MB_CmdSet(String sCommand, MB_Job oMB_Job, MB_Task oMB_Task )
        throws PvcsMBAPIException
    {
        MB_CmdLine oMB_CmdLine = null;
        String[] sArrayTmp = toArray (sCommand);
        MB_CmdLineVMMBI oMB_CmdLineVMMBI = null;
        String sCmdLine = null;
        int    iCommandSeq = 1;
        MB_CmdLineBLDMAKE oMB_CmdLineBLDMAKE = null;
        MB_CmdLineOM oMB_CmdLineOM = null;

        m_sCommand     = sCommand;
        m_oMB_Job    = oMB_Job;
        m_oMB_Task   = oMB_Task;
        m_hoMB_CmdLine = new Hashtable (INITIAL_SIZE);
        m_voMB_CmdLine = new Vector (sArrayTmp.length);

        // Set these to null for now, they will be set while building the command below.
        m_oMB_CmdLineBldmake = null;
        m_oMB_CmdLineOm = null;

        // Loop through all the lines and find them.
        for( int i = 0; i < sArrayTmp.length; i++)
        {
            String sCmdLineTmp = sArrayTmp[i].toUpperCase().trim();

            // Check for the environment variable command lines.
            oMB_CmdLine = test4VMMBI_Cmd (sArrayTmp[i],i);
            if (oMB_CmdLine != null)
            {
                // Build the command line elements.
                m_voMB_CmdLine.add(oMB_CmdLine);
                m_hoMB_CmdLine.put(oMB_CmdLine.getKey(),oMB_CmdLine);
            }
            else
            {
                // Check for the BLDMAKE command lines.
                if( sCmdLineTmp.startsWith(BLDMAKE_CMD))
                {
                    String sKey = BLDMAKE_CMD;
                    oMB_CmdLineBLDMAKE = new MB_CmdLineBLDMAKE
                        (sKey,sArrayTmp[i],i);
                    m_voMB_CmdLine.add(oMB_CmdLineBLDMAKE);
                    m_oMB_CmdLineBldmake = oMB_CmdLineBLDMAKE;
                    m_hoMB_CmdLine.put(sKey,oMB_CmdLineBLDMAKE);
                }
                // Check for the OM command lines.
                else if( sCmdLineTmp.startsWith(OM_CMD))
                {
                    String sKey = OM_CMD;
                    oMB_CmdLineOM = new MB_CmdLineOM
                        (sKey,sArrayTmp[i],i);
                    m_voMB_CmdLine.add(oMB_CmdLineOM);
                    m_oMB_CmdLineOm = oMB_CmdLineOM;
                    m_hoMB_CmdLine.put(sKey,oMB_CmdLineOM);
                }
                // Handle all others.
                else
                {
                    // Other lines get keys COMMAND1, COMMAND2 and so on in order of appearance.
                    Integer oCommandSeq = new Integer(iCommandSeq);
                    String sKey = COMMAND_CMD + oCommandSeq.toString();
                    MB_CmdLineCOMMAND oMB_CmdLineCOMMAND = new MB_CmdLineCOMMAND
                        (sKey,sArrayTmp[i],i);
                    m_voMB_CmdLine.add(oMB_CmdLineCOMMAND);
                    m_hoMB_CmdLine.put(sKey,oMB_CmdLineCOMMAND);
                    iCommandSeq++;
                }
            }
        }

        // The OS found in the lines must match the OS stored in the VMMBI18 value, otherwise the
        // command set is rejected.
        if (m_sCmdOS != null)
        {
            // Get the OS stored in the VMMBI18 command line.
            String sBuildOS = getVMMBICmdLineValue("VMMBI18");
            if (!m_sCmdOS.equals(sBuildOS))
            {
                throw new PvcsMBAPIException (
                    I18n.getStr(MB_CmdSet.class.getName(),
                                "MB_CMD_SET",
                                "Error: The VMMBI environment variable command OS " +
                                "does not match the MB OS: {0} / {1}",
                                new Object[] {m_sCmdOS,sBuildOS}));
            }
        }
    }

    /**
     * Set the command line for the key.
     * This method will set the command line for specified hash table key name.
     */
    public void setVMMBICmdLineValue( String sKey, String sCmdLine)
        throws PvcsMBAPIException
    {
        String sValue = null;
        if ((sKey == null) ||
            (sKey.equals("")))
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),
                            "MSG_SET_VMMBI_CMD_SET_METHOD_ERROR",
                            "Internal Error: Invalid hash key specified"));
        }
        else
        if (sCmdLine == null)
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),
                            "MSG_SET_VMMBI_CMD_SET_ERROR",
                            "Internal Error: Null value specified"));
        }
        else
        {
            // Set the command line value.
            sValue = convertToVMMBI_CmdLine (sKey,sCmdLine);
            // This will replace the existing command line.
            setCmdLine (sKey,sValue);
        }
    }

    /**
     * Set the command line for the key.
     * This method will set the command line for specified hash table key name.
     */
    public void setVMMBICmdLineValue( String sKey, String sCmdLine[])
        throws PvcsMBAPIException
    {
        String sValue = null;
        if ((sKey == null) ||
            (sKey.equals("")))
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),
                            "MSG_SET_VMMBI_CMD_METHOD_ERR",
                            "Internal Error: Invalid hash key specified"));
        }
        else
        if (sCmdLine == null)
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),
                            "MSG_SET_VMMBI_CMD_ERR",
                            "Internal Error: Null parameter array value specified"));
        }
        else
        {
            // Set the command line value.
            sValue = convertToVMMBI_CmdLine (sKey,sCmdLine);
            // This will replace the existing command line.
            setCmdLine (sKey,sValue);
        }
    }

    /**
     * Add the command line for the key.
     * This method will add the command line for specified hash table key name.
     * It will only work for command keys that do not already exist.
     */
    public void addVMMBICmdLineValue( String sKey, String sCmdLine)
        throws PvcsMBAPIException
    {
        String sValue = null;
        if ((sKey == null) ||
            (sKey.equals("")))
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),
                            "MSG_SET_VMMBI_CMD_ADD_ERROR",
                            "Internal Error: Invalid hash key specified"));
        }
        else
        if (sCmdLine == null)
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),
                            "MSG_SET_VMMBI_CMD_ADD_NULL_ERR",
                            "Internal Error: Null value specified"));
        }
        else
        {
            // Set the command line value.
            sValue = convertToVMMBI_CmdLine (sKey,sCmdLine);
            // This will add into the existing command lines.
            addCmdLine (sKey,sValue);
        }
    }

    /**
     * Add the command line for the key.
     * This method will add the command line for specified hash table key name.
     * It will only work for command keys that do not already exist.
     */
    public void addVMMBICmdLineValue( String sKey, String sCmdLine[])
        throws PvcsMBAPIException
    {
        String sValue = null;
        if ((sKey == null) ||
            (sKey.equals("")))
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),
                            "MSG_SET_VMMBI_CMD_ADD_METHOD_ERROR",
                            "Internal Error: Invalid hash key specified"));
        }
        else
        if (sCmdLine == null)
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),
                            "MSG_SET_VMMBI_CMD_ADD_METHOD_ERR",
                            "Internal Error: Null value specified"));
        }
        else
        {
            // Set the command line value.
            sValue = convertToVMMBI_CmdLine (sKey,sCmdLine);
            // This will add into the existing command lines.
            addCmdLine (sKey,sValue);
        }
    }

    /**
     * Returns the single decrypted item stored in a VMMBI line; a missing key gives an empty line
     * and so fails the equal sign check.
     */
    public String getVMMBICmdLineValue( String sKey)
        throws PvcsMBAPIException
    {
        String sValue = "";
        String sCmdLine = null;
        int iEqualSignPos = 0;
        String sCmdLineValue = null;

        if ((sKey == null) ||
            (sKey.equals("")))
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),
                            "MSG_SET_VMMBI_CMD_GET_METHOD_ERROR",
                            "Internal Error: Invalid hash key specified"));
        }

        // Get the command line.
        {
            sCmdLine = getCmdLine(sKey);
        }

        {
            // Parse out to get the VMMBI command line value.
            iEqualSignPos = sCmdLine.indexOf("=");

            // Test to ensure that an equal sign is found.
            if (iEqualSignPos < 0)
            {
                throw new PvcsMBAPIException (
                    I18n.getStr(MB_CmdSet.class.getName(),
                                "MSG_SET_VMMBI_CMD_GET_METHOD_ERR",
                                "No equal sign found in VMMBI command line."));
            }

            // Test to ensure that a value exists.
            sCmdLineValue = sCmdLine.substring(iEqualSignPos+1).trim();
            if (sCmdLineValue.equals(""))
            {
                throw new PvcsMBAPIException (
                    I18n.getStr(MB_CmdSet.class.getName(),
                                "MSG_SET_VMMBI_CMD_GET_EMPTY_VALUE_ERR",
                                "No value was found in the VMMBI command line."));
            }

            // Get the command line value.
            sValue = convertFromCmdLine (sKey,sCmdLineValue);
        }

        // Return the value.
        return (sValue);
    }

    /**
     * Returns every decrypted item stored in a VMMBI line.
     */
    public String[] getVMMBICmdLineValue( String sKey, boolean bGetAllItems)
        throws PvcsMBAPIException
    {
        String[] sValues = null;
        String sCmdLine = null;
        int iEqualSignPos = 0;
        String sCmdLineValue = null;

        if ((sKey == null) ||
            (sKey.equals("")))
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),
                            "MSG_SET_VMMBI_CMD_INVALID_HASH_KEY_ERROR",
                            "Internal Error: Invalid hash key specified"));
        }

        // Get the command line.
        {
            sCmdLine = getCmdLine(sKey);
        }

        {
            // Parse out to get the VMMBI command line value.
            iEqualSignPos = sCmdLine.indexOf("=");

            // Test to ensure that an equal sign is found.
            if (iEqualSignPos < 0)
            {
                throw new PvcsMBAPIException (
                    I18n.getStr(MB_CmdSet.class.getName(),
                                "MSG_SET_VMMBI_CMD_INVALID_EQUAL_SIGN_ERROR",
                                "No equal sign found in VMMBI command line."));
            }

            // Test to ensure that a value exists.
            sCmdLineValue = sCmdLine.substring(iEqualSignPos+1).trim();
            if (sCmdLineValue.equals(""))
            {
                throw new PvcsMBAPIException (
                    I18n.getStr(MB_CmdSet.class.getName(),
                                "MSG_SET_VMMBI_CMD_EMPTY_VALUE_ERROR",
                                "No value was found in the VMMBI command line."));
            }

            // Get the command line value.
            sValues = convertFromCmdLine ( sKey,sCmdLineValue,true);
        }

        // Return the value.
        return ( sValues);
    }
    /**
     * Set the command line for the key.
     * This method will set the command line for specified hash table key name.
     * There must already be a key with the specified name or an error will occur.
     */
    public void setCmdLine (String sKey, String sCmdLine)
        throws PvcsMBAPIException
    {
        MB_CmdLine oMB_CmdLine = null;
        oMB_CmdLine = (MB_CmdLine) m_hoMB_CmdLine.get(sKey);
        if (oMB_CmdLine == null)
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MerantBuildCmd.class.getName(),"MSG_MB_API_SET_CMD_REQ",
                            "Internal error: MB_CmdLine object for the key '{0}' " +
                            "was not found",sKey));
        }
        else
        {
            oMB_CmdLine.setCmdLine(sCmdLine);
            m_hoMB_CmdLine.put(sKey,oMB_CmdLine);
        }
    }

    /**
     * Add the command line for the key.
     * This method will add the command line for specified hash table key name.
     * There must not already be a key with the specified name or an error will occur.
     */
    public void addCmdLine (String sKey, String sCmdLine)
        throws PvcsMBAPIException
    {
        MB_CmdLine oMB_CmdLine = null;

        // If a command already exists for this key, its an error.
        if ( (MB_CmdLine) m_hoMB_CmdLine.get(sKey) != null)
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),"MSG_MB_API_ADD_CMD_REQ_ERROR",
                            "Internal error: MB_CmdLine object for the key '{0}' already exists",sKey));
        }

        // Determine the class create object and determine if the key is right.
        // If we are a vmmbi command line.
        if (sKey.startsWith(VMMBI_CMD))
        {
            // Test to see if the last two characters of the string are numbers.
            if (!(Character.isDigit(sKey.charAt(
                VMMBI_CMD.length())))   ||
                  !(Character.isDigit(sKey.charAt(
                      (VMMBI_CMD.length() + 1)))))
            {
                throw new PvcsMBAPIException (
                    I18n.getStr(MB_CmdSet.class.getName(),"MSG_MB_API_ADD_CMD_REQ_NUMERIC_KEY_ERROR",
                                "Internal error: The specified key: '{0}' does not end in two numeric digits",sKey));
            }
            // Added lines are numbered by m_iCmdLineSequence starting at 0, separate from the line
            // index used for parsed lines.
            oMB_CmdLine = new MB_CmdLineVMMBI (sKey,sCmdLine,m_iCmdLineSequence);
        }
        // Else if we are a bldmak command line.
        else if (sKey.startsWith(BLDMAKE_CMD))
        {
            oMB_CmdLine = new MB_CmdLineBLDMAKE (sKey,sCmdLine,m_iCmdLineSequence);
        }
        // Else if we are a om command line.
        else if (sKey.startsWith(OM_CMD))
        {
            oMB_CmdLine = new MB_CmdLineOM (sKey,sCmdLine,m_iCmdLineSequence);
        }
        // Else if we are a command command line.
        else if (sKey.startsWith(COMMAND_CMD))
        {
            if (!(Character.isDigit(sKey.charAt(
                COMMAND_CMD.length())))   ||
                  !(Character.isDigit(sKey.charAt(
                      (COMMAND_CMD.length() + 1)))))
            {
                throw new PvcsMBAPIException (
                    I18n.getStr(MB_CmdSet.class.getName(),"MSG_MB_API_ADD_CMD_REQ_NUMERIC_KEY_ERR",
                                "Internal error: The specified key: '{0}' does not end in two numeric digits",sKey));
            }
            oMB_CmdLine = new MB_CmdLineCOMMAND (sKey,sCmdLine,m_iCmdLineSequence);
        }
        else
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),"MSG_MB_API_ADD_CMD_REQ_INVALID_CMD",
                            "Internal error: The specified key: '{0}' is invalid (VMMBI<nn>, BLDMAKE, " +
                            "OM, or COMMAND<nn>",sKey));
        }

        // Increment the sequencing counter.
        m_iCmdLineSequence++;

        // Add the command to both lists.
        m_hoMB_CmdLine.put(sKey,oMB_CmdLine);
        m_voMB_CmdLine.add(oMB_CmdLine);
    }

    /**
     * Method to get the command line from the hash table.
     */
    public String getCmdLine (String sKey)
    {
        String sCmdLine = "";
        MB_CmdLine oMB_CmdLine = null;

        oMB_CmdLine = (MB_CmdLine) m_hoMB_CmdLine.get(sKey);
        if (oMB_CmdLine != null)
        {
            // An unknown key gives an empty string rather than null.
            sCmdLine = oMB_CmdLine.m_sCmdLine;
        }
        return (sCmdLine);
    }

    /**
     * Method to get the entire command.
     */
    public String getCommand ()
    {
        String sCommandTmp = "";
        String[] sArrayTmp = null;
        MB_CmdLine oMB_CmdLine = null;

        // The vector keeps the original line order, so the rebuilt command follows it rather than
        // the hash table order.
        int iSize = m_voMB_CmdLine.size();
        sArrayTmp = new String[iSize];
        for( int i = 0; (i < iSize); i++ )
        {
            oMB_CmdLine = (MB_CmdLine) m_voMB_CmdLine.elementAt(i);
            sArrayTmp[i] = oMB_CmdLine.m_sCmdLine;
        }
        sCommandTmp = toCommand(sArrayTmp);

        return(sCommandTmp);
    }

    /**
     * Convert the command in source format to a command command
     * array by breaking it up by '\n' characters.
     */
    public String[] toArray(String sCommand)
    {
        String sCommandLine = null;
        int iStartPos = 0;
        int iEndPos = 0;
        int iSize = 0;
        String sCommandTmp = null;
        String[] sArrayTmp = new String[5];
        String[] sArray = null;
        Vector v = null;

        sCommandTmp = sCommand;
        iSize = sCommandTmp.length();
        v = new Vector(20);

        for( int i = 0; ((iStartPos < iSize) && (i < 999)); i++)
        {
            iEndPos = sCommandTmp.indexOf( "\n", iStartPos);
            if ( iEndPos == -1 )
                iEndPos = iSize;
            sCommandLine = sCommandTmp.substring( iStartPos, iEndPos);
            iStartPos += sCommandLine.length() + 1;
            v.add(sCommandLine.trim());
        }

        sArray = (String[]) v.toArray(new String[v.size()]);

        return (sArray);
    }

    /**
     * Print the values from the command set in both the hash table
     * and the vector that made up the command set.
     */
    public String toString()
    {
        String sCommandTmp = new String("");
        String sKey = null;
        MB_CmdLine oMB_CmdLine = null;
        Enumeration e = null;

        // Dump the table first.
        sCommandTmp += "\nHash Table:\n\n";
        // The hash table order is not the line order; the vector dump below shows the real order.
        e = m_hoMB_CmdLine.keys();
        while (e.hasMoreElements())
        {
            sKey = (String) e.nextElement();
            oMB_CmdLine = (MB_CmdLine) m_hoMB_CmdLine.get(sKey);
            sCommandTmp += oMB_CmdLine.toString();
        }

        // Dump the vector next.
        sCommandTmp += "\nVector:\n\n";
        for( int i = 0; i < m_voMB_CmdLine.size(); i++)
        {
            oMB_CmdLine = (MB_CmdLine) m_voMB_CmdLine.elementAt(i);
            sCommandTmp += oMB_CmdLine.toString();
        }

        return(sCommandTmp);
    }

    public MB_LogParms getLogParms()
    {
        if (m_oMB_LogParms == null)
        {
            m_oMB_LogParms = new MB_LogParms(m_oMB_Job,m_oMB_Task);
        }
		return(m_oMB_LogParms);
    }

    /**
     * Method to set the output log in the command line.
     * It will do whatever fixups are needed for the command line.
     */
    public String setLogParms() throws PvcsMBAPIException
    {
        String sLogParms = "";
        MB_LogParms oMB_LogParms = null;

        // Get the log parameters.
        oMB_LogParms = getLogParms();
        sLogParms = oMB_LogParms.getLogParms();

        // Get the bldmake command line string.
        String sBldmakeTmp = getBldmakeCmdLineValue();

        // Remove the log parms and add the new log parms.
        sBldmakeTmp = oMB_LogParms.stripNaddLogParms(sBldmakeTmp);
        // Set the new value.
        setBldmakeCmdLineValue(sBldmakeTmp);


        // Get the om command line string.
        String sOmTmp = getOmCmdLineValue();

        // Remove the log parms and add the new log parms.
        sOmTmp = oMB_LogParms.stripNaddLogParms(sOmTmp);
        // Set the new value.
        setOmCmdLineValue(sOmTmp);

        return (sLogParms);
    }

    /**
     * Returns the om command line string.
     */
    public String getOmCmdLineValue()
        throws PvcsMBAPIException
    {
        String sReturn = "";
        String sOmCmd = "";
        sReturn = getCmdLine(OM_CMD);
        // substring(0,3) throws on a line shorter than three characters, such as the empty string
        // from a missing OM key.
        sOmCmd = sReturn.trim().substring(0,3);
        if (!sOmCmd.equalsIgnoreCase("om "))
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),"MSG_GET_OM_CMD",
                            "The om command does not begin with 'om '"));
        }

        return(sReturn);
    }

    /**
     * Set the om command line string.
     */
    public void setOmCmdLineValue(String sOmCommandLine)
        throws PvcsMBAPIException
    {
        String sReturn = "";
        // This compares references, so only the literal empty string is caught; other empty
        // strings fail in substring below.
        if ( sOmCommandLine == null || sOmCommandLine == "")
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),"MSG_SET_OM_CMD_NULL_VALUE_ERROR",
                            "Internal Error: Null value specified"));
        }
        else
        {
            String sOmCmd = sOmCommandLine.trim().substring(0,3);
            if (!sOmCmd.equalsIgnoreCase("om "))
            {
                throw new PvcsMBAPIException (
                    I18n.getStr(MB_CmdSet.class.getName(),"MSG_SET_OM_CMD_INVALID_START_ERROR",
                                "The om command does not begin with 'om '"));
            }
            else
            {
                setCmdLine (OM_CMD,sOmCommandLine);
            }
        }
    }

    /**
     * Returns the bldmake command line string.
     */
    public String getBldmakeCmdLineValue()
        throws PvcsMBAPIException
    {
        String sReturn = "";
        String sBldmakeCmd = "";
        sReturn = getCmdLine(BLDMAKE_CMD);
        // substring(0,8) throws on a line shorter than eight characters, such as the empty string
        // from a missing BLDMAKE key.
        sBldmakeCmd = sReturn.trim().substring(0,8);
        if (!sBldmakeCmd.equalsIgnoreCase("bldmake "))
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),"MSG_GET_BLDMAKE_CMD",
                            "The bldmake command does not begin with 'bldmake '"));
        }

        return(sReturn);
    }

    /**
     * Set the bldmake command line string.
     */
    public void setBldmakeCmdLineValue(String sBldmakeCommandLine)
        throws PvcsMBAPIException
    {
        String sReturn = "";
        // This compares references, so only the literal empty string is caught; other empty
        // strings fail in substring below.
        if ( sBldmakeCommandLine == null || sBldmakeCommandLine == "")
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),"MSG_SET_BLDMAKE_CMD_NULL_VALUE_ERROR",
                            "Internal Error: Null value specified"));
        }
        else
        {
            String sBldmakeCmd = sBldmakeCommandLine.trim().substring(0,8);
            if (!sBldmakeCmd.equalsIgnoreCase("bldmake "))
            {
                throw new PvcsMBAPIException (
                    I18n.getStr(MB_CmdSet.class.getName(),"MSG_SET_BLDMAKE_CMD_INVALID_START_ERROR",
                                "The bldmake command does not begin with 'bldmake '"));
            }
            else
            {
                setCmdLine (BLDMAKE_CMD,sBldmakeCommandLine);
            }
        }
    }

    /**
     * Test the command line in the array for VMMBI command line strings.
     * If a VMMBI command line was found it will be returned as a VMMBI command line.
     * If none are found null will be returned.
     */
    private MB_CmdLine test4VMMBI_Cmd (String sCmdLine, int iCommandLineIndex)
        throws PvcsMBAPIException
    {
        MB_CmdLineVMMBI oMB_CmdLineVMMBI = null;
        String sKey = null;
        int iVMMBI_Instance = 0;
        String sCmdLineTmp = null;
        String sCmdOSTmp = null;

        // Normalize and trim the command line.
        sCmdLineTmp = sCmdLine.toUpperCase().trim();
        // Find where VMMBI appears in the string.
        iVMMBI_Instance = sCmdLineTmp.indexOf(VMMBI_CMD);

        // If VMMBI appears after the start of the string.
        if (iVMMBI_Instance > 0)
        {
            // If it begins with set.
            if (sCmdLineTmp.startsWith("SET "))
            {
                sCmdOSTmp = W32_OS;
                sKey = VMMBI_CMD;
            }
            else
            // If it begins with $VMMBI.
            if (sCmdLineTmp.startsWith("$" + VMMBI_CMD))
            {
                sCmdOSTmp = UNIX_OS;
                sKey = VMMBI_CMD;
            }
        }

        // If this is the first command line found and a command OS hasn't been set yet.
        if (m_sCmdOS == null)
        {
            // Set the command OS.
            if ( sCmdOSTmp != null)
            {
                m_sCmdOS = sCmdOSTmp;
            }
        }

        // If a command line was found for either OS.
        if (sKey != null)
        {
            // If this command is set to a different OS.
            if (m_sCmdOS != sCmdOSTmp)
            {
                throw new PvcsMBAPIException (
                    I18n.getStr(MB_CmdSet.class.getName(),"MSG_TEST_VMMBI_CMD_MISMATCH_CMD_ERROR",
                                "Error: Mismatch in VMMBI command line environment variables: {0}",sCmdLine));
            }
            // get the VMMBI key and test to see if this is a valid key.
            else
            {
                // Take the 7 character key: VMMBI<nn>.
                sKey = sCmdLineTmp.substring(iVMMBI_Instance,(iVMMBI_Instance + 7));
                // Test to see if the last two characters of the string are numbers.
                if (!Character.isDigit(sKey.charAt(VMMBI_CMD.length())) ||
                     !Character.isDigit(sKey.charAt((VMMBI_CMD.length() + 1))))
                {
                    throw new PvcsMBAPIException (
                        I18n.getStr(MB_CmdSet.class.getName(),"MSG_TEST_VMMBI_CMD_INVALID_VMMBI_END_ERROR",
                                    "Error: A VMMBI command line environment variable does not end with 2 numeric digits: {0}",sCmdLine));
                }
                // This is a valid command and key, return the command line.
                oMB_CmdLineVMMBI = new MB_CmdLineVMMBI(sKey,sCmdLine,iCommandLineIndex);
            }
        }

        return(oMB_CmdLineVMMBI);
    }

    /**
     * Scramble a single value into a command line to be encrypted.
     */
    private String convertToVMMBI_CmdLine (String sKey, String sValue)
        throws PvcsMBAPIException
    {
        String sCmdLine = null;
        String sString = null;

        // Set the number format for 3 digits.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(3);

        // Build the values to be encrypted.
        sValue = nf.format(sValue.length()) + sValue;
        // Encrypt the values.
        sValue = BuildEncryptDecrypt.buildEncrypt(sValue);

        // Add the prefix pre-amble for either w32 or unix.
        if (m_sCmdOS == null)
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),"MSG_SET_VMMBI_CMD_INVALID_COMMAND_SET_ERROR",
                            "The command set OS has not been established."));
        }
        // If we are NT.
        else
        if (m_sCmdOS.equals(W32_OS))
        {
            // Add the command line pre-amble.
            sCmdLine = "set " + sKey + "=" + sValue;
        }
        else
        // If we are UNIX.
        if (m_sCmdOS.equals(UNIX_OS))
        {
            // Add the command line pre-amble.
            sCmdLine = "$" + sKey + "=" + sValue;
        }

        return(sCmdLine);
    }

    /**
     * Scramble a array of values into a command line to be encrypted.
     */
    private String convertToVMMBI_CmdLine (String sKey, String[] sValue)
        throws PvcsMBAPIException
    {
        String sCmdLine = null;
        String sString = "";
        String sValueAll = "";

        // Set the number format for 3 digits.
        NumberFormat nf = null;

        // Loop through each parm, put a three digit length in front of the
        // data and combine it all into the final string.
        for (int i=0; i < sValue.length; i++)
        {
           sString = sValue[i];
           // Skip null entries.
           if (sString != null)
           {
              // Each non-null item gets its own three digit length prefix, so ["ab","cde"]
              // combines to "002ab003cde" before encryption; null items are dropped and do not
              // keep their position.
              nf = NumberFormat.getInstance();
              nf.setMinimumIntegerDigits(3);
              sString = nf.format(sString.length()) + sString;
              sValueAll = sValueAll + sString;
           }
        }

        // Encrypt the combined values.
        sValueAll = BuildEncryptDecrypt.buildEncrypt(sValueAll);

        // Add the prefix pre-amble for either w32 or unix.
        if (m_sCmdOS == null)
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),"MSG_SET_VMMBI_CMD_INVALID_CMD_SET_ERR",
                            "The command set OS has not been established."));
        }
        // If we are NT.
        else
        if (m_sCmdOS.equals(W32_OS))
        {
            // Add the command line pre-amble.
            sCmdLine = "set " + sKey + "=" + sValueAll;
        }
        else
        // If we are UNIX.
        if (m_sCmdOS.equals(UNIX_OS))
        {
            // Add the command line pre-amble.
            sCmdLine = "$" + sKey + "=" + sValueAll;
        }

        return(sCmdLine);
    }

    private String convertFromCmdLine (String sKey, String sCmdLineValue)
        throws PvcsMBAPIException
    {
        String sName = "";
        String sValue = null;

        String[] sValues = null;
        // The single-value form accepts exactly one item; a value holding several prefixed items
        // is rejected here.
        sValue = BuildEncryptDecrypt.buildDecrypt(sCmdLineValue);

        sValues = parseValue( sValue);
        if ((sValues.length != 1))
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),"MSG_SET_VMMBI_CMD_INVALID_CMD_LINE_ERROR",
                            "Invalid command line parameter"));
        }
        else
        {
            sName = sValues[0];
        }

        return(sName);
    }

    private String[] convertFromCmdLine (String sKey, String sCmdLineValue, boolean bGetAllItems)
        throws PvcsMBAPIException
    {
        String sValue = null;
        String[] sValues = null;

        sValue = BuildEncryptDecrypt.buildDecrypt(sCmdLineValue);
        sValues = parseValue( sValue);
        // The multi-value form accepts any number of items above zero.
        if ( sValues.length <= 0)
        {
            throw new PvcsMBAPIException (
                I18n.getStr(MB_CmdSet.class.getName(),"MSG_SET_VMMBI_CMD_INVALID_CMD_PARAM_ERROR",
                            "Invalid command line parameter"));
        }

        return(sValues);
    }

    // Split a value made of items each prefixed by a 3 digit length into those items.
    private String[] parseValue( String sValue)
        throws PvcsMBAPIException
    {
        // Splits a decrypted value into items that each carry a three digit length prefix; for
        // example "003abc02hi" gives "abc" and "hi". Up to 999 items are read.
        Vector oValues = null;
        int iValueLen = sValue.length();
        int iStartPos = 0;
        int	iEndPos = 0;
        int iLength = 0;
        int iTmp = 0;
        String sLength = null;
        String sTmp = null;

        Integer oLength = null;
        oValues = new Vector(8);

        // Loop through the string being careful not to cause an overflow exception.
        for (int i = 0;    i < 999    && iStartPos < iValueLen     ; i++)
        {
            // Fewer than three characters left cannot hold a length prefix, so a trailing fragment
            // is rejected instead of read past the end.
            if ((iValueLen - iStartPos) < 3)
            {
                throw new PvcsMBAPIException (
                    I18n.getStr(MB_CmdSet.class.getName(),"MSG_SET_VMMBI_CMD_INVALID_LENGTH_PREFIX_ERROR",
                                "Command line value, length prefix is invalid"));
            }
            iEndPos = iStartPos + 3;
            sLength = sValue.substring(iStartPos,iEndPos);
            try
            {
                oLength = new Integer(sLength);
            }
            catch (NumberFormatException e)
            {
                throw new PvcsMBAPIException (
                    I18n.getStr(MB_CmdSet.class.getName(),
                                "MSG_SET_VMMBI_CMD_INVALID_CMD_LENGTH_PREFIX_VALUE_ERROR",
                                "Command line value, length prefix is invalid: {0}",e.getMessage()));
            }
            iLength = oLength.intValue();
            iStartPos = iEndPos;
            iEndPos = iStartPos + iLength;
            // A prefix that claims more characters than remain is rejected, so substring never
            // runs off the end of the value.
            if (iEndPos > iValueLen)
            {
                throw new PvcsMBAPIException (
                    I18n.getStr(MB_CmdSet.class.getName(),
                                "MSG_SET_VMMBI_CMD_LARGER_CMD_PREFIX_ERROR",
                                "Command line value, length prefix is larger then remaining command line length: {0} / {1} / {2} (start/length/max length)",
                                new Object[] {new Integer(iStartPos),new Integer(iLength),new Integer(iValueLen)}));
            }
            oValues.add(sValue.substring(iStartPos,iEndPos));
            iStartPos = iEndPos;
        }

        // Convert the vector to an array.
        String[] sValues = (String[]) oValues.toArray(new String[oValues.size()]);

        return( sValues);
    }

    /**
     * Convert the command array back to a command.
     */
    private String toCommand(String[] sArrayTmp)
    {
        String sCommandTmp = "";
        int iLastNonEmpty = 0;
        int iSize = sArrayTmp.length;

        // Trailing empty lines are dropped: only lines up to the last non-blank one are joined,
        // each prefixed with '\n'.
        if (iSize > 0)
        {
            for( int i = 0; i < iSize; i++)
            {
                // If every line is blank, iLastNonEmpty stays 0 and the first line is still
                // emitted.
                if ((sArrayTmp[i] != null) &&
                    (!(sArrayTmp[i].trim().equals(""))))
                {
                    iLastNonEmpty = i;
                }
            }
            for( int i = 0; i < (iLastNonEmpty+1); i++)
            {
                if (sArrayTmp[i] != null)
                    sCommandTmp += "\n" + sArrayTmp[i];
            }
        }
        return(sCommandTmp);
    }

    /**
     * MB_Cmdline class.
     */
    private class MB_CmdLine
    {
        private String m_sCmdLine = null;
        private String m_sKey = null;
        private int m_iSequence = 0;

        /**
         * Constructor that gets called to initialize all the classes used in the environement.
         * This will happen each time one of the derived classes is constructed then it will
         * be constructed to initialze the base classes.
         */
        private MB_CmdLine(String sKey, String sCmdLine, int iSequence)
        {
            m_sKey     = sKey;
            m_sCmdLine = sCmdLine;
            m_iSequence = iSequence;
        }

        /**
         * Set the command line for this class.
         */
        public void setCmdLine(String sCmdLine)
        {
            m_sCmdLine = sCmdLine;
        }

        /**
         * Get the command line for this class to the caller.
         */
        public String getCmdLine()
        {
            return (m_sCmdLine);
        }

        /**
         * Get the key for this class for the caller.
         */
        public String getKey()
        {
            return (m_sKey);
        }

        /**
         * Print the values from this class for debugging purposes.
         */
        public String toString()
        {
            String sCommandTmp = new String("");

            sCommandTmp += "\n";
            sCommandTmp += "   Sequence = " + m_iSequence + "\n";
            sCommandTmp += "   Key      = " + m_sKey + "\n";
            sCommandTmp += "   CmdLine  = " + m_sCmdLine + "\n";

            return(sCommandTmp);
        }
    }

    /**
     * MB_CmdLineVMMBI class.
     */
    private class MB_CmdLineVMMBI extends MB_CmdLine
    {
        /**
         * Constructor that gets called to initialize all the classes used in the environement.
         * This will happen each time one of the derived classes is constructed then it will
         * be constructed to initialze the base classes.
         */
        private MB_CmdLineVMMBI(String sKey, String sCmdLine, int iSequence)
        {
            super(sKey,sCmdLine,iSequence);
        }

        /**
         * Print the values from this class for debugging purposes.
         */
        public String toString()
        {
            // The debug output shows the decrypted value, not just the stored text.
            String sCommandTmp = "";
            String sCommandLine = getCmdLine();

            sCommandTmp += super.toString();
            sCommandTmp += "   Type     = VMMBI\n";
            {
                String sDecrypt = "";
                int iEqualSignPos = sCommandLine.indexOf("=");
                if (iEqualSignPos >= 0)
                {
                    sDecrypt = sCommandLine.substring(iEqualSignPos+1).trim();
                    if (!sDecrypt.equals(""))
                    {
                        sDecrypt = BuildEncryptDecrypt.buildDecrypt(sDecrypt);
                    }
                }
                sCommandTmp += "   Decrypt  = " + sDecrypt + "\n";
            }
            return(sCommandTmp);
        }
    }

    /**
     * MB_CmdLineBLDMAKE class.
     */
    private class MB_CmdLineBLDMAKE extends MB_CmdLine
    {
        /**
         * Constructor that gets called to initialize all the classes used in the environement.
         * This will happen each time one of the derived classes is constructed then it will
         * be constructed to initialze the base classes.
         */
        private MB_CmdLineBLDMAKE(String sKey, String sCmdLine, int iSequence)
        {
            super(sKey,sCmdLine,iSequence);
        }

        /**
         * Print the values from this class for debugging purposes.
         */
        public String toString()
        {
            String sCommandTmp = "";
            sCommandTmp += super.toString();
            sCommandTmp += "   Type     = BLDMAKE\n";
            return(sCommandTmp);
        }
    }

    /**
     * MB_CmdLineOM class.
     */
    private class MB_CmdLineOM extends MB_CmdLine
    {
        /**
         * Constructor that gets called to initialize all the classes used in the environement.
         * This will happen each time one of the derived classes is constructed then it will
         * be constructed to initialze the base classes.
         */
        private MB_CmdLineOM(String sKey, String sCmdLine, int iSequence)
        {
            super(sKey,sCmdLine,iSequence);
        }

        /**
         * Print the values from this class for debugging purposes.
         */
        public String toString()
        {
            String sCommandTmp = "";
            sCommandTmp += super.toString();
            sCommandTmp += "   Type     = OM\n";
            return(sCommandTmp);
        }
    }

    /**
     * MB_CmdLineCOMMAND class.
     */
    private class MB_CmdLineCOMMAND extends MB_CmdLine
    {
        /**
         * Constructor that gets called to initialize all the classes used in the environement.
         * This will happen each time one of the derived classes is constructed then it will
         * be constructed to initialze the base classes.
         */
        private MB_CmdLineCOMMAND(String sKey, String sCmdLine, int iSequence)
        {
            super(sKey,sCmdLine,iSequence);
        }

        /**
         * Print the values from this class for debugging purposes.
         */
        public String toString()
        {
            String sCommandTmp = "";
            sCommandTmp += super.toString();
            sCommandTmp += "   Type     = COMMAND\n";
            return(sCommandTmp);
        }
    }
}
