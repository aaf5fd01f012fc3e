package pvcs.vm.vms;

import com.objectspace.jgl.Sequence;
import java.util.Enumeration;
import java.util.Vector;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsResourceLockedException;
import pvcs.system.KeyResourceLock;
import pvcs.system.PvcsConnection;
import pvcs.util.SerializableEnumeration;
import pvcs.util.WhichOS;
import pvcs.vm.param.ArchiveAction;
import pvcs.vm.param.AssignPromoGroupFlags;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.LogFlags;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;
import pvcs.vm.param.OpenFlags;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.PromoteRevisionFlags;
import pvcs.vm.param.PromotionGroupRevisionPair;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;
import pvcs.vm.param.VersionRevisionPair;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidPromotionException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmNoSuchPromotionGroupInModelException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPromotionAcrossBranchesException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;
import pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmUnableToOpenAccessDBException;
import pvcs.vm.param.VmsArchive;
import pvcs.vm.param.VmsArchiveCmd;
import pvcs.vm.param.VmsArchiveData;
import pvcs.vm.param.VmsArchiveUtil;
import pvcs.vm.param.VmsContext;

public class ArchiveFile implements VmsArchive, VmsArchiveUtil, VmsArchiveData, VmsArchiveCmd {
   public static long c_delayTime = Long.parseLong(System.getProperty("pvcs.test.archiveDelay", "0")) * 1000;
   private String m_archiveName;
   private String m_fileName;
   private String m_workItemName;
   private PvcsConnection m_connection;
   private Vector m_logsuf;
   private int m_diag;
   private int m_diagcache;
   private VmsContext m_vmsContext;
   private DaemonClient m_daemonClient;
   private static KeyResourceLock m_resourceLock;

   public void assignToPromoGroup(AssignToPromoGroupCmdOptions args) throws VmPromotionGroupAlreadyExistsException, VmRevisionIsAlreadyLockedException, VmEmptyArchiveException, VmNoSuchPromotionGroupInArchiveException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, PvcsFileSystemAccessDeniedException, PvcsException {
      StringBuffer groups = new StringBuffer();
      StringBuffer logmsgs = new StringBuffer();
      boolean daemons = WhichOS.useDaemons();
      AssignPromoGroupFlags aflags = new AssignPromoGroupFlags();
      mapArgsForAssignToPromoGroup(args, groups, logmsgs, aflags);

      try {
         if (daemons) {
            String access = (new Configuration(m_connection)).getAccessDbPath(args.m_context, false);
            this.enableEventTriggerCallbacks(args, daemons);
            m_daemonClient.PvcsAssignPromoGroup(args.m_archiveLoc, groups.toString(), logmsgs.toString(), aflags, args, access);
         } else {
            synchronized(Mutex.mutex) {
               ArchiveFile.ArchiveLogObject lo = this.enteredMutex(args);
               try {
                  this.enableEventTriggerCallbacks(args, false);
                  this.PvcsAssignPromoGroup(groups.toString(), logmsgs.toString(), aflags);
               } finally {
                  this.leavingMutex(lo);
               }
            }
         }

      } catch (PvcsIoException e) {
         this.throwAdditionalInfo(e);
         return;
      } finally {
         if (!daemons) {
            this.disableEventTriggerCallbacks(args);
         }

      }

   }

