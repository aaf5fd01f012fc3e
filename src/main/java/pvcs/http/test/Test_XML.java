/*
 * Round-trip tests for the XML form of the HTTP command, dialog, file-request and work-item
 * objects. Each test builds objects and writes them with XmlOutputStream to a scratch file. It
 * reads them back with XmlInputStream and asserts that the result equals the input; serializeTest
 * also runs ObjectTester.test first. doIt registers a handler for the local XmlFoo class with the
 * shared CommHandlerMgr before the JTest base runs the tests, so XmlFoo can cover primitives,
 * wrappers, nulls, arrays, escaping, illegal characters and numeric extremes. Other tests drive
 * XmlDelimitedInputStream, whose static buffer length is shared state that tests change and reset
 * to 2048, and XmlDataStringConverter.
 */
package pvcs.http.test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.http.AddFilesProcessPendingRequest;
import pvcs.http.AddFilesProcessPendingResponse;
import pvcs.http.AppletCmdHandle;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.AppletParameters;
import pvcs.http.CancelCmdRequest;
import pvcs.http.CancelCmdResponse;
import pvcs.http.CheckInFileRequest;
import pvcs.http.CheckOutFileRequest;
import pvcs.http.CheckProjectAccessCmdRequest;
import pvcs.http.CheckProjectAccessCmdResponse;
import pvcs.http.CmdRequest;
import pvcs.http.CmdResponse;
import pvcs.http.CmdStatusResponse;
import pvcs.http.CompleteCmdResponse;
import pvcs.http.DialogChooseRequest;
import pvcs.http.DialogChooseResponse;
import pvcs.http.DialogDescriptionRequest;
import pvcs.http.DialogDescriptionResponse;
import pvcs.http.DialogMessageRequest;
import pvcs.http.DialogMessageResponse;
import pvcs.http.DialogProjectLoginRequest;
import pvcs.http.DialogProjectLoginResponse;
import pvcs.http.EmptyCmdRequest;
import pvcs.http.FileRequest;
import pvcs.http.IssueLinkTrackerResponse;
import pvcs.http.ListChildrenCmdRequest;
import pvcs.http.ListChildrenCmdResponse;
import pvcs.http.ListChildrenItemResponse;
import pvcs.http.ListWorkspaceItemResponse;
import pvcs.http.ListWorkspacesCmdRequest;
import pvcs.http.ListWorkspacesCmdResponse;
import pvcs.http.PingCmdResponse;
import pvcs.http.ReportDifferencesWorkfileRequest;
import pvcs.http.ResultCmdResponse;
import pvcs.http.SelectionElement;
import pvcs.http.SimpleLockInfo;
import pvcs.http.TextSelections;
import pvcs.http.TrackerLinkUserInfoRequest;
import pvcs.http.TrackerLinkUserInfoResponse;
import pvcs.io.CommClassHandler;
import pvcs.io.CommException;
import pvcs.io.CommHandlerMgr;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;
import pvcs.io.UnregisteredClassException;
import pvcs.io.WhitespaceWarningException;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFile;
import pvcs.io.xml.XmlDelimitedInputStream;
import pvcs.io.xml.XmlInputStream;
import pvcs.io.xml.XmlOutputStream;
import pvcs.test.JTest;
import pvcs.test.ObjectTester;
import pvcs.trackerlink.TrackerLinkUserInfo;
import pvcs.util.ArrayBean;
import pvcs.util.Flags;
import pvcs.util.UniqueFiles;
import pvcs.util.XmlDataStringConverter;
import pvcs.vm.param.CheckInOptions;
import pvcs.vm.param.CheckOutOptions;
import pvcs.workitem.CopyWorkItem;
import pvcs.workitem.TemporaryFile;
import pvcs.workitem.WorkPath;

/**
 * Extends JTest for the inherited _assert and fail helpers and for the doIt(this) entry that runs
 * the test methods.
 */
public class Test_XML extends JTest
{
	private static int c_fileNum = 0;

	private static final boolean SAVE_FILES = false;

	/**
	 * Handle with value 2305 that many tests attach to requests and responses, so a non-null
	 * handle is always part of their round trip.
	 */
	private AppletCmdHandle m_handle = new AppletCmdHandle(new Long(2305));

	/**
	 * Method to run tests. 
	 */
	public static void main(String[] arg)
	{
		System.out.println("XML");
		// Goes through doIt rather than super.doIt directly, so the XmlFoo handler is registered
		// before any test runs.
		new Test_XML().doIt();
	}

	/**
	 * Method doIt
	 */
	public void doIt()
	{
		// do custom initialization for this test class
		CommHandlerMgr chm = CommHandlerMgr.getCommHandlerMgr();
		// Registration must come before super.doIt. Without a handler for XmlFoo, writing or
		// reading XmlFoo objects in testFoo, testRanges and testIllegalCharacters would have no
		// way to map the class to the "XmlFoo" tag.
		CommClassHandler handler = new XmlFooHandler();
		// The class is looked up by its binary nested name and cached in the static xmlFooClass,
		// so later calls, including the check in write, reuse the same Class object.
		chm.registerHandler(handler.getTag(), handler, 
						xmlFooClass == null ? (xmlFooClass = loadClass("pvcs.http.test.Test_XML$XmlFoo")) : xmlFooClass);

		// call the base class
		super.doIt(this);
	}

	/**
	 * Hand-written serializer for XmlFoo. write emits one element named TAG holding the fields in
	 * a fixed order, and read consumes them in that same order. The two methods must be changed
	 * together, because the reader expects each field tag in sequence.
	 */
	public class XmlFooHandler implements CommClassHandler
	{
		/**
		 * Element name under which doIt registers the handler; getTag returns it.
		 */
		public static final String TAG = "XmlFoo";
		
		/**
		 * Field tag names used by both read and write; a tag renamed on one side only would make
		 * the reader look for an element the writer never emitted.
		 */
		public static final String FLD_INT = "fld_int";
		public static final String FLD_INTEGER = "fld_integer";
		public static final String FLD_STRING = "fld_string";
		public static final String FLD_STRINGS = "XmlFooString_list";
		public static final String FLD_BOOL = "happy";
		public static final String FLD_PRIM_LONG = "fld_Primitivelong";
		public static final String FLD_LONG = "fld_long";
		public static final String FLD_FANCYSTRING = "fld_fancyString";
						
		public String getTag()
		{
			return TAG;
		}
	
		/**
		 * Reads the fields in the order write emits them: bool, int, Integer, primitive long,
		 * Long, String, String array. Because XmlFooHandler is an inner class, new XmlFoo() binds
		 * to the same enclosing Test_XML instance.
		 */
		public Object read(CommInputStreamReader is) throws IOException
		{
			XmlFoo val = new XmlFoo();
				
			// start object
			is.startElement(TAG);
			
			// read members
			val.m_happy = is.readBoolField(FLD_BOOL);
			val.m_int = is.readIntField(FLD_INT);
			val.m_integer = is.readIntegerField(FLD_INTEGER);
			val.m_primitiveLong = is.readPrimitiveLongField(FLD_PRIM_LONG);
			val.m_long = is.readLongField(FLD_LONG);
			val.m_string = is.readStringField(FLD_STRING);
			// readArrayField returns a general type, so the cast fixes the element type that
			// XmlFoo.equals compares.
			val.m_strings = (String[])is.readArrayField(FLD_STRINGS);
			// The fancy string is read as a generic object and kept through toString only when
			// non-null; a null result leaves m_fancyString at its default null, which equals
			// compares as equal to a null source field.
			Object txt = is.readObject(FLD_FANCYSTRING);
			if(txt != null)
				val.m_fancyString = txt.toString();
				
			// finish object
			is.endElement(TAG);
	
			// return the value
			return val;
		}
		
		/**
		 * Writes one XmlFoo as a TAG element with seven field entries in the order read expects.
		 */
		public void write(Object obj, CommOutputStreamWriter os) throws IOException
		{
			// The check uses exact Class equality rather than instanceof, so only XmlFoo itself
			// passes; any other object, including a subclass, raises UnregisteredClassException
			// before anything is written.
			if(!obj.getClass().equals(xmlFooClass == null ? (xmlFooClass = loadClass("pvcs.http.test.Test_XML$XmlFoo")) : xmlFooClass))
				throw new UnregisteredClassException(obj.getClass());
	
			XmlFoo val = (XmlFoo)obj;
			
			// start object
			os.startElement(TAG);
			
			// write members
			os.writeField(FLD_BOOL, val.m_happy);
			os.writeField(FLD_INT, val.m_int);
			os.writeField(FLD_INTEGER, val.m_integer);
			os.writeField(FLD_PRIM_LONG, val.m_primitiveLong);
			os.writeField(FLD_LONG, val.m_long);
			os.writeField(FLD_STRING, val.m_string);
			os.writeField(FLD_STRINGS, val.m_strings);
			
			// finish object
			os.endElement(TAG);
		}
	}

