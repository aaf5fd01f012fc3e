package com.tm.xmlrpc;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * ValidatorServer implements the XMLRPC validator server interface. Additionally,
 * this class contains the main method for the XMLRPC-J library which connects
 * instances of the WebServer and the TCPServer classes.
 */

public class ValidatorServer 
{

	/**
	 * Constructor for ValidatorServer.
	 */
	public ValidatorServer() 
	{
		super();
	}
	
	/**
	 * Method arrayOfStructsTest.
	 * @param v
	 * @return int
	 */
	public int arrayOfStructsTest(Vector v)
	{
		int counter = 0;
		for (int i = 0; i < v.size(); i++)
		{
			Integer n = (Integer)((Hashtable)v.elementAt(i)).get("curly");
			if (n != null) counter += n.intValue();
		}
		return counter;

	}
	
	/**
	 * Method countTheEntities.
	 * @param text
	 * @return Hashtable
	 */
	public Hashtable countTheEntities(String text)
	{
		int lt = 0;
		int gt = 0;
		int amp = 0;
		int apos = 0;
		int quot = 0;
	
		char[] ch = text.toCharArray();
		for (int i = 0; i < ch.length; i++)
		{
			if (ch[i] == '<') lt++;
			if (ch[i] == '>') gt++;
			if (ch[i] == '&') amp++;
			if (ch[i] == '\'') apos++;
			if (ch[i] == '"') quot++;
		}
	
		Hashtable results = new Hashtable();
		results.put("ctLeftAngleBrackets", new Integer(lt));
		results.put("ctRightAngleBrackets", new Integer(gt));
		results.put("ctAmpersands", new Integer(amp));
		results.put("ctApostrophes", new Integer(apos));
		results.put("ctQuotes", new Integer(quot));
		return results;
	
	}
	
	
	/**
	 * Method easyStructTest.
	 * @param easy
	 * @return int
	 */
	public int easyStructTest(Hashtable easy)
	{
		int counter = 0;

		if (easy.get("moe") != null)
			counter += ((Integer)easy.get("moe")).intValue();
		if (easy.get("larry") != null)
			counter += ((Integer)easy.get("larry")).intValue();
		if (easy.get("curly") != null)
			counter += ((Integer)easy.get("curly")).intValue();
	
		return counter;
	
	}
	
	/**
	 * Method echoStructTest.
	 * @param easy
	 * @return Hashtable
	 */
	public Hashtable echoStructTest(Hashtable easy)
	{
		return easy;
	}
	
	/**
	 * Method manyTypesTest.
	 * @param i
	 * @param b
	 * @param str
	 * @param d
	 * @param t
	 * @param base64
	 * @return Vector
	 */
	public Vector manyTypesTest(Integer i, Boolean b, String str, Double d, Date t, byte[] base64)
	{
		Vector v = new Vector();
		v.addElement(i);
		v.addElement(b);
		v.addElement(str);
		v.addElement(d);
		v.addElement(t);
		v.addElement(base64);
		return v;
	}

	/**
	 * Method moderateSizeArrayCheck.
	 * @param v
	 * @return String
	 */
	public String moderateSizeArrayCheck(Vector v)
	{
		StringBuffer str = new StringBuffer();
	
		str.append(v.firstElement().toString());
		str.append(v.lastElement().toString());
	
		return str.toString();
	}

	/**
	 * Method nestedStructTest.
	 * @param stuff
	 * @return int
	 */
	public int nestedStructTest(Hashtable stuff)
	{
		int counter = 0;
		Hashtable easy = (Hashtable) ((Hashtable)((Hashtable)stuff.get("2000")).get("04")).get("01");

		if (easy.get("moe") != null)
			counter += ((Integer)easy.get("moe")).intValue();
		if (easy.get("larry") != null)
			counter += ((Integer)easy.get("larry")).intValue();
		if (easy.get("curly") != null)
			counter += ((Integer)easy.get("curly")).intValue();

		return counter;
	}

	/**
	 * Method simpleStructReturnTest.
	 * @param times
	 * @return Hashtable
	 */
	public Hashtable simpleStructReturnTest(int times)
	{
		Hashtable result = new Hashtable();
		result.put("times10", new Integer(times*10));
		result.put("times100", new Integer(times*100));
		result.put("times1000", new Integer(times*1000));
		return result;
	}
	
