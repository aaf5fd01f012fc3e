/*
 * Wraps the XML-RPC TCP transport to a daemon on localhost, recording the settings that daemon was
 * last loaded with and the modification times of its configuration files. The pool uses these to
 * decide whether a connection can be reused as is. setConfigModTimes records the times after a
 * successful load, and needToUpdate compares them with the files' current times. sendCall
 * optionally echoes each request and response.
 */
package pvcs.vm.vms;

import com.tm.xmlrpc.Call;
import com.tm.xmlrpc.Response;
import com.tm.xmlrpc.TCPTransport;

import java.util.Date;
import java.util.Vector;

import pvcs.io.file.PvcsFile;

public class DaemonTransport extends TCPTransport {

	private int port;

	public boolean m_isPerfectMatch;
	public boolean m_badDaemon;
	public String m_user;
	public String m_config;
	public String m_acdb;
	/**
	 * Holds one Date per comma-terminated entry of m_config, in order, then one for m_acdb when
	 * that is non-empty.
	 */
	public Vector  m_cfgModTimes; //type is Date
	public String m_directives;
	
	private boolean m_outputXML;
	
	public DaemonTransport(int portNum) throws Exception
	{
		super("localhost", portNum);
		port = portNum;

		m_user = "";
		m_config = "";
		m_acdb = "";
		m_directives = "";
		m_cfgModTimes = new Vector();
		
		m_outputXML = false;
		
		m_isPerfectMatch = false;
		m_badDaemon = false;
	}

	
	public Response sendCall(Call call)
	{
		if(m_outputXML)
		{
			System.out.println("Sending on port " + port);
			System.out.println("XML output:\n" + call);
		}
		
		Response r = super.sendCall(call);
		
		if(m_outputXML)
		{
			System.out.println("Receiving on port " + port);
			System.out.println("XML Input:\n" + r);
		}
		return r;
	}
	
	public int getPort(){
		return port;
	}
	
	public boolean needToUpdate(){
		
		boolean retVal = false;
		
		int index = 0;
		int prevIndex = 0;
		int cntr = 0;
		
		// Only entries followed by a comma are checked: "a.cfg,b.cfg," yields a.cfg and b.cfg,
		// while any text after the last comma is skipped. The loop does not stop at the first
		// change it finds.
		while((index = m_config.indexOf(",", prevIndex)) != -1)
		{
			String temp = m_config.substring(prevIndex, index);

			if((new PvcsFile(temp)).lastModified() !=
				((Date) m_cfgModTimes.elementAt(cntr)).getTime())
			{
				retVal = true;
			}
			
			prevIndex = index + 1;
			cntr++;
		}
		
		// cntr now indexes the slot after the config entries, where setConfigModTimes stored the
		// acdb time.
		if(m_acdb.length() != 0)
		{
			if((new PvcsFile(m_acdb)).lastModified() !=
				((Date) m_cfgModTimes.elementAt(cntr)).getTime())
			{
				retVal = true;
			}
		}
		
		return retVal;
		
	}

	public void setConfigModTimes(){
		int index = 0;
		int prevIndex = 0;
		int cntr = 0;
		
		while((index = m_config.indexOf(",", prevIndex)) != -1)
		{
			String temp = m_config.substring(prevIndex, index);
			PvcsFile f = new PvcsFile(temp);

			// Existing slots are overwritten and new ones are appended. The vector never shrinks,
			// so extra entries left from a longer earlier config stay unused.
			if(m_cfgModTimes.size() > cntr)
				m_cfgModTimes.setElementAt(new Date(f.lastModified()), cntr);
			else
				m_cfgModTimes.addElement(new Date(f.lastModified()));
			
			prevIndex = index + 1;
			cntr++;
		}
		
		if(m_acdb.length() != 0)
		{
			PvcsFile f = new PvcsFile(m_acdb);
			
			if(m_cfgModTimes.size() > cntr)
				m_cfgModTimes.setElementAt(new Date(f.lastModified()), cntr);
			else
				m_cfgModTimes.addElement(new Date(f.lastModified()));
		}
	}
	
	public void setOutputXML(boolean b)
	{
		m_outputXML = b;
	}

}
