package pvcs.vm.vms;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsInternalException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.Debug;
import pvcs.util.DelimitedStringList;
import pvcs.util.HashtableUtils;
import pvcs.util.VectorUtils;
import pvcs.vm.param.ColumnMask;
import pvcs.vm.param.ColumnRenum;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigInfoList;
import pvcs.vm.param.ConfigItemBoolValue;
import pvcs.vm.param.ConfigItemCharValue;
import pvcs.vm.param.ConfigItemIntValue;
import pvcs.vm.param.ConfigItemIntegerValueList;
import pvcs.vm.param.ConfigItemNullValue;
import pvcs.vm.param.ConfigItemStringList;
import pvcs.vm.param.ConfigItemStringValue;
import pvcs.vm.param.ConfigItemStringValueList;
import pvcs.vm.param.ConfigItemSuffixValueList;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.param.ConfigItemValue;
import pvcs.vm.param.ConfigItemValueFlags;
import pvcs.vm.param.ConfigureProject;
import pvcs.vm.param.ConfigureProjectAlreadyClosedException;
import pvcs.vm.param.LoginSource;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.PromotionModelNode;
import pvcs.vm.param.PromotionModelPair;
import pvcs.vm.param.VCSEditSetting;
import pvcs.vm.param.VmConfigurationOpenedReadOnlyException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmsContext;

public class ConfigureProjectClass implements ConfigureProject, ConfigItemType, Serializable
{
	/**
	 * Tracks one configuration item: the value read from the file, the edited value, and whether
	 * it is set locally, both originally and now. Dirty means an edit has not yet been saved or
	 * reset.
	 */
	private static class ItemInfo implements Serializable
	{
		private Object			m_originalValue;
		private Object			m_currentValue;
		private boolean			m_isDirty;
		private boolean			m_wasOriginallySetLocally;
		private boolean			m_isCurrentlySetLocally;
		private boolean			m_isAllowed;
		private boolean			m_isDefinitionContainedAlias;
		private Object			m_defaultValue;
		
		private ItemInfo(Object         originalValue,
				         boolean        wasOriginallySetLocally,
				         boolean        isAllowed,
				         boolean        isDefinitionContainedAlias,
				         Object         defaultValue)
		{
			this.m_originalValue              = originalValue;
			this.m_currentValue               = originalValue;
			this.m_isDirty                    = false;
			this.m_wasOriginallySetLocally    = wasOriginallySetLocally;
			this.m_isCurrentlySetLocally      = wasOriginallySetLocally;
			this.m_isAllowed                  = isAllowed;
			this.m_isDefinitionContainedAlias = isDefinitionContainedAlias;
			this.m_defaultValue               = defaultValue;
		}
		
		private Object getOriginalValue()
		{
			return(m_originalValue);
		}
		
		private Object getCurrentValue()
		{
			return(m_currentValue);
		}
		
		private boolean isDirty()
		{
			return(m_isDirty);
		}
		
		private boolean wasOriginallySetLocally()
		{
			return(m_wasOriginallySetLocally);
		}
		
		private boolean isCurrentlySetLocally()
		{
			return(m_isCurrentlySetLocally);
		}
		
		private boolean isAllowed()
		{
			return(m_isAllowed);
		}
		
		private boolean isDefinitionContainedAlias()
		{
			return(m_isDefinitionContainedAlias);
		}

		private Object getDefaultValue()
		{
			return(m_defaultValue);
		}

		/**
		 * A null value means revert to the inherited value: the original value is kept as the
		 * current one but flagged as not local, so the save drops the local setting.
		 */
		private void setValue(Object info)
		{
			if (info == null)
			{
				this.m_currentValue          = this.m_originalValue;
				this.m_isDirty               = true;
				this.m_isCurrentlySetLocally = false;
			}
			else
			{
				this.m_currentValue          = info;
				this.m_isDirty               = true;
				this.m_isCurrentlySetLocally = true;
			}
		}
		
		/**
		 * Undoes any pending edit, restoring both the value and the local flag as they were read
		 * or last saved.
		 */
		private void resetValue()
		{
			this.m_currentValue          = this.m_originalValue;
			this.m_isDirty               = false;
			this.m_isCurrentlySetLocally = this.m_wasOriginallySetLocally;
		}
		
		/**
		 * Called after the current value has been written locally, so it becomes the new baseline.
		 * The alias flag is cleared because the value is now this file's own definition.
		 */
		private void valueSavedCurrent()
		{
			this.m_isCurrentlySetLocally      = true;
			this.m_isDefinitionContainedAlias = false;
			this.m_isDirty                    = false;
			this.m_originalValue              = this.m_currentValue;
			this.m_wasOriginallySetLocally    = true;
		}

		/**
		 * Called after a SET_DEFAULT write, so the item counts as inherited from then on.
		 */
		private void valueSavedNone()
		{
			this.m_currentValue               = this.m_originalValue;
			this.m_isCurrentlySetLocally      = false;
			this.m_isDirty                    = false;
			this.m_wasOriginallySetLocally    = false;
		}

		public String toString()
		{
			return("ItemInfo(" +
					"originalValue = " + this.m_originalValue + ", " +
					"currentValue = " + this.m_currentValue + ", " +
					"isDirty = " + this.m_isDirty + ", " +
					"wasOriginallySetLocally = " + this.m_wasOriginallySetLocally + ", " +
					"isCurrentlySetLocally = " + this.m_isCurrentlySetLocally + ", " +
					"isAllowed = " + this.m_isAllowed + ", " +
					"isDefinitionContainedAlias = " + this.m_isDefinitionContainedAlias + ", " +
					"defaultValue = " + this.m_defaultValue + ")");
		}
	}

	/**
	 * Item numbers loaded at construction and the only ones that getItemValue and the other
	 * per-item accessors can serve. The order is the load order.
	 */
	private static final int[] SUPPORTED_DIRECTIVES =
	{
		26, 42, 43, 2, 7, 35, 36, 34, 4, 25,
		24, 6, 55, 46, 86, 44, 54, 13, 23, 18,
		29, 66, 71, 72, 73, 49, 5, 8, 12, 1,
		40, 32, 9, 37, 33, 21, 22, 39, 38, 31,
		75, 30, 53, 57, 45, 47, 48, 52, 77, 56,
		107, 108, 109, 110, 111, 112, 113, 114, 115, 117
	};
	
