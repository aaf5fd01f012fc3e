/*
 * Times copying a file or a directory tree into one output file at a given compression level, then
 * reading it back into a second file. It prints elapsed times and, for compressed runs, a size
 * comparison. Level 0 selects a plain byte copy; any other level wraps the output in a
 * ZipOutputStream using DEFLATED at that level. main runs levels 0 to 9 against the same
 * destination, overwriting it each time, and reads it back to the destination path with
 * "uncompressed" appended. The stopwatch and size totals are instance state shared by read, write
 * and the diagnostics methods, so startDiagnostics must precede each show call.
 */
package pvcs.test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import pvcs.util.StopWatch;

public class ZipTest {
    /**
     * Block size in bytes used by copy.
     */
    protected static final int BUFFER_SIZE = 4096;

    // true == use compressed stream, false == don't
    protected boolean   m_isCompressed      = false;

    // diagnostics
    protected StopWatch m_stopWatch         = new StopWatch();
    /**
     * The constructor always overwrites this initial value.
     */
    protected int       m_compressionLevel  = 9;
    /**
     * Running total of entry sizes, summed in readFile and reset at the start of read.
     */
    protected long      m_uncompressedSize  = 0L;
    /**
     * Running total of compressed entry sizes, kept the same way as the uncompressed total.
     */
    protected long      m_compressedSize    = 0L;

    public ZipTest(int compressionLevel) {
        super();
        m_compressionLevel = compressionLevel;
        // Level 0 selects the plain copy; any other value, e.g. 6, selects the zip path.
        m_isCompressed = m_compressionLevel != 0;
    }

    public void startDiagnostics() {
        m_stopWatch.start();
    }

    public void showWriteDiagnostics(boolean isCompressed) {
        m_stopWatch.stop();
        long writeTime = m_stopWatch.getElapsedTime();
        if (isCompressed) {
            System.out.print("*** Compression level " + m_compressionLevel);
        }
        else {
            System.out.print("*** Uncompressed");
        }
        System.out.println(": write time=" + writeTime + "ms ***");
    }

    public void showReadDiagnostics(long uncompressedSize,
                                    long compressedSize) {
        m_stopWatch.stop();
        long readTime = m_stopWatch.getElapsedTime();
        System.out.print("*** Compression level " + m_compressionLevel);
        System.out.print(": read time=" + readTime + "ms, ");
        // This guard keeps the percentage from dividing by zero. The cast to float stops integer
        // division; e.g. 1000 uncompressed and 250 compressed give 750/1000*100 = 75.0%
        // compression.
        if (uncompressedSize == 0L) {
            System.out.println("uncompressed size = 0 ***");
        }
        else {
            System.out.println("uncompressed size = " + uncompressedSize + ", "
                    + "compressed size = " + compressedSize + " ==> " +
                               ((float) (uncompressedSize - compressedSize) /
                                uncompressedSize) * 100 + "% compression ***");
        }
    }

    /**
     * Overload for plain-copy runs, which have no sizes to report.
     */
    public void showReadDiagnostics() {
        m_stopWatch.stop();
        long readTime = m_stopWatch.getElapsedTime();
        System.out.println("*** Uncompressed: read time=" + readTime + "ms ***");
    }

    public void write(String sourcePath, String destPath)
            throws Exception {

        // open the destination file
        File destFile = new File(destPath);
        // The destination is opened before the source is checked, so a missing source still leaves
        // an empty destination file.
        FileOutputStream fos = new FileOutputStream(destFile);

        File source = new File(sourcePath);
        if (!source.exists()) {
            System.out.println("Source file or directory does not exist: " + sourcePath);
            fos.close();
        }
        else {
            // write the file or directory
            try {
                startDiagnostics();
                // The finally block prints the timing and closes the stream even when copying
                // throws.
                writeFile(source, fos);
            }
            finally {
                showWriteDiagnostics(m_isCompressed);
                fos.close();
            }
        }
    }

