/*
 * Before handing its arguments to Tomcat's Bootstrap, the launcher replaces the vminet
 * application's WEB-INF/web.xml with a pending web.tmp, deleting web.tmp only after the copy
 * succeeds.
 */
package pvcs.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.catalina.startup.Bootstrap;

public class VmInetServiceLauncher 
{
	
	public static void main(String args[]) 
	{
		copyWebTmpFile();
		// The copy runs first so Tomcat reads the replaced web.xml when it deploys the
		// application.
		org.apache.catalina.startup.Bootstrap.main(args);
	}

	
	private static void copyWebTmpFile() 
	{
		String fs = File.separator;
		String webPath = Bootstrap.getCatalinaHome() + fs + "webapps" + 
												fs + "vminet" + fs + "WEB-INF";
		File srcFile = new File(webPath + fs + "web.tmp");
		File destFile = new File(webPath + fs + "web.xml");
		
		log("web.tmp: " + srcFile.getAbsolutePath());
		log("web.xml: " + destFile.getAbsolutePath());
		
		// With no web.tmp, or a directory of that name, web.xml stays as it is.
		if(srcFile.exists() && srcFile.isFile()) 
		{ 
			// The source is kept when the copy failed, so the next start copies it again.
			if(copyFile(srcFile, destFile)) 
			{
				srcFile.delete();
				log("Moved " + srcFile.getAbsolutePath() + " to " + destFile.getAbsolutePath());
			}
		}
	}	
	
	private static boolean copyFile(File srcFile, File destFile) 
	{
		try 
		{
			FileInputStream ifp = new FileInputStream(srcFile);
			// An existing web.xml is truncated and overwritten.
			FileOutputStream ofp = new FileOutputStream(destFile);
		
			byte buffer[] = new byte[1024];
			int i = 0;
		
			// Only the bytes each read actually filled are written; -1 marks end of file.
			while((i = ifp.read(buffer)) != -1) {
				ofp.write(buffer, 0, i);
			}
			ifp.close();
			ofp.close();
			return true;

		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private static void log(String str) 
	{
		System.out.print("VMBootstrap: ");
		System.out.println(str);
	}
}
