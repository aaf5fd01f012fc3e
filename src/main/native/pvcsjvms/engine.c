/*
 * The archive engine: archives and revisions (pvcs.vm.vms.ArchiveFile). Create, open and close
 * archives, compute the archive name of a workfile, check in and check out, locks, version labels,
 * promotion groups, deleting revisions and the Vlog report. The archive file and its model are in
 * archive.c; every change rewrites the archive whole. Reads of archive metadata are done in Java
 * (pvcs.vm.vms.file.PureJavaArchiveFile) and do not come here. The natives of ArchiveFile and
 * ArchiveSearch that no job reaches stay engine calls that throw (the ENGINE_V / ENGINE_R lines).
 */
#include <errno.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>
#include <utime.h>

#include "archive.h"
#include "config.h"
#include "pvcsjvms.h"

#define EXC "pvcs/exception/"
#define MAX_OPEN 64

/* The archives open through PvcsOpenArchive; ArchiveFile.m_archiveHandle is the index. */
static struct slot {
    int used;
    varchive a;
    int semfd;                  /* the "<archive>__$" semaphore while open for update, else -1 */
    char *sem;
} g_open[MAX_OPEN];

/* ---- exceptions ---- */

static void throw_io(JNIEnv *env, const char *what, const char *path)
{
    char msg[1024];
    snprintf(msg, sizeof msg, "%s <%s>: %s", what, path, strerror(errno));
    if (errno == EACCES || errno == EPERM)
        vms_throw_args(env, EXC "PvcsFileSystemAccessDeniedException", NULL, NULL, NULL);
    else
        pvcsjvms_throw(env, EXC "PvcsIoException", msg);
}

/* The user of the engine: the lock owner the caller names, else the user of the context. */
static char *user_of(JNIEnv *env, const char *owner)
{
    if (owner != NULL && *owner)
        return strdup(owner);
    char *u = vms_global_string(env, 8);
    if (u != NULL && *u)
        return u;
    free(u);
    const char *e = getenv("USER");
    return strdup(e != NULL ? e : "unknown");
}

/* Throws VmAccessViolationException when access control denies the user the privilege. */
static int allowed(JNIEnv *env, const char *user, const char *privilege, const char *archive)
{
    if (vms_acdb_has_privilege(user, privilege))
        return 1;
    pvcsjvms_throw(env, PARAM "VmAccessViolationException", archive);
    return 0;
}

/* ---- open archives ---- */

static void release(struct slot *s)
{
    if (s->semfd >= 0) {
        close(s->semfd);
        unlink(s->sem);
    }
    free(s->sem);
    va_free(&s->a);
    memset(s, 0, sizeof *s);
    s->semfd = -1;
}

/* Opens an archive into a free slot; update takes the semaphore file. -1 with an exception. */
static int open_slot(JNIEnv *env, const char *path, int update)
{
    int h = 0;
    while (h < MAX_OPEN && g_open[h].used)
        h++;
    if (h == MAX_OPEN) {
        pvcsjvms_throw(env, EXC "PvcsFileSystemFileBusyException", path);
        return -1;
    }
    struct slot *s = &g_open[h];
    s->semfd = -1;
    int rc = va_load(path, &s->a);
    if (rc != 0) {
        char msg[1024];
        snprintf(msg, sizeof msg, rc == -1 ? "%s" : "%s is not an archive.", path);
        pvcsjvms_throw(env, PARAM "VmNoSuchArchiveException", msg);
        va_free(&s->a);
        return -1;
    }
    s->used = 1;
    if (update) {
        size_t n = strlen(path) + 4;
        s->sem = malloc(n);
        snprintf(s->sem, n, "%s__$", path);
        s->semfd = open(s->sem, O_RDWR | O_CREAT, 0644);
        struct flock fl = { .l_type = F_WRLCK, .l_whence = SEEK_SET };
        if (s->semfd < 0 || fcntl(s->semfd, F_SETLK, &fl) != 0) {
            if (s->semfd >= 0)
                close(s->semfd);
            s->semfd = -1;
            release(s);
            pvcsjvms_throw(env, EXC "PvcsFileSystemFileBusyException", path);
            return -1;
        }
    }
    return h;
}

/* The archive of an ArchiveFile: the one it opened, else its file opened now. */
static varchive *archive_of(JNIEnv *env, jobject self)
{
    int h = vms_get_int(env, self, "m_archiveHandle");
    if (h >= 0 && h < MAX_OPEN && g_open[h].used)
        return &g_open[h].a;
    char *path = vms_get_string(env, self, "m_fileName");
    if (path == NULL) {
        pvcsjvms_throw(env, PARAM "VmNoSuchArchiveException", "<null>");
        return NULL;
    }
    h = open_slot(env, path, 1);
    free(path);
    if (h < 0)
        return NULL;
    vms_set_int(env, self, "m_archiveHandle", h);
    return &g_open[h].a;
}

/* Writes a changed archive and appends the journal entry. 0, or -1 with an exception. */
static int commit(JNIEnv *env, varchive *a, const char *rev, const char *user, const char *action,
                  const char *text)
{
    if (va_save(a) != 0) {
        throw_io(env, "Write archive", a->path);
        return -1;
    }
    vms_journal_append(a->path, rev, user, action, text);
    return 0;
}

/* The revision a name selects, or the exception its callers catch. */
static int resolve(JNIEnv *env, const varchive *a, const char *spec)
{
    int i = va_resolve(a, spec);
    if (i == -3)
        vms_throw_args(env, PARAM "VmEmptyArchiveException", a->path, NULL, NULL);
    else if (i == -2)
        vms_throw_args(env, PARAM "VmNoSuchVersionLabelInArchiveException", a->path, *spec == '\\' ? spec + 1 : spec, NULL);
    else if (i < 0)
        vms_throw_args(env, PARAM "VmNoSuchRevisionException", spec, a->path, NULL);
    return i;
}

static char *read_file(const char *path, size_t *len)
{
    FILE *f = fopen(path, "rb");
    if (f == NULL)
        return NULL;
    size_t cap = 4096, n = 0, got;
    char *p = malloc(cap);
    while ((got = fread(p + n, 1, cap - n, f)) > 0) {
        n += got;
        if (n == cap)
            p = realloc(p, cap *= 2);
    }
    fclose(f);
    *len = n;
    return p;
}

static char *leaf(const char *path)
{
    const char *s = strrchr(path, '/'), *b = strrchr(path, '\\');
    if (b != NULL && (s == NULL || b > s))
        s = b;
    return strdup(s != NULL ? s + 1 : path);
}

/* ---- create, open, close, name ---- */

/* The access list of a Vector of names as one comma-separated string (malloc'd). */
static char *joined(JNIEnv *env, jobject names)
{
    char **list = vms_vector_strings(env, names, NULL);
    size_t n = 1;
    for (char **p = list; *p != NULL; p++)
        n += strlen(*p) + 1;
    char *s = calloc(n, 1);
    for (char **p = list; *p != NULL; p++)
        strcat(strcat(s, *s ? "," : ""), *p);
    vms_free_strings(list);
    return s;
}


