/*
 * Declares a single boolean test over two arbitrary objects, which implementers define.
 */
package pvcs.tools.HelpGen;

public interface BinaryCompare {

	public boolean compare(Object o1, Object o2);
}
