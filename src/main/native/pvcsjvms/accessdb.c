/*
 * The access database of the archive engine (pvcs.vm.vms.AccessDatabase): users with their
 * passwords, dates and privileges, groups of users and groups, and privilege sets, and the login
 * and privilege checks made with them.
 *
 * No Java code reads the file, so it has a text format of the engine's own, at the path that
 * AccessDatabase.m_accessDatabaseName (or getAccessDbName) gives. The first line is MAGIC; each
 * further line is "<key> <value>". The keys "user", "group" and "privset" begin an entry of that
 * kind named by the value; the lines after it belong to it: "password <salt>$<hash>" (users: a
 * salted FNV-1a hash, never the password itself), "from <time_t>" and "to <time_t>" (users: the
 * first and last day of access), and one line per list element: "priv" (privileges and
 * privilege sets), "member" (users of a group), "subgroup" (groups of a group), "promo"
 * (promotion groups of a privilege set). Every change rewrites the file (temp file + rename).
 *
 * Privileges: the names of AccessDatabase.PRIVLIST, the composite names of
 * pvcs.vm.param.CompositePrivileges (read from Java), SUPERUSER (every privilege but the
 * negative NO... ones) and the privilege sets. A user has the privileges of his own list and of
 * every group that holds him, directly or through its subgroups.
 */
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <unistd.h>

#include "pvcsjvms.h"

#define MAGIC "acdb 1"

enum { USER, GROUP, PRIVSET, NKINDS };
enum { PRIVS, USERS, GROUPS, PROMOS, NLISTS };

static const char *const KIND_KEYS[NKINDS] = { "user", "group", "privset" };
static const char *const LIST_KEYS[NLISTS] = { "priv", "member", "subgroup", "promo" };
/* The list in which an entry of each kind is named by others. */
static const int REF_LIST[NKINDS] = { USERS, GROUPS, PRIVS };
static const char *const NO_SUCH[NKINDS] = {
    PARAM "VmNoSuchUserInAccessDBException", PARAM "VmNoSuchGroupInAccessDBException",
    PARAM "VmNoSuchPrivilegeInAccessDBException" };
static const char *const EXISTS[NKINDS] = {
    PARAM "VmUserAlreadyExistsInAccessDBException", PARAM "VmGroupAlreadyExistsInAccessDBException",
    PARAM "VmPrivilegeAlreadyExistsInAccessDBException" };

struct entry {
    int kind;
    char *name;
    char *password;             /* users: "<salt>$<hash>" */
    long long from, to;         /* users: activation and expiration, -1 for none */
    char **list[NLISTS];
    int count[NLISTS];
};

struct acdb {
    struct entry *e;
    int n;
};

static struct acdb g_db;        /* the open database */
static char *g_path;            /* its file, NULL when none is open */
static int g_update;            /* opened for update */

static JavaVM *g_vm;            /* for vms_acdb_has_privilege, set by the first login */
static char *g_login_user;      /* the user and database of the last login */
static char *g_login_db;

/* ---- the file ---- */

static void list_add(struct entry *e, int l, const char *s)
{
    e->list[l] = realloc(e->list[l], (e->count[l] + 2) * sizeof *e->list[l]);
    e->list[l][e->count[l]++] = strdup(s);
    e->list[l][e->count[l]] = NULL;
}

static int list_index(const struct entry *e, int l, const char *s)
{
    for (int i = 0; s != NULL && i < e->count[l]; i++)
        if ((l == PRIVS ? strcasecmp : strcmp)(e->list[l][i], s) == 0)
            return i;
    return -1;
}

static void list_clear(struct entry *e, int l)
{
    for (int i = 0; i < e->count[l]; i++)
        free(e->list[l][i]);
    free(e->list[l]);
    e->list[l] = NULL;
    e->count[l] = 0;
}

