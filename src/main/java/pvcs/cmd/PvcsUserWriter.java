package pvcs.cmd;

import java.io.Serializable;

/**
 * <code>PvcsUserWriter</code> is an callback interface used by
 * the commands
 * to communicate filtered output to the application's console.
 * Note: This interface is designed to complement 
 * <code> PvcsUserIo </code>, not subsume
 * it.   The two objects are designed to serve different
 * purposes.
 * @see PvcsUserIo
 **/
public interface PvcsUserWriter extends Serializable
{
	// Creates an output and returns its handle
	public Integer create(  String fileName, 
							Boolean close, 
							Boolean append);
	/**
	 * Every method below acts on the output picked by the Integer handle that create returned.
	 * Parameters are wrapper types, so primitive values are boxed at the call.
	 */
	public void flush( Integer handle);
	public void close( Integer handle);
	public Boolean checkError( Integer handle);
	public void write( Integer c, Integer handle);
	public void write( char[] buf, Integer off, Integer len, Integer handle);
	public void write( char[] buf, Integer handle);
	public void write( String s, Integer off, Integer len, Integer handle);
	public void write( String s, Integer handle);
	public void print( Boolean b, Integer handle);
	public void print( Character c, Integer handle);
	public void print( Integer i, Integer handle);
	public void print( Long l, Integer handle);
	public void print( Float f, Integer handle);
	public void print( Double d, Integer handle);
	public void print( char[] s, Integer handle);
	public void print( String s, Integer handle);
	public void print( Object obj, Integer handle);
	public void println( Integer handle );
	public void println( Boolean x, Integer handle);
	public void println( Character x, Integer handle);
	public void println( Integer x, Integer handle);
	public void println( Long x, Integer handle);
	public void println( Float x, Integer handle);
	public void println( Double x, Integer handle);
	public void println( char[] x, Integer handle);
	public void println( String x, Integer handle);
	public void println( Object x, Integer handle);
	
    /**
     * The only method here that takes no handle and the only one that declares checked exceptions.
     * The output methods above declare none.
     */
    public Object[] execExternal(RunCmdOptions options, String[] args) throws
		pvcs.exception.PvcsWrappedException,
		pvcs.exception.PvcsInstantiationException,
		PvcsCommandNotFoundException;
}