	/**
	 * Test value type whose defaults already mix set, unset and null values, so a plain new
	 * XmlFoo() exercises several cases in one round trip.
	 */
	class XmlFoo
	{
		public boolean m_happy = false;
		public int m_int = 99;
		public Integer m_integer = new Integer(23);
		/**
		 * Left at their defaults, 0 and null, so the default object round-trips an unset wrapper
		 * Long next to a set wrapper Integer.
		 */
		public long m_primitiveLong;
		public Long m_long;
		public String m_string = "a Foo";
		public String m_fancyString;
		/**
		 * The default array holds a null entry and an empty string, so the reader must tell null
		 * apart from "" inside arrays.
		 */
		String[] m_strings = { "now", "is", null, "", "the time" };
		
		public void clear()
		{
			m_happy = false;
			m_int = 0;
			m_integer = null;
			m_primitiveLong = 0L;
			m_long = null;
			m_string = null;
			m_fancyString = null;
			m_strings = null;
		}
		
		/**
		 * Produces one labelled line per field, and one "pos i" line per array entry, which makes
		 * a failed comparison easy to inspect.
		 */
		public String toString()
		{
			StringBuffer buf = new StringBuffer("<XmlFoo>\n");
			buf.append("  happy        = ").append(m_happy).append("\n");
			buf.append("  int          = ").append(m_int).append("\n");
			buf.append("  Integer      = ").append(m_integer).append("\n");
			buf.append("  long         = ").append(m_primitiveLong).append("\n");
			buf.append("  Long         = ").append(m_long).append("\n");
			buf.append("  String       = ").append(m_string).append("\n");
			buf.append("  FancyString  = ").append(m_fancyString).append("\n");
			buf.append("  String[]     = ");
			if(m_strings == null)
			{
				buf.append("null\n");
			}
			else
			{
				for(int i = 0; i < m_strings.length; i++)
				{
					buf.append("    pos ").append(i).append(":  ");
					buf.append(m_strings[i]).append("\n");
				}
			}
			buf.append("</XmlFoo>\n");
				
			return buf.toString();
		}
		
		/**
		 * Compares scalars with ==, the wrapper and String fields through the null-aware equal
		 * helper, and the array element by element. Any non-XmlFoo argument gives false.
		 */
		public boolean equals(Object obj)
		{
			if(obj instanceof XmlFoo)
			{
				XmlFoo o = (XmlFoo)obj;
				boolean p = 		m_happy == o.m_happy &&
												m_int == o.m_int &&
												m_primitiveLong == o.m_primitiveLong &&
												equal(m_integer, o.m_integer) &&
												equal(m_long, o.m_long) &&
												equal(m_string, o.m_string) &&
												equal(m_fancyString, o.m_fancyString);
				// Returns as soon as a scalar or object field differs, before the array is
				// examined.
				if(!p)
					return false;
				// Two null arrays are equal, while a null array against a non-null one is not; the
				// length check also keeps the loop below within both arrays.
				if(m_strings == null)
				{
					p = o.m_strings == null;
					return p;
				}
				else if(o.m_strings == null)
				{
					return false;
				}
				else if(o.m_strings.length != m_strings.length)
				{
					return false;
				}
				// Element loop: {"a", null} equals {"a", null}, but {"a", null} against {"a", ""}
				// fails, because a null element matches only null.
				for(int i = 0; i < m_strings.length; i++)
				{
					String mine = m_strings[i];
					String their = o.m_strings[i];
					if(mine == null)
					{
						if(their != null)
						{
							p = false;
							break;
						}
					}
					else if(!mine.equals(their))
					{
						p = false;
						break;
					}
				}
				return p;
			}
			return false;
		}
		
		/**
		 * Treats two nulls as equal and otherwise defers to o1.equals, which avoids calling a
		 * method on a null first argument.
		 */
		private boolean equal(Object o1, Object o2)
		{
			if(o1 == null)
				return (o2 == null);
			else
				return o1.equals(o2);
		}
	}

	/**
	 * Lazily filled cache of the XmlFoo Class, shared by doIt and XmlFooHandler.write.
	 */
	static Class xmlFooClass;

	/**
	 * Lazily filled cache of the FileAttributeFlags Class, used as the Hashtable key in the
	 * TemporaryFile tests.
	 */
	static Class fileAttributeFlagsClass;

	/**
	 * Method testUnregisteredClass
	 */
	public void testUnregisteredClass() throws IOException
	{
		try
		{
			// Test_XML is not one of the classes doIt registers, so this round trip must throw
			// UnregisteredClassException; if the call returns normally, fail reports it.
			testObjectReMaterializes(new Test_XML());
			fail("expected unregistered class exception");
		}
		catch (UnregisteredClassException ue)
		{
		}
	}

	/**
	 * Method testFoo
	 */
	public void testFoo() throws IOException
	{
		XmlFoo fooIn = new XmlFoo();
		// All default field values, including the array with a null and an empty entry.
		serializeTest(fooIn, "testFoo");
	}

	/**
	 * Method testFoo2
	 */
	public void testFoo2() throws IOException
	{
		XmlFoo fooIn = new XmlFoo();
		// Nulls out the String, Integer and array, so the wire form must carry absent values for
		// each kind.
		fooIn.m_string = null;
		fooIn.m_integer = null;
		fooIn.m_strings = null;
		serializeTest(fooIn, "testFoo2");
	}

	/**
	 * Method testFoo3
	 */
	public void testFoo3() throws IOException
	{
		XmlFoo fooIn = new XmlFoo();
		fooIn.m_happy = true;
		// Sets the boolean to true and uses an array whose only non-null entry is at index 1,
		// covering runs of nulls on both sides of a value.
		fooIn.m_strings = new String[ 6 ];
		fooIn.m_strings[ 0 ] = null;
		fooIn.m_strings[ 1 ] = "two";
		fooIn.m_strings[ 2 ] = null;
		fooIn.m_strings[ 3 ] = null;
		fooIn.m_strings[ 4 ] = null;
		fooIn.m_strings[ 5 ] = null;
		serializeTest(fooIn, "testFoo3");
	}

	/**
	 * Method testFoo4
	 */
	public void testFoo4() throws IOException
	{
		XmlFoo fooIn = new XmlFoo();
		fooIn.m_integer = null;
		// The String holds the XML-special characters & < > ' " together with a backslash and
		// punctuation, so the writer must escape them and the reader must restore them exactly.
		fooIn.m_string = "1, &, <, >, ', \",\\, ?()*!~@#$%^";
		fooIn.m_strings = new String[ 6 ];
		fooIn.m_strings[0] = "first";
		fooIn.m_strings[1] = "&second&";
		fooIn.m_strings[2] = "<third>";
		fooIn.m_strings[3] = "fourth's";
		fooIn.m_strings[4] = "\"five\""; 
		// Leading, inner and trailing spaces must survive the round trip unchanged for equals to
		// pass.
		fooIn.m_strings[5] = "       s   i   x   ";
		serializeTest(fooIn, "foo4");
	}

	/**
	 * Method testAppletParameters
	 */
	public void testAppletParameters() throws Exception
	{
		// Covers the default constructor and the form taking check-out options and a command name.
		AppletParameters[] objs =
			{ 
				new AppletParameters(), 
				new AppletParameters(new CheckOutOptions(), "cmdName") 
			};
			
		for( int i=0; i < objs.length; i++ )
		{
			AppletParameters param = objs[i];
			serializeTest(param, "AppletParameters");
		}
	}

