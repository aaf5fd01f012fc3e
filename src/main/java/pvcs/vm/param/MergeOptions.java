package pvcs.vm.param;

import java.util.Enumeration;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsMissingPropertyException;
import pvcs.util.BaseProperties;
import pvcs.util.MixedFilePath;

public class MergeOptions extends PvcsOptions {
	public final static String DIALOG_TITLE = "DIALOG_TITLE";

	public final static String BASE_WORKFILE   = "BASE_WORKFILE";
	public final static String FIRST_WORKFILE  = "FIRST_WORKFILE";
	public final static String SECOND_WORKFILE = "SECOND_WORKFILE";

	public final static String FIRST_REVISION = "FIRST_REVISION";
	public final static String SECOND_REVISION = "SECOND_REVISION";
	public final static String THIRD_REVISION = "THIRD_REVISION";
	public final static String BASE_REVISION = "BASE_REVISION";

	public final static String FIRST_ITEM   = "FIRST_ITEM";
	public final static String SECOND_ITEM  = "SECOND_ITEM";
	public final static String THIRD_ITEM   = "THIRD_ITEM";
	public final static String BASE_ITEM = "BASE_ITEM";

	public final static String TARGET       = "TARGET";
	public final static String TYPE         = "TYPE";

	public final static String HAS_FULLPATH = "HAS_FULLPATH";
	public final static String BASE_ENTITY_PATH = "Base_Entity_Path";
	
	/**
	 * Tells whether or not we are using a Workbench for UNIX
	 */
	public final static String IS_UNIX = "IS_UNIX";

	// the type of merge to be performed
	public final static int TYPE_REVISION_WORKFILE = 1;
	public final static int TYPE_REVISION_SAME     = 2;
	public final static int TYPE_REVISION_DIFFERENT= 3;
	public final static int TYPE_WORKFILES         = 4;

	/**
	 * The four merge types are numbered 1 to 4, not 0 to 3.
	 */
	public final static int[] TYPES = {
		TYPE_REVISION_WORKFILE,
		TYPE_REVISION_SAME,
		TYPE_REVISION_DIFFERENT,
		TYPE_WORKFILES
	};

	/**
	 * THIRD_REVISION and THIRD_ITEM are not in this list, so getPropertyNames never reports them.
	 */
	protected static final String[] c_keys =
	{
		DIALOG_TITLE,
		BASE_WORKFILE,
		FIRST_WORKFILE,
		SECOND_WORKFILE,
		BASE_REVISION,
		FIRST_REVISION,
		SECOND_REVISION,
		FIRST_ITEM,
		SECOND_ITEM,
		BASE_ITEM,
		TARGET,
		TYPE,
		BASE_ENTITY_PATH,
		HAS_FULLPATH,
		IS_UNIX
	};

	/**
	 * Class Constructor.
	 */
	public MergeOptions() {
	}

	/**
	 * Class Constructor.
	 *
	 * @param options containing properties.
	 */
	public MergeOptions(BaseProperties options) {
		super(options);
	}

	/**
	 * Class Constructor.
	 * This is for servers to generate a flat key values, for client
	 * consumption.
	 *
	 * @param options containing properties.
	 */
	protected MergeOptions(PvcsCmdOptions options) {
		super(options);
	}

	/**
	 * getPropertyNames.
	 *
	 * @return a set of property names.
	 */
	public String[] getPropertyNames() {
		return c_keys;
	}

	/**
	 * validate method
	 *
	 * @exception PvcsException if potential bad values found.
	 */
	public void  validate() throws PvcsException {
	}

	/**
	 * Not used by these options.
	 */
	protected void setOptions(PvcsCmdOptions options) {
	}

	/**
	 * Creates a cmd options object.
	 *
	 * @return always null.
	 */
	protected PvcsCmdOptions createCmdOptions() {
		// No command options are built from these options, so callers must accept null.
		return null;
	}

	/**
	 * Returns the client side view of these options.
	 *
	 * @return a new <code>MergeClientOptions</code> built from this instance.
	 */
	public PvcsOptions getClientOptions() {
		// Builds the flat client view from the current properties; later changes to this object do
		// not reach that view.
		return new MergeClientOptions(this);
	}

	public String toString() {
		return m_properties.toString();
	}

	/**
	 * This an inner class that represents the properties the Server needs
	 * to communicate to the client, as flat string properties.
	 */
	public class MergeClientOptions extends PvcsOptions {
		protected String[] m_keys = null;
		protected MergeOptions m_serverOptions = null;
		boolean m_hasFullPath = false;
		String m_basePath = null;

		/**
		 * Constructs an empty instance.
		 */
		public MergeClientOptions() {

		} ;

		/**
		 * Constructs an instance of <code>MergeClientOptions</code>.
		 * @param serverOptions this should be a fully fledged instance of
		 * <code>MergeOptions</code>.
		 */
		MergeClientOptions(MergeOptions serverOptions) {
			// The server options must be set before initialize runs, since every lookup reads
			// them.
			m_serverOptions = serverOptions;

			initialize();
		} ;

