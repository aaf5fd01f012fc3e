/*
 * The archive engine's project configuration (pvcs.vm.vms.Configuration): reads configuration
 * files (.cfg) into one in-memory set of items, answers and changes items in the value classes
 * that their Java callers use, and writes the changes back into the file that was loaded for
 * update. Also the installation settings (pvcs.vm.vms.VConfig).
 *
 * A .cfg file is a list of lines: "# comment", "%if <condition>" / "%else" / "%endif",
 * "%include <file>", and directives. A directive is a name (case does not matter) and its
 * arguments: "AutoCreate" / "NoAutoCreate" for a boolean, "Name = value" for a value,
 * "Name .c .h = value" or "Name .c .h value" for an entry per file suffix (no suffix: the default,
 * key "?"; "." is a name without a suffix), "Promote Group Parent" for the promotion model,
 * "EventTrigger Event command", "Disallow Name" / "Disallow NoName". $(NAME) is replaced by the
 * environment variable NAME (MerantVer by the engine version). A line that is not understood is
 * reported through the configuration error callback and skipped; PvcsQueryConfigurationError
 * answers the last one.
 */
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "pvcsjvms.h"
#include "config.h"

enum kind { K_BOOL, K_INT, K_CHAR, K_STR, K_LIST, K_SUF, K_SUFB, K_SUFI, K_INTS };

/* Directives: the first row of an id is the name written back; qual is a first argument that
 * picks the item; neg: the name means the opposite value. */
static const struct def { const char *name; int id; enum kind kind; const char *qual; int neg; } DEFS[] = {
    { "Quiet", 1, K_BOOL }, { "Verbose", 1, K_BOOL, NULL, 1 },
    { "WriteProtect", 2, K_BOOL }, { "CheckLock", 3, K_BOOL }, { "BranchWarn", 4, K_BOOL },
    { "IgnorePath", 5, K_BOOL }, { "ForceUnlock", 6, K_BOOL }, { "AutoCreate", 7, K_BOOL },
    { "FirstMatch", 8, K_BOOL }, { "DeleteMessageFile", 9, K_BOOL },
    { "Semaphore", 10, K_STR, "Local" }, { "Semaphore", 11, K_STR, "Network" },
    { "SignOn", 12, K_BOOL }, { "Case", 13, K_BOOL }, { "CtrlZ", 17, K_BOOL },
    { "WriteProtectWorkfile", 18, K_BOOL, NULL, 1 }, { "WriteProtectAccessDB", 19, K_BOOL, NULL, 1 },
    { "LogWork", 20, K_BOOL, NULL, 1 },
    { "SemaphoreRetry", 21, K_INT }, { "SemaphoreDelay", 22, K_INT }, { "DeleteWork", 23, K_BOOL },
    { "MultiLock", 24, K_BOOL, "User" }, { "MultiLock", 25, K_BOOL, "Revision" }, { "MultiLock", 25, K_BOOL },
    { "ExclusiveLock", 26, K_BOOL }, { "Diagnostic", 28, K_INT }, { "PathSeparator", 29, K_CHAR },
    { "Translate", 30, K_SUFB }, { "ArchiveSuffix", 31, K_SUF }, { "MessageSuffix", 32, K_STR },
    { "SemSuffix", 33, K_STR }, { "DefaultVersion", 34, K_STR }, { "BaseVersion", 35, K_STR },
    { "BranchVersion", 36, K_STR }, { "SemaphoreDir", 37, K_STR }, { "WorkDir", 38, K_STR },
    { "ArchiveWorkDir", 39, K_STR }, { "VCSEdit", 40, K_STR }, { "VCSID", 41, K_STR },
    { "Owner", 42, K_STR }, { "AccessList", 43, K_STR }, { "Journal", 44, K_STR },
    { "NewLine", 45, K_SUF }, { "AccessDB", 46, K_STR }, { "ColumnMask", 47, K_SUF },
    { "Renumber", 48, K_SUF }, { "VCSDir", 49, K_LIST }, { "CompressWorkImage", 50, K_BOOL },
    { "CompressDelta", 51, K_BOOL }, { "Compress", 51, K_BOOL }, { "RecordLength", 52, K_SUFI },
    { "ExpandKeywords", 66, K_BOOL, "Touch" }, { "ExpandKeywords", 53, K_SUFB },
    { "LogIn", 54, K_LIST }, { "Promote", 55, K_SUF }, { "Disallow", 56, K_INTS },
    { "CommentPrefix", 57, K_SUF }, { "ReferenceDir", 71, K_STR },
    { "ReferenceDirTrunkOnly", 72, K_BOOL }, { "ReferenceDirWriteProtect", 73, K_BOOL },
    { "GenerateDelta", 75, K_SUFB }, { "EventTrigger", 77, K_SUF }, { "MonthNames", 78, K_STR },
    { "DateFormat", 79, K_STR }, { "IgnoreHiddenFiles", 83, K_BOOL }, { "AccessControl", 86, K_BOOL },
    { "LDAPHost", 107, K_STR }, { "LDAPPort", 108, K_INT }, { "LDAPDistName", 109, K_STR },
    { "LDAPAuthType", 110, K_INT }, { "LDAPPassword", 111, K_STR }, { "LDAPUserAttr", 112, K_STR },
    { "LDAPBaseContext", 113, K_STR }, { "LDAPInfoFile", 114, K_STR },
    { "SplitOnCreate", 115, K_SUFB }, { "SingleSignOn", 117, K_BOOL },
};
#define NDEFS (sizeof DEFS / sizeof DEFS[0])
#define MAX_ID 118

