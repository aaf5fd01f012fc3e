package pvcs.cmd;

import java.util.Vector;

import pvcs.util.FixedStreamTokenizer;

/** 
 *	A callback so a command can parse a line by itself. The parser, when it 
 * gets a command that implements this interface, will call this method once
 * it has read in the command on the rest of the stream.
 */	
public interface PcliParsedLine
{
	/**
	 * Called once the command word is read, with the tokenizer positioned on the rest of the line.
	 */
	public boolean parsedLine(Vector args, FixedStreamTokenizer parser);
}
