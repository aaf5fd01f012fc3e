/*
 * Prints a text report of one version archive. main takes the archive path from the first argument
 * and hands an ArchiveFile to read, which opens it, fills one VmsArchiveFields record, closes it
 * and prints toString of that record. toString calls the append methods in a fixed order on one
 * shared StringBuffer, so that order is the order of the report's sections. Most sections are
 * skipped when their value is null. The per-revision part matches each revision against the
 * archive's lock list to show who locks it.
 */
package pvcs.vm.vms.file.test;

import com.objectspace.jgl.Container;
import com.objectspace.jgl.ForwardIterator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import pvcs.util.Flags;
import pvcs.vm.param.ArchiveInfoFlags;
import pvcs.vm.vms.file.ArchiveFile;
import pvcs.vm.vms.file.VmsArchiveFields;
import pvcs.vm.vms.file.VmsArchiveIOException;
import pvcs.vm.vms.file.VmsArchiveNotFoundException;
import pvcs.vm.vms.file.VmsCorruptArchiveException;
import pvcs.vm.vms.file.VmsException;
import pvcs.vm.vms.file.VmsLockFields;
import pvcs.vm.vms.file.VmsPromotionGroupFields;
import pvcs.vm.vms.file.VmsRevisionFields;
import pvcs.vm.vms.file.VmsRevisionNumber;
import pvcs.vm.vms.file.VmsSelectionSet;
import pvcs.vm.vms.file.VmsVersionLabelFields;

