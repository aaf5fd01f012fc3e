/*
 * Defines the three check-in flags that a CheckInInfo carries and renders their state as named
 * lines. A static block creates the shared Flag objects once, numbered 0, 1 and 2. Each
 * constructor then registers all three with the Flags base through initFlags, which must happen
 * before any value is applied. toParsableString writes one "Key=value" line per flag, choosing the
 * set or unset text that matches the two names given to that Flag.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.i18n.S;
import pvcs.util.Flag;
import pvcs.util.Flags;
import pvcs.util.Parsable;
import pvcs.util.ReferenceHolder;
import pvcs.util.ToParsableString;

public class CheckInInfoFlags extends Flags implements Serializable, Parsable {

    public static Flag DELETE_WORKITEM;
    public static Flag KEEP_CHANGE_DESCRIPTION;
    public static Flag EXPANDED_KEYWORDS;

    static {
        // Runs once at class load, so the Flag constants exist before any constructor's initFlags
        // reads them.
        ReferenceHolder.add( CheckInInfoFlags.class );

        DELETE_WORKITEM = new Flag( 0, "DELETE WORKITEM", "KEEP WORKITEM" );
        KEEP_CHANGE_DESCRIPTION = new Flag( 1, "KEEP CHANGE DESCRIPTION", "DELETE CHANGE DESCRIPTION" );
        EXPANDED_KEYWORDS = new Flag( 2, "EXPANDED KEYWORDS", "NO EXPANDED KEYWORDS" );
    }

    /**
     * Constructor for the CheckInInfoFlags object
     */
    public CheckInInfoFlags() {
        initFlags();
    }

    /**
     * Constructor for the CheckInInfoFlags object
     */
    public CheckInInfoFlags( int flags ) {
        // The flags must be registered before the int is applied, so setFlags has every flag to
        // work against.
        initFlags();
        setFlags( flags );
    }

    private void initFlags() {
        addFlag( DELETE_WORKITEM );
        addFlag( KEEP_CHANGE_DESCRIPTION );
        addFlag( EXPANDED_KEYWORDS );
    }
    
    /**
     * Writes three lines joined by S.CR with no trailing separator, for example "DeleteWorkitem=",
     * "KeepChangeDescription=" and "ExpandedKeywords=" each followed by the set or unset name of
     * that flag.
     */
    public String toParsableString() {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append( "DeleteWorkitem=" );
        if ( isSet( DELETE_WORKITEM )) {
            buffer.append( ToParsableString.toParsableString( "DELETE WORKITEM" ));
        } else {
            buffer.append( ToParsableString.toParsableString( "KEEP WORKITEM" ));
        }
        buffer.append( S.CR );
        buffer.append( "KeepChangeDescription=" );
        if ( isSet( KEEP_CHANGE_DESCRIPTION )) {
            buffer.append( ToParsableString.toParsableString( "KEEP CHANGE DESCRIPTION" ));
        } else {
            buffer.append( ToParsableString.toParsableString( "DELETE CHANGE DESCRIPTION" ));
        }
        buffer.append( S.CR );
        buffer.append( "ExpandedKeywords=" );
        if ( isSet( EXPANDED_KEYWORDS )) {
            buffer.append( ToParsableString.toParsableString( "EXPANDED KEYWORDS" ));
        } else {
            buffer.append( ToParsableString.toParsableString( "NO EXPANDED KEYWORDS" ));
        }

        return buffer.toString();
    }
}