	/**
	 * Method testCancelCmdRequest
	 */
	public void testCancelCmdRequest() throws IOException
	{
		CmdRequest req = new CancelCmdRequest();
		req.setHandle(m_handle);
		req.setIsComplete(true);
		serializeTest(req, "CancelCmdReq");

		// Long.MAX_VALUE and Long.MIN_VALUE handles check that the handle number keeps its full
		// 64-bit range and sign.
		req.setHandle(new AppletCmdHandle(new Long(Long.MAX_VALUE)));
		req.setIsComplete(false);
		testObjectReMaterializes(req);

		req.setHandle(new AppletCmdHandle(new Long(Long.MIN_VALUE)));
		testObjectReMaterializes(req);

		serializeTest(new CancelCmdRequest(), "CancelCmdReq");
		// A null handle must round-trip as null.
		req.setHandle(null);
		testObjectReMaterializes(req);

		// The constructor argument is null as well, covering an object built without a handle.
		testObjectReMaterializes(new CancelCmdRequest(null));
	}

	/**
	 * Method testCancelCmdResponse
	 */
	public void testCancelCmdResponse() throws IOException
	{
		// The same extreme and null handle cases as the request test, plus reason strings "none",
		// "no reason" and null.
		CmdResponse res = new CancelCmdResponse("none");
		res.setHandle(m_handle);
		serializeTest (res, "CancelCmdRsp");

		res.setHandle(new AppletCmdHandle(new Long(Long.MAX_VALUE)));
		testObjectReMaterializes(res);

		res.setHandle(new AppletCmdHandle(new Long(Long.MIN_VALUE)));
		testObjectReMaterializes(res);

		serializeTest (new CancelCmdResponse("no reason"), "CancelCmdRsp");

		res.setHandle(null);
		serializeTest (res, "CancelCmdRsp");

		serializeTest (new CancelCmdResponse(null), "CancelCmdRsp");
	}

	/**
	 * Method testListChildrenCmdRequest
	 */
	public void testListChildrenCmdRequest() throws Exception
	{
		ListChildrenCmdRequest[] objs =
			{ 
				new ListChildrenCmdRequest(),
				new ListChildrenCmdRequest("\\", 3),
				new ListChildrenCmdRequest("ep", 2, false),
				new ListChildrenCmdRequest("ep", 0, true)
			};
		// Only the first two set the complete flag, to true and false, while the last two keep
		// their constructor defaults.
		objs[0].setIsComplete(true);
		objs[1].setIsComplete(false);

		// test some with default settings
		for( int i=0; i < objs.length; i++ )
		{
			ListChildrenCmdRequest param = objs[i];
			serializeTest(param, "LCRequest");
		}

		// test one with all optionals set
		objs[2].setAppletParameters(new AppletParameters(new CheckOutOptions(), "name"));
		// Sets every optional field on objs[2]; the include-work-path flag is inverted from its
		// current value, so the round trip sees a value other than the default.
		objs[2].setIncludeWorkPath(!objs[2].getIncludeWorkPath());
		objs[2].setGetCheckOutPath(true);
		objs[2].setRevision("LATEST");
		serializeTest(objs[2], "LCRequest");
	}

	/**
	 * Method testDialogRequestAndResponse
	 */
	public void testDialogRequestAndResponse() throws IOException
	{
		DialogChooseRequest dcr1 = new DialogChooseRequest(m_handle);
		dcr1.setTitle("a title");
		dcr1.setComplete(true);
		// String-array fields such as button labels and choices are part of each dialog's round
		// trip.
		dcr1.setButtonText(new String[] { "ok", "yes" });
		dcr1.setApplyToAllFieldLabel("apply to all");
		dcr1.setChoiceFieldLabel("choose one");
		dcr1.setChoices(new String[] { "one", "two", "three" });
		dcr1.setMessage("you must choose");
		serializeTest(dcr1, "Dialog...");

		DialogDescriptionRequest ddr1 = new DialogDescriptionRequest();
		ddr1.setTitle("b title");
		ddr1.setComplete(false);
		ddr1.setButtonText(new String[] { "yes", "no" });
		ddr1.setApplyToAllFieldLabel("x");
		ddr1.setDescriptionFieldLabel("enter desc");
		ddr1.setWorkfileFieldLabel("wf label");
		ddr1.setWorkfileFieldValue("value");
		serializeTest(ddr1, "Dialog...");

		DialogMessageRequest dmr1 = new DialogMessageRequest(m_handle);
		dmr1.setTitle("Confirm Overwrite Workfile");
		dmr1.setButtonText(
			new String[] { "Yes", "Yes to All", "No", "No to All", "Cancel" });
		// The message holds double quotes and a backslash, which the writer must escape.
		dmr1.setMessage("A writable \"foo\\bar\" already exists.  why me?");
		dmr1.setComplete(true);
		serializeTest(dmr1, "Dialog...");
		DialogMessageRequest dmr2 = new DialogMessageRequest(m_handle);
		dmr2.setTitle("Confirm Multiple Lock");
		dmr2.setButtonText(new String[] { "yes" });
		// The message holds a CR LF pair and a tab, which must survive intact for the strict
		// comparison.
		dmr2.setMessage(
			"rev 1.4 in archive \"c:\\Program Files\\PVCS\\VMINET\\SampleDb\\archives\\chess\\client\\ChessRules.java\" already locked by \"foo\"\r\n\tApply additional lock?");
		dmr2.setComplete(true);
		serializeTest(dmr2, "Dialog...");

		DialogProjectLoginRequest dpr1 =
			new DialogProjectLoginRequest(m_handle);
		dpr1.setButtonText(new String[] { "a", "b" });
		dpr1.setComplete(true);
		dpr1.setMessage("msg");
		dpr1.setPasswordFieldLabel("plabel 2");
		dpr1.setProjectName("proj foo");
		dpr1.setProjectNameFieldLabel("pname label");
		dpr1.setRememberCheckboxFieldLabel("ckbox");
		dpr1.setTitle("Mister");
		dpr1.setUserIdFieldLabel("uid lab");
		serializeTest(dpr1, "Dialog...");

		DialogChooseResponse dcrsp1 = new DialogChooseResponse("action", m_handle);
		dcrsp1.setApplyToAll(true);
		dcrsp1.setIsComplete(false);
		dcrsp1.setButtonPressed("a");
		dcrsp1.setChoice("ch");
		dcrsp1.setHandle(m_handle);
		dcrsp1.setUserCancelled(true);
		serializeTest(dcrsp1, "Dialog...");

		// Built with a null handle that setHandle then replaces.
		DialogDescriptionResponse rsp1 = new DialogDescriptionResponse("anAction", null);
		rsp1.setApplyToAll(true);
		rsp1.setButtonPressed("b");
		// A description of only a double quote, an apostrophe and a backslash, followed by plain
		// text and then text with a newline and tab.
		rsp1.setDescription("\"'\\");
		rsp1.setHandle(m_handle);
		rsp1.setIsComplete(true);
		rsp1.setUserCancelled(true);
		serializeTest(rsp1, "Dialog...");
		rsp1.setDescription("now is the time");
		testObjectReMaterializes(rsp1);
		rsp1.setDescription("now is the time\n\tfor all good men");
		testObjectReMaterializes(rsp1);

		DialogMessageResponse rsp2 = new DialogMessageResponse();
		rsp2.setButtonPressed("xx");
		rsp2.setHandle(m_handle);
		rsp2.setIsComplete(true);
		rsp2.setUserCancelled(true);
		serializeTest(rsp2, "Dialog...");

		rsp2.setUserCancelled(false);
		rsp2.setIsComplete(false);
		// Inverting the boolean flags and round-tripping again checks that each flag is written in
		// both states.
		testObjectReMaterializes(rsp2, "Dialog...");

		DialogProjectLoginResponse rsp3 =
			new DialogProjectLoginResponse("cmd", m_handle);
		rsp3.setButtonPressed("yellow");
		rsp3.setPassword("pword");
		rsp3.setRememberUserIdAndPassword(true);
		rsp3.setUserCancelled(false);
		rsp3.setIsComplete(false);
		rsp3.setUserId("moi");
		serializeTest(rsp3, "Dialog...");

		rsp3.setRememberUserIdAndPassword(false);
		rsp3.setUserCancelled(true);
		rsp3.setIsComplete(true);
		testObjectReMaterializes(rsp3, "Dialog...");
	}

