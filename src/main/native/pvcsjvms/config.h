/*
 * Configuration items of the loaded configuration (config.c) for the other parts of the engine.
 * Item ids are those of pvcs.vm.param.ConfigItemType.
 */
#ifndef CONFIG_H
#define CONFIG_H

/* A string item (e.g. 34 DefaultVersion, 42 Owner, 43 AccessList, 46 AccessDB), malloc'd; NULL
 * when it is not set or set to nothing. */
char *vms_cfg_string(int id);
/* A boolean, integer or character item (e.g. 2 WriteProtect, 3 CheckLock, 7 AutoCreate,
 * 26 ExclusiveLock, 29 PathSeparator); 0 when not set. */
int vms_cfg_int(int id);
/* The value a suffix list item gives a file name (e.g. 31 ArchiveSuffix, 45 NewLine, 57
 * CommentPrefix; 30 Translate, 53 ExpandKeywords, 75 GenerateDelta give "true"/"false"): the entry
 * of the name's extension, "." for a name without one, else "?" (the default). malloc'd; NULL for
 * none. */
char *vms_cfg_suffix(int id, const char *filename);
/* A string list item (49 VCSDir, 54 LogIn) as a NULL-terminated list; free with vms_free_strings. */
char **vms_cfg_list(int id);

#endif
