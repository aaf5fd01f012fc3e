/*
 * Builds PvcsExceptionInfo records that carry the details of one kind of failure under fixed
 * upper-case keys, with one factory method per kind. Each method makes a new record, stores each
 * argument under its own key and returns it. Nothing is shared between calls, so the methods can
 * be called in any order and each result belongs to its caller. Arguments are copied with new
 * String or new Vector, which throw NullPointerException on null, so every argument must be
 * non-null.
 */
package pvcs.vm.vms;

import java.util.Vector;

import pvcs.exception.PvcsExceptionInfo;

public class DaemonExceptionInfo
{

	/**
	 * Archive record: all four keys are set, one per argument, so a reader can fetch any of them
	 * without checking for absence.
	 */
	public PvcsExceptionInfo ArchiveExceptionInfo(String _archive_name, String _promotion_group,
			String _version_label, String _existing_revision)
	{
		PvcsExceptionInfo pei;

		pei = new PvcsExceptionInfo();

		pei.setInfo("ARCHIVE_NAME", new String(_archive_name));
		pei.setInfo("PROMOTION_GROUP", new String(_promotion_group));
		pei.setInfo("VERSION_LABEL", new String(_version_label));
		pei.setInfo("EXISTING_REVISION", new String(_existing_revision));

		return pei;
	}

	/**
	 * Access-database record: five keys, one per argument, in the order database, parent group,
	 * group, user, privilege.
	 */
	public PvcsExceptionInfo AccessDBExceptionInfo(String _access_db, String _parent_group, String _group, String _user,
			String _privilege)
	{
		PvcsExceptionInfo pei;

		pei = new PvcsExceptionInfo();

		pei.setInfo("ACCESS_DB", new String(_access_db));
		pei.setInfo("PARENT_GROUP", new String(_parent_group));
		pei.setInfo("GROUP", new String(_group));
		pei.setInfo("USER", new String(_user));
		pei.setInfo("PRIVILEGE", new String(_privilege));

		return pei;
	}

	/**
	 * Single-key record: only the alias name is stored, under ALIAS_NAME.
	 */
	public PvcsExceptionInfo AliasExceptionInfo(String _alias_name)
	{
		PvcsExceptionInfo pei;

		pei = new PvcsExceptionInfo();

		pei.setInfo("ALIAS_NAME", new String(_alias_name));

		return pei;
	}

	public PvcsExceptionInfo BranchExceptionInfo(String _branch)
	{
		PvcsExceptionInfo pei;

		pei = new PvcsExceptionInfo();

		pei.setInfo("BRANCH", new String(_branch));

		return pei;
	}

	public PvcsExceptionInfo ConfigurationExceptionInfo(String _configuration_name, String _configuration_directive)
	{
		PvcsExceptionInfo pei;

		pei = new PvcsExceptionInfo();

		pei.setInfo("CONFIGURATION_NAME", new String(_configuration_name));
		pei.setInfo("CONFIGURATION_DIRECTIVE", new String(_configuration_directive));

		return pei;
	}

	public PvcsExceptionInfo DataExceptionInfo(String _parameter_name, // Parameter name(s)
			String _parameter_value)
	// Invalid value passed
	{
		PvcsExceptionInfo pei;

		pei = new PvcsExceptionInfo();

		pei.setInfo("PARAMETER_NAME", new String(_parameter_name));
		pei.setInfo("PARAMETER_VALUE", new String(_parameter_value));

		return pei;
	}

	public PvcsExceptionInfo DiagnosticExceptionInfo(String _diagnostic_name)
	{
		PvcsExceptionInfo pei;

		pei = new PvcsExceptionInfo();

		pei.setInfo("DIAGNOSTIC_NAME", new String(_diagnostic_name));

		return pei;
	}

	public PvcsExceptionInfo JournalExceptionInfo(String _journal_name)
	{
		PvcsExceptionInfo pei;

		pei = new PvcsExceptionInfo();

		pei.setInfo("JOURNAL_NAME", new String(_journal_name));

		return pei;
	}

	/**
	 * Both semaphore values are stored as separate keys, so the name and the file location can be
	 * read independently.
	 */
	public PvcsExceptionInfo ProjectSemaphoreExceptionInfo(String _project_semaphore_name, // Project semaphore
																							// name
			String _project_semaphore_location)
	// Location of semaphore file
	{
		PvcsExceptionInfo pei;

		pei = new PvcsExceptionInfo();

		pei.setInfo("PROJECT_SEMAPHORE_NAME", new String(_project_semaphore_name));
		pei.setInfo("PROJECT_SEMAPHORE_LOCATION", new String(_project_semaphore_location));

		return pei;
	}

	public PvcsExceptionInfo PromotionModelExceptionInfo(String _promotion_group)
	{
		PvcsExceptionInfo pei;

		pei = new PvcsExceptionInfo();

		pei.setInfo("PROMOTION_GROUP", new String(_promotion_group));

		return pei;
	}

	public PvcsExceptionInfo RedirectionExceptionInfo(String _redirection_name)
	{
		PvcsExceptionInfo pei;

		pei = new PvcsExceptionInfo();

		pei.setInfo("REDIRECTION_NAME", new String(_redirection_name));

		return pei;
	}

	/**
	 * Revision record: the revision is stored first, then the archive, the attribute, the
	 * requester and the lock holders.
	 */
	public PvcsExceptionInfo RevisionExceptionInfo(String _revision, String _archive_name,
			String _extended_attribute, String _lock_requested_by, Vector _locked_by)
	{
		PvcsExceptionInfo pei;

		pei = new PvcsExceptionInfo();

		// Calling equals on _revision means a null revision throws here, before any key is stored.
		if (_revision.equals("")) // an empty revision is reported as "*"
			pei.setInfo("REVISION", new String("*"));
		else
			pei.setInfo("REVISION", new String(_revision));

		pei.setInfo("ARCHIVE_NAME", new String(_archive_name));
		pei.setInfo("EXTENDED_ATTRIBUTE", new String(_extended_attribute));
		pei.setInfo("LOCK_REQUESTED_BY", new String(_lock_requested_by));
		// The lock-holder list is copied into a new Vector, so later adds or removes on the
		// caller's Vector do not change the stored list, though the elements themselves are
		// shared.
		pei.setInfo("LOCKED_BY", new Vector(_locked_by));

		return pei;
	}

	/**
	 * Single-key record: only the configuration name is stored, under VCONFIG_NAME.
	 */
	public PvcsExceptionInfo VConfigExceptionInfo(String _vconfig_name)
	{
		PvcsExceptionInfo pei;

		pei = new PvcsExceptionInfo();

		pei.setInfo("VCONFIG_NAME", new String(_vconfig_name));

		return pei;
	}
} // End of DaemonExceptionInfo class
