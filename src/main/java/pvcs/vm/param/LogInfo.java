/*
 * Serializable placeholder with no fields; toString gives Object's default text.
 */
package pvcs.vm.param;

import java.io.Serializable;

public class LogInfo implements Serializable {


    public LogInfo() {
    }

    @Override
    public String toString() {
        return super.toString();
    }


}
