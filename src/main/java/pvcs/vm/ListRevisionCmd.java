/*
 * Implements a command that lists, for each versioned item in a selection, the revisions found
 * through version labels, promotion groups and revision numbers given as flags, or the default
 * revision when none are given. The constructor registers the flags, and processArg copies each
 * parsed flag into the ListRevisionCmdOptions created by getNewCmdArgs. invoke registers a result
 * listener that prints each non-null result map as one line, then calls listRevision and
 * unregisters the listener afterwards. listRevision builds a per-entity action that returns a
 * Hashtable or null, and runs it over the versioned items between beginCommand and endCommand.
 */
package pvcs.vm;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.cmd.BaseCmdResultListener;
import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PcliVars;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdResultAction;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsWrappedException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityIterator;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.util.StringUtil;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;

/**
 * The command name, summary and syntax text passed to SuiteCmd come from I18n lookups, with the
 * English text as the fallback.
 */
public class ListRevisionCmd extends SuiteCmd
{
	public static final String CMD_NAME = I18n.getStr( ListRevisionCmd.class, "LIST_REVISION_CMD_NAME", "ListRevision" );
	
	public static final String CMD_SUMMARY = I18n.getStr( ListRevisionCmd.class, "LIST_REVISION_CMD_SUMMARY",
									"ListRevision - List the revisions associated with the default version" + S.CR +
									"               or tip, or with the specified version labels, promotion" + S.CR +
									"               promotion groups, or revision numbers." );
	
	public static final String CMD_SYNTAX = I18n.getStr( ListRevisionCmd.class, "LIST_REVISION_CMD_SYNTAX",
									"Syntax: ListRevision [<options>] <entity> [<entity>...]" + S.CR +
									"  Where <entity> specifies a project database, project, folder, or" + S.CR +
									"  versioned file for which you want to list revisions." );
									
	/**
	 * Argument codes attached to the flags in the constructor and matched by the switch in
	 * processArg; each flag needs a distinct code.
	 */
	public static final int	VERSION_LABEL			= 2001;
	public static final int	PROMOTION_GROUP			= 2002;
	public static final int	REVISION_NUMBER			= 2003;
	public static final int	RESOLVE_FLOATING		= 2004;
	public static final int	REPORT_DIFFERENCE		= 2005;
	public static final int NEGATIVE_SENSE			= 2006;
	public static final int INCLUDE_MISSING  		= 2007;
	public static final int REPORT_NOT_FOUND  		= 2008;
	public static final int RECURSE_PROJECTS 		= 2009;
	
	/**
	 * Result-map key under which the default (or tip) revision is reported.
	 */
	public static final String DEFAULTVERSION_STRING	= "DefaultVersion";
	
