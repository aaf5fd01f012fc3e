package pvcs.vm;

import java.util.Vector;

import pvcs.cmd.PvcsCmdResultAction;
import pvcs.suite.ContainerIterator;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeManager;
import pvcs.system.PvcsConnection;
import pvcs.util.MixedFilePath;
import pvcs.vm.param.ConfigItemStringValue;
import pvcs.vm.param.JournalCmdOptions;
import pvcs.vm.param.JournalFlags;
import pvcs.vm.param.JournalInfo;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcArchive;

/**
 * The <B><CODE>JournalReport</CODE></B> class creates
 * a Report of the VersionManager journal file(s).  It supports
 * filtering of the journal records.
 *
 * @see JournalCmdOptions
 */
public class JournalReport implements PvcsCmdResultAction
{
   /**
    * Will be assigned a reference to the 
    * <CODE>JournalCmdOptions</CODE> object.
    */  

   protected JournalCmdOptions m_cmdOptions            = null;

   /**
    * Will be assigned a reference to the
    * <CODE>PvcsConnection</CODE> object.
    */  

   protected PvcsConnection    m_connection            = null; 	 
   /**
    * Version Manager service interface, looked up once from the connection in the constructor and
    * used for every archive and journal call below.
    */
   protected VmServices        m_vmServices            = null;


   /**
    * This constructor assigns the passed arguments to member attributes.
    * 
    * @param cmdOptions  <CODE>JournalCmdOptions</CODE> object.
    * @param connection  <CODE>PvcsConnection</CODE> object.
    */  

   public JournalReport (JournalCmdOptions cmdOptions, PvcsConnection connection)
   {
      m_connection = connection;
      m_cmdOptions = cmdOptions;
      // The connection must be non-null and must provide VmServices; otherwise the constructor
      // throws before the object is usable.
      m_vmServices = (VmServices) (m_connection.getInterface (VmServices.class));
   }


   /**
    * This method creates a report of the version manager journal.
    * 
    * @param target  The target of the command.
    * @return JournalInfo
    * @exception Exception Thrown on error condition.
    */  

