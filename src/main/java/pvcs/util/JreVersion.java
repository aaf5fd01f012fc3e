/*
 * Classifies the running JVM once, when the class loads, from java.version. Each feature-level
 * flag starts true and is cleared when VersionString.compare against its threshold returns a
 * negative value. IS_JRE_118 becomes true only on an exact match, and all results are logged
 * through Debug.
 */
package pvcs.util;

public class JreVersion {

	public static boolean IS_JRE_118=false;
	public static boolean IS_JRE_13X=true;
	public static boolean IS_JRE_14X=true;
	public static boolean IS_JRE_15X=true;

	private static VersionString c_version = null;

	static {

		c_version = new VersionString(System.getProperty("java.version"));

		if( c_version.compare("1.1.8") == 0)
			IS_JRE_118 = true;

		if( c_version.compare("1.3") < 0)
			IS_JRE_13X = false;

		if( c_version.compare("1.4") < 0)
			IS_JRE_14X = false;
			
		if( c_version.compare("1.5") < 0)
			IS_JRE_15X = false;
			
		Debug.println("IS_JRE_118=" + IS_JRE_118);
		Debug.println("IS_JRE_13X=" + IS_JRE_13X);
		Debug.println("IS_JRE_14X=" + IS_JRE_14X);
		Debug.println("IS_JRE_15X=" + IS_JRE_15X);
	}


	public static boolean isJRE118() { return IS_JRE_118; }

	public static boolean isJRE13X() {	return IS_JRE_13X; }

	public static boolean isJRE14X() {	return IS_JRE_14X; }
	
	public static boolean isJRE15X() { return IS_JRE_15X; }
}