struct pair { char *key, *val; };
/* An item: s is a string value (NULL: none) or the text of a bool/int/char; pairs for lists. */
static struct item { char *s; struct pair *p; int n; int dirty, unset; } items[MAX_ID];

/* Update state: the file loaded for update, its lines and the item each line sets (0: none). */
static char *upd_path, **upd_lines;
static int *upd_ids, upd_n;
/* The last error: file, line number, text. */
static char *err_file, *err_text;
static int err_line;
static JNIEnv *cur_env;

static const struct def *def_of(int id)
{
    for (size_t i = 0; i < NDEFS; i++)
        if (DEFS[i].id == id)
            return &DEFS[i];
    return NULL;
}

static void item_clear(struct item *it)
{
    free(it->s);
    for (int i = 0; i < it->n; i++) {
        free(it->p[i].key);
        free(it->p[i].val);
    }
    free(it->p);
    memset(it, 0, sizeof *it);
}

static void item_put(struct item *it, const char *key, const char *val)
{
    int i = 0;
    while (i < it->n && strcmp(it->p[i].key, key) != 0)
        i++;
    if (i == it->n) {
        if (val == NULL)
            return;
        it->p = realloc(it->p, (it->n + 1) * sizeof *it->p);
        it->p[it->n++].key = strdup(key);
    } else
        free(it->p[i].val);
    if (val != NULL) {
        it->p[i].val = strdup(val);
        return;
    }
    free(it->p[i].key);
    it->p[i] = it->p[--it->n];
}

static const char *item_get(int id, const char *key)
{
    for (int i = 0; id > 0 && id < MAX_ID && i < items[id].n; i++)
        if (strcmp(items[id].p[i].key, key) == 0)
            return items[id].p[i].val;
    return NULL;
}

static void set_scalar(int id, const char *s)
{
    free(items[id].s);
    items[id].s = s != NULL ? strdup(s) : NULL;
}

/* Built-in values before any file. */
static void reset_items(void)
{
    for (int i = 0; i < MAX_ID; i++)
        item_clear(&items[i]);
    set_scalar(29, "/");
    set_scalar(79, "mm/dd/yyyy hh:mm:ss");
    set_scalar(78, "January February March April May June July August September October November December AM PM");
    set_scalar(46, "");
}

static void drop_update(void)
{
    for (int i = 0; i < upd_n; i++)
        free(upd_lines[i]);
    free(upd_lines);
    free(upd_ids);
    free(upd_path);
    upd_path = NULL, upd_lines = NULL, upd_ids = NULL, upd_n = 0;
    for (int i = 0; i < MAX_ID; i++)
        items[i].dirty = items[i].unset = 0;
}

static char *trim(char *s)
{
    while (isspace((unsigned char) *s))
        s++;
    char *e = s + strlen(s);
    while (e > s && isspace((unsigned char) e[-1]))
        *--e = 0;
    return s;
}

/* Removes one pair of surrounding quotes. */
static char *unquote(char *s)
{
    size_t n = strlen(s);
    if (n >= 2 && s[0] == '"' && s[n - 1] == '"') {
        s[n - 1] = 0;
        return s + 1;
    }
    return s;
}

static const char *engine_version(void)
{
    static char v[32];
    if (!*v && cur_env != NULL) {
        jclass c = (*cur_env)->FindClass(cur_env, "pvcs/util/VMVersion");
        jfieldID f = c ? (*cur_env)->GetStaticFieldID(cur_env, c, "Version", "Ljava/lang/String;") : NULL;
        char *s = f ? vms_cstr(cur_env, (*cur_env)->GetStaticObjectField(cur_env, c, f)) : NULL;
        snprintf(v, sizeof v, "v%s", s ? s : "");
        free(s);
    }
    return v;
}

