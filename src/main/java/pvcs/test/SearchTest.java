/*
 * Command-line tool that opens a project root, picks a starting project and prints each entity
 * found beneath it with its type name. main calls parseArgs to fill a SearchOptions, opens the
 * root through the suite command set, then hands it to print. The last argument is always taken as
 * the root path. print builds at most one filter from the options and wraps the starting container
 * in either a recursive or a single-level iterator. It then writes one path-and-type line per
 * element. A missing start project, a failed open or a bad pattern ends the process with status 1.
 */
package pvcs.test;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.ContainerIterator;
import pvcs.suite.EntitySearchIterator;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.RecursiveContainerIterator;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteSystem;
import pvcs.suite.WildcardFilterPredicate;
import pvcs.util.IllegalRegularExprException;
import pvcs.vm.LabelFilterPredicate;
import pvcs.vm.LockerFilterPredicate;
import pvcs.vm.PromoGroupFilterPredicate;
import pvcs.vm.VmTypeManager;

/**
* Test container iterators by recursively
* displaying the entity hierarchy.
*/
public class SearchTest
{
	/**
	* Display the container iteration results.
	*/
	public static void print( PvcsProjectRoot root, SearchOptions options )
	{
		System.out.println( "\nOptions:" );
		System.out.println( "--------" );
		System.out.println( options.toString() );

		System.out.println( "\nResults:" );
		System.out.println( "--------" );
		
		// Get the project starting point
		PvcsEntity startingProject = root;
		String projectPath = options.getProject();
		if ( projectPath != null )
		{
			startingProject = root.getEntityByPath( projectPath );
			if ( startingProject == null )
			{
				System.out.println( "ERROR:  Starting project \"" + projectPath + "\" not found" );
				System.exit( 1 );
			}
		}
		
		// Only one filter is applied, picked in priority order: lockers, promotion groups, labels,
		// then wildcard. With both -l and -v given, only the locker filter is built and the labels
		// are ignored. A pattern equal to "*" builds no filter, so every entity passes.
		PvcsEntityUnaryPredicate filter = null;
		options.getLockers();
		if ( options.getLockers() != null )
		{
			filter = new LockerFilterPredicate( options.getLockers() );
		}			
		else if ( options.getPromoGroups() != null )
		{
			filter = new PromoGroupFilterPredicate( options.getPromoGroups() );
		}			
		else if ( options.getLabels() != null )
		{
			filter = new LabelFilterPredicate( options.getLabels() );
		}			
		else if ( !options.getPattern().equals( "*" ) )
		{
			try
			{
				filter = new WildcardFilterPredicate( options.getPattern(), options.getIgnoreCase() );
			}
			catch ( IllegalRegularExprException e )
			{
				System.out.println( e.getMessage() );
				System.exit( 1 );
			}
		}
		
		PvcsContainer container;
		Enumeration iterator = null;

		container = startingProject.getPvcsContainer();
		
		// In recursive mode the iterator gets a type filter holding VERSIONEDITEM_TYPEID, and any
		// option filter is applied by wrapping that iterator in an EntitySearchIterator. Otherwise
		// the option filter, possibly null, goes straight to a single-level ContainerIterator.
		if ( options.getRecursive() )
		{
			EntityTypeFilterPredicate typeFilter = new EntityTypeFilterPredicate();
			typeFilter.addType( VmTypeManager.VERSIONEDITEM_TYPEID );
			RecursiveContainerIterator recursiveIterator = new RecursiveContainerIterator( container, typeFilter );
			iterator = recursiveIterator;
			
			if ( filter != null )
				iterator = new EntitySearchIterator( recursiveIterator, filter );
		}
		else
			iterator = new ContainerIterator( container, filter, null, null );

		while ( iterator.hasMoreElements() )
		{
			PvcsEntity entity = (PvcsEntity)iterator.nextElement();
			String type = entity.getType().getName();
			System.out.println( entity.getEntityPath() + " [" + type + "]" );
		}
	}

	/**
	* Program entry point.
	*/
	public static void main( String[] args )
	{
		// Create the PVCS system
		SuiteSystem pvcsSystem = new SuiteSystem();
		PvcsProjectRoot root = null;
		
		// Process command line, bail if things don't make sense
		SearchOptions options = parseArgs( args );
		
		// Lookup the specified project and display results
		try
		{
			// The root is opened with fixed name and user arguments and the root path from the
			// last command-line argument. A PvcsException prints its trace and exits with status
			// 1, so print never receives a null root.
			CmdOptionsRoot cmdOpts = new CmdOptionsRoot( "Root", options.getRootPath(), "Admin", "" );
			SuiteCmdSet cmdSet = SuiteCmdSet.getCmdSet();
			PvcsEntity rootEntity = cmdSet.openProjectRoot( cmdOpts );
			root = PvcsTypeManager.getPvcsProjectRoot( rootEntity );
		}
		catch ( PvcsException e )
		{
			e.printStackTrace();
			System.exit( 1 );
		}
		
		// Display the results
		print( root, options );
		
		// Only reached when print returns normally; print's own error paths exit without logging
		// out.
		root.getLocator().logout();
		System.exit( 0 );
	}
	
