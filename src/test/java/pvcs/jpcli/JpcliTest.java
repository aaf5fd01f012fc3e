/*
 * Drives Jpcli as an embedding program does: open a connection, pass a JpcliRunContext holding
 * callbacks and a user context to Run, check Run's return code and the output the callback
 * received, then close. The prompt tests skip Run and call the version manager's native prompt
 * listeners directly; those find the run context in the system session under
 * "pvcs.jpcli.JpcliRunContext", so each test puts it there and removes it in finally to keep it
 * from later tests. Each prompt test constructs a Jpcli, discarding it, before reading the session
 * and the listeners.
 */
package pvcs.jpcli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

import pvcs.event.PvcsEventSource;
import pvcs.event.PvcsLoginPromptEvent;
import pvcs.i18n.S;
import pvcs.session.PvcsSession;
import pvcs.system.PvcsSystem;
import pvcs.vm.NativeLoginPromptListener;
import pvcs.vm.param.ChooseLockPromptEvent;
import pvcs.vm.param.ChooseLockPromptListener;
import pvcs.vm.param.VmsLockInfo;
import pvcs.vm.param.VmsNativePromptListener;
import pvcs.vm.param.YesNoPromptEvent;
import pvcs.vm.param.YesNoPromptListener;

/**
 * Runs commands through Jpcli as an embedding program does: the output and the return code come
 * back through the run context's callbacks and Run's result.
 */
public class JpcliTest {

	@Test
	public void runHandsOutputAndCodeToTheCaller() throws Exception {
		Jpcli jpcli = new Jpcli();
		int id = jpcli.OpenConnection();
		final StringBuffer out = new StringBuffer();
		// A one-element array lets the anonymous callback record the user context it was handed,
		// since a local variable it captures can't be reassigned.
		final Object[] seen = new Object[1];
		JpcliRunContext context = new JpcliRunContext();
		context.setUserContext("me");
		context.setOutput(new JpcliOutputCallback() {
			public void Output(String s, Object userContext) {
				out.append(s);
				seen[0] = userContext;
			}
		});

		// Arguments are the command line, false for a foreground run, the context and the
		// connection id; the help output starts with "Vlog - Report" and the callback receives the
		// "me" user context set above.
		assertEquals(0, jpcli.Run("Vlog -h", false, context, id));
		assertTrue(out.toString(), out.toString().startsWith("Vlog - Report"));
		assertEquals("me", seen[0]);

		// The buffer is cleared before each run so each assertion sees only that command's output.
		out.setLength(0);
		assertEquals(0, jpcli.Run("echo hello world", false, context, id));
		assertEquals("hello world", out.toString().trim());

		out.setLength(0);
		File script = File.createTempFile("jpcli", ".pcli");
		script.deleteOnExit();
		Files.write(script.toPath(), "echo a\necho b\n".getBytes());
		// run -s executes the script's lines in turn; each echo ends its output with S.CR, so two
		// lines give "a" CR "b" CR.
		assertEquals(0, jpcli.Run("run -s" + script, false, context, id));
		assertEquals("a" + S.CR + "b" + S.CR, out.toString());

		// The code given to exit comes back as Run's result; an empty command line gives -1.
		assertEquals(4, jpcli.Run("exit 4", false, context, id));
		assertEquals(-1, jpcli.Run("", false, context, id));
		jpcli.CloseConnection(id);
	}

	@Test
	public void backgroundRunHandsItsOutputToTheCallback() throws Exception {
		Jpcli jpcli = new Jpcli();
		int id = jpcli.OpenConnection();
		final StringBuffer out = new StringBuffer();
		JpcliRunContext context = new JpcliRunContext();
		context.setOutput(new JpcliOutputCallback() {
			public void Output(String s, Object userContext) {
				// In a background run the callback may come on another thread, so it appends under
				// the buffer's lock and notifyAll wakes the waiting test.
				synchronized (out) {
					out.append(s);
					out.notifyAll();
				}
			}
		});
		// Run returns 0 here even though the output may arrive later; the loop waits in 100 ms
		// steps, up to 10 seconds, for a CR marking the complete line.
		assertEquals(0, jpcli.Run("echo from background", true, context, id));
		synchronized (out) {
			for (long end = System.currentTimeMillis() + 10000; out.indexOf(S.CR) < 0 && System.currentTimeMillis() < end; )
				out.wait(100);
		}
		assertEquals("from background" + S.CR, out.toString());
		jpcli.CloseConnection(id);
	}

	@Test
	public void connectionsOfTwoInstancesGetTheirOwnIds() throws Exception {
		Jpcli first = new Jpcli();
		Jpcli second = new Jpcli();
		int a = first.OpenConnection();
		int b = second.OpenConnection();
		// Both ids form the failure message; ids from two separate Jpcli instances must differ.
		assertTrue(a + " " + b, a != b);
		first.CloseConnection(a);
		second.CloseConnection(b);
	}