/* A malloc'd copy of line with $(NAME) replaced. */
static char *expand(const char *line)
{
    size_t cap = strlen(line) + 64, n = 0;
    char *out = malloc(cap);
    for (const char *p = line; *p; ) {
        const char *val = NULL, *end = NULL;
        if (p[0] == '$' && p[1] == '(' && (end = strchr(p, ')')) != NULL) {
            char name[128];
            snprintf(name, sizeof name, "%.*s", (int) (end - p - 2), p + 2);
            val = getenv(name);
            if (val == NULL && strcasecmp(name, "MerantVer") == 0)
                val = engine_version();
            if (val == NULL)
                val = "";
        }
        size_t add = val ? strlen(val) : 1;
        if (n + add + 1 > cap)
            out = realloc(out, cap = (n + add) * 2 + 1);
        if (val) {
            memcpy(out + n, val, add);
            p = end + 1;
        } else
            out[n] = *p++;
        n += add;
    }
    out[n] = 0;
    return out;
}

/* %if: the CFG_CONDITION callback when one is registered, else "a" [op "b"]. */
static int condition(char *cond)
{
    jobject cb = vms_callback(cur_env, "m_configConditionCallback", "Lpvcs/vm/vms/ConfigConditionCallback;");
    if (cb != NULL) {
        jclass c = (*cur_env)->GetObjectClass(cur_env, cb);
        jmethodID m = (*cur_env)->GetMethodID(cur_env, c, "call", "(Ljava/lang/String;)I");
        return (*cur_env)->CallIntMethod(cur_env, cb, m, vms_jstr(cur_env, cond)) != 0;
    }
    static const char *OPS[] = { "==", "!=", ">=", "<=", ">", "<", "=" };
    for (size_t i = 0; i < sizeof OPS / sizeof OPS[0]; i++) {
        char *at = strstr(cond, OPS[i]);
        if (at == NULL)
            continue;
        *at = 0;
        int r = strcmp(unquote(trim(cond)), unquote(trim(at + strlen(OPS[i]))));
        switch (i) {
        case 0: case 6: return r == 0;
        case 1: return r != 0;
        case 2: return r >= 0;
        case 3: return r <= 0;
        case 4: return r > 0;
        default: return r < 0;
        }
    }
    return *unquote(trim(cond)) != 0;
}

static void config_error(const char *file, int line, const char *text)
{
    free(err_file);
    free(err_text);
    err_file = strdup(file), err_text = strdup(text), err_line = line;
    jobject cb = vms_callback(cur_env, "m_configErrorCallback", "Lpvcs/vm/vms/ConfigErrorCallback;");
    if (cb != NULL) {
        jclass c = (*cur_env)->GetObjectClass(cur_env, cb);
        jmethodID m = (*cur_env)->GetMethodID(cur_env, c, "call", "(ILjava/lang/String;Ljava/lang/String;II)I");
        (*cur_env)->CallIntMethod(cur_env, cb, m, 0, vms_jstr(cur_env, text), vms_jstr(cur_env, file), line, 1);
    }
}

/* The key of a suffix argument: ".c" -> "c", "." and "?" as they are. */
static const char *suffix_key(const char *tok)
{
    return tok[0] == '.' && tok[1] ? tok + 1 : tok;
}

/* Applies a suffix list directive's arguments: "[suffixes] = value", "suffixes value" (the value
 * is the rest of the line), for Promote and EventTrigger "key value". */
static int apply_suffixes(int id, enum kind kind, int value, char *args)
{
    char *eq = kind == K_SUFB ? NULL : strchr(args, '='), *val = NULL, *keys[64], *p = args;
    int nk = 0, named = id == 55 || id == 77;
    if (eq != NULL) {
        *eq = 0;
        val = unquote(trim(eq + 1));
    }
    while (nk < 64) {
        while (isspace((unsigned char) *p))
            p++;
        if (*p == 0)
            break;
        if (eq == NULL && kind != K_SUFB && (named ? nk == 1 : !(*p == '.' || (*p == '?' && (!p[1] || isspace((unsigned char) p[1])))))) {
            val = unquote(trim(p));
            break;
        }
        keys[nk++] = p;
        while (*p && !isspace((unsigned char) *p))
            p++;
        if (*p)
            *p++ = 0;
    }
    if (kind == K_SUFI && val != NULL && strspn(val, "0123456789") != strlen(val))
        return 0;
    if (nk == 0)
        keys[nk++] = "?";
    for (int i = 0; i < nk; i++) {
        const char *key = named ? keys[i] : suffix_key(keys[i]);
        if (kind == K_SUFB)
            item_put(&items[id], key, value ? "true" : "false");
        else
            item_put(&items[id], key, val != NULL && *val ? val : NULL);
    }
    return id;
}

