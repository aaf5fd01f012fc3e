/*
 * Runs the Put (check-in) command for versioned files, either picked directly or found inside
 * projects and folders. The constructor registers each flag and its help text. getNewCmdArgs
 * supplies a CheckInCmdOptions object, and processArg fills it in one flag at a time. invoke
 * checks how the flags combine and decides whether a single work item or a whole tree is the
 * target. It then adds a result listener that echoes each outcome and calls put, which clones the
 * options. putWithClonedOptions expands the selections into versioned items and checks each one
 * in, with optional tracker and issue-link steps before and after each check-in.
 */
package pvcs.vm;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.BaseCmdResultListener;
import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PcliVars;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdResultAction;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsWrappedException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityIterator;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.system.PvcsSystem;
import pvcs.trackerlink.IssueLink;
import pvcs.trackerlink.TrackerInfo;
import pvcs.trackerlink.TrackerLink;
import pvcs.util.MixedFilePath;
import pvcs.util.StringUtil;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckInOutCmdOptions;
import pvcs.vm.param.EventTriggerData;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmRevisionIsNotLockedException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;
import pvcs.vm.param.VmWorkItemIsUnchangedException;
import pvcs.workitem.WorkPath;

/**
* Put (checkin) an existing work item to the archive.
*/
public class PutCmd extends SuiteCmd {


    /**
     * Passed to the superclass constructor and used again as the event name when
     * putWithClonedOptions calls beginCommand.
     */
    public static final String      CMD_NAME                = I18n.getStr(PutCmd.class, "PUT_CMD_NAME", "Put");


    /**
     * Summary text is looked up by key through I18n.getStr, with the English text given here as
     * the default argument.
     */
    public static final String      CMD_SUMMARY             = 
                                            I18n.getStr(
                                                PutCmd.class, 
                                                "PUT_CMD_SUMMARY",
                                                "Put - Check in a revision of the specified versioned files or"   + 
                                                S.CR                                                          +   
                                                "    versioned files contained in the specified projects."
                                                );


    /**
     * Syntax line for help output, built the same way from a key and a default English text.
     */
    public static final String      CMD_SYNTAX              =   
                                            I18n.getStr(
                                                PutCmd.class, 
                                                "PUT_CMD_SYNTAX",
                                                "Syntax: Put [<options>] [<entity>]"                              + 
                                                S.CR                                                        +   
                                                "  Where <entity> specifies a project database, project, folder, or"   + 
                                                S.CR                                                             +   
                                                "  versioned file for which you want to check in a revision."
                                                );

    /**
     * Argument codes 2001 to 2026 tie each flag registered in the constructor to a case in
     * processArg's switch; Java requires each case constant to be distinct.
     */
    public static final int         ALTERNATE_PATH          = 2001;

    public static final int         OVERRIDE_LOCATION       = 2002;

    public static final int         BASE_PROJECT_PATH       = 2003;

    public static final int         IGNORE_BLANKS           = 2004;

    /**
     * Has the same effect in processArg as YES_PUT_UNCHANGED: both set checkInIfUnchanged to 1.
     */
    public static final int         FORCE_PUT               = 2005;

    public static final int         FLOAT                   = 2006;

    public static final int         FORCE_BRANCH            = 2007;

    public static final int         PROMOTION_GROUP         = 2008;

    public static final int         KEEP_UNCHANGED          = 2009;

    public static final int         LOCK                    = 2010;

    public static final int         CHANGE_DESCRIPTION      = 2011;

    public static final int         REVISION                = 2012;

    public static final int         UPDATE                  = 2013;

    public static final int         VERSION                 = 2014;

    /**
     * Sets checkInIfUnchanged to 0, the opposite of FORCE_PUT and YES_PUT_UNCHANGED; whichever of
     * these flags is parsed last decides the value.
     */
    public static final int         NO_PUT_UNCHANGED        = 2015;

    public static final int         NO_OVERWRITE_LABEL      = 2016;

    public static final int         YES_PUT_UNCHANGED       = 2017;

    public static final int         USE_DESCRIPTION_FOR_ALL = 2018;

    public static final int         YES_OVERWRITE_LABEL     = 2019;

    public static final int         RECURSE_PROJECTS        = 2020;

    /**
     * QUIET_YES, QUIET_PROMPT, QUIET_NO, AUTO_NO and AUTO_YES are recognised by processArg but
     * change no option.
     */
    public static final int         QUIET_YES               = 2021;

    public static final int         QUIET_PROMPT            = 2022;

    public static final int         QUIET_NO                = 2023;

    public static final int         AUTO_NO                 = 2024;

    public static final int         AUTO_YES                = 2025;