static struct entry *db_add(struct acdb *db, int kind, const char *name)
{
    db->e = realloc(db->e, (db->n + 1) * sizeof *db->e);
    struct entry *e = &db->e[db->n++];
    memset(e, 0, sizeof *e);
    e->kind = kind;
    e->name = strdup(name);
    e->from = e->to = -1;
    return e;
}

static void entry_free(struct entry *e)
{
    free(e->name);
    free(e->password);
    for (int l = 0; l < NLISTS; l++)
        list_clear(e, l);
}

static void db_free(struct acdb *db)
{
    for (int i = 0; i < db->n; i++)
        entry_free(&db->e[i]);
    free(db->e);
    db->e = NULL;
    db->n = 0;
}

static struct entry *find(struct acdb *db, int kind, const char *name)
{
    for (int i = 0; name != NULL && i < db->n; i++)
        if (db->e[i].kind == kind && (kind == PRIVSET ? strcasecmp : strcmp)(db->e[i].name, name) == 0)
            return &db->e[i];
    return NULL;
}

static int key_index(const char *const *keys, int n, const char *key)
{
    for (int i = 0; i < n; i++)
        if (strcmp(keys[i], key) == 0)
            return i;
    return -1;
}

/* 0 when read, -1 when the file cannot be opened, -2 when it is not an access database. */
static int db_read(const char *path, struct acdb *db)
{
    FILE *f = fopen(path, "r");
    if (f == NULL)
        return -1;
    char *line = NULL;
    size_t cap = 0;
    ssize_t len = getline(&line, &cap, f);
    int ok = len > 0 && strcmp(line, MAGIC "\n") == 0;
    struct entry *cur = NULL;
    while (ok && (len = getline(&line, &cap, f)) > 0) {
        if (line[len - 1] == '\n')
            line[len - 1] = '\0';
        char *value = strchr(line, ' ');
        if (value == NULL) {
            ok = 0;
            break;
        }
        *value++ = '\0';
        int k = key_index(KIND_KEYS, NKINDS, line), l = key_index(LIST_KEYS, NLISTS, line);
        if (k >= 0)
            cur = db_add(db, k, value);
        else if (cur == NULL)
            ok = 0;
        else if (l >= 0)
            list_add(cur, l, value);
        else if (strcmp(line, "password") == 0 && cur->password == NULL)
            cur->password = strdup(value);
        else if (strcmp(line, "from") == 0)
            cur->from = atoll(value);
        else if (strcmp(line, "to") == 0)
            cur->to = atoll(value);
        else
            ok = 0;
    }
    free(line);
    fclose(f);
    return ok ? 0 : -2;
}

static int db_write(const char *path, const struct acdb *db)
{
    size_t n = strlen(path) + 8;
    char *tmp = malloc(n);
    snprintf(tmp, n, "%s.new", path);
    FILE *f = fopen(tmp, "w");
    int ok = f != NULL;
    if (ok)
        fputs(MAGIC "\n", f);
    for (int i = 0; ok && i < db->n; i++) {
        const struct entry *e = &db->e[i];
        fprintf(f, "%s %s\n", KIND_KEYS[e->kind], e->name);
        if (e->password != NULL)
            fprintf(f, "password %s\n", e->password);
        if (e->from != -1)
            fprintf(f, "from %lld\n", e->from);
        if (e->to != -1)
            fprintf(f, "to %lld\n", e->to);
        for (int l = 0; l < NLISTS; l++)
            for (int j = 0; j < e->count[l]; j++)
                fprintf(f, "%s %s\n", LIST_KEYS[l], e->list[l][j]);
    }
    if (f != NULL && fclose(f) != 0)
        ok = 0;
    if (ok && rename(tmp, path) != 0)
        ok = 0;
    if (!ok)
        unlink(tmp);
    free(tmp);
    return ok ? 0 : -1;
}

/* ---- passwords: a salted 64-bit FNV-1a hash ---- */

