/*
 * Times ten cycles of setting one ini value and saving the file, then prints the total and the
 * average per save.
 */
package pvcs.test;

import pvcs.util.IslvIni;
import pvcs.util.StopWatch;

public class IniSpeedTest {
	public final static long		ITERATIONS   = 10L;

	public IniSpeedTest() {
	}

	public static void main(String[] args) {
		System.out.println("Starting IslvIni file writing speed test");

		IslvIni    ini = new IslvIni();
		StopWatch  sw  = new StopWatch();

		sw.start();
		for (int i = 0; i < ITERATIONS; i++) {
			ini.setStringValue("SPEED_TEST", "number", (new Integer(i)).toString());
			ini.save();
		}
		sw.stop();
		System.out.print("Completed " + ITERATIONS + " iterations in " + sw.toString());
		// The elapsed time is divided by 10.0 as a double, so 250 gives 25.0 rather than a
		// truncated integer.
		System.out.println(", each write takes " + (sw.getElapsedTime() / (double)ITERATIONS) + " ms");

	}
}
