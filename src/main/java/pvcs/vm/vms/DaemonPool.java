/*
 * Keeps a process-wide pool of external DaemonServer processes, each reached over a
 * DaemonTransport on its own port. A caller asks getServer for a transport, which takes an idle
 * one from the pool or starts a new process, configures it for the request through an isAlive
 * call, and hands it out until putServer returns it. Every field is static, so all instances share
 * one pool, and every change to it happens under DaemonMutex.mutex. The first getServer call also
 * starts one background thread that fills the pool to the minimum and another that regularly trims
 * it back to that size.
 */
package pvcs.vm.vms;

import com.tm.xmlrpc.Call;
import com.tm.xmlrpc.Parameter;
import com.tm.xmlrpc.Response;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import pvcs.util.DebugCounters;

public class DaemonPool {

	
	/**
	 * Idle transports. putServer pushes onto the top, and the trimmer removes entries above index
	 * m_minServers.
	 */
	private static Stack pool = new Stack();
	/**
	 * Ports handed out to servers that are live or still starting. getValidPort keeps these
	 * distinct.
	 */
	private static List portList = new LinkedList();
	private static int port = 50000;
	/**
	 * Counts servers that are live or still being created. createServer reserves a slot before
	 * starting a process so the total never passes m_maxServers.
	 */
	private static int createdServers = 0;
	private static int m_maxServers = 20;	
	private static int m_minServers = 5;
	private static long m_waitPeriod = 1000 * 60 * 5;
	private static boolean m_outputXML = false;
	private static boolean m_initServers = false;

	
	public DaemonPool()
	{}
	
	/**
	 * A zero count or port, or a non-positive wait period, keeps the current value. Because the
	 * fields are static, this overwrites the settings for every instance.
	 */
	public DaemonPool(int minServers, int maxServers, int port, long waitPeriod, boolean outputXML)
	{
		m_minServers = (minServers != 0) ? minServers : m_minServers;
		m_maxServers = (maxServers != 0) ? maxServers : m_maxServers;
		this.port = (port != 0) ? port : this.port;
		m_waitPeriod = (waitPeriod > 0) ? waitPeriod : m_waitPeriod;
		m_outputXML = outputXML;
	}

	private void initServers()
	{
		Runnable r = new Runnable(){
			public void run(){
				synchronized(this){

					DaemonTransport dt = null;
					for(int i = 0; i < m_minServers; i++)
					{
						dt = createServer();
						if(dt != null)
							putServer(dt);
					}
				}
			}
		};
	
		Thread t = new Thread(r);
		t.start();
		
	}
	
	public DaemonTransport getServer(String config,  String user,
			String fromDst, String acdb, String archive, String directives, 
			String envvars )
	{
		DaemonTransport dt = null;
		boolean delay = false;

		// Lazy start on the first request. The filler runs in the background, so this call may
		// still find the pool empty and create a server itself.
		if(m_initServers == false)
		{
			initServers();
			m_initServers = true;
			
			if (m_waitPeriod >= 0)
				manageServer();
		}



		// Polls every 100 ms until a server is available. The first counter records that the
		// request had to wait, and the second records that a delayed request was finally served.
		while((dt = getDaemonServer(config,  user, fromDst, acdb,  archive, 
				directives,  envvars)) == null)
		{
			try {

				Thread.currentThread().sleep(100);
				if (!delay)
				{
					delay = true;
					DebugCounters.incrDebugCounter("getDaemonServerDelay");
				}
			}catch(Exception e) {};
		}

		if (delay)
			DebugCounters.incrDebugCounter("getDaemonServerDelay2");
		
		return dt;
	}
	
	private DaemonTransport getDaemonServer(String config,  String user,
			String fromDst, String acdb, String archive, String directives, 
			String envvars 
			)
		{
	
		DaemonTransport dt = null;

		synchronized(DaemonMutex.mutex)
		{
			if(!pool.empty())
			{
				// Runs under the mutex with a non-empty pool, which searchForMatchingServer relies
				// on because it reads the first element.
				dt = searchForMatchingServer(config, user, acdb, directives);
			
				if(dt != null)
				{
					pool.remove(dt);
				}
			}
		}
		
		if(dt != null)
		{

			// A perfect match is already configured for this request and is handed out unchecked.
			// Any other server is reconfigured, and discarded if the daemon refuses.
			if((dt.m_isPerfectMatch == false) || (dt.m_badDaemon == true))
			{
				if(!this.isAlive(dt, config,  user, fromDst, acdb,  archive, 
						directives,  envvars))
				{
					System.out.print("Time = " + new SimpleDateFormat("MM-dd-yyyy hh:mm:ss.SSS").format(new Date()));
					System.out.println("Could not use DaemonServer on port " + dt.getPort());
					
					DebugCounters.incrDebugCounter("getDaemonTransDeleted");
					discardServer(dt);


					dt = null;
				}
			}
		}
		else if((dt = createServer()) != null)
		{
			if(!isAlive(dt, config,  user, fromDst, acdb,  archive, 
					directives,  envvars))
			{
				discardServer(dt);
				dt = null;
			}
		}

		if(dt == null)
			DebugCounters.incrDebugCounter("getDaemonTransIsNull");
		
		return dt;
	}
	
	// Gives back the slot and the port of a server that could not be configured, and closes it.
	private void discardServer(DaemonTransport dt)
	{
		synchronized(DaemonMutex.mutex)
		{
			createdServers--;
			removePort(dt.getPort());
		}

		dt.close();
	}

	public void putServer(DaemonTransport dt)
	{
		
		synchronized(DaemonMutex.mutex)
		{
			pool.push(dt);
		}
	}
	
