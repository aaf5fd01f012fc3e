/*
 * Gathers file information for a fixed list of eight DLLs through the native PvcsGetDllInfo,
 * finding them in a devint\bin folder placed relative to the pvcs.vm.bindir system property.
 */
package pvcs.suite;

import pvcs.io.file.PvcsFileDirect;
import pvcs.util.FileInfo;

public class VmIfcDllInfo
{
	private static String[] installedDlls = 
	{ 
		"ActivityMonitor.dll",
		"COMSession.dll",
		"DialogIntegration.dll",
		"IFC_GUI.dll",
		"IFC_COM.dll",
		"IFC_SCC.dll",
		"IFC_Services.dll",
		"pvcs_ifc.dll"
	};
	
	/**
	 * Returns one entry per listed DLL in list order; if any native lookup throws, the error is
	 * printed and null is returned instead of a partial array.
	 */
	public static FileInfo[] getInfo(boolean showAs)
	{
		String[] dlls = getInstalledDlls(showAs);
		FileInfo[] vmInfo = new FileInfo[dlls.length];
		try
		{
			if (dlls != null)
			{
				for (int i = 0; i < dlls.length; ++i)
					vmInfo[i] = PvcsGetDllInfo(dlls[i]);
			}
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			vmInfo = null;
		}
		return vmInfo;
	}
	
	private static String[] getInstalledDlls(boolean showAs)
	{
		String[] pvcsDlls = new String[installedDlls.length];
		String bindir = null;
		try
		{
			PvcsFileDirect bindirFile = null;
			// showAs climbs three folders instead of two; with bindir C:\p\q\r\bin the two choices
			// resolve to C:\p\devint\bin and C:\p\q\devint\bin.
			if (showAs)
				bindirFile = new PvcsFileDirect(System.getProperty("pvcs.vm.bindir") + "\\..\\..\\..\\devint\\bin");
			else
				bindirFile = new PvcsFileDirect(System.getProperty("pvcs.vm.bindir") + "\\..\\..\\devint\\bin");
			bindir = bindirFile.getCanonicalPath();
		}
		catch (Exception x)
		{
		}
		for (int i = 0; i < pvcsDlls.length; ++i)
		{
			pvcsDlls[i] = bindir + "\\" + installedDlls[i];
		}
		return pvcsDlls;
	}
	
	public static native FileInfo PvcsGetDllInfo(String dllName);
}