	//Instance variables
	private boolean              m_canWrite;
	private VmsContext           m_vmsContext;
	private Date                 m_configFileModTime;
	private Hashtable            m_itemInfo;
	private boolean              m_hasBeenClosed;
	private Configuration        m_config;
	private String				 m_semaphore;
	
	ConfigureProjectClass(boolean       canWrite,
						  VmsContext    vmsContext,
						  Date          configFileModTime,
						  Configuration config)
	throws VmException
	{
		this.m_canWrite           = canWrite;
		this.m_vmsContext         = vmsContext;
		this.m_configFileModTime  = configFileModTime;
		this.m_config             = config;

		// Must run before the object is used, since every accessor looks items up in the table
		// filled here.
		readItemValues(config);
		
		// This is set after loading; if loading throws, no instance is created.
		this.m_hasBeenClosed = false;
	}
	
	public String getSemaphore()
	{
		checkHasBeenClosed();
		return m_semaphore;
	}
	
	public void setSemaphore(String semaphore)
	{
		checkHasBeenClosed();
		this.m_semaphore = semaphore;
	}
	
	/**
	 * <br>Tells whether this is configure project TO BE SAVED in the master or local config file.
	 * <br>Implements {@link ConfigureProject#isMaster}.
	 */
	public boolean isMaster()
	throws ConfigureProjectAlreadyClosedException
	{
		checkHasBeenClosed();	
		return(ConfigInfo.getLastConfigFile(m_vmsContext.getConfigList()).m_isMaster);
	}
	
	/**
	 * <br>Gets a list of the configuration file currently being examined.
	 * <br>Implements {@link ConfigureProject#getConfigInfoList}.
	 */
	public ConfigInfoList getConfigInfoList() throws ConfigureProjectAlreadyClosedException
	{
		checkHasBeenClosed();	
		ConfigInfo[]         vpiList = m_vmsContext.getConfigList();
		return(new ConfigInfoList(vpiList));
	}
	
	/**
	 * <br>Gets the current value of the specified configuration item.
	 * <br>Implements {@link ConfigureProject#getItemValue}.
	 *
	 * <p>Note that the different types of configuration item values are
	 * translated to corresponding native Java types and then returned.
	 * The conversions are as follows:</p>
	 * <ul>
	 *  <li>{@link ConfigItemBoolValue} to {@link Boolean}.</li>
	 *  <li>{@link ConfigItemCharValue} to {@link Character}.</li>
	 *  <li>{@link ConfigItemIntValue} to {@link Integer}.</li>
	 *  <li>{@link ConfigItemNullValue} to {@link null}.</li>
	 *  <li>{@link ConfigItemStringValue} to {@link String}.</li>
	 *  <li>{@link ConfigItemStringList} to {@link Vector} of {@link String}s.</li>
	 *  <li>{@link ConfigItemStringValueList} to {@link Hashtable} which maps
	 *   {@link String}s to {@link String}s.</li>
	 *  <li>{@link ConfigItemNullValue} to {@link null}.</li>
	 *  <li>{@link ConfigItemSuffixValueList} to {@link Hashtable} which maps
	 *   {@link String}s to {@link String}s.</li>
	 *  <li>{@link ConfigItemIntegerValueList} to {@link Hashtable} which maps
	 *   {@link Integer}s to {@link Integer}s.</li>
	 *</ul>
	 *
	 * @param  itemNo Which item to get the value (see {@link ConfigItemType}).
	 * 
	 * @return Value of this configuration item in proper Java object form.
	 * 
	 * @exception ConfigureProjectAlreadyClosedException If the{@link #close}
	 *  method has already been called on this
	 * <code>ConfigureProject</code>.
	 */
	public Object getItemValue(int itemNo)
	throws ConfigureProjectAlreadyClosedException
	{
	    checkHasBeenClosed();
	    
		Integer  key  = new Integer(itemNo);
		// Any item number outside SUPPORTED_DIRECTIVES has no entry here, and the next line then
		// throws NullPointerException. The same holds for the other per-item accessors.
		ItemInfo info = (ItemInfo)m_itemInfo.get(key);
		Object o = info.getCurrentValue();
		// Item 54 is handed out as an Enumeration over cloned LoginSources rather than as the
		// stored Vector. Unlike getItemDefaultValue, a null current value here throws.
		if (itemNo == ConfigItemType.LOGINSOURCE) {	//Login sources.
			return cloneLoginSourceEnumeration(((Vector) o).elements()).elements();
		}
		else if (o instanceof Hashtable)
			return ((Hashtable)o).clone();
		return o;
	}
	
	public Object getItemDefaultValue(int itemNo)
	throws ConfigureProjectAlreadyClosedException
	{
		checkHasBeenClosed();
		Integer  key  = new Integer(itemNo);
		ItemInfo info = (ItemInfo)m_itemInfo.get(key);
		// Every loader passes null as the default, so this returns null for all items as they are
		// read in.
		Object o = info.getDefaultValue();
		if (itemNo == ConfigItemType.LOGINSOURCE && o != null) {	//Login sources.
			return cloneLoginSourceEnumeration(((Vector) o).elements()).elements();
		}
		if (o instanceof Hashtable)
			return ((Hashtable)o).clone();
		return o;
	}

	/**
	 * <br>Tells whether there is currently a local value set for an item.
	 * Setting a value with "setItemValue()" makes the item set locally;
	 * clearing it with <code>null</code> makes it inherited again.
	 *
	 * @param  itemNo Which item to check for local value
	 *         (see {@link ConfigItemType}).
	 * 
	 * @return <code>True</code> if this item has a local value,
	 *         <code>false</code> otherwise.
	 * 
	 * @exception ConfigureProjectAlreadyClosedException If the
	 *  {@link #close} method has already been called on this
	 * <code>ConfigureProject</code>.
	 */
	public boolean isItemSetLocally(int itemNo)
	throws ConfigureProjectAlreadyClosedException
	{
		checkHasBeenClosed();
		Integer    key  = new Integer(itemNo);
		ItemInfo   info = (ItemInfo)m_itemInfo.get(key);
		return(info.isCurrentlySetLocally());
	}
	
