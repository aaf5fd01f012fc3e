/*
 * Abstract base supplying PvcsWorkItem defaults: not remote, empty pre/post hooks, no attributes,
 * the current time and an unsupported path. Subclasses must provide the streams, delete and the
 * file chooser element.
 */
package pvcs.workitem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;

import pvcs.cmd.FileChooserElement;
import pvcs.exception.PvcsNotSupportedException;

/**
 * Base PvcsWorkItem with default, mostly empty, implementations.
 */
public abstract class WorkItem implements PvcsWorkItem {

	public boolean isRemote() {
		return false;
	}

	public void preRead() {
	}

	public void postRead(boolean error) {
	}

	public void preWrite() {
	}

	public void postWrite(boolean error) {
	}

	public Hashtable getAttributes() {
		return null;
	}

	public Object getAttribute(Class attrClass) {
		return null;
	}

	public void setAttributes(Hashtable attributes) {
	}

	public void setAttribute(Class attrClass, Object contents) {
	}

	public Date getModificationTime() {
		// A new Date on every call, so a subclass that does not override this reports the time of
		// the call.
		return new Date();
	}

	public void setModificationTime(Date date) {
	}

	public String getOriginatingLocation() {
		// getPath throws by default, so this method and getFile(int) also throw
		// PvcsNotSupportedException unless a subclass overrides getPath.
		return getPath();
	}

	public void setOriginatingLocation(String originatingLocation) {
	}

	public String getPath() throws PvcsNotSupportedException {
		throw new PvcsNotSupportedException();
	}

	public File getFile(int operation) {
		return new File(getPath());
	}

	public void closeFile() {
	}

	public abstract FileChooserElement getFileChooserElement();

	public abstract void setFileChooserElement(FileChooserElement element);

	public abstract void delete();

	public abstract OutputStream getOutputStream() throws IOException;

	public abstract InputStream getInputStream() throws IOException;
}
