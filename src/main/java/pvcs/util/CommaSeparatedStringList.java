package pvcs.util;

import java.io.Serializable;
import java.util.Vector;

/**
* An CommaSeparatedStringList is basically a list of text values
*
*/

public class CommaSeparatedStringList extends DelimitedStringList implements Serializable
{

    /**
     *
     * Constructor
     * @param values A list of values separated with commas.
     */
    public CommaSeparatedStringList(String values)
    {
        super(values,",");
    }

    /**
     *
     * Constructor
     * @param values The list of values.
     */
    public CommaSeparatedStringList(Vector values)
    {
        super(values,",");
    }
}