	/**
	 * <br>Tells whether the specified item is allowed to be set locally
	 * in the project, according to the current disallow mask.
	 *
	 * @param  itemNo Which item to perform check on
	 *         (see {@link ConfigItemType}).
	 * 
	 * @return True if it is allowed, false otherwise.
	 * 
	 * @exception ConfigureProjectAlreadyClosedException If the {@link #close}
	 *  method has already been called on this <code>ConfigureProject</code>.
	 */
	public boolean isItemAllowed(int itemNo)
	throws ConfigureProjectAlreadyClosedException
	{
		checkHasBeenClosed();
		boolean retVal = true;	//Item not in the mask is always allowed.
		// Item 56 holds the disallow mask: item number to flag. The per-item isAllowed field is
		// not consulted here.
		Hashtable disallowFlagMask = (Hashtable)((ItemInfo)m_itemInfo.get(new Integer(ConfigItemType.DISALLOW))).getCurrentValue();
		Integer myMask = (Integer)disallowFlagMask.get(new Integer(itemNo));
		if (myMask != null) {
			retVal = myMask.intValue() == 0;	//0 means allowed.
		}
		return(retVal);
	}

	/**
	 * This method allows checking for whether the definition containing this item is an alias definition.
	 *
	 * @param  itemNo Which item to check for alias definition (see {@link ConfigItemType}).
	 * 
	 * @return true if it IS an alias, false otherwise.
	 * 
	 * @exception ConfigureProjectAlreadyClosedException If the {@link #close} method has already been called
	 * on this <code>ConfigureProject</code>.
	 */
	public boolean isItemDefinitionContainedAlias(int itemNo) throws ConfigureProjectAlreadyClosedException
	{
		checkHasBeenClosed();
		Integer    key  = new Integer(itemNo);
		ItemInfo   info = (ItemInfo) this.m_itemInfo.get(key);
		return(info.isDefinitionContainedAlias());
	}
	
	/**
	 * <br>Tells whether this configure project is open read/write or read-only.
	 * <br>Implements {@link ConfigureProject#canWrite}.
	 *
	 * @return   <code>True</code> if the configuration can be modified
	 *           in a project, <code>false</code> otherwise.
	 * 
	 * @exception ConfigureProjectAlreadyClosedException If the
	 *  {@link #close} method has already been called on this
	 * <code>ConfigureProject</code>.
	 */
	public boolean canWrite()
	throws ConfigureProjectAlreadyClosedException
	{
		checkHasBeenClosed();
		return(m_canWrite);
	}
	
	/**
	 * <br>Sets the current value of the specified configuration item.
	 * <br>Implements {@link ConfigureProject#setItemValue}.
	 *
	 * <p>Note that the different types of configuration item values are
	 * supplied in the same format as they are retrieved from
	 * <code>getItemValue</code>.
	 * The conversions are as follows:</p>
	 * <ul>
	 *  <li>{@link Boolean} to {@link ConfigItemBoolValue}.</li>
	 *  <li>{@link Character} to {@link ConfigItemCharValue}.</li>
	 *  <li>{@link Integer} to {@link ConfigItemIntValue}.</li>
	 *  <li>{@link null} to {@link ConfigItemNullValue}.</li>
	 *  <li>{@link String} to {@link ConfigItemStringValue}.</li>
	 *  <li>{@link Vector} of {@link String}s to {@link ConfigItemStringList}.</li>
	 *  <li>{@link Hashtable} which maps {@link String}s to
	 *   {@link String}s to {@link ConfigItemStringValueList}.</li>
	 *  <li>{@link null} to {@link ConfigItemNullValue}.</li>
	 *  <li>{@link Hashtable} which maps {@link String}s to
	 *   {@link String}s to {@link ConfigItemSuffixValueList}.</li>
	 *  <li>{@link Hashtable} which maps {@link Integer}s to
	 *   {@link Integer}s to {@link ConfigItemIntegerValueList}.</li>
	 *</ul>
	 *
	 * @param  itemNo Which item to set the value (see {@link ConfigItemType}).
	 * 
	 * @param  info   Value to set configuration item to in proper Java object
	 *          form, specifically:
	 *          <ul>
	 *           <li>{@link ConfigItemBoolValue}'s corresponding type
	 *            is {@link Boolean}.</li>
	 *           <li>{@link ConfigItemCharValue}'s corresponding type
	 *            is {@link Character}.</li>
	 *           <li>{@link ConfigItemIntValue}'s corresponding type
	 *            is {@link Integer}.</li>
	 *           <li>{@link ConfigItemNullValue} is represented by an
	 *            occurrence of {@link null}.</li>
	 *           <li>{@link ConfigItemStringValue} is represented by an
	 *            occurrence of {@link String}.</li>
	 *           <li>{@link ConfigItemStringList} is represented by an
	 *            a user data object of type {@link Vector} whose elements
	 *            are of type {@link String}.</li>
	 *           <li>{@link ConfigItemStringValueList} is represented by an
	 *            a user data object of type {@link Hashtable} which maps
	 *            {@link String}s to {@link String}s.</li>
	 *           <li>{@link ConfigItemNullValue} is represented by an
	 *            occurrence of {@link null}.</li>
	 *           <li>{@link ConfigItemSuffixValueList} is represented by an
	 *            a user data object of type {@link Hashtable} which maps
	 *            {@link String}s to {@link String}s.</li>
	 *           <li>{@link ConfigItemIntegerValueList} is represented by an
	 *            a user data object of type {@link Hashtable} which maps
	 *            {@link Integer}s to {@link Integer}s.</li>
	 *          </ul>
	 * 
	 * @exception ConfigureProjectAlreadyClosedException If the
	 *  {@link #close} method has already been called on this
	 * <code>ConfigureProject</code>.
	 * 
	 * @exception VmConfigurationOpenedReadOnlyException If this
	 *  configuration was opened in read-only mode(it cannot be modified!).
	 */
	public void setItemValue(int itemNo,
							 Object   info)
	throws ConfigureProjectAlreadyClosedException,
	VmConfigurationOpenedReadOnlyException
	{
		checkHasBeenClosed();
		checkCanWrite();
		
		ItemInfo current = (ItemInfo)m_itemInfo.get(new Integer(itemNo));
		if (info == null)
		{
			// Clearing an item that started out local marks it dirty and not local, so a later
			// save writes the SET_DEFAULT placeholder. Clearing an item that was never local
			// simply undoes any pending edit.
			if (current.wasOriginallySetLocally())
				current.setValue(null);
			else current.resetValue();
		}
		else
		{
			
			// Login sources arrive as an Enumeration, not a Vector, and each element is cloned so
			// later changes by the caller cannot reach the stored list. Any other type here fails
			// the cast.
			if (itemNo == ConfigItemType.LOGINSOURCE) {	//Login sources.
				info = cloneLoginSourceEnumeration((Enumeration) info);
			}
			
			// A value equal to the one first read from the file is treated as no change, so the
			// item goes back to clean instead of becoming dirty. This only applies when the item
			// was set locally at load time.
			if ((current.wasOriginallySetLocally()) &&
				(itemValuesEqual(itemNo, current.getOriginalValue(), info)))
			{
				current.resetValue();
			}
			else
			{
				// Hashtables are shallow-copied before storing so the caller's table can be edited
				// without affecting this project. Vectors and other mutable objects are stored by
				// reference.
				Object cloneable = info;
				if (cloneable instanceof Hashtable)
					cloneable = ((Hashtable)cloneable).clone();
				current.setValue(cloneable);
			}
		}
	}
	