   public Object perform (Object target)
   throws Exception
   {
      String			   configValue;
      boolean                  absoluteJournalPath, restricted;

      JournalInfo	           nullresult;

      VmsContext               context;

      Object                   confObject;
      VmProject                proj;

      Vector                   jrnlFileList, vmArchives;

      int                      indx01;


      jrnlFileList =  new Vector ();

      nullresult   =  new JournalInfo (m_cmdOptions.getOutputFile ());

      configValue  =  null;

      restricted      =  false;

      absoluteJournalPath = false;
//
//    Create context.
//
      context = null;

      // Only folder and project targets get a context; for any other target the context stays null
      // and is passed to the journal call as null.
      if (((PvcsEntity) target).isA (VmTypeManager.VM_FOLDER_ATTRID))
      {
         proj = VmTypeManager.getVmProject (((PvcsEntity) target).getParent ());
    
         context = proj.getVmsContext (false);
	  }
      else
         if (((PvcsEntity) target).isA (VmTypeManager.VM_PROJECT_ATTRID))
         {
            proj = VmTypeManager.getVmProject (((PvcsEntity) target));
    
            context = proj.getVmsContext (false);
	  	 }
//
//     Determine Journal File.
//
       proj = Project.getProjectHavingConfig ((PvcsEntity) target);

       if (proj != null)
       {
          confObject = proj.getConfigSetting ("Journal");

          if (confObject instanceof ConfigItemStringValue)
             configValue = ((ConfigItemStringValue) confObject).getValue ();
       }
//
//     Check Journal location for known patterns.
//
       if ((configValue != null) && (configValue.length () > 0))
       {
          absoluteJournalPath = MixedFilePath.isAbsolute (configValue);
       }
       else
       {
          // With no setting, the relative name "journal.vcs" is resolved later against each
          // archive directory, so each archive directory may contribute its own journal.
          configValue = "journal.vcs";
       }
//
//     Journal Path absolute or relative ?
//     File type 2 is a file, 3 and 4 are directories.
//
       if (absoluteJournalPath)
       { 
          configValue  =  MixedFilePath.convertToFilePath (configValue);

          // File type 2 is a plain file and is used as the journal directly; types 3 and 4 are
          // directories, so "journal.vcs" is looked for inside them. Any other type yields an
          // empty report.
          switch (m_vmServices.getVmSvcArchive ().testArchivePath (configValue, false).getFileType ())
          {
             case 2 :
                jrnlFileList.addElement (configValue);

                break;

             case 3 :
             case 4 :
                configValue  =  MixedFilePath.addLeaf (configValue, "journal.vcs");

                configValue  =  MixedFilePath.convertToFilePath (configValue);

                // The directory must really hold a journal file, otherwise the report is empty
                // rather than naming a path that does not exist.
                if (m_vmServices.getVmSvcArchive ().testArchivePath 
                    (configValue, false).getFileType () != 2)
                   return (nullresult);

                jrnlFileList.addElement (configValue);

                break;

             default  : return (nullresult);
          }
       }
//
//     Determine if we should use archive -y* or an explicit list.
//     Get the global restriction table.
//
       vmArchives =  (Vector) m_cmdOptions.getRestrictionTable ().get (((PvcsEntity) target).getEntityPath ());

       if (vmArchives != null)
          restricted = true;
       else
       {
          vmArchives = new Vector ();
//
//        Create the predicate to iterate over the versioned items.
//
          EntityTypeFilterPredicate filter  =  new EntityTypeFilterPredicate ();

          filter.addType (VmTypeManager.VERSIONEDITEM_TYPEID);
//
//        We iterate through all VersionedItems at the same level.
//
          PvcsContainer containerAt = 
             ((PvcsEntity) target).getPvcsContainer ();

	      ContainerIterator iter    =  
             new ContainerIterator (containerAt, filter, null, null);

          // Without versioned items at this level, only "file53" systems fall back to walking the
          // whole project. A root target is excluded as well, so the walk never covers the entire
          // tree.
          if (iter.size () == 0)
          {
//  	 	     No versioned items at this level: only "file53" systems walk the whole project.

             String sysType = 
                ((PvcsEntity) target).getType ().getTypeMgr ().getRemoteRootType ();

             // The remote root type wins; the local root type is used only when no remote one is
             // set.
             if (sysType == null)
                sysType =  ((PvcsEntity) target).getType ().getTypeMgr ().getRootType ();

             if (!sysType.equals ("file53"))
                return (nullresult);

             if (((PvcsEntity) target).isA (PvcsTypeManager.ROOT_ATTRID))
                return (nullresult);
//
// 	         walk through the project to get archive names.
//
             ProjectArchivesIterator iter1 = new ProjectArchivesIterator (VmTypeManager.getVmProject ((PvcsEntity) target));

             if (iter1.size () == 0)
                return (nullresult);

             while (iter1.hasMoreElements ()) 
	         {
                PvcsEntity ent = (PvcsEntity) iter1.nextElement ();

                // An absolute journal was already resolved above, so per-archive lookup happens
                // only for a relative journal path.
                if (!absoluteJournalPath)
                   this.checkJournalFileList (configValue, jrnlFileList, ent);

                this.checkArchiveList (m_cmdOptions.getAssumeUnshared (), vmArchives, ent);
	         }
          }
          else
          {
             while (iter.hasMoreElements ())
             {
                PvcsEntity entry = (PvcsEntity) iter.nextElement ();
                                                          
                if (!absoluteJournalPath)
                   this.checkJournalFileList (configValue, jrnlFileList, entry);

                this.checkArchiveList (m_cmdOptions.getAssumeUnshared (), vmArchives, entry);
             }
          }
       }
//
//     Add journal files next to the restricted archives.
//
       if ((!absoluteJournalPath) && (restricted))
	   {
          for (indx01=0;indx01<vmArchives.size ();indx01++) 
 	         this.checkJournalFileList (configValue, jrnlFileList, (String) vmArchives.elementAt (indx01));
       }
//
//     Do journal command.
//
       JournalCmdOptions  opts =  (JournalCmdOptions) m_cmdOptions.clone ();

//
//   First create JournalFlags object for different options and 
//   also a vector for the block actions.
//

     VmSvcArchive vmSvcArchive = m_vmServices.getVmSvcArchive ();

 	 JournalInfo   vmJournalInfo = null;

     Vector blockActions = new Vector ();
      
     // Each limit option becomes the command name written in journal records; an empty list is
     // passed as null, meaning no filtering by action.
     if (opts.getLimitCheckIn ())
       blockActions.addElement (new String ("PUT"));

     if (opts.getLimitCheckOut ())
       blockActions.addElement (new String ("GET"));

     if (opts.getLimitPromote ())
       blockActions.addElement (new String ("VPROMOTE"));

     if (opts.getLimitDeleteRevision ())
       blockActions.addElement (new String ("VDEL"));

     JournalFlags jFlags = new JournalFlags ();

     if (opts.getAppendReport ())
        jFlags.setFlag (JournalFlags.APPEND);

	 if (opts.getShowLocksOnly ())
        jFlags.setFlag (JournalFlags.LOCKS);
     else
	    jFlags.clearFlag (JournalFlags.LOCKS);

     // Each journal file is run separately with the same filters, and only the last call's result
     // is returned. With no journal files found, the result is null rather than nullresult.
     for (indx01=0;indx01<jrnlFileList.size ();indx01++) 
     {
         vmJournalInfo = vmSvcArchive.journal (context, (String) jrnlFileList.elementAt (indx01),
          opts.getStartDate (), opts.getEndDate (), vmArchives.size () > 0 ? vmArchives : null, 
          opts.getUsers (), blockActions.size () > 0 ? blockActions : null, opts.getOutputFile (), jFlags);

         jFlags.setFlag (JournalFlags.APPEND);
     }

     return (vmJournalInfo);
	}