   public void moveToPromoGroup(MoveToPromoGroupCmdOptions args) throws VmPromotionGroupAlreadyExistsException, VmRevisionIsAlreadyLockedException, VmEmptyArchiveException, VmNoSuchPromotionGroupInArchiveException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, PvcsFileSystemAccessDeniedException, PvcsException {
      StringBuffer groups = new StringBuffer();
      StringBuffer logmsgs = new StringBuffer();
      boolean daemons = WhichOS.useDaemons();
      AssignPromoGroupFlags aflags = new AssignPromoGroupFlags();
      mapArgsForMoveToPromoGroup(args, groups, logmsgs, aflags);

      try {
         if (daemons) {
            String access = (new Configuration(m_connection)).getAccessDbPath(args.m_context, false);
            this.enableEventTriggerCallbacks(args, daemons);
            m_daemonClient.PvcsAssignPromoGroup(args.m_archiveLoc, groups.toString(), logmsgs.toString(), aflags, args, access);
         } else {
            synchronized(Mutex.mutex) {
               ArchiveFile.ArchiveLogObject lo = this.enteredMutex(args);
               try {
                  this.enableEventTriggerCallbacks(args, false);
                  this.PvcsAssignPromoGroup(groups.toString(), logmsgs.toString(), aflags);
               } finally {
                  this.leavingMutex(lo);
               }
            }
         }

      } catch (PvcsIoException e) {
         this.throwAdditionalInfo(e);
      } catch (VmNoSuchPromotionGroupInArchiveException e) {
         throw new VmNoSuchPromotionGroupInArchiveException(e.getArchiveName(), args.getFromGroup());
      } finally {
         if (!daemons) {
            this.disableEventTriggerCallbacks(args);
         }

      }

   }

   public void removeFromPromoGroup(RemoveFromPromoGroupCmdOptions args) throws VmPromotionGroupAlreadyExistsException, VmRevisionIsAlreadyLockedException, VmEmptyArchiveException, VmNoSuchPromotionGroupInArchiveException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, PvcsFileSystemAccessDeniedException, PvcsException {
      StringBuffer groups = new StringBuffer();
      StringBuffer logmsgs = new StringBuffer();
      boolean daemons = WhichOS.useDaemons();
      AssignPromoGroupFlags aflags = new AssignPromoGroupFlags();
      mapArgsForRemoveFromPromoGroup(args, groups, logmsgs, aflags);

      try {
         if (daemons) {
            String access = (new Configuration(m_connection)).getAccessDbPath(args.m_context, false);
            this.enableEventTriggerCallbacks(args, daemons);
            m_daemonClient.PvcsAssignPromoGroup(args.m_archiveLoc, groups.toString(), logmsgs.toString(), aflags, args, access);
         } else {
            synchronized(Mutex.mutex) {
               ArchiveFile.ArchiveLogObject lo = this.enteredMutex(args);
               try {
                  this.enableEventTriggerCallbacks(args, false);
                  this.PvcsAssignPromoGroup(groups.toString(), logmsgs.toString(), aflags);
               } finally {
                  this.leavingMutex(lo);
               }
            }
         }

      } catch (PvcsIoException e) {
         this.throwAdditionalInfo(e);
      } finally {
         if (!daemons) {
            this.disableEventTriggerCallbacks(args);
         }

      }

   }

   public void promoteRevision(PromoteCmdOptions args) throws PvcsFileSystemFileBusyException, VmPromotionGroupAlreadyLockedInArchiveException, VmInvalidPromotionException, VmNoSuchPromotionGroupInArchiveException, VmPromotionAcrossBranchesException, PvcsException {
      StringBuffer names = new StringBuffer();
      PromoteRevisionFlags flags = new PromoteRevisionFlags();
      boolean daemons = WhichOS.useDaemons();
      this.mapArgsForPromote(args, names, flags);

      try {
         if (daemons) {
            String access = (new Configuration(m_connection)).getAccessDbPath(args.m_context, false);
            this.enableEventTriggerCallbacks(args, daemons);
            m_daemonClient.PvcsPromoteRevision(args.m_archiveLoc, names.toString(), flags, args, access);
         } else {
            synchronized(Mutex.mutex) {
               ArchiveFile.ArchiveLogObject lo = this.enteredMutex(args);
               try {
                  this.enableEventTriggerCallbacks(args, daemons);
                  this.PvcsPromoteRevision(names.toString(), flags, args.getSelectName());
               } finally {
                  this.leavingMutex(lo);
               }
            }
         }

      } catch (PvcsIoException e) {
         this.throwAdditionalInfo(e);
      } finally {
         if (!daemons) {
            this.disableEventTriggerCallbacks(args);
         }

      }

   }

