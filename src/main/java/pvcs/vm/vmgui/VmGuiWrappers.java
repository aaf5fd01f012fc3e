/*
 * Builds, when it is constructed, an array of wrappers, one for each entity from the given
 * enumeration whose type id passes the optional filter, each made by
 * WrapperClass.instanceWrapperClass for the given wrapper type. The capacity constructors only
 * presize the underlying array before the same filling step.
 */
package pvcs.vm.vmgui;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.gui.WrapperClass;
import pvcs.util.IndiusArray;

public class VmGuiWrappers extends IndiusArray {

    protected Enumeration m_entityEnum;
    protected Vector m_typeFilter;
    protected PvcsTypeId m_wrapperType;
        
    public VmGuiWrappers(Enumeration p_entityEnum, PvcsTypeId p_wrapperType) {
        this(p_entityEnum, p_wrapperType, (Vector) null);
    }

    public VmGuiWrappers(Enumeration p_entityEnum, PvcsTypeId p_wrapperType, Vector p_typeFilter) {
        super();
        m_entityEnum = p_entityEnum;
        m_typeFilter = p_typeFilter;
        m_wrapperType = p_wrapperType;
        addElements();
    }

    public VmGuiWrappers(Enumeration p_entityEnum, PvcsTypeId p_wrapperType, int p_capacity) {
        this(p_entityEnum, p_wrapperType, (Vector) null, p_capacity);
    }

    public VmGuiWrappers(Enumeration p_entityEnum, PvcsTypeId p_wrapperType, Vector p_typeFilter, int p_capacity) {
        super(p_capacity);
        m_entityEnum = p_entityEnum;
        m_typeFilter = p_typeFilter;
        m_wrapperType = p_wrapperType;
        addElements();
    }

    /**
     * A null enumeration leaves the array empty, and a null filter admits every entity. Otherwise
     * Vector.contains matches type ids with equals. The enumeration is drained here, so the caller
     * cannot reuse it.
     */
    protected void addElements() {
        if (m_entityEnum != null) {
            while (m_entityEnum.hasMoreElements()) {
                PvcsEntity entity = (PvcsEntity) m_entityEnum.nextElement();
                if (m_typeFilter == null || m_typeFilter.contains(entity.getType().getTypeId())) {
                    addElement(WrapperClass.instanceWrapperClass(entity, m_wrapperType));
                }
            }
        }
    }
    
}