static unsigned long long fnv(unsigned long long h, const char *s)
{
    for (; *s != '\0'; s++)
        h = (h ^ (unsigned char) *s) * 1099511628211ULL;
    return h;
}

/* "<salt>$<hash>" of a password: with a new salt for NULL, else with the salt of the stored
 * "<salt>$<hash>" given. */
static char *hash_password(const char *salt, const char *password)
{
    char fresh[17], *hashed = malloc(34);
    static unsigned counter;
    if (salt == NULL) {
        char seed[64];
        snprintf(seed, sizeof seed, "%ld.%d.%u.%p", (long) time(NULL), (int) getpid(), counter++, (void *) &seed);
        snprintf(fresh, sizeof fresh, "%016llx", fnv(14695981039346656037ULL, seed));
    } else
        snprintf(fresh, sizeof fresh, "%s", salt);
    snprintf(hashed, 34, "%s$%016llx", fresh, fnv(fnv(14695981039346656037ULL, fresh), password));
    return hashed;
}

static int password_matches(const char *stored, const char *password)
{
    if (stored == NULL)
        return password == NULL || *password == '\0';
    char *hashed = hash_password(stored, password != NULL ? password : "");
    int same = strcmp(hashed, stored) == 0;
    free(hashed);
    return same;
}

/* ---- Java side ---- */

/* Throws one of the access database exceptions whose constructor takes (database, name). */
static void throw_named(JNIEnv *env, const char *cls, const char *db, const char *name)
{
    vms_throw_args(env, cls, db != NULL ? db : "", name != NULL ? name : "", NULL);
}

/* Reads the file, throwing the Java exception when it cannot. */
static int load(JNIEnv *env, const char *path, struct acdb *db)
{
    int r = db_read(path, db);
    if (r == -1)
        pvcsjvms_throw(env, PARAM "VmUnableToOpenAccessDBException", path);
    else if (r == -2)
        pvcsjvms_throw(env, PARAM "VmCorruptAccessDBException", path);
    return r;
}

static int writable(JNIEnv *env)
{
    if (g_path == NULL)
        pvcsjvms_throw(env, PARAM "VmUnableToOpenAccessDBException", "");
    else if (!g_update)
        pvcsjvms_throw(env, PARAM "VmAccessDBOpenedReadOnlyException", g_path);
    return g_path != NULL && g_update;
}

static void save(JNIEnv *env)
{
    if (db_write(g_path, &g_db) != 0)
        pvcsjvms_throw(env, PARAM "VmUnableToOpenAccessDBException", g_path);
}

/* The entry of the open database named by a Java string; throws when there is none. */
static struct entry *need(JNIEnv *env, int kind, jstring jname)
{
    char *name = vms_cstr(env, jname);
    struct entry *e = find(&g_db, kind, name);
    if (e == NULL)
        throw_named(env, NO_SUCH[kind], g_path, name);
    free(name);
    return e;
}

static jobject list_vector(JNIEnv *env, const struct entry *e, int l)
{
    return e != NULL ? vms_string_vector(env, e->list[l], e->count[l]) : NULL;
}

static void set_list(JNIEnv *env, struct entry *e, int l, jobject vector)
{
    char **items = vms_vector_strings(env, vector, NULL);
    list_clear(e, l);
    for (char **p = items; *p != NULL; p++)
        list_add(e, l, *p);
    vms_free_strings(items);
}

/* Whether a composite privilege of pvcs.vm.param.CompositePrivileges contains priv. */
static int composite_contains(JNIEnv *env, const char *composite, const char *priv)
{
    jclass c = (*env)->FindClass(env, PARAM "CompositePrivileges");
    jmethodID m = c != NULL ? (*env)->GetStaticMethodID(env, c, "getPrivilegeInfo",
                                                        "(Ljava/lang/String;)Ljava/util/Vector;") : NULL;
    if (m == NULL)
        return 0;
    jstring name = vms_jstr(env, composite);
    jobject v = (*env)->CallStaticObjectMethod(env, c, m, name);
    char **items = vms_vector_strings(env, v, NULL);
    int found = 0;
    for (char **p = items; *p != NULL && !found; p++)
        found = strcasecmp(*p, priv) == 0;
    vms_free_strings(items);
    (*env)->DeleteLocalRef(env, v);
    (*env)->DeleteLocalRef(env, name);
    (*env)->DeleteLocalRef(env, c);
    return found;
}