	public ListRevisionCmd()
	{
		super( CMD_NAME, CMD_SUMMARY, CMD_SYNTAX );
		
		// ARG_NONE flags are plain switches, while ARG_MANDATORY flags (-v, -r, -g) carry a value;
		// processArg appends each occurrence, so repeating one of those flags accumulates several
		// names.
		addFlag( new CmdArgType( "a", CmdArgType.ARG_NONE, INCLUDE_MISSING ) );
		addFlag( new CmdArgType( "v", CmdArgType.ARG_MANDATORY, VERSION_LABEL ) );
		addFlag( new CmdArgType( "r", CmdArgType.ARG_MANDATORY, REVISION_NUMBER ) );
		addFlag( new CmdArgType( "g", CmdArgType.ARG_MANDATORY, PROMOTION_GROUP ) );
		addFlag( new CmdArgType( "f", CmdArgType.ARG_NONE, RESOLVE_FLOATING ) );
		addFlag( new CmdArgType( "d", CmdArgType.ARG_NONE, REPORT_DIFFERENCE ) );
		addFlag( new CmdArgType( "m", CmdArgType.ARG_NONE, REPORT_NOT_FOUND ) );
		addFlag( new CmdArgType( "n", CmdArgType.ARG_NONE, NEGATIVE_SENSE ) );
		addFlag( new CmdArgType( "z", CmdArgType.ARG_NONE, RECURSE_PROJECTS ) );
		
		addHelpString( I18n.getStr( ListRevisionCmd.class, "LIST_REVISION_HELP_A",
									"  -a                Always include the version label, promotion group," + S.CR +
									"                      or revision number in the output regardless of" + S.CR +
									"                      whether an associated revision is found." ) );
									
		addHelpString( I18n.getStr( ListRevisionCmd.class, "LIST_REVISION_HELP_V",
									"  -v<version>       List revision associated with a version label." ) );


		addHelpString( I18n.getStr( ListRevisionCmd.class, "LIST_REVISION_HELP_R",
									"  -r<revison-number> Confirm that the revision number exists." ) );

		addHelpString( I18n.getStr( ListRevisionCmd.class, "LIST_REVISION_HELP_G",
									"  -g<group>         List revision associated with a promotion group." ) );


		addHelpString( I18n.getStr( ListRevisionCmd.class, "LIST_REVISION_HELP_F",
									"  -f                Floating labels report the tip of the branch." ) );


		addHelpString( I18n.getStr( ListRevisionCmd.class, "LIST_REVISION_HELP_D",
									"  -d                Difference report.  Report if one or more revisions" + S.CR +
									"                      are different. If only one version label, promotion" + S.CR +
									"                      group, or revision number is specified, report if" + S.CR +
									"                      different from the default version or tip. In" + S.CR +
									"                      conjunction with -n, report if all revisions are" + S.CR +
									"                      the same." ) );


		addHelpString( I18n.getStr( ListRevisionCmd.class, "LIST_REVISION_HELP_M",
									"  -m                Missing label.  Report only if one or more specified" + S.CR +
									"                      version labels, promotion groups, or revision" + S.CR +
									"                      numbers is not found. In conjunction with -n, report" + S.CR +
									"                      only if all the specified version labels, promotion" + S.CR +
									"                      groups, and revision numbers exist." ) );


		addHelpString( I18n.getStr( ListRevisionCmd.class, "LIST_REVISION_HELP_N",
									"  -n                Reverse the logic of the report.  In conjunction with" + S.CR +
									"                      -d, report if revision numbers are the same.  In" + S.CR +
									"                      conjunction with -m, include only lines where all" + S.CR +
									"                      version labels, promotion groups, and revision" + S.CR +
									"                      numbers are found." ) );


		addHelpString( I18n.getStr( ListRevisionCmd.class, "LIST_REVISION_HELP_Z",
									"  -z                Recursively list revisions for versioned files in" + S.CR +
									"                      subprojects." ) );
	}
	