    /**
     * Declared last, but registered in the constructor between -fb and -g; processArg maps it to
     * useCheckoutLoc false.
     */
    public static final int         FORCE_WORK              = 2026;


/**
 * Registers every flag with its argument kind, then adds help strings; each flag's code must match
 * a case in processArg or that method reports it as unprocessed.
 */
public PutCmd() {
    super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

    // -a takes a path that processArg stores as the work item; invoke rejects it together with
    // -fw.
    addFlag(new CmdArgType("a",  CmdArgType.ARG_MANDATORY , ALTERNATE_PATH));

    addFlag(new CmdArgType("o",  CmdArgType.ARG_NONE , OVERRIDE_LOCATION));

    // -bp stores a base project path, which invoke requires whenever -a is given and the selection
    // is not one versioned item.
    addFlag(new CmdArgType("bp", CmdArgType.ARG_MANDATORY , BASE_PROJECT_PATH));

    addFlag(new CmdArgType("b",  CmdArgType.ARG_NONE , IGNORE_BLANKS));

    addFlag(new CmdArgType("f",  CmdArgType.ARG_NONE , FORCE_PUT));

    addFlag(new CmdArgType("fv", CmdArgType.ARG_NONE , FLOAT));

    addFlag(new CmdArgType("fb", CmdArgType.ARG_NONE , FORCE_BRANCH));

    addFlag(new CmdArgType("fw", CmdArgType.ARG_NONE , FORCE_WORK));

    // -g takes an optional value: with no value, processArg turns off the default promotion group
    // instead of naming one.
    addFlag(new CmdArgType("g",  CmdArgType.ARG_OPTIONAL , PROMOTION_GROUP));

    addFlag(new CmdArgType("k",  CmdArgType.ARG_NONE , KEEP_UNCHANGED));

    // -l may carry a value, but processArg ignores it and only sets keepLocked.
    addFlag(new CmdArgType("l",  CmdArgType.ARG_OPTIONAL , LOCK));

    // -m needs a value; a value starting with @ followed by more characters is read from a file,
    // and a lone @ is kept as written.
    addFlag(new CmdArgType("m",  CmdArgType.ARG_MANDATORY , CHANGE_DESCRIPTION));

    addFlag(new CmdArgType("r",  CmdArgType.ARG_OPTIONAL , REVISION));

    addFlag(new CmdArgType("u",  CmdArgType.ARG_NONE , UPDATE));

    addFlag(new CmdArgType("v",  CmdArgType.ARG_MANDATORY , VERSION));

    addFlag(new CmdArgType("nf", CmdArgType.ARG_NONE , NO_PUT_UNCHANGED));

    addFlag(new CmdArgType("nv", CmdArgType.ARG_NONE , NO_OVERWRITE_LABEL));

    addFlag(new CmdArgType("yf", CmdArgType.ARG_NONE , YES_PUT_UNCHANGED));

    addFlag(new CmdArgType("ym", CmdArgType.ARG_NONE , USE_DESCRIPTION_FOR_ALL));

    addFlag(new CmdArgType("yv", CmdArgType.ARG_NONE , YES_OVERWRITE_LABEL));

    addFlag(new CmdArgType("z",  CmdArgType.ARG_NONE , RECURSE_PROJECTS));

    // The quiet and auto-answer flags are registered so parsing accepts them, yet none of them
    // gets a help string below.
    addFlag(new CmdArgType("q",  CmdArgType.ARG_NONE , QUIET_YES));

    addFlag(new CmdArgType("qo", CmdArgType.ARG_NONE , QUIET_PROMPT));

    addFlag(new CmdArgType("qn", CmdArgType.ARG_NONE , QUIET_NO));

    addFlag(new CmdArgType("n",  CmdArgType.ARG_NONE , AUTO_NO));

    addFlag(new CmdArgType("y",  CmdArgType.ARG_NONE , AUTO_YES));

    // Help strings cover -a through -z in the order added here; the five quiet and auto-answer
    // flags have no entry.
    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_A",
        "  -a<path>          Alternative location to locate workfiles.  The check out"            +
        S.CR                                                                                    +
        "                      location is used unless either the -a or -fw option is"   +
        S.CR                                                                                    +
        "                      specified."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_O",
        "  -o                Override work file location. This option causes the"             +
        S.CR                                                                                 +
        "                      project structure to be used when calculating work file"        +
        S.CR                                                                                 +
        "                      paths, rather than the work file location defined in"            +
        S.CR                                                                                 +
        "                      the project."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_BP",
        "  -bp<path>         Base project path to use in computing workfile locations."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_B",
        "  -b                Ignore leading and trailing blanks when comparing."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_F",
        "  -f                Force put even if unchanged."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_FV",
        "  -fv               The label specified by -v is a floating label."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_FB",
        "  -fb               Force new branch."
        ));

    // The -fw help text matches processArg, where FORCE_WORK clears useCheckoutLoc, and invoke,
    // which then takes the work path from the versioned item.
    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_FW",
        "  -fw               Force the use of a workspace, overriding any recorded"   + 
        S.CR                                                                       +
        "                      check out location.  The check out location is used"     + 
        S.CR                                                                       +
        "                      unless either the -a or -fw option is specified."
        ));

    // -g help describes both forms; processArg handles them by setting a promotion group or by
    // disabling the default group.
    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_G",
        "  -g|-g<promotion_group>"                                                        + 
        S.CR                                                                             +
        "                    This parameter is ignored if there is only one locked"      + 
        S.CR                                                                             +
        "                      revision.  If there is more than one locked revision"     +
        S.CR                                                                             +
        "                      then this parameter (-g<promotion_group>) identifies"     +
        S.CR                                                                             +
        "                      the promotion group to which the revision being checked"  +
        S.CR                                                                             +
        "                      in is currently assigned; (-g) indicates one is not"      +
        S.CR                                                                             +
        "                      identifying the revision by promotion group.  If this"    +
        S.CR                                                                             +
        "                      option is omitted and there is a default promotion"       +
        S.CR                                                                             +
        "                      group workspace setting defined, then that promotion"     +
        S.CR                                                                             +
        "                      group identifies the revision being checked in."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_K",
        "  -k                Keep original workfile unchanged."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_L",
        "  -l                After put, do a get with a lock."
        ));

    // The @file form must hold exactly one line, or processArg raises PvcsCmdCantReadArgFile.
    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_M",
        "  -m<description>|@< file>"                                                  + 
        S.CR                                                                         +
        "                    Specify a description for the revision or read the"      + 
        S.CR                                                                         +
        "                      revision description text from < file>."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_R",
        "  -r<rev>           Put the specified revision, version, or promotion group."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_U",
        "  -u                Update workfile. After put, do a get without a lock."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_V",
        "  -v<version>       Put the specified version."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_NF",
        "  -nf               Do not put if workfile is unchanged."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_NV",
        "  -nv               If the version label specified by -v exists, do not"   + 
        S.CR                                                                    + 
        "                      allow it to be reassigned to the new revision."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_YF",
        "  -yf               Force put even if workfile is unchanged."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_YM",
        "  -ym               Use the change description specified by -m"   + 
        S.CR                                                             + 
        "                      for all versioned."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_YV",
        "  -yv               If the version label specified by -v exists,"   + 
        S.CR                                                                + 
        "                      reassign it to the new revision."
        ));

    addHelpString(
        I18n.getStr(
        PutCmd.class, 
        "PUT_HELP_Z",
        "  -z                Recursively put revisions for versioned files in"   + 
        S.CR                                                                    + 
        "                      subprojects."
        ));

}