   public void log(String select, String stateName, Vector labels, Vector grouplist, Vector userlist, Vector datewhere, String startDate, String endDate, LogFlags flags) throws VmInvalidParameterException, VmAccessViolationException, VmNoSuchArchiveException, VmNoSuchRevisionException, PvcsFileSystemFileBusyException, VmInvalidDateException, VmInvalidRedirectionSpecificationException, PvcsException {
      try {
         synchronized(Mutex.mutex) {
            ArchiveFile.ArchiveLogObject lo = this.enteredMutex("log");
            try {
               this.PvcsLog(select, stateName, labels, grouplist, userlist, datewhere, startDate, endDate, flags);
            } finally {
               this.leavingMutex(lo);
            }
         }

      } catch (PvcsIoException e) {
         this.throwAdditionalInfo(e);
      }
   }

   public String getRevByLabel(String vlabel, String archname) throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile(archname).getRevByLabel(vlabel);
   }

   public String getRevByLabel(String vlabel) throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile().getRevByLabel(vlabel);
   }

   public String getRevByLabelJNI(String vstr) throws VmInvalidParameterException, VmArchiveOpenedReadOnlyException, VmAccessViolationException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, VmEmptyArchiveException, PvcsFileSystemFileBusyException, PvcsException {
      String rev = null;

      try {
         synchronized(Mutex.mutex) {
            ArchiveFile.ArchiveLogObject lo = this.enteredMutex("getRevByLabelJNI");
            try {
               Vector v = this.PvcsVersionToRevision(vstr);
               if (!v.isEmpty()) {
                  VersionRevisionPair vr = (VersionRevisionPair)v.firstElement();
                  rev = vr.getRevision();
               }
            } finally {
               this.leavingMutex(lo);
            }
         }
      } catch (PvcsIoException e) {
         this.throwAdditionalInfo(e);
      }

      return rev;
   }

   public String getRevByPromoGroup(String groupname, String archname) throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile(archname).getRevByPromoGroup(groupname);
   }

   public String getRevByPromoGroup(String groupname) throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile().getRevByPromoGroup(groupname);
   }

   public String getRevByPromoGroupJNI(String groupname) throws VmNoSuchPromotionGroupInModelException, PvcsException {
      synchronized(Mutex.mutex) {
         ArchiveFile.ArchiveLogObject lo = this.enteredMutex("getRevByPromoGroupJNI");

         String rev;
         try {
            Vector v = this.PvcsGroupToRevision(groupname);
            rev = null;
            if (!v.isEmpty()) {
               PromotionGroupRevisionPair gr = (PromotionGroupRevisionPair)v.firstElement();
               rev = gr.getRevision();
            }
         } finally {
            this.leavingMutex(lo);
         }

         return rev;
      }
   }

   public Sequence getVersionLabels() throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile().getVersionLabels();
   }

   public Enumeration getVersionRevisionPairs() throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile().getVersionRevisionPairs();
   }

   public Enumeration getVersionRevisionPairsJNI() throws VmInvalidParameterException, VmArchiveOpenedReadOnlyException, VmAccessViolationException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, VmEmptyArchiveException, PvcsFileSystemFileBusyException, PvcsException {
      try {
         synchronized(Mutex.mutex) {
            ArchiveFile.ArchiveLogObject lo = this.enteredMutex("getVersionRevisionPairsJNI");

            SerializableEnumeration pairs;
            try {
               Vector v = this.PvcsVersionToRevision("");
               pairs = new SerializableEnumeration(v);
            } finally {
               this.leavingMutex(lo);
            }

            return pairs;
         }
      } catch (PvcsIoException e) {
         this.throwAdditionalInfo(e);
         return null;
      }
   }

   public Sequence getPromotionGroups() throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile().getPromoGroups();
   }

   public Enumeration getPromotionGroupRevisionPairs() throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile().getPromotionGroupRevisionPairs();
   }

   public Enumeration getPromotionGroupRevisionPairsJNI() throws VmNoSuchPromotionGroupInModelException, PvcsException {
      synchronized(Mutex.mutex) {
         ArchiveFile.ArchiveLogObject lo = this.enteredMutex("getPromotionGroupRevisionPairsJNI");

         SerializableEnumeration pairs;
         try {
            Vector v = this.PvcsGroupToRevision("");
            pairs = new SerializableEnumeration(v);
         } finally {
            this.leavingMutex(lo);
         }

         return pairs;
      }
   }

   private Object archiveActionMutex(VmsContext context, ArchiveAction aa) throws PvcsException {
      Object retval = null;
      long handle = 0L;

      Object result;
      try {
         handle = lock();
         synchronized(Mutex.mutex) {
            ArchiveFile.ArchiveLogObject lo = this.enteredMutex(null);

            try {
               this.lockArchive(context, this.m_fileName);
               retval = aa.performAction(this);
            } finally {
               this.unlockArchive(context);
            }

            this.leavingMutex(lo);
         }

         result = retval;
      } finally {
         unlock(handle);
      }

      return result;
   }

   public static long lock() throws PvcsResourceLockedException {
      return m_resourceLock.lock();
   }

   public static void unlock(long handle) {
      m_resourceLock.unlock(handle);
   }

   private Object archiveActionMutex(VmsContext context, ArchiveAction aa, String archname) throws PvcsException {
      Object retval = null;
      long handle = 0L;

      Object result;
      try {
         handle = lock();
         synchronized(Mutex.mutex) {
            ArchiveFile.ArchiveLogObject lo = this.enteredMutex(null, archname);
            this.m_archiveName = null;
            this.m_workItemName = null;

            try {
               this.lockArchive(context, archname);
               retval = aa.performAction(this);
            } finally {
               this.unlockArchive(context);
            }

            this.leavingMutex(lo);
         }

         result = retval;
      } finally {
         unlock(handle);
      }

      return result;
   }

   public void lockArchive(VmsContext context, String ldarchivename) throws PvcsException {
      this.m_fileName = ldarchivename;
      if (c_delayTime > 0L) {
         try {
            Thread.sleep(c_delayTime);
         } catch (InterruptedException e) {
         }
      }

      synchronized(Mutex.mutex) {
         this.close();
         ClientContext.setClientContext(this.m_connection, context.getClientContext());
         Configuration.loadStatic(context.getConfigList());
         GlobalItems.setUseUserIdSourceListFlagStatic(false);
         GlobalItems.setUserIdAndPassword(context);
         int accessFlag = context.getIgnoreAccessControl();
         if (accessFlag != 2) {
            GlobalItems.setAccessControlMode(accessFlag);
         }

         if (context.getConfigList() != null) {
            try {
               AccessDatabase db = new AccessDatabase("", this.m_connection, m_resourceLock);
               db.login(context.getUserId(), context.getPassword(), context);
            } catch (VmAccessDBNotSpecifiedException e) {
            } catch (VmUnableToOpenAccessDBException e) {
            }
         }

         this.m_logsuf = context.getSuffixList();
         if (this.m_logsuf != null) {
            GlobalItems.setSuffixListStatic(this.m_logsuf);
         }

         this.m_diagcache = GlobalItems.getDiagFlag();
         this.m_diag = context.getDiagFlag();
         if (this.m_diag != this.m_diagcache) {
            GlobalItems.setDiagFlag(this.m_diag);
         }

         if (context.isOpenNeeded()) {
            OpenFlags openflags = new OpenFlags();
            if (context.isForUpdate()) {
               openflags.setFlag(OpenFlags.UPDATE);
            }

            this.open(openflags);
         }
      }

      this.m_vmsContext = context;
   }

   public void unlockArchive(VmsContext context) throws PvcsException {
      if (context.getIgnoreAccessControl() != 2) {
         GlobalItems.setAccessControlMode(2);
      }

      this.m_vmsContext = null;

      try {
         this.close();
      } finally {
         if (this.m_logsuf != null) {
            try {
               GlobalItems.setSuffixListStatic(null);
            } catch (VmException e) {
            }

            this.m_logsuf = null;
         }

         if (this.m_diag != this.m_diagcache) {
            GlobalItems.setDiagFlag(this.m_diagcache);
         }

      }

   }
}
