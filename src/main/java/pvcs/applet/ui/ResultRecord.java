/*
 * Result row for the results grid, supplying its item name as display text and a status icon
 * chosen by its result type.
 */
package pvcs.applet.ui;

import java.awt.Image;

import pvcs.applet.uibase.AppletImages;
import pvcs.http.ResultCmdResponse;
import pvcs.indius.common.ImageString;

public class ResultRecord extends ResultCmdResponse implements ImageString
{
    public static final int INFO_STATUS = 0;
    public static final int ERROR_STATUS = -1;
    public static final int WARNING_STATUS = 1;    

    /**
     * The icons are loaded once per class and shared by all records.
     */
    private static final Image c_successImage = AppletImages.getImage("result_success.gif");
    private static final Image c_warningImage = AppletImages.getImage("result_warning.gif");
    private static final Image c_errorImage = AppletImages.getImage("result_error.gif");

    public ResultRecord()
    { 
        // The no-argument form gives a record with null item name and result and info status.
        super(null, null, INFO_STATUS);
    }

    public ResultRecord(String itemName, String result, int resultType)
    {
        super(itemName, result, resultType);
    }

    public String getString()
    {
        return getItemName();
    }
    
    public Image getImage(int imageIndex)
    {
        // imageIndex is ignored, and a result type outside the three status constants returns a
        // null image.
        Image img = null;
        
        switch (getResultType()) 
        {
        case INFO_STATUS:       
            img = c_successImage; 
            break;
        case ERROR_STATUS:      
            img = c_errorImage; 
            break;
        case WARNING_STATUS:    
            img = c_warningImage; 
            break;
        }
        
        return img;
    }
}