	private DaemonTransport createServer()
	{
		DaemonTransport dt = null;
				
		// Reserves a slot under the lock before the slow process start, so concurrent callers
		// cannot together exceed m_maxServers.
		synchronized(DaemonMutex.mutex)
		{
			if(createdServers < m_maxServers)
			{
				createdServers++;
			}
			else
			{
				return null;
			}
		}

		int cntr = 10;
		Runtime runTime = Runtime.getRuntime();
		Process proc = null;
		
		int portNum = getValidPort();
		
		try{
			// Binding and closing a socket checks that the port is free. If it is taken, the
			// exception path gives up on this attempt.
			ServerSocket ss = new ServerSocket(portNum);
			ss.close();
			proc = runTime.exec("DaemonServer " + portNum);
			
			// Tries to connect up to 10 times, one second apart, while the process starts. The
			// counter is set to -1 to mark a successful connection.
			while(cntr > 0)
			{
				try{
					dt = new DaemonTransport(portNum);
					dt.setOutputXML(m_outputXML);
					cntr = -1;

					break;
				}
				catch(Exception e){
					Thread.currentThread().sleep(1000);
					cntr--;
				}
			}
			
			if(cntr != -1)
			{
				System.out.print("Time = " + new SimpleDateFormat("MM-dd-yyyy hh:mm:ss.SSS").format(new Date()));
				System.out.println("Could not connect to DaemonServer on port " + portNum);
				proc.destroy();
			}
		}
		catch(Exception e){
			
			if(proc != null)
				proc.destroy();
	
			System.out.print("Time = " + new SimpleDateFormat("MM-dd-yyyy hh:mm:ss.SSS").format(new Date()));
			System.out.println("Error while creating DaemonServer on port " + portNum + ": " + e.toString());
			dt = null;
		}finally{
			// Any failure leaves dt null, so the slot reserved above is released.
			if(dt == null)
			{
				synchronized(DaemonMutex.mutex)
				{
					createdServers--;
				}
			}
		}
		
		

		
		return dt;
	}
	
	private int getValidPort()
	{
		synchronized(DaemonMutex.mutex)
		{
		
			int portNum = port;
			
			// Starts at the base port and takes the first port not in use. For example, with 50000
			// and 50001 taken, it returns 50002.
			while(portList.contains(new Integer(portNum)))
			{
				portNum++;
			}
		
			addPort(portNum);
			return portNum;
		}
	}
	
	private void removePort(int portNum)
	{
		synchronized(DaemonMutex.mutex)
		{
			portList.remove(new Integer(portNum));
		}
	}
	
	/**
	 * No lock of its own, so it must be called while the mutex is held, as getValidPort does.
	 */
	private void addPort(int portNum)
	{
		portList.add(new Integer(portNum));
	}
	
	private boolean isAlive(DaemonTransport dt, String config,  String user,
			String fromDst, String acdb, String archive, String directives, 
			String state 
			)
	{
		char[] convert = fromDst.toCharArray();
		// Flips the lowest bit of each character before the value is sent.
		for(int i = 0; i < convert.length; i++) 
			convert[i] = (char) ((short) convert[i] ^ (short) 1);

		Call c = new Call(dt);
		c.setMethodName("isAlive");
		c.addParameter(config);
		c.addParameter(user);
		c.addParameter(new String(convert));
		c.addParameter(archive);
		c.addParameter(directives);
		c.addParameter(state);
		
		Response r = null;
	
		try{
			r = c.sendCall();

			if(r.isFault())
			{
				return false;
			}
			
			Vector pVec = r.getParameters();

			Parameter p = (Parameter) pVec.lastElement();
			
			// The daemon's answer is a Boolean in the last response parameter. Only on true are
			// the request fields recorded, so later searches can match on them.
			if(!((Boolean) p.getValue()).booleanValue())
			{
				return false;
			}
			
			dt.m_config = config;
			dt.m_user = user;
			dt.m_acdb = acdb;
			dt.m_directives = directives;
			
			dt.setConfigModTimes();
			
			return true;
		}catch (Exception e){
			System.out.println("isAlive exception " + e);
			return false;
		}
		
	}
	
	/**
	 * Returns the last pooled server whose user matches, or the bottom of the stack if none do,
	 * and flags it as imperfect. It stops early at a server whose user, config and directives all
	 * match and whose configuration needs no update, and flags that one as perfect.
	 */
	private DaemonTransport searchForMatchingServer(String config, String user, String acdb, String directives)
	{
		DaemonTransport retVal = (DaemonTransport) pool.firstElement();
		DaemonTransport temp = null;
		
		for(int i = 0; i < pool.size(); i++)
		{
			temp = (DaemonTransport) pool.elementAt(i);

			if(temp.m_user.equals(user))
			{
				retVal = temp;

				if(temp.m_config.equals(config) 
						&& temp.m_directives.equals(directives) 
						&& !retVal.needToUpdate())
				{
					retVal.m_isPerfectMatch = true;
					return retVal;
				}
			}
		}

		retVal.m_isPerfectMatch = false;	

		return retVal;
	}
	

	
	private void manageServer()
	{
		Runnable r = new Runnable(){
			public void run(){

					try{
						while(true)
						{
								// Each period, trims the idle servers down to m_minServers,
								// closing each one and freeing its port and slot. Any exception
								// ends this thread silently.
								Thread.currentThread().sleep(m_waitPeriod);
								synchronized(DaemonMutex.mutex)
								{
									if(pool.size() > m_minServers)
									while(pool.size() > m_minServers)
									{
										DaemonTransport dt = (DaemonTransport) pool.remove(m_minServers);
										removePort(dt.getPort());
										dt.close();
										dt = null;
										createdServers--;
									}
									
								}
						}
					}catch(Exception e){}


			}
		};
	
		Thread t = new Thread(r);
		t.start();
	}
}
