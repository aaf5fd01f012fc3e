/*
 * Registers the I/O package's single attribute type, the entity id generator, whose id is the
 * package base 0x40000 plus one. initTypes maps that type to the PvcsIoIdGen interface name.
 * setPvcsRootPath and initHelpers do nothing.
 */
package pvcs.suite.io;

import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;

/**
 * Type extender for the I/O package attributes.
 */
public class IoTypeManager implements PvcsTypeExtender
{
    // Package attribute id
    protected static final int ATTR_PKG_ID = 0x40000;            // 262144

    // Entity Id Generator
    public static final PvcsTypeId ENTITYID_GEN_ATTRID = new PvcsTypeId(ATTR_PKG_ID + 0x01);

    public IoTypeManager()
    {
        super();
    }

    public void setPvcsRootPath(String pvcsRootPath)
    {
    }

    public void initTypes(PvcsTypeManager manager)
        throws PvcsTypeNotFoundException,
            PvcsAttributeSetNotFoundException,
            ClassNotFoundException,
            InstantiationException,
            IllegalAccessException
    {
        // EntityIo.newId reads this attribute from the root and casts it to PvcsIoIdGen.
        ENTITYID_GEN_ATTRID.mapV1String("pvcs.suite.io.PvcsIoIdGen");
    }



    public void initHelpers(PvcsTypeManager manager)
        throws PvcsTypeNotFoundException
    {

    }
}