    protected void writeFile(File source, FileOutputStream fos)
            throws IOException {

        // Children are visited in listFiles order. A null result, returned on an I/O error, is
        // skipped. Every file is appended to the same fos.
        if (source.isDirectory()) {
            // write child files and directories recursively
            File[] children = source.listFiles();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    writeFile(children[i], fos);
                }
            }
        }
        else {
            // create the input stream
            FileInputStream fis = new FileInputStream(source);
            writeToStream(fis, fos);
        }
    }

    protected void writeToStream(FileInputStream fis, FileOutputStream fos)
            throws IOException {
        if (m_isCompressed) {
            // open a zip output stream
            ZipOutputStream zos = new ZipOutputStream(fos);
            // The level from the constructor goes to the deflater, which accepts 0 to 9.
            zos.setMethod(ZipOutputStream.DEFLATED);
            zos.setLevel(m_compressionLevel);

            // open a new zip entry
            ZipEntry zipEntry = new ZipEntry("ZipTest");
            // Each source file is written as one entry named "ZipTest". Only the entry is closed
            // below, so fos stays open for the next file.
            zos.putNextEntry(zipEntry);

            // copy the source to the zip output stream
            try {
                copy(fis, zos);
            }
            finally {
                // The input is closed before the entry is closed, and both happen even if copy
                // throws.
                fis.close();
                zos.closeEntry();
            }
        }
        else {
            // copy the source to the output stream
            try {
                copy(fis, fos);
            }
            finally {
                fis.close();
            }
        }
    }

    public void read(String sourcePath, String destPath)
            throws Exception {
        File sourceFile = new File(sourcePath);
        // A missing or non-regular source only prints a message; no streams are opened and no
        // diagnostics are shown.
        if (!sourceFile.exists()) {
            System.out.println("Input file does not exist: " + sourcePath);
        }
        else if (!sourceFile.isFile()) {
            System.out.println("Input file is not a file: " + sourcePath);
        }
        else {
            FileInputStream  fis = null;
            FileOutputStream fos = null;

            try {
                // open the input stream
                fis = new FileInputStream(sourceFile);

                // open the destination file
                File destFile = new File(destPath);
                fos = new FileOutputStream(destFile);

                // Reset so the totals reflect only this read.
                m_uncompressedSize = 0L;
                m_compressedSize = 0L;

                // read the file(s)
                startDiagnostics();
                readFile(fis, fos);
            }
            finally {
                // Diagnostics are chosen by mode and printed before the streams close, even after
                // an exception.
                if (m_isCompressed) {
                    showReadDiagnostics(m_uncompressedSize, m_compressedSize);
                }
                else {
                    showReadDiagnostics();
                }

                if (fis != null) {
                    fis.close();
                }

                if (fos != null) {
                    fos.close();
                }
            }
        }
    }

    protected void readFile(InputStream is, OutputStream os)
            throws IOException {

        if (m_isCompressed) {
            // read each entry from the source zip file.
            ZipInputStream zis = new ZipInputStream(is);
            ZipEntry zipEntry;
            // getNextEntry returns null after the last entry, which ends the loop.
            while ((zipEntry = zis.getNextEntry()) != null) {
                try {
                    // copy the zip input stream to the destination
                    copy(zis, os);
                }
                finally {
                    // ZipEntry reports -1 for a size it does not know, and such a value is added
                    // to the totals as it is.
                    m_uncompressedSize += zipEntry.getSize();
                    m_compressedSize += zipEntry.getCompressedSize();
                    zis.closeEntry();
                }
            }
        }
        else {
            copy(is, os);
        }
    }

    protected void copy(InputStream from, OutputStream to)
            throws IOException {

        // copy the stream in blocks
        byte[] buf = new byte[BUFFER_SIZE];
        // read returns -1 at the end of the stream. Only bytesRead bytes are written because the
        // last block can be partial; e.g. 10000 bytes copy as 4096, 4096 and 1808.
        for (int bytesRead; (bytesRead = from.read(buf)) != -1; ) {
            to.write(buf, 0, bytesRead);
        }
    }

    public static void main(String[] args) {
        // With fewer than two arguments it prints usage and exits with status 1.
        if (args.length < 2) {
            System.out.println("Usage: java pvcs.test.ZipTest "
                               +
                               "<source-file-or-directory-path> " +
                               "<dest-file-path>");
            System.exit(1);
        }

        String sourcePath = args[0];
        String destPath   = args[1];

        // Ten runs, levels 0 to 9 inclusive; each run's write overwrites destPath.
        for (int i = 0; i <= 9; ++i) {
            ZipTest zt = new ZipTest(i);

            try {
                zt.write(sourcePath, destPath);
            }
            catch (Exception ex) {
                // A failure in write or read is printed, and the loop goes on to the next step and
                // level.
                ex.printStackTrace();
            }

            try {
                // Read output goes to destPath with "uncompressed" appended, e.g. "out.bin"
                // becomes "out.binuncompressed".
                zt.read(destPath, destPath + "uncompressed");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            System.out.println();
        }
    }
}
