/*
 * Implementers supply one method returning their parsable string form.
 */
package pvcs.util;

public interface Parsable
{
  public String toParsableString();
}
