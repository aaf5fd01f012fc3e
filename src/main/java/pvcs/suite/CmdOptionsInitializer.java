/*
 * Declares an empty class with no fields, constructors or methods.
 */
package pvcs.suite;

public class
	CmdOptionsInitializer
{
}
