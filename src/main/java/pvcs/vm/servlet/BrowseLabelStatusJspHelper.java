package pvcs.vm.servlet;

import pvcs.servlet.BaseJspHelper;

/**
 * Helper for the browse label status page; uses the base behaviour unchanged.
 */
public class BrowseLabelStatusJspHelper extends BaseJspHelper {

    /** Default constructor. */
    public BrowseLabelStatusJspHelper() { }

}
