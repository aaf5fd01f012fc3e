/*
 * Answers version-manager prompts from the console. Each confirm callback prints its own name and
 * hands the event to processPromptAnswer, which reads a Y or N line through getYesNoAnswer and
 * sets "YES" or "NO" as the answer on the event source. The two description callbacks instead read
 * any non-empty line through readString and set that line as the answer. Every read goes through
 * the single static reader c_in, so all calls share its buffer. A read failure ends the whole
 * process with status 1, so no answer is set in that case.
 */
package pvcs.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.vm.param.ConfirmCheckInLocationEvent;
import pvcs.vm.param.DescriptionPromptEvent;
import pvcs.vm.param.DescriptionPromptListener;
import pvcs.vm.param.YesNoPromptEvent;
import pvcs.vm.param.YesNoPromptListener;

/**
 * Registered as both a yes/no and a description listener, so one instance answers every prompt
 * kind; a new confirm callback needs only the same print-then-delegate pair of lines.
 */
public class MyPromptListener implements YesNoPromptListener, DescriptionPromptListener {
	/* One reader over System.in for every prompt, so lines it has read ahead are not lost. */
	private static final BufferedReader c_in = new BufferedReader(new InputStreamReader(System.in));

	/* Constructor
	 */
	public MyPromptListener() {}

	public void confirmBreakLock(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmBreakLock");
		processPromptAnswer(event);
	}

	/**
	 * This is the only confirm callback with its own event type; passing it to processPromptAnswer
	 * compiles only because ConfirmCheckInLocationEvent is a YesNoPromptEvent.
	 */
	public void confirmCheckInLocation(final ConfirmCheckInLocationEvent event) {
		System.out.println("MyPromptListener.confirmCheckInLocation");
		processPromptAnswer(event);
	}

	public void confirmCheckInOlder(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmCheckInOlder");
		processPromptAnswer(event);
	}

	public void confirmCheckInUnchanged(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmCheckInUnchanged");
		processPromptAnswer(event);
	}

	public void confirmDeleteBranch(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmDeleteBranch");
		processPromptAnswer(event);
	}

	public void confirmDeleteRevision(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmDeleteRevision");
		processPromptAnswer(event);
	}

	public void confirmDeleteRevisions(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmDeleteRevisions");
		processPromptAnswer(event);
	}

	public void confirmLockCreateBranch(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmLockCreateBranch");
		processPromptAnswer(event);
	}

	public void confirmMoveExistingLabel(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmMoveExistingLabel");
		processPromptAnswer(event);
	}

	public void confirmMultilockRevision(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmMultilockRevision");
		processPromptAnswer(event);
	}

	public void confirmOverwriteArchive(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmOverwriteArchive");
		processPromptAnswer(event);
	}

	public void confirmOverwriteWorkitem(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmOverwriteWorkitem");
		processPromptAnswer(event);
	}

	public void confirmPromoteAcrossBranch(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmPromoteAcrossBranch");
		processPromptAnswer(event);
	}

	public void confirmReassignPromotionGroup(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmReassignPromotionGroup");
		processPromptAnswer(event);
	}

	public void confirmReuseDescription(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmReuseDescription");
		processPromptAnswer(event);
	}

	public void confirmAcceptUndefinedArchiveSuffix(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmAcceptUndefinedArchiveSuffix");
		processPromptAnswer(event);
	}

	public void confirmCheckinRevision(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmCheckinRevision");
		processPromptAnswer(event);
	}

	/**
	 * The prompt names the work path from the event, and the answer set is the typed line, which
	 * readString guarantees is not empty.
	 */
	public void promptForWorkitemDescription(final DescriptionPromptEvent event) {
		String workpathName = event.getWorkPath().getPath();
		String description  = readString("Please enter work item description for " + workpathName);

		// Set the answer string to the specified user response.
		((PvcsPromptingCallbackEventSource)event.getSource()).setAnswer(description, Boolean.FALSE);
	}

	/**
	 * Same flow as the work item prompt, only the prompt wording differs.
	 */
	public void promptForChangeDescription(final DescriptionPromptEvent event) {
		String workpathName = event.getWorkPath().getPath();
		String description  = readString("Please enter change description for " + workpathName);

		// Set the answer string to the specified user response.
		((PvcsPromptingCallbackEventSource)event.getSource()).setAnswer(description, Boolean.FALSE);
	}

	public void confirmOverwriteExistingEntities(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmOverwriteExistingEntities");
		processPromptAnswer(event);
	}

	public void confirmOverwriteExistingWorkfiles(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmOverwriteExistingWorkfiles");
		processPromptAnswer(event);
	}

	public void confirmOverwriteExistingArchivefiles(final YesNoPromptEvent event) {
		System.out.println("MyPromptListener.confirmOverwriteExistingArchivefiles");
		processPromptAnswer(event);
	}

	/**
	 * The source must be a PvcsPromptingCallbackEventSource, or the cast throws ClassCastException
	 * before any answer is set.
	 */
	public void processPromptAnswer(final YesNoPromptEvent event) {
		// Get the answer string indicating the specific user response
		String answer = getYesNoAnswer(event.getPromptString());

		// Set the answer string to the specified user response.
		((PvcsPromptingCallbackEventSource)event.getSource()).setAnswer(answer, Boolean.FALSE);
	}

	/**
	 * Only a bare "y" or "n" in any case ends the loop; "yes" or a blank line repeats the prompt.
	 * For example, typing "Yes" and then "N" prints the prompt twice and returns "NO".
	 */
	protected String getYesNoAnswer(String promptText) {
		String answer = null;
		// The reader over System.in is shared by every call, so input it buffered earlier is
		// carried over.
		BufferedReader in = c_in;

		try {
			do {
				System.out.println(promptText + ", (Y,N)");
				answer = in.readLine();
				// A null from readLine at end of input is turned into an empty line, which fails
				// the Y/N test so the prompt repeats instead of a NullPointerException in the loop
				// condition.
				if (answer == null)
					answer = "";
			} while (!answer.equalsIgnoreCase("y") && !answer.equalsIgnoreCase("n"));
		} catch (IOException ioex) {
			ioex.printStackTrace();
			// Exiting here means the return below is reached only after the loop accepted an
			// answer, so answer is never null there.
			System.exit(1);
		}

		// Maps the accepted letter to the full words the event source receives.
		return (answer.equalsIgnoreCase("y")) ? "YES" : "NO";
	}

	/**
	 * Static, so it can be used without a listener instance. A line of only spaces has non-zero
	 * length and is accepted, and the line is returned untrimmed.
	 */
	public static String readString(String promptText) {
		String answer = null;
		BufferedReader in = c_in;

		try {
			do {
				System.out.println(promptText);
				answer = in.readLine();
				if (answer == null)
					answer = "";
			} while (answer.length() == 0);
		} catch (IOException ioex) {
			ioex.printStackTrace();
			System.exit(1);
		}

		return answer;
	}
}
