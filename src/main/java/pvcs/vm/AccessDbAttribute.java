package pvcs.vm;

public class AccessDbAttribute extends VmEncryptedAttribute {

	public AccessDbAttribute() {
		super();
	}

	public AccessDbAttribute(Object desc) {
		super(desc);
	}

	public AccessDbAttribute(Object desc, byte[] value) {
		super(desc, value);
	}

	/**
	 * Exports an empty brace pair, so this attribute's value never leaves through export.
	 */
	public String toExportString() {
		/* Don't want to export */
		return "{}";
	}

	/**
	 * Always returns null, so an exported string never restores a value here.
	 */
	public Object fromExportString(String s) {
		/* Don't want to import */
		return null;
	}

}
