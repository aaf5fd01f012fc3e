/*
 * Command-line test driver that runs a fixed series of XML-RPC calls against a server and prints
 * what comes back. The constructor picks HTTP or TCP and stores the transport in a static field
 * that every test reads. Each test first prints the target method's signature, obtained through
 * system.methodSignature. It then builds a Call with a method name and parameters, sends it and
 * prints the result. A fault passed to printFault ends the process with status 1, so the run stops
 * at the first failing test.
 */
package com.tm.xmlrpc;

import com.tm.tmutils.Logger;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The ValidatorClient class provides tests for most functionality that the
 * ValidatorService implements. You can run this client against any TM XML_RPC
 * service, but the ValidatorService needs to be running on the server side.
 */
public class ValidatorClient{

    /**
     * Class cached for the static logger, loaded lazily by loadClass.
     */
    static Class validatorClientClass;
    private static Logger _log = new Logger((validatorClientClass == null ? (validatorClientClass = loadClass("com.tm.xmlrpc.ValidatorClient")) : validatorClientClass));
    /**
     * Static, so it is shared by every instance and replaced by each constructor call; it stays
     * null when the method is neither 1 nor 2 or connecting fails on the first construction.
     */
    private static Transport _xport = null;

    public ValidatorClient(int method){
	try{

	    // 1 selects HTTP to localhost port 8080; 2 selects a TCP socket to localhost port 8001,
	    // the same port TCPServer.main uses by default.
	    if(method == 1){
		System.out.println("Using HTTP Protocol");
		_xport = new HTTPTransport("http://localhost:8080");
	    }else if(method ==2){
		System.out.println("Using TCP Sockets.");
		_xport = new TCPTransport("localhost", 8001);
	    }


	} catch (Exception e){
	    // A failure here is only printed; the tests then run with whatever _xport already holds.
	    e.printStackTrace();
	}
    }

    /**
     * Asks system.methodSignature about the given name and prints the returned Vector as a
     * declaration: element 0, then the method name, then the other elements in parentheses. A
     * reply of int, int for interopEchoTests.echoInteger prints "int interopEchoTests.echoInteger(
     * int )".
     */
    public void printMethodSignature(String methodName){
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("system.methodSignature");
	call.addParameter(methodName);

	Response r = call.sendCall();
	// printFault exits the process, so the casts after this check, here and in every test, only
	// run on a successful response.
	if (r.isFault()) printFault(r);
	System.out.println("\nmethodSignature for " + methodName);
	System.out.println("------------------------------------");

	Vector v = (Vector)r.getResponse();
	System.out.print(v.elementAt(0) + " " + methodName + "( ");

	for(int i=1; i < v.size(); i++){
	    System.out.print(v.elementAt(i) + " ");
	}

	System.out.println(")\n");

    }

    // Test the simple "listMethods" call.
    public void listMethodsTest (){

	// Prints the signature of system.listMethods itself before calling it; the reply is cast to
	// Vector and printed one entry per line.
	printMethodSignature("system.listMethods");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("system.listMethods");

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	Vector v = (Vector)r.getResponse();

	System.out.println("\nlistMethodsTest");
	System.out.println("-----------------");
	for(int i=0; i < v.size(); i++){
	    System.out.println(v.elementAt(i));
	}
	System.out.println();
    }

    // Test a simple method that takes an integer "echo".
    public void echoIntegerTest(){
	printMethodSignature("interopEchoTests.echoInteger");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("interopEchoTests.echoInteger");
	// Sends a boxed Integer; the result is printed through its toString.
	call.addParameter(new Integer(777));
	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	System.out.println("\nechoIntegerTest");
	System.out.println("-----------------");
	System.out.println(r.getResponse());
	System.out.println();
    }

    // Test a method that takes an array of integers as a parameter.
    public void intArrayTest(){
	printMethodSignature("validator1.intArrayTest");

	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("validator1.intArrayTest");
	// A primitive int[] is sent here, while integerArrayTest sends Integer[]; both replies are
	// cast to Vector and printed element by element.
	int[] ia = {1, 2, 3, 4, 5};
	call.addParameter(ia);

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	Vector v = (Vector)r.getResponse();
	System.out.println("\nintArrayTest");
	System.out.println("------------");

	for (int i = 0; i < v.size(); i++){
	    System.out.println(v.elementAt(i));
	}
	System.out.println();
    }

