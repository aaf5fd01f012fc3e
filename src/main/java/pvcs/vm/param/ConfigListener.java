package pvcs.vm.param;

import pvcs.event.PvcsEventListener;

/**
 * Intended to receive notification of events when the VM configuration
 * file is read and set.  This notification will allow the user the opportunity
 * to be notified of problems such as a directive being used where its intended
 * vs. where its not intended.  Since there is no way to tell after the
 * configuration has been read, these notifications will help you catch many 
 * problems.  You can also catch configs using aliases.
 */
public interface ConfigListener extends PvcsEventListener
{
	/**
	 * These strings match the method names below; renaming a method without updating its constant
	 * breaks any lookup by name.
	 */
	static final public String CONFIG_METHOD = "config";
	static final public String CONFIG_INCLUDE_METHOD = "configInclude";
	static final public String CONFIG_CONDITION_METHOD = "configCondition";
	static final public String CONFIG_ALIAS_REF_METHOD = "configAliasRef";
	static final public String CONFIG_ERROR_METHOD = "configError";
	static final public String CONFIG_DIR_APPEND_METHOD = "configDirAppend";
	static final public String NO_DIRECTORY_METHOD = "noDirectory";
	static final public String DIRECTIVE_DISALLOWED_METHOD = "directiveDisallowed";

	/**
	 * This method is invoked just before a specific VM configuration is
	 * set
	 */
	public void config(ConfigLineEvent configLineEvent);

	/**
	 * This method is invoked right before a configuration directory is 
	 * entered and before the configuration is to be read.
	 */
	public void configInclude(ConfigEvent configEvent);

	/**
	 * This method is called whenever a condtion is evaluated
	 */
	public void configCondition(ConfigEvent configEvent);

	/**
	 * This method is called whenever an alias definition is being used
	 * referenced
	 */
	public void configAliasRef(ConfigEvent configEvent);

	/**
	 * This method is called whenever detailed configuration content is unknown
	 * but is known that some error in configuration has occurred
	 */
	public void configError(ConfigLineEvent configLineEvent);

	/**
	 * This method is called when appending a match name to a configuration file
	 * directory.
	 */
	public void configDirAppend(ConfigEvent configEvent);

	/**
	 * This method is called when no directory access has been set for the
	 * VM project directory.
	 */
	public void noDirectory(ConfigNoDirEvent configNoDirEvent);

	/**
	 * This method is called whenever a configuration directive has been
	 * disallowed
	 */
	public void directiveDisallowed(ConfigDirectiveEvent configDirEvent);
}
