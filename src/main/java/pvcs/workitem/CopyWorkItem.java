/*
 * Moves a work item's contents and metadata through Java serialization. writeObject streams the
 * source item's bytes after the default fields. readObject, or the stream-taking constructor,
 * pipes those bytes into the destination item and then applies the captured attributes, the
 * modification time unless touch is set, and the originating location. Contents are wrapped in one
 * deflated zip entry when the instance was built while the class-wide level was not
 * NO_COMPRESSION. Both sides bracket the transfer with pre/post calls that report failure, and
 * static compression and timing settings are shared by all instances.
 */
package pvcs.workitem;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import pvcs.util.EqualityTester;
import pvcs.util.StopWatch;

/*
 read/writeObject copy the contents of the source work item into the
 serialization stream, and from that stream into the destination work item,
 optionally zip-compressed.
*/
public class CopyWorkItem implements Serializable {

	/**
	 * Chunk size in bytes that copy uses for each read and write round.
	 */
	protected static final int BUFFER_SIZE = 4096;

	/**
	 * Deflate level applied when writing; at construction it also decides whether a new instance
	 * compresses. Only values accepted by setCompressionLevel are stored here.
	 */
	protected static int c_compressionLevel = 5;
	protected static boolean c_showCompressionDiagnostics = false;
	/**
	 * Running total of milliseconds spent reading, added to under c_readLock and reset to zero
	 * when diagnostics are switched on.
	 */
	protected static long c_readCumulativeTime = 0;
	protected static Object c_readLock = new Object();
	/**
	 * Running total of milliseconds spent writing, added to under c_writeLock and reset alongside
	 * the read total.
	 */
	protected static long c_writeCumulativeTime = 0;
	protected static Object c_writeLock = new Object();

	protected PvcsWorkItem m_source;
	protected PvcsWorkItem m_destination;
	/**
	 * Snapshot of source metadata taken at construction, applied to the destination only after its
	 * contents have been written.
	 */
	protected Hashtable m_attributes;
	protected Date m_modificationTime;
	protected String m_originatingLocation;
	protected boolean m_touch;
	/**
	 * Serialized with the other fields, so the reading side knows whether the bytes after the
	 * default fields must be unzipped.
	 */
	protected boolean m_isCompressed = false;
	/**
	 * Transient, so each side creates its own watch, and only when diagnostics are on; otherwise
	 * it stays null and the diagnostics helpers skip it.
	 */
	protected transient StopWatch m_stopWatch = null;

	public CopyWorkItem(PvcsWorkItem source, PvcsWorkItem destination) {
		this(source, destination, false);
	}

	public CopyWorkItem(PvcsWorkItem source,
						PvcsWorkItem destination,
						boolean touch) {
		m_source = source;
		m_attributes = m_source.getAttributes();
		m_modificationTime = m_source.getModificationTime();
		m_originatingLocation = m_source.getOriginatingLocation();
		m_destination = destination;
		m_touch = touch;
		// Decided once here; changing the level later alters the deflate level used at write time
		// but not whether this instance zips.
		m_isCompressed = c_compressionLevel != java.util.zip.Deflater.NO_COMPRESSION;
	}

	/*
	 Constructor used when deserializing objects which arrive via an input
	 stream.  It reads in the contents stream and copies it into the destination
	 PvcsWorkItem instance--input could be compressed or not.

	 Note: when the stream is null, it is not read.
	*/
	protected CopyWorkItem(PvcsWorkItem source,
						   PvcsWorkItem destination,
						   boolean touch,
						   Hashtable attrs,
						   Date modtime,
						   String origin,
						   InputStream stream,
						   boolean isCompressed) throws IOException
	{
		m_source = source;
		m_destination = destination;
		m_touch = touch;
		m_attributes = attrs;
		m_modificationTime = modtime;
		m_originatingLocation = origin;
		m_isCompressed = isCompressed;
		// With no stream only the fields are set and the destination is left as it is.
		if (null != stream)
		{
			writeDestination(stream);
		}
	}

	public static int getCompressionLevel() {
		return c_compressionLevel;
	}

	public static void setCompressionLevel(int level) {
		// Accepts -1 (default) or 0 through 9; any other value is ignored and the previous level
		// kept, so 12 leaves the level at 5.
		if ((level == java.util.zip.Deflater.NO_COMPRESSION) ||
			(level == java.util.zip.Deflater.DEFAULT_COMPRESSION) ||
			((level >= java.util.zip.Deflater.BEST_SPEED) &&
			 (level <= java.util.zip.Deflater.BEST_COMPRESSION))) {
			c_compressionLevel = level;
		}
	}

