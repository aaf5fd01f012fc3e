/*
 * The archive file of the engine and its in-memory model (archive.c). The file is the block and
 * record layout that the Java reader pvcs.vm.vms.file reads: header block 1, one block per
 * revision (type 3 for the trunk tip, 2 for the others), one control block 4, last. A revision's
 * full text is in its own block: record 0x47 for the trunk tip (the reader takes its length as the
 * tip size), record 0x7A (ignored by the reader) for the others.
 */
#ifndef ARCHIVE_H
#define ARCHIVE_H

#include <stddef.h>
#include <time.h>

#define VA_MAXSEG 32

typedef struct vrev {
    char *num;                  /* "1.2", "1.1.1.0" */
    char *author;
    char *desc;
    time_t checkin, modified;
    unsigned char *text;
    size_t len;
    int del, ins, moved;
} vrev;

typedef struct vname {          /* a version label or a promotion group on a revision */
    char *name;
    char *rev;                  /* a branch number ("1", "1.1.1") for a floating label */
} vname;

typedef struct vlock {
    char *locker;
    char *rev;                  /* locked revision */
    char *newrev;               /* revision the check in will make */
    char *group;
    char *path;
    char *desc;
    time_t when;
} vlock;

typedef struct varchive {
    char *path;
    vrev *revs;
    int nrevs;
    vname *labels;
    int nlabels;
    vname *groups;
    int ngroups;
    vlock *locks;
    int nlocks;
    char *workname, *desc, *creator, *access, *prefix, *newline, *mask;
    time_t created;
    int attributes, reclen;
} varchive;

/* Reads an archive: 0, -1 when it cannot be read (errno), -2 when it is no archive or corrupt. */
int va_load(const char *path, varchive *a);
/* Writes the archive whole (a temp file renamed over it): 0, or -1 (errno). */
int va_save(const varchive *a);
void va_free(varchive *a);

/* Revision numbers: segments of "1.2.1.0"; compare by segments. */
int va_parse(const char *num, int *seg);
int va_revcmp(const char *x, const char *y);
/* Index of a revision, -1 when absent. */
int va_find(const varchive *a, const char *num);
/* The newest revision of a branch ("1" the trunk, "1.1.1" a branch), -1 when it has none. */
int va_branch_tip(const varchive *a, const char *branch);
/* The branch a revision is on (malloc'd: "1" for 1.2, "1.1.1" for 1.1.1.0). */
char *va_branch_of(const char *num);
/* The revision a name selects: a revision number, a branch number (its tip), a version label
 * (a leading backslash marks a label that starts with a digit), a promotion group; NULL or "" is
 * the trunk tip. Returns the index, -1 when a number is not in the archive, -2 when no label or
 * group has the name, -3 when the archive is empty. */
int va_resolve(const varchive *a, const char *spec);
/* The number a check in of base makes (malloc'd): the next on its branch, a new branch when base
 * has a successor or branch is set; "1.0" for an empty archive (base -1). */
char *va_next(const varchive *a, int base, int branch);
/* Adds a revision (copies strings and text) in revision order; returns its index. */
int va_add(varchive *a, const vrev *r);
void va_delete(varchive *a, int i);
/* Labels and groups: index of the name, -1 when absent; set (add or move); remove. */
int va_name_find(const vname *v, int n, const char *name);
void va_name_set(vname **v, int *n, const char *name, const char *rev);
void va_name_remove(vname **v, int *n, int i);
/* Lock of a revision by a user (NULL: any user), -1 when absent. */
int va_lock_find(const varchive *a, const char *rev, const char *user);
void va_lock_remove(varchive *a, int i);

/* Replaces a malloc'd string field. */
void va_setstr(char **field, const char *value);

#endif