	/**
	 * <br>Tells whether there are any unsaved changes to the
	 * master configuration file.
	 * <br>Implements {@link ConfigureProject#hasUnsavedChanges}.
	 * 
	 * @return <code>True</code> if there are unsaved changes to the master
	 *         configuration file, <code>false</code> otherwise.
	 * 
	 * @exception ConfigureProjectAlreadyClosedException If the
	 *  {@link #close} method has already been called on this
	 * <code>ConfigureProject</code>.
	 */
	public boolean hasUnsavedChanges()
	throws ConfigureProjectAlreadyClosedException
	{
		checkHasBeenClosed();
		
		Enumeration infos = m_itemInfo.elements();
		while (infos.hasMoreElements())
		{
			ItemInfo    info = (ItemInfo)infos.nextElement();
			if (info.isDirty())
				return(true);
		}
		
		return(false);
	}
	
	// Internal

	VmsContext getVmsContext()
	throws ConfigureProjectAlreadyClosedException
	{
		checkHasBeenClosed();
		return(m_vmsContext);
	}
	
	Date getConfigFileModTime()
	throws ConfigureProjectAlreadyClosedException
	{
		checkHasBeenClosed();
		return(m_configFileModTime);
	}

	public void setConfigFileModTime(Date configFileModTime) throws ConfigureProjectAlreadyClosedException
	{
	    checkHasBeenClosed();
	    // A copy is stored so that later changes to the caller's Date do not change this value; a
	    // null argument throws NullPointerException.
	    m_configFileModTime = new Date(configFileModTime.getTime());
	}
	
	/**
	 * Writes only dirty items. Local items are written with their current value and everything
	 * else is reverted via SET_DEFAULT; each item's baseline is updated as soon as it is written,
	 * so if the save fails partway through, earlier items already count as saved.
	 */
	void saveChanges(Configuration config)
	throws ConfigureProjectAlreadyClosedException,
	VmConfigurationOpenedReadOnlyException,
	VmException
	{
		checkHasBeenClosed();
		checkCanWrite();
		
		Enumeration itemNos = m_itemInfo.keys();
		while (itemNos.hasMoreElements())
		{
			Integer    itemNo = (Integer)itemNos.nextElement();
			ItemInfo    info   = (ItemInfo)m_itemInfo.get(itemNo);
			
			if (info.isDirty())
			{
				if (info.isCurrentlySetLocally())
				{
					writeItemValue(config, itemNo.intValue(),
								   info.getCurrentValue());
					info.valueSavedCurrent();
				} //End if setting an item locally.
				else
				{
					//Write a placeholder value flagged SET_DEFAULT so the local setting is dropped.
					ConfigItemValueFlags itemFlags = new ConfigItemValueFlags();
					itemFlags.setFlag(ConfigItemValueFlags.SET_DEFAULT);
					// The stored value is ignored in favour of the SET_DEFAULT flag;
					// valueSavedNone then makes the item's current value its original value again,
					// and it stops counting as set locally.
					config.setValue(itemNo.intValue(), workaround3152CreateDummyItem(itemNo.intValue()), itemFlags);
					info.valueSavedNone();
				} //End if not setting this item locally.
			}
		}
	}
	
	/**
	 * This does not roll edits back. It accepts them as the new baseline, with the same state
	 * changes as a save but with nothing written, so afterwards hasUnsavedChanges reports false.
	 */
	public void resetChanges()
	throws ConfigureProjectAlreadyClosedException, VmConfigurationOpenedReadOnlyException
	{
		checkHasBeenClosed();
		checkCanWrite();
		
		Enumeration itemNos = m_itemInfo.keys();
		while (itemNos.hasMoreElements())
		{
			Integer    itemNo = (Integer)itemNos.nextElement();
			ItemInfo    info   = (ItemInfo)m_itemInfo.get(itemNo);
			if (info.isDirty())
			{
				if (info.isCurrentlySetLocally())
					info.valueSavedCurrent();
				else info.valueSavedNone();
			}
		}
	}
	
	/**
	 * <br>Closes this <code>ConfigureProject</code>.
	 * This object will not perform any further operations if this
	 * method is called.
	 * 
	 * @exception ConfigureProjectAlreadyClosedException If the
	 *  {@link #close} method has already been called on this
	 * <code>ConfigureProject</code>.
	 */
	public void close()
	throws ConfigureProjectAlreadyClosedException
	{
		// A second close throws rather than doing nothing.
		checkHasBeenClosed();
		m_hasBeenClosed = true;
	}

	/** Tries to see if a specified connection is valid
	 *
	 */
	public void TestConnection(String connectTo, int port, String baseDn, String objClass, String rdnItem, String loginItem) throws VmException {
		Configuration.TestLdapConnection(connectTo,port,baseDn,objClass,rdnItem, loginItem);
	  }

	/**
	 * Reports the path of the last file in the context's config list, the same file that isMaster
	 * reads.
	 */
	private void checkHasBeenClosed()
	throws ConfigureProjectAlreadyClosedException
	{
		if (m_hasBeenClosed)
		{
			ConfigInfo vpi = ConfigInfo.getLastConfigFile(m_vmsContext.getConfigList());
			throw(new ConfigureProjectAlreadyClosedException(vpi.m_configPath));
		}
	}
	
