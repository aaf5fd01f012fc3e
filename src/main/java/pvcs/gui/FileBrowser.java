package pvcs.gui;

import java.awt.TextField;

public class FileBrowser
{
    /**
     * Pass in a label for the browse window.
     * @param message - label
     * @param initialValue - default/initial directory
     * @param helpContext - help context (can be null)
     * @param mustExist - if true - add flag to constructor for file exists
     * @param fileServerBrowse - if true - enable file server browsing
     */
    public static String directoryBrowse( String message, String initialValue, String helpContext,
                                          boolean mustExist, boolean fileServerBrowse  )
    {
        return( showDirectoryDialog( message, initialValue, helpContext, mustExist, fileServerBrowse ) );
    }

    public static String directoryBrowse( String message, String initialValue, TextField entryField, 
                                          String helpContext, boolean mustExist,
                                          boolean fileServerBrowse  )
    {
        // Text from the field takes priority over initialValue.
        String text = entryField.getText().trim();
        if( text != null && text.length() > 0 )
            initialValue = text;

		return( setField( showDirectoryDialog( message, initialValue, helpContext, mustExist, fileServerBrowse ), entryField ) );
    }

    /**
     * Pass in a label for the browse window and a default selection pattern ("*.*" OK)
     * @param message - label
     * @param initialValue - default/initial directory
     * @param defaultFilename - default file name
     * @param selection - selection name data
     * @param helpContext - help context name
     * @param mustExist - if true - add flag to constructor for file exists
     * @param fileServerBrowse - if true - enable file server browsing
     */
    public static String fullPathBrowse( String message, String initialValue, String defaultFilename,
                                         String selection, String helpContext, boolean mustExist,
                                         boolean fileServerBrowse )
    {
        FileChooserOptions fileData =
            showFileDialog( message, initialValue, defaultFilename, selection, helpContext, mustExist, fileServerBrowse );
        if( fileData != null )
        {
            return( fileData.getFilePath() );
        }

        return( null );
    }

    /**
     * Browse for a fullpath
     * Default values start with initial value from the entry field (if any) or from the initialValue parameter
     * Returns the value chosen to the TextField entry field if OK was pressed
     */
    public static String fullPathBrowse( String message, String initialValue, String defaultFilename,
                                         String selection, TextField entryField, String helpContext,
                                         boolean mustExist, boolean fileServerBrowse )
    {
        String text = entryField.getText().trim();
        if( text != null && text.length() > 0 )
        {
            initialValue = text;
            // When the field has text the default file name is dropped, so the path in the field
            // decides the file.
            defaultFilename = null;
        }

        FileChooserOptions fileData = showFileDialog( message, initialValue, defaultFilename, selection, helpContext, mustExist, fileServerBrowse );
        if( fileData != null )
        {
            return( setField( fileData.getFilePath(), entryField ) );
        }

        return( null );
    }

    /**
     * File browse dialog
     * @param message - label
     * @param initialValue - default/initial directory
     * @param defaultFilename - default file name
     * @param selection - selection name data
     * @param helpContext - help context name
     * @param mustExist - if true - add flag to constructor for file exists
     * @param fileServerBrowse - if true - enable file server browsing
     */
    public static FileChooserOptions showFileDialog( String message,
                                                     String initialValue,
                                                     String defaultFilename,
                                                     String selection,
                                                     String helpContext,
                                                     boolean mustExist,
                                                     boolean fileServerBrowse  )
    {
        FileChooserOptions fileData = FileChooserOptions.newOpenFile( message, initialValue, defaultFilename );

        if( helpContext != null )
            fileData.setHelpContext( helpContext );

        int flags = 0;
        
        // For files, FILE_MUST_EXIST is set when the file must exist and DIRECTORY_MUST_EXIST
        // otherwise. This is not the same mapping as the directory dialog.
        if( mustExist == true )
            flags += FileChooserOptions.FILE_MUST_EXIST;
        else
            flags += FileChooserOptions.DIRECTORY_MUST_EXIST;

        fileData.setOptionFlags( flags );

        if( fileServerBrowse )
            fileData.enableFileServerBrowse();
    
        FileChooserDialog fileDialog = new FileChooserDialog( PvcsFocus.getActiveFrame(), fileData );

        // A doModal result of 0 counts as OK. Any other result gives null.
        if( fileDialog.doModal() == PvcsDialog.OK )
        {
            return( fileData );
        }
        
        return( null );
    }

    /**
     * Browse dialog for a directory
     * Returns the chosen path if OK was pressed, otherwise null
     */
    public static String showDirectoryDialog( String message, String initialValue, String helpContext,
                                              boolean mustExist, boolean fileServerBrowse )
    {
        FileChooserOptions fileData = FileChooserOptions.newOpenDirectory( message, initialValue );

        if( helpContext != null )
            fileData.setHelpContext( helpContext );

        int flags = 0;

        // For directories, DIRECTORY_MUST_EXIST is set only when mustExist is true, and no flag is
        // set otherwise.
        if( mustExist == true )
            flags += FileChooserOptions.DIRECTORY_MUST_EXIST;

        fileData.setOptionFlags( flags );

        if( fileServerBrowse )
            fileData.enableFileServerBrowse();

        FileChooserDialog fileDialog = new FileChooserDialog( PvcsFocus.getActiveFrame(), fileData );
        if( fileDialog.doModal() == PvcsDialog.OK )
        {
            return( fileData.getPath() );
        }
        
        return( null );
    }
        
    /**
     *  Set the field.
     */
    public static String setField( String value, TextField entryField )
    {
        // A null value, as on Cancel, leaves the field text as it was, but focus still returns to
        // the field.
        if( value != null )
            PvcsUtility.setText( entryField, value );

        FocusChanger.requestFocus( entryField );
        return( value );
    }
}