/**
* Put (Check in) one or more work items.
* 
*/
public void put(CheckInCmdOptions options, PvcsSelectionSet selections) 
        throws PvcsCmdArgRequiredException, 
            PvcsFileSystemAccessDeniedException, 
            VmAccessViolationException, 
            VmNoSuchArchiveException, 
            PvcsFileSystemInvalidFilenameException, 
            PvcsFileSystemFileBusyException, 
            PvcsActionCancelledByUserException, 
            VmVersionLabelAlreadyExistsInArchiveException, 
            PvcsFileSystemNoSuchWorkItemException,
            VmArchiveOpenedReadOnlyException, 
            PvcsException {

                // preserve the input params
                options = (CheckInCmdOptions)options.clone();

                // The clone keeps the per-item changes made during the run away from the caller's
                // object: tracker prepend, tracker description, and the change description cleared
                // after each item without -ym.
                putWithClonedOptions(options, selections);
}


/**
* Put (Check in) one or more work items.
* 
*/
protected void putWithClonedOptions(final CheckInCmdOptions options, final PvcsSelectionSet selections) 
        throws PvcsCmdArgRequiredException, 
            PvcsFileSystemAccessDeniedException, 
            VmAccessViolationException, 
            VmNoSuchArchiveException, 
            PvcsFileSystemInvalidFilenameException, 
            PvcsFileSystemFileBusyException, 
            PvcsActionCancelledByUserException, 
            VmVersionLabelAlreadyExistsInArchiveException, 
            PvcsFileSystemNoSuchWorkItemException,
            VmArchiveOpenedReadOnlyException, 
            PvcsException {

        // An empty selection is rejected before beginCommand, so no command event starts or ends
        // for it.
        if (selections.getSize() < 1) {
            throw new PvcsCmdArgRequiredException(
                        I18n.getStr(
                            PutCmd.class.getName(), 
                            "PUT_SEL_SET_REQ",
                            "This command requires one or more projects or versioned items to put."
                            )
                        );
        }

        // The cast assumes this command belongs to a VmCmdSet; extractProjectData and
        // getVersionedItems below come from it.
        VmCmdSet cmdSet = (VmCmdSet)getCmdSet();

        // The event returned here is closed by endCommand in the outer finally, whether the put
        // succeeds or throws.
        PvcsCmdEvent cmdEvt = cmdSet.beginCommand(CMD_NAME, options, selections);

        try {

            // An issue link is built only when an issue-link executable is configured; it forces
            // tracker prepend to true.
            final IssueLink issuelnk;
            if (options.getIssueLinkExe() != null) {
             issuelnk = new IssueLink(options.getIssueLinkExe(), IssueLink.PUT, options.getEntityPathPrefix(),
                 options.getIssueLinkInfo());
             // This runs before the tracker-link block, so when both links exist, the tracker
             // link's isPrepend value at 464 replaces this true.
             options.setTrackerPrepend(true);
            } else {
            issuelnk = null;
            }
            
            // The tracker link comes from the options and may be null, which skips every tracker
            // step below.
            TrackerLink issuetrklnk = options.getTrackerLink();
    
            // Runs once, before any item is enumerated, so every per-item check-in sees the same
            // path flags in the options.
            VmCmdSet.setInternalPathFlags(selections, options);
    
            // The link is prepared for a check-in: operation set, enumeration reset, -v label
            // passed in. A link holding no entries is dropped to null, so the per-item lookup and
            // the commits are skipped.
            if (issuetrklnk != null)
                {
                issuetrklnk.setOperation(TrackerLink.TRK_CHECKIN);    
                options.setTrackerPrepend(issuetrklnk.isPrepend());
                issuetrklnk.resetEnumeration();
                issuetrklnk.setVersionLable(options.getVersionLabel());
                if (issuetrklnk.getSize() == 0)
                    { 
                    issuetrklnk = null;
                    }
                }
    
            // The anonymous action can only capture a final local, and issuetrklnk is reassigned
            // above, so this copy is taken.
            final TrackerLink trklnk = issuetrklnk; // Final copy for use in the inner class
    
            // Called once per versioned item by performCommandAction. It returns the item's
            // CheckInInfo, or null when an unchanged item is skipped under CPCLI; invoke's
            // listener formats a CheckInInfo result.
            PvcsCmdResultAction action = 
                new PvcsCmdResultAction() {
    
                    public Object perform(Object element) throws Exception {

                        // Declared outside the try so the post-check-in tracker step can tell
                        // whether a change record was found for this item.
                        TrackerInfo info = null;
                        try {
                            PvcsEntity target = (PvcsEntity)element;
                            // Event data is taken from the item's project using the -r revision
                            // from the options.
                            EventTriggerData eventData = cmdSet.extractProjectData(
                                (PvcsEntity)element, options, options.getRevisionNumber());
                            //
                            // Make sure the command line label or promotion group
                            // is used in the event data.
                            //
                            String label = options.getVersionLabel();
                            String promoGroup = options.getPromotionGroup();
                
                            // A null or empty command-line label or group leaves the extracted
                            // event value as it was.
                            if (label != null && label.length() > 0) {
                                eventData.resetArg(EventTriggerData.EVENT_VERSION);
                                eventData.addArg(EventTriggerData.EVENT_VERSION, label);
                                }
                            if (promoGroup != null && promoGroup.length() > 0) {
                                eventData.resetArg(EventTriggerData.EVENT_GROUP);
                                eventData.addArg(EventTriggerData.EVENT_GROUP, promoGroup);
                                }
                            //
                            // Tracker stuff
                            //
                
                            if (trklnk != null)
                                { 
                                // The item's entity path is the lookup key; when findChange
                                // returns null, this item skips both the description exchange and
                                // the post-check-in tracker update.
                                String issuenum = null;
                    
                                // Look up the change by the current work item's entity path
                                issuenum = target.getEntityPath();
                        
                                if (issuenum != null)
                                    info = trklnk.findChange(issuenum);
                        
                                if (info != null)
                                    {
                                    // The tracker path runs only when a change record matched this
                                    // item's entity path. A description of exactly "@" asks the
                                    // tracker to supply the comment, and the result goes to the
                                    // tracker description. An empty or null change description
                                    // takes the other path.
                                    if ((options.getChangeDescription() != null) && (options.getChangeDescription().length() == 1) && (options.getChangeDescription().charAt(0) == '@'))
                                        {
                                        // For a lone "@" description, the tracker fills info with
                                        // the comment; the result goes to the tracker description
                                        // and the change description stays "@".
                                        trklnk.getScrComment(info);
        
                                        // Set any errors back into the change desc
                                        options.setTrackerDescription(info.getDescription());
                                        }
                                    else
                                        {
                                        // Any other description, including null, is passed to the
                                        // tracker. The text it hands back replaces the change
                                        // description, so tracker messages appear in the revision
                                        // comment.
                                        info.setDescription(options.getChangeDescription());
    
                                        trklnk.getScrComment(info);
    
                                        // Set any errors back into the change desc
                                        options.setChangeDescription(info.getDescription()); 
                                        }
                                    }
                                }
                            // Runs after the tracker block, so when both links are present, the
                            // issue link's description replaces any tracker description set by the
                            // "@" path.
                            if (issuelnk!=null) {
                                issuelnk.setEntityPath(target.getEntityPath());
                                options.setTrackerDescription(issuelnk.getDescription());
                            }
                            //
                            // End Tracker stuff
                            //                        
                        
                            CheckInInfo cinfo=VmTypeManager.getVmVersionable(target).checkIn(options);
                    
                            // Tracker stuff
                            if (issuelnk!=null) {
                                // The new revision is marked as processed in the issue link, and
                                // the link's labels are assigned to that same revision.
                                String rev = cinfo.getRevision();
                                issuelnk.setProcessed(rev);
                                assignLabels(issuelnk.getLabels(), rev, target);
                            }
                            //
                            // Tracker stuff
                            //
    
                            if ( (trklnk != null) && (info != null) )
                                {
                                // Revision numbers are copied only when a CheckInInfo came back.
                                // Commit-ok is set either way, and labels go to whatever new
                                // revision info holds.
                                if (cinfo!=null) {
                                    info.setNewRevision( cinfo.getRevision() );
                                    info.setOldRevision( cinfo.getOldRevision() );
                                }                                
                                info.setCommitOk( true );
                                assignLabels(trklnk.getVersionLabels(info), info.getNewRevision(), target);
                                }
                            //
                            // End Tracker stuff
                            //                        
                    
                            if (!options.getUseChangeDescriptionForAll() )
                                {
                                // Without -ym, the -m text applies only to the first item checked
                                // in; later items see a null change description. An item that
                                // throws skips this line, so the text carries on to the next item.
                                options.setChangeDescription(null);
                                }
    
                            return cinfo;
                            }
                        
                        catch (VmRevisionIsNotLockedException e) {
                            // The warning state marks a failure for this item. The listener rethrows
                            // it to the caller only when exactly one versioned item was selected.
                            e.setErrorState(PvcsException.WARNING_STATE);
                            // Rethrown after marking the warning state, so the listener reports it
                            // and can decide whether to stop the run.
                            throw e;
                            }
                    
                        catch (VmWorkItemIsUnchangedException e) {
                            // Under CPCLI an unchanged work item gives a null result with no
                            // warning; otherwise it is marked as a warning and rethrown like the
                            // unlocked case.
                            if(PvcsSystem.getSystem().isCPCLI())
                                {return null;}
                            e.setErrorState(PvcsException.WARNING_STATE);
                            throw e;
                            }            
                        }
                    };
            // Recursion comes only from -z, since getNewCmdArgs defaults it to false;
            // getVersionedItems expands folders and projects into versioned items.
            boolean getAll = options.getRecursive();
            PvcsEntityIterator versionedItems = VmCmdSet.getVersionedItems(selections, getAll);
            // The threshold passed on is -1 for a recursive put and the item count otherwise; for
            // example, three files selected without -z give 3.
            int echoThreshold = getAll ? -1 : versionedItems.size();
            try {
                // Tracker changes are committed once, after every item has been handled.
                PvcsCmdSet.performCommandAction(action, versionedItems, echoThreshold);
                if (trklnk != null)
                    { 
                    trklnk.commitChanges();
                    }
                }
            catch (PvcsListenerException e) {
                // commit the tracker changes before rethrowing
                if (trklnk != null)
                    { 
                    // Changes recorded for items handled before the failure are committed before
                    // the exception leaves this method.
                    trklnk.commitChanges();
                    }                
                // The listener's wrapped exception is unwrapped: PvcsException and
                // RuntimeException are rethrown as they are, and any other type is wrapped in
                // PvcsWrappedRuntimeException.
                Throwable exception = e.getCaughtException();        
                if (exception instanceof PvcsException)
                    {throw (PvcsException)exception;}            
                else if (exception instanceof RuntimeException)
                    {throw (RuntimeException)exception;}
                else
                    {throw new PvcsWrappedRuntimeException(exception);}
                }
            finally {
                // Runs after success or failure, so the issue link processes its selections even
                // when a check-in threw.
                if (issuelnk!=null) {
                    issuelnk.processAllSelections();
                }
                }
            }
        finally {
            // Pairs with beginCommand at 444; it also runs when tracker setup or item expansion
            // throws.
            cmdSet.endCommand(cmdEvt);
            }
    }


