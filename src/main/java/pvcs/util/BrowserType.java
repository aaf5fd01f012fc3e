/*
 * Classifies an HTTP user-agent string by browser and operating system using case-insensitive
 * substring tests. The constructor lowercases the agent once, and each is* method searches that
 * copy for one of the lowercase constants, so versions and tokens are never parsed; isIE6 and
 * isUnix combine other tests. main runs the classifier over sample agent strings and prints one
 * line of flags for each.
 */
package pvcs.util;

public class BrowserType {
    public static final String VMS = "vms";
    public static final String WIN98 = "windows 98";

    public static final String AGENT_MSIE = "msie";
    public static final String AGENT_NETSCAPE_4 = "mozilla/4.7";
    public static final String AGENT_NETSCAPE_6 = "mozilla/5";

    public static final String PLATFORM_WINDOWS = "win";
    public static final String PLATFORM_MAC = "mac";
    public static final String PLATFORM_SOLARIS = "sunos";
    public static final String PLATFORM_HPUX = "hp-ux";
    public static final String PLATFORM_AIX = "aix";
    public static final String PLATFORM_LINUX = "linux";

    private String m_agent = null;

    /**
     * Lowercasing here is what lets every constant be lowercase; a null agent string throws
     * NullPointerException.
     */
    public BrowserType(String agentString) {
	m_agent = agentString.toLowerCase();
    }

    /**
     * Matches any MSIE version, so it is also true for IE 6 agents.
     */
    public boolean isIE5() { return (m_agent.indexOf(AGENT_MSIE) >= 0); }
    /**
     * Needs "msie" plus "6.0" anywhere in the string; for "Mozilla/4.0 (compatible; MSIE 6.0;
     * Windows NT 5.0)" both are found, while the MSIE 5.5 samples fail the second test.
     */
    public boolean isIE6() { return isIE5() && (m_agent.indexOf("6.0") >= 0); }
    /**
     * Matches the prefix "mozilla/4.7", so "Mozilla/4.78 [en] ..." counts, but IE agents starting
     * with "Mozilla/4.0" do not.
     */
    public boolean isNS4() { return (m_agent.indexOf(AGENT_NETSCAPE_4) >= 0); }
    public boolean isNS6() { return (m_agent.indexOf(AGENT_NETSCAPE_6) >= 0); }

    public boolean isWindows() { return (m_agent.indexOf(PLATFORM_WINDOWS) >= 0); }
    public boolean isWindows98() { return (m_agent.toLowerCase().indexOf(WIN98) >= 0); }
    public boolean isMac() { return (m_agent.indexOf(PLATFORM_MAC) >= 0); }
    public boolean isSolaris() { return (m_agent.indexOf(PLATFORM_SOLARIS) >= 0); }
    public boolean isHpux() { return (m_agent.indexOf(PLATFORM_HPUX) >= 0); }
    public boolean isLinux() { return (m_agent.indexOf(PLATFORM_LINUX) >= 0); }
    public boolean isAix() { return (m_agent.indexOf(PLATFORM_AIX) >= 0); }
    /**
     * Mac is not included; only these four platform tokens count as Unix.
     */
    public boolean isUnix() { return isSolaris() || isHpux() || isLinux() || isAix(); }

    public String toString() {    return m_agent; }

    public static void main(String[] args) {
	testAgent("Mozilla/5.001 (windows; U; NT4.0; en-us) Gecko/25250101");
	testAgent("Mozilla/5.001 (Macintosh; N; PPC; ja) Gecko/25250101 MegaCorpBrowser/1.0 (MegaCorp, Inc.)");
	testAgent("Mozilla/9.876 (X11; U; Linux 2.2.12-20 i686, en) Gecko/25250101 Netscape/5.432b1 (C-MindSpring)");
	testAgent("TinyBrowser/2.0 (TinyBrowser Comment) Gecko/20201231");
    	testAgent("Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0)");
    	testAgent("Mozilla/4.78 [en] (Windows NT 5.0; U)");
    	testAgent("Mozilla/4.78 [en] (X11; U; SunOS 5.8 sun4u)");
    	testAgent("Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0; T312461)");
    	testAgent("Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
	testAgent("Mozilla/4.0 (compatible; MSIE 5.5; Windows 98; T312461)");
    }

    static void testAgent(String agentString) {
	BrowserType browser = new BrowserType(agentString);
	System.out.println(browser.toString());
	System.out.println(" IE5: " + browser.isIE5() + " IE6: " + browser.isIE6() + " NS4: " + browser.isNS4() + " NS6: " + browser.isNS6() + 
			   " Windows: " + browser.isWindows() + " Mac: " + browser.isMac() + " Solaris: " + browser.isSolaris() +	" Aix: " + browser.isAix() + 
			   " Hpux: " + browser.isHpux() + " Linux: " + browser.isLinux() + " Unix: " + browser.isUnix());
    }
}
