/*
 * Runs the JDBC project database store against a MariaDB server started once for the class.
 * startServer creates the databases and accounts, loads the schema and adds one project, Project
 * A, under the root; stopServer ends the process. open builds a root for a path and keeps it in
 * c_roots, so tests on the same path share one root. preparedStatements reads the server-wide
 * count of open prepared statements to check that repeated writes leave none behind. holding locks
 * an entity's row from another session so that writes through an impatient path fail. The pcli
 * tests run the command line as a child JVM.
 */
package pvcs.suite.io.sql.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.nio.file.attribute.UserPrincipal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.suite.BaseIoProvider;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsUser;
import pvcs.suite.RootLocation;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteSystem;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.io.sql.PvcsIoDbNotInCatalogException;
import pvcs.vm.VmTypeManager;

/**
 * The project database in MariaDB: a private server (mariadb-install-db, then mariadbd on a free
 * port of 127.0.0.1, its files in a temporary folder) with the shipped schema script loaded into
 * the database pvcs, and an empty database beside it. The store's settings files are not in the
 * working folder here, so it connects as pvcsuser with that password, its defaults.
 */
public class JdbcStoreTest
{
    @ClassRule
    public static TemporaryFolder c_tmp = new TemporaryFolder();

    private static File c_dir;
    private static int c_port;
    private static Process c_server;
    /**
     * Static, because JUnit makes a new instance for each test while a path may only be opened
     * once in the process.
     */
    private static Map<String, PvcsProjectRoot> c_roots = new HashMap<String, PvcsProjectRoot>();

    @BeforeClass
    public static void startServer() throws Exception
    {
        c_dir = c_tmp.newFolder("mariadb");
        boolean root = "root".equals(System.getProperty("user.name"));
        if (root)
        {
            // mariadbd refuses to run as root: it runs as mysql, which owns its folder
            Path dir = c_dir.toPath();
            // rwx--x--x lets the mysql account pass through the temporary folder to its own data
            // folder without being able to list the folder.
            Files.setPosixFilePermissions(c_tmp.getRoot().toPath(), PosixFilePermissions.fromString("rwx--x--x"));
            UserPrincipal mysql = dir.getFileSystem().getUserPrincipalLookupService().lookupPrincipalByName("mysql");
            Files.setOwner(dir, mysql);
        }
        // Without root, the server runs as the current user.
        String user = root ? "--user=mysql" : "--user=" + System.getProperty("user.name");
        // Initialises the data directory; --no-defaults keeps any option files of the host out of
        // the setup.
        run(null, binary("mariadb-install-db"), "--no-defaults", user, "--datadir=" + c_dir + "/data",
            "--auth-root-authentication-method=normal", "--skip-test-db");
        // The socket is bound to port 0 only to learn a free port, then closed so mariadbd can
        // bind it.
        try (ServerSocket s = new ServerSocket(0))
        {
            c_port = s.getLocalPort();
        }
        c_server = new ProcessBuilder(binary("mariadbd"), "--no-defaults", user, "--datadir=" + c_dir + "/data",
            "--socket=" + c_dir + "/sock", "--port=" + c_port, "--bind-address=127.0.0.1",
            "--pid-file=" + c_dir + "/pid", "--log-error=" + c_dir + "/err.log")
            .redirectErrorStream(true).redirectOutput(new File(c_tmp.getRoot(), "mariadbd.out")).start();
        // Waits up to 600 tries of 100 ms, 60 seconds, and stops early if the process has died,
        // failing with the server's error log.
        for (int i = 0; !new File(c_dir, "sock").exists(); i++)
        {
            if (i == 600 || !c_server.isAlive())
                fail("mariadbd did not start: " + new String(Files.readAllBytes(new File(c_dir, "err.log").toPath())));
            Thread.sleep(100);
        }
        File archives = c_tmp.newFolder("archives");
        // Run as root over the socket: pvcsuser gets both databases, while pcli gets only pvcs and
        // is the account the first pcli test names in its properties file.
        sql(null, "CREATE DATABASE pvcs; CREATE DATABASE empty;"
            + " CREATE USER pvcsuser@localhost IDENTIFIED BY 'pvcsuser';"
            + " GRANT ALL ON pvcs.* TO pvcsuser@localhost; GRANT ALL ON empty.* TO pvcsuser@localhost;"
            + " CREATE USER pcli@localhost IDENTIFIED BY 'pcli-pw'; GRANT ALL ON pvcs.* TO pcli@localhost;");
        // The schema script from the test resources is fed on standard input to the client, logged
        // in as pvcsuser against pvcs.
        run(new File(JdbcStoreTest.class.getResource("pvcs-mariadb.sql").toURI()), binary("mariadb"), "--no-defaults",
            "-S", c_dir + "/sock", "-upvcsuser", "-ppvcsuser", "pvcs");
        // the root keeps its archives in the temporary folder; a project under the root
        sql("pvcs", "CALL SP_SETATTR_STRVALUE(@rc, 0, 131125, 1, '" + archives + "');"
            + " CALL SP_NEWENTITY(@rc, 65538, @p);"
            + " CALL SP_NEWATTR_ENTITYVALUE(@rc, @p, 65558, 1, 0, @a);"
            + " CALL SP_NEWATTR_STRVALUE(@rc, @p, 65560, 1, 'Project A', @a);");
    }