    /**
    * Adds the journal file located next to the given archive to the list,
    * if it exists and is not listed yet.
    *
    * @param journalFilePath  The journal path from the configuration.
    * @param jf               The Vector of journal files.
    * @param project          The archive path.
    * @exception Exception
    */

    void checkJournalFileList (String journalFilePath, Vector jf, String project) throws Exception
    {
        String        fileName;

        int           indx01;

        // The journal path is resolved against the archive's directory. For example, archive
        // "/a/b/x.c_v" with "journal.vcs" gives "/a/b/journal.vcs".
        fileName  =  MixedFilePath.getParent (project);

        fileName = MixedFilePath.addLeaf (fileName, journalFilePath);

        // Canonicalising makes different spellings of the same file compare equal, which the
        // duplicate check relies on.
        fileName =  MixedFilePath.getCanonicalPath (fileName);

        for (indx01=0;indx01<jf.size ();indx01++) 
        {
           if (fileName.equals ((String) jf.elementAt (indx01)))
              break;
        }

        if (indx01 < jf.size ())
	 	   return;

        // Only an existing plain file (type 2) is added; missing journals are skipped silently.
        if (m_vmServices.getVmSvcArchive ().testArchivePath (fileName, false).getFileType () == 2)
           jf.addElement (fileName);
    }

    /**
    * Adds the journal file located next to the archive of the entity to
    * the list, if it exists and is not listed yet.
    *
    * @param journalFilePath  The journal path from the configuration.
    * @param jf               The Vector of journal files.
    * @param entity	          Entity within a Version Manager Project.
    * @exception Exception
    */

    void checkJournalFileList (String journalFilePath, Vector jf, PvcsEntity entity) throws Exception
    {
        String        fileName;

        int           indx01;

        // Same rule as the String overload, but the directory comes from the entity's archive
        // path.
        fileName  =  MixedFilePath.getParent 
        ((VmTypeManager.getVmVersionedItem (entity)).getArchivePath ());

        fileName = MixedFilePath.addLeaf (fileName, journalFilePath);

        fileName =  MixedFilePath.getCanonicalPath (fileName);

        for (indx01=0;indx01<jf.size ();indx01++) 
        {
           if (fileName.equals ((String) jf.elementAt (indx01)))
              break;
        }

        if (indx01 < jf.size ())
	 	   return;

        if (m_vmServices.getVmSvcArchive ().testArchivePath (fileName, false).getFileType () == 2)
           jf.addElement (fileName);
    }		

    /**
    * Builds archive list. 
    *
    * @param expandWildCard  Add the archive directory with "*.*" instead of the archive.
    * @param projList        The Vector of archives.
    * @param entity	         Entity within a Version Manager Project.
    * @exception Exception
    */

    void checkArchiveList (boolean expandWildCard, Vector projList, PvcsEntity entity)
    throws Exception
    {
        String        fileName; 
        
        int           indx01;
   
		if (expandWildCard)
		{
           fileName  =  MixedFilePath.getParent 
           ((VmTypeManager.getVmVersionedItem (entity)).getArchivePath ());

           fileName = MixedFilePath.addLeaf (fileName, "*.*");

           for (indx01=0;indx01<projList.size ();indx01++) 
              if (fileName.equals ((String) projList.elementAt (indx01)))
                 break;

           if (indx01 >= projList.size ())
        	  projList.addElement (fileName);
	    }
        else
           projList.addElement (VmTypeManager.getVmVersionedItem 
           (entity).getArchivePath ());
    }
} // End of class JournalReport
