package pvcs.net;

import java.io.IOException;

/**
 * Interface to contain HTTP messages and capabilities.
 */
public interface PvcsHttpSupport {
    public void writeHttpResponse(int length) throws IOException;
    
    public void writeHttpHeader(int length) throws IOException;
    
    public void readHttpHeader() throws IOException;
}
