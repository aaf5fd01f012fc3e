/*
 * Receives a completion together with the original string it was computed for.
 */
package pvcs.indius.common;

// ----------------------------------------------------------------------------
// public interface ClairvoyanceClient
//
public interface ClairvoyanceClient {
  void completionDone(String origStr, String completion);
}
