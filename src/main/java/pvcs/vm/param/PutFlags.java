/*
 * Defines the flags a put reads, each a shared static Flag built from a number and two display
 * strings, and builds a Flags set that registers all 17 of them. A caller either starts from an
 * empty set or passes a packed int that setFlags applies once registration is done.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * Flags that determine what should and should not be performed by a put.
 */
public class PutFlags extends Flags implements Serializable
	{
	/**
	 * The numbers given to these flags run from 0 to 16 with no gaps or repeats.
	 */
	public static Flag REPLACE_LABEL 		    = new Flag(0, "REPLACE LABEL", "NO REPLACE_LABEL");
	public static Flag NO_REPLACE_LABEL		    = new Flag(1, "NO REPLACE LABEL", "NO REPLACE_LABEL");
	public static Flag FLOATING_BRANCH_LABEL	= new Flag(2, "FLOATING BRANCH LABEL", "NO FLOATING BRANCH LABEL");
	public static Flag FORCE_BRANCH		        = new Flag(3, "FORCE BRANCH", "NO FORCE BRANCH");
	public static Flag FORCE_PUT			    = new Flag(4, "FORCE PUT", "NO FORCE PUT");
	public static Flag RELOCK			        = new Flag(5, "RELOCK", "NO RELOCK");
	public static Flag NO_DELETE_WORKFILE	    = new Flag(6, "NO DELETE WORKFILE", "DELETE WORKFILE");
	public static Flag DELETE_WORKFILE		    = new Flag(7, "DELETE WORKFILE", "NO DELETE WORKFILE");
	public static Flag AUTOCREATE_ARCHIVE	    = new Flag(8, "AUTOCREATE_ARCHIVE", "NO AUTOCREATE ARCHIVE");
	public static Flag NO_AUTOCREATE_ARCHIVE    = new Flag(9, "NO AUTOCREATE_ARCHIVE", "AUTOCREATE ARCHIVE");
	public static Flag NO_PROMPT			    = new Flag(10, "PROMPT", "NO PROMPT");
	public static Flag DELETE_MESSAGEFILE	    = new Flag(11, "DELETE MESSAGEFILE", "NO DELETE MESSAGEFILE");
	public static Flag KEEP_MESSAGEFILE		    = new Flag(12, "KEEP MESSAGEFILE", "NO KEEP MESSAGEFILE");
    public static Flag IGNORE_WHITESPACE        = new Flag(13, "IGNORE WHITESPACE", "NO IGNORE WHITESPACE");
    public static Flag NO_FORCE_PUT             = new Flag(14, "NO FORCE PUT", "FORCE PUT");
		public static Flag TRANSLATE			= new Flag(15, "EOL TRANSLATION", "NO EOL TRANSLATION");
		public static Flag NO_TRANSLATE         = new Flag(16, "NO EOL TRANSLATION", "EOL TRANSLATION");


	/**
	 * Creates a set with all 17 flags registered.
	 */
	public PutFlags()
		{
		initFlags();
		}

	/**
	 * Registers the flags first and only then hands the int to setFlags, so the int is applied to
	 * a set that already holds every flag.
	 */
	public PutFlags(int flags)
		{
		initFlags();
		setFlags(flags);
		}

	/**
	 * A new static Flag becomes part of a PutFlags set only if it is added here as well.
	 */
	private void initFlags()
		{
		addFlag(REPLACE_LABEL);
		addFlag(NO_REPLACE_LABEL);
		addFlag(FLOATING_BRANCH_LABEL);
		addFlag(FORCE_BRANCH);
		addFlag(FORCE_PUT);
		addFlag(RELOCK);
		addFlag(NO_DELETE_WORKFILE);
		addFlag(DELETE_WORKFILE);
		addFlag(AUTOCREATE_ARCHIVE);
		addFlag(NO_AUTOCREATE_ARCHIVE);
		addFlag(NO_PROMPT);
		addFlag(DELETE_MESSAGEFILE);
		addFlag(KEEP_MESSAGEFILE);
        addFlag(IGNORE_WHITESPACE);
        addFlag(NO_FORCE_PUT);
		addFlag(TRANSLATE);
		addFlag(NO_TRANSLATE);
		}
	}
