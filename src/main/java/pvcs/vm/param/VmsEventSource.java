/*
 * Declares the two replies an event source accepts: a cancel request and a text answer.
 */
package pvcs.vm.param;

public interface VmsEventSource
{

  public void  setCancel();


  void  setAnswer( String  aAnswer );

}
