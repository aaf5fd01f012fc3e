package pvcs.vm.vms.file;

/**
 * The VmsData class defines all of the data contained within a VMS file.  However,
 * this class does not implement or define any methods.  It is the parent of all
 * VMS logical implementations of different VMS file types and formats.  VMS files
 * are the physical manifestation of the VmsData class.  VmsData contains all
 * the information but does not provide access to the data.  VmsData defines the
 * limits on the types of data which can be returned or set via APIs without
 * violating VMS data structure.  One VmsData object is mapped to one VMS file.
 * Hence data within the VmsData object (the data defined by the object) is a
 * subset of the data stored in a VMS file.  And data within a VmsData object can
 * never be larger then the data within the VMS file.
 */
public class VmsData
{
   /**
    * Package-private, so only classes in this package can create instances or subclass it
    * directly.
    */
   VmsData()
   {
   }
}
