/*
 * Reports an extended attribute missing from a revision of an archive, formatting three values
 * into the PVCS_E_NO_ATTRIBUTE message. The values come as separate strings or from an info
 * object, and both paths fill the argument slots in the same order.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * The attribute does not exist for the revision.
 */
public class VmNoSuchExtendedAttributeForRevisionException extends VmRevisionException {

	public VmNoSuchExtendedAttributeForRevisionException(String revision, String archiveName, String attributeType){
		super(
			I18n.getStr(
				VmNoSuchExtendedAttributeForRevisionException.class.getName(),
				"PVCS_E_NO_ATTRIBUTE",
				"The extended attribute <{2}> could not be located for the revision <{0}> in the archive <{1}>.",
				setArgs(revision, archiveName, attributeType)
			),
			revision, archiveName, attributeType
		);
	}

	/**
	 * Slot order matters because the message reads {2}, {0}, {1}: for revision 1.3, archive a.c
	 * and attribute Owner, the text names Owner first, then 1.3, then a.c.
	 */
	private static Object[] setArgs (String revision, String archiveName, String attributeType){
		Object [] args = new Object[3];
		args[0] = revision;
		args[1] = archiveName;
		args[2] = attributeType;
		return args;
	}     
	
	public VmNoSuchExtendedAttributeForRevisionException(pvcs.exception.PvcsExceptionInfo info){
		super(
			I18n.getStr(
				VmNoSuchExtendedAttributeForRevisionException.class.getName(),
				"PVCS_E_NO_ATTRIBUTE",
				"The extended attribute <{2}> could not be located for the revision <{0}> in the archive <{1}>.",
				setInfoArgs(info)
			),
			info
		);
	}  

	/**
	 * Reads REVISION, ARCHIVE_NAME and EXTENDED_ATTRIBUTE into the same slots setArgs uses.
	 */
	private static Object[] setInfoArgs (pvcs.exception.PvcsExceptionInfo info){
		Object [] args = new Object[3];
		args[0] = info.getInfo ("REVISION");
		args[1] = info.getInfo ("ARCHIVE_NAME");
		args[2] = info.getInfo ("EXTENDED_ATTRIBUTE");
		return args;
	}
}