    /**
     * Destroys the server and waits for it to exit; the null check covers a startServer that
     * failed before starting it.
     */
    @AfterClass
    public static void stopServer() throws Exception
    {
        if (c_server != null)
        {
            c_server.destroy();
            c_server.waitFor();
        }
    }

    /** The program of the server, found on the path or where Debian puts it. */
    private static String binary(String name)
    {
        // Directories on PATH are searched first, then the fixed ones; the first executable match
        // wins, and none at all fails with an AssertionError.
        List<String> dirs = new ArrayList<String>(Arrays.asList(System.getenv("PATH").split(File.pathSeparator)));
        dirs.addAll(Arrays.asList("/usr/sbin", "/usr/bin", "/usr/local/sbin", "/usr/local/bin", "/usr/local/mysql/bin"));
        return dirs.stream().map(d -> new File(d, name)).filter(File::canExecute).findFirst()
            .orElseThrow(() -> new AssertionError(name + " not found: install mariadb-server")).getPath();
    }

    private static void run(File input, String... cmd) throws Exception
    {
        // Standard error is merged into a log file in the temporary folder, and a non-zero exit
        // fails with the command line and that log as the message.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (input != null)
            pb.redirectInput(input);
        File log = File.createTempFile("run", ".log", c_tmp.getRoot());
        int rc = pb.redirectOutput(log).start().waitFor();
        assertEquals(String.join(" ", cmd) + "\n" + new String(Files.readAllBytes(log.toPath())), 0, rc);
    }

    private static void sql(String db, String statements) throws Exception
    {
        // Connects as root over the socket without a password and runs the statements with -e; the
        // database name is appended only when db is given.
        run(null, Stream.concat(Stream.of(binary("mariadb"), "--no-defaults", "-S", c_dir + "/sock", "-uroot", "-e", statements),
            db == null ? Stream.empty() : Stream.of(db)).toArray(String[]::new));
    }

