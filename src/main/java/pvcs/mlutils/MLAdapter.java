package pvcs.mlutils;

// Adapts the java JNI interface to the look and feel of the C++ 
// MLAdapter.
public class MLAdapter {
	static {
		// Load the JNI dynamic library when the class is loaded
		System.loadLibrary("mljlib");
	}
	
    /**
     * The lock is shared by all instances, so client creation in the native library happens one at
     * a time.
     */
    static private Object syncObj=new Object();
	// native handle of the license client
	private long m_handle;
	private String m_userName;
	private String m_feature;
	private String m_version;
	private String m_licensePath;
	private int    m_checkoutCount=0;
	// this hack sets if we ignore checkin/out after the
	// first one
	private static boolean m_checkoutHack=true;

	// JNI interface wrappers
    private native long jni_createClient (
			String  userName,
			String  feature,
			String  version,
			String  licensePath,
			String  server,
			int     flags
			) ;
    private native int jni_checkOut (long handle);
    private native void jni_checkIn(long handle);
    private native String jni_errString(long handle);
    private native boolean jni_hasMerantLicense(long handle);
    private native void jni_setLicensePath(long handle, String path);
    static private native String jni_getSerialNumber(String feature, String server);
    static private native int jni_serverAvailable(String serverPort, String machineName, String feature);
    static private native String jni_getSessionId();

	public String getUserName()
	{
		return m_userName;
	}

	public String getFeature()
	{
		return m_feature;
	}

	public String getVersion()
	{
		return m_version;
	}

	public String getLicensePath()
	{
		return m_licensePath;
	}

	// checkOut keeps a count so that, with the hack on, only the
	// first checkout goes to the license client
	synchronized public int checkOut()
	{
		int hasLicense=0;
		// With the hack on, only the first checkout reaches the license client; later ones report
		// 1 and only raise the count.
		if (!m_checkoutHack || m_checkoutCount==0)
			hasLicense = jni_checkOut(m_handle);
		else
			hasLicense = 1;
		// only increment the count if we really got a checkout
		if (hasLicense>=0)
			m_checkoutCount++;
		return hasLicense;
	}

	synchronized public void checkIn()
	{
		// The count is kept at zero or above, so an extra checkIn can't leave it negative.
		m_checkoutCount--;
		if (m_checkoutCount<0)
			m_checkoutCount=0;

		// with the hack on, only the last checkin is passed on
		if (!m_checkoutHack || m_checkoutCount==0)
		    jni_checkIn(m_handle);
	}

	synchronized public boolean hasMerantLicense()
	{
		return jni_hasMerantLicense(m_handle);
	}

	synchronized public String errString()
	{
		return jni_errString(m_handle);
	}

	synchronized public void setLicensePath(String licensePath)
	{
		m_licensePath = licensePath;
		jni_setLicensePath(m_handle, m_licensePath);
	}

	static synchronized public String getSerialNumber(String userName, String feature)
	{
		return jni_getSerialNumber(userName, feature);
	}

	static synchronized public int serverAvailable(String serverPort, String machineName, String feature)
	{
		int result = jni_serverAvailable(serverPort, machineName, feature);
		return result;
	}

	static synchronized public String getSessionId()
	{
		return jni_getSessionId();
	}

	public MLAdapter(String userName, String feature, String version, String licensePath, String server, int flags)
	{
		m_userName = userName;
		m_feature = feature;
		m_version = version;
		m_licensePath = licensePath;
		m_checkoutCount = 0;
		
	    synchronized(syncObj)
		{
		    m_handle = jni_createClient(userName, feature, version, licensePath, server, flags);
	    }
	}
	
	// ---------------------------------------------------
	// main and test code from here 
	// ---------------------------------------------------

	private static int test(int num, String feature, String userName, String version, String comment)
	{
		String licensePath = "@or-stans";

		String stepName = "start";
		try {
			stepName = "CreateAdapter";
			MLAdapter ml = new MLAdapter(userName, feature, version, licensePath, "0", 0);
			if (ml!=null)
			{
				stepName = "getSessionId";
				String sessionId = MLAdapter.getSessionId();
				if (sessionId!=null)
				{
					stepName = "checkOut1";
					int mlresult=ml.checkOut();
					if (mlresult>0)
					{
							stepName = "hasMerantLicense";
							if (ml.hasMerantLicense()) {

								// do the 2nd checkout only if we ask to
								stepName = "checkOut2";
								if (num != 2 || ml.checkOut() > 0) {
									stepName = "checkIn";
									ml.checkIn();
									stepName = "checkIn2";
									if (num==2)
										ml.checkIn();
									stepName = null;
								}
							}
					}
				}				
			}
		}
		catch(Exception e)
		{
			stepName = e.toString();
		}
		if (stepName!=null) {
			System.out.println("MLAdapter test" + num + " failed on step " + stepName + "(" + comment + ")");
			return 1;
		}
			else {
			System.out.println("MLAdapter test" + num + " success (" + comment + ")");
			return 0;
		}
	}


	// Test harness: runs the checkout tests for each feature, without and with the hack.
	public static void main(String[] args) 
	{
		String userName = "Admin";
		String []features = new String[2];
		String []testcomments = new String[2];
		String version = "8.000";
		features[0] = "VersionManager";
		features[1] = "Tracker";
		testcomments[0] = "without HACK";
		testcomments[1] = "with HACK";
		int failed = 0;
		int totalTests = 0;
		
		for (int i=0; i< 2; i++)
		{
			for (int j=0; j<2; j++)
			{
				String feature = features[j];
				String testcomment = testcomments[i];
				// The static flag is shared by every instance, so this switches the hack for all
				// adapters made after it.
				m_checkoutHack = (i != 0);
				failed += test(1, feature, userName, version, "One License Checkout test " + testcomment + " Feature " + feature) + 
						test(2, feature, userName, version, "Two License Checkouts test " + testcomment + " Feature " + feature);
				totalTests += 2;
			}
		}
		// The expected number of failures is given as 2.
		System.out.println("Test compleete " + failed + "/2" + " failures (actual/expected) out of " + totalTests + " tests");
	}
}