/* Applies one directive line; returns its item id, 0 when the line is not understood. */
static int apply_directive(char *line)
{
    char *name = line, *args = line;
    while (*args && !isspace((unsigned char) *args) && *args != '=')
        args++;
    char save = *args;
    *args = 0;
    char first[64] = "";
    sscanf(args + (save != 0), " %63[A-Za-z]", first);
    const struct def *d = NULL;
    int neg = 0, qual = 0;
    for (int pass = 0; d == NULL && pass < 2; pass++) {
        const char *n = name + (pass ? 2 : 0);
        if (pass && strncasecmp(name, "No", 2) != 0)
            break;
        for (size_t i = 0; d == NULL && i < NDEFS; i++) {
            if (strcasecmp(DEFS[i].name, n) != 0)
                continue;
            if (DEFS[i].qual == NULL)
                d = &DEFS[i];
            else if (strcasecmp(DEFS[i].qual, first) == 0 || (strncasecmp(first, "No", 2) == 0
                                                             && strcasecmp(DEFS[i].qual, first + 2) == 0))
                d = &DEFS[i], qual = 1, neg = strcasecmp(DEFS[i].qual, first) != 0;
        }
        neg ^= pass;
    }
    if (d == NULL)
        return 0;
    *args = save;
    if (qual)
        args = strstr(args, first) + strlen(first);
    int id = d->id, value = !(neg ^ d->neg);
    char *rest = trim(args);
    if (*rest == '=')
        rest = trim(rest + 1);
    rest = unquote(rest);
    switch (d->kind) {
    case K_BOOL:
        set_scalar(id, value ? "1" : "0");
        break;
    case K_INT:
    case K_CHAR:
    case K_STR:
        if (d->kind == K_INT && *rest && strspn(rest, "-0123456789") != strlen(rest))
            return 0;
        set_scalar(id, value || d->kind != K_STR ? rest : NULL);
        break;
    case K_LIST:
        item_clear(&items[id]);
        for (char *p = rest, *tok; value && (tok = strtok_r(p, id == 49 ? ";" : " \t,", &p)) != NULL; )
            if (*(tok = trim(tok)))
                item_put(&items[id], tok, "");
        break;
    case K_INTS: {
        int nneg = strncasecmp(rest, "No", 2) == 0;
        const struct def *t = NULL;
        for (size_t i = 0; t == NULL && i < NDEFS; i++)
            if (strcasecmp(DEFS[i].name, rest + 2 * nneg) == 0)
                t = &DEFS[i];
        if (t == NULL)
            return 0;
        char key[16], val[16];
        const char *old;
        snprintf(key, sizeof key, "%d", t->id);
        snprintf(val, sizeof val, "%d", ((old = item_get(id, key)) ? atoi(old) : 0) | (nneg ? 2 : 1));
        item_put(&items[id], key, val);
        break;
    }
    default:
        if (!value && d->kind != K_SUFB) {
            item_clear(&items[id]);
            break;
        }
        return apply_suffixes(id, d->kind, value, args);
    }
    return id;
}

/* Reads a file into lines; NULL when it cannot be opened. */
static char **read_lines(const char *path, int *n)
{
    FILE *f = fopen(path, "r");
    if (f == NULL)
        return NULL;
    char **lines = NULL, *buf = NULL;
    size_t cap = 0;
    ssize_t len;
    *n = 0;
    while ((len = getline(&buf, &cap, f)) >= 0) {
        while (len > 0 && (buf[len - 1] == '\n' || buf[len - 1] == '\r'))
            buf[--len] = 0;
        lines = realloc(lines, (*n + 1) * sizeof *lines);
        lines[(*n)++] = strdup(buf);
    }
    free(buf);
    fclose(f);
    return lines;
}

static int load_file(const char *path, int update, int depth)
{
    int n;
    char **lines = read_lines(path, &n);
    if (lines == NULL)
        return -1;
    int *ids = calloc(n + 1, sizeof *ids), skip[32] = { 0 }, level = 0;
    for (int i = 0; i < n && !(*cur_env)->ExceptionCheck(cur_env); i++) {
        char *x = expand(lines[i]), *l = trim(x);
        int active = level == 0 || !skip[level - 1];
        if (*l == 0 || *l == '#') {
        } else if (strncasecmp(l, "%if", 3) == 0 && level < 32) {
            skip[level] = !active || !condition(l + 3);
            level++;
        } else if (strncasecmp(l, "%else", 5) == 0 && level > 0) {
            skip[level - 1] = (level > 1 && skip[level - 2]) || !skip[level - 1];
        } else if (strncasecmp(l, "%endif", 6) == 0 && level > 0) {
            level--;
        } else if (!active) {
        } else if (strncasecmp(l, "%include", 8) == 0 && depth < 8) {
            char *inc = unquote(trim(l + 8)), full[4096];
            const char *slash = strrchr(path, '/');
            if (*inc != '/' && slash != NULL)
                snprintf(full, sizeof full, "%.*s/%s", (int) (slash - path), path, inc);
            else
                snprintf(full, sizeof full, "%s", inc);
            jobject cb = vms_callback(cur_env, "m_configIncludeCallback", "Lpvcs/vm/vms/ConfigIncludeCallback;");
            int go = 1;
            if (cb != NULL) {
                jclass c = (*cur_env)->GetObjectClass(cur_env, cb);
                jmethodID m = (*cur_env)->GetMethodID(cur_env, c, "call", "(Ljava/lang/String;Ljava/lang/String;I)I");
                go = (*cur_env)->CallIntMethod(cur_env, cb, m, vms_jstr(cur_env, full), vms_jstr(cur_env, path), 0) == 0;
            }
            if (go && load_file(full, 0, depth + 1) < 0)
                config_error(path, i + 1, lines[i]);
        } else if ((ids[i] = apply_directive(l)) == 0)
            config_error(path, i + 1, lines[i]);
        free(x);
    }
    if (update) {
        upd_path = strdup(path), upd_lines = lines, upd_ids = ids, upd_n = n;
        return 0;
    }
    for (int i = 0; i < n; i++)
        free(lines[i]);
    free(lines);
    free(ids);
    return 0;
}

