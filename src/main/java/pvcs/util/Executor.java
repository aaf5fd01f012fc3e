package pvcs.util;

/**
	Something that can be executed; the constants name the meaning
	of its boolean result.
*/
public interface Executor
{
	public static final boolean DONT_RETRY = true;
	public static final boolean RETRY_OK = false;

	public boolean execute() ;
}