		/**
		 * Initialize method, also this exists so we don't duplicate code.
		 */
		protected void initialize() {
			String name = null;
			String rev = null;

			int k = 0;
			int r = 0;
			
			// HAS_FULLPATH and BASE_ENTITY_PATH are read first because getPath depends on them for
			// every item name below.
			m_hasFullPath = m_serverOptions.getBooleanPropertySafe(MergeOptions.HAS_FULLPATH, false);

			m_basePath = m_serverOptions.getStringPropertySafe(MergeOptions.BASE_ENTITY_PATH);

			// check if we have a base item in case we are just diffing workfiles.
			if ((name = m_serverOptions.getStringPropertySafe(MergeOptions.BASE_ITEM)) != null) {
				rev = m_serverOptions.getStringPropertySafe(MergeOptions.BASE_REVISION);
				setStringProperty("base_item.name",getPath(name));
				setStringProperty("base_item.rev",rev);
			} else {
				// we have no vcs item, so we make the base_workfile
				setStringProperty("base_workfile.name", m_serverOptions.getStringPropertySafe(MergeOptions.BASE_WORKFILE));
			}

			if ((name = m_serverOptions.getStringPropertySafe(MergeOptions.TARGET)) != null) {
				setStringProperty("target",name);
			}

			// with a FIRST_ITEM, add its revision and, unless on UNIX,
			// the revision of the SECOND_ITEM
			if ((name = m_serverOptions.getStringPropertySafe(MergeOptions.FIRST_ITEM)) != null) {
				rev = m_serverOptions.getStringPropertySafe(MergeOptions.FIRST_REVISION);
				setStringProperty("revisions[" + r + "].name",getPath(name));
				setStringProperty("revisions[" + r + "].rev",rev);
				r++;
	
				// IS_UNIX counts only when its value is exactly "true"; a missing or other value
				// is treated as not UNIX.
				String isUnix = null;
				try{
					isUnix = m_serverOptions.getStringProperty(MergeOptions.IS_UNIX);
				}
				catch(PvcsMissingPropertyException ex){
					//Ignore missing property.
				}
				
				
				// Off UNIX two revision entries are written; for example FIRST_ITEM with revisions
				// 1.2 and 1.3 gives revisions[0] and revisions[1] and a revisions.length of 2.
				if(isUnix == null || !isUnix.equals("true")){
					rev = m_serverOptions.getStringPropertySafe(MergeOptions.SECOND_REVISION);
					name = m_serverOptions.getStringPropertySafe(MergeOptions.SECOND_ITEM);
					setStringProperty("revisions[" + r + "].name",getPath(name));
					setStringProperty("revisions[" + r + "].rev",rev);
					r++;
				}
			} else {
				// otherwise both revisions are taken from the base item
				if ((name = m_serverOptions.getStringPropertySafe(MergeOptions.BASE_ITEM)) != null) {
					rev = m_serverOptions.getStringPropertySafe(MergeOptions.FIRST_REVISION);
					// Here a revision is written only when it is present, so revisions.length can
					// be 0, 1 or 2.
					if (rev != null) {
						setStringProperty("revisions[" + r + "].name",getPath(name));
						setStringProperty("revisions[" + r + "].rev",rev);
						r++;
					}
					
					String isUnix = null;
					try{
						isUnix = m_serverOptions.getStringProperty(MergeOptions.IS_UNIX);
					}
					catch(PvcsMissingPropertyException ex){
						//Ignore missing property.
					}
					
					if(isUnix == null || !isUnix.equals("true")){
						rev = m_serverOptions.getStringPropertySafe(MergeOptions.SECOND_REVISION);
						if (rev != null) {
							setStringProperty("revisions[" + r + "].name",getPath(name));
							setStringProperty("revisions[" + r + "].rev",rev);
							r++;
						}
					}
				}
			}
			// The count is written after the loop so it always matches the number of revisions[n]
			// entries.
			setIntProperty("revisions.length", r);

			// Workfiles are numbered from 0 with no gaps; if only SECOND_WORKFILE is set it
			// becomes files[0].
			name = m_serverOptions.getStringPropertySafe(MergeOptions.FIRST_WORKFILE);
			if (name != null) {
				setStringProperty("files[" + k + "].name",name);
				k++;
			}
			name = m_serverOptions.getStringPropertySafe(MergeOptions.SECOND_WORKFILE);
			if (name != null) {
				setStringProperty("files[" + k + "].name",name);
				k++;
			}
			setIntProperty("files.length", k);
		}

		/**
		 * @param item the item name.
		 * @return the item as is when it has a full path, otherwise added to the base path.
		 */
		protected String getPath(String item) {
			String retval = null;
			if (m_hasFullPath) {
				retval = item;
			} else {
				// Without a full path each item name is appended as a leaf to the base entity
				// path.
				retval = MixedFilePath.addLeaf(m_basePath, item);
			}
			return retval;
		}

		protected PvcsCmdOptions createCmdOptions() {
			return null;
		}

		protected void setOptions(PvcsCmdOptions options) {
		}

		public void validate() throws PvcsException {
		}

		public String[] getPropertyNames() {
			// The keys are captured once; properties added after the first call are not included.
			if(m_keys == null)
			{
				int k = 0;

				m_keys = new String[m_properties.size()];
				for(Enumeration e = m_properties.keys(); e.hasMoreElements(); )
					m_keys[k++] = (String)e.nextElement();
			}

			return m_keys;
		}

	}
}