	private void checkCanWrite()
	throws VmConfigurationOpenedReadOnlyException
	{
		if (!m_canWrite)
		{
			ConfigInfo vpi = ConfigInfo.getLastConfigFile(m_vmsContext.getConfigList());
			throw(new VmConfigurationOpenedReadOnlyException(vpi.m_configPath));
		}
	}
	
	private void readItemValues(Configuration config)
	throws VmException
	{
		// Sized so that all supported directives fit under Hashtable's default 0.75 load factor
		// without a rehash: 60 * 4 / 3 + 1 = 81.
		m_itemInfo = new Hashtable(SUPPORTED_DIRECTIVES.length * 4 / 3 + 1);
		for (int loop = 0; loop < SUPPORTED_DIRECTIVES.length; loop++)
		{
			int  itemNo    = SUPPORTED_DIRECTIVES[loop];
			ConfigItemValue    itemValue = config.getValue(itemNo, false);
			switch (itemNo)
			{
			case ConfigItemType.VCSEDIT:
				processJniVCSEdit(itemNo, itemValue);
				break;
			case ConfigItemType.ACCESSLIST:
				processJniAccessList(itemNo, itemValue);
				break;
			case ConfigItemType.COLUMNMASK:
				processJniColumnMask(itemNo, itemValue);
				break;
			case ConfigItemType.RENUM:
				processJniRenum(itemNo, itemValue);
				break;
			case ConfigItemType.VCSDIR:
				processJniVcsDir(itemNo, itemValue);
				break;
			case ConfigItemType.LOGINSOURCE:
				processJniLoginSource(itemNo, itemValue);
				break;
			case ConfigItemType.PROMOTE:
				processJniPromote(itemNo, itemValue);
				break;
			default:
				processJniItemValue(itemNo, itemValue);
				break;
			} //End switch.
		} //End for each item.
	}
	
	/**
	 * Converts the stored native value into the Java form described in getItemValue. Every such
	 * item is recorded as set locally and allowed, whatever flags the file carries; types that are
	 * not handled become null.
	 */
	private void processJniItemValue(int itemNo, ConfigItemValue itemValue)
	{
		Object info = null;
		if (itemValue instanceof ConfigItemNullValue)
			info = null;
		else if (itemValue instanceof ConfigItemBoolValue)
			info = new Boolean(((ConfigItemBoolValue)itemValue).getValue());
		else if (itemValue instanceof ConfigItemCharValue)
			info = new Character(((ConfigItemCharValue)itemValue).getValue());
		else if (itemValue instanceof ConfigItemIntValue)
			info = new Integer(((ConfigItemIntValue)itemValue).getValue());
		else if (itemValue instanceof ConfigItemStringValue)
			info = ((ConfigItemStringValue)itemValue).getValue();
		else if (itemValue instanceof ConfigItemStringList)
		{
			Vector                list    = new Vector();
			Enumeration            strings = ((ConfigItemStringList)itemValue).getValues();
			while (strings.hasMoreElements())
				list.addElement(strings.nextElement());
			info = list;
		}
		else if (itemValue instanceof ConfigItemStringValueList)
		{
			ConfigItemStringValueList valList = (ConfigItemStringValueList)itemValue;
			Hashtable                    list    = new Hashtable();
			Enumeration                   strings = valList.getStrings();
			while (strings.hasMoreElements())
			{
				String string = (String)strings.nextElement();
				list.put(string, valList.getValue(string));
			}
			info = list;
		}
		else if (itemValue instanceof ConfigItemSuffixValueList)
		{
			ConfigItemSuffixValueList valList = (ConfigItemSuffixValueList)itemValue;
			Hashtable                    list    = new Hashtable();
			Enumeration                   suffixes = valList.getSuffixes();
			while (suffixes.hasMoreElements())
			{
				String suffix = (String)suffixes.nextElement();
				list.put(suffix, valList.getValue(suffix));
			}
			info = list;
		}
		else if (itemValue instanceof ConfigItemIntegerValueList)
		{
			ConfigItemIntegerValueList valList = (ConfigItemIntegerValueList)itemValue;
			Hashtable                     list    = new Hashtable();
			Enumeration                   integers = valList.getIntegers();
			while (integers.hasMoreElements())
			{
				Integer integer = (Integer)integers.nextElement();
				list.put(integer, valList.getValue(integer));
			}
			info = list;
		}
		else info = null;
		
		boolean itemIsSetLocally = true;
		boolean isAllowed        = true;
		boolean isDefinitionContainedAlias = itemValue.getItemFlags().isSet(ConfigItemValueFlags.ALIAS_DEFINITION);
		
		ItemInfo itemInfo = new ItemInfo(info, itemIsSetLocally, isAllowed, isDefinitionContainedAlias, null);
		m_itemInfo.put(new Integer(itemNo), itemInfo);
	}
	
	private void processJniAccessList(int itemNo, ConfigItemValue itemValue)
	{
		CommaSeparatedStringList info = null;
		if (!itemValue.isNull())
		{
			info = new CommaSeparatedStringList(((ConfigItemStringValue)itemValue).getValue());
		}
		
		boolean itemIsSupported  = true;
		boolean isAllowed        = !itemValue.getItemFlags().isSet(ConfigItemValueFlags.DISALLOW);
		boolean isDefinitionContainedAlias = itemValue.getItemFlags().isSet(ConfigItemValueFlags.ALIAS_DEFINITION);
		ItemInfo itemInfo = new ItemInfo(info, itemIsSupported, isAllowed, isDefinitionContainedAlias, null);
		m_itemInfo.put(new Integer(itemNo), itemInfo);
	}
	
	/**
	 * Rebuilds the promotion model from state-to-parent pairs. An empty list leaves the model null
	 * and the item marked as not originally set locally.
	 */
	private void processJniPromote(int itemNo, ConfigItemValue itemValue)
	{
		ConfigItemSuffixValueList valList = (ConfigItemSuffixValueList) itemValue;
		Vector v = new Vector();
		Enumeration enum2 = valList.getSuffixes();
		while (enum2.hasMoreElements())
		{
			String state = (String)enum2.nextElement();
			String parent = (String) valList.getValue(state);
			PromotionModelPair pair = new PromotionModelPair(state, parent);
			v.addElement(pair);
		}
		PromotionModel info = null;
		if (v.size() > 0) {
			info = new PromotionModel(v);
		}
		boolean itemIsSupported = info != null;
		boolean isAllowed = !itemValue.getItemFlags().isSet(ConfigItemValueFlags.DISALLOW);
		boolean isDefinitionContainedAlias = itemValue.getItemFlags().isSet(ConfigItemValueFlags.ALIAS_DEFINITION);
		ItemInfo itemInfo = new ItemInfo(info, itemIsSupported, isAllowed, isDefinitionContainedAlias, null);
		m_itemInfo.put(new Integer(itemNo), itemInfo);
	}
	