/**
* Execute the requested command after parsing
* and preprocessing the arguments.
*/
public Object invoke(CmdArgs cmdArgs) throws PvcsCmdArgRequiredException, 
                                             PvcsCmdBadArgException, 
                                             PvcsWrappedException {
    // The same command set supplies the session used for output routing and for the PCLI variables
    // read below.
    VmCmdSet cmdSet = (VmCmdSet)getCmdSet();

    // Captured as finals so the anonymous listener can stamp each event with this session and
    // print to its streams.
    final Long sessionId = cmdSet.getSystem().getSession().getId();
    final CmdContext context = CmdContext.getCmdContext(cmdSet.getSystem().getSession());

    // The cast relies on getNewCmdArgs having stored a CheckInCmdOptions.
    CheckInCmdOptions options = (CheckInCmdOptions)cmdArgs.getOptions();

    final PvcsSelectionSet selections = cmdArgs.getSelection();

    // -ym needs a non-empty -m, because perform would otherwise reuse a null or empty description
    // for every item.
    if (options.getUseChangeDescriptionForAll()) {
        if ((options.getChangeDescription() == null) || (options.getChangeDescription().equals(""))) { 
            throw new PvcsCmdArgRequiredException(
                        I18n.getStr(
                            PutCmd.class.getName(), 
                            "PUT_DESCRIPTION_REQ_WITH_YM",
                            "A change description is required if the -ym flag is specified."
                            )
                        );
        }
    }

    // -fv marks the -v label as floating, so a null or empty label is rejected.
    if (options.getFloatingLabel()) {
        if ((options.getVersionLabel() == null) || (options.getVersionLabel().equals(""))) { 
            throw new PvcsCmdArgRequiredException(
                        I18n.getStr(
                            PutCmd.class.getName(), 
                            "PUT_VERSION_REQ_WITH_FV",
                            "A version label is required if the -fv flag is specified."
                            )
                        );
        }
    }
        
    //
    //  Configure put target.
    //
    if (options.getWorkItem() != null) {
        // A work item is set here only by -a, and useCheckoutLoc is false only after -fw, so this
        // rejects the two together.
        if (!options.getUseCheckoutLoc() )
            {
            throw new PvcsCmdBadArgException(
                        I18n.getStr(
                            this, 
                            "NotBothAandFW",
                            "-a and -fw may not both be specified."
                            )  
                        );
            }
        // With one versioned item and no -bp, -a names the target work file itself, and the work
        // path attribute is used.
        if ( ( hasOnlyOneVersionedItem(selections) ) && (options.getBaseProjectPath() == null) ) {
             options.setWorkItemTarget(true);
             options.setUseWorkpathAttribute(true);
             String wi = options.getWorkItem().getPath();
             // An existing directory gets the item's name appended; for example, -a set to an
             // existing folder "out" with item "foo.c" becomes "out" plus leaf "foo.c" via
             // MixedFilePath.addLeaf.
             File test = new File(wi);
             // If an existing directory was given for a single versioned item,
             // append the versioned item's name to it
             if (test.exists() && test.isDirectory() )
                 {
                 String altWI = MixedFilePath.addLeaf(wi, ((PvcsEntity)selections.getFirst()).getName());
                 options.setWorkItem(new WorkPath(altWI));
                 } 
             }
        else {
            // For several items, or one item with -bp, -a is treated as a root. A base project
            // path is then required, and each item's work path is computed from it.
            if (options.getBaseProjectPath() == null) {
                throw new PvcsCmdArgRequiredException(
                            I18n.getStr(
                                PutCmd.class.getName(), 
                                "PUT_BASE_PROJECT_REQUIRED",
                                "The base project path must be specified."
                                )  
                            );
            }
            options.setWorkItemTarget(false);
            }
    } else {
        // Without -a, a single versioned item still counts as the work-item target. Only with -fw
        // is its own work path copied into the options; otherwise the work item stays unset.
        if (hasOnlyOneVersionedItem(selections)) {
            PvcsEntity target = (PvcsEntity)selections.getSelections().nextElement();
            VmVersionedItem iCast = VmTypeManager.getVmVersionedItem(target);
            String altPath = null;
            if (!options.getUseCheckoutLoc())
                {altPath = iCast.getWorkPath().getPath();}
        
            if (altPath != null)
                {options.setWorkItem(new WorkPath(altPath));}
            options.setWorkItemTarget(true);
        } else {
                // Several items, or a single folder or project, are put as a tree, with no single
                // work-item target.
                options.setWorkItemTarget(false);
        }
    }
    // Any non-empty PCLI_NP value turns prompts off for the whole command.
    String noprompt = PcliVars.getVar("PCLI_NP", null, context);
    if (!noprompt.equals("")) { options.setNoPrompts(true); };
    // Set up listener to echo results as we go along.

        BaseCmdResultListener listener =
        new BaseCmdResultListener(getSystem()) {
                            // Echoes each success unless PCLI_QUIET is set to a non-empty value.
                            public void reportSuccess(
                            PvcsCmdResultEvent evt) {
                            String quiet = PcliVars.getVar("PCLI_QUIET", null, context);
                            if (quiet.equals(""))
                            {
                            Object src = evt.getSource();
                            // The entity path is used when the source is a PvcsEntity, and
                            // toString otherwise.
                            String msg =
                            (src instanceof PvcsEntity)
                            ? ((PvcsEntity)src).getEntityPath()
                            : src.toString();
        
                            // Stays 0 unless the result is a CheckInInfo, so results of other
                            // kinds always go to standard output.
                            int errorstate = 0;
        
                            Object result = evt.getResult();
                            if (result instanceof CheckInInfo)
                                {
                                // For example, "work/a.c -> /proj/a.c" followed by the check-in
                                // summary; a non-zero error state sends the line to the error
                                // stream instead.
                                msg = ((CheckInInfo)result).getWorkfilePath() + " -> " +
                                msg + " " + ((CheckInInfo)result).getSummaryInfo();
                                errorstate = ((CheckInInfo)result).getErrorState();
                                }
                        
                            if (errorstate == 0)
                                {getOut(sessionId).println(msg);}
                            else
                                {getErr(sessionId).println(msg);}
                            }
        
                            }
                            // The session id is set before the base class handles the event, so
                            // its output reaches this session.
                            public void resultAvailable(
                            PvcsCmdResultEvent evt) {
                            evt.setSessionId(sessionId);
                            super.resultAvailable(evt);
                            }
        
                            // Each failure is reported. The run is aborted only for a warning when
                            // the selection is exactly one versioned item; other failures let the
                            // remaining items continue.
                            public void exceptionOccurred(
                            PvcsCmdResultEvent evt) throws PvcsListenerException {
                            evt.setSessionId(sessionId);
                            int errstate = evt.getErrorState();
        
                            // Report results to the user.
                            String name = getName(evt);
                            String msg = evt.getError().getMessage();
                            // An exception with no message is reported by its toString inside the
                            // localized "Unexpected error" text.
                            if (msg == null) {
                            msg = evt.getError().toString();
                            msg = I18n.getStr(this, "UNEXPECTED_ERROR",
                            "Unexpected error <{0}>", msg);
                            }
        
                            reportFailure(errstate, name, msg, evt.getSessionId());
        
                            // If there is only one element, then rethrow for the caller.
                            if (evt.getErrorState() == PvcsException.WARNING_STATE &&
                            PutCmd.this.hasOnlyOneVersionedItem(selections)) {
                            Object result = evt.getResult();
                            if (evt.getResult() instanceof PvcsException)
                            {throw new PvcsListenerException((PvcsException)result);}
                            }
                            }
                            };

    try {
        // The listener is added before put and removed in the finally, so it does not outlast this
        // call even when put throws.
        cmdSet.getThreadListenerAdapter().addCmdResultListener(listener);
        // Execute the command.
        try {
            put(options, selections);
            }
    
        catch (PvcsCmdArgRequiredException e) {
            // Missing-argument errors, such as an empty selection, reach the caller unchanged
            // instead of going through wrapCmdSpecificException.
            throw e;
            }
    
        catch (Exception e) {
            // Every other exception is passed to wrapCmdSpecificException; if that returns without
            // throwing, invoke returns null.
            wrapCmdSpecificException(e);
            return null;
            }
        }
    finally {
        cmdSet.getThreadListenerAdapter().removeCmdResultListener(listener);
        }
    
    return null;
}


