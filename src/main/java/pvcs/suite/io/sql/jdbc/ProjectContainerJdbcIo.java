/*
 * Project container I/O; all behaviour comes from ContainerJdbcIo unchanged.
 */
package pvcs.suite.io.sql.jdbc;

public class ProjectContainerJdbcIo extends ContainerJdbcIo {

}