	@Test
	public void versionManagerPromptsReachTheRunContextCallbacks() throws Exception {
		new Jpcli();
		PvcsSession session = PvcsSystem.getSystem().getSession();
		final StringBuffer asked = new StringBuffer();
		JpcliRunContext context = new JpcliRunContext();
		context.setYesNoPrompt(new JpcliYesNoPromptCallback() {
			public int YesNoPrompt(int errorcode, int subcode, String message, Object userContext) {
				asked.append(subcode + " " + message);
				// JPCLI_YES_ALL becomes the answer "YES" with don't-ask-again set on the event
				// source, as the assertions after the call check.
				return JPCLI_YES_ALL;
			}
		});
		session.putValue("pvcs.jpcli.JpcliRunContext", context);
		try {
			// the version manager's prompt listener that jpcli.cfg registers
			YesNoPromptListener listener = null;
			// Keeps the last listener registered under the interface's name that is a
			// VmsNativePromptListener; with none, listener stays null.
			for (Object l : PvcsSystem.getSystem().getListeners(YesNoPromptListener.class.getName()))
				if (l instanceof VmsNativePromptListener)
					listener = (YesNoPromptListener) l;
			PvcsEventSource source = new PvcsEventSource();
			listener.confirmDeleteRevision(new YesNoPromptEvent(source,
				YesNoPromptEvent.CONFIRM_DELETE_REVISION, "Delete?", session.getId(), null, null));
			// The callback receives the version manager's delete-revision code as subcode,
			// followed by the event's message.
			assertEquals(JpcliYesNoPromptCallback.JPCLI_VM_DELETE_REVISION + " Delete?", asked.toString());
			assertEquals("YES", source.getAnswer());
			assertTrue(source.getDontAskMeAgain());
		} finally {
			session.removeValue("pvcs.jpcli.JpcliRunContext");
		}
	}

	@Test
	public void lockChoicePastTheListIsAskedAgain() throws Exception {
		new Jpcli();
		PvcsSession session = PvcsSystem.getSystem().getSession();
		final int[] asked = new int[1];
		JpcliRunContext context = new JpcliRunContext();
		context.setChoicePrompt(new JpcliChoicePromptCallback() {
			public int ChoicePrompt(int promptStyle, int style, Vector choices, String defaultChoice, String prompt, Object userContext) {
				// first an offset one past the list, then the first lock
				return asked[0]++ == 0 ? choices.size() : 0;
			}
		});
		session.putValue("pvcs.jpcli.JpcliRunContext", context);
		try {
			ChooseLockPromptListener listener = null;
			for (Object l : PvcsSystem.getSystem().getListeners(ChooseLockPromptListener.class.getName()))
				if (l instanceof VmsNativePromptListener)
					listener = (ChooseLockPromptListener) l;
			Vector locks = new Vector();
			locks.addElement(new VmsLockInfo("1.1", "1.2", "joe", null, null, null, null));
			PvcsEventSource source = new PvcsEventSource();
			listener.promptForToLock(new ChooseLockPromptEvent(source, ChooseLockPromptEvent.PROMPT_FOR_TO_LOCK,
				"Which lock?", "", locks, 0, session.getId(), null, null));
			// Two calls: the out-of-range answer, then the valid one; the answer is the second
			// value given to the lock info, "1.2".
			assertEquals(2, asked[0]);
			assertEquals("1.2", source.getAnswer());
		} finally {
			session.removeValue("pvcs.jpcli.JpcliRunContext");
		}
	}

	@Test
	public void loginPromptGetsEachValueUnderItsName() throws Exception {
		new Jpcli();
		PvcsSession session = PvcsSystem.getSystem().getSession();
		final Object[] got = new Object[3];
		JpcliRunContext context = new JpcliRunContext();
		context.setLoginPrompt(new JpcliLoginPromptCallback() {
			public JpcliLoginPromptInfo LoginPrompt(int promptType, int action, String promptText, String caption,
					String loginId, boolean isPassword, boolean allowPersist, boolean passwordOnly, Object userContext) {
				got[0] = promptType;
				got[1] = caption;
				got[2] = loginId;
				// Hands back the login id it was given, with false as the second value.
				return new JpcliLoginPromptInfo(loginId, false);
			}
		});
		session.putValue("pvcs.jpcli.JpcliRunContext", context);
		try {
			// the listener that jpcli.cfg's VmsNativeListenerInit adds to the suite system
			new NativeLoginPromptListener().loginPrompt(new PvcsLoginPromptEvent("Project Database", "joe", "secret", 2, true));
			assertEquals(JpcliLoginPromptCallback.JPCLI_VM_PASSWORD, got[0]);
			assertEquals("Project Database", got[1]);
			assertEquals("joe", got[2]);
		} finally {
			session.removeValue("pvcs.jpcli.JpcliRunContext");
		}
	}
}