    // Test a method that takes an array of integers as a parameter.
    public void integerArrayTest(){
	printMethodSignature("validator1.integerArrayTest");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("validator1.integerArrayTest");
	Integer[] ia = {new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5)};
	call.addParameter(ia);

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	Vector v = (Vector)r.getResponse();
	System.out.println("\nintegerArrayTest");
	System.out.println("------------");

	for (int i = 0; i < v.size(); i++){
	    System.out.println(v.elementAt(i));
	}
	System.out.println();
    }

    // Test a method that takes an array of integers as a parameter.
    public void echoIntegerArrayTest(){
	printMethodSignature("interopEchoTests.echoIntegerArray");

	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("interopEchoTests.echoIntegerArray");
	Integer[] ia = {new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5)};
	call.addParameter(ia);

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	Vector v = (Vector)r.getResponse();
	System.out.println("\nechoIntegerArrayTest");
	System.out.println("------------");

	for (int i = 0; i < v.size(); i++){
	    System.out.println(v.elementAt(i));
	}
	System.out.println();
    }

    // Test a simple method that takes a string as a parameter, and returns the same string.
    public void echoStringTest(){
	printMethodSignature("interopEchoTests.echoString");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("interopEchoTests.echoString");
	call.addParameter("Hello echoStringTest");

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	System.out.println("\nechoStringTest");
	System.out.println("----------------");
	System.out.println(r.getResponse());
	System.out.println();
    }

    // Test a method that takes an array of strings as a parameter.
    public void stringArrayTest(){
	printMethodSignature("validator1.stringArrayTest");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("validator1.stringArrayTest");
	// Three strings; the reply is cast to Vector and printed one element per line.
	String[] sa = {"larry", "moe", "curly"};
	call.addParameter(sa);

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	Vector v = (Vector)r.getResponse();
	System.out.println("\nstringArrayTest");
	System.out.println("------------");

	for (int i = 0; i < v.size(); i++){
	    System.out.println(v.elementAt(i));
	}
	System.out.println();
    }

    // Test a method that takes an array of strings as a parameter.
    public void echoStringArrayTest(){
	printMethodSignature("interopEchoTests.echoStringArray");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("interopEchoTests.echoStringArray");
	String[] sa = {"larry", "moe", "curly"};
	call.addParameter(sa);

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	Vector v = (Vector)r.getResponse();
	System.out.println("\nechoStringArrayTest");
	System.out.println("------------");

	for (int i = 0; i < v.size(); i++){
	    System.out.println(v.elementAt(i));
	}
	System.out.println();
    }

    // Test a simple method that takes a floating point number (double)
    // as a parameter, and returns the same value.
    public void echoFloatTest(){
	printMethodSignature("interopEchoTests.echoFloat");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("interopEchoTests.echoFloat");
	// A Double is used, the same wrapper this client sends for every floating-point value.
	call.addParameter(new Double(777.0));

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	System.out.println("\nechoFloatTest");
	System.out.println("---------------");
	System.out.println(r.getResponse());
	System.out.println();
    }

    // Test a method that takes an array of doubles as a parameter.
    public void dblArrayTest(){
	printMethodSignature("validator1.dblArrayTest");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("validator1.dblArrayTest");

	// A primitive double[] is sent here; doubleArrayTest and echoFloatArrayTest send Double[]
	// instead.
	double[] da = {1.1, 2.2, 3.3, 4.4, 5.5};
	call.addParameter(da);

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	Vector v = (Vector)r.getResponse();
	System.out.println("\ndblArrayTest");
	System.out.println("------------");

	for (int i = 0; i < v.size(); i++){
	    System.out.println(v.elementAt(i));
	}
	System.out.println();
    }


    // Test a method that takes an array of doubles as a parameter.
    public void doubleArrayTest(){
	printMethodSignature("validator1.doubleArrayTest");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("validator1.doubleArrayTest");

	Double[] da = {new Double(1.1), new Double(2.2), new Double(3.3), new Double(4.4), new Double(5.5)};
	call.addParameter(da);

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	Vector v = (Vector)r.getResponse();
	System.out.println("\ndoubleArrayTest");
	System.out.println("------------");

	for (int i = 0; i < v.size(); i++){
	    System.out.println(v.elementAt(i));
	}
	System.out.println();
    }

    // Test a method that takes an array of floats as a parameter.
    public void echoFloatArrayTest(){
	printMethodSignature("interopEchoTests.echoFloatArray");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("interopEchoTests.echoFloatArray");

	Double[] da = {new Double(1.1), new Double(2.2), new Double(3.3), new Double(4.4), new Double(5.5)};
	call.addParameter(da);

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	Vector v = (Vector)r.getResponse();
	System.out.println("\nechoFloatArrayTest");
	System.out.println("------------");

	for (int i = 0; i < v.size(); i++){
	    System.out.println(v.elementAt(i));
	}
	System.out.println();
    }

    // Test a simple method that takes a boolean value and returns it.
    public void echoBooleanTest(){
	printMethodSignature("interopEchoTests.echoBoolean");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("interopEchoTests.echoBoolean");
	call.addParameter(new Boolean(true));

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	System.out.println("\nechoBooleanTest");
	System.out.println("-----------------");
	System.out.println(r.getResponse());
	System.out.println();
    }

    // Test a method that takes an array of primitive booleans.
     public void boolArrayTest(){

	printMethodSignature("validator1.boolArrayTest");

	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("validator1.boolArrayTest");
	// Five primitive booleans alternating true and false; the reply is cast to Vector.
	boolean[] ba = {true, false, true, false, true};
	call.addParameter(ba);

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	Vector v = (Vector)r.getResponse();
	System.out.println("\nboolArrayTest");
	System.out.println("------------");

	for (int i = 0; i < v.size(); i++){
	    System.out.println(v.elementAt(i));
	}
	System.out.println();
    }

    // Test a method that takes an array of Booleans objects and returns
    // an array of primitive booleans.
    public void booleanArrayTest(){

	printMethodSignature("validator1.booleanArrayTest");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("validator1.booleanArrayTest");
	Boolean[] ba = {new Boolean(true), new Boolean(false), new Boolean(true), new Boolean(false), new Boolean(true)};
	call.addParameter(ba);

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	// "[Z" is the JVM class name for boolean[]. The serializer registered for that class turns the
	// raw response object into a primitive boolean array. The Class is looked up once and cached
	// in booleanArrayClass.
	Serializer ser = SerializerFactory.getInstance().getSerializer(booleanArrayClass == null ? (booleanArrayClass = loadClass("[Z")) : booleanArrayClass);
	boolean[] boolVals = (boolean[])ser.deserialize(r.getResponse(), (booleanArrayClass == null ? (booleanArrayClass = loadClass("[Z")) : booleanArrayClass));

	System.out.println("\nbooleanArrayTest");
	System.out.println("------------");

	for (int i = 0; i < boolVals.length; i++){
	    System.out.println(boolVals[i]);
	}
	System.out.println();
    }

    // Test an exception generating method call.
    public void exceptionTest(){
	printMethodSignature("validator1.exceptionTest");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("validator1.exceptionTest");

	// printFault is not called here: a fault is the expected outcome, and printFault would end the
	// run.
	Response r = call.sendCall();

	System.out.println("\nexceptionTest");
	System.out.println("---------------");
	if (r.isFault()){
	    // The fault value is a Hashtable holding faultCode and faultString.
	    Hashtable ht = (Hashtable)r.getResponse();
	    System.out.println(ht.get("faultCode"));
	    System.out.println(ht.get("faultString"));
	} else {
	    System.out.println("Test failed. No fault was detected.");
	}
    }

    // Test the echoBase64 method which takes a byte array as a parameter.
    public void echoBase64Test(){
	printMethodSignature("interopEchoTests.echoBase64");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("interopEchoTests.echoBase64");
	// getBytes uses the platform default charset, and the new String below decodes with it too, so
	// both ends of this test use the same charset.
	call.addParameter("This is a byte array".getBytes());

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);


	System.out.println("\nechoBase64Test");
	System.out.println("----------------");
	// The response must deserialize to byte[], or this cast throws ClassCastException.
	System.out.println(new String((byte[])r.getResponse()));
	System.out.println();
    }

    // Test a method that takes and returns a java.util.Date object.
    public void echoDateTest(){
	printMethodSignature("interopEchoTests.echoDate");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("interopEchoTests.echoDate");

	// Sends the current time; the result is printed through the returned object's toString.
	call.addParameter(new Date());

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	System.out.println("\nechoDateTest");
	System.out.println("--------------");
	System.out.println(r.getResponse());
	System.out.println();
    }

    public void inheritedMethodTest(){
	// validator1.hashCode is called with no parameters, and whatever the server returns is
	// printed.
	printMethodSignature("validator1.hashCode");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("validator1.hashCode");

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	System.out.println("\ninheritedMethodTest");
	System.out.println("---------------------");
	System.out.println(r.getResponse());
	System.out.println();
    }

    public void noInParamsTest(){
	printMethodSignature("interopEchoTests.noInParams");
	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("interopEchoTests.noInParams");

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	System.out.println("\nnoInParamsTest");
	System.out.println("----------------");
	System.out.println(r.getResponse());
	System.out.println();
    }

    public void vectorOfVectors(){
	printMethodSignature("validator1.vectorOfVectors");
	// Builds a Vector of three Vectors: three strings, three Integers and two Booleans.
	Vector vecOut = new Vector();
	Vector v1 = new Vector();
	v1.addElement("one");
	v1.addElement("two");
	v1.addElement("three");
	vecOut.addElement(v1);

	Vector v2 = new Vector();
	v2.addElement(new Integer(1));
	v2.addElement(new Integer(2));
	v2.addElement(new Integer(3));
	vecOut.addElement(v2);

	Vector v3 = new Vector();
	v3.addElement(new Boolean(true));
	v3.addElement(new Boolean(false));
	vecOut.addElement(v3);

	Call call = new Call(ValidatorClient._xport);
	call.setMethodName("validator1.vectorOfVectors");
	call.addParameter(vecOut);

	Response r = call.sendCall();
	if (r.isFault()) printFault(r);

	System.out.println("----------------");

	// The response is cast to a Vector of Vectors and printed flat, one inner element per line.
	Vector out = (Vector)r.getResponse();
	for(int i=0; i< out.size(); i++){
	    Vector tmp = (Vector)out.elementAt(i);
	    for(int j = 0; j < tmp.size(); j++ ){
		System.out.println(tmp.elementAt(j));
	    }
	}
	System.out.println();
    }

    // Very simple method to print an XML-RPC fault.
    public void printFault(Response r){
	// Assumes the fault value is a Hashtable with faultCode and faultString entries.
	Hashtable ht = (Hashtable)r.getResponse();
	System.out.println("\nFault Information");
	System.out.println("-----------------");
	System.out.println("Code: " + ht.get("faultCode"));
	System.out.println("Desc: " + ht.get("faultString"));
	System.out.println();
	// Ends the JVM with status 1, so no caller continues after a fault.
	System.exit(1);
    }

   /**
   * Simple main application that instantiates an instance of itself
   * and runs all of the tests.
   */
    public static void main (String[] args){
	int method = 1;
	// Requires exactly one argument, http or tcp in any letter case; anything else prints a
	// message and exits with status 1.
	if (args.length != 1){
	    System.out.println("usage: java com.tm.xmlrpc.ValidatorClient [ http | tcp ]");
	    System.exit(1);
	}

	if(args[0].equalsIgnoreCase("http")){
	    method = 1;
	}else if(args[0].equalsIgnoreCase("tcp")){
	    method = 2;
	}else{
	    System.out.println(args[0] + " is not a recognized option.");
	    System.exit(1);
	}

	// Tests run in this fixed order, and printFault stops all later ones at the first fault.
	ValidatorClient vc = new ValidatorClient(method);
	vc.listMethodsTest();
	vc.echoIntegerTest();
	vc.intArrayTest();
	vc.echoIntegerArrayTest();
	vc.integerArrayTest();
	vc.echoStringTest();
	vc.echoStringArrayTest();
	vc.stringArrayTest();
	vc.echoFloatTest();
	vc.echoFloatArrayTest();
	vc.dblArrayTest();
	vc.doubleArrayTest();
	vc.echoBooleanTest();
	vc.boolArrayTest();
	vc.booleanArrayTest();
	vc.exceptionTest();
	vc.echoBase64Test();
	vc.echoDateTest();
	vc.inheritedMethodTest();
	vc.noInParamsTest();
	vc.vectorOfVectors();
    }

    /**
     * Cache for the boolean[] Class used by booleanArrayTest.
     */
    static Class booleanArrayClass;
   /**
    * Wraps Class.forName and turns ClassNotFoundException into NoClassDefFoundError, an unchecked
    * error. This lets it be called from field initializers and inline expressions without a try
    * block.
    */
   static  Class loadClass(String className) {
       try {
           return Class.forName(className);
       }
       catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
       }
   }

}
