/*
 * Completes a partial string, either returning the result or passing it to a ClairvoyanceClient.
 */
package pvcs.indius.common;

// ----------------------------------------------------------------------------
// public interface Clairvoyance
//
public interface Clairvoyance {
  String complete(String str);
  void callbackWhenDone(ClairvoyanceClient client, String str);
}