	private void processJniLoginSource(int itemNo, ConfigItemValue itemValue)
	{
		Enumeration enum2 = ((ConfigItemStringList)itemValue).getValues();
		Vector vector = new Vector();
		while (enum2.hasMoreElements())
		{
			vector.addElement(new LoginSource((String)enum2.nextElement()));
		}
		
		boolean itemIsSupported = true;
		boolean isAllowed = !itemValue.getItemFlags().isSet(ConfigItemValueFlags.DISALLOW);
		boolean isDefinitionContainedAlias = itemValue.getItemFlags().isSet(ConfigItemValueFlags.ALIAS_DEFINITION);
		ItemInfo itemInfo = new ItemInfo(vector, itemIsSupported, isAllowed, isDefinitionContainedAlias, null);
		m_itemInfo.put(new Integer(itemNo), itemInfo);

	}
	
	private void processJniVcsDir(int itemNo, ConfigItemValue itemValue)
	{
		DelimitedStringList info = null;
		if (!itemValue.isNull())
		{
			Enumeration enum2 = ((ConfigItemStringList)itemValue).getValues();
			Vector vector = new Vector();
			while (enum2.hasMoreElements())
			{
				vector.addElement((String)enum2.nextElement());
			}
			info = new DelimitedStringList(vector, ";");
		}
		
		boolean itemIsSupported = true;
		boolean isAllowed = !itemValue.getItemFlags().isSet(ConfigItemValueFlags.DISALLOW);
		boolean isDefinitionContainedAlias = itemValue.getItemFlags().isSet(ConfigItemValueFlags.ALIAS_DEFINITION);
		ItemInfo itemInfo = new ItemInfo(info, itemIsSupported, isAllowed, isDefinitionContainedAlias, null);
		m_itemInfo.put(new Integer(itemNo), itemInfo);

	}
	
	private void processJniVCSEdit(int itemNo, ConfigItemValue itemValue)
	{
		VCSEditSetting info = null;
		if (!itemValue.isNull())
		{
			info = new VCSEditSetting(((ConfigItemStringValue)itemValue).getValue());
		}
		
		boolean itemIsSupported = true;
		boolean isAllowed = !itemValue.getItemFlags().isSet(ConfigItemValueFlags.DISALLOW);
		boolean isDefinitionContainedAlias = itemValue.getItemFlags().isSet(ConfigItemValueFlags.ALIAS_DEFINITION);
		ItemInfo itemInfo = new ItemInfo(info, itemIsSupported, isAllowed, isDefinitionContainedAlias, null);
		m_itemInfo.put(new Integer(itemNo), itemInfo);

	}
	
	private void processJniColumnMask(int itemNo, ConfigItemValue itemValue)
	{
		ConfigItemSuffixValueList valList = (ConfigItemSuffixValueList) itemValue;
		Enumeration enum2 = valList.getSuffixes();
		Hashtable hashtable = new Hashtable();
		while (enum2.hasMoreElements())
		{
			String inputLetter = (String)enum2.nextElement();
			String string = (String) valList.getValue(inputLetter);
			ColumnMask columnMask = new ColumnMask(string);
			hashtable.put(inputLetter, columnMask);
		}

		boolean itemIsSupported = true;
		boolean isAllowed = !itemValue.getItemFlags().isSet(ConfigItemValueFlags.DISALLOW);
		boolean isDefinitionContainedAlias = itemValue.getItemFlags().isSet(ConfigItemValueFlags.ALIAS_DEFINITION);
		ItemInfo itemInfo = new ItemInfo(hashtable, itemIsSupported, isAllowed, isDefinitionContainedAlias, null);
		m_itemInfo.put(new Integer(itemNo), itemInfo);

	}
	
	private void processJniRenum(int itemNo, ConfigItemValue itemValue)
	{
		ConfigItemSuffixValueList valList = (ConfigItemSuffixValueList) itemValue;
		Enumeration enum2 = valList.getSuffixes();
		Hashtable hashtable = new Hashtable();
		while (enum2.hasMoreElements())
		{
			String inputLetter = (String)enum2.nextElement();
			String string = (String) valList.getValue(inputLetter);
			ColumnRenum columnRenum = new ColumnRenum(string);
			hashtable.put(inputLetter, columnRenum);
		}


		boolean itemIsSupported = true;
		boolean isAllowed = !itemValue.getItemFlags().isSet(ConfigItemValueFlags.DISALLOW);
		boolean isDefinitionContainedAlias = itemValue.getItemFlags().isSet(ConfigItemValueFlags.ALIAS_DEFINITION);
		ItemInfo itemInfo = new ItemInfo(hashtable, itemIsSupported, isAllowed, isDefinitionContainedAlias, null);
		m_itemInfo.put(new Integer(itemNo), itemInfo);

	}
		
	private void writeItemValue(Configuration       config,
			int                 itemNo,
			Object              info) throws VmException
	{
		ConfigItemValueFlags itemFlags = new ConfigItemValueFlags();
		ConfigItemValue        itemValue = null;
		switch (itemNo)
		{
			case ConfigItemType.ACCESSLIST:
				itemValue = constructJniAccessList(info, itemFlags);
				break;
			case ConfigItemType.RENUM:
				itemValue = constructJniRenum(info, itemFlags);
				// Item 48 is written as a pair: the companion list built with isD set, plus the
				// normal list. Both share one flags object, and the method returns early so the
				// single-value write at the end never runs for this item.
				ConfigItemValue itemValue2 = constructJniRenum(info, itemFlags, true);
				config.setValue(itemNo, itemValue2, itemValue, itemFlags);
				return;
			case ConfigItemType.COLUMNMASK:
				itemValue = constructJniColumnMask(info, itemFlags);
				break;
			case ConfigItemType.LOGINSOURCE:
				itemValue = constructJniLoginSource(info, itemFlags);
				break;
			case ConfigItemType.PROMOTE:
				itemValue = constructJniPromote(info, itemFlags);
				break;
			case ConfigItemType.DISALLOW:
				itemValue = constructJniDisallow(info, itemFlags);
				break;
			case ConfigItemType.VCSDIR:
				itemValue = constructJniVcsDir(info, itemFlags);
				break;
			case ConfigItemType.VCSEDIT:
				itemValue = constructJniVCSEdit(info, itemFlags);
				break;
			default:
				itemValue = constructJniItemValue(itemNo, info, itemFlags);
				break;
		}
		
		config.setValue(itemNo, itemValue, itemFlags);
	}
	
