/*
 * Shows a two-tab AWT options dialog that copies settings from a SuiteGuiSettingsCmdOptions object
 * into checkboxes, choices and text fields, and copies them back when the user presses OK. The
 * constructor stores the options and then calls initDialog. init appends the General and Dialog
 * Behavior views, fills each through setDefaultValues, registers help ids and then calls the
 * superclass init. onOK runs getOptions to write every control back into the settings before the
 * superclass handles OK, and postProcessing saves the options. Two integer settings are stored as
 * codes that are mapped to and from choice indexes, and the cache fields are parsed and clamped on
 * the way back.
 */
package pvcs.suite.gui;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.TextField;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.suite.SuiteGuiSettingsCmdOptions;

public class PvcsOptionsDialog
    extends SuiteDialog
{


    /**
     * Form names serve as view names for appendView and as the first key in every getComponent
     * lookup, and setDefaultValues picks its branch by comparing a container's name with them, so
     * a rename has to be made everywhere at once.
     */
    private static final String GENERAL_FORM          = "OptionsGeneral";
    private static final String ACTION_DIALOGS_FORM   = "OptionsActionDialogs";

    private static final String DIALOG_NAME           = "PvcsOptionsDialog";


    /**
     * Pairs each form name with the help ids declared by its form class; init registers the whole
     * list after both views exist.
     */
    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer( GENERAL_FORM,        OptionsGeneralForm.HELPIDS ),
        new HelpIdContainer( ACTION_DIALOGS_FORM, OptionsActionDialogsForm.HELPIDS )
    };


    /**
     * Set by init from appendView and passed to setDefaultValues; controls are later looked up by
     * form name rather than through these containers.
     */
    private Container     m_generalView;
    private Container     m_actionDialogsView;
    /**
     * The one settings object read by setDefaultValues and written by getOptions and
     * postProcessing; only setDefaultValues checks it for null.
     */
    private SuiteGuiSettingsCmdOptions m_options;

    public
    PvcsOptionsDialog( PvcsDialogListener _PvcsDialogListener, String _defaultHelpId, SuiteGuiSettingsCmdOptions options )
    {
        // Delegates with the currently active frame as the parent frame argument.
        this( PvcsFocus.getActiveFrame(), _PvcsDialogListener, _defaultHelpId, options );
    }


    public
    PvcsOptionsDialog( Frame _parent,
                     PvcsDialogListener _PvcsDialogListener, String _defaultHelpId,
                     SuiteGuiSettingsCmdOptions options )
    {
        super( PvcsFocus.getActiveFrame(), _PvcsDialogListener, _defaultHelpId );

        setTitle( I18n.getStr( this, "OPTIONS_DIALOG_TITLE", "Options" ) );

        setName( DIALOG_NAME );

        // Stored before initDialog runs, because setDefaultValues reads m_options and returns
        // without touching any control while it is still null.
        m_options = options;
        setCmdOptions( m_options );

        initDialog();
    }

    /**
     * Settings are overwritten in memory before the superclass decides the result, so they hold
     * the dialog's values whatever super.onOK returns.
     */
    protected boolean onOK()
    {
        //write everything back into the options if the user hits
        //the ok button
        getOptions();
        return super.onOK();
    }




    /**
     * Builds the two tabs in order and fills each right after it is appended, since getComponent
     * can only find a form's controls once its view exists. The third argument to appendView is a
     * localized string whose default is a form class name. Help ids are registered last, and
     * super.init runs only after both views are populated.
     */
    public void
    init()
    {
        //
        // add our different views .  first we add the 'general' view
        //
        m_generalView = (Container)appendView( GENERAL_FORM,
                                               I18n.getStr( this, "GeneralTabLabel", "General" ),
                                               I18n.getStr( this, GENERAL_FORM, "pvcs.suite.gui.forms.OptionsGeneral" ) );


        // setup the default values
        setDefaultValues( m_generalView );

        //
        // now add the action dialog view
        //
        m_actionDialogsView = (Container)appendView( ACTION_DIALOGS_FORM,
                                                    I18n.getStr( this, "DialogBehaviorTabLabel", "Dialog Behavior" ),
                                                    I18n.getStr( this, ACTION_DIALOGS_FORM, "pvcs.suite.gui.forms.OptionsActionDialogs" ) );


        // setup the default values
        setDefaultValues( m_actionDialogsView );

        registerHelpIds( HELP_ID_LIST );

        super.init();
    }


    /**********************************************************************************
    ** setDefaultValues()
    **
    **    This function will set the editable fields of the given form to the values
    **    obtained from the Settings class
    ***********************************************************************************/
    protected void
    setDefaultValues( Container container )
    {
        // With no options object every control keeps the state the form loaded with.
        if( m_options == null )
            return;

        //Now decide which container to setup
        if( container.getName().equals( GENERAL_FORM ) ){
            ((Checkbox)getComponent( GENERAL_FORM, "SHOW_REVISIONS_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.SHOWREVISIONS ) );
            ((Checkbox)getComponent( GENERAL_FORM, "DELETE_FILE_PROJECT_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.CONFIRM_DELETE ) );
            ((Checkbox)getComponent( GENERAL_FORM, "COPY_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.CONFIRM_COPY ) );
            ((Checkbox)getComponent( GENERAL_FORM, "MOVE_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.CONFIRM_MOVE ) );
            ((Checkbox)getComponent( GENERAL_FORM, "KEEPLOG_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.ENABLEAPPLOG ) );
            ((Checkbox)getComponent( GENERAL_FORM, "SHOW_WELCOME_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.SHOW_WELCOME ) );
            ((Checkbox)getComponent( GENERAL_FORM, "NEWERTHAN_WORKFILE_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.NEWERTHAN_WORKFILE ) );

            // Read with 1 as the second argument. Any nonzero mode ticks the box, and a mode above
            // 1 also disables it. For example, mode 2 gives a ticked, disabled box, and getOptions
            // then leaves the stored 2 alone instead of rewriting it as 1.
            int isDifferentMode = m_options.getSettings().getIntEntry( SuiteGuiSettingsCmdOptions.IS_DIFFERENT_MODE, 1 );
            Checkbox revDiffByModTimeCb = (Checkbox)getComponent( GENERAL_FORM, "REV_DIFF_BY_MODTIME_CB" );
            // Unlike the other controls in this method, this checkbox is checked for null, so a
            // form without it still loads.
            if( revDiffByModTimeCb != null )
            {
                revDiffByModTimeCb.setState( isDifferentMode != 0 );
                if( isDifferentMode > 1 )
                    revDiffByModTimeCb.setEnabled( false );
            }

            ((Checkbox)getComponent( GENERAL_FORM, "INCLUDE_SUBPROJECTS_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS ) );
            Choice delimiterChoice = (Choice)getComponent( GENERAL_FORM, "DELIMITER_CHOICE" );
            // Maps delimiter codes to list positions: 3 selects index 0, 4 selects 1 and 5 selects
            // 2. Any other code leaves the choice at its form default, and getOptions then stores
            // whatever code that index maps back to.
            switch( m_options.getSettings().getIntEntry( SuiteGuiSettingsCmdOptions.DELIMITER ) ){
            case 3:
                delimiterChoice.select( 0 );
                break;
            case 4:
                delimiterChoice.select( 1 );
                break;
            case 5:
                delimiterChoice.select( 2 );
                break;
            default:
                break;
            }

            ((Checkbox)getComponent( GENERAL_FORM, "DELETE_WORKFILE_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.CHECKIN_DELETE_WORKFILE ) );
            ((Checkbox)getComponent( GENERAL_FORM, "READONLY_REVISION_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.CHECKOUT_READONLY_REVISION ) );

            Choice overwriteChoice = (Choice)getComponent( GENERAL_FORM, "OVERWRITE_WORKFILE_CHOICE" );
            // The overwrite mode runs opposite to the list order: mode 0 selects index 2, 1
            // selects 1, and 2 selects 0. Other values leave the form default in place.
            switch( m_options.getSettings().getIntEntry( SuiteGuiSettingsCmdOptions.CHECKOUT_OVERWRITE_WORKFILE ) ){
            case 0:
                overwriteChoice.select( 2 );
                break;
            case 1:
                overwriteChoice.select( 1 );
                break;
            case 2:
                overwriteChoice.select( 0 );
                break;
            default:
                break;
            }


            // Both cache settings are shown as decimal text; getOptions parses them back and
            // applies its own defaults and limits.
            PvcsUtility.setText( (TextField)getComponent( GENERAL_FORM, "MIN_FILE_CACHE_SIZE_EDIT" ),
                new Integer( m_options.getSettings().getIntEntry( SuiteGuiSettingsCmdOptions.MIN_FILE_CACHE_SIZE ) ).toString() );
            PvcsUtility.setText( (TextField)getComponent( GENERAL_FORM, "MAX_FILE_CACHE_PERCENT_EDIT" ),
                new Integer( m_options.getSettings().getIntEntry( SuiteGuiSettingsCmdOptions.MAX_FILE_CACHE_PERCENT ) ).toString() );
        }
        else if( container.getName().equals(ACTION_DIALOGS_FORM) ){
            ((Checkbox)getComponent( ACTION_DIALOGS_FORM, "FILE_GETFILE_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.DIALOGS_FILE_GETFILE_DISPLAY ) );
            ((Checkbox)getComponent( ACTION_DIALOGS_FORM, "FILE_CHECKOUT_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.DIALOGS_FILE_CHECKOUT_DISPLAY ) );
            ((Checkbox)getComponent( ACTION_DIALOGS_FORM, "FILE_LOCK_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.DIALOGS_FILE_LOCK_DISPLAY ) );
            ((Checkbox)getComponent( ACTION_DIALOGS_FORM, "FILE_UNLOCK_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.DIALOGS_FILE_UNLOCK_DISPLAY ) );
            ((Checkbox)getComponent( ACTION_DIALOGS_FORM, "FILE_HISTORY_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.DIALOGS_FILE_HISTORY_DISPLAY ) );
            ((Checkbox)getComponent( ACTION_DIALOGS_FORM, "FILE_DIFFERENCE_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.DIALOGS_FILE_DIFFERENCE_DISPLAY ) );

            ((Checkbox)getComponent( ACTION_DIALOGS_FORM, "PROJECT_GETFILE_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_GETFILE_DISPLAY ) );
            ((Checkbox)getComponent( ACTION_DIALOGS_FORM, "PROJECT_CHECKOUT_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_CHECKOUT_DISPLAY ) );
            ((Checkbox)getComponent( ACTION_DIALOGS_FORM, "PROJECT_LOCK_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_LOCK_DISPLAY ) );
            ((Checkbox)getComponent( ACTION_DIALOGS_FORM, "PROJECT_UNLOCK_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_UNLOCK_DISPLAY ) );
            ((Checkbox)getComponent( ACTION_DIALOGS_FORM, "PROJECT_HISTORY_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_HISTORY_DISPLAY ) );


            ((Checkbox)getComponent( ACTION_DIALOGS_FORM, "AUTODISMISS_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.PVCS_DIALOGS_RESULTS_AUTODISMISS ) );
            ((Checkbox)getComponent( ACTION_DIALOGS_FORM, "SHOW_ADVANCED_COPY_CB" )).setState( m_options.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.SHOW_ADVANCED_COPY ) );
        }
    }


    /**
     * Copies every control on both forms back into m_options through replaceEntry, wrapping
     * checkbox states as Boolean and modes and sizes as Integer. It must be the inverse of
     * setDefaultValues: each key and each index-to-code mapping here matches the one used to load
     * the control.
     */
    protected void getOptions(){
        //
        // This is called if the user hits 'OK'.  At this point, we want to take
        // all of the gui-bound data in the forms and force
        // the commandOption (m_options) to get its values from
        // there....
        //
        //process the options general form
        Checkbox showRevisionsCb = (Checkbox)getComponent( GENERAL_FORM, "SHOW_REVISIONS_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.SHOWREVISIONS, new Boolean(showRevisionsCb.getState()) );

        Checkbox newerThanWorkfileCb = (Checkbox)getComponent( GENERAL_FORM, "NEWERTHAN_WORKFILE_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.NEWERTHAN_WORKFILE, new Boolean(newerThanWorkfileCb.getState()) );

        Checkbox revDiffByModTimeCb = (Checkbox)getComponent( GENERAL_FORM, "REV_DIFF_BY_MODTIME_CB" );
        // Writes the mode only when the box exists and is enabled, and then only as 1 or 0. A mode
        // above 1 disabled the box on load, so it survives OK unchanged.
        if( revDiffByModTimeCb != null && revDiffByModTimeCb.isEnabled() )
        {
            m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.IS_DIFFERENT_MODE, new Integer( revDiffByModTimeCb.getState() ? 1 : 0 ) );
        }

        Checkbox copyCb = (Checkbox)getComponent( GENERAL_FORM, "COPY_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.CONFIRM_COPY, new Boolean(copyCb.getState()) );
        Checkbox moveCb = (Checkbox)getComponent( GENERAL_FORM, "MOVE_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.CONFIRM_MOVE, new Boolean(moveCb.getState()) );
        Checkbox deleteFileProjectCb = (Checkbox)getComponent( GENERAL_FORM, "DELETE_FILE_PROJECT_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.CONFIRM_DELETE, new Boolean(deleteFileProjectCb.getState()) );

        Checkbox keepLogCb = (Checkbox)getComponent( GENERAL_FORM, "KEEPLOG_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.ENABLEAPPLOG, new Boolean(keepLogCb.getState()) );
        Checkbox showWelcomeCb = (Checkbox)getComponent( GENERAL_FORM, "SHOW_WELCOME_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.SHOW_WELCOME, new Boolean(showWelcomeCb.getState()) );


        Checkbox includeSubprojectsCb = (Checkbox)getComponent( GENERAL_FORM, "INCLUDE_SUBPROJECTS_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS, new Boolean(includeSubprojectsCb.getState()) );
        Choice delimiterChoice = (Choice)getComponent( GENERAL_FORM, "DELIMITER_CHOICE" );
        // Reverse of the load mapping: index 0 gives 3, 1 gives 4 and 2 gives 5. With no selection
        // getSelectedIndex returns -1 and the stored delimiter becomes 0.
        int delimiter = 0;
        switch( delimiterChoice.getSelectedIndex() ){
        case 0:
            delimiter = 3;
            break;
        case 1:
            delimiter = 4;
            break;
        case 2:
            delimiter = 5;
            break;
        default:
            break;
        }
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.DELIMITER, new Integer(delimiter) );

        Checkbox deleteWorkfileCb = (Checkbox)getComponent( GENERAL_FORM, "DELETE_WORKFILE_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.CHECKIN_DELETE_WORKFILE, new Boolean(deleteWorkfileCb.getState()) );

        Checkbox readonlyRevisionCb = (Checkbox)getComponent( GENERAL_FORM, "READONLY_REVISION_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.CHECKOUT_READONLY_REVISION, new Boolean(readonlyRevisionCb.getState()) );

        Choice overwriteChoice = (Choice)getComponent( GENERAL_FORM, "OVERWRITE_WORKFILE_CHOICE" );
        // Index 0 gives mode 2, 1 gives 1 and 2 gives 0. With no selection (-1) the mode stays 0,
        // the same value index 2 produces.
        int overwriteMode = 0;
        switch( overwriteChoice.getSelectedIndex() ){
        case 0:
            overwriteMode = 2;
            break;
        case 1:
            overwriteMode = 1;
            break;
        case 2:
            overwriteMode = 0;
            break;
        default:
            break;
        }
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.CHECKOUT_OVERWRITE_WORKFILE, new Integer(overwriteMode) );

        TextComponent minCacheSizeField = (TextField)getComponent( GENERAL_FORM, "MIN_FILE_CACHE_SIZE_EDIT" );
        // Falls back to 10 when the text is not an integer or is negative. For example, "abc"
        // stores 10, "-5" stores 10 and "25" stores 25. Zero is accepted.
        int minCacheSize = 10;
        try{
            minCacheSize = Integer.parseInt( minCacheSizeField.getText() );
            if( minCacheSize < 0 )
                minCacheSize = 10;
        }catch( NumberFormatException Nfe ){}
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.MIN_FILE_CACHE_SIZE, new Integer( minCacheSize ) );

        TextComponent maxCacheField = (TextField)getComponent( GENERAL_FORM, "MAX_FILE_CACHE_PERCENT_EDIT" );
        // Falls back to 0 when the text is not an integer and clamps the result to the range 0 to
        // 100. For example, "150" stores 100, "-3" stores 0 and "40" stores 40.
        int maxCachePercent = 0;
        try{
            maxCachePercent = Integer.parseInt( maxCacheField.getText() );
            if( maxCachePercent < 0 )
                maxCachePercent = 0;
            else if( maxCachePercent > 100 )
                maxCachePercent = 100;
        }catch( NumberFormatException Nfe ){}
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.MAX_FILE_CACHE_PERCENT, new Integer( maxCachePercent ) );
        // Called only after both cache settings have been replaced, so the cache parameters are
        // re-initialised once per OK with the values just stored.
        PvcsCachedContainerContents.initFileCacheParameters();

        //now process the action dialogs form
        Checkbox getfileCb = (Checkbox)getComponent( ACTION_DIALOGS_FORM, "FILE_GETFILE_CB" );
        // Each file-level checkbox in the action dialogs form is written to its matching display
        // flag, in the same pairing setDefaultValues uses to load them.
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.DIALOGS_FILE_GETFILE_DISPLAY, new Boolean(getfileCb.getState()) );

        Checkbox checkoutCb = (Checkbox)getComponent( ACTION_DIALOGS_FORM, "FILE_CHECKOUT_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.DIALOGS_FILE_CHECKOUT_DISPLAY, new Boolean(checkoutCb.getState()) );

        Checkbox lockCb = (Checkbox)getComponent( ACTION_DIALOGS_FORM, "FILE_LOCK_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.DIALOGS_FILE_LOCK_DISPLAY, new Boolean(lockCb.getState()) );

        Checkbox unlockCb = (Checkbox)getComponent( ACTION_DIALOGS_FORM, "FILE_UNLOCK_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.DIALOGS_FILE_UNLOCK_DISPLAY, new Boolean(unlockCb.getState()) );

        Checkbox historyCb = (Checkbox)getComponent( ACTION_DIALOGS_FORM, "FILE_HISTORY_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.DIALOGS_FILE_HISTORY_DISPLAY, new Boolean(historyCb.getState()) );

        Checkbox differenceCb = (Checkbox)getComponent( ACTION_DIALOGS_FORM, "FILE_DIFFERENCE_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.DIALOGS_FILE_DIFFERENCE_DISPLAY, new Boolean(differenceCb.getState()) );


        // The project-level checkboxes follow the same pattern. There is no project difference
        // entry, because the load side has no project difference box either.
        Checkbox projectGetfileCb = (Checkbox)getComponent( ACTION_DIALOGS_FORM, "PROJECT_GETFILE_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_GETFILE_DISPLAY, new Boolean(projectGetfileCb.getState()) );

        Checkbox projectCheckoutCb = (Checkbox)getComponent( ACTION_DIALOGS_FORM, "PROJECT_CHECKOUT_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_CHECKOUT_DISPLAY, new Boolean(projectCheckoutCb.getState()) );

        Checkbox projectLockCb = (Checkbox)getComponent( ACTION_DIALOGS_FORM, "PROJECT_LOCK_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_LOCK_DISPLAY, new Boolean(projectLockCb.getState()) );

        Checkbox projectUnlockCb = (Checkbox)getComponent( ACTION_DIALOGS_FORM, "PROJECT_UNLOCK_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_UNLOCK_DISPLAY, new Boolean(projectUnlockCb.getState()) );

        Checkbox projectHistoryCb = (Checkbox)getComponent( ACTION_DIALOGS_FORM, "PROJECT_HISTORY_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_HISTORY_DISPLAY, new Boolean(projectHistoryCb.getState()) );


        //now finally process the remaining action dialogs options
        Checkbox autodismissCb = (Checkbox)getComponent( ACTION_DIALOGS_FORM, "AUTODISMISS_CB" );
        // The auto-dismiss and advanced-copy flags come from the same form as the display flags
        // and are written last.
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.PVCS_DIALOGS_RESULTS_AUTODISMISS, new Boolean(autodismissCb.getState()) );

        Checkbox showAdvancedCopyCb = (Checkbox)getComponent( ACTION_DIALOGS_FORM, "SHOW_ADVANCED_COPY_CB" );
        m_options.getSettings().replaceEntry( SuiteGuiSettingsCmdOptions.SHOW_ADVANCED_COPY, new Boolean( showAdvancedCopyCb.getState() ) );
    }





    /**
     * Saves the options before handing on to the superclass, so values written by getOptions on OK
     * are stored before any further superclass processing. m_options is not checked for null here.
     */
    public void postProcessing()
    {
        //save the settings first

        m_options.save();
        // Runs only after save returns, so the superclass post-processing follows the save.
        super.postProcessing();
    }


} //End PvcsOptionsDialog Class