	public void listRevision( ListRevisionCmdOptions requestedOptions, PvcsSelectionSet selection )
		throws PvcsCmdArgRequiredException, PvcsFileSystemAccessDeniedException, VmAccessViolationException,
			PvcsFileSystemFileAlreadyExistsException, VmNoSuchArchiveException,
			PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
			VmRevisionIsAlreadyLockedException, VmNoSuchRevisionException, 
			PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException,
			PvcsException
	{
		// All per-entity lookups below read this clone rather than the caller's object.
		ListRevisionCmdOptions options = (ListRevisionCmdOptions) requestedOptions.clone();
		
		// An empty selection is rejected before beginCommand, so no endCommand is owed on this
		// path.
		if (selection.getSize() < 1)
		{
			throw new PvcsCmdArgRequiredException(I18n.getStr( ListRevisionCmd.class.getName(), "LIST_REVISION_SEL_SET_REQ",
									"This command requires one or more projects or versioned items to list." ));
		}
		
		VmCmdSet cmdSet = (VmCmdSet) getCmdSet();
		
		// Paired with endCommand in the finally block, so the command is closed even when the
		// action throws.
		PvcsCmdEvent event = cmdSet.beginCommand( CMD_NAME, options, selection );
		
		try
		{
			// Begin process command implementation
			PvcsCmdResultAction action = new PvcsCmdResultAction()
			{
				// Called by performCommandAction for each versioned item; it returns a map from
				// label, group or number to its revision, or null when this item should print
				// nothing.
				public Object perform( Object entity )
					throws Exception
				{
					VmVersionedItem	vmVersionedItem = VmTypeManager.getVmVersionedItem( (PvcsEntity) entity );
					Hashtable		result = null;
					
					Vector	versionLabels = options.getVersionLabels();
					Vector  promotionGroups = options.getPromotionGroups();
					Vector  revisionNumbers = options.getRevisionNumbers();
					boolean resolveFloatingLabels = options.getResolveFloating();
					
					int	nLabels = (versionLabels == null) ? 0 : versionLabels.size();
					int nGroups = (promotionGroups == null) ? 0 : promotionGroups.size();
					int nNumbers = (revisionNumbers == null) ? 0 : revisionNumbers.size();
					
					// Slot 0 holds the default revision, then labels, groups and numbers fill
					// slots in that order; e.g. 2 labels, 1 group and 1 number give nArgs 4 and a
					// 5-slot array with the group at 3 and the number at 4.
					int nArgs = nLabels + nGroups + nNumbers;
										
					String [] revisions = new String[ nArgs+1 ];
					
					for (int i = 0; i < nLabels; i++)
					{
						String label = (String) versionLabels.elementAt( i );
						int index = i+1;
						
						// An empty name is treated as not found without any lookup.
						if (label.length() > 0)
						{
							revisions[ index ] = vmVersionedItem.getRevByLabel( label );
							
							// For labels, null or an empty result both mean not found; only a
							// found label is moved to its branch tip when -f is set.
							if ((revisions[ index ] == null) || (revisions[ index ].length() <= 0))
							{
								revisions[ index ] = null;
							}
							else
							{
								if (options.getResolveFloating())
								{
									revisions[ index ] = vmVersionedItem.getBranchTip( revisions[ index ] );
								}
							}
						}
						else
						{
							revisions[ index ] = null;
						}
					}
					
					for (int i = 0; i < nGroups; i++)
					{
						String group = (String) promotionGroups.elementAt( i );
						int index = nLabels + i + 1;
						
						if (group.length() > 0)
						{
							revisions[ index ] = vmVersionedItem.getRevByPromoGroup( group );
							
							// For groups and revision numbers an empty result is normalized to
							// null, so later checks need only test for null.
							if ((revisions[ index ] != null) && (revisions[ index ].length() == 0))
							{
								revisions[ index ] = null;
							}
						}
						else
						{
							revisions[ index ] = null;
						}
					}
					
					for (int i = 0; i < nNumbers; i++)
					{
						String number = (String) revisionNumbers.elementAt( i );
						int index = nGroups + nLabels + i + 1;
						
						if (number.length() > 0)
						{
							revisions[ index ] = vmVersionedItem.getRevByRevNumber( number );
							
							if ((revisions[ index ] != null) && (revisions[ index ].length() == 0))
							{
								revisions[ index ] = null;
							}
						}
						else
						{
							revisions[ index ] = null;
						}
					}
					
					// The default revision is fetched only for a plain listing with no arguments
					// or a one-argument difference report; otherwise slot 0 stays null and is
					// never read.
					if ((nArgs == 0) || ((nArgs == 1) && (options.getReportDifference())))
					{
						revisions[ 0 ] = vmVersionedItem.getDefaultRevision();
						if (options.getResolveFloating())
						{
							revisions[ 0 ] = vmVersionedItem.getBranchTip( revisions[0] );
						}
					}
					
					// Difference report (-d): one argument is compared with the default revision,
					// several arguments are compared with one another.
					if (options.getReportDifference())
					{
						if (nArgs == 1)
						{
							// Single argument difference report.  Just list if different or not
							String label = null;
							// Picks the name of the single argument from whichever of the three
							// lists holds it.
							if (nLabels == 1)
							{
								label = (String) versionLabels.elementAt( 0 );
							}
							else if (nGroups == 1)
							{
								label = (String) promotionGroups.elementAt( 0 );
							}
							else
							{
								label = (String) revisionNumbers.elementAt( 0 );
							}
							
							// Two nulls count as the same, so a missing argument on an item with
							// no default revision is not reported as a difference.
							boolean isSame = (revisions[ 0 ] == null) ? (revisions[ 1 ] == null) : revisions[ 0 ].equals( revisions[ 1 ] );
							
							// A line is produced when the revisions differ, or, with -n, when they
							// match; otherwise result stays null.
							if ((isSame && options.getNegativeSense()) ||
								(!isSame && !options.getNegativeSense()))
							{
								if (result == null)
								{
									result = new Hashtable( nArgs+1 );
								}
								result.put( DEFAULTVERSION_STRING, (revisions[ 0 ] == null) ? "" : revisions[ 0 ] );
								
								boolean notFound = false;
								
								if (revisions[ 1 ] != null)
								{
									result.put( label, revisions[ 1 ] );
								}
								else
								{
									if (options.getIncludeMissingLabelNames())
									{
										notFound = true;
										result.put( label, "" );
									}
									else
									{
										notFound = true;
									}
								}
								
								// With -m the line is dropped when the argument was found (or,
								// with -n, when it was missing), so -m alone prints only items
								// whose argument is missing.
								if ((options.getReportNotFound()) && ((notFound) && (options.getNegativeSense()) || (!notFound) && (!options.getNegativeSense())))
								{
									result = null;
								}
							}
						}
						else if (nArgs > 1)
						{
							boolean notFound = false;
							
							boolean same = true;
							
							int index = 0;
							// Finds the first argument slot that resolved to a revision and uses
							// it as the reference; if none resolved, index stays 0 and the item
							// yields null.
							for (int i = 1; (i <= nArgs) && (index == 0) ; i++)
							{
								if (revisions[ i ] != null)
								{
									index = i;
								}
							}
							
							if (index != 0)
							{
								for (int i = 1; i <= nArgs; i++)
								{
									String label = null;
									
									// Maps slot i back to its name; with 2 labels and 1 group,
									// slot 3 is promotionGroups[0] and slot 4 is
									// revisionNumbers[0].
									if (i <= nLabels)
									{
										label = (String) versionLabels.elementAt( i-1 );
									}
									else if (i <= nLabels + nGroups)
									{
										label = (String) promotionGroups.elementAt( i-nLabels-1 );
									}
									else
									{
										label = (String) revisionNumbers.elementAt( i-nLabels-nGroups-1 );
									}
									
									// The reference slot is non-null, so equals is safe; a missing
									// slot compares unequal and makes the whole set differ.
									boolean isSame = revisions[ index ].equals( revisions[ i ] );
									same = same && isSame ? true : false;
									
									if (revisions[ i ] != null)
									{
										if (result == null)
										{
											result = new Hashtable( nArgs + 1 );
										}
										result.put( label, revisions[ i ] );
									}
									else
									{
										if (options.getIncludeMissingLabelNames())
										{
											notFound = true;
											if (result == null)
											{
												result = new Hashtable( nArgs + 1 );
											}
											result.put( label, "" );
										}
										else
										{
											notFound = true;
										}
									}
								}
								
								// Drops the line when every slot matches the reference (without
								// -n), or when any differs (with -n).
								if ((same && !options.getNegativeSense()) || (!same && options.getNegativeSense()))
								{
									result = null;
								}
							
								if ((options.getReportNotFound()) && ((notFound) && (options.getNegativeSense()) || (!notFound) && (!options.getNegativeSense())))
								{
									result = null;
								}
							}
						}
						else
						{
							// A difference report with no arguments has nothing to compare, so the
							// item prints nothing.
							result = null;
						}
					}
					else  // Not difference report but argument revisions
					{
						// Plain listing with no arguments reports only the default revision, using
						// "" when none exists.
						if (nArgs == 0)
						{
							result = new Hashtable( nArgs + 1 );
							result.put( DEFAULTVERSION_STRING, (revisions[ 0 ] == null) ? "" : revisions[ 0 ] );
						}
						else
						{
							// Each found argument is listed; a missing one appears with an empty
							// value only when -a is set, but still counts as not found for -m.
							boolean notFound = false;

							for (int i = 1; i <= nArgs; i++)
							{
								String label = null;
									
								if (i <= nLabels)
								{
									label = (String) versionLabels.elementAt( i-1 );
								}
								else if (i <= nLabels + nGroups)
								{
									label = (String) promotionGroups.elementAt( i-nLabels-1 );
								}
								else
								{
									label = (String) revisionNumbers.elementAt( i-nLabels-nGroups-1 );
								}
									
								if (revisions[ i ] != null)
								{
									if (result == null)
									{
										result = new Hashtable( nArgs + 1 );
									}
									result.put( label, revisions[ i ] );
								}
								else
								{
									if (options.getIncludeMissingLabelNames())
									{
										notFound = true;
										if (result == null)
										{
											result = new Hashtable( nArgs + 1 );
										}
										result.put( label, "" );
									}
									else
									{
										notFound = true;
									}
								}
							}
							
							// Same -m / -n filter as in the difference report branches.
							if ((options.getReportNotFound()) && ((notFound) && (options.getNegativeSense()) || (!notFound) && (!options.getNegativeSense())))
							{
								result = null;
							}
						}
					}
					
					return result;
				}
			};
			// End process command implementation
			
			boolean recursive = options.getRecursive();
			// Expands the selection into versioned items, descending into subprojects when -z was
			// given.
			PvcsEntityIterator entities = VmCmdSet.getVersionedItems( selection, recursive );
			
			// The iterator is handed to ProjectFileAPI and then reset to its start before
			// performCommandAction walks it.
			ProjectFileAPI.setThreadQueue( entities );
			entities.reset();
			
			// Passes -1 as the total when recursing, since the item count is not taken in that
			// case.
			int totalEntities = recursive ? -1 : entities.size();
			
			try
			{
				// Exceptions thrown by perform arrive wrapped in PvcsListenerException; the
				// handler rethrows the original, wrapping only checked non-Pvcs throwables.
				PvcsCmdSet.performCommandAction( action, entities, totalEntities );
			}
			catch (PvcsListenerException ple)
			{
				Throwable t = ple.getCaughtException();
				
				if (t instanceof PvcsException)
				{
					throw (PvcsException) t;
				}
				else if (t instanceof RuntimeException)
				{
					throw (RuntimeException) t;
				}
				else
				{
					throw new PvcsWrappedRuntimeException( t );
				}
			}
			
		}
		finally
		{
			cmdSet.endCommand( event );
		}
	}
	
