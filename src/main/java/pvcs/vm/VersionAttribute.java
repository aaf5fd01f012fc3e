/*
 * An attribute whose string value, when unset, is inherited from the nearest ancestor entity for
 * which the same attribute type computes a non-null value. init must supply the owning entity
 * before computeValue runs, since inheritance reads m_entity. Because m_entity is transient, it is
 * null after deserialization until init is called again.
 */
package pvcs.vm;

import pvcs.suite.BaseAttribute;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsHelper;
import pvcs.suite.PvcsTypeId;

public class VersionAttribute
                    extends
                        BaseAttribute
                    implements
                        PvcsHelper
{
    static final long serialVersionUID = 6501l;


//========================================================================
//
//  Construction
//
//------------------------------------------------------------------------
//
    protected transient PvcsEntityCore m_entity;

//------------------------------------------------------------------------
//
    public VersionAttribute() {
        super();
    }


//------------------------------------------------------------------------
//
    public VersionAttribute(Object value) {
        super(value);
    }

//------------------------------------------------------------------------
//
    public void init(PvcsEntityCore entity) {
        m_entity = entity;
    }


//========================================================================
//
//  Helper Methods
//

//------------------------------------------------------------------------
// This code is not synchronized.
//
    public Object computeValue(PvcsTypeId type_id)
    {
        // An own non-null value always wins, and the parent chain is then never read.
        String value = (String)getValue();
        if (value == null) {
            // Resolve inheritance
            PvcsEntity parent = m_entity.getPvcsEntity().getParent();
            while (parent != null) {
                // Each ancestor computes the attribute through its own helper. For example, with
                // own, parent and grandparent values null, null and "X", the result is "X"; if
                // every ancestor yields null, null is returned.
                value = (String)parent.getPvcsAttributeHelper()
                                        .computeAttribute(type_id);
                if (value != null) {
                    return value;
                }
                parent = parent.getParent();
            }
        }
        return value;
    }

}
