/*
 * Models a file attribute set as 32 indexed Flag objects: owner, group and other
 * read/write/execute plus set-user-id, set-group-id and sticky at indexes 0 to 11, READONLY,
 * ARCHIVE, SYSTEM and HIDDEN at 16 to 19, unnamed placeholders in the gaps, and UNKNOWN at 31. The
 * static initializer builds the Flag objects once per class load. Each instance registers all 32
 * of them through initFlags, and the int constructor then hands its packed value to setFlags.
 * toParsableString writes every named flag except UNKNOWN as a Key=YES/NO line.
 */
package pvcs.io.file;

import java.io.Serializable;

import pvcs.i18n.S;
import pvcs.util.Flag;
import pvcs.util.Flags;
import pvcs.util.Parsable;
import pvcs.util.ReferenceHolder;
import pvcs.util.ToParsableString;

public class FileAttributeFlags extends Flags implements Serializable,
		Parsable {
	/* fields */
	public static Flag OWNER_READ;
	public static Flag OWNER_WRITE;
	public static Flag OWNER_EXECUTE;
	public static Flag GROUP_READ;
	public static Flag GROUP_WRITE;
	public static Flag GROUP_EXECUTE;
	public static Flag OTHER_READ;
	public static Flag OTHER_WRITE;
	public static Flag OTHER_EXECUTE;
	public static Flag SET_USER_ID;
	public static Flag SET_GROUP_ID;
	public static Flag STICKY;
	private static Flag READONLY;
	private static Flag ARCHIVE;
	private static Flag SYSTEM;
	private static Flag HIDDEN;
	public static Flag UNKNOWN;

	// placeholders for unused flag bits
	private static Flag PLACEHOLDER1;
	private static Flag PLACEHOLDER2;
	private static Flag PLACEHOLDER3;
	private static Flag PLACEHOLDER4;
	private static Flag PLACEHOLDER5;
	private static Flag PLACEHOLDER6;
	private static Flag PLACEHOLDER7;
	private static Flag PLACEHOLDER8;
	private static Flag PLACEHOLDER9;
	private static Flag PLACEHOLDER10;
	private static Flag PLACEHOLDER11;
	private static Flag PLACEHOLDER12;
	private static Flag PLACEHOLDER13;
	private static Flag PLACEHOLDER14;
	private static Flag PLACEHOLDER15;

	static {
		// The class is registered with ReferenceHolder before any Flag is created.
		ReferenceHolder.add(FileAttributeFlags.class);
		// The first argument is the flag's index, and the indexes run from 0 to 31 without gaps or
		// repeats. The READONLY to HIDDEN group begins at 16, after four placeholders.
		OWNER_READ = new Flag(0, "OWNER READ", "");
		OWNER_WRITE = new Flag(1, "OWNER WRITE", "");
		OWNER_EXECUTE = new Flag(2, "OWNER EXECUTE", "");
		GROUP_READ = new Flag(3, "GROUP READ", "");
		GROUP_WRITE = new Flag(4, "GROUP WRITE", "");
		GROUP_EXECUTE = new Flag(5, "GROUP EXECUTE", "");
		OTHER_READ = new Flag(6, "OTHER READ", "");
		OTHER_WRITE = new Flag(7, "OTHER WRITE", "");
		OTHER_EXECUTE = new Flag(8, "OTHER EXECUTE", "");
		SET_USER_ID = new Flag(9, "SET USER ID", "");
		SET_GROUP_ID = new Flag(10, "SET GROUP ID", "");
		STICKY = new Flag(11, "STICKY", "");
		PLACEHOLDER1 = new Flag(12, "", "");
		PLACEHOLDER2 = new Flag(13, "", "");
		PLACEHOLDER3 = new Flag(14, "", "");
		PLACEHOLDER4 = new Flag(15, "", "");
		READONLY = new Flag(16, "READONLY", "");
		ARCHIVE = new Flag(17, "ARCHIVE", "");
		SYSTEM = new Flag(18, "SYSTEM", "");
		HIDDEN = new Flag(19, "HIDDEN", "");
		PLACEHOLDER5 = new Flag(20, "", "");
		PLACEHOLDER6 = new Flag(21, "", "");
		PLACEHOLDER7 = new Flag(22, "", "");
		PLACEHOLDER8 = new Flag(23, "", "");
		PLACEHOLDER9 = new Flag(24, "", "");
		PLACEHOLDER10 = new Flag(25, "", "");
		PLACEHOLDER11 = new Flag(26, "", "");
		PLACEHOLDER12 = new Flag(27, "", "");
		PLACEHOLDER13 = new Flag(28, "", "");
		PLACEHOLDER14 = new Flag(29, "", "");
		PLACEHOLDER15 = new Flag(30, "", "");
		UNKNOWN = new Flag(31, "UNKNOWN", "");
	}

	/* constructor */
	public FileAttributeFlags() {
		// The Flag objects added here are the static ones, so every instance registers the same 32
		// objects.
		initFlags();
	}

	public FileAttributeFlags(int pTotal) {
		// initFlags runs first so that all 32 flags are registered by the time setFlags receives
		// pTotal.
		initFlags();
		setFlags(pTotal);
	}

	/* making flags */
	private void initFlags() {
		// Flags are added in index order from 0 to 31, placeholders included, so the order of
		// registration matches the indexes set in the static initializer.
		addFlag(OWNER_READ);
		addFlag(OWNER_WRITE);
		addFlag(OWNER_EXECUTE);
		addFlag(GROUP_READ);
		addFlag(GROUP_WRITE);
		addFlag(GROUP_EXECUTE);
		addFlag(OTHER_READ);
		addFlag(OTHER_WRITE);
		addFlag(OTHER_EXECUTE);
		addFlag(SET_USER_ID);
		addFlag(SET_GROUP_ID);
		addFlag(STICKY);
		addFlag(PLACEHOLDER1);
		addFlag(PLACEHOLDER2);
		addFlag(PLACEHOLDER3);
		addFlag(PLACEHOLDER4);
		addFlag(READONLY);
		addFlag(ARCHIVE);
		addFlag(SYSTEM);
		addFlag(HIDDEN);
		addFlag(PLACEHOLDER5);
		addFlag(PLACEHOLDER6);
		addFlag(PLACEHOLDER7);
		addFlag(PLACEHOLDER8);
		addFlag(PLACEHOLDER9);
		addFlag(PLACEHOLDER10);
		addFlag(PLACEHOLDER11);
		addFlag(PLACEHOLDER12);
		addFlag(PLACEHOLDER13);
		addFlag(PLACEHOLDER14);
		addFlag(PLACEHOLDER15);
		addFlag(UNKNOWN);
	}

	/**
	 * Emits one Key=value line for each named flag, 16 in all, in index order. Each value is "YES"
	 * or "NO" passed through ToParsableString.toParsableString, and S.CR separates the lines.
	 * Placeholders and UNKNOWN are not written. For a set with only OWNER_READ and HIDDEN, the
	 * first line is OwnerRead= with the converted YES, the last is HIDDEN= with the converted YES,
	 * and the 14 lines between them all carry NO.
	 */
	public String toParsableString() {
		StringBuffer buf = new StringBuffer();
		buf.append("OwnerRead=");
		if (isSet(OWNER_READ))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		buf.append("OwnerWrite=");
		if (isSet(OWNER_WRITE))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		buf.append("OwnerExecute=");
		if (isSet(OWNER_EXECUTE))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		buf.append("GroupRead=");
		if (isSet(GROUP_READ))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		buf.append("GroupWrite=");
		if (isSet(GROUP_WRITE))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		buf.append("GroupExecute=");
		if (isSet(GROUP_EXECUTE))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		buf.append("OtherRead=");
		if (isSet(OTHER_READ))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		buf.append("OtherWrite=");
		if (isSet(OTHER_WRITE))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		buf.append("OtherExecute=");
		if (isSet(OTHER_EXECUTE))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		buf.append("SetUserId=");
		if (isSet(SET_USER_ID))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		buf.append("SetGroupId=");
		if (isSet(SET_GROUP_ID))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		buf.append("Sticky=");
		if (isSet(STICKY))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		// The four private flags at indexes 16 to 19 follow the twelve public permission flags,
		// which keeps the output in index order.
		buf.append("ReadOnly=");
		if (isSet(READONLY))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		buf.append("Archive=");
		if (isSet(ARCHIVE))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		buf.append("System=");
		if (isSet(SYSTEM))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));
		buf.append(S.CR);

		// This key is written in upper case as HIDDEN, unlike the mixed-case keys above, so
		// anything that reads this text must match it exactly. No S.CR follows this last value.
		buf.append("HIDDEN=");
		if (isSet(HIDDEN))
			buf.append(ToParsableString.toParsableString("YES"));
		else
			buf.append(ToParsableString.toParsableString("NO"));

		return buf.toString();
	}
}
