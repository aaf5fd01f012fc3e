/*
 * Starts nThreads TempThread workers (default 5), each making nFiles temporary files (default
 * 200), to check that temp names stay unique across threads.
 */
package pvcs.test;

public class TempName {

	public static void main(String args[]) {
		try {		
			int nThreads = args.length > 0 ?
						   Integer.parseInt(args[0]) :
						   5;
			int nFiles = args.length > 1 ?
						 Integer.parseInt(args[1]) :
						 200;
			System.out.println("Generating " + nFiles +
							   " temp files for " + nThreads +
							   " threads");
			for(int i = 0; i < nThreads; i++) {
				TempThread t = new TempThread(nFiles);
				t.start();
			}
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
	}
}
