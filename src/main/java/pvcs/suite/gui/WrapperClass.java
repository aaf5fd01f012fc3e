/*
 * Creates wrapper objects from a stored Class by reflection. The static method looks up the
 * WrapperClass attribute stored on an entity under a type id, builds an instance and binds it to
 * that entity and id.
 */
package pvcs.suite.gui;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeId;

public class WrapperClass
{
    protected Class m_wrapperClass = null;

    public WrapperClass(Class wrapperClass)
    {
        m_wrapperClass = wrapperClass;
    }

    public Object instanceWrapperClass()
    {
        Object ret = null;

        try
        {
            // A null class is fatal: an error is shown, the stack is printed and the process exits
            // with status 1.
            if (m_wrapperClass == null)
            {
                MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "WRAPPER_CLASS_NULL", "Null Wrapper class"), MsgProcessor.ERROR);
                Thread.dumpStack();
                System.exit(1);
            }

            // This needs an accessible no-argument constructor, and each failure in the catches
            // below also ends the process.
            ret = m_wrapperClass.newInstance();
        }
        catch (InstantiationException ie)
        {
            MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "WRAPPER_CLASS_FAILED_TO_CREATE", "Failed to create Wrapper class: \"{0}\"", m_wrapperClass.getName()), MsgProcessor.ERROR);
            Thread.dumpStack();
            System.exit(1);
        }
        catch (IllegalAccessException iae)
        {
            MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "WRAPPER_CLASS_FAILED_TO_CREATE_ILLEGAL_ACCESS", "Failed to create Wrapper class (illegal access): \"{0}\"", m_wrapperClass.getName()), MsgProcessor.ERROR);
            iae.printStackTrace();
            System.exit(1);
        }

        return ret;
    }

    public static PvcsEntityWrapper instanceWrapperClass(PvcsEntity entity, PvcsTypeId wrapperClassId)
    {
        // The cast fails unless the attribute stored under wrapperClassId is a WrapperClass.
        WrapperClass wrapperClassAttr = (WrapperClass)entity.getPvcsAttributeHelper().getAttribute(wrapperClassId);
        PvcsEntityWrapper entityWrapper = (PvcsEntityWrapper)wrapperClassAttr.instanceWrapperClass();
        // newInstance can only call the no-argument constructor, so the entity and id are supplied
        // afterwards through init.
        entityWrapper.init(entity, wrapperClassId);
        return entityWrapper;
    }
}