	/**
	 * Method testListChildrenItemResponse
	 */
	public void testListChildrenItemResponse() throws Exception
	{
		// The second to fourth arguments fill the display name, entity path and workfile path in
		// that order, as makeListChildrenItemResponse assigns them.
		ListChildrenItemResponse objs =
			makeListChildrenItemResponse(
				99,
				"a path",
				"display name",
				"an entity path",
				false, false, true, true);
		objs.setAccessDenied(true);
		serializeTest(objs, "LCIResp2");

		SimpleLockInfo[] info = new SimpleLockInfo[]
		{ 
			new SimpleLockInfo("1.1", 
								"1.1 for 1.2 23-Dec-2002 9:54 c:\\temp\\foobar.c",
								"c:\\temp\\foo.c"),
			new SimpleLockInfo("1.0", "1.0 for 1.0.1.0 blah blah", 
								"c:\\foo.c") 
		};
		objs.setLockInfo(info);
		// Each boolean is inverted through its getter, and two lock entries are added, so the
		// final round trip of objs covers the opposite values of the first.
		objs.setAccessDenied(!objs.getAccessDenied());
		objs.setHasChildren(!objs.hasChildren());
		objs.setHasConfig(!objs.getHasConfig());
		objs.setIs53Folder(!objs.getIs53Folder());
		objs.setIs65Project(!objs.getIs65Project());
		objs.setType(229);
		
		// A second item with different type, strings and the opposite flag pattern.
		serializeTest(
			makeListChildrenItemResponse(
				299,
				"a",
				"b",
				"c",
				true, true, false, false),
			"LCIResp");			 
		serializeTest(objs, "LCIResp");
		
	}
	
	/**
	 * Generic code for making a LCIR
	 */
	private ListChildrenItemResponse makeListChildrenItemResponse(
			int type,
			String displayName,
			String entityPath,
			String workfilePath,
			boolean hasConfig,
			boolean hasChildren,
			boolean is53Folder,
			boolean is65Project)
	{
		// Sets the type, the three path strings and the four flags; every other field keeps the
		// ListChildrenItemResponse defaults.
		ListChildrenItemResponse item = new ListChildrenItemResponse();
		item.setType(type);
		item.setDisplayName(displayName);
		item.setEntityPath(entityPath);
		item.setWorkfilePath(workfilePath);

		item.setHasConfig(hasConfig);
		item.setHasChildren(hasChildren);
		item.setIs53Folder(is53Folder);
		item.setIs65Project(is65Project);
		return item;
	}

	/**
	 * Method testFullListChildren
	 */
	public void testFullListChildren() throws IOException
	{
		// test with a small buffer
		XmlDelimitedInputStream.setBufferLength(32);
		// A 32-byte buffer forces the delimited stream to refill many times while it scans for
		// element boundaries.
		fullTest();

		// test further with default buffer size
		XmlDelimitedInputStream.setBufferLength(2048);
		// Repeats the test at 2048, which also leaves the static buffer length at that value for
		// later tests.
		fullTest();
	}

	/**
	 * Method fullTest
	 */
	protected void fullTest() throws IOException
	{
		// Builds the message sequence of a list-children exchange: one command response, two item
		// responses and a completion response. All of them are written into one file and read back
		// in order by testObjectsRematerialize.
		String att1 = "sampleText";
		String att2 = "identifier";
		String att3 = "wp";
		Vector objs = new Vector();
		
		ListChildrenCmdResponse lccr = new ListChildrenCmdResponse();
		lccr.setHandle(new AppletCmdHandle(new Long(99)));
		objs.addElement(lccr);
		
		ListChildrenItemResponse item44 = 
			makeListChildrenItemResponse(44, att1, att2, att3, false, true, false, true);
		// Item responses are expected not to request immediate sending, while the completion
		// response below is expected to request it.
		_assert(!item44.sendImmediately());
		objs.addElement(item44);
		
		item44 = 
			makeListChildrenItemResponse(
				8,
				"sample",
				"sample",
				"id",
				true, false, true, false);
		objs.addElement(item44);
		
		CompleteCmdResponse ccr = new CompleteCmdResponse();
		_assert(ccr.sendImmediately());
		objs.addElement(ccr);
		
		testObjectsRematerialize(objs, "testFull");
	}

	/**
	 * Method testArrays
	 */
	public void testArrays() throws Exception
	{
		// Arrays of length 1, 2 and 1; testObjectReMaterializes falls back to element-wise
		// comparison for CmdRequest arrays, since arrays themselves compare by identity.
		CmdRequest[][] objs =
			{ { new CheckOutFileRequest()}, {
				new CheckOutFileRequest(),
				new CheckOutFileRequest()}, { 
				new EmptyCmdRequest()} };
		for (int i = 0; i < objs.length; i++)
		{
			CmdRequest[] req = objs[i];
			serializeTest(req, "ARRAY");
		}
	}

	/**
	 * Method testListWorkspaceItemResponse
	 */
	public void testListWorkspaceItemResponse() throws Exception
	{
		// Each of the three boolean arguments is true in exactly one instance.
		ListWorkspaceItemResponse objs[] =
			{ 
				new ListWorkspaceItemResponse("wsname", true, false, false),
				new ListWorkspaceItemResponse("aa", false, true, false),
				new ListWorkspaceItemResponse("ab", false, false, true),
			};
		for (int i = 0; i < objs.length; i++)
		{
			ListWorkspaceItemResponse obI = objs[i];
			serializeTest(obI, "LWIR");
		}
	}

	/**
	 * Method testListWorkspacesCmdRequest
	 */
	public void testListWorkspacesCmdRequest() throws Exception
	{
		ListWorkspacesCmdRequest objs[] =
			{ 
				new ListWorkspacesCmdRequest(),
				new ListWorkspacesCmdRequest("now is the time"),
			};
		objs[0].setIsComplete(true);
		objs[1].setIsComplete(false);
		for (int i = 0; i < objs.length; i++)
		{
			ListWorkspacesCmdRequest obI = objs[i];
			serializeTest(obI, "LWCR");
		}
	}

	/**
	 * Method testListWorkspacesCmdResponse
	 */
	public void testListWorkspacesCmdResponse() throws Exception
	{
		ListWorkspacesCmdResponse objs[] =
			{ 
				new ListWorkspacesCmdResponse(null, null, false, true),
				new ListWorkspacesCmdResponse(new AppletCmdHandle(new Long(945)), "Full Name", true, false)
			};
		for (int i = 0; i < objs.length; i++)
		{
			ListWorkspacesCmdResponse obI = objs[i];
			serializeTest(obI, "LWCRESP");
		}
	}

	/**
	 * Method testSendFileRequest
	 * @throws Exception
	 */
	public void testSendFileRequest() throws Exception
	{
	}

	/**
	 * Method testPingCmdResponse
	 */
	public void testPingCmdResponse() throws Exception
	{				
		PingCmdResponse rsp = new PingCmdResponse();
		serializeTest(rsp, "PING");
		// A ping response is expected not to request immediate sending.
		_assert(!rsp.sendImmediately());
	}

	/**
	 * Method testProjectAccessCmdRequest
	 */
	public void testProjectAccessCmdRequest() throws Exception
	{
		CheckProjectAccessCmdRequest objs [] =
			{ 
				new CheckProjectAccessCmdRequest(),
				new CheckProjectAccessCmdRequest("c:\\foo\\bar")
			};
			
		// The two requests differ in complete flag, path and handle, so both states of each are
		// written.
		objs[0].setIsComplete(true);
		objs[1].setIsComplete(false);
		objs[0].setHandle(new AppletCmdHandle(new Long(2)));
		objs[1].setHandle(m_handle);
		for( int i=0; i < objs.length; i++ )
		{
			CheckProjectAccessCmdRequest pr = objs[i];
			serializeTest(pr, "ProjectAccess");
		}
	}

	/**
	 * Method testProjectAccessCmdResponse
	 */
	public void testProjectAccessCmdResponse() throws Exception
	{
		CheckProjectAccessCmdResponse objs [] =
			{ 
				new CheckProjectAccessCmdResponse(),
				new CheckProjectAccessCmdResponse()
			};

		// The two responses take opposite access-denied and complete values and different handles.
		objs[0].setHandle(new AppletCmdHandle(new Long(2)));
		objs[0].setAccessDenied(true);
		objs[0].setComplete(true);
		objs[1].setHandle(m_handle);
		objs[1].setAccessDenied(false);
		objs[1].setComplete(false);
		for( int i=0; i < objs.length; i++ )
		{
			CheckProjectAccessCmdResponse pr = objs[i];
			serializeTest(pr, "ProjectAccess");
		}
	}

