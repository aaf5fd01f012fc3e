/*
 * Starts four Timer instances with different periods and prints a line each time one fires. A
 * listener on the shared AsynchInvocationDaemon prints preInvoke and postInvoke lines with the
 * thread, so both streams can be watched together. main then blocks so the timers keep running.
 */
package pvcs.util.test;

import pvcs.util.AsynchInvocationDaemon;
import pvcs.util.InvocationEvent;
import pvcs.util.InvocationListener;
import pvcs.util.Timer;
import pvcs.util.TimerEvent;
import pvcs.util.TimerListener;

public class TimerTest {
	public static void main(String[] args) {
		
		// for combination AsynchInvocationDaemon/Timer test
		
		AsynchInvocationDaemon.sharedInstance().addInvocationListener(
			new InvocationListener() {
				public void preInvoke(InvocationEvent e) {
					System.out.println("preInvoke: " + e.getThread());
				}
				public void postInvoke(InvocationEvent e) {
					System.out.println("postInvoke: "  + e.getThread());
				}
			}
		);
		
		Timer t1 = new Timer(1000, new TimerListener() {
			public void timerFired(TimerEvent e) {
				System.out.println("Timer t1 fired (Every second)");
			}
		});
		
		// Turns on timer logging before any of the four timers is started.
		Timer.setLogTimers(true);
		
		Timer t2 = new Timer(5000, new TimerListener() {
			public void timerFired(TimerEvent e) {
				System.out.println("Timer t2 fired (Every 5 secs)");
			}
		});
		
		Timer t3 = new Timer(20000, new TimerListener() {
			public void timerFired(TimerEvent e) {
				System.out.println("Timer t3 fired (Every 20 secs)");
			}
		});
		
		Timer t4 = new Timer(1000, new TimerListener() {
			public void timerFired(TimerEvent e) {
				System.out.println("Timer t4, fires only once");
			}
		});
		// t4 has the same period as t1 but, with repeats off, should print only once.
		t4.setRepeats(false);
		
		t1.start();
		t2.start();
		t3.start();
		t4.start();
		
		try {
			// A thread that joins itself waits for its own end, so this never returns unless
			// interrupted. The catch then lets main finish.
			Thread.currentThread().join();
		} catch (Exception e) {
			// punted
		}
	}
}
