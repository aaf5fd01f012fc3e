package pvcs.suite.io.file;

import java.util.Hashtable;

import pvcs.io.file.PvcsFile;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.util.FileSequenceNumber;
import pvcs.util.SecondaryFileSequenceNumber;

public abstract class MemberAttrFileIo extends EntityFileIo {

  public PvcsId genId() {
    return m_entity.getId();
  }

  public void setFoundationAttribute(PvcsTypeId attr, Object value)
    throws PvcsLockedByOtherException {

    //having the attribute changed forces a check with admin
    m_entity.getId().getLocator().getAdmin().addToChangedAdminEntities(m_entity.getPvcsEntity());

    if (m_changedAttributes == null) {
      m_changedAttributes = new Hashtable();
    }
    m_changedAttributes.put(attr, value);
  }


  //last modified time for Attributes, based on file seq num only
  public long lastModifiedAttributes() {
    return getAttrSequenceNumber().lastModified();
  }


  public FileSequenceNumber getAttrSequenceNumber() {

    if (m_attrSequenceNum == null) {

      // Construct filename - the suffix ".ser" is appended to the basename
      //   of the Dir attribute value
      PvcsFile dirPathRef = FileIo.getDirPathAsFile(m_entity);
      String dirAttrValue = (String) m_entity.getPvcsAttributeHelper().getAttribute(PvcsTypeManager.DIR);
      String fileRootName = dirAttrValue.substring(0, dirAttrValue.indexOf("."));

      PvcsFile attrFileRef = new PvcsFile(dirPathRef, fileRootName + ".ser");
      m_attrSequenceNum = new SecondaryFileSequenceNumber(attrFileRef, dirPathRef);
    }
    return m_attrSequenceNum;
  }


  void setLastCachedAttrs(long newTime) {
    m_lastCachedAttributes = newTime;
  }


  public void showAttributesFromAdmin() {
    super.showAttributeChanges();
  }

}
