package pvcs.indius.common;

/**
 * Told which field was clicked, counted from zero.
 */
public interface StatusListener {
    /**
	is activated on a mouse click.
	@param index references the field that has been clicked.
    */
    void onSingleClick (int index);
}
