/*
 * Sets properties on the web dialog option sets and checks what createCmdOptions, validate and
 * clone hand on.
 */
package pvcs.vm.param;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

/**
 * The property sets behind the web dialogs: what they hand on to the version manager commands;
 * and the command options as they are copied.
 */
public class OptionsTest {

	@Test
	public void historyWithoutNameFiltersGetsCommandOptions() {
		LogOptions options = new LogOptions();
		// Only the revision field is chosen, so no owner, author or locker filter is set, and the
		// command options carry null for each.
		options.setIntProperty(LogOptions.REV_FIELD, LogOptions.REV_FIELD_REV);

		LogCmdOptions cmdOptions = (LogCmdOptions) options.createCmdOptions();

		assertNull(cmdOptions.getOwners());
		assertNull(cmdOptions.getAuthors());
		assertNull(cmdOptions.getLockers());
	}

	@Test
	public void checkOutAfterADateDropsTheNewerOnlyFlag() throws Exception {
		CheckOutOptions options = new CheckOutOptions();
		options.setBooleanProperty(CheckOutOptions.ONLY_IF_REVISION_NEWER, true);
		options.setBooleanProperty(CheckOutOptions.CHECKOUT_BY_DATE, true);
		options.setIntProperty(CheckOutOptions.CHECKOUT_BY_DATE_RADIO_CHOICE,
			CheckOutOptions.CHECKOUT_BY_DATE_RADIO_AFTER_DATE);
		// With check-out after a date chosen, validate is expected to clear the newer-only flag
		// set above.
		options.setDateProperty(CheckOutOptions.AFTER_DATE, new Date(1000000000000L));

		options.validate();

		assertFalse(options.getBooleanPropertySafe(CheckOutOptions.ONLY_IF_REVISION_NEWER, false));
	}

	@Test
	public void createArchiveCopyKeepsTheBaseOptions() {
		CreateArchiveCmdOptions options = new CreateArchiveCmdOptions();
		options.setResolveVersionOrGroup(7);
		options.setSelectName("REL1");

		// The clone is cast back to CreateArchiveCmdOptions, and both the resolve value 7 and the
		// select name must survive the copy.
		CreateArchiveCmdOptions copy = (CreateArchiveCmdOptions) options.clone();

		assertEquals(7, copy.getResolveVersionOrGroup());
		assertEquals("REL1", copy.getSelectName());
	}
}
