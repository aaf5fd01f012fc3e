package pvcs.system;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;

/**
 * FileHelper provides an interface to provide different behavior for the
 * writing of contents to files.
 */
public interface PvcsFileHelper extends Serializable {
	public void createFile(String location,String contents) throws IOException;
	public void createFile(String location,byte[] contents) throws IOException;
	public void createFileFromResource(String location,String resource) throws IOException,FileNotFoundException;
	public boolean delete(String location);
}