	public static boolean getShowCompressionDiagnostics() {
		return c_showCompressionDiagnostics;
	}

	public static void setShowCompressionDiagnostics(boolean show) {
		c_showCompressionDiagnostics = show;
		// Turning diagnostics on restarts both cumulative totals; turning them off keeps them.
		if (c_showCompressionDiagnostics) {
			c_readCumulativeTime = 0;
			c_writeCumulativeTime = 0;
		}
	}

	public static void startDiagnostics(StopWatch stopWatch) {
		if (c_showCompressionDiagnostics) {
			stopWatch.start();
		}
	}

	public static void showWriteDiagnostics(StopWatch stopWatch,
											boolean isCompressed)
	{
		if (c_showCompressionDiagnostics) {
			stopWatch.stop();
			long writeTime = stopWatch.getElapsedTime();
			// Only the shared total is locked; the printed total may include time from transfers
			// on other threads.
			synchronized(c_writeLock) {
				c_writeCumulativeTime += writeTime;
			}
			if (isCompressed) {
				System.out.print("*** File Transfer with Compression");
			} else {
				System.out.print("*** File Transfer uncompressed");
			}
			System.out.println(": cumulative write time=" +
							   String.valueOf(c_writeCumulativeTime) + " ms" +
							   ", current write time=" + String.valueOf(writeTime) + "ms ***");
		}
	}

	public static void showReadDiagnostics(StopWatch stopWatch,
										   long sourceFileSize,
										   long compressedSize)
	{
		if (c_showCompressionDiagnostics) {
			stopWatch.stop();
			long readTime = stopWatch.getElapsedTime();
			synchronized(c_readLock) {
				c_readCumulativeTime += readTime;
			}
			System.out.print("*** File Transfer with Compression: " +
							   "cumulative read time=" +	String.valueOf(c_readCumulativeTime) + " ms" +
							   ", current read time=" + String.valueOf(readTime) + "ms, ");
			// Avoids dividing by zero for an empty file. Example: 1000 bytes compressed to 250
			// gives (1000-250)/1000*100 = 75% compression.
			if (sourceFileSize == 0)
			{
				System.out.println("uncompressed size = 0 ***");
			}
			else
			{
				System.out.println("uncompressed size = " + String.valueOf(sourceFileSize) +
								   ", compressed size = " + String.valueOf(compressedSize) +
								   " ==> " + ((float)(sourceFileSize - compressedSize)/sourceFileSize)*100 + "% compression ***");
			}
		}
	}

	/**
	 * Overload for uncompressed transfers, where no entry sizes are available.
	 */
	public static void showReadDiagnostics(StopWatch stopWatch) {
		if (c_showCompressionDiagnostics) {
			stopWatch.stop();
			long readTime = stopWatch.getElapsedTime();
			synchronized(c_readLock) {
				c_readCumulativeTime += readTime;
			}
			System.out.println("*** File Transfer uncompressed: " +
							   "cumulative read time=" +	String.valueOf(c_readCumulativeTime) + " ms" +
							   ", current read time=" + String.valueOf(readTime) + "ms ***");
		}
	}

	public PvcsWorkItem getSource() {
		return m_source;
	}

	public PvcsWorkItem getDestination() {
		return m_destination;
	}

	public boolean getTouch() {
		return m_touch;
	}

	public void setTouch(boolean touch) {
		m_touch = touch;
	}

	// Don't change the signature of this method as it is called via reflection
	// from java.io.ObjectOutputStream.
	private void writeObject(ObjectOutputStream oos) throws IOException {
		// The watch exists only when diagnostics are on; the helper calls below ignore it
		// otherwise.
		if (c_showCompressionDiagnostics) {
			m_stopWatch = new StopWatch();
		}

		// Non-transient fields, including m_isCompressed and the metadata, go first, so readObject
		// can decide how to read the raw bytes that follow.
		oos.defaultWriteObject();

		boolean success = false;
		// preRead and postRead bracket the read; postRead receives true when the copy did not
		// complete.
		m_source.preRead();
		if (m_isCompressed) {
			try {
				startDiagnostics(m_stopWatch);
				ZipOutputStream zos = new ZipOutputStream(oos);
				zos.setMethod(ZipOutputStream.DEFLATED);
				zos.setLevel(c_compressionLevel);
				// A single fixed-name entry holds the whole contents; the reader takes the first
				// entry without checking its name.
				zos.putNextEntry(new ZipEntry("CopyWorkItem"));
				InputStream stream = m_source.getInputStream();
				try {
					copy(stream, zos);
				} finally {
					stream.close();
					// Closing the entry writes out its remaining deflated data into oos.
					zos.closeEntry();
				}
				success = true;
			} finally {
				m_source.postRead(!success);
				showWriteDiagnostics(m_stopWatch, true);
			}
		} else {
			try {
				startDiagnostics(m_stopWatch);
				InputStream stream = m_source.getInputStream();
				try {
					copy(stream, oos);
				} finally {
					stream.close();
				}
				success = true;
			} finally {
				m_source.postRead(!success);
				showWriteDiagnostics(m_stopWatch, false);
			}
		}
	}

