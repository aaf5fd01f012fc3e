/*
 * Reads two name=value lines through VmTokenizer; the last one ends in = and has no newline after
 * it.
 */
package pvcs.vm.io.file53;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;

/**
 * Reading the name=value lines of a 5.3 project file.
 */
public class VmTokenizerTest {

	@Test
	public void lastValueEndingInEqualsWithoutNewlineIsFollowedByEndOfInput() throws Exception {
		VmTokenizer tokenizer = new VmTokenizer(new StringReader("Name=Build\nOptions=-x="));

		assertEquals(VmTokenizer.ATTRIBUTE, tokenizer.nextItem());
		assertEquals("Build", tokenizer.value());
		assertEquals(VmTokenizer.ATTRIBUTE, tokenizer.nextItem());
		assertEquals("Options", tokenizer.name());
		// Only the first = splits name from value, so the trailing = stays in the value, and the
		// next call reports EOF.
		assertEquals("-x=", tokenizer.value());
		assertEquals(VmTokenizer.EOF, tokenizer.nextItem());
	}
}
