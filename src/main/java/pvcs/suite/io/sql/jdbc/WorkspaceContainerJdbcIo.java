package pvcs.suite.io.sql.jdbc;

/**
 * Responsible for reading and writing workspace containers
 *   through a JDBC bridge.
 *
 * @see         ContainerJdbcIo
 */
public class WorkspaceContainerJdbcIo
	extends ContainerJdbcIo
{
}