	// Don't change the signature of this method as it is called via reflection
	// from java.io.ObjectInputStream.
	private void readObject(ObjectInputStream ois)
		throws IOException, ClassNotFoundException
	{
		// Restores the fields written by defaultWriteObject, then consumes the contents bytes from
		// the same stream.
		ois.defaultReadObject();
		writeDestination(ois);
	}

	/**
	 * Shared by readObject and the stream constructor. It copies the incoming bytes into the
	 * destination and only then applies attributes, modification time and origin. postWrite always
	 * runs and is told whether any step failed.
	 */
	private void writeDestination(InputStream is) throws IOException
	{
		if (c_showCompressionDiagnostics) {
			m_stopWatch = new StopWatch();
		}

		boolean success = false;
		m_destination.preWrite();
		if (m_isCompressed) {
			long sourceFileSize = 0;
			long compressedSize = 0;
			try {
				startDiagnostics(m_stopWatch);
				ZipInputStream zis = new ZipInputStream(is);
				// Only the first entry is read; its sizes become known once it has been fully
				// read, which is why they are taken after the copy.
				ZipEntry le = zis.getNextEntry();

				OutputStream stream = m_destination.getOutputStream();
				try {
					copy(zis, stream);
				} finally {
					stream.close();
					if (c_showCompressionDiagnostics) {
						sourceFileSize = le.getSize();
						compressedSize = le.getCompressedSize();
					}
					zis.closeEntry();
				}
				m_destination.setAttributes(m_attributes);
				// With touch set, the destination keeps whatever modification time the write gave
				// it.
				if (!m_touch) {
					m_destination.setModificationTime(m_modificationTime);
				}
				m_destination.setOriginatingLocation(m_originatingLocation);
				success = true;
			} finally {
				m_destination.postWrite(!success);
				showReadDiagnostics(m_stopWatch, sourceFileSize, compressedSize);
			}
		} else {
			try {
				startDiagnostics(m_stopWatch);
				OutputStream stream = m_destination.getOutputStream();
				try {
					// Uncompressed input is copied until end of stream, so the stream is expected
					// to hold only the contents.
					copy(is, stream);
				} finally {
					stream.close();
				}
				m_destination.setAttributes(m_attributes);
				if (!m_touch) {
					m_destination.setModificationTime(m_modificationTime);
				}
				m_destination.setOriginatingLocation(m_originatingLocation);
				success = true;
			} finally {
				m_destination.postWrite(!success);
				showReadDiagnostics(m_stopWatch);
			}
		}
	}

	protected void copy(InputStream input, OutputStream output)
		throws IOException
	{
		int readLen;
		byte[] buffer = new byte[BUFFER_SIZE];
		// read returns -1 at end of stream; any other count, zero included, is written and the
		// loop goes on.
		while ((readLen = input.read(buffer)) != -1) {
			output.write(buffer, 0, readLen);
		}
	}

	/**
	 * Compares the touch flag, the metadata and both work items; m_isCompressed takes no part in
	 * equality.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof CopyWorkItem)) {
			return false;
		}
		CopyWorkItem cwi = (CopyWorkItem) object;
		return m_touch == cwi.m_touch &&
			EqualityTester.equals(m_modificationTime, cwi.m_modificationTime) &&
			EqualityTester.equals(m_originatingLocation, cwi.m_originatingLocation) &&
			EqualityTester.equals(m_attributes, cwi.m_attributes) &&
			EqualityTester.equals(m_destination, cwi.m_destination) &&
			EqualityTester.equals(m_source, cwi.m_source);
	}
}