public class Vlog
{
	/**
	 * With no argument it prints usage and returns before any archive is built; extra arguments
	 * are ignored.
	 */
	public static void main(String[] args)
	{
		try
		{
			String	filename = null;
			if( args.length > 0 )
				filename = args[0];
			else
			{
				System.out.println("Usage: Vlog <filename>");
				return;
			}

			ArchiveFile	file = new ArchiveFile(filename);
			File	pathFile = new File(filename);
			// getCanonicalPath can throw an IOException, which falls through to the last handler.
			System.out.println("Archive:          " +
				pathFile.getCanonicalPath());
			read(file, null);
		}
		catch( VmsArchiveNotFoundException ex )
		{
			// A missing archive prints only this marker, with no stack trace; other failures print
			// the trace and then the message.
			System.out.println("<Not found>");
		}
		catch( VmsException ex )
		{
			ex.printStackTrace();
			System.out.println(ex.getMessage());
		}
		catch( Throwable ex )
		{
			ex.printStackTrace();
			System.out.println(ex.getMessage());
		}
	}
	/**
	 * selections is handed unchanged to ArchiveFile.read, and the report is printed only if open,
	 * read and close all return normally.
	 */
	private static void read(ArchiveFile file, VmsSelectionSet selections)
		throws VmsCorruptArchiveException, VmsArchiveIOException
	{
		VmsArchiveFields	fields = new VmsArchiveFields();
		// openForReading sits outside the try, so if it throws, close is not called.
		file.openForReading();
		try
		{
			// For a file that is not an archive, fields stays freshly constructed and is still
			// formatted and printed after the notice.
			if( file.isArchive() )
				file.read(fields, selections);
			else
				System.out.println("Not an archive file");
		}
		finally
		{
			// close runs even when read throws; the exception then propagates and nothing is
			// printed.
			file.close();
		}
		System.out.println(toString(fields));
	}
	public static String toString(VmsArchiveFields fields)
	{
		StringBuffer	b = new StringBuffer();
		appendWorkfile(fields, b);
		appendArchiveCreated(fields, b);
		appendOwner(fields, b);
		appendLastTrunkRev(fields, b);
		appendLocks(fields, b);
		appendGroups(fields, b);
		appendRevCount(fields, b);
		appendAttributeFlags(fields, b);
		appendCommentPrefix(fields, b);
		appendCommentNewLine(fields, b);
		appendVersionLabels(fields, b);
		appendDescription(fields, b);
		appendRevisions(fields, b);
		String	s = b.toString();
		return s;
	}
	public static void appendWorkfile(VmsArchiveFields fields,
		StringBuffer b)
	{
		String	workfile = fields.getWorkitemName();
		if( workfile != null )
			b.append("Workfile:         " + workfile + "\n");
	}
	public static void appendArchiveCreated(VmsArchiveFields fields,
		StringBuffer b)
	{
		Date	d = fields.getCreationTime();
		if( d != null )
			b.append("Archive created:  " + toString(d) + "\n");
	}
	public static void appendOwner(VmsArchiveFields fields,
		StringBuffer b)
	{
		String	owner = fields.getCreator();
		if( owner != null )
			b.append("Owner:            " + owner + "\n");
	}
	public static void appendLastTrunkRev(VmsArchiveFields fields,
		StringBuffer b)
	{
		String	lastTrunkRev = null; // TODO - implement Java API for this
		if( lastTrunkRev != null )
			b.append("Last trunk rev:   " + lastTrunkRev + "\n");
		else
			b.append("Last trunk rev:   <none>\n");
	}
	/**
	 * The label is always written. With no lock container only a newline follows it, and an empty
	 * container adds nothing after the label.
	 */
	public static void appendLocks(VmsArchiveFields fields,
		StringBuffer b)
	{
		Container	locks = fields.getLocks();
		b.append("Locks:            ");
		if( locks != null )
		{
			ForwardIterator	iter = locks.start();
			while( ! iter.atEnd() )
			{
				// Every lock after the first starts with 18 spaces, the width of the label, so two
				// locks x on 1.1 and y on 1.2 give "Locks:            x : 1.1" and then the indent
				// followed by "y : 1.2".
				if( ! iter.atBegin() )
					b.append("                  ");
				VmsLockFields	lock = (VmsLockFields)iter.get();
				String	lockedBy = lock.getLocker();
				VmsRevisionNumber	revno =
					lock.getLockedRevisionNumber();
				String	revs = (revno == null)
					? "" : revno.toString();
				b.append(lockedBy + " : " + revs + "\n");
				iter.advance();
			}
		}
		else
			b.append("\n");
	}
	/**
	 * Unlike appendLocks, the break comes before each later group and none is written after the
	 * last. For example, groups g1 on 1.2 and g2 on 1.3 give "g1 : 1.2", then a newline, 18 spaces
	 * and "g2 : 1.3".
	 */
	public static void appendGroups(VmsArchiveFields fields, StringBuffer b)
	{
		Container	promotionGroups = fields.getPromotionGroups();
		b.append("Groups:           ");
		if( promotionGroups != null )
		{
			ForwardIterator	iter = promotionGroups.start();
			while( ! iter.atEnd() )
			{
				if( ! iter.atBegin() )
					b.append("\n                  ");
				VmsPromotionGroupFields	group =
					(VmsPromotionGroupFields)iter.get();
				String	groupName = group.getName();
				VmsRevisionNumber	revno =
					group.getRevisionNumber();
				String	revs = (revno == null)
					? "" : revno.toString();
				b.append(groupName + " : " + revs);
				iter.advance();
			}
		}
		else
			b.append("\n");
	}
	public static void appendRevCount(VmsArchiveFields fields, StringBuffer b)
	{
		Integer	revCount = fields.getRevisionCount();
		if( revCount != null )
			b.append("Rev count:        " + revCount.toString() + "\n");
	}
	public static void appendAttributeFlags(VmsArchiveFields fields,
		StringBuffer b)
	{
		// Each flag below prints exactly one of its two words, so the list always has eight lines
		// when flags is present.
		Flags	flags = fields.getAttributeFlags();
		if( flags != null )
		{
			b.append("Attributes:\n");
			b.append("   " +
				(flags.isSet(ArchiveInfoFlags.WRITEPROTECT)
					? "WRITEPROTECT\n"
					: "NOWRITEPROTECT\n"));
			b.append("   " +
				(flags.isSet(ArchiveInfoFlags.CHECKLOCK)
					? "CHECKLOCK\n"
					: "NOCHECKLOCK\n"));
			b.append("   " +
				(flags.isSet(ArchiveInfoFlags.EXCLUSIVELOCK)
					? "EXCLUSIVELOCK\n"
					: "NOEXCLUSIVELOCK\n"));
			// EXPANDKEYWORDS and TRANSLATE are set when keywords are not expanded and line ends are
			// not translated (ArchiveInfoFlags), so a set flag prints the NO form.
			b.append("   " +
				(flags.isSet(ArchiveInfoFlags.EXPANDKEYWORDS)
					? "NOEXPANDKEYWORDS\n"
					: "EXPANDKEYWORDS\n"));
			b.append("   " +
				(flags.isSet(ArchiveInfoFlags.TRANSLATE)
					? "NOTRANSLATE\n" : "TRANSLATE\n"));
			b.append("   " +
				(flags.isSet(ArchiveInfoFlags.COMPRESSDELTA)
					? "COMPRESSDELTA\n" : "NOCOMPRESSDELTA\n"));
			b.append("   " +
				(flags.isSet(ArchiveInfoFlags.COMPRESSWORKIMAGE)
					? "COMPRESSWORKIMAGE\n"
					: "NOCOMPRESSWORKIMAGE\n"));
			// NOGENERATEDELTA is itself the negative, so a set flag prints its own NO name and a
			// clear flag prints GENERATEDELTA.
			b.append("   " +
				(flags.isSet(ArchiveInfoFlags.NOGENERATEDELTA)
					? "NOGENERATEDELTA\n"
					: "GENERATEDELTA\n"));
		}
	}
	public static void appendCommentPrefix(VmsArchiveFields fields,
		StringBuffer b)
	{
		// This and NEWLINE are indented like attribute lines, but they print whenever their values
		// exist, even when the Attributes block was skipped.
		String	commentPrefix = fields.getCommentPrefix();
		if( commentPrefix != null )
			b.append(
				"   COMMENTPREFIX = \"" + commentPrefix + "\"\n");
	}
	public static void appendCommentNewLine(VmsArchiveFields fields,
		StringBuffer b)
	{
		String	comment = fields.getCommentNewLine();
		if( comment != null )
			b.append("   NEWLINE = \"" + comment + "\"\n");
	}
	public static void appendVersionLabels(VmsArchiveFields fields,
		StringBuffer b)
	{
		Container	versionLabels = fields.getVersionLabels();
		// The heading always appears. A label with no revision number prints nothing after the
		// equals sign.
		b.append("Version labels:\n");
		if( versionLabels != null )
		{
			ForwardIterator	iter = versionLabels.start();
			while( ! iter.atEnd() )
			{
				VmsVersionLabelFields	label =
					(VmsVersionLabelFields)iter.get();
				String	labelName = label.getName();
				VmsRevisionNumber	revNo =
					label.getRevisionNumber();
				String	revNoString = (revNo == null)
					? "" : revNo.toString();
				b.append("   \"" + labelName + "\" = " +
					revNoString + "\n");
				iter.advance();
			}
		}
	}
	public static void appendDescription(VmsArchiveFields fields,
		StringBuffer b)
	{
		String	descr = fields.getDescription();
		if( descr != null )
		{
			b.append("Description:\n" + descr + "\n");
		}
	}
	/**
	 * Each revision opens with a dashed rule. The closing rule is appended even when there are no
	 * revisions.
	 */
	public static void appendRevisions(VmsArchiveFields fields,
		StringBuffer b)
	{
		Container	revisions = fields.getRevisions();
		if( revisions != null )
		{
			ForwardIterator	iter = revisions.start();
			while( ! iter.atEnd() )
			{
				VmsRevisionFields	rev =
					(VmsRevisionFields)iter.get();
				b.append("-----------------------------------\n");
				appendRevNo(rev, b);
				appendLockedBy(fields, rev, b);
				appendCheckedIn(rev, b);
				appendLastModified(rev, b);
				appendAuthorID(rev, b);
				appendDIM(rev, b);
				appendChangeDescription(rev, b);
				iter.advance();
			}
		}
		b.append("===================================\n");
	}
	public static void appendRevNo(VmsRevisionFields rev, StringBuffer b)
	{
		VmsRevisionNumber	revno = rev.getRevisionNumber();
		if( revno != null )
			b.append("Rev " + revno.toString() + "\n");
	}
	/**
	 * Each call scans the archive's whole lock list, so the work grows as revisions times locks.
	 */
	public static void appendLockedBy(VmsArchiveFields fields,
		VmsRevisionFields rev, StringBuffer b)
	{
		VmsRevisionNumber	revno = rev.getRevisionNumber();
		boolean	first = true;
		if( revno != null )
		{
			Container	locks = fields.getLocks();
			if( locks != null )
			{
				ForwardIterator	iter = locks.start();
				while( ! iter.atEnd() )
				{
					VmsLockFields	lock = (VmsLockFields)iter.get();
					if( revno.equals(lock.getLockedRevisionNumber()) )
					{
						// The first matching lock follows the label, and later matches are
						// indented 16 spaces to line up under it.
						if( first )
						{
							b.append("Locked by:      ");
							first = false;
						}
						else
							b.append("                ");
						String	lockedBy = lock.getLocker();
						b.append(lockedBy + "\n");
					}
					iter.advance();
				}
			}
		}
	}
	public static void appendCheckedIn(VmsRevisionFields rev, StringBuffer b)
	{
		Date	d = rev.getCheckInTime();
		if( d != null )
			b.append("Checked in:     " + toString(d) + "\n");
	}
	public static void appendLastModified(VmsRevisionFields rev, StringBuffer b)
	{
		Date	d = rev.getModificationTime();
		if( d != null )
			b.append("Last modified:  " + toString(d) + "\n");
	}
	/**
	 * No newline is added, so the line-count text from appendDIM continues this line, e.g. "Author
	 * id: x     lines deleted/added/moved: 2/5/0".
	 */
	public static void appendAuthorID(VmsRevisionFields rev, StringBuffer b)
	{
		String	owner = rev.getCreator();
		if( owner != null )
			b.append("Author id: " + owner);
	}
	/**
	 * Any missing count prints as 0. Deleted, inserted and moved come from separate getters, and
	 * one variable is reused for all three.
	 */
	public static void appendDIM(VmsRevisionFields rev, StringBuffer b)
	{
		Integer	lineCount =  rev.getLinesDeleted();
		String	count = (lineCount == null)
			? "0" : lineCount.toString();
		lineCount =  rev.getLinesInserted();
		String	added = (lineCount == null)
			? "0" : lineCount.toString();
		lineCount =  rev.getLinesMoved();
		String	moved = (lineCount == null)
			? "0" : lineCount.toString();
		b.append("     lines deleted/added/moved: " +
			count + "/" + added + "/" + moved + "\n");
	}
	public static void appendChangeDescription(VmsRevisionFields rev,
		StringBuffer b)
	{
		// The description is appended as stored, with no newline added, so the next dashed rule
		// follows straight after it.
		String	delta = rev.getChangeDescription();
		if( delta != null )
			b.append(delta);
	}
	/**
	 * A new formatter is built on each call with the default locale and time zone. It gives a
	 * two-digit day, abbreviated month name, four-digit year and 24-hour time.
	 */
	public static String toString(Date date)
	{
		return(new SimpleDateFormat("dd MMM yyyy HH:mm:ss")).format(date);
	}
}
