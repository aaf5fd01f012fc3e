package pvcs.gui;

import java.util.EventObject;

public class ViewerEvent extends EventObject {

    /**
     * The source is a Class, not a viewer instance, so getViewer can cast it back safely.
     */
    public ViewerEvent(Class source) {
        super(source);
    }
    

    /**
     * Returns the class of the viewer object that is the source of this event.
     */
    public Class getViewer() {
        return (Class)super.getSource();
    }

}