	/**
	 * Method testResultCmdResponse
	 */
	public void testResultCmdResponse() throws Exception
	{
		ResultCmdResponse[] objs =
			{ 
				new ResultCmdResponse("result", 1),
				new ResultCmdResponse("item name", "result string", 2),
				new ResultCmdResponse("item Name", "Resu lt", 3, -1, 4)
				
			};
		// Only the first result gets an argument string, which holds spaces and dash options.
		objs[0].setArg("now is the time -x -q");
			
		for( int i=0; i < objs.length; i++ )
		{
			ResultCmdResponse pr = objs[i];
			serializeTest(pr, "ResCR");
		}
	}

	/**
	 * Method testSelectionElement
	 */
	public void testSelectionElement() throws Exception
	{
		// Five constructor forms; values and names with inner or doubled spaces check that
		// whitespace is kept as given.
		SelectionElement[] objs =
			{ 
				new SelectionElement("val", 1),
				new SelectionElement("va l ue", 2, 3),
				new SelectionElement("v", 4, 3, "x"),
				new SelectionElement("na me", "val"),
				new SelectionElement("name", "val", "pa  th")
			};
				
		for( int i=0; i < objs.length; i++ )
		{
			SelectionElement pr = objs[i];
			serializeTest(pr, "SE");
		}
	}

	/**
	 * Method testTextSelections
	 */
	public void testTextSelections() throws Exception
	{
		// The three objects hold 0, 1 and 2 selections (see getTextSelections) and are reused by
		// appletParamCmdRequestTest.
		TextSelections[] objs = getTextSelections();
				
		for( int i=0; i < objs.length; i++ )
		{
			TextSelections pr = objs[i];
			serializeTest(pr, "TS");
		}
		
		// use the objects above to perform an additional test
		appletParamCmdRequestTest( objs );
	}
	
	/**
	 * Method getTextSelections
	 * @return TextSelections[]
	 */
	private TextSelections[] getTextSelections()
	{
		// Builds three TextSelections with base paths c:\foo0.txt, c:\foo1.txt and c:\foo2.txt.
		TextSelections[] objs = 
			{ 
				new TextSelections(), 
				new TextSelections(),
				new TextSelections()
			};
		
		for( int i = 0; i < objs.length; i++ )
		{
			objs[i].setBaseEntityPath("c:\\foo" + i + ".txt");
			// For each i, every later object j gets one "name j"/"val j" element. Trace: objs[1]
			// gets one element when i is 0, and objs[2] gets two when i is 0 and 1, giving sizes
			// 0, 1 and 2.
			for( int j = i+1; j < objs.length; j++ )
			{
				objs[j].appendSelection(new SelectionElement("name" + j, "val" + j));
			}
		}
		return objs;
	}

	private void appletParamCmdRequestTest( TextSelections[] meta ) throws Exception
	{
		// Covers the default request, default parameters with the empty selection set meta[0], and
		// check-in options with the one-element set meta[1].
		AppletParameterCmdRequest objs[] = 
			{
				new AppletParameterCmdRequest(),
				new AppletParameterCmdRequest(new AppletParameters(), meta[0]),
				new AppletParameterCmdRequest(new AppletParameters(new CheckInOptions(), "checkin"), meta[1])
			};

		// Only the first two set the complete flag; objs[2] keeps its constructor default.
		objs[0].setIsComplete( false );
		objs[1].setIsComplete( true );
		
		for( int i=0; i < objs.length; i++ )
		{
			AppletParameterCmdRequest apcr = objs[i];
			serializeTest(apcr, "AppletParameterCmdRequest");
		}		
	}

	/**
	 * Method testFileAttributeFlags
	 */
	public void testFileAttributeFlags() throws Exception
	{
		// Default, zero, a value whose high bit is set so it is negative as an int, and a small
		// value, so the flag word must round-trip with its sign bit.
		FileAttributeFlags [] array = 
			{ 
				new FileAttributeFlags(),  
				new FileAttributeFlags( 0 ), 
				new FileAttributeFlags( 0x800F0FFF ),
				new FileAttributeFlags( 6 )
			};

		for( int i=0; i < array.length; i++ )
		{
			FileAttributeFlags fa = array[ i ];
			serializeTest(fa, "FAFlags");
		}
	}

	/**
	 * Method testWorkItem
	 */
	public void testWorkItem() throws Exception
	{
		// Five WorkPath forms: empty, numeric, plain path, and path with a byte argument for a
		// drive path and a UNC-style path.
		WorkPath[] objs = 
			{ 
				new WorkPath(), 
				new WorkPath( 7 ),
				new WorkPath( "c:\\foo" ),
 				new WorkPath( "c:\\foo", (byte) 1 ),
 				new WorkPath( "\\\\bar\\ba", (byte) 2 ) 
 			};

		for( int i=0; i < objs.length; i++ )
		{
			WorkPath wi = objs[ i ];
			serializeTest(wi, "WP1");
			serializeTest(new WorkPath( wi ), "WP2"); // clone case
		}
	}	
	
	/**
	 * Method testTrackerLinkUserInfo
	 */
	public void testTrackerLinkUserInfo() throws Exception
	{
		// Shared user info with spaces in each value, used by the second response.
		TrackerLinkUserInfo info = new TrackerLinkUserInfo("user id", "p word", "proj Name");
		
		// The default constructor and all four combinations of the two boolean arguments.
		TrackerLinkUserInfoRequest objs[] = 
			{ 
				new TrackerLinkUserInfoRequest(),
				new TrackerLinkUserInfoRequest(true, true),
				new TrackerLinkUserInfoRequest(true, false),
				new TrackerLinkUserInfoRequest(false, false),
				new TrackerLinkUserInfoRequest(false, true)
			};
				
		for( int i=0; i < objs.length; i++ )
		{
			TrackerLinkUserInfoRequest req = objs[i];
			serializeTest(req, "TLUIReq");
		}

		// Null and non-null user info, and the two-argument form with the boolean both false and
		// true.
		TrackerLinkUserInfoResponse resp [] = 
			{ 
				new TrackerLinkUserInfoResponse(null),
				new TrackerLinkUserInfoResponse(info),
				new TrackerLinkUserInfoResponse(null, false),
				new TrackerLinkUserInfoResponse(null, true)
			};
			
		for( int i=0; i < resp.length; i++ )
		{
			TrackerLinkUserInfoResponse response = resp[i];
			serializeTest(response, "TLUIResp");
		}
	}	

	/**
	 * Method testTemporaryFile
	 */
	public void testTemporaryFile() throws Exception
	{
		// A unique temporary file serves as the File and path argument of several constructors.
		File parent = UniqueFiles.tempFile();
		Hashtable hash = new Hashtable( 11 );
		Flags fa = new FileAttributeFlags();
		fa.setFlag(FileAttributeFlags.OWNER_READ);
		fa.setFlag(FileAttributeFlags.GROUP_READ);
		fa.setFlag(FileAttributeFlags.OTHER_READ);
		// The attribute map is keyed by the FileAttributeFlags Class, with a flags object that
		// sets the three read permissions.
		hash.put( fileAttributeFlagsClass == null ? 
						(fileAttributeFlagsClass = loadClass("pvcs.io.file.FileAttributeFlags")) :
						fileAttributeFlagsClass, 
				fa );
		Date lm = new Date();
		// Covers File-based and path-based constructors, each with and without attributes,
		// modification time and originating location.
		TemporaryFile[] array = 
			{ 
				new TemporaryFile(),
				new TemporaryFile( parent ),
				new TemporaryFile( parent, hash, lm, "c:\\fpp" ),
				new TemporaryFile( hash, lm, "c:\\fpp" ),
				new TemporaryFile( parent.getCanonicalPath()),
				new TemporaryFile( parent.getCanonicalPath(), hash, lm, "\\\\bla\\ba" ),
			};
		for( int i=0; i < array.length; i++ )
		{
			TemporaryFile tf = array[ i ];
			serializeTest(tf, "TF");
		}
	}

	/**
	 * Method testTemporaryFile2
	 */
	public void testTemporaryFile2() throws IOException
	{
		
		PvcsFile fileIn = ObjectTester.getTempFile();
		// Unlike testTemporaryFile, this builds one TemporaryFile from an existing PvcsFile, and
		// another with a fixed Date of 123456789 ms after the epoch, so a time other than the
		// present is round-tripped.
		FileAttributeFlags fa = new FileAttributeFlags( 0x555 );
		Hashtable hash = new Hashtable();
		hash.put( fileAttributeFlagsClass == null ? 
						(fileAttributeFlagsClass = loadClass("pvcs.io.file.FileAttributeFlags")) :
						fileAttributeFlagsClass, 
			fa );
		java.util.Date date = new java.util.Date();
		TemporaryFile[] array = 
			{ 
				new TemporaryFile( fileIn ), 
				new TemporaryFile( hash, date, "loc" ),
				new TemporaryFile( hash, new java.util.Date( 123456789L ), "orig loc" )
			};
			
		for( int i=0; i < array.length; i++ )
		{
			TemporaryFile tf = array[i];
			serializeTest( tf, "tempfile" );
		}
	}
	