/* ---- Java values ---- */

JNIEXPORT jstring JNICALL Java_pvcs_vm_vms_VConfig_PvcsQueryVconfig(JNIEnv *env, jclass self, jstring file, jint setting);

static jobject value_flags(JNIEnv *env)
{
    return vms_new(env, PARAM "ConfigItemValueFlags", "()V");
}

/* cls.valueOf(s) for Boolean / Integer, a String otherwise. */
static jobject boxed(JNIEnv *env, const char *cls, const char *s)
{
    if (cls == NULL)
        return vms_jstr(env, s);
    char sig[64];
    snprintf(sig, sizeof sig, "(Ljava/lang/String;)L%s;", cls);
    jclass c = (*env)->FindClass(env, cls);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", sig);
    return (*env)->CallStaticObjectMethod(env, c, m, vms_jstr(env, s));
}

static jobject item_value(JNIEnv *env, int id)
{
    const struct def *d = def_of(id);
    struct item *it = &items[id];
    jobject flags = value_flags(env);
    const char *s = it->s;
    if (d == NULL || (d->kind == K_STR && s == NULL && (id == 44 || id == 40 || id == 43)))
        return vms_new(env, PARAM "ConfigItemNullValue", "(L" PARAM "ConfigItemValueFlags;)V", flags);
    switch (d->kind) {
    case K_BOOL:
        return vms_new(env, PARAM "ConfigItemBoolValue", "(ZL" PARAM "ConfigItemValueFlags;)V",
                       (jboolean) (s != NULL && atoi(s) != 0), flags);
    case K_INT:
        return vms_new(env, PARAM "ConfigItemIntValue", "(IL" PARAM "ConfigItemValueFlags;)V",
                       s != NULL ? atoi(s) : 0, flags);
    case K_CHAR:
        return vms_new(env, PARAM "ConfigItemCharValue", "(CL" PARAM "ConfigItemValueFlags;)V",
                       (jchar) (s != NULL && *s ? *s : ' '), flags);
    case K_STR:
        return vms_new(env, PARAM "ConfigItemStringValue", "(Ljava/lang/String;L" PARAM "ConfigItemValueFlags;)V",
                       vms_jstr(env, s != NULL ? s : ""), flags);
    case K_LIST: {
        jobject v = vms_vector(env);
        for (int i = 0; i < it->n; i++)
            vms_vector_add(env, v, vms_jstr(env, it->p[i].key));
        return vms_new(env, PARAM "ConfigItemStringList", "(Ljava/util/Vector;L" PARAM "ConfigItemValueFlags;)V", v, flags);
    }
    default: {
        jobject h = vms_hashtable(env);
        const char *kc = d->kind == K_INTS ? "java/lang/Integer" : NULL;
        const char *vc = d->kind == K_SUFB ? "java/lang/Boolean"
            : d->kind == K_SUFI || d->kind == K_INTS ? "java/lang/Integer" : NULL;
        for (int i = 0; i < it->n; i++)
            vms_hashtable_put(env, h, boxed(env, kc, it->p[i].key), boxed(env, vc, it->p[i].val));
        const char *cls = d->kind == K_INTS ? PARAM "ConfigItemIntegerValueList" : PARAM "ConfigItemSuffixValueList";
        return vms_new(env, cls, "(Ljava/util/Hashtable;L" PARAM "ConfigItemValueFlags;)V", h, flags);
    }
    }
}

static char *object_string(JNIEnv *env, jobject o)
{
    return o != NULL ? vms_call_string(env, o, "toString") : NULL;
}