    /** The statements prepared on the server and not closed yet, over all its sessions. */
    private static long preparedStatements() throws Exception
    {
        // Connects over TCP as pvcsuser; the status query returns one row whose second column is
        // the value.
        try (Connection conn = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + c_port + "/pvcs", "pvcsuser", "pvcsuser");
            ResultSet rs = conn.createStatement().executeQuery("SHOW GLOBAL STATUS LIKE 'Prepared_stmt_count'"))
        {
            rs.next();
            return rs.getLong(2);
        }
    }

    /**
     * Another session of the database, which holds the row of the entity till it is closed; the
     * store's sessions of rootPath("127.0.0.1", true) wait a second for it.
     */
    private static Connection holding(PvcsEntity entity) throws Exception
    {
        // Autocommit is off, so the FOR UPDATE row lock lasts until the connection is closed;
        // callers close it with try-with-resources.
        Connection other = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + c_port + "/pvcs", "pvcsuser", "pvcsuser");
        other.setAutoCommit(false);
        PreparedStatement stmt = other.prepareStatement("SELECT * FROM ENTITY WHERE ENTITYID = ? FOR UPDATE");
        stmt.setLong(1, JdbcIo.pvcsIdToRDBMSId(entity.getId()).longValue());
        stmt.executeQuery();
        return other;
    }

    private static String rootPath(String host, boolean impatient)
    {
        // The impatient form sets innodb_lock_wait_timeout to 1 for the store's sessions, so a
        // write to a row held by holding fails after a second. Its path text differs from the
        // plain one, so open builds a separate root for it.
        return impatient ? "jdbc:mariadb://" + host + ":" + c_port + "/pvcs?sessionVariables=innodb_lock_wait_timeout=1@root" : rootPath(host);
    }

    private static String rootPath(String host)
    {
        // The root name follows @ at the end of the JDBC URL.
        return "jdbc:mariadb://" + host + ":" + c_port + "/pvcs@root";
    }

    /**
     * Opens the root with the provider that SuiteSystem finds for its path, as SuiteSystem has the
     * provider open it, up to the login: the login passes the licence check, which refuses.
     */
    private static PvcsProjectRoot open(String rootPath) throws Exception
    {
        // a path opens once a process
        if (c_roots.containsKey(rootPath))
            return c_roots.get(rootPath);
        // The provider found must be the JDBC one; a subclass of it then opens the root instead.
        SuiteSystem suite = SuiteSystem.getSuiteSystem();
        BaseIoProvider found = (BaseIoProvider) suite.getRootProvider(rootPath);
        assertTrue(found instanceof PvcsJdbcURLManager);
        // getProjectRoot is overridden to make the root entity from the root type, initialise the
        // locator with its core and set up the root, without the login; userName, password and
        // invalidate go unused.
        BaseIoProvider provider = new PvcsJdbcURLManager()
        {
            public PvcsProjectRoot getProjectRoot(String path, String name, String userName, String password,
                PvcsLocator locator, RootLocation location, PvcsTypeManager types, boolean prefetch, boolean invalidate)
            {
                PvcsProjectRoot root = PvcsTypeManager.getPvcsProjectRoot(
                    types.getType(PvcsTypeManager.ROOT_TYPEID).newEntity().getPvcsEntity());
                locator.init(root.getCore());
                root.initProjectRoot(path, name, location, locator.getLocalRootIndex(), prefetch);
                return root;
            }
        };
        // The found provider's I/O properties are copied, so the subclass reads the same settings.
        provider.setIoProperties(found.getIoProperties());
        // Opened as Admin with an empty password and stored under its path before being returned.
        c_roots.put(rootPath, provider.openPDB(rootPath, "root", "Admin", "", suite.getRootLocationObj(rootPath),
            suite.getConnection(rootPath), false));
        return c_roots.get(rootPath);
    }

    @Test
    public void theRootOpensAndItsChildrenAreRead() throws Exception
    {
        PvcsProjectRoot root = open(rootPath("127.0.0.1"));
        PvcsEntity project = root.getPvcsContainer().getChildByName("Project A");
        assertNotNull(project);
        assertEquals(PvcsTypeManager.PROJECT_TYPEID, project.getType().getTypeId());
        // Project A, added by startServer, is the root's only child.
        assertEquals(1, root.getPvcsContainer().size());
    }

    @Test
    public void anAddedUserIsReadBackOverANewConnection() throws Exception
    {
        String path = rootPath("127.0.0.1");
        PvcsProjectRoot root = open(path);
        SuiteCmdSet.getCmdSet().addUser(new CmdOptionsUser(root, path, "bob", "secret"));

        // the same database by another URL: a new pool of connections, and a new root
        PvcsUser bob = open(rootPath("localhost")).getLocator().getAdmin().getUser("bob");
        // Read through the localhost root, so the user must have been written to the database, not
        // only to the first root's objects.
        assertNotNull(bob);
        assertEquals("secret", bob.getUserPassword());
    }

    @Test
    public void pcliListEndsWithTheLicenceRefusal() throws Exception
    {
        File work = c_tmp.newFolder("work");
        // connections=2 sets the root's pool size, and the JDBC file names the pcli account
        // created in startServer.
        Files.write(new File(work, "rdbms-root.properties").toPath(), "connections=2\n".getBytes());
        Files.write(new File(work, "rdbms-jdbc.properties").toPath(), "user=pcli\npassword=pcli-pw\n".getBytes());
        File log = new File(work, "pcli.log");
        // The child JVM gets the test's class path and library path, and runs in work so the store
        // reads the properties files written there; the output is judged, not the exit code.
        new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-cp", System.getProperty("java.class.path"), "pvcs.cmd.CmdProcessor",
            "List", "-pr" + rootPath("127.0.0.1"), "/")
            .directory(work).redirectErrorStream(true).redirectOutput(log).start().waitFor();
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertFalse(out, out.contains("Failed to open project tree"));
        assertTrue(out, out.contains("was unable to obtain a license"));
    }

    @Test
    public void pcliKeepsTheConfiguredSeparatorWithoutAJdbcFile() throws Exception
    {
        // only the root file: the account is the default one, the separator the configured one
        File work = c_tmp.newFolder("work-separator");
        // With only this file, the default account is used and # replaces @ as the separator, as
        // the path below shows.
        Files.write(new File(work, "rdbms-root.properties").toPath(), "separator=#\n".getBytes());
        File log = new File(work, "pcli.log");
        new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-cp", System.getProperty("java.class.path"), "pvcs.cmd.CmdProcessor",
            "List", "-prjdbc:mariadb://127.0.0.1:" + c_port + "/pvcs#root", "/")
            .directory(work).redirectErrorStream(true).redirectOutput(log).start().waitFor();
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertFalse(out, out.contains("Failed to open project tree"));
        assertTrue(out, out.contains("was unable to obtain a license"));
    }

    @Test
    public void aPoolLendsNoConnectionThatWasNeverCheckedOut() throws Exception
    {
        // A pool given back null must still lend a real connection afterwards.
        PvcsJdbcURL url = new PvcsJdbcURL("jdbc:mariadb://127.0.0.1:" + c_port + "/pvcs");
        // a listener whose checkout failed hands back null
        url.returnCachedConnection(null);
        Connection conn = url.getCachedConnection();
        assertNotNull(conn);
        url.returnCachedConnection(conn);
    }

    @Test
    public void aDatabaseWithoutTheSchemaIsNotInTheCatalog() throws Exception
    {
        try
        {
            // The empty database has no schema, so constructing the URL object must fail.
            new PvcsJdbcURL("jdbc:mariadb://127.0.0.1:" + c_port + "/empty");
            fail("opened a database without the schema");
        }
        catch (PvcsIoDbNotInCatalogException expected)
        {
        }
    }

    @Test
    public void insertingTheAttributesAgainLeavesNoMoreStatementsOnTheServer() throws Exception
    {
        PvcsEntity project = open(rootPath("127.0.0.1")).getPvcsContainer().getChildByName("Project A");
        PvcsTransactionIo trans = project.getTransaction();
        trans.beginTransaction();
        try
        {
            // the attributes written as those of a new project are, in a transaction not saved
            project.getType().postCreate(project, new Object[] { project });
            // Counted after a first round, so statements that stay open while in use are already
            // included; the second round must add none.
            long open = preparedStatements();
            project.getType().postCreate(project, new Object[] { project });
            assertEquals(open, preparedStatements());
        }
        finally
        {
            trans.endTransaction();
        }
    }

    @Test
    public void newIdsAndSetAttributesLeaveNoMoreStatementsOnTheServer() throws Exception
    {
        PvcsEntity project = open(rootPath("127.0.0.1")).getPvcsContainer().getChildByName("Project A");
        PvcsTransactionIo trans = project.getTransaction();
        trans.beginTransaction();
        try
        {
            // The first newId and setAttribute run before counting, for the same reason as in the
            // test above.
            project.getPvcsAttributeHelper().newId();
            project.getPvcsAttributeHelper().setAttribute(VmTypeManager.CONFIG_FLAGS, Integer.valueOf(1));
            long open = preparedStatements();
            project.getPvcsAttributeHelper().newId();
            project.getPvcsAttributeHelper().setAttribute(VmTypeManager.CONFIG_FLAGS, Integer.valueOf(2));
            assertEquals(open, preparedStatements());
        }
        finally
        {
            trans.endTransaction();
        }
    }

    @Test
    public void anEntityWhoseRowWasNotSavedWasNeverModified() throws Exception
    {
        PvcsEntity project = open(rootPath("127.0.0.1")).getPvcsContainer().getChildByName("Project A");
        PvcsTransactionIo trans = project.getTransaction();
        trans.beginTransaction();
        Hashtable attrs = new Hashtable();
        attrs.put(WorkPathAttribute.WORKPATHID, c_tmp.getRoot().getPath());
        // Declared outside the try so the entity can be checked after the transaction ends.
        PvcsEntity child;
        try
        {
            child = project.getPvcsContainer().createEntity(PvcsTypeManager.PROJECT_TYPEID, "Not saved", attrs);
        }
        finally
        {
            trans.endTransaction();
        }
        // The new child's row was never saved, so its attribute modification time must be 0.
        assertEquals(0, child.getPvcsAttributeHelper().lastModifiedAttributes());
    }

    @Test
    public void defaultAttributesThatCannotBeInsertedFailTheCreation() throws Exception
    {
        PvcsEntity project = open(rootPath("127.0.0.1", true)).getPvcsContainer().getChildByName("Project A");
        PvcsTransactionIo trans = project.getTransaction();
        trans.beginTransaction();
        // The row lock of Project A is held from another session; try-with-resources closes that
        // session, and so releases the lock, before the catch and finally blocks run.
        try (Connection other = holding(project))
        {
            project.getType().postCreate(project, new Object[] { project });
            fail("creation went on without its default attributes");
        }
        catch (RuntimeException e)
        {
            // The store must wrap the SQLException from the one-second lock wait in a
            // RuntimeException instead of carrying on.
            assertTrue(e.toString(), e.getCause() instanceof SQLException);
        }
        finally
        {
            trans.endTransaction();
        }
    }

    @Test
    public void anAttributeThatCannotBeWrittenFailsTheSet() throws Exception
    {
        PvcsEntity project = open(rootPath("127.0.0.1", true)).getPvcsContainer().getChildByName("Project A");
        PvcsTransactionIo trans = project.getTransaction();
        trans.beginTransaction();
        try (Connection other = holding(project))
        {
            // The write waits on the locked row and must fail rather than leave the value looking
            // saved.
            project.getPvcsAttributeHelper().setAttribute(VmTypeManager.CONFIG_FLAGS, Integer.valueOf(1));
            fail("the value was taken as saved");
        }
        catch (RuntimeException e)
        {
            assertTrue(e.toString(), e.getCause() instanceof SQLException);
        }
        finally
        {
            trans.endTransaction();
        }
    }
}