	/**
	 * Method testCheckInFileRequest
	 */
	public void testCheckInFileRequest() throws IOException
	{
		CheckInFileRequest[] objs = 
			{ 
				new CheckInFileRequest(),
				new CheckInFileRequest(m_handle)
			};

		objs[0].setIsComplete(true);
		// objs[0] gets a computed work path and a client copy built from a temporary file with
		// null attributes.
		objs[0].setComputedWorkPath(new WorkPath("c:\\foo\\bar.txt", (byte) 1));
		objs[1].setIsComplete(false);
		objs[1].setCurrentCount(99);
		objs[1].setRevision("1.2");
		CopyWorkItem cwi1 =
			new CopyWorkItem(
				new TemporaryFile("c:\\temp", null, new Date(), "c:\\tmp\\bwf"), 
				new WorkPath("c:\\temp"));
		objs[0].setClientCopy(cwi1);
		
		// The target is deleted first, so its existence after the loop shows that the round trip
		// of objs[1] created it.
		File target = new File("c:\\temp\\foo.txt");
		if( target.exists() )
			target.delete();
		PvcsFile pf = ObjectTester.getTempFile();
		WorkPath src = new WorkPath(pf.getCanonicalPath());
		// Delivery gives the destination the source's attributes, time and origin, so the
		// request sent names them on its destination too.
		CopyWorkItem cwi2 =
			new CopyWorkItem(
				src, 
				new TemporaryFile("c:\\temp\\foo.txt", src.getAttributes(),
					src.getModificationTime(), src.getOriginatingLocation()));
		objs[1].setClientCopy(cwi2);
		FileRequest pendReq = objs[0];
		// When the loop ends, pendReq refers to the last element, objs[1], and the calls after it
		// modify that object.
		for( int i=0; i < objs.length; i++ )
		{
			pendReq = objs[i];
			// Strict comparison, but ObjectTester.test is skipped for these requests.
			testObjectReMaterializes(pendReq, "checkin", false, true);
		}
		// The copy of the temporary file must have arrived at c:\temp\foo.txt with the source's
		// length.
		_assert( target.exists() );
		_assert( target.length() == pf.length() );
		// Extreme count values must round-trip without overflow or clamping.
		pendReq.setCurrentCount(Integer.MIN_VALUE);
		pendReq.setTotalCount(Integer.MAX_VALUE);
		testObjectReMaterializes(pendReq);
		pendReq.setTemporaryFile(new TemporaryFile("c:\\foo"));
		testObjectReMaterializes(pendReq);
	}

	/**
	 * Wraps the stream in the converter's string form and collects each value read as one char
	 * until read returns a negative end marker.
	 */
	public String dataToString(InputStream is)
		throws IOException
	{
		is = XmlDataStringConverter.toStringInputStream(is);
		
		StringBuffer buf = new StringBuffer();
		for( int ch = is.read(); ch >= 0; ch = is.read() )
			buf.append( (char)ch );
		return buf.toString();
	}
	
	/**
	 * Mismatches are reported with System.out.println rather than _assert, so this test prints its
	 * failures instead of failing.
	 */
	public void testDataStringConverter()
		throws IOException
	{
		String strOut;	
		
		// Plain letters are expected to pass through the converter unchanged.
		byte[] bytesIn = { (byte) 'a', (byte) 'b', (byte)'c' };
		ByteArrayInputStream bais = new ByteArrayInputStream( bytesIn );
		strOut = dataToString(bais);
		if( !"abc".equals(strOut) )
			System.out.println( "trouble.  expected abc.  got " + strOut );
		
		// A mix of low control bytes, a space and a letter, compared against a fixed expected
		// string.
		byte[] bytesIn2 = { (byte)0x00, (byte)0x14, (byte)0x20, (byte) 'A' };
		ByteArrayInputStream bais2 = new ByteArrayInputStream( bytesIn2 );
		strOut = dataToString(bais2);
		if( !"]A]e A".equals(strOut) )
			System.out.println( "trouble.  expected ]A]e A.  got " + strOut );
				
		// Fills 256 bytes with every byte value from -128 to 127, converts them to a string, and
		// turns the string back into a byte stream for the reads below.
		int count = 0;
		byte[] many = new byte[ 256 ];
		for( int i=-128; i <= 127; i++ )
			many[count++] = (byte)i;
		strOut = dataToString(new ByteArrayInputStream( many ));
		InputStream is = XmlDataStringConverter.toInputStream(strOut);
		
		byte[] buf = new byte[ 400 ];
		int len1 = 10;
		int len2 = 300;
		int offset = 10;
		// The first read asks for exactly 10 bytes into buf[0..9].
		int read = is.read( buf, 0, len1 );
		if( read != len1 )
			System.out.println( "error.  expected " + len1 + ", got " + read );
		
		// The second read offers 300 slots at offset 10 and must return the remaining 256 - 10 =
		// 246 bytes in one call, filling buf[10..255]; buf has 400 bytes, so the request fits.
		read = is.read( buf, offset, len2 );
		if( read != 256 - len1 )
			System.out.println( "error.  expected " + (256 - len1) + ", got " + read );
		
		// Every position must match the original, so together the two reads must reproduce all 256
		// values in order.
		for( int i=0; i < 256; i++ )
		{
			if( buf[ i ] != many[ i ] )
				System.out.println( "error.  at byte " + i + ", expected " + many[i] + ", got " + buf[i] );
		}
		
	}
	
	/**
	 * Method testAddFilesRequest
	 */
	public void testAddFilesRequest() throws IOException
	{
		java.util.Vector workfiles = new java.util.Vector();
		java.util.Vector checkouts = new java.util.Vector();
		
		
		// One parent path goes into the checkouts vector and one file path into the workfiles
		// vector.
		WorkPath parent = new WorkPath("c:\\bletch", (byte)1);
		WorkPath file = new WorkPath("c:\\bletch\\bar.c", (byte)2);
		workfiles.addElement(file); 
		checkouts.addElement(parent);
		
		// The last two requests each pair one empty vector with one single-element vector, so both
		// list fields are round-tripped empty and non-empty.
		AddFilesProcessPendingRequest[] objs = 
			{ 
				new AddFilesProcessPendingRequest(),
				new AddFilesProcessPendingRequest(m_handle),
				new AddFilesProcessPendingRequest(m_handle, "/", new Vector(), workfiles),
				new AddFilesProcessPendingRequest(m_handle, "/", checkouts, new Vector())
			};

		objs[0].setIsComplete(true);
		objs[0].setComputedWorkPath(new WorkPath("c:\\foo\\bar.txt", (byte) 1));
		objs[1].setIsComplete(false);
		objs[1].setCurrentCount(99);
		FileRequest pendReq = objs[0];
		for( int i=0; i < objs.length; i++ )
		{
			pendReq = objs[i];
			serializeTest(pendReq, "addfilesRequest");
		}
		pendReq.setCurrentCount(Integer.MIN_VALUE);
		pendReq.setTotalCount(Integer.MAX_VALUE);
		testObjectReMaterializes(pendReq);
		pendReq.setTemporaryFile(new TemporaryFile("c:\\foo"));
		testObjectReMaterializes(pendReq);
	}

	/**
	 * Method testAddFilesResponse
	 * @throws IOException
	 */
	public void testAddFilesResponse() throws IOException
	{				
		// One response with a parent work path set.
		AddFilesProcessPendingResponse[] objs = 
			{ 
				new AddFilesProcessPendingResponse(m_handle)
			};

		objs[0].setParentWorkPath(new WorkPath("c:\\foo\\bar.txt", (byte) 1));
		AddFilesProcessPendingResponse pendReq = objs[0];
		for( int i=0; i < objs.length; i++ )
		{
			pendReq = objs[i];
			serializeTest(pendReq, "addfilesResponse");
		}
	} 