	/**
	 * Method intArrayTest.
	 * @param val
	 * @return int[]
	 */
	public int[] intArrayTest(int[] val)
	{
		return val;
	}

	/**
	 * Method integerArrayTest.
	 * @param val
	 * @return Integer[]
	 */
	public Integer[] integerArrayTest(Integer[] val)
	{
		return val;
	}

	/**
	 * Method stringArrayTest.
	 * @param val
	 * @return String[]
	 */
	public String[] stringArrayTest(String[] val)
	{
		return val;
	}
	
	/**
	 * Method dblArrayTest.
	 * @param val
	 * @return double[]
	 */
	public double[] dblArrayTest(double[] val)
	{
		return val;
	}

	/**
	 * Method doubleArrayTest.
	 * @param val
	 * @return Double[]
	 */
	public Double[] doubleArrayTest(Double[] val)
	{
		return val;
	}

	/**
	 * Method boolArrayTest.
	 * @param val
	 * @return boolean[]
	 */
	public boolean[] boolArrayTest(boolean[] val)
	{
		return val;
	}

	/**
	 * Method booleanArrayTest.
	 * @param val
	 * @return Boolean[]
	 */
	public Boolean[] booleanArrayTest(Boolean[] val)
	{
		return val;
	}

	
	/**
	 * echoStructArray
	 * @param val
	 * @return Hashtable[]
	 */
	public Hashtable[] echoStructArray(Hashtable[] val)
	{
		return val;
	}


	/**
	 * Method exceptionTest.
	 * @throws Exception
	 */
	public void exceptionTest() throws Exception
	{
		throw new XMLRPCException(-1, "This is a test exception message.");
	}

	
	/**
	 * Echo String
	 * @param val
	 * @return String
	 */
	public String echoString(String val)
	{
		return val;
	}
	
	/**
	 * echo Integer
	 * @param val
	 * @return int
	 */
	public int echoInteger(int val)
	{
		return val;
	}

	/**
	 * echo float
	 * @param val
	 * @return double
	 */
	public double echoFloat(double val)
	{
		return val;
	}

	/**
	 * echo Struct
	 * @param val
	 * @return Hashtable
	 */
	public Hashtable echoStruct(Hashtable val)
	{
		return val;
	}

	/**
	 * echo String array
	 * @param val
	 * @return String[]
	 */
	public String[] echoStringArray(String[] val)
	{
		return val;
	}

	/**
	 * echo Integer array
	 * @param val
	 * @return int[]
	 */
	public int[] echoIntegerArray(int[] val)
	{
		return val;
	}

	/**
	 * echo float array
	 * @param val
	 * @return double[]
	 */
	public double[] echoFloatArray(double[] val)
	{
		return val;
	}

	/**
	 * echo base64
	 * @param val
	 * @return byte[]
	 */
	public byte[] echoBase64(byte[] val)
	{
		return val;
	}

	/**
	 * echo boolean
	 * @param val
	 * @return boolean
	 */
	public boolean echoBoolean(boolean val)
	{
		return val;
	}

	/**
	 * echo date
	 * @param val
	 * @return Date
	 */
	public Date echoDate(Date val)
	{
		return val;
	}
	
	/**
	 * return 0
	 * @return int
	 */
	public int noInParams()
	{
		return 0;
	}

	
	/**
	 * return vectorOfVectors
	 * @param vv
	 * @return Vector
	 */
	public Vector vectorOfVectors(Vector vv)
	{
		return vv;
	}


	/**
	 * Main method to start servers.
	 * @param args
	 */
	public static void main(String[] args)
	{
		System.setProperty("com.tm.debug.level", "debug");

		CallManager cm = new CallManager();
		ValidatorServer vs = new ValidatorServer();
		cm.addHandler("validator1", vs);
		cm.addHandler("interopEchoTests", vs);

		int http_port = 8080;
		int tcp_port = 8001;

		Thread http_server = new WebServer(http_port, cm);
		Thread tcp_server = new TCPServer(tcp_port, cm);

		http_server.start();
		tcp_server.start();

		System.out.println("WebServer started on port " + http_port);
		System.out.println("TCPServer started on port " + tcp_port);

	
	}

}
