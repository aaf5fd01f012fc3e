package pvcs.suite;

/**
 * Command options for project commands, with a project name, a configuration file and a work path.
 *
 **/
public class ProjectCmdOptions extends WorkPathCmdOptions
   {
      /** Project name. */
   private String m_projectName;

      /** Name of the configuration file. */
   private String m_configName;

      /**
       * If this flag is true, this structure is simply used to hold the path and name
       * for the rename command. Otherwise this structure is used
       * as an argument for the create command.
       */
   private boolean m_useForRenameCmd;


/**
 *    Constructs a new project command options.
 *
 **/
public ProjectCmdOptions()
   {this("", "", "", null);
   }
//
// ---------------------------------------------------------------------------
//


/**
 *    Constructs a new project command options with specified work path.
 *
 * @param p_projectName  The name of the project being created.
 * @param p_configName   The name of the PVCS configuration file.
 * @param p_workPath     The project's 'Paths.Work' section.
 **/
public ProjectCmdOptions(String p_projectName, String p_configName, String p_workPath, PvcsEntity p_ent)
   {super(p_workPath, p_ent);
   // The default constructor passes empty strings, so these fields start non-null unless set to
   // null later.
   m_projectName = p_projectName;
   m_configName = p_configName;
   // Always false after construction; only setUseForRenameCmd makes these options rename-only.
   m_useForRenameCmd = false;
   }
//
// ----------------------------------------------------------------------------
//


/**
 *    Get project name.
 *
 * @return The name of the project.
 **/
public String getProjectName()
   {return m_projectName;
   }
//
// ----------------------------------------------------------------------------
//


/**
 *    Set project name.
 *
 * @param p_projectName  The name of the project.
 **/
public void setProjectName(String p_projectName)
   {m_projectName = p_projectName;
   }
//
// ----------------------------------------------------------------------------
//


/**
 *    Get PVCS configuration file.
 *
 * @return The name of the PVCS configuration file.
 **/
public String getConfigFileName()
   {
   return m_configName;
   }   // end of getConfigFileName()

//
// ----------------------------------------------------------------------------
//


/**
 *    Set PVCS configuration file.
 *
 * @param p_filename  Name of the PVCS configuration file
 *
 **/
public void setConfigFileName(String p_filename)
   {
   m_configName = p_filename;
   }   // end of setConfigFileName()

//
// ----------------------------------------------------------------------------
//


/**
 *    Returns true if these options are used for the 'rename' command.
 *
 **/
public boolean getUseForRenameCmd()
   {return m_useForRenameCmd;
   }
//
// ----------------------------------------------------------------------------
//


/**
 *    Sets a flag indicating if these options are used for the 'rename' command.
 *
 **/
public void setUseForRenameCmd(boolean p_rename)
   {m_useForRenameCmd = p_rename;
   }
//
// ----------------------------------------------------------------------------
//


/**
 *    Return a string minimally describing this object.
 *
 *    Part of standard infrastructure.
 *
 * @return A string describing this object.
 **/
public String toString()
   {return getClass().getName()
             + "(\n"
          + "projectName = " + m_projectName + ",\n"
          + "configName = " + m_configName + ",\n"
          + "( " + super.toString() + ")\n"
          + ")\n";
   }
//
// ---------------------------------------------------------------------------
//


/**
 *    Clone.
 *
 **/
public synchronized Object clone()
   {ProjectCmdOptions l_clone = new ProjectCmdOptions(m_projectName, m_configName, getWorkPath(), getEntity());
   l_clone.m_useForRenameCmd = m_useForRenameCmd;
   return l_clone;
   }
//
// ---------------------------------------------------------------------------
//

}   // end of class