	/**
	 * Method testIssueLinkTrackerResponse
	 */
	public void testIssueLinkTrackerResponse() throws IOException
	{
		// Typed as Object[] because serializeTest takes Object. The variants mix null and set
		// user, password and project values, and pipe-separated item strings against nulls.
		Object[] objs = 
			{ 
				new IssueLinkTrackerResponse(false, null, null, null, true, 
						"/pro/foo.doc|11|33||/pro/bar.doc|2|3", 
						"/pro/bletch.doc|1.1|88|1.2|3||/pro/foo.txt|1.0|9" ),
				new IssueLinkTrackerResponse(true, "moi", "secret", "aProject", false, null, null),
				new IssueLinkTrackerResponse(true, "me", "foo", "bar", true, "/proj/a.h|22", "/proj/b.c|1.0|999")
			};
			
		for( int i=0; i < objs.length; i++ )
		{
			Object in = objs[i];
			serializeTest(in, "issuelink");
		}
	}

	/**
	 * Method testReportDifferencesWorkfileRequest
	 */
	public void testReportDifferencesWorkfileRequest() throws IOException
	{
		ReportDifferencesWorkfileRequest[] objs = 
			{ 
				new ReportDifferencesWorkfileRequest(),
				new ReportDifferencesWorkfileRequest(m_handle)
			};

		objs[0].setIsComplete(true);
		objs[0].setComputedWorkPath(new WorkPath("c:\\foo\\bar.txt", (byte) 1));
		objs[1].setIsComplete(false);
		objs[1].setCurrentCount(99);
		// An empty attribute map, unlike the populated maps in the TemporaryFile tests.
		Hashtable hash = new Hashtable();
		CopyWorkItem cwi =
			new CopyWorkItem(
				new WorkPath("c:\\temp"), 
				new TemporaryFile(
					"c:\\temp", 
					hash, 
					new java.util.Date(), 
					"c:\\tmp\\bwf"));
		objs[0].setClientCopy(cwi);
		FileRequest pendReq = objs[0];
		for( int i=0; i < objs.length; i++ )
		{
			pendReq = objs[i];
			serializeTest(pendReq, "addfiles");
		}
		pendReq.setCurrentCount(Integer.MIN_VALUE);
		pendReq.setTotalCount(Integer.MAX_VALUE);
		testObjectReMaterializes(pendReq);
		pendReq.setTemporaryFile(new TemporaryFile("c:\\foo"));
		testObjectReMaterializes(pendReq);
	}

	/**
	 * Method testCheckOutFileRequest
	 */
	public void testCheckOutFileRequest() throws IOException
	{
		CheckOutFileRequest[] objs = 
			{ 
				new CheckOutFileRequest(),
				new CheckOutFileRequest(m_handle)
			};

		objs[0].setIsComplete(true);
		objs[0].setComputedWorkPath(new WorkPath("c:\\foo\\bar.txt", (byte) 1));
		objs[1].setIsComplete(false);
		objs[1].setCurrentCount(99);
		FileRequest pendReq = objs[0];
		for( int i=0; i < objs.length; i++ )
		{
			pendReq = objs[i];
			serializeTest(pendReq, "checkout");
		}
		pendReq.setCurrentCount(Integer.MIN_VALUE);
		pendReq.setTotalCount(Integer.MAX_VALUE);
		testObjectReMaterializes(pendReq);
		pendReq.setTemporaryFile(new TemporaryFile("c:\\foo"));
		testObjectReMaterializes(pendReq);
	}

	/**
	 * Method testCmdStatusResponse
	 */
	public void testCmdStatusResponse() throws IOException
	{				
		// Only the handle is set.
		CmdStatusResponse pendReq = new CmdStatusResponse(m_handle);
		serializeTest(pendReq, "cmdstatus");
	}
	
	/**
	 * Method testIllegalCharacters
	 */
	public void testIllegalCharacters() throws IOException
	{
		// Integer and array are nulled, so the String field carries the character under test.
		XmlFoo foo = new XmlFoo();
		foo.m_integer = null;
		foo.m_strings = null;
		// Every control character below space except tab, newline and carriage return must make
		// the round trip throw CommException; a normal return triggers fail.
		for(char c = 0; c < ' '; c++)
		{
			if(c == '\t' || c == '\n' || c == '\r') 
				continue;
			foo.m_string = new Character(c).toString();
			try
			{
				testObjectReMaterializes(foo);
				fail("Expected CommException for illegal XML character");
			}
			catch(CommException ce) { }
		}
		// Each of tab, newline and carriage return is round-tripped once strictly and once
		// leniently with whitespace warnings off. A WhitespaceWarningException from either call
		// fails the test.
		String whites = "\t\n\r";
		for(int i = 0; i < 3; i++)
		{
			foo.m_string = new String(whites.substring(i, i+1));
			try
			{
				testObjectReMaterializes(foo);
				testObjectReMaterializes(foo, "test", true);
			}
			catch(WhitespaceWarningException wwe)
			{
				fail("expected whitespace error");
			}
		}
	}

	/**
	 * A single element, round-tripped with the title "se".
	 */
	public void testSelectionElement2() throws IOException
	{
		SelectionElement se = new SelectionElement( "val", 1);
		String title = "se";
		serializeTest(se, title);
	}

	public void testTextSelections2() throws IOException
	{
		// Declared as ArrayBean, so appendSelection is called through that type. The two elements
		// share index 1 but have different values.
		ArrayBean ts = new TextSelections( );
		SelectionElement se1 = new SelectionElement( "val", 1);
		SelectionElement se2 = new SelectionElement( "valx", 1);
		ts.appendSelection( se1 );
		ts.appendSelection( se2 );
		String title = "ts";
		serializeTest(ts, title);
	}

	/**
	 * Method testFileAttributeFlags2
	 */
	public void testFileAttributeFlags2() throws IOException
	{
		// Round-trips four flag words; testObjectReMaterializes here runs ObjectTester.test once,
		// against twice through serializeTest.
		FileAttributeFlags [] array = 
			{ 
				new FileAttributeFlags(0xf0fff), 
				new FileAttributeFlags( 0 ), 
				new FileAttributeFlags( 0xaaa ),
				new FileAttributeFlags( 0x555 )
			};
		for( int i=0; i < array.length; i++ )
		{
			FileAttributeFlags fa = array[ i ];
			testObjectReMaterializes(fa);
		}
		// The first word is expected to have STICKY set and the zero word not to.
		_assert(array[0].isSet( FileAttributeFlags.STICKY ));
		_assert(!array[1].isSet(FileAttributeFlags.STICKY ));
	}

	/**
	 * Method testRanges
	 */
	public void testRanges() throws IOException
	{
		// All four numeric fields at their maximum values, with the array nulled.
		XmlFoo fooIn = new XmlFoo();
		fooIn.m_int = Integer.MAX_VALUE;
		fooIn.m_integer = new Integer(Integer.MAX_VALUE);
		fooIn.m_primitiveLong = Long.MAX_VALUE;
		fooIn.m_long = new Long(Long.MAX_VALUE);
		fooIn.m_strings = null;
		testObjectReMaterializes( fooIn );

		fooIn.m_int = Integer.MIN_VALUE;
		fooIn.m_integer = new Integer(Integer.MIN_VALUE);
		fooIn.m_primitiveLong = Long.MIN_VALUE;
		fooIn.m_long = new Long(Long.MIN_VALUE);
		// The same fields at their minimum values, with the array taken from
		// ObjectTester.assortedStrings1.
		fooIn.m_strings = ObjectTester.assortedStrings1();
		for(int i = 0; i < fooIn.m_strings.length; i++)
		{
			String str = fooIn.m_strings[i];
			// Null entries are skipped, because replace cannot be called on null. Newlines,
			// carriage returns and tabs become spaces before the strict round trip;
			// testIllegalCharacters covers those three characters separately.
			if(str == null) continue;
			str = str.replace('\n', ' ');
			str = str.replace('\r', ' ');
			str = str.replace('\t', ' ');
			fooIn.m_strings[i] = str;
		}
		testObjectReMaterializes( fooIn );
	}