/**
* Get the baseline command arguments.
*/
protected CmdArgs getNewCmdArgs() {

    // The superclass builds the argument holder; only its options are replaced here.
    CmdArgs cargs = super.getNewCmdArgs();
    //
    // Supply default options.
    CheckInOutCmdOptions options = new CheckInCmdOptions();
    // Recursion is off by default, so projects are searched into subprojects only when -z is
    // given.
    options.setRecursive(false);
    cargs.setOptions(options);
    return cargs;
}


/**
* Attempt to process the command-line argument
* through the baseline options to this command.
*/
protected boolean processArg(CmdArgType cat, 
                             String       arg,
                             CmdContext   cc) 
        throws PvcsInstantiationException, 
               PvcsCmdCancelledException, 
               PvcsCmdCantReadArgFile, 
               PvcsCmdBadArgException, 
               PvcsWrappedException {

    //
    //  Get our options.
    boolean isProcessed = true;

    // The superclass gets the first chance at each argument; the switch only sees codes it did not
    // handle.
    if (!super.processArg(cat, arg, cc)) {
        // The cast relies on getNewCmdArgs having stored a CheckInCmdOptions in these arguments.
        CheckInCmdOptions options = (CheckInCmdOptions)
            ((SuiteCmdArgs)cc.m_cmdArgs).getOptions();

        switch(cat.getArgCode()) {
                case ALTERNATE_PATH:
                    // quoteAndStrip is applied to every path or text value before storing it.
                    options.setWorkItem(new WorkPath(StringUtil.quoteAndStrip(arg,null)));
                   break;
                case OVERRIDE_LOCATION:
                    // -o turns off the work path attribute, so work file paths follow the project
                    // structure instead.
                    options.setUseWorkpathAttribute(false);
                   break;
                case BASE_PROJECT_PATH:
                    options.setBaseProjectPath(StringUtil.quoteAndStrip(arg,null));
                   break;
                case IGNORE_BLANKS:
                    options.setIgnoreWhiteSpace(true);
                   break;
                case FORCE_PUT:
                    // Same value as -yf at 924; -nf at 918 sets 0, and the last of these flags
                    // parsed wins.
                    options.setCheckInIfUnchanged(1);
                   break;
                case FLOAT:
                    options.setFloatingLabel(true);
                   break;
                case FORCE_BRANCH:
                    options.setForceBranch(true);
                   break;
                case FORCE_WORK:
                    // -fw clears useCheckoutLoc. invoke then rejects it together with -a, or, for
                    // a single item, uses that item's work path.
                    options.setUseCheckoutLoc(false);
                   break;
                case PROMOTION_GROUP:
                    // A bare -g gives a null or empty value, which disables the default promotion
                    // group and names none.
                    String promoGroup = StringUtil.quoteAndStrip(arg,null);
                    // -g without a group turns off the default promotion group
                    if (promoGroup == null || promoGroup.length() == 0) {
                        options.setUseDefaultPromoGroup(false);
                    } else {
                        options.setPromotionGroup(promoGroup);
                    }
                   break;
                case KEEP_UNCHANGED:
                    options.setNoWorkfileUpdate(true);
                   break;
                case LOCK:
                    // The optional -l value is not read.
                    options.setKeepLocked(true);
                   break;
                case CHANGE_DESCRIPTION:
                    String msg = StringUtil.quoteAndStrip(arg,null);
                    // A value that starts with @ and is longer than one character is read as a
                    // file that must have exactly one line; any other line count raises
                    // PvcsCmdCantReadArgFile. A lone "@" is stored as written, which perform hands
                    // to the tracker.
                    if ((msg.charAt(0) == '@') && (msg.length() > 1)) {
                        String[] lines = processAtFile(msg, cc, null);
                        if (lines.length == 1) {
                            options.setChangeDescription(lines[0]);
                        } else {
                            throw new PvcsCmdCantReadArgFile(msg, new Exception(
                                    I18n.getStr(PutCmd.class.getName(),
                                                "PUT_CMD_EMPTY_DESC_FILE",
                                                "File \"{0}\" is empty.", msg)));
                            }
                        }
                    else
                        {options.setChangeDescription(msg);}
                    
                   break;
                case REVISION:
                    options.setRevisionNumber(StringUtil.quoteAndStrip(arg,null));
                   break;
                case UPDATE:
                    // -u keeps the work item after the put.
                    options.setDeleteWorkItem(CheckInCmdOptions.KEEP_WORK_ITEM);
                    break;
                case VERSION:
                    options.setVersionLabel(StringUtil.quoteAndStrip(arg,null));
                   break;
                case NO_PUT_UNCHANGED:
                    options.setCheckInIfUnchanged(0);
                   break;
                case NO_OVERWRITE_LABEL:
                    // -nv and -yv set reassignExistingLabel to 0 and 1; the last one parsed wins.
                    options.setReassignExistingLabel(0);
                   break;
                case YES_PUT_UNCHANGED:
                    options.setCheckInIfUnchanged(1);
                   break;
                case USE_DESCRIPTION_FOR_ALL:
                    options.setUseChangeDescriptionForAll(true);
                   break;
                case YES_OVERWRITE_LABEL:
                    options.setReassignExistingLabel(1);
                   break;
                case RECURSE_PROJECTS:
                    options.setRecursive(true);
                   break;
                // These flags are accepted so parsing succeeds, but they leave the options
                // unchanged.
                case QUIET_YES:
                case QUIET_NO:
                case QUIET_PROMPT:
                    break;
                case AUTO_NO:
                    break;
                case AUTO_YES:
                    break;
                default:
                    // Unknown codes return false so the caller knows this command did not take the
                    // argument.
                    isProcessed = false;
                   break;
                }
        }

    return isProcessed;
}


