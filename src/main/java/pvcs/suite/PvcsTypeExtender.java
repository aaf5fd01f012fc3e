package pvcs.suite;

/**
 * Interface defines methods that are needed for a plugin to plug-in
 * to the system.
 */
public interface PvcsTypeExtender {
	/**
	 * This method receives the root path of the PVCS installation from
	 * the core system
	 */
	public void setPvcsRootPath(String pvcsRootPath);
	
	/**
	 * This method allows the types to be set up for the core PvcsEntities
	 * to work with this extension.
	 */
	public void initTypes(PvcsTypeManager typeMgr) throws PvcsTypeNotFoundException, 
														  PvcsAttributeSetNotFoundException, 
														  ClassNotFoundException, 
														  InstantiationException, 
														  IllegalAccessException;

	/**
	 * Called after the types have been initialised, an opportunity
	 * for the PvcsTypeExtender to add helpers
	 */
	public void initHelpers(PvcsTypeManager typeMgr) throws PvcsTypeNotFoundException;
}