/* Whether access control applies: the access control mode of the global items (0 off, 1 on,
 * 2 as configured) and configuration item 86 (ACCESSCONTROL). */
static int access_control_on(JNIEnv *env)
{
    jclass g = (*env)->FindClass(env, "pvcs/vm/vms/GlobalItems");
    jmethodID m = g != NULL ? (*env)->GetStaticMethodID(env, g, "getAccessControlMode", "()I") : NULL;
    int mode = m != NULL ? (*env)->CallStaticIntMethod(env, g, m) : 0;
    if ((*env)->ExceptionCheck(env) || mode != 2)
        return mode == 1;
    jclass c = (*env)->FindClass(env, "pvcs/vm/vms/Configuration");
    m = c != NULL ? (*env)->GetStaticMethodID(env, c, "getValueStatic", "(IZ)L" PARAM "ConfigItemValue;") : NULL;
    jobject value = m != NULL ? (*env)->CallStaticObjectMethod(env, c, m, 86, JNI_FALSE) : NULL;
    jclass b = (*env)->FindClass(env, PARAM "ConfigItemBoolValue");
    if (value == NULL || b == NULL || !(*env)->IsInstanceOf(env, value, b))
        return 0;
    m = (*env)->GetMethodID(env, b, "getValue", "()Z");
    return m != NULL && (*env)->CallBooleanMethod(env, value, m);
}

/* ---- privileges ---- */

static int grants(JNIEnv *env, struct acdb *db, const char *name, const char *priv, int depth)
{
    if (strcasecmp(name, priv) == 0)
        return 1;
    if (strcasecmp(name, "SUPERUSER") == 0)
        return strncasecmp(priv, "NO", 2) != 0;
    struct entry *set = find(db, PRIVSET, name);
    if (set == NULL)
        return composite_contains(env, name, priv);
    for (int i = 0; depth < 16 && i < set->count[PRIVS]; i++)
        if (grants(env, db, set->list[PRIVS][i], priv, depth + 1))
            return 1;
    return 0;
}

static int entry_grants(JNIEnv *env, struct acdb *db, const struct entry *e, const char *priv)
{
    for (int i = 0; i < e->count[PRIVS]; i++)
        if (grants(env, db, e->list[PRIVS][i], priv, 0))
            return 1;
    return 0;
}

static int in_group(struct acdb *db, const struct entry *g, const char *user, int depth)
{
    if (list_index(g, USERS, user) >= 0)
        return 1;
    for (int i = 0; depth < 16 && i < g->count[GROUPS]; i++) {
        struct entry *sub = find(db, GROUP, g->list[GROUPS][i]);
        if (sub != NULL && in_group(db, sub, user, depth + 1))
            return 1;
    }
    return 0;
}

static int has_privilege(JNIEnv *env, struct acdb *db, const char *user, const char *priv)
{
    struct entry *u = find(db, USER, user);
    if (u == NULL || priv == NULL)
        return 0;
    if (entry_grants(env, db, u, priv))
        return 1;
    for (int i = 0; i < db->n; i++)
        if (db->e[i].kind == GROUP && in_group(db, &db->e[i], user, 0)
            && entry_grants(env, db, &db->e[i], priv))
            return 1;
    return 0;
}