/* Sets item id from a ConfigItem*Value. */
static void set_item(JNIEnv *env, int id, jobject value)
{
    const struct def *d = def_of(id);
    struct item *it = &items[id];
    static const char *CLS[] = { "ConfigItemBoolValue", "ConfigItemIntValue", "ConfigItemCharValue",
        "ConfigItemStringValue", "ConfigItemStringList", "ConfigItemSuffixValueList", "ConfigItemSuffixValueList",
        "ConfigItemSuffixValueList", "ConfigItemIntegerValueList" };
    char buf[128];
    int null = (*env)->IsInstanceOf(env, value, (*env)->FindClass(env, PARAM "ConfigItemNullValue"));
    snprintf(buf, sizeof buf, PARAM "%s", CLS[d->kind]);
    if (!null && !(*env)->IsInstanceOf(env, value, (*env)->FindClass(env, buf))) {
        pvcsjvms_throw(env, PARAM "VmInvalidParameterException", "value");
        return;
    }
    jclass c = (*env)->GetObjectClass(env, value);
    switch (d->kind) {
    case K_BOOL:
    case K_INT:
    case K_CHAR:
        if (null)
            break;
        if (d->kind == K_CHAR) {
            jchar ch = (*env)->CallCharMethod(env, value, (*env)->GetMethodID(env, c, "getValue", "()C"));
            snprintf(buf, sizeof buf, "%c", (char) ch);
        } else if (d->kind == K_BOOL)
            snprintf(buf, sizeof buf, "%d", (*env)->CallBooleanMethod(env, value, (*env)->GetMethodID(env, c, "getValue", "()Z")) ? 1 : 0);
        else
            snprintf(buf, sizeof buf, "%d", (*env)->CallIntMethod(env, value, (*env)->GetMethodID(env, c, "getValue", "()I")));
        set_scalar(id, buf);
        break;
    case K_STR: {
        char *s = null ? NULL : vms_get_string(env, value, "m_value");
        set_scalar(id, s);
        free(s);
        break;
    }
    case K_LIST: {
        item_clear(it);
        jobject v = null ? NULL : (*env)->GetObjectField(env, value, (*env)->GetFieldID(env, c, "m_value", "Ljava/util/Vector;"));
        char **list = vms_vector_strings(env, v, NULL);
        for (char **p = list; *p; p++)
            item_put(it, *p, "");
        vms_free_strings(list);
        break;
    }
    default: {
        item_clear(it);
        if (null)
            break;
        jobject h = (*env)->GetObjectField(env, value, (*env)->GetFieldID(env, c, "m_value", "Ljava/util/Hashtable;"));
        jclass hc = (*env)->FindClass(env, "java/util/Hashtable");
        jobject keys = (*env)->CallObjectMethod(env, h, (*env)->GetMethodID(env, hc, "keys", "()Ljava/util/Enumeration;"));
        jclass ec = (*env)->FindClass(env, "java/util/Enumeration");
        jmethodID more = (*env)->GetMethodID(env, ec, "hasMoreElements", "()Z");
        jmethodID next = (*env)->GetMethodID(env, ec, "nextElement", "()Ljava/lang/Object;");
        jmethodID get = (*env)->GetMethodID(env, hc, "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
        while ((*env)->CallBooleanMethod(env, keys, more)) {
            jobject k = (*env)->CallObjectMethod(env, keys, next);
            char *ks = object_string(env, k), *vs = object_string(env, (*env)->CallObjectMethod(env, h, get, k));
            item_put(it, ks, vs);
            free(ks);
            free(vs);
        }
    }
    }
}

/* ---- writing ---- */

static void put_quoted(FILE *f, const char *s)
{
    if (*s == 0 || isspace((unsigned char) *s) || isspace((unsigned char) s[strlen(s) - 1]))
        fprintf(f, "\"%s\"", s);
    else
        fputs(s, f);
}

/* Writes the directive lines of item id. */
static void write_item(FILE *f, int id)
{
    const struct def *d = def_of(id);
    struct item *it = &items[id];
    const char *q = d->qual ? d->qual : "", *sp = d->qual ? " " : "";
    switch (d->kind) {
    case K_BOOL: {
        int v = it->s != NULL && atoi(it->s) != 0;
        fprintf(f, "%s%s%s%s\n", v ^ d->neg ? "" : "No", d->name, sp, q);
        break;
    }
    case K_INT:
    case K_CHAR:
    case K_STR:
        if (it->s == NULL && id == 44)
            fprintf(f, "NoJournal\n");
        else
            fprintf(f, "%s%s%s = %s\n", d->name, sp, q, it->s ? it->s : "");
        break;
    case K_LIST:
        fprintf(f, "%s%s", d->name, id == 49 ? " = " : "");
        for (int i = 0; i < it->n; i++)
            fprintf(f, "%s%s", i ? (id == 49 ? ";" : " ") : (id == 49 ? "" : " "), it->p[i].key);
        fputc('\n', f);
        break;
    case K_INTS:
        for (int i = 0; i < it->n; i++) {
            const struct def *t = def_of(atoi(it->p[i].key));
            int v = atoi(it->p[i].val);
            if (t != NULL && (v & 1))
                fprintf(f, "Disallow %s\n", t->name);
            if (t != NULL && (v & 2))
                fprintf(f, "Disallow No%s\n", t->name);
        }
        break;
    default:
        for (int i = 0; i < it->n; i++) {
            const char *k = it->p[i].key, *v = it->p[i].val;
            if (id == 55 || id == 77) {
                fprintf(f, "%s %s %s\n", d->name, k, v);
                continue;
            }
            const char *dot = strcmp(k, "?") == 0 ? NULL : strcmp(k, ".") == 0 ? "" : ".";
            if (d->kind == K_SUFB)
                fprintf(f, "%s%s%s%s%s\n", strcmp(v, "true") == 0 ? "" : "No", d->name,
                        dot ? " " : "", dot ? dot : "", dot ? k : "");
            else {
                fprintf(f, "%s%s%s%s = ", d->name, dot ? " " : "", dot ? dot : "", dot ? k : "");
                put_quoted(f, v);
                fputc('\n', f);
            }
        }
    }
}

static int write_file(const char *path)
{
    char tmp[4096];
    snprintf(tmp, sizeof tmp, "%s.tmp", path);
    FILE *f = fopen(tmp, "w");
    if (f == NULL)
        return -1;
    char written[MAX_ID] = { 0 };   /* an item takes the place of the first line it was read from */
    for (int i = 0; i < upd_n; i++)
        if (upd_ids[i] == 0 || !items[upd_ids[i]].dirty)
            fprintf(f, "%s\n", upd_lines[i]);
        else if (!items[upd_ids[i]].unset && !written[upd_ids[i]]++)
            write_item(f, upd_ids[i]);
    for (int id = 1; id < MAX_ID; id++)
        if (items[id].dirty && !items[id].unset && !written[id])
            write_item(f, id);
    return fclose(f) == 0 && rename(tmp, path) == 0 ? 0 : -1;
}

/* ---- natives ---- */

JNIEXPORT void JNICALL Java_pvcs_vm_vms_Configuration_PvcsLoadConfiguration(JNIEnv *env, jclass self, jstring jpath, jobject flags)
{
    int bits = vms_flags(env, flags);
    char *path = vms_cstr(env, jpath);
    cur_env = env;
    if (!VMS_FLAG(bits, 0)) {   /* not APPEND: start again from the built-in values */
        reset_items();
        drop_update();
    }
    if (VMS_FLAG(bits, 2) && !VMS_FLAG(bits, 3)) {   /* READ_MASTER_FILE: the installation's master file */
        jstring master = Java_pvcs_vm_vms_VConfig_PvcsQueryVconfig(env, NULL, NULL, 2);
        char *m = vms_cstr(env, master);
        if (m != NULL && *m)
            load_file(m, 0, 0);
        free(m);
    }
    if (path != NULL && *path) {
        if (VMS_FLAG(bits, 9))   /* UPDATE */
            drop_update();
        if (load_file(path, VMS_FLAG(bits, 9), 0) < 0 && !(*env)->ExceptionCheck(env))
            pvcsjvms_throw(env, PARAM "VmUnableToOpenConfigurationException", path);
    }
    free(path);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_Configuration_PvcsWriteConfiguration(JNIEnv *env, jclass self, jstring jpath, jobject flags)
{
    char *path = vms_cstr(env, jpath);
    if (!VMS_FLAG(vms_flags(env, flags), 8)) {   /* not ABORT */
        if (upd_path == NULL || path == NULL || strcmp(path, upd_path) != 0)
            pvcsjvms_throw(env, PARAM "VmConfigurationOpenedReadOnlyException", path ? path : "");
        else if (write_file(path) < 0)
            pvcsjvms_throw(env, PARAM "VmUnableToOpenConfigurationWorkItemException", path);
    }
    drop_update();
    free(path);
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_Configuration_PvcsSetConfigItemValue(JNIEnv *env, jclass self, jint id, jobject value, jobject flags)
{
    if (id <= 0 || id >= MAX_ID || def_of(id) == NULL || value == NULL) {
        pvcsjvms_throw(env, PARAM "VmInvalidParameterException", "itemId");
        return;
    }
    int unset = VMS_FLAG(vms_flags(env, flags), 1);   /* SET_DEFAULT: drop the local setting */
    if (!unset)
        set_item(env, id, value);   /* clears the item (dirty flag included) before a list is put */
    items[id].dirty = 1;
    items[id].unset = unset;
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_Configuration_PvcsGetConfigItemValue(JNIEnv *env, jclass self, jint id, jboolean initial)
{
    if (id <= 0 || id >= MAX_ID)
        return vms_new(env, PARAM "ConfigItemNullValue", "(L" PARAM "ConfigItemValueFlags;)V", value_flags(env));
    return item_value(env, id);
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_Configuration_PvcsQueryConfigurationError(JNIEnv *env, jclass self)
{
    if (err_file == NULL)
        return NULL;
    return vms_new(env, PARAM "ConfigurationError", "(Ljava/lang/String;ILjava/lang/String;)V",
                   vms_jstr(env, err_file), err_line, vms_jstr(env, err_text));
}

/* pvcs.vm.vms.VConfig: the installation settings, "<setting>=<value>" lines in the file that the
 * caller names, else the one of global item 4 (VCONFIG_PATH); with neither nothing is set. */
static char *vconfig_path(JNIEnv *env, jstring file)
{
    char *p = vms_cstr(env, file);
    if (p == NULL || !*p) {
        free(p);
        p = vms_global_string(env, 4);
    }
    return p;
}

JNIEXPORT jstring JNICALL Java_pvcs_vm_vms_VConfig_PvcsQueryVconfig(JNIEnv *env, jclass self, jstring file, jint setting)
{
    char *path = vconfig_path(env, file), **lines = NULL, prefix[16];
    int n = 0;
    const char *val = "";
    snprintf(prefix, sizeof prefix, "%d=", setting);
    if (path != NULL && (lines = read_lines(path, &n)) != NULL)
        for (int i = 0; i < n; i++)
            if (strncmp(lines[i], prefix, strlen(prefix)) == 0)
                val = lines[i] + strlen(prefix);
    jstring r = vms_jstr(env, val);
    for (int i = 0; i < n; i++)
        free(lines[i]);
    free(lines);
    free(path);
    return r;
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_VConfig_PvcsVconfig(JNIEnv *env, jclass self, jstring file, jint setting, jstring value)
{
    char *path = vconfig_path(env, file), *val = vms_cstr(env, value), **lines = NULL, prefix[16];
    int n = 0;
    FILE *f = NULL;
    snprintf(prefix, sizeof prefix, "%d=", setting);
    if (path != NULL)
        lines = read_lines(path, &n);
    if (path == NULL || (f = fopen(path, "w")) == NULL)
        pvcsjvms_throw(env, PARAM "VmUnableToOpenVConfigException", path ? path : "");
    for (int i = 0; i < n; i++) {
        if (f != NULL && strncmp(lines[i], prefix, strlen(prefix)) != 0)
            fprintf(f, "%s\n", lines[i]);
        free(lines[i]);
    }
    if (f != NULL) {
        if (val != NULL && *val)
            fprintf(f, "%s%s\n", prefix, val);
        fclose(f);
    }
    free(lines);
    free(path);
    free(val);
}

ENGINE_V(pvcs_vm_vms_Alias_PvcsAddAlias, jobject self)
ENGINE_R(jstring, pvcs_vm_vms_Alias_PvcsQueryAlias__, jobject self)
ENGINE_R(jstring, pvcs_vm_vms_Alias_PvcsQueryAlias__Ljava_lang_String_2, jclass self, jstring a1)
ENGINE_R(jobject, pvcs_vm_vms_Configuration_PvcsGetConfigItemInfo, jclass self, jint a1)
ENGINE_R(jshortArray, pvcs_vm_vms_Configuration_PvcsListConfigItems, jclass self, jobject a1)
ENGINE_V(pvcs_vm_vms_Configuration_PvcsTestLdapConnection, jclass self, jstring a1, jint a2, jint a3, jstring a4, jstring a5, jstring a6, jstring a7)
ENGINE_V(pvcs_vm_vms_PromotionTree_PvcsAddPromoteTreeNode, jclass self, jstring a1, jstring a2)
ENGINE_V(pvcs_vm_vms_PromotionTree_PvcsVerifyPromoTree, jclass self)
ENGINE_R(jint, pvcs_vm_vms_PromotionTree_PvcsVerifyPromoTreeNodeExist, jclass self, jstring a1)
ENGINE_R(jstring, pvcs_vm_vms_PromotionTree_PvcsGetPromoParent, jclass self, jstring a1)

/* ---- what the other parts read ---- */

char *vms_cfg_string(int id)
{
    return id > 0 && id < MAX_ID && items[id].s != NULL && *items[id].s ? strdup(items[id].s) : NULL;
}

int vms_cfg_int(int id)
{
    const char *s = id > 0 && id < MAX_ID ? items[id].s : NULL;
    return s == NULL ? 0 : def_of(id) && def_of(id)->kind == K_CHAR ? *s : atoi(s);
}

char *vms_cfg_suffix(int id, const char *filename)
{
    const char *leaf = strrchr(filename, '/'), *dot, *v = NULL;
    leaf = leaf ? leaf + 1 : filename;
    dot = strrchr(leaf, '.');
    if (dot != NULL && dot[1])
        v = item_get(id, dot + 1);
    else
        v = item_get(id, ".");
    if (v == NULL)
        v = item_get(id, "?");
    return v != NULL ? strdup(v) : NULL;
}

char **vms_cfg_list(int id)
{
    int n = id > 0 && id < MAX_ID ? items[id].n : 0;
    char **list = calloc(n + 1, sizeof *list);
    for (int i = 0; i < n; i++)
        list[i] = strdup(items[id].p[i].key);
    return list;
}

char *vms_cfg_journal(void)
{
    return items[44].s != NULL ? strdup(*items[44].s ? items[44].s : "journal.vcs") : NULL;
}

char *vms_cfg_promotion_parent(const char *group)
{
    const char *p = item_get(55, group);
    return p != NULL ? strdup(p) : NULL;
}
