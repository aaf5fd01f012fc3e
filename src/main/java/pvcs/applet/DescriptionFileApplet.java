package pvcs.applet;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import pvcs.applet.i18n.I18n;

public class DescriptionFileApplet extends Applet {
    // Initialization
    public void init() {
        super.init();
    }


    public DescriptionFileApplet() {
    }

/**
 * readFile method reads the file specified In arguement and returns the
 * file contents in the String format
 *
 * @param:filePath for the file to be read.
 * @exception: throws IOException.
 * @return: contents of the specified file.
 */
    public String readFile(String filePath) throws IOException {
        String sLine = "";
        String sFullText = "";
        FileReader oFR = null;
        BufferedReader oBr = null;
        boolean bStatus = false;

        try {
            if (filePath != null) {
                PolicyEngine.assertPermission(PermissionID.SYSTEM);

                oFR = new FileReader(filePath);
                oBr = new BufferedReader(oFR);

                while ((sLine = oBr.readLine()) != null) 
                    sFullText += sLine + "\n";

                bStatus = true;
            }
        } catch (IOException e) {
            bStatus = false;
            System.out.println("File Not found or unable to read the file");
            e.printStackTrace();
        } finally {
            // close all of the things
            if (oBr != null) 
                oBr.close();
            if (oFR != null) 
                oFR.close();
        }

        if (bStatus == false) 
            sFullText = null;

        return sFullText;
    }

    public String getAppletInfo() {
        return I18n.getStr(this, "FILE_DESCRIPTION_APPLET", "Serena ChangeMan Version Manager description file Reader");
    }
}
