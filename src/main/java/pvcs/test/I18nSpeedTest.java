/*
 * Times three runs of 100000 lookups of a localized string, each run with its own key and default
 * text, and prints the stopwatch after each run.
 */
package pvcs.test;

import pvcs.i18n.I18n;
import pvcs.util.StopWatch;

public class I18nSpeedTest {
	public final static long		REPS	 = 100000L;



	public void execute() {
		StopWatch sw = new StopWatch();
		Object	  o = null;

		sw.start();
		for (long l = 0; l < REPS; l++) {
			String s = I18n.getStr(this, "TESTING_ONE", "First Test");
			s += "" + l;
		}
		sw.stop();
		System.out.println(sw);

		// Resetting before each start makes every printed time cover only its own loop; each
		// timing also includes the string concatenation done in the loop.
		sw.reset();
		sw.start();
		for (long l = 0; l < REPS; l++) {
			String s = I18n.getStr(this, "TESTING_TWO", "Second Test");
			s += "" + l;
		}
		sw.stop();
		System.out.println(sw);

		sw.reset();
		sw.start();
		for (long l = 0; l < REPS; l++) {
			String s = I18n.getStr(this, "TESTING_THREE", "Third Test");
			s += "" + l;
		}
		sw.stop();
		System.out.println(sw);
	}


	public static void main(String[] args) {
		I18nSpeedTest t = new I18nSpeedTest();
		t.execute();
	}
}