	/**
	 * A Hashtable is always written as a suffix list, and Vectors are rejected with
	 * PvcsInternalException.
	 */
	private ConfigItemValue constructJniItemValue(int         itemNo, Object info,
			ConfigItemValueFlags itemFlags) throws VmException
	{
		ConfigItemValue value = null;
		if (info == null)
		{
			value = new ConfigItemNullValue(itemFlags);
		}
		else if (info instanceof Boolean)
		{
			value = new ConfigItemBoolValue(((Boolean)info).booleanValue(),
					itemFlags);
		}
		else if (info instanceof Character)
		{
			value = new ConfigItemCharValue(((Character)info).charValue(),
					itemFlags);
		}
		else if (info instanceof Integer)
		{
			value = new ConfigItemIntValue(((Integer)info).intValue(),
					itemFlags);
		}
		else if (info instanceof String)
		{
			value = new ConfigItemStringValue((String)info, itemFlags);
		}
		else if (info instanceof Hashtable)
		{
			value = new ConfigItemSuffixValueList((Hashtable)info, itemFlags);
		}
		else throw(new PvcsInternalException("Unexpected config item type " +
				info.getClass().getName() + "."));
		
		return(value);
	}
	
	private ConfigItemValue constructJniAccessList(Object info, ConfigItemValueFlags itemFlags)
	{
		Hashtable hashtable = null;
		ConfigItemValue value;
		if (info == null)
		{
			value = new ConfigItemNullValue(itemFlags);
		}
		else
		{
			String string = ((CommaSeparatedStringList)info).toString();
			value = new ConfigItemStringValue(string, itemFlags);
		}
		return value;
	}
	
	/**
	 * Expects a non-null PromotionModel; clearing item 55 through the dirty-local path is not
	 * reachable, because setValue(null) clears the local flag.
	 */
	private ConfigItemValue constructJniPromote(Object info, ConfigItemValueFlags itemFlags)
	{
		Hashtable hashtable = new Hashtable();
		PromotionModel promotionModel = (PromotionModel) info;
		PromotionModelNode topNode = promotionModel.getTopNode();
		addJniPairs(hashtable, topNode);
		return new ConfigItemSuffixValueList(hashtable, itemFlags);
	}

	/**
	 * Walks the tree depth first and records each sub-node's parent by name. The top node gets no
	 * entry of its own, and a name that appears twice keeps its last parent.
	 */
	private void addJniPairs(Hashtable hashtable, PromotionModelNode node)
	{
		Enumeration enum2 = node.getSubNodes();
		while (enum2.hasMoreElements())
		{
			PromotionModelNode subNode = (PromotionModelNode) enum2.nextElement();
			String stateName = subNode.getNodeName();
			String parent = node.getNodeName();
			hashtable.put(stateName, parent);
			addJniPairs(hashtable, subNode);
		}
	}
	
	private ConfigItemValue constructJniLoginSource(Object info, ConfigItemValueFlags itemFlags)
	{
		Vector vector = new Vector();
		Enumeration enum2 = ((Vector) info).elements();
		while (enum2.hasMoreElements())
		{
			LoginSource loginSource = (LoginSource) enum2.nextElement();
			String string = loginSource.getDirectiveString();
			vector.addElement(string);
		}
		return new ConfigItemStringList(vector, itemFlags);
	}
	
	private ConfigItemValue constructJniVcsDir(Object info, ConfigItemValueFlags itemFlags)
	{
		DelimitedStringList delimitedStringList = (DelimitedStringList) info;
		Vector vector = delimitedStringList.toStringVector();
		return new ConfigItemStringList(vector, itemFlags);
	}
	
	private ConfigItemValue constructJniVCSEdit(Object info, ConfigItemValueFlags itemFlags)
	{
		VCSEditSetting vcsEditSetting = null;
		ConfigItemValue value;
		if (info == null)
		{
			value = new ConfigItemNullValue(itemFlags);
		}
		else
		{
			String string = ((VCSEditSetting)info).getDirectiveString();
			value = new ConfigItemStringValue(string, itemFlags);
		}
		return value;
	}
	
	private ConfigItemValue constructJniColumnMask(Object info, ConfigItemValueFlags itemFlags)
	{
		Hashtable hashtable = (Hashtable) info;
		Hashtable hashtable2 = new Hashtable();
		Enumeration keys = hashtable.keys();
		while (keys.hasMoreElements())
		{
			Object key = keys.nextElement();
			ColumnMask columnMask = (ColumnMask)hashtable.get(key);
			String string = columnMask.getDirectiveString();
			
			hashtable2.put(key, string);
		}
		return new ConfigItemSuffixValueList(hashtable2, itemFlags);
	}
	
	private ConfigItemValue constructJniRenum(Object info, ConfigItemValueFlags itemFlags)
	{
		return constructJniRenum(info, itemFlags, false);
	}
	/**
	 * When isD is true each entry's directive string is swapped for a companion value: an empty
	 * string becomes "1-6" and any non-empty string becomes "", e.g. {"A" -> ""} gives {"A" ->
	 * "1-6"}.
	 */
	private ConfigItemValue constructJniRenum(Object info, ConfigItemValueFlags itemFlags, boolean isD)
	{
		Hashtable hashtable = (Hashtable) info;
		Hashtable hashtable2 = new Hashtable();
		Enumeration keys = hashtable.keys();
		while (keys.hasMoreElements())
		{
			Object key = keys.nextElement();
			ColumnRenum columnRenum = (ColumnRenum)hashtable.get(key);
			String string = columnRenum.getDirectiveString();
			if (isD)
				string = string.length() == 0 ? "1-6" : ""; //Default argument.
			
			hashtable2.put(key, string);
		}
		return new ConfigItemSuffixValueList(hashtable2, itemFlags);
	}

