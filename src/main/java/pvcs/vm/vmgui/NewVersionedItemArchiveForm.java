/*
 * Declares the string keys naming the components of the new versioned item archive form, from an
 * icon and labels to an archive field and a multi-line description.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface NewVersionedItemArchiveForm extends PvcsForm
{
    // Constants identifying components.
    String VERSIONED_ITEM_ICON = "VERSIONED_ITEM_ICON";
    String VERSIONED_ITEM_LABEL = "VERSIONED_ITEM_LABEL";
    String ARCHIVE_FIELD = "ARCHIVE_FIELD";
    String CREATION_DATE_LABEL = "CREATION_DATE_LABEL";
    String OWNER_LABEL = "OWNER_LABEL";
    String LOCKED_BY_LABEL = "LOCKED_BY_LABEL";
    String DESCRIPTION_MLE = "DESCRIPTION_MLE";

    /**
     * Lists five of the seven keys, because VERSIONED_ITEM_ICON and VERSIONED_ITEM_LABEL are left
     * out.
     */
    String[] HELPIDS =
    {
        ARCHIVE_FIELD,
        CREATION_DATE_LABEL,
        OWNER_LABEL,
        LOCKED_BY_LABEL,
        DESCRIPTION_MLE
    };
}

// end of file
