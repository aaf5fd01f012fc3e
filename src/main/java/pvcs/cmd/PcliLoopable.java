package pvcs.cmd;

/**
 ** Commands that use this marker are exempt from break and continue
 */
public interface PcliLoopable 
{
	// Marker interface
}