int vms_acdb_has_privilege(const char *user, const char *privilege)
{
    JNIEnv *env;
    if (g_vm == NULL || (*g_vm)->GetEnv(g_vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK
        || !access_control_on(env) || g_login_db == NULL || *g_login_db == '\0')
        return 1;
    struct acdb db = { 0 };
    int ok = db_read(g_login_db, &db) != 0
        || has_privilege(env, &db, user != NULL ? user : g_login_user, privilege);
    db_free(&db);
    return ok;
}

/* ---- open, create, close, login ---- */

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsCloseAccessDatabase(JNIEnv *env, jobject self)
{
    db_free(&g_db);
    free(g_path);
    g_path = NULL;
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsOpenAccessDatabase(JNIEnv *env, jobject self, jint mode)
{
    Java_pvcs_vm_vms_AccessDatabase_PvcsCloseAccessDatabase(env, self);
    char *path = vms_get_string(env, self, "m_accessDatabaseName");
    if (path == NULL || *path == '\0') {
        free(path);
        pvcsjvms_throw(env, PARAM "VmUnableToOpenAccessDBException", "");
        return;
    }
    if (load(env, path, &g_db) != 0) {
        db_free(&g_db);
        free(path);
        return;
    }
    g_path = path;
    g_update = mode != 0; /* AccessDatabase.READ_ONLY */
    vms_set_int(env, self, "m_accessDatabaseHandle", 1);
}

/* Writes an empty database at m_accessDatabaseName (createFromDefault names there the new
 * database and passes an empty temporary file), or at the name given when that is unset. */
JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsCreateAccessDatabase(JNIEnv *env, jobject self, jstring name)
{
    char *path = vms_get_string(env, self, "m_accessDatabaseName");
    if (path == NULL || *path == '\0') {
        free(path);
        path = vms_cstr(env, name);
    }
    struct acdb empty = { 0 };
    if (path == NULL || *path == '\0')
        pvcsjvms_throw(env, PARAM "VmInvalidParameterException", "filename");
    else if (db_write(path, &empty) != 0)
        pvcsjvms_throw(env, PARAM "VmUnableToOpenAccessDBException", path);
    free(path);
}

/* The database to log in to: m_accessDatabaseName, else what getAccessDbName answers. */
static char *login_db_name(JNIEnv *env, jobject self)
{
    char *name = vms_get_string(env, self, "m_accessDatabaseName");
    if (name != NULL && *name != '\0')
        return name;
    free(name);
    jclass c = (*env)->GetObjectClass(env, self);
    jmethodID m = (*env)->GetMethodID(env, c, "getAccessDbName", "()Ljava/lang/String;");
    jstring s = m != NULL ? (*env)->CallObjectMethod(env, self, m) : NULL;
    return (*env)->ExceptionCheck(env) ? NULL : vms_cstr(env, s);
}

/* Checks user, password and dates when access control applies, and makes the user the one whose
 * privileges vms_acdb_has_privilege checks. */
JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsLogin(JNIEnv *env, jobject self, jstring juser, jstring jpassword)
{
    (*env)->GetJavaVM(env, &g_vm);
    free(g_login_user);
    free(g_login_db);
    g_login_user = vms_cstr(env, juser);
    g_login_db = login_db_name(env, self);
    if ((*env)->ExceptionCheck(env) || !access_control_on(env))
        return;
    if (g_login_db == NULL || *g_login_db == '\0') {
        jobject e = vms_new(env, PARAM "VmAccessDBNotSpecifiedException", "()V");
        if (e != NULL)
            (*env)->Throw(env, e);
        return;
    }
    struct acdb db = { 0 };
    if (load(env, g_login_db, &db) == 0) {
        struct entry *u = find(&db, USER, g_login_user);
        char *password = vms_cstr(env, jpassword);
        time_t now = time(NULL);
        if (u == NULL)
            throw_named(env, NO_SUCH[USER], g_login_db, g_login_user);
        else if (!password_matches(u->password, password))
            throw_named(env, PARAM "VmInvalidPasswordForUserInAccessDBException", g_login_db, g_login_user);
        else if ((u->from != -1 && now < u->from) || (u->to != -1 && now >= u->to + 86400))
            throw_named(env, PARAM "VmUserInAccessDBExpiredException", g_login_db, g_login_user);
        free(password);
    }
    db_free(&db);
}

/* ---- users, groups and privilege sets ---- */

/* The entry to (re)define: a new one, or the existing one when may_exist; throws when it exists
 * and may not, or is missing and must exist. */
static struct entry *define(JNIEnv *env, int kind, jstring jname, int may_exist, int must_exist)
{
    char *name = vms_cstr(env, jname);
    struct entry *e = NULL;
    if (name == NULL || *name == '\0')
        pvcsjvms_throw(env, PARAM "VmInvalidParameterException", "name");
    else if (writable(env)) {
        e = find(&g_db, kind, name);
        if (e != NULL && !may_exist) {
            throw_named(env, EXISTS[kind], g_path, name);
            e = NULL;
        } else if (e == NULL && must_exist)
            throw_named(env, NO_SUCH[kind], g_path, name);
        else if (e == NULL)
            e = db_add(&g_db, kind, name);
    }
    free(name);
    return e;
}

/* activation and expiration: writeInfo and setAccessDbPassword pass them in this order. */
JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsDefineUser(JNIEnv *env, jobject self, jstring user, jstring password,
    jobject privileges, jobject activation, jobject expiration, jobject flags)
{
    int bits = vms_flags(env, flags); /* AccessDatabaseCreateUserFlags: ADD_USER 0, REPLACE_USER 1 */
    struct entry *e = define(env, USER, user, !VMS_FLAG(bits, 0), VMS_FLAG(bits, 1));
    if (e == NULL)
        return;
    char *pw = vms_cstr(env, password);
    if (pw != NULL || e->password == NULL) { /* a null password keeps the one there is */
        free(e->password);
        e->password = hash_password(NULL, pw != NULL ? pw : "");
    }
    free(pw);
    set_list(env, e, PRIVS, privileges);
    e->from = vms_date_time(env, activation);
    e->to = vms_date_time(env, expiration);
    save(env);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsDefineGroup(JNIEnv *env, jobject self, jstring group,
    jobject users, jobject groups, jobject privileges, jobject flags)
{
    struct entry *e = define(env, GROUP, group, 0, 0);
    if (e == NULL)
        return;
    set_list(env, e, USERS, users);
    set_list(env, e, GROUPS, groups);
    set_list(env, e, PRIVS, privileges);
    save(env);
}

/* Called as (name, privileges, promotion groups, flags) (ConfigureSecurityClass.writeInfo). */
JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsDefinePrivilege(JNIEnv *env, jobject self, jstring priv,
    jobject privileges, jobject promotionGroups, jobject flags)
{
    struct entry *e = define(env, PRIVSET, priv, 0, 0);
    if (e == NULL)
        return;
    set_list(env, e, PRIVS, privileges);
    set_list(env, e, PROMOS, promotionGroups);
    save(env);
}

/* Deleting leaves the names in other entries: writeInfo deletes an entry and defines it anew. */
static void delete_entry(JNIEnv *env, int kind, jstring name)
{
    struct entry *e;
    if (!writable(env) || (e = need(env, kind, name)) == NULL)
        return;
    entry_free(e);
    memmove(e, e + 1, (g_db.e + --g_db.n - e) * sizeof *e);
    save(env);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsDeleteUser(JNIEnv *env, jobject self, jstring name)
{
    delete_entry(env, USER, name);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsDeleteGroup(JNIEnv *env, jobject self, jstring name)
{
    delete_entry(env, GROUP, name);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsDeletePrivilege(JNIEnv *env, jobject self, jstring name)
{
    delete_entry(env, PRIVSET, name);
}

/* Renames the entry and the names of it in the other entries. */
static void rename_entry(JNIEnv *env, int kind, jstring jold, jstring jnew)
{
    struct entry *e;
    char *name = vms_cstr(env, jnew);
    if (name == NULL || *name == '\0')
        pvcsjvms_throw(env, PARAM "VmInvalidParameterException", "name");
    else if (writable(env) && (e = need(env, kind, jold)) != NULL) {
        if (find(&g_db, kind, name) != NULL) {
            throw_named(env, EXISTS[kind], g_path, name);
        } else {
            int l = REF_LIST[kind];
            for (int i = 0; i < g_db.n; i++) {
                int at = list_index(&g_db.e[i], l, e->name);
                if (at >= 0) {
                    free(g_db.e[i].list[l][at]);
                    g_db.e[i].list[l][at] = strdup(name);
                }
            }
            free(e->name);
            e->name = strdup(name);
            save(env);
        }
    }
    free(name);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsRenameUser(JNIEnv *env, jobject self, jstring from, jstring to)
{
    rename_entry(env, USER, from, to);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsRenameGroup(JNIEnv *env, jobject self, jstring from, jstring to)
{
    rename_entry(env, GROUP, from, to);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsRenamePrivilege(JNIEnv *env, jobject self, jstring from, jstring to)
{
    rename_entry(env, PRIVSET, from, to);
}

/* ---- members of groups ---- */

/* Adds (to == NULL, add), removes (to == NULL, !add) or renames (to != NULL) a user or group
 * member (kind) of a group. */
static void member(JNIEnv *env, jstring jgroup, int kind, jstring jname, jstring jto, int add)
{
    struct entry *g;
    if (!writable(env) || (g = need(env, GROUP, jgroup)) == NULL)
        return;
    int l = REF_LIST[kind];
    char *name = vms_cstr(env, jname), *to = vms_cstr(env, jto);
    int at = list_index(g, l, name);
    if (add && at < 0 && find(&g_db, kind, name) == NULL)
        throw_named(env, NO_SUCH[kind], g_path, name);
    else if (add && at >= 0)
        throw_named(env, EXISTS[kind], g_path, name);
    else if (!add && at < 0)
        throw_named(env, NO_SUCH[kind], g_path, name);
    else if (to != NULL && list_index(g, l, to) >= 0)
        throw_named(env, EXISTS[kind], g_path, to);
    else {
        if (add)
            list_add(g, l, name);
        else if (to != NULL) {
            free(g->list[l][at]);
            g->list[l][at] = strdup(to);
        } else {
            free(g->list[l][at]);
            memmove(&g->list[l][at], &g->list[l][at + 1], (g->count[l]-- - at) * sizeof *g->list[l]);
        }
        save(env);
    }
    free(name);
    free(to);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsAddUserToGroup(JNIEnv *env, jobject self, jstring user, jstring group)
{
    member(env, group, USER, user, NULL, 1);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsAddGroupToGroup(JNIEnv *env, jobject self, jstring sub, jstring group)
{
    member(env, group, GROUP, sub, NULL, 1);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsRemoveUserFromGroup(JNIEnv *env, jobject self, jstring user, jstring group)
{
    member(env, group, USER, user, NULL, 0);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsRemoveGroupFromGroup(JNIEnv *env, jobject self, jstring sub, jstring group)
{
    member(env, group, GROUP, sub, NULL, 0);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsRenameUserInGroup(JNIEnv *env, jobject self, jstring group, jstring from, jstring to)
{
    member(env, group, USER, from, to, 0);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsRenameGroupInGroup(JNIEnv *env, jobject self, jstring group, jstring from, jstring to)
{
    member(env, group, GROUP, from, to, 0);
}

/* ---- queries ---- */

JNIEXPORT jboolean JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsIsUserInAccessDatabase(JNIEnv *env, jobject self, jstring user)
{
    char *name = vms_cstr(env, user);
    jboolean found = find(&g_db, USER, name) != NULL;
    free(name);
    return found;
}

/* An unknown user has no privilege (getUserCorePrivileges asks for a made-up one). */
JNIEXPORT jboolean JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsDoesUserHavePrivilege(JNIEnv *env, jobject self, jstring user, jstring priv)
{
    char *u = vms_cstr(env, user), *p = vms_cstr(env, priv);
    jboolean has = has_privilege(env, &g_db, u, p);
    free(u);
    free(p);
    return has;
}

static jobject user_info(JNIEnv *env, jstring user)
{
    struct entry *u = need(env, USER, user);
    if (u == NULL)
        return NULL;
    return vms_new(env, PARAM "AccessDatabaseUserInfo",
                   "(Ljava/lang/String;Ljava/util/Vector;Ljava/util/Date;Ljava/util/Date;)V",
                   vms_jstr(env, u->name), list_vector(env, u, PRIVS),
                   u->from != -1 ? vms_date(env, (time_t) u->from) : NULL,
                   u->to != -1 ? vms_date(env, (time_t) u->to) : NULL);
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsGetUserInfo(JNIEnv *env, jobject self, jstring user)
{
    return user_info(env, user);
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsGetUserInfoEx(JNIEnv *env, jobject self, jstring user)
{
    return user_info(env, user);
}

/* The members (users, then groups) and the privileges of a group. */
JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsGetGroupInfo(JNIEnv *env, jobject self, jstring group)
{
    struct entry *g = need(env, GROUP, group);
    static const int lists[] = { USERS, GROUPS, PRIVS };
    jobject v = g != NULL ? vms_vector(env) : NULL;
    for (int k = 0; v != NULL && k < 3; k++) {
        for (int i = 0; i < g->count[lists[k]]; i++) {
            jstring s = vms_jstr(env, g->list[lists[k]][i]);
            vms_vector_add(env, v, s);
            (*env)->DeleteLocalRef(env, s);
        }
    }
    return v;
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsGetPrivilegeInfo(JNIEnv *env, jobject self, jstring priv)
{
    return list_vector(env, need(env, PRIVSET, priv), PRIVS);
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsGetPromotionGroupsAssignedToPrivilege(JNIEnv *env, jobject self, jstring priv)
{
    return list_vector(env, need(env, PRIVSET, priv), PROMOS);
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsGetUsersInGroup(JNIEnv *env, jobject self, jstring group)
{
    return list_vector(env, need(env, GROUP, group), USERS);
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsGetGroupsInGroup(JNIEnv *env, jobject self, jstring group)
{
    return list_vector(env, need(env, GROUP, group), GROUPS);
}

/* The names of the entries of a kind, or of the groups that hold the user `member`. */
static jobject names(JNIEnv *env, int kind, const char *member)
{
    jobject v = vms_vector(env);
    for (int i = 0; v != NULL && i < g_db.n; i++) {
        if (g_db.e[i].kind != kind || (member != NULL && list_index(&g_db.e[i], USERS, member) < 0))
            continue;
        jstring s = vms_jstr(env, g_db.e[i].name);
        vms_vector_add(env, v, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return v;
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsGetGroupsUserIsIn(JNIEnv *env, jobject self, jstring user)
{
    struct entry *u = need(env, USER, user);
    return u != NULL ? names(env, GROUP, u->name) : NULL;
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsGetUsers(JNIEnv *env, jobject self)
{
    return names(env, USER, NULL);
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsGetGroups(JNIEnv *env, jobject self)
{
    return names(env, GROUP, NULL);
}

/* The privilege sets. */
JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsGetPrivileges(JNIEnv *env, jobject self, jobject flags)
{
    return names(env, PRIVSET, NULL);
}

/* Importing a text dump (readdb) has no caller. */
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsReadAccessDatabase, jobject self, jstring a1, jobject a2)
