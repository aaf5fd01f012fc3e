package pvcs.suite.io.net;

/**
* Marker interface for the project server.
*/
public interface PvcsProjectServer {
}
