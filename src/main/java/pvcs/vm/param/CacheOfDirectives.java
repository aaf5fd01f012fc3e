package pvcs.vm.param;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.util.LRUCache;

/**
 * LRU cache mapping a configuration list to a table of directive values keyed by integer code.
 * Entries are dropped once any configuration file's timestamp changes.
 */
public class
CacheOfDirectives
    extends LRUCache
{
    public
    CacheOfDirectives() 
    {
        super();
    }

    public
    CacheOfDirectives(int size)
    {
	super(size);
    }
	
    public void
    add(ConfigInfoList configInfoList,
	int	       code,
	ConfigItemValue value)
    {
	// This calls the inherited single-key find, not the two-argument find below, so no timestamp
	// check happens here.
	CachedValue cachedValue = (CachedValue)find(configInfoList);

	Hashtable map = null;
	
	if(cachedValue == null)
	{
	    //-----------------------------------------------
	    //  A directive value has not been stored with
	    //  this archive group.
	    //-----------------------------------------------
	    
	    map = new Hashtable();
	}
	else
	{
	    //-----------------------------------------------
	    //  Grab all the directives and append the new
	    //  value.
	    //-----------------------------------------------
	    
	    map = cachedValue.getDirectives();
	    
	    //-----------------------------------------------
	    //  Invalidate the existing entry; it is added
	    //  again below.
	    //-----------------------------------------------
	    
	    invalidate(configInfoList);
	}

	// A code that is already present is replaced. A given list holds one value per code.
	map.put(new Integer(code), value);
	
	if(cachedValue == null)
	{
	    //-----------------------------------------------------
	    // A directive value has not been stored with this
	    // archive group. Store the hashtable containing
	    // the directives.
	    //-----------------------------------------------------

	    cachedValue = new CachedValue(map, configInfoList);
	}
	    
	//-----------------------------------------------------
	//  Stores the data in the cache to replace
	//  the least recently used value.
	//-----------------------------------------------------

	add(configInfoList, cachedValue);
    }

    //-----------------------------------------------
    // Returns the value of the directive with the
    // specified code, or null if it is not cached.
    // If the configuration files have changed since
    // it was cached, the cached entries are
    // invalidated and null is returned.
    //-----------------------------------------------

    public ConfigItemValue
    find(ConfigInfoList configInfoList, int code)
    {
	ConfigItemValue directive = null;

	CachedValue cachedValue =
	    (CachedValue)find(configInfoList);

	if(cachedValue != null)
	{
	    //---------------------------------------------
	    // Get the directive only if the configuration
	    // files have not changed since this
	    // directive was cached.
	    //---------------------------------------------

	    if(cachedValue.timeStampChanged())
	    {
		//-----------------------------------------
		// Invalidate the cached values.
		//-----------------------------------------

		invalidate(configInfoList, true);
	    }
	    else
	    {
		//---------------------------------------------
		// Get the directive, a new hash table is not
		// returned to prevent users of this method
		// from changing indirectly the content
		// of this cache.
		//---------------------------------------------

		Hashtable map = cachedValue.getDirectives();
		// A code that was never stored returns null, the same result as a missing or stale entry.
		directive = (ConfigItemValue) map.get(new Integer(code));
	    }
	}

	return directive;
    }
    
    public void
    invalidate(ConfigInfoList configInfoList, boolean quiet)
    {
	ConfigInfo[] configs = configInfoList.getList();
	// Only the last configuration file is used as the match key. Lists that share earlier files
	// but not this one stay cached.
	ConfigInfo sufConfig = ConfigInfo.getLastConfigFile(configs);
	ConfigInfoList inputList = null;

	for(Enumeration e = m_cache.keys(); e.hasMoreElements();)
	{
	    inputList = (ConfigInfoList)e.nextElement();

	    if(inputList.containsConfig(sufConfig))
	    {
		//--------------------------------------------------
		// This config info list contains the last
		// configuration file, so its entry is invalidated.
		//--------------------------------------------------

		invalidate(inputList);
	    }
	}
    }
    	
    //-----------------------------------------------
    // A debug routine that returns a listing of
    // the cached objects.
    //-----------------------------------------------
    
    public String
    toString()
    {
	String str = "Cached Directives = \n";
	
	ConfigInfoList  configList = null;

	for(Enumeration e = m_cache.keys(); e.hasMoreElements();)
	{
	    configList = (ConfigInfoList)e.nextElement();
	    
	    str = str + "**************************************\n";
	    str = str + configList.toString();
	    str = str + "**************************************\n";

	    // The find call here and in getCachedValues goes through the inherited lookup, which may
	    // change the LRU order while the keys are being walked.
	    Hashtable table = ((CachedValue)find(configList)).getDirectives();

	    for(Enumeration te = table.keys();
		    te.hasMoreElements();)
	    {
		Integer code = (Integer)te.nextElement();
		str = str + "Code = "+code+" value = "+table.get(code)+"\n";
	    }
	}

	return str;
    }
	
    public Enumeration
    getCachedValues()
    {
	Enumeration keys = getKeys();
	Vector keyVector = new Vector(getCurrentSize());
	CachedValue cachedValue = null;

	while(keys.hasMoreElements())
	{
	    cachedValue = (CachedValue)find((ConfigInfoList)keys.nextElement());
	    // These are the cached tables themselves, not copies, so a caller that changes them
	    // changes the cache.
	    keyVector.addElement(cachedValue.getDirectives());
	}
	    
	return keyVector.elements();
    }
    
    //-------------------------------------------------
    // Overridden so returned object is not the
    // same instance that is store in this cache
    // but rather a copy of that object.
    //-------------------------------------------------

    public Object
    getLastUsedValue()
    {
	CachedValue cachedValue =
	 (CachedValue)super.getLastUsedValue();

	// Returns a shallow copy of the table. The caller can add or remove codes without touching the
	// cache, but the ConfigItemValue objects are shared. An empty cache gives a null here and
	// throws NullPointerException.
	return cachedValue.getDirectives().clone();
    }

    //-------------------------------------------------------
    // Overridden so returned object is not the
    // same instance that is store in this cache
    // but rather a copy of that object.
    //-------------------------------------------------------

    public Object
    getLeastRecentlyUsedValue()
    {
	CachedValue cachedValue =
	 (CachedValue)super.getLeastRecentlyUsedValue();

	return cachedValue.getDirectives().clone();
    }

    public class
    CachedValue
    {
	protected Hashtable
	m_directives;  	    // Directive values keyed by code.

	protected ConfigInfoList
	m_configInfoList;   // Configuration list the directives belong to.

	public
	    CachedValue(Hashtable directives,
			ConfigInfoList configInfoList)
	{
	    m_directives = directives;
	    
	    //-------------------------------------------------------
	    // Mark the modification times of the configuration files.
	    //-------------------------------------------------------

	    ConfigInfo[] configs = configInfoList.getList();
	    // This stamps the modification times on the ConfigInfo objects themselves. Other lists
	    // holding the same objects see the new times too.
	    for(int i = 0; i < configs.length; ++i)
		configs[i].setModTime();
	    
	    m_configInfoList = configInfoList;
	}
	
	public Hashtable
	    getDirectives()
	{
	    return m_directives;
	}

	public ConfigInfoList
	    getConfigInfoList()
	{
	    return m_configInfoList;
	}
	
	public boolean
	    timeStampChanged()
	{
	    // Becomes true once any file in the list changes after it was stamped, which makes the
	    // cached directives stale.
	    return m_configInfoList.timeStampChanged();
	}
	
    }
}