	/**
	 * Returns null; all output goes through the result listener, which is removed in the finally
	 * block even when listRevision throws.
	 */
	public Object invoke( CmdArgs args )
		throws PvcsCmdArgRequiredException, PvcsWrappedException
	{
		PvcsCmdSet indexCmdSet = getCmdSet();
		
		final PvcsCmdSet cmdSet = (VmCmdSet) indexCmdSet;
		// Session id and context are captured up front so the anonymous listener can use them in
		// its callbacks.
		final Long sessionId = cmdSet.getSystem().getSession().getId();
		final CmdContext context = CmdContext.getCmdContext( cmdSet.getSystem().getSession() );
		
		ListRevisionCmdOptions options = (ListRevisionCmdOptions) args.getOptions();
		PvcsSelectionSet selection = args.getSelection();
		
		// Register Result Listener and print out result
		BaseCmdResultListener resultListener = new BaseCmdResultListener( getSystem() )
		{
			public void reportSuccess( PvcsCmdResultEvent evt )
			{
				// Suppress display when quiet flag set.
				String quietFlag = PcliVars.getVar( "PCLI_QUIET", null, context );
				// Output is printed only when PCLI_QUIET is the empty string.
				if (quietFlag.equals( "" ))
				{
					Object	entity = evt.getSource();
					Object	result = evt.getResult();
					
					if (result != null)
					{
						String	entityPath;
						
						if (entity instanceof PvcsEntity)
						{
							entityPath = ((PvcsEntity) entity).getEntityPath();
						}
						else
						{
							entityPath = entity.toString();
						}
						
						String line = "";
						Hashtable revisions = (Hashtable) result;
						
						// Builds lines such as "proj/a.c \t Rel1:=1.3 DefaultVersion:=1.4";
						// entries follow the Hashtable's key order, not the order of the
						// arguments.
						for (Enumeration e = revisions.keys(); e.hasMoreElements(); )
						{
							String label = (String) e.nextElement();
							line = line + " " + label + ":" + "=" + revisions.get( label );
						}
						
						line = entityPath + " \t" + line;
						
						getOut( sessionId ).println( line );
					}
				}
			}

			public void resultAvailable( PvcsCmdResultEvent evt )
			{
				// Stamps the invoking session's id on the event before the base class handles it.
				evt.setSessionId( sessionId );
				super.resultAvailable( evt );
			}

			// Error events get the same session id stamping before the base class handles them.
			public void exceptionOccurred( PvcsCmdResultEvent evt )
				throws PvcsListenerException
			{
				evt.setSessionId( sessionId );
				super.exceptionOccurred( evt );
			}
		};
		
		try
		{
			cmdSet.getThreadListenerAdapter().addCmdResultListener( resultListener );
			
			try
			{
				listRevision( options, selection );
			}
			catch (PvcsCmdArgRequiredException pcare)
			{
				throw pcare;
			}
			catch (Exception e)
			{
				wrapCmdSpecificException( e );
			}
		}
		finally
		{
			// Unregister Result Listener
			cmdSet.getThreadListenerAdapter().removeCmdResultListener( resultListener );
		}
		
		return null;
	}
	