JNIEXPORT void JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsCreateArchive(JNIEnv *env, jclass self, jstring jarchive,
    jstring jworkfile, jstring jdesc, jobject accessList, jstring jowner, jobject jflags)
{
    /* called as (archive, workfile, description, access list, owner, flags): mapArgsForCreate */
    int flags = vms_flags(env, jflags);
    varchive a = { 0 };
    char *path = vms_cstr(env, jarchive), *work = vms_cstr(env, jworkfile);
    char *owner = user_of(env, NULL), *creator = vms_cstr(env, jowner);
    if (path == NULL || *path == 0) {
        pvcsjvms_throw(env, EXC "PvcsFileSystemInvalidFilenameException", "");
        goto done;
    }
    if (!allowed(env, owner, "INITARCHIVE", path))
        goto done;
    if (access(path, F_OK) == 0 && !VMS_FLAG(flags, 1)) {
        pvcsjvms_throw(env, EXC "PvcsFileSystemFileAlreadyExistsException", path);
        goto done;
    }
    a.path = strdup(path);
    if (work == NULL || *work == 0) {
        free(work);
        work = leaf(path);
    } else if (VMS_FLAG(flags, 0)) {
        char *l = leaf(work);
        free(work);
        work = l;
    }
    a.workname = strdup(work);
    a.desc = vms_cstr(env, jdesc);
    a.creator = strdup(creator != NULL && *creator ? creator : owner);
    a.created = time(NULL);
    a.access = joined(env, accessList);
    commit(env, &a, NULL, owner, "create", a.desc);
done:
    va_free(&a);
    free(path);
    free(work);
    free(owner);
    free(creator);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsOpenArchive(JNIEnv *env, jobject self, jobject flags)
{
    char *path = vms_get_string(env, self, "m_fileName");
    int h = open_slot(env, path != NULL ? path : "", VMS_FLAG(vms_flags(env, flags), 1));
    free(path);
    if (h >= 0)
        vms_set_int(env, self, "m_archiveHandle", h);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsCloseAllArchives(JNIEnv *env, jclass self)
{
    /* every change was written when it was made: closing only lets go of the archives */
    for (int h = 0; h < MAX_OPEN; h++)
        if (g_open[h].used)
            release(&g_open[h]);
}

/* A suffix rule on a file name: "+text" appends text; other masks rewrite the extension, a '?'
 * keeping the character in its place. */
static char *apply_suffix(const char *name, const char *mask)
{
    size_t n = strlen(name), m = strlen(mask);
    char *out = malloc(n + m + 2);
    if (*mask == '+') {
        snprintf(out, n + m + 2, "%s%s", name, mask + 1);
        return out;
    }
    const char *dot = strrchr(name, '.'), *slash = strrchr(name, '/');
    size_t base = dot != NULL && (slash == NULL || dot > slash) ? (size_t) (dot - name) : n;
    memcpy(out, name, base);
    out[base] = '.';
    const char *ext = base < n ? name + base + 1 : "";
    size_t i = 0;
    for (; i < m; i++)
        out[base + 1 + i] = mask[i] == '?' ? (i < strlen(ext) ? ext[i] : '_') : mask[i];
    out[base + 1 + i] = 0;
    return out;
}

JNIEXPORT jstring JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsComputeArchiveName(JNIEnv *env, jclass self, jstring jwork)
{
    /* the workfile name with the configuration's archive suffix (else "-arc"), in the first VCSDir
     * folder when the configuration names one */
    char *work = vms_cstr(env, jwork);
    if (work == NULL || *work == 0) {
        free(work);
        pvcsjvms_throw(env, PARAM "VmInvalidParameterException", "workfile");
        return NULL;
    }
    char *mask = vms_cfg_suffix(31, work), **dirs = vms_cfg_list(49);
    char *name = apply_suffix(work, mask != NULL && *mask ? mask : "+-arc");
    if (dirs != NULL && dirs[0] != NULL && *dirs[0]) {
        char *l = leaf(name);
        size_t n = strlen(dirs[0]) + strlen(l) + 2;
        free(name);
        name = malloc(n);
        snprintf(name, n, "%s/%s", dirs[0], l);
        free(l);
    }
    jstring r = vms_jstr(env, name);
    free(work);
    free(mask);
    free(name);
    vms_free_strings(dirs);
    return r;
}

/* ---- check in ---- */

static int has_successor(const varchive *a, int base)
{
    char *line = va_branch_of(a->revs[base].num);
    int tip = va_branch_tip(a, line);
    free(line);
    return tip != base;
}

static void add_lock(varchive *a, const char *user, const char *rev, const char *newrev, const char *group,
                     const char *path, const char *desc)
{
    a->locks = realloc(a->locks, (a->nlocks + 1) * sizeof *a->locks);
    vlock *l = &a->locks[a->nlocks++];
    memset(l, 0, sizeof *l);
    va_setstr(&l->locker, user);
    va_setstr(&l->rev, rev);
    va_setstr(&l->newrev, newrev);
    va_setstr(&l->group, group);
    va_setstr(&l->path, path);
    va_setstr(&l->desc, desc);
    l->when = time(NULL);
}

/* Sets a version label; floating puts it on the revision's branch. 0, or -1 with an exception. */
static int set_label(JNIEnv *env, varchive *a, const char *label, const char *rev, int replace, int floating)
{
    char *target = floating ? va_branch_of(rev) : strdup(rev);
    int i = va_name_find(a->labels, a->nlabels, label);
    if (i >= 0 && va_revcmp(a->labels[i].rev, target) != 0 && !replace) {
        vms_throw_args(env, PARAM "VmVersionLabelAlreadyExistsInArchiveException", a->path, label, NULL);
        free(target);
        return -1;
    }
    va_name_set(&a->labels, &a->nlabels, label, target);
    free(target);
    return 0;
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsPutRevisionCS(JNIEnv *env, jobject self,
    jstring jowner, jstring jwork, jstring jrev, jstring jdesc, jstring jlabel, jstring jgroup, jobject extAttrs,
    jobject jdate, jstring jorig, jstring jworkloc, jstring jlockdesc, jint attrs, jobject jflags, jstring jmask,
    jstring jtracker, jint trackerPrepend)
{
    /* arguments as mapArgsForCheckIn fills them */
    varchive *a = archive_of(env, self);
    if (a == NULL)
        return NULL;
    int flags = vms_flags(env, jflags);
    jobject result = NULL;
    char *user = NULL, *text = NULL, *newrev = NULL;
    char *owner = vms_cstr(env, jowner), *work = vms_cstr(env, jwork), *rev = vms_cstr(env, jrev);
    char *desc = vms_cstr(env, jdesc), *label = vms_cstr(env, jlabel), *group = vms_cstr(env, jgroup);
    user = user_of(env, owner);
    size_t len = 0;
    text = work != NULL ? read_file(work, &len) : NULL;
    if (text == NULL) {
        vms_throw_args(env, EXC "PvcsFileSystemNoSuchWorkItemException", NULL, NULL, NULL);
        goto done;
    }

    /* the base: the revision the user locked, the revision asked for, else the trunk tip */
    int base = -1, lock = -1, seg[VA_MAXSEG];
    int number = rev != NULL && va_parse(rev, seg) % 2 == 0 && va_parse(rev, seg) > 0;
    if (a->nrevs == 0 && number)
        newrev = strdup(rev);
    if (a->nrevs > 0) {
        lock = va_lock_find(a, NULL, user);
        if (number && va_find(a, rev) < 0) {
            newrev = strdup(rev);      /* a new revision number the user chose, e.g. 2.0 */
            base = va_branch_tip(a, "1");
        } else if (rev != NULL && *rev) {
            if ((base = resolve(env, a, rev)) < 0)
                goto done;
        } else if (lock >= 0) {
            base = va_find(a, a->locks[lock].rev);
        } else {
            base = va_branch_tip(a, "1");
        }
        if (lock < 0 && base >= 0)
            lock = va_lock_find(a, a->revs[base].num, user);
        if (lock < 0 && (a->attributes & 2)) {          /* CHECKLOCK: a check in needs the lock */
            vms_throw_args(env, PARAM "VmRevisionIsNotLockedException", a->revs[base].num, a->path, user);
            goto done;
        }
        if (base >= 0 && va_lock_find(a, a->revs[base].num, NULL) >= 0 && lock < 0) {
            vms_throw_args(env, PARAM "VmRevisionIsAlreadyLockedException", a->revs[base].num, a->path, NULL);
            goto done;
        }
    }
    int branch = VMS_FLAG(flags, 3) || (base >= 0 && has_successor(a, base));
    if (!allowed(env, user, branch ? "PUTBRANCH" : "PUTTRUNK", a->path))
        goto done;
    if (newrev == NULL)
        newrev = lock >= 0 && !VMS_FLAG(flags, 3) && a->locks[lock].newrev != NULL && va_find(a, a->locks[lock].newrev) < 0
            ? strdup(a->locks[lock].newrev) : va_next(a, base, VMS_FLAG(flags, 3));

    /* the change description: asked through the callback when none was given */
    if ((desc == NULL || *desc == 0) && !VMS_FLAG(flags, 10)) {
        jobject cb = vms_callback(env, "m_changeDescCallback", "Lpvcs/vm/vms/ChangeDescCallback;");
        if (cb != NULL) {
            jobject sb = vms_new(env, "java/lang/StringBuffer", "()V");
            jclass c = (*env)->GetObjectClass(env, cb);
            jmethodID m = (*env)->GetMethodID(env, c, "call", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/StringBuffer;)I");
            (*env)->CallIntMethod(env, cb, m, vms_jstr(env, a->path), vms_jstr(env, work), sb);
            if ((*env)->ExceptionCheck(env))
                goto done;
            free(desc);
            desc = vms_call_string(env, sb, "toString");
        }
    }

    struct stat st;
    vrev r = { newrev, user, desc, time(NULL), 0, (unsigned char *) text, len, 0, 0, 0 };
    r.modified = VMS_FLAG(flags, 17) ? vms_date_time(env, jdate) : stat(work, &st) == 0 ? st.st_mtime : r.checkin;
    vms_line_counts(base >= 0 ? a->revs[base].text : NULL, base >= 0 ? a->revs[base].len : 0, r.text, r.len, &r.del, &r.ins);
    va_add(a, &r);
    if (label != NULL && *label
        && set_label(env, a, label, newrev, VMS_FLAG(flags, 0), VMS_FLAG(flags, 2)) != 0)
        goto done;
    if (group != NULL && *group)
        va_name_set(&a->groups, &a->ngroups, group, newrev);
    if (lock >= 0)
        va_lock_remove(a, lock);
    if (VMS_FLAG(flags, 5)) {
        char *next = va_next(a, va_find(a, newrev), 0);
        add_lock(a, user, newrev, next, NULL, work, NULL);
        free(next);
    }
    if (commit(env, a, newrev, user, "put", desc) != 0)
        goto done;
    if (VMS_FLAG(flags, 7))
        unlink(work);
    result = vms_new(env, PARAM "CheckInInfo", "(Ljava/util/Date;Ljava/lang/String;L" PARAM "CheckInInfoFlags;)V",
                     vms_date(env, r.checkin), vms_jstr(env, newrev), vms_new(env, PARAM "CheckInInfoFlags", "()V"));
done:
    free(owner);
    free(work);
    free(rev);
    free(desc);
    free(label);
    free(group);
    free(user);
    free(text);
    free(newrev);
    return result;
}

/* ---- check out ---- */

/* Locks revision i for user; 0, or -1 with an exception. */
static int lock_rev(JNIEnv *env, varchive *a, int i, const char *user, int multilock, const char *group,
                    const char *path, const char *desc)
{
    const char *num = a->revs[i].num;
    int other = va_lock_find(a, num, NULL);
    if (other >= 0 && strcmp(a->locks[other].locker, user) == 0)
        return 0;
    if (other >= 0 && !multilock) {
        vms_throw_args(env, PARAM "VmRevisionIsAlreadyLockedException", num, a->path, NULL);
        return -1;
    }
    char *line = va_branch_of(num);
    int tip = va_branch_tip(a, line) == i;
    free(line);
    if (!allowed(env, user, tip ? "LOCKTIP" : "LOCKNONTIP", a->path))
        return -1;
    char *next = va_next(a, i, 0);
    add_lock(a, user, num, next, group, path, desc);
    free(next);
    return 0;
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsGetRevisionCS(JNIEnv *env, jobject self,
    jstring jwork, jstring jrev, jstring jbefore, jstring jafter, jstring jowner, jstring jgroup, jobject jdate,
    jstring jorig, jstring jlockdesc, jobject jflags, jint attrs)
{
    /* arguments as mapArgsForCheckOut fills them */
    varchive *a = archive_of(env, self);
    if (a == NULL)
        return NULL;
    int flags = vms_flags(env, jflags);
    jobject result = NULL;
    char *work = vms_cstr(env, jwork), *rev = vms_cstr(env, jrev), *owner = vms_cstr(env, jowner);
    char *group = vms_cstr(env, jgroup), *lockdesc = vms_cstr(env, jlockdesc), *orig = vms_cstr(env, jorig);
    char *user = user_of(env, owner);
    int i = resolve(env, a, rev);
    if (i < 0)
        goto done;
    vrev *r = &a->revs[i];
    char *line = va_branch_of(r->num);
    int tip = va_branch_tip(a, line) == i;
    free(line);
    if (!allowed(env, user, tip ? "GETTIP" : "GETNONTIP", a->path))
        goto done;
    if (work == NULL || *work == 0) {
        pvcsjvms_throw(env, EXC "PvcsFileSystemInvalidFilenameException", "");
        goto done;
    }
    if (VMS_FLAG(flags, 6) && access(work, F_OK) == 0) {
        pvcsjvms_throw(env, EXC "PvcsFileSystemFileAlreadyExistsException", work);
        goto done;
    }
    if (VMS_FLAG(flags, 1)) {
        if (lock_rev(env, a, i, user, VMS_FLAG(flags, 8), group, orig, lockdesc) != 0
            || commit(env, a, r->num, user, "lock", NULL) != 0)
            goto done;
        r = &a->revs[i];
    }
    chmod(work, 0644);
    FILE *f = fopen(work, "wb");
    if (f == NULL || fwrite(r->text, 1, r->len, f) != r->len || fclose(f) != 0) {
        throw_io(env, "Write workfile", work);
        goto done;
    }
    chmod(work, VMS_FLAG(flags, 4) ? 0644 : 0444);
    time_t mtime = VMS_FLAG(flags, 3) ? time(NULL) : VMS_FLAG(flags, 14) ? vms_date_time(env, jdate) : r->modified;
    struct utimbuf ut = { mtime, mtime };
    utime(work, &ut);
    vms_journal_append(a->path, r->num, user, "get", NULL);
    result = vms_new(env, PARAM "CheckOutInfo", "(Ljava/lang/String;Ljava/util/Date;)V",
                     vms_jstr(env, r->num), vms_date(env, mtime));
done:
    free(work);
    free(rev);
    free(owner);
    free(group);
    free(lockdesc);
    free(orig);
    free(user);
    return result;
}

/* ---- locks ---- */

JNIEXPORT jstring JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsLockRevision2(JNIEnv *env, jobject self, jstring jrev,
    jstring jowner, jstring jgroup, jstring jpath, jstring jdesc, jobject jflags)
{
    /* arguments as mapArgsForLockRevision2 fills them */
    varchive *a = archive_of(env, self);
    if (a == NULL)
        return NULL;
    int flags = vms_flags(env, jflags);
    jstring result = NULL;
    char *rev = vms_cstr(env, jrev), *owner = vms_cstr(env, jowner), *group = vms_cstr(env, jgroup);
    char *path = vms_cstr(env, jpath), *desc = vms_cstr(env, jdesc), *user = user_of(env, owner);
    int i = resolve(env, a, rev);
    if (i >= 0 && lock_rev(env, a, i, user, VMS_FLAG(flags, 0), group, VMS_FLAG(flags, 4) ? NULL : path, desc) == 0
        && commit(env, a, a->revs[i].num, user, "lock", NULL) == 0)
        result = vms_jstr(env, a->revs[i].num);
    free(rev);
    free(owner);
    free(group);
    free(path);
    free(desc);
    free(user);
    return result;
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsUnlockRevision(JNIEnv *env, jobject self, jstring jrev,
    jboolean all, jstring jowner)
{
    varchive *a = archive_of(env, self);
    if (a == NULL)
        return;
    char *rev = vms_cstr(env, jrev), *owner = vms_cstr(env, jowner);
    char *user = user_of(env, NULL), *locker = owner != NULL && *owner ? strdup(owner) : NULL;
    char *num = NULL;
    if (rev != NULL && *rev) {
        int i = resolve(env, a, rev);
        if (i < 0)
            goto done;
        num = strdup(a->revs[i].num);
    }
    /* the locks to remove: of the revision (all of them, or the owner's or user's), or all the owner's */
    int removed = 0;
    for (int k = 0; k < a->nlocks;) {
        vlock *l = &a->locks[k];
        int mine = strcmp(l->locker, locker != NULL ? locker : user) == 0;
        if ((num == NULL || va_revcmp(l->rev, num) == 0) && (mine || (all && locker == NULL && num != NULL))) {
            if (!allowed(env, user, strcmp(l->locker, user) == 0 ? "UNLOCK" : "BREAKLOCK", a->path))
                goto done;
            va_lock_remove(a, k);
            removed++;
            if (!all)
                break;
        } else {
            k++;
        }
    }
    if (removed == 0) {
        int other = num != NULL ? va_lock_find(a, num, NULL) : -1;
        if (other >= 0)
            vms_throw_args(env, PARAM "VmRevisionIsAlreadyLockedException", num, a->path, NULL);
        else
            vms_throw_args(env, PARAM "VmRevisionIsNotLockedException", num != NULL ? num : "", a->path,
                       locker != NULL ? locker : user);
        goto done;
    }
    commit(env, a, num, user, "unlock", NULL);
done:
    free(rev);
    free(owner);
    free(user);
    free(locker);
    free(num);
}

JNIEXPORT jint JNICALL Java_pvcs_vm_vms_ArchiveFile_vcheck(JNIEnv *env, jobject self, jstring jarchive)
{
    /* the archive reads whole and every lock, label and group names a revision it has */
    char *path = vms_cstr(env, jarchive);
    varchive a;
    int problems = 0;
    if (va_load(path != NULL ? path : "", &a) != 0) {
        pvcsjvms_throw(env, PARAM "VmInvalidParameterException", path != NULL ? path : "");
        problems = -1;
    } else {
        for (int i = 0; i < a.nlocks; i++)
            problems += va_find(&a, a.locks[i].rev) < 0;
        for (int i = 0; i < a.nlabels; i++)
            problems += va_resolve(&a, a.labels[i].rev) < 0;
        for (int i = 0; i < a.ngroups; i++)
            problems += va_find(&a, a.groups[i].rev) < 0;
    }
    va_free(&a);
    free(path);
    return problems;
}

/* ---- version labels ---- */

JNIEXPORT void JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsAssignVersion(JNIEnv *env, jobject self, jstring jlabel,
    jstring jrev, jobject jflags)
{
    /* assign (label, revision), rename (new label, old label) or delete (label, label) */
    varchive *a = archive_of(env, self);
    if (a == NULL)
        return;
    int flags = vms_flags(env, jflags);
    char *label = vms_cstr(env, jlabel), *rev = vms_cstr(env, jrev), *user = user_of(env, NULL);
    char *old = rev != NULL && *rev == '\\' ? rev + 1 : rev;
    const char *action = VMS_FLAG(flags, 3) ? "rename label" : VMS_FLAG(flags, 4) ? "delete label" : "label";
    if (label == NULL || *label == 0) {
        pvcsjvms_throw(env, PARAM "VmInvalidParameterException", "versionLabel");
        goto done;
    }
    if (VMS_FLAG(flags, 3) || VMS_FLAG(flags, 4)) {
        const char *name = VMS_FLAG(flags, 3) ? old : label;
        int i = va_name_find(a->labels, a->nlabels, name != NULL ? name : "");
        if (i < 0) {
            vms_throw_args(env, PARAM "VmNoSuchVersionLabelInArchiveException", a->path, name != NULL ? name : "", NULL);
            goto done;
        }
        if (!allowed(env, user, VMS_FLAG(flags, 3) ? "MODIFYVERSION" : "DELETEVERSION", a->path))
            goto done;
        if (VMS_FLAG(flags, 4)) {
            va_name_remove(&a->labels, &a->nlabels, i);
        } else if (va_name_find(a->labels, a->nlabels, label) >= 0) {
            vms_throw_args(env, PARAM "VmVersionLabelAlreadyExistsInArchiveException", a->path, label, NULL);
            goto done;
        } else {
            va_setstr(&a->labels[i].name, label);
        }
    } else {
        int i = resolve(env, a, rev);
        if (i < 0)
            goto done;
        int moving = va_name_find(a->labels, a->nlabels, label) >= 0;
        if (!allowed(env, user, moving ? "MODIFYVERSION" : "ADDVERSION", a->path)
            || set_label(env, a, label, a->revs[i].num, VMS_FLAG(flags, 0), VMS_FLAG(flags, 2) || VMS_FLAG(flags, 5)) != 0)
            goto done;
    }
    commit(env, a, rev, user, action, label);
done:
    free(label);
    free(rev);
    free(user);
}

/* ---- promotion groups ---- */

JNIEXPORT void JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsAssignPromoGroup(JNIEnv *env, jobject self, jstring jgroup,
    jstring jrev, jobject jflags)
{
    /* assign (group, revision), move (to group, from group) or delete (group, group) */
    varchive *a = archive_of(env, self);
    if (a == NULL)
        return;
    int flags = vms_flags(env, jflags);
    char *group = vms_cstr(env, jgroup), *rev = vms_cstr(env, jrev), *user = user_of(env, NULL);
    if (group == NULL || *group == 0) {
        pvcsjvms_throw(env, PARAM "VmInvalidParameterException", "promotionGroup");
        goto done;
    }
    if (VMS_FLAG(flags, 2) || VMS_FLAG(flags, 3)) {
        const char *name = VMS_FLAG(flags, 2) ? rev : group;
        int i = va_name_find(a->groups, a->ngroups, name != NULL ? name : "");
        if (i < 0) {
            vms_throw_args(env, PARAM "VmNoSuchPromotionGroupInArchiveException", a->path, name != NULL ? name : "", NULL);
            goto done;
        }
        if (!allowed(env, user, VMS_FLAG(flags, 2) ? "MODIFYGROUP" : "DELETEGROUP", a->path))
            goto done;
        if (VMS_FLAG(flags, 3)) {
            va_name_remove(&a->groups, &a->ngroups, i);
        } else {
            int to = va_name_find(a->groups, a->ngroups, group);
            if (to >= 0 && !VMS_FLAG(flags, 0)) {
                vms_throw_args(env, PARAM "VmPromotionGroupAlreadyExistsException", group, NULL, NULL);
                goto done;
            }
            va_name_set(&a->groups, &a->ngroups, group, a->groups[i].rev);
            va_name_remove(&a->groups, &a->ngroups, va_name_find(a->groups, a->ngroups, name));
        }
    } else {
        int i = resolve(env, a, rev);
        if (i < 0)
            goto done;
        int g = va_name_find(a->groups, a->ngroups, group);
        if (g >= 0 && va_revcmp(a->groups[g].rev, a->revs[i].num) != 0 && !VMS_FLAG(flags, 0)) {
            vms_throw_args(env, PARAM "VmPromotionGroupAlreadyExistsException", group, NULL, NULL);
            goto done;
        }
        if (!allowed(env, user, "ADDGROUP", a->path))
            goto done;
        va_name_set(&a->groups, &a->ngroups, group, a->revs[i].num);
    }
    commit(env, a, rev, user, "group", group);
done:
    free(group);
    free(rev);
    free(user);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsPromoteRevision(JNIEnv *env, jobject self, jstring jgroup,
    jobject jflags, jstring jselect)
{
    /* the revision of the group moves up to the group's parent in the promotion model */
    varchive *a = archive_of(env, self);
    if (a == NULL)
        return;
    int flags = vms_flags(env, jflags);
    char *group = vms_cstr(env, jgroup), *user = user_of(env, NULL), *parent = NULL;
    int g = va_name_find(a->groups, a->ngroups, group != NULL ? group : "");
    if (g < 0) {
        vms_throw_args(env, PARAM "VmNoSuchPromotionGroupInArchiveException", a->path, group != NULL ? group : "", NULL);
        goto done;
    }
    parent = vms_cfg_promotion_parent(group);
    if (parent == NULL) {
        pvcsjvms_throw(env, PARAM "VmInvalidPromotionException", group);
        goto done;
    }
    int p = va_name_find(a->groups, a->ngroups, parent);
    if (p >= 0 && VMS_FLAG(flags, 1)) {
        char *from = va_branch_of(a->groups[g].rev), *to = va_branch_of(a->groups[p].rev);
        int across = strcmp(from, to) != 0;
        free(from);
        free(to);
        if (across) {
            vms_throw_args(env, PARAM "VmPromotionAcrossBranchesException", group, NULL, NULL);
            goto done;
        }
    }
    if (!allowed(env, user, "PROMOTE", a->path))
        goto done;
    char *rev = strdup(a->groups[g].rev);
    va_name_set(&a->groups, &a->ngroups, parent, rev);
    va_name_remove(&a->groups, &a->ngroups, va_name_find(a->groups, a->ngroups, group));
    commit(env, a, rev, user, "promote", parent);
    free(rev);
done:
    free(group);
    free(user);
    free(parent);
}

/* ---- delete a revision ---- */

JNIEXPORT void JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsDeleteRevision(JNIEnv *env, jclass self, jstring jarchive,
    jstring jrev, jobject jflags)
{
    char *path = vms_cstr(env, jarchive), *rev = vms_cstr(env, jrev), *user = user_of(env, NULL);
    int h = open_slot(env, path != NULL ? path : "", 1);
    if (h < 0)
        goto done;
    varchive *a = &g_open[h].a;
    int i = resolve(env, a, rev);
    if (i < 0)
        goto done;
    const char *num = a->revs[i].num;
    char prefix[VA_MAXSEG * 12];
    snprintf(prefix, sizeof prefix, "%s.", num);
    for (int k = 0; k < a->nrevs; k++)
        if (strncmp(a->revs[k].num, prefix, strlen(prefix)) == 0) {
            vms_throw_args(env, PARAM "VmRevisionContainsABranchException", num, a->path, NULL);
            goto done;
        }
    if (va_lock_find(a, num, NULL) >= 0) {
        vms_throw_args(env, PARAM "VmRevisionIsAlreadyLockedException", num, a->path, NULL);
        goto done;
    }
    for (int k = 0; k < a->ngroups; k++)
        if (va_revcmp(a->groups[k].rev, num) == 0) {
            vms_throw_args(env, PARAM "VmPromotionGroupAlreadyExistsException", a->groups[k].name, NULL, NULL);
            goto done;
        }
    char *line = va_branch_of(num);
    int tip = va_branch_tip(a, line) == i;
    free(line);
    if (!allowed(env, user, tip ? "DELETEREVTIP" : "DELETEREVNONTIP", a->path))
        goto done;
    for (int k = a->nlabels - 1; k >= 0; k--)
        if (va_revcmp(a->labels[k].rev, num) == 0)
            va_name_remove(&a->labels, &a->nlabels, k);
    char *gone = strdup(num);
    va_delete(a, i);
    commit(env, a, gone, user, "delete", NULL);
    free(gone);
done:
    if (h >= 0)
        release(&g_open[h]);
    free(path);
    free(rev);
    free(user);
}

/* ---- archive attributes and descriptions ---- */

/* ArchiveInfoFlags bits (0 write-protect, 1 check-lock) from VcsMisc protection bits (1 check-lock,
 * 2 write-protect); the bits from 4 up are the same in both. */
static int attributes_of_misc(int bits)
{
    return (bits & ~3) | (bits & 1) << 1 | (bits & 2) >> 1;
}

static jobject archive_info(JNIEnv *env, const varchive *a)
{
    char *list[256];
    int n = 0;
    char *access = strdup(a->access != NULL ? a->access : "");
    for (char *t = strtok(access, ","); t != NULL && n < 256; t = strtok(NULL, ","))
        list[n++] = t;
    jobject v = vms_string_vector(env, list, n);
    free(access);
    return vms_new(env, PARAM "ArchiveInfo", "(IIL" PARAM "ArchiveInfoFlags;ILjava/util/Date;IIIILjava/lang/String;"
                   "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Vector;)V",
                   a->nrevs, a->nlocks, vms_new(env, PARAM "ArchiveInfoFlags", "(I)V", a->attributes), a->reclen,
                   vms_date(env, a->created), 0, 0, 0, 0, vms_jstr(env, a->creator), vms_jstr(env, a->prefix),
                   vms_jstr(env, a->newline), vms_jstr(env, a->mask), v);
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsGetArchiveInfo(JNIEnv *env, jobject self)
{
    varchive *a = archive_of(env, self);
    return a != NULL ? archive_info(env, a) : NULL;
}

static jobject object_field(JNIEnv *env, jobject o, const char *name, const char *sig)
{
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, sig);
    return f != NULL ? (*env)->GetObjectField(env, o, f) : NULL;
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsChangeArchiveInfo(JNIEnv *env, jobject self, jobject info,
    jstring jwork)
{
    varchive *a = archive_of(env, self);
    if (a == NULL)
        return;
    char *user = user_of(env, NULL), *work = vms_cstr(env, jwork), *owner = vms_get_string(env, info, "m_owner");
    if (!allowed(env, user, "CHANGEWORKFILENAME", a->path))
        goto done;
    if (work != NULL && *work)
        va_setstr(&a->workname, work);
    if (owner != NULL && *owner)
        va_setstr(&a->creator, owner);
    char *prefix = vms_get_string(env, info, "m_commentPrefix"), *nl = vms_get_string(env, info, "m_newLine");
    char *mask = vms_get_string(env, info, "m_columnMask");
    free(a->prefix), a->prefix = prefix;
    free(a->newline), a->newline = nl;
    free(a->mask), a->mask = mask;
    free(a->access);
    a->access = joined(env, object_field(env, info, "m_accessList", "Ljava/util/Vector;"));
    a->attributes = vms_flags(env, object_field(env, info, "m_attributeFlags", "L" PARAM "ArchiveInfoFlags;"));
    a->reclen = vms_get_int(env, info, "m_recordLength");
    commit(env, a, NULL, user, "change archive", work);
done:
    free(user);
    free(work);
    free(owner);
}

JNIEXPORT jint JNICALL Java_pvcs_vm_vms_ArchiveFile_ModifyArchive(JNIEnv *env, jobject self, jint handle, jobject misc)
{
    /* the 'vcs' command: the VcsMisc fields that are set (ints non-zero, strings non-null) */
    varchive *a = archive_of(env, self);
    if (a == NULL)
        return -1;
    char *user = user_of(env, NULL);
    int rc = -1, add = vms_get_int(env, misc, "m_protAdd"), rem = vms_get_int(env, misc, "m_protRem");
    char *owner = vms_get_string(env, misc, "m_owner"), *desc = vms_get_string(env, misc, "m_desc");
    char *comment = vms_get_string(env, misc, "m_comment"), *nl = vms_get_string(env, misc, "m_nlstr");
    char *mask = vms_get_string(env, misc, "m_diffmask"), *access = vms_get_string(env, misc, "m_access");
    char *work = vms_get_string(env, misc, "m_work"), *vers = vms_get_string(env, misc, "m_vers");
    char *versrev = vms_get_string(env, misc, "m_versRev"), *group = vms_get_string(env, misc, "m_promoGrp");
    char *grprev = vms_get_string(env, misc, "m_grpVerRev"), *lock = vms_get_string(env, misc, "m_lock");
    char *unlock = vms_get_string(env, misc, "m_unlock");
    if (((add | rem) && !allowed(env, user, "CHANGEPROTECTION", a->path))
        || (owner != NULL && !allowed(env, user, "CHANGEOWNER", a->path))
        || (access != NULL && !allowed(env, user, "CHANGEACCESSLIST", a->path))
        || (comment != NULL && !allowed(env, user, "CHANGECOMMENTDELIMITER", a->path))
        || (work != NULL && !allowed(env, user, "CHANGEWORKFILENAME", a->path))
        || (desc != NULL && !allowed(env, user, "MODIFYWORKFILEDESCRIPTION", a->path)))
        goto done;
    a->attributes = (a->attributes | attributes_of_misc(add & 0xFF)) & ~attributes_of_misc(rem & 0xFF);
    if (vms_get_int(env, misc, "m_modifyReclen"))
        a->reclen = vms_get_int(env, misc, "m_reclen");
    if (owner != NULL)
        va_setstr(&a->creator, owner);
    if (desc != NULL)
        va_setstr(&a->desc, desc);
    if (comment != NULL)
        va_setstr(&a->prefix, comment);
    if (nl != NULL)
        va_setstr(&a->newline, nl);
    if (mask != NULL)
        va_setstr(&a->mask, mask);
    if (access != NULL)
        va_setstr(&a->access, access);
    if (work != NULL)
        va_setstr(&a->workname, work);
    if (vers != NULL && *vers) {
        int i = resolve(env, a, versrev);
        if (i < 0 || set_label(env, a, vers, a->revs[i].num, vms_get_int(env, misc, "m_verReplace"), 0) != 0)
            goto done;
    }
    if (group != NULL && *group) {
        int i = resolve(env, a, grprev);
        if (i < 0)
            goto done;
        va_name_set(&a->groups, &a->ngroups, group, a->revs[i].num);
    }
    if (lock != NULL && *lock) {
        int i = resolve(env, a, lock);
        if (i < 0 || lock_rev(env, a, i, user, 0, NULL, NULL, NULL) != 0)
            goto done;
    }
    if (unlock != NULL && *unlock) {
        int i = resolve(env, a, unlock), k = i >= 0 ? va_lock_find(a, a->revs[i].num, NULL) : -1;
        if (i < 0)
            goto done;
        if (k >= 0)
            va_lock_remove(a, k);
    }
    rc = commit(env, a, NULL, user, "change archive", NULL);
done:
    free(user);
    free(owner);
    free(desc);
    free(comment);
    free(nl);
    free(mask);
    free(access);
    free(work);
    free(vers);
    free(versrev);
    free(group);
    free(grprev);
    free(lock);
    free(unlock);
    return rc;
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsChangeAccessList(JNIEnv *env, jobject self, jobject users,
    jobject jflags)
{
    /* ADD appends the names, CLEAR empties the list, else the names replace it */
    varchive *a = archive_of(env, self);
    if (a == NULL)
        return;
    int flags = vms_flags(env, jflags);
    char *user = user_of(env, NULL), *names = joined(env, users);
    if (allowed(env, user, "CHANGEACCESSLIST", a->path)) {
        if (VMS_FLAG(flags, 1)) {
            va_setstr(&a->access, "");
        } else if (VMS_FLAG(flags, 0) && a->access != NULL && *a->access && *names) {
            size_t n = strlen(a->access) + strlen(names) + 2;
            char *both = malloc(n);
            snprintf(both, n, "%s,%s", a->access, names);
            free(a->access);
            a->access = both;
        } else if (!VMS_FLAG(flags, 0) || *names) {
            va_setstr(&a->access, names);
        }
        commit(env, a, NULL, user, "access list", a->access);
    }
    free(user);
    free(names);
}

/* Replaces a description, or appends to it when OVERWRITE (bit 2) is not set. */
static void set_description(char **field, const char *desc, int flags)
{
    if (VMS_FLAG(flags, 2) || *field == NULL || **field == 0) {
        va_setstr(field, desc);
        return;
    }
    size_t n = strlen(*field) + strlen(desc) + 2;
    char *both = malloc(n);
    snprintf(both, n, "%s\n%s", *field, desc);
    free(*field);
    *field = both;
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsChangeDescription(JNIEnv *env, jobject self, jstring jdesc,
    jobject jflags)
{
    varchive *a = archive_of(env, self);
    if (a == NULL)
        return;
    char *user = user_of(env, NULL), *desc = vms_cstr(env, jdesc);
    if (allowed(env, user, "MODIFYWORKFILEDESCRIPTION", a->path)) {
        set_description(&a->desc, desc != NULL ? desc : "", vms_flags(env, jflags));
        commit(env, a, NULL, user, "workfile description", desc);
    }
    free(user);
    free(desc);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsChangeRevisionDescription(JNIEnv *env, jobject self,
    jstring jrev, jstring jdesc, jobject jflags)
{
    /* called as (revision, description): mapArgsForSetChangeDescription */
    varchive *a = archive_of(env, self);
    if (a == NULL)
        return;
    char *user = user_of(env, NULL), *rev = vms_cstr(env, jrev), *desc = vms_cstr(env, jdesc);
    int i = resolve(env, a, rev);
    if (i >= 0 && allowed(env, user, "MODIFYCHANGEDESCRIPTION", a->path)) {
        set_description(&a->revs[i].desc, desc != NULL ? desc : "", vms_flags(env, jflags));
        commit(env, a, a->revs[i].num, user, "change description", desc);
    }
    free(user);
    free(rev);
    free(desc);
}

JNIEXPORT jboolean JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsQueryArchiveAccess(JNIEnv *env, jclass self,
    jstring jarchive, jstring juser, jstring jpriv)
{
    /* called as (archive, user, privilege): a user outside a non-empty access list has no access */
    char *path = vms_cstr(env, jarchive), *user = vms_cstr(env, juser), *priv = vms_cstr(env, jpriv);
    varchive a;
    jboolean ok = JNI_FALSE;
    if (va_load(path != NULL ? path : "", &a) != 0) {
        pvcsjvms_throw(env, PARAM "VmNoSuchArchiveException", path != NULL ? path : "");
    } else {
        int listed = a.access == NULL || *a.access == 0;
        char *list = strdup(a.access != NULL ? a.access : "");
        for (char *t = strtok(list, ","); t != NULL && !listed; t = strtok(NULL, ","))
            listed = user != NULL && strcmp(t, user) == 0;
        free(list);
        ok = listed && vms_acdb_has_privilege(user, priv) ? JNI_TRUE : JNI_FALSE;
    }
    va_free(&a);
    free(path);
    free(user);
    free(priv);
    return ok;
}

/* ---- Vlog ---- */

static void log_date(FILE *f, const char *what, time_t t)
{
    char when[64];
    struct tm tm;
    localtime_r(&t, &tm);
    strftime(when, sizeof when, "%d %b %Y %H:%M:%S", &tm);
    fprintf(f, "%s%s\n", what, when);
}

static int in_list(char **list, const char *s)
{
    if (list[0] == NULL)
        return 1;
    for (char **p = list; *p != NULL; p++)
        if (s != NULL && strcmp(*p, s) == 0)
            return 1;
    return 0;
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsLog__Ljava_lang_String_2Ljava_lang_String_2Ljava_util_Vector_2Ljava_util_Vector_2Ljava_util_Vector_2Ljava_util_Vector_2Ljava_lang_String_2Ljava_lang_String_2Lpvcs_vm_param_LogFlags_2(
    JNIEnv *env, jobject self, jstring jrev, jstring jlabel, jobject owners, jobject authors, jobject lockers,
    jobject groups, jstring jout, jstring jdates, jobject jflags)
{
    /* called as (revision, version label, owners, authors, lockers, promotion groups, output file,
     * date range, flags): mapArgsForLog */
    varchive *a = archive_of(env, self);
    if (a == NULL)
        return;
    int flags = vms_flags(env, jflags);
    char *rev = vms_cstr(env, jrev), *label = vms_cstr(env, jlabel), *out = vms_cstr(env, jout);
    char **by = vms_vector_strings(env, authors, NULL), **lk = vms_vector_strings(env, lockers, NULL);
    char **gr = vms_vector_strings(env, groups, NULL);
    int only = -1;
    const char *sel = rev != NULL && *rev ? rev : label != NULL && *label ? label : NULL;
    if (sel != NULL && (only = resolve(env, a, sel)) < 0)
        goto done;
    FILE *f = out != NULL && *out ? fopen(out, VMS_FLAG(flags, 8) ? "a" : "w") : stdout;
    if (f == NULL) {
        throw_io(env, "Vlog output", out);
        goto done;
    }
    if (VMS_FLAG(flags, 3) || VMS_FLAG(flags, 4) || VMS_FLAG(flags, 7)) {
        /* labels, lockers or groups only */
        if (VMS_FLAG(flags, 3))
            for (int i = 0; i < a->nlabels; i++)
                fprintf(f, "\"%s\" = %s\n", a->labels[i].name, a->labels[i].rev);
        if (VMS_FLAG(flags, 4))
            for (int i = 0; i < a->nlocks; i++)
                fprintf(f, "%s : %s\n", a->locks[i].locker, a->locks[i].rev);
        if (VMS_FLAG(flags, 7))
            for (int i = 0; i < a->ngroups; i++)
                fprintf(f, "%s : %s\n", a->groups[i].name, a->groups[i].rev);
    } else {
        if (!VMS_FLAG(flags, 0)) {
            int tip = va_branch_tip(a, "1");
            fprintf(f, "Archive:          %s\nWorkfile:         %s\n", a->path, a->workname ? a->workname : "");
            log_date(f, "Archive created:  ", a->created);
            fprintf(f, "Owner:            %s\nLast trunk rev:   %s\n", a->creator ? a->creator : "",
                    tip >= 0 ? a->revs[tip].num : "<none>");
            for (int i = 0; i < a->nlocks; i++)
                fprintf(f, "%s%s : %s\n", i ? "                  " : "Locks:            ", a->locks[i].locker, a->locks[i].rev);
            for (int i = 0; i < a->ngroups; i++)
                fprintf(f, "%s%s : %s\n", i ? "                  " : "Groups:           ", a->groups[i].name, a->groups[i].rev);
            fprintf(f, "Rev count:        %d\n", a->nrevs);
            if (a->nlabels > 0)
                fprintf(f, "Version labels:\n");
            for (int i = 0; i < a->nlabels; i++)
                fprintf(f, "   \"%s\" = %s%s\n", a->labels[i].name, a->labels[i].rev,
                        va_parse(a->labels[i].rev, (int[VA_MAXSEG]) { 0 }) % 2 ? ".*" : "");
            fprintf(f, "Description:\n%s\n", a->desc ? a->desc : "");
        }
        for (int i = a->nrevs - 1; i >= 0 && !VMS_FLAG(flags, 1); i--) {
            vrev *r = &a->revs[i];
            int locked = va_lock_find(a, r->num, NULL);
            int grouped = gr[0] == NULL;
            for (int g = 0; g < a->ngroups && !grouped; g++)
                grouped = va_revcmp(a->groups[g].rev, r->num) == 0 && in_list(gr, a->groups[g].name);
            if ((only >= 0 && i != only) || !in_list(by, r->author) || !grouped
                || (lk[0] != NULL && (locked < 0 || !in_list(lk, a->locks[locked].locker))))
                continue;
            fprintf(f, "-----------------------------------\nRev %s\n", r->num);
            for (int k = 0; k < a->nlocks; k++)
                if (va_revcmp(a->locks[k].rev, r->num) == 0)
                    fprintf(f, "Locked by:      %s\n", a->locks[k].locker);
            log_date(f, "Checked in:     ", r->checkin);
            log_date(f, "Last modified:  ", r->modified);
            fprintf(f, "Author id: %s     lines deleted/added/moved: %d/%d/%d\n%s\n", r->author ? r->author : "",
                    r->del, r->ins, r->moved, r->desc ? r->desc : "");
        }
        fprintf(f, "===================================\n");
    }
    if (f != stdout)
        fclose(f);
    else
        fflush(f);
done:
    free(rev);
    free(label);
    free(out);
    vms_free_strings(by);
    vms_free_strings(lk);
    vms_free_strings(gr);
}

int vms_revision_text(JNIEnv *env, const char *archive, const char *rev, char **text, size_t *len,
                      char **revnum)
{
    varchive a;
    int rc = va_load(archive, &a);
    if (rc != 0) {
        pvcsjvms_throw(env, PARAM "VmNoSuchArchiveException", archive);
        va_free(&a);
        return -1;
    }
    int i = resolve(env, &a, rev);
    if (i >= 0) {
        *text = malloc(a.revs[i].len + 1);
        memcpy(*text, a.revs[i].text, a.revs[i].len);
        (*text)[a.revs[i].len] = 0;
        *len = a.revs[i].len;
        if (revnum != NULL)
            *revnum = strdup(a.revs[i].num);
    }
    va_free(&a);
    return i >= 0 ? 0 : -1;
}

ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsCancelUpdate, jobject self)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsCloseArchive, jobject self)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGetRevisionInfo, jobject self, jstring a1, jobject a2)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGetRevisionInfo2, jobject self, jstring a1)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGetLockInfo, jobject self, jstring a1, jobject a2)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGetLockInfo2, jobject self, jstring a1, jobject a2, jobject a3)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsPutRevision, jobject self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jobject a7, jobject a8)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsGetRevision, jobject self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jobject a7)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsPutExtRevAttribute, jobject self, jstring a1, jobject a2)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGetExtRevAttribute, jobject self, jstring a1, jstring a2)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsQueryArchiveItem, jobject self, jint a1)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsLockRevision, jobject self, jstring a1, jstring a2)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsLockRevisionGroup, jobject self, jstring a1, jstring a2, jstring a3, jobject a4)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsVersionToRevision, jobject self, jstring a1)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGroupToRevision, jobject self, jstring a1)
ENGINE_R(jboolean, pvcs_vm_vms_ArchiveFile_PvcsIsArchive, jclass self, jstring a1)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsLog__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_util_Vector_2Ljava_util_Vector_2Ljava_util_Vector_2Ljava_util_Vector_2Ljava_lang_String_2Ljava_lang_String_2Lpvcs_vm_param_LogFlags_2, jclass self, jstring a1, jstring a2, jstring a3, jobject a4, jobject a5, jobject a6, jobject a7, jstring a8, jstring a9, jobject a10)
ENGINE_R(jstring, pvcs_vm_vms_ArchiveSearch_PvcsFindFirstArchive, jobject self, jstring a1)
ENGINE_R(jstring, pvcs_vm_vms_ArchiveSearch_PvcsFindNextArchive, jobject self)
ENGINE_V(pvcs_vm_vms_ArchiveSearch_PvcsEndArchiveSearch, jobject self)
ENGINE_V(pvcs_vm_vms_ArchiveSearch_PvcsArchiveSearch, jclass self, jstring a1, jstring a2, jobject a3, jobject a4)
ENGINE_R(jint, pvcs_vm_vms_ArchiveSearch_PvcsTestArchivePath, jclass self, jstring a1)
ENGINE_R(jint, pvcs_vm_vms_UserFunction_PvcsExecuteButtonTrigger, jclass self, jstring a1, jstring a2, jint a3)
