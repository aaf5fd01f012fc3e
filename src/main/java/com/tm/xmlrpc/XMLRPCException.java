package com.tm.xmlrpc;

/**
 * XMLRPCException extends Exception to contain the code and message of an
 * exception that need to be sent back to a client in an XMLRPC response.
 */


public class XMLRPCException extends Exception 
{
	/**
	 * @member _faultCode The code for this exception.
	 * @member _faultString The message associated with this exeption. 
	 */
	
	private int _faultCode = 0;
	private String _faultString = "";
	
	/**
	 * Constructor for XMLRPCException. An XMLRPCException object is constructed
	 * with a code and a message.
	 * @param code
	 * @param msg
	 */
	public XMLRPCException(int code, String msg) 
	{
		super(msg);
		_faultCode = code;
		_faultString = msg;
	}

	public int getFaultCode()
	{
		return _faultCode;
	}
	
	public String getFaultString()
	{
		return _faultString;
	}
	
	
}