/**
* Assign any labels to the newly putted revision.
* @param labels contains a list of String:s with labels to assign
*/
protected static void assignLabels(Vector labels, String newrev, PvcsEntity target) 
        throws VmAccessViolationException, 
            VmArchiveOpenedReadOnlyException, 
            PvcsFileSystemFileBusyException, 
            VmNoSuchRevisionException, 
            VmNoSuchVersionLabelInArchiveException, 
            PvcsActionCancelledByUserException, 
            VmVersionLabelAlreadyExistsInArchiveException, 
            PvcsException {                
    // A null vector assigns nothing. One options object is reused, with only the label swapped on
    // each pass; labels are assigned in vector order, and a throw stops the rest.
    if (labels != null) {
        // The options are fixed to the new revision passed in, so every label in the vector goes
        // to that revision.
        AssignVersionLabelCmdOptions options = new AssignVersionLabelCmdOptions(newrev, null, false, 1, false);
        for (int i = 0; i < labels.size(); i++) {
            options.setVersionLabel((String)labels.elementAt(i));
            VmTypeManager.getVmVersionable(target).assignVersionLabel(options);
        }
    }
}

/**
* Returns true if the target constitutes only one work item,
* meaning that the entire selection set must be checked to
* handle the case where a folder is the start point.
*/
protected boolean hasOnlyOneVersionedItem(final PvcsSelectionSet selections) {
    // Looks at the selections themselves, not the expanded items, so a single folder gives false
    // even if it holds only one file.
    Enumeration itr = selections.getSelections();

    // An empty selection gives false.
    if (!itr.hasMoreElements())
        return false;

    PvcsEntity an = (PvcsEntity)itr.nextElement();

    // The first selection must be non-null and carry the versioned-item attribute; for example, a
    // single project gives false.
    boolean versitm = an != null && an.isA(VmTypeManager.VERSIONEDITEM_ATTRID);

    if (!versitm)
        return false;

    // True only when nothing follows that first versioned item; two selected files give false.
    return !itr.hasMoreElements();
}
}