	/**
	* Parse command line and return options.
	*/
	public static SearchOptions parseArgs( String[] args )
	{
		SearchOptions opts = new SearchOptions();

		// No arguments, or -h as the first argument, prints help and exits with status 0.
		if ( args.length < 1 || args[0].equalsIgnoreCase( "-h" ) )
		{
			displayHelp();
			System.exit( 0 );
		}
		
		// Only the arguments before the root path are parsed as options; e.g. "-r -w *.java
		// myroot" sets recursive mode, pattern *.java and root path myroot.
		opts.setRootPath( args[ args.length - 1 ] );

		String[] myArgs = new String[ args.length - 1 ];
		System.arraycopy( args, 0, myArgs, 0, myArgs.length );

		int consumed = 0;
		// parseArg returns how many entries it used, and that count advances idx. An unknown
		// option returns 0, which shows help and exits with status 0 instead of looping on the
		// same index.
		for ( int idx = 0; idx < myArgs.length; idx += consumed )
		{
			consumed = parseArg( myArgs, idx, opts );
			if ( consumed == 0 )
			{
				displayHelp();
				System.exit( 0 );
			}
		}
		
		return opts;
	}

	/**
	* Display help.
	*/
	public static void displayHelp()
	{
		System.out.println( "SearchTest [ -options ] root" );
		System.out.println( "    -g [<promo group> ...] Specify promotion group(s)" );
		System.out.println( "    -h                     This message" );
		System.out.println( "    -i                     Ignore case of letters (used with -w)" );
		System.out.println( "    -l [<locker> ...]      Specify locker(s)" );
		System.out.println( "    -p [project]           Project to begin search" );
		System.out.println( "    -r                     Recursive" );
		System.out.println( "    -v [<label> ...]       Specify version label(s)" );
		System.out.println( "    -w [pattern]           Wildcard pattern (* by default)" );
	}

	/**
	* Get multi element argument.
	*/
	protected static Vector getMultipleArgs( String[] args, int index )
	{
		// Collects arguments from index up to, but not including, the next one starting with "-"
		// or the end of the array; e.g. {"-l", "a", "b", "-r"} with index 1 gives [a, b].
		Vector ret = new Vector();
		
		int ptr = index;
		
		while ( ptr < args.length && !args[ptr].startsWith( "-" ) )
		{
			ret.addElement( args[ptr] );
			ptr++;
		}

		return ret;
	}
	
	/**
	* Parse current argument.
	* @return 0 Invalid argument
	* @return 1 Success
	* @return 2 Success (consumed additional argument)
	*/
	protected static int parseArg( String[] args, int index, SearchOptions opts )
	{
		// Option names match ignoring case. The list options -g, -l and -v consume themselves plus
		// every following argument up to the next one starting with "-", so they may take zero
		// values. The options -p and -w always report 2 even when no value follows, which moves
		// idx past the end and stops the parse.
		int consumed = 0;
		int ptr;

		if ( args[index].equalsIgnoreCase( "-g" ) )
		{
			consumed = 1;
			for ( ptr = index + 1;
					ptr < args.length && !args[ptr].startsWith( "-" );
					ptr++ )
			{
				++consumed;
				opts.addPromoGroup( args[ptr] );
			}
		}
		else if ( args[index].equalsIgnoreCase( "-h" ) )
		{
			displayHelp();
			System.exit( 0 );
		}
		else if ( args[index].equalsIgnoreCase( "-i" ) )
		{
			opts.setIgnoreCase( true );
			consumed = 1;
		}
		else if ( args[index].equalsIgnoreCase( "-l" ) )
		{
			consumed = 1;
			for ( ptr = index + 1;
					ptr < args.length && !args[ptr].startsWith( "-" );
					ptr++ )
			{
				++consumed;
				opts.addLocker( args[ptr] );
			}
		}
		else if ( args[index].equalsIgnoreCase( "-p" ) )
		{
			// A value starting with "-" is still taken as the project; e.g. "-p -r" sets the
			// project to "-r" and does not turn on recursion.
			index++;
			if ( index < args.length )
				opts.setProject( args[index] );
			consumed = 2;
		}
		else if ( args[index].equalsIgnoreCase( "-r" ) )
		{
			opts.setRecursive( true );
			consumed = 1;
		}
		else if ( args[index].equalsIgnoreCase( "-v" ) )
		{
			consumed = 1;
			for ( ptr = index + 1;
					ptr < args.length && !args[ptr].startsWith( "-" );
					ptr++ )
			{
				++consumed;
				opts.addLabel( args[ptr] );
			}
		}
		else if ( args[index].equalsIgnoreCase( "-w" ) )
		{
			index++;
			if ( index < args.length )
				opts.setPattern( args[index] );
			consumed = 2;
		}

		return consumed;
	}
}
