package pvcs.io.file;

import java.io.FilenameFilter;

public interface PvcsFilenameFilter extends FilenameFilter
{
    /**
     * Gets the FilenameFilter expression
     * @return String
     */
    String getFilterExpression();

	/**
	 * Whether directories pass the filter as well as files.
	 */
	boolean includeDirectory();
}
