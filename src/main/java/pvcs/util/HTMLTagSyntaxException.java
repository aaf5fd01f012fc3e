package pvcs.util;

/**
 * Exception thrown by HTMLTag and HTMLTokenizer when there is an error parsing HTML.
 *
 * 
 */

public class HTMLTagSyntaxException extends Exception
{
/**
 * HTMLTagSyntaxException constructor.
 */
public HTMLTagSyntaxException()
{
	// Carries no detail message; the one-argument form is used to report the offending tag text.
	super();
	return;
}	// method HTMLTagSyntaxException()
/**
 * HTMLTagSyntaxException constructor.
 *
 * @param s the detail message.
 */
public HTMLTagSyntaxException( String s )
{
	super(s);
	return;
}	// method HTMLTagSyntaxException( String)
}	// class HTMLTagSyntaxException