	/**
	 * Supplies the options object that processArg later fills in; recursion is off unless -z is
	 * given.
	 */
	protected CmdArgs getNewCmdArgs()
	{
		CmdArgs cmdArgs = super.getNewCmdArgs();
		ListRevisionCmdOptions defaultOptions = new ListRevisionCmdOptions();
		defaultOptions.setRecursive( false );
		cmdArgs.setOptions( defaultOptions );
		
		return cmdArgs;
	}
	
	/**
	 * The base class gets the first chance at each argument; only codes it leaves unhandled reach
	 * the switch, which returns false for codes it does not know either.
	 */
	protected boolean processArg( CmdArgType arg,
		String value,
		CmdContext cmdContext )
			throws PvcsInstantiationException, PvcsCmdCancelledException,
				PvcsCmdCantReadArgFile, PvcsCmdBadArgException,
				PvcsWrappedException
	{
		boolean processed = true;
		
		if (!super.processArg( arg, value, cmdContext ))
		{
			SuiteCmdArgs cmdArgs = (SuiteCmdArgs) cmdContext.m_cmdArgs;
			ListRevisionCmdOptions options = (ListRevisionCmdOptions) cmdArgs.getOptions();
			
			switch ( arg.getArgCode() )
			{
				case VERSION_LABEL:
					// Values are passed through StringUtil.quoteAndStrip before being stored.
					options.addVersionLabel( StringUtil.quoteAndStrip( value, null ) );
					break;
				case PROMOTION_GROUP:
					options.addPromotionGroup( StringUtil.quoteAndStrip( value, null ) );
					break;
				case REVISION_NUMBER:
					options.addRevisionNumber( StringUtil.quoteAndStrip( value, null ) );
					break;
				case RESOLVE_FLOATING:
					options.setResolveFloating( true );
					break;
				case REPORT_DIFFERENCE:
					options.setReportDifference( true );
					break;
				case NEGATIVE_SENSE:
					options.setNegativeSense( true );
					break;
				case INCLUDE_MISSING:
					options.setIncludeMissingLabelNames( true );
					break;
				case REPORT_NOT_FOUND:
					options.setReportNotFound( true );
					break;
				case RECURSE_PROJECTS:
					options.setRecursive( true );
					break;
				default:
					processed = false;
					break;
			}
		}
		return processed;
	}
}
