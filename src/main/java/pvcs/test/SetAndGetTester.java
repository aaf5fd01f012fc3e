/*
 * Declares one method, setAndGet, that takes any object.
 */
package pvcs.test;

public interface SetAndGetTester
{
	public void setAndGet( Object set );

}
