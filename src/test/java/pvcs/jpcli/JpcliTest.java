package pvcs.jpcli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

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
}