	/**
	 * Method testStream
	 */
	public void testStream() throws IOException
	{
		// First pass runs at whatever static buffer length is current when this test starts.
		streamTest();
		XmlDelimitedInputStream.setBufferLength(1000);
		String delim = XmlDelimitedInputStream.getMarkerString();
		String[] assorts = ObjectTester.assortedStrings1();
		// Alternates each assorted string, with null turned into "", and the marker. For three
		// strings the array is s0, M, s1, M, s2, M, so wrapperTest reads s0, s1 and s2 as
		// segments.
		String[] array = new String[assorts.length * 2];
		for(int i = 0; i < assorts.length; i++)
		{
			String str = assorts[ i ];
			if(str == null) str = "";
			array[i*2] = str;
			array[i*2 + 1] = delim;
		}
		
		wrapperTest(array );
		// A buffer exactly one marker long, then one byte longer, checks marker detection at the
		// buffer boundary.
		int len = XmlDelimitedInputStream.getMarkerString().getBytes().length;
		XmlDelimitedInputStream.setBufferLength(len );
		streamTest();
		XmlDelimitedInputStream.setBufferLength(len + 1);
		streamTest();
		// Restores the buffer length other tests assume.
		XmlDelimitedInputStream.setBufferLength(2048);
	}

	/**
	 * Method serializeTest
	 */
	private void serializeTest( Object in, String title ) throws IOException
	{
		// testObjectReMaterializes with a title also runs ObjectTester.test, so this helper tests
		// the object twice before the round trip.
		ObjectTester.test(in);
		testObjectReMaterializes(in, title);
	}

	/**
	 * Method reserialize
	 */
	private Object reserialize(Object in)
	{
		return new Object();
	}

	/**
	 * Method streamTest
	 */
	private void streamTest() throws IOException
	{
		// The inputs cover one segment with no marker, three segments separated by markers, and
		// segments made of marker fragments.
		String delim = XmlDelimitedInputStream.getMarkerString();
		// At 68 bytes the sentence is shorter than wrapperTest's 100-byte buffer, so it must come
		// back whole in one read.
		wrapperTest( new String[] { "now is the time for all good men to come to the aid of their country" });
		// Even positions hold the segments "now", "item 2" and "3"; odd positions hold the markers
		// between them.
		wrapperTest( new String[] { "now", delim, "item 2", delim, "3" });
		if(delim.length() > 1)
		{
			// Pieces of the marker appear inside segment content, so the stream must match the
			// full marker and must not split on a prefix or suffix of it.
			wrapperTest( new String[] { 
					delim.substring(2) + delim.substring(0, 4),
					delim,
					delim.substring(0, 5),
					delim,
					delim.substring(0, delim.length() - 1),
					delim,
					delim.substring(1) });
		}
	}

	/**
	 * Method wrapperTest
	 */
	private void wrapperTest(String[] entries) throws IOException
	{
 		// The entries array must alternate segment and marker. Only even positions are checked as
 		// content, and positionNext is called once per segment.
 		XmlDelimitedInputStream derivedIn = streamGet( entries );
 		
 		byte[] buf = new byte[ 100 ];
 		for( int i=0; i < entries.length; i+=2 )
 		{
 			byte[] expected = entries[ i ].getBytes();
 			int totalLen = expected.length;
 			// One read of up to 100 bytes per segment. An empty segment must give 0 or -1, and a
 			// shorter one must return exactly its length with the matching final byte.
 			int len = derivedIn.read( buf, 0, buf.length);
 			if(totalLen == 0)
 			{
 				_assert(len <= 0);
 			}
 			else if(totalLen < buf.length)
 			{
 				_assert( totalLen == len );
 				_assert( expected[ totalLen - 1 ] == buf[ totalLen - 1 ] );
 			}
 			else
 			{
				// A segment of 100 bytes or more must fill the whole buffer; only the count is
				// checked, and positionNext skips the unread rest.
				_assert(buf.length == len);
 			}
 			// Moves past the marker to the next segment; without this call the next read would
 			// stay in the current one.
 			derivedIn.positionNext();
 		}
 		
 		// After the last segment, one more read must report no data.
 		int len = derivedIn.read( buf, 0, buf.length);
 		_assert(len <= 0);
	}
	
	/**
	 * Method streamGet
	 */
	private XmlDelimitedInputStream streamGet(String[] entries)
	{
		String allEntries;
		allEntries = "";
 		// Joins segments and markers into one byte array; String.getBytes uses the same default
 		// charset as wrapperTest's expected bytes.
 		for( int i=0; i < entries.length; i++ )
 		{
 			allEntries += entries[ i ];
 		}
 		ByteArrayInputStream bais = new ByteArrayInputStream( allEntries.getBytes() );
 		XmlDelimitedInputStream derivedIn = new XmlDelimitedInputStream( bais );
 		return derivedIn;
	}

	/**
	 * Method testObjectReMaterializes
	 */
	protected void testObjectReMaterializes(Object oo) throws IOException
	{
		// Strict comparison with ObjectTester.test, writing to the scratch file for title "test".
		testObjectReMaterializes(oo, "test", false);
	}
	
	protected void testObjectReMaterializes(Object oo, String title) 
		throws IOException
	{
		// Strict comparison and ObjectTester.test, with a caller-chosen file title.
		testObjectReMaterializes(oo, title, false, false);
	}
	
	protected void testObjectReMaterializes(Object oo, String title,
											boolean lenient) 
		throws IOException
	{
		testObjectReMaterializes(oo, title, lenient, false);
	}
	
	/**
	 * Writes one object to a scratch file and reads it back. Strict mode asserts equality; lenient
	 * mode turns off the writer's whitespace warning and skips the comparison. skipTest leaves out
	 * the ObjectTester.test step.
	 */
	protected void testObjectReMaterializes(Object ooIn, String title,
											boolean lenient, boolean skipTest)
		throws IOException
	{
		if(!skipTest)
			ObjectTester.test(ooIn);

		InputStream fis = null;
		OutputStream fos = null;
		Object oout = null;
		
		// Scratch file in the working directory named after the title; tests sharing a title
		// overwrite the same file, which the finally block deletes.
		File f = new File("xml_test_" + title + ".xml");
		fos = new FileOutputStream(f);
		try
		{ 
			XmlOutputStream os = new XmlOutputStream( fos );
			if(lenient)
				os.setWhitespaceWarning(false);
			os.writeObject( ooIn );
			os.flush();
			// Both output streams are closed before the same file is opened for reading, so the
			// reader sees all written bytes.
			os.close();
			fos.close();
			fis = new FileInputStream( f );
			XmlInputStream xis = new XmlInputStream( fis );
			oout = xis.readObject();
			xis.close();
			fis.close();
	
			// Lenient mode returns without checking the read object.
			if(!lenient)
			{
				boolean p = ooIn.equals(oout);
				// For CmdRequest arrays the result is compared index by index over the input's
				// length, with the first unequal pair ending the loop.
				if(!p && ooIn instanceof CmdRequest[])
				{
					// arrays do not implement equals, so compare element by element
					p = true;
					CmdRequest[] crs1 = (CmdRequest[])ooIn;
					CmdRequest[] crs2 = (CmdRequest[])oout;
					for(int i = 0; i < crs1.length; i++)
					{
						CmdRequest cr1 = crs1[ i ];
						CmdRequest cr2 = crs2[ i ];
						p = cr1.equals(cr2);
						if(!p)
							break;
					}
				}
				// The printed line marks a failed comparison just before _assert reports it.
				if(!p)
					System.out.println("break here");
				_assert(p);
			}
		}
		finally
		{
			// Runs on success and on failure, so no scratch file remains after the call.
			f.delete();
		}
	}

	/**
	 * Writes several objects back to back into one file. It then reads them through one shared
	 * XmlDelimitedInputStream, building a fresh XmlInputStream on it for each object, and compares
	 * each result with the input at the same position.
	 */
	protected void testObjectsRematerialize(Vector oo, String title) 
		throws IOException
	{
		InputStream fis = null;
		OutputStream fos = null;
		Object oout = null;
		
		File f = new File("xml_test_" + title + ".xml");
		fos = new FileOutputStream(f);
		try
		{ 
			XmlOutputStream os = new XmlOutputStream( fos );
			for(int i = 0; i < oo.size(); i++)
			{
				os.writeObject(oo.elementAt(i));
			}
			os.flush();
			os.close();
			fos.close();
			fis = new FileInputStream( f );
			XmlDelimitedInputStream xis = new XmlDelimitedInputStream( fis );
			for(int i = 0; i < oo.size(); i++)
			{
				XmlInputStream xis2 = new XmlInputStream(xis);
				oout = xis2.readObject();
				_assert(oo.elementAt(i).equals(oout));
			}
			fis.close();
		}
		finally
		{
			f.delete();
		}
	}

	/**
	 * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the lazy
	 * class-caching expressions need no try block.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	

}
