package pvcs.workitem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import pvcs.cmd.FileChooserElement;
import pvcs.exception.PvcsNotSupportedException;

/**
 * This interface is for the WorkItem classes which provide data streams to copying data.
 */
public interface PvcsWorkItem extends Serializable {

	public static final int READ = 1;
	public static final int WRITE = 2;

	public boolean isRemote();

	public InputStream getInputStream() throws IOException;

	public OutputStream getOutputStream() throws IOException;

	public void preRead();

	public void postRead(boolean error);

	public void preWrite();

	public void postWrite(boolean error);

	public Object getAttribute(Class attrClass);

	public Hashtable getAttributes();

	public void setAttributes(Hashtable attributes);

	public Date getModificationTime();

	public void setModificationTime(Date modificationTime);

	public String getOriginatingLocation();

	public void setOriginatingLocation(String originatingLocation);

	public String getPath() throws PvcsNotSupportedException;

	/**
	* The WorkItems can return a java.io.File; TemporaryFiles sets up a temp
	* file if one was not specified in the constructor.
	*   operation  - the intended operation for which the file is needed
	*/
	public File getFile(int operation);

	/**
	 * This performs any clean-up required.
	 */
	public void closeFile();

	public void delete();

	public void setFileChooserElement(FileChooserElement element);

	public FileChooserElement getFileChooserElement();
}