	/**
	 * This changes the caller's table in place, so the stored current value of item 56 gains or
	 * loses the companion keys 58, 61, 76 and 116 as a side effect of saving.
	 */
	private ConfigItemValue constructJniDisallow(Object info, ConfigItemValueFlags itemFlags)
	{
		Hashtable disallowFlags = (Hashtable)info;
		setNoDirectiveDisallowState(disallowFlags, 30,  58);
		setNoDirectiveDisallowState(disallowFlags, 53,  61);
		setNoDirectiveDisallowState(disallowFlags, 75,  76);
		setNoDirectiveDisallowState(disallowFlags, 115, 116);
		
		return(new ConfigItemIntegerValueList(disallowFlags, itemFlags));
	}
	
	/**
	 * Keeps the companion entry noKey in step with the disallow entry under key. With no entry for
	 * key, noKey is removed; 0 or 1 set it to 0 (allowed); any other value sets it to 3. Example:
	 * {30 -> 2} gets {58 -> 3} added.
	 */
	private void setNoDirectiveDisallowState(Hashtable disallowFlags, int key, int noKey)
	{
		Integer intKey = new Integer(key);
		Integer intNoKey = new Integer(noKey);
		Integer disallowFlag = (Integer)disallowFlags.get(intKey);
		
		if (disallowFlag == null)
			disallowFlags.remove(intNoKey);
		else
		{
			// Switching on an Integer unboxes it; the null case is already handled above.
			switch (disallowFlag)
			{
				case 0:
				case 1:
				{
					disallowFlags.put(intNoKey, new Integer(0));	//Set to allow.
					break;
				}
				default:
				{
					disallowFlags.put(intNoKey, new Integer(3));
					break;
				}
			}
		}
	}

	/**
	 * Compares values as stored, not in native form. Vectors and Hashtables are compared by
	 * content, and item 77 uses the HashtableUtils variant with the extra true and false options.
	 */
	private static boolean itemValuesEqual(int    itemNo,
									 Object i1,
									 Object i2)
	{
		if (i1 == null && i2 == null)
		{
			return true;
		}
		else if (i1 != null && i2 != null)
		{
			if (i1 instanceof Vector && i2 instanceof Vector)
				return VectorUtils.vectorEquals((Vector)i1, (Vector)i2);
			else if (i1 instanceof Hashtable && i2 instanceof Hashtable)
			{
				if (itemNo == ConfigItemType.EVENTTRIGGER) {
					return HashtableUtils.hashtableEquals((Hashtable)i1, (Hashtable)i2, true, false);
				} else {
					return HashtableUtils.hashtableEquals((Hashtable)i1, (Hashtable)i2);
				}
			}
			else return i1.equals(i2);
		}
		else return false;
	}


	private static Vector cloneLoginSourceEnumeration(Enumeration enum2)
	{
		Vector newVector = new Vector();
		while (enum2.hasMoreElements()) {
			LoginSource loginSource = (LoginSource) enum2.nextElement();
			newVector.addElement(loginSource.clone());
		}
		return newVector;
	}
	
	
	/**
	 * Maps the item number back to a constant name by reflection over the public static final int
	 * fields of ConfigItemType; if no field matches, it prints "?UNKNOWN?".
	 */
	private static void debugMsgDirtyItem(int      itemNo, ItemInfo info)
	{
		String itemNoString = "?UNKNOWN?";
		
		Field[]       fields = ConfigItemType.class.getFields();
		for (int loop = 0; loop < fields.length; loop++)
		{
			try
			{
				Field field = fields[loop];
				int       mode  = field.getModifiers();
				Class     type  = field.getType();
				
				if ((Modifier.isPublic(mode)) &&
					(Modifier.isStatic(mode)) &&
					(Modifier.isFinal(mode)) &&
					(type.equals(Integer.TYPE)))
				{
					if (field.getInt(null) == itemNo)
					{
						itemNoString = field.getName();
						break;
					}
				}
			}
			catch (IllegalAccessException aeex)
			{
				continue;   //  just ignore it...
			}

		}
		
		try
		{
			Debug.getOut().println
			("======================================================================");
			Debug.getOut().println(itemNoString + " is dirty and will " +
						  "be written out. Its info is:");
			Debug.getOut().println(info);
		}
		catch (java.io.IOException ex)
		{
			throw(new PvcsWrappedRuntimeException(ex));
		}
	}
	
	private static void debugMsgSaveDone()
	{
		try
		{
			Debug.getOut().println
			("============================= SAVE DONE ==============================");
		}
		catch (java.io.IOException ex)
		{
			throw(new PvcsWrappedRuntimeException(ex));
		}
	}
	
	/**
	 * Builds a typed placeholder for an item being reverted to its inherited value; only the flags
	 * written with it matter, but the value's type follows the item, e.g. items 21 and 22 get an
	 * int 0 and item 29 a space character. Item numbers not listed fall back to a false boolean.
	 */
	private static ConfigItemValue workaround3152CreateDummyItem(int itemNumber)
	{
		switch (itemNumber)
		{
			//All the boolean types.
			case 1:
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 12:
			case 13:
			case 18:
			case 23:
			case 24:
			case 25:
			case 26:
			case 66:
			case 72:
			case 73:
			case 86:
			case 117:
				return new ConfigItemBoolValue(false, new ConfigItemValueFlags());
			case 21:
			case 22:
				return new ConfigItemIntValue(0, new ConfigItemValueFlags());
			case 29:
				return new ConfigItemCharValue(' ', new ConfigItemValueFlags());
			case 30:
			case 31:
			case 45:
			case 47:
			case 48:
			case 52:
			case 53:
			case 55:
			case 57:
			case 75:
			case 77:
			case 115:
				return new ConfigItemSuffixValueList(new Hashtable(),
						new ConfigItemValueFlags());
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 42:
			case 43:
			case 44:
			case 46:
			case 71:
			case 107:
			case 109:
				return new ConfigItemStringValue("", new ConfigItemValueFlags());
			case 49:
			case 54:
				return new ConfigItemStringList(new Vector(), new ConfigItemValueFlags());
			case 56:
				return new ConfigItemIntegerValueList(new Hashtable(), new ConfigItemValueFlags());
			default:
				return new ConfigItemBoolValue(false, new ConfigItemValueFlags());
		}
	}
	
	public String toString()
	{
		return("ConfigureProjectClass(\n" +
				"  vmsContext = " + m_vmsContext + ",\n" +
				"  itemInfo   = " + m_itemInfo + ")");
	}
}
