package pvcs.vm.param;

import java.io.Serializable;
import java.util.Vector;

/**
 * Session context for version manager calls: credentials, configuration list, update mode, and
 * per-client data. m_bSAM is false unless setSAMbypass is called.
 */
public class 
BaseVmsContext 
    implements VmsContext, Serializable
{
    //-----------------------------------------
    // Set by setSAMbypass() and cleared by
    // setSAMnormal().
    //-----------------------------------------
    protected boolean
    m_bSAM = false;
    
    protected String
    m_userId = "";

    protected String 
    m_password = "";
	
    protected ConfigInfo[]
    m_configList = null;

    protected boolean
    m_isForUpdate = false;
    
    protected boolean
    m_isOpenNeeded = true;  
    
    protected Vector
    m_logsuf;
    
    protected int
    m_diag;

    //-----------------------------------------
    // User defined client context.
    //-----------------------------------------

    protected Object
    m_clientContext = null;
 
    //-----------------------------------------
    // Determines whether security and access
    // rights are ignored.
    //-----------------------------------------

    protected int
    m_ignoreAccessControl = 2;
	
    public
    BaseVmsContext(String        userId,
    	     	   String   	 password,
    	     	   ConfigInfo[]  configList,
    	     	   boolean       isForUpdate,	
    	     	   Object	 clientContext)
    {
	m_userId = userId;
	m_password = password;
	m_configList = configList;
	m_isForUpdate = isForUpdate;
	m_clientContext = clientContext;
	// Each new context starts with the open still needed. setOpenNeeded(false) has to be called
	// explicitly to skip it.
	m_isOpenNeeded = true;
    }
    
   public void
   setSAMbypass()
   {
       m_bSAM=true;
   }
   
   public void
   setSAMnormal()
   {
       m_bSAM=false;
   }
   
   public boolean
   isSAMbypass()
   {
       return(m_bSAM);
   }
   
   
   
    //-------------------------------------------------------
    // Returns a clients context
    //-------------------------------------------------------

    public Object
    getClientContext()
    {
	return m_clientContext;
    }

    //-------------------------------------------------------
    // Stores a user defined context
    //-------------------------------------------------------

    public void
    setClientContext(Object clientContext)
    {
	m_clientContext = clientContext;
    }
	
    //-----------------------------------------------------
    // Returns the setting that determines whether the
    // access control associated with each archive is
    // ignored.
    //-----------------------------------------------------

    public int
    getIgnoreAccessControl()
    {
	return m_ignoreAccessControl;
    }

    //-----------------------------------------------------
    // Sets the setting that determines whether the
    // access control associated with each archive is
    // ignored.
    //-----------------------------------------------------

    public void
    setIgnoreAccessControl(int ignoreAccessControl)
    {
	m_ignoreAccessControl = ignoreAccessControl;
    }

    //-----------------------------------------------------
    // Returns the configuration list.
    //------------------------------------------------------
	
    public ConfigInfo[]
    getConfigList()
    {
	return m_configList;
    }

    //-----------------------------------------------------
    // Sets the configuration list.
    //------------------------------------------------------
	
    public void
    setConfigList(ConfigInfo[]  configList)
    {
	m_configList = configList;	
    }

    //-----------------------------------------------------
    // Returns the user id.
    //------------------------------------------------------
	
    public String
    getUserId()
    {
	return m_userId;
    }
	
    //-----------------------------------------------------
    // Sets the user id.
    //------------------------------------------------------
	
    public void
    setUserId(String userId)
    {
	m_userId = userId;
    }
	
    //-----------------------------------------------------
    // Returns the password.
    //------------------------------------------------------
	
    public String
    getPassword()
    {
	return m_password;
    }

    //-----------------------------------------------------
    // Sets the password.
    //------------------------------------------------------
    	
    public void
    setPassword(String password)
    {
	m_password = password;
    }
	
    //-----------------------------------------------------
    //  Indicates that the marked items are to be for 
    //  update instead of read only.
    //-----------------------------------------------------

    public boolean
    isForUpdate()
    {
	return(m_isForUpdate);
    }
    
    //-----------------------------------------------------
    //  Indicates that the marked items are to be for 
    //  update instead of read only.
    //-----------------------------------------------------

    public void
    setForUpdate(boolean	isForUpdate)
    {
	this.m_isForUpdate = isForUpdate;
    }

    //-----------------------------------------------------
    //  Indicates if the stores represented by the context
    //  need to be opened.
    //-----------------------------------------------------

    public boolean
    isOpenNeeded()
    {
	return(m_isOpenNeeded);
    }
    
    //-----------------------------------------------------
    //  Sets the open needed status.
    //-----------------------------------------------------

    public void
    setOpenNeeded(boolean isOpenNeeded)
    {
	m_isOpenNeeded = isOpenNeeded;
    }

    //-----------------------------------------------------
    // Sets a new vector containing the suffixes for
    // archives that contain log files.
    //-----------------------------------------------------
    
    public void
    setSuffixList(Vector suffixList)
    {
	m_logsuf = suffixList;
    }

    //-----------------------------------------------------
    // Returns a vector containing the suffixes for
    // archives that contain log files.
    //-----------------------------------------------------
    
    public Vector
    getSuffixList()
    {
	return m_logsuf;
    }

    //-----------------------------------------------------
    // Sets the diagnostic flag.
    //-----------------------------------------------------
    
    public void
    setDiagFlag(int diagFlag)
    {
	m_diag = diagFlag;
    }

    //----------------------------------------------------
    // Returns the diagnostic flag.
    //----------------------------------------------------
    
    public int
    getDiagFlag()
    {
	return m_diag;
    }
    
    //---------------------------------------------------
    // Object string representation.
    //---------------------------------------------------
    	
    public String
    toString()
    {
	String str = new String();
	
	str = str + "BaseVmsContext(\n";
	str = str + "    userId = \""+m_userId+"\",\n";
	// The password is always masked in the text output, so the string can go to logs without
	// showing it.
	str = str + "    password = \"****\",\n";
	str = str + "    configList = [\n";

	// A null configuration list throws NullPointerException here. With an empty list, the closing
	// "]," is never written, because it is only added on the last element.
	for(int i = 0; i < m_configList.length; ++i)
	{
	    str = str + "        "+ m_configList[i];	
	    // Every entry but the last is followed by a comma. For three entries, indexes 0 and 1 get
	    // ",\n", and index 2 closes the list.
	    if(i < (m_configList.length - 1))
		str = str + ",\n";
            else
		str = str + "\n    ],\n";
	}
	
	// Suffix list, diagnostic flag, access-control setting and the bypass state are not shown.
	str = str + "    isForUpdate = "+m_isForUpdate+",\n";
	str = str + "    clientContext = "+m_clientContext+"\n";
	str = str + ")";
	
	return str;
    }
}
