package pvcs.jpcli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pvcs.event.PvcsEventSource;
import pvcs.session.PvcsSession;
import pvcs.system.PvcsSystem;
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
		final Object[] seen = new Object[1];
		JpcliRunContext context = new JpcliRunContext();
		context.setUserContext("me");
		context.setOutput(new JpcliOutputCallback() {
			public void Output(String s, Object userContext) {
				out.append(s);
				seen[0] = userContext;
			}
		});

		assertEquals(0, jpcli.Run("Vlog -h", false, context, id));
		assertTrue(out.toString(), out.toString().startsWith("Vlog - Report"));
		assertEquals("me", seen[0]);

		out.setLength(0);
		assertEquals(0, jpcli.Run("echo hello world", false, context, id));
		assertEquals("hello world", out.toString().trim());
		jpcli.CloseConnection(id);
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
				return JPCLI_YES_ALL;
			}
		});
		session.putValue("pvcs.jpcli.JpcliRunContext", context);
		try {
			// the version manager's prompt listener that jpcli.cfg registers
			YesNoPromptListener listener = null;
			for (Object l : PvcsSystem.getSystem().getListeners(YesNoPromptListener.class.getName()))
				if (l instanceof VmsNativePromptListener)
					listener = (YesNoPromptListener) l;
			PvcsEventSource source = new PvcsEventSource();
			listener.confirmDeleteRevision(new YesNoPromptEvent(source,
				YesNoPromptEvent.CONFIRM_DELETE_REVISION, "Delete?", session.getId(), null, null));
			assertEquals(JpcliYesNoPromptCallback.JPCLI_VM_DELETE_REVISION + " Delete?", asked.toString());
			assertEquals("YES", source.getAnswer());
			assertTrue(source.getDontAskMeAgain());
		} finally {
			session.removeValue("pvcs.jpcli.JpcliRunContext");
		}
	}
}
