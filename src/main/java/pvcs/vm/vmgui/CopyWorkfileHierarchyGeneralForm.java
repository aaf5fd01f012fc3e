package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * This tab shows up when you run the 'Copy Project' command from the Source Projects page.
 * It allows you to choose to copy project structure or project workfile structure, specify
 * if the archive directories are copied, and whether to migrate from SCC Frontpage.
 */
public interface CopyWorkfileHierarchyGeneralForm extends PvcsForm
{
  /** Choose to copy the project structure only */
  public static final String PROJECTSTRUCTURE_RB         = "PROJECTSTRUCTURE_RB";
  /** Choose to copy the project structure and associated workfile directories */
  public static final String WORKFILEHIERARCHY_RB        = "WORKFILEHIERARCHY_RB";
  /** Choose to copy the project subproject structure and associate archive directories
   * and sub archives */
  public static final String COPY_PROJECT_ARCHIVES_CB           = "COPY_PROJECT_ARCHIVES_CB";
  /** Apply copy recursively through the subproject hierarchy */
  public static final String RECURSIVE_CB                = "RECURSIVE_CB";
  /** Migrate from SCC Frontpage */
  public static final String MIGRATE_SCC_FRONTPAGE_CB           = "MIGRATE_SCC_FRONTPAGE_CB";

  /** Group box for copy options */
  public static final String COPY_CBG                    = "COPY_CBG";
  /** Group box for copy options */
  public static final String[] copyRbControls            = {PROJECTSTRUCTURE_RB,
                                                            WORKFILEHIERARCHY_RB};

  /** Group box for copy options */
  public static final int[]    copyRbValues            = {5,
                                                            6};

  /** Array of controls with help attached */
  public static final String HELPIDS[] =
  {
    PROJECTSTRUCTURE_RB, WORKFILEHIERARCHY_RB, RECURSIVE_CB, COPY_PROJECT_ARCHIVES_CB, MIGRATE_SCC_FRONTPAGE_CB
  };
}
