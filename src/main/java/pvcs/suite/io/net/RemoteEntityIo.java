/*
 * Base for serving one entity's attributes: init stores the entity core that every method reads,
 * and attribute values come from its attribute helper.
 */
package pvcs.suite.io.net;

import java.util.Hashtable;

import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsHelper;
import pvcs.suite.PvcsTypeId;

public abstract class RemoteEntityIo implements PvcsHelper {
  public void init(PvcsEntityCore entity) {
     m_entity = entity;
  }


  public PvcsEntity getEntity() {
    return m_entity.getPvcsEntity();
  }


  /**
   * The parent's container must be a ContainerNetIo, else the cast throws ClassCastException.
   */
  public ContainerNetIo getParentIo() {
    return (ContainerNetIo)getEntity().getParent().getPvcsContainer();
  }


  public Object getAttribute(PvcsTypeId aid) {
    return m_entity.getPvcsAttributeHelper().getAttribute(aid);
  }


  public Hashtable getAttributes() {
    Hashtable attrs = new Hashtable();
    PvcsTypeId[] aids = m_entity.getPersistentAttrIds();

    // Copy Attribute
    for (int i = 0; i < aids.length; i++) {
      PvcsTypeId aid = aids[i];
      Object attr = m_entity.getPvcsAttributeHelper().getAttribute(aid);
      // Attributes with a null value are left out, as a Hashtable cannot hold null values.
      if (attr != null) {
        attrs.put(aid, attr);
      }
    }

    return attrs;
  }


  public Object[] loadAttributes() {
    PvcsAttributeHelper attrHelper;
    attrHelper = m_entity.getPvcsAttributeHelper();

    // Loads only when out of sync, and reads the cache time after loading so it matches the copied
    // attributes.
    if (!attrHelper.inSyncAttributes()) {
      attrHelper.loadAttributes();
    }

    Long cachedTime = new Long(attrHelper.lastCachedAttributes());
    Hashtable attrs = getAttributes();

    return new Object[] {cachedTime, attrs};
  }


  protected PvcsEntityCore m_entity;
}
