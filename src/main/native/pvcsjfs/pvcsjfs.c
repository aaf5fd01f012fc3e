/*
 * The native library "pvcsjfs": the file access layer behind
 * pvcs.fsclientapi.ProjectFileAPI, RevLibAPI and FileServers.
 *
 * The file server (and the revision library of its data stores) is a server that no one rebuilds
 * here. Local paths are served for real on the local file system: stat, get (a temporary copy of
 * the content), put, append, directory listings, mkdirs, delete, rename, lock files as semaphores,
 * archive import/export as copies. A UNC path (\\server\share\...) is the file server's:
 * shouldUseFileServer answers true for it and every operation on it fails with
 * FsServerUnknownException naming the server. The server list is kept in the servers ini file
 * (section [FileServers], keys Server1..n); no server is reachable, so connection tests fail
 * and the client path maps and the file servers' project database list are empty.
 */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <fnmatch.h>
#include <limits.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define MAX_SERVERS 64
#define TEMP_PREFIX "pvcsjfs"

static char c_iniPath[PATH_MAX];   /* set by jniSetServersIniPath; empty: $PVCS_SERVERS */
static jobject c_listener;          /* global ref of the FsStatusListener, or NULL */

/* ---------- exceptions ---------- */

/* Throws an FsApiException subclass through its (String) or (String, String) constructor. */
static void throwFs(JNIEnv *env, const char *cls, const char *a1, const char *a2)
{
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL)
        return;
    jstring s1 = (*env)->NewStringUTF(env, a1 ? a1 : "");
    jobject ex = NULL;
    if (a2 != NULL) {
        jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;Ljava/lang/String;)V");
        if (m != NULL)
            ex = (*env)->NewObject(env, c, m, s1, (*env)->NewStringUTF(env, a2));
    } else {
        jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;)V");
        if (m != NULL)
            ex = (*env)->NewObject(env, c, m, s1);
    }
    if (ex != NULL)
        (*env)->Throw(env, (jthrowable) ex);
}

/* A failed local call: FsWrappedException(what, path, strerror). */
static void throwErrno(JNIEnv *env, int err, const char *what, const char *path)
{
    if (err == ENOENT || err == ENOTDIR) {
        throwFs(env, "pvcs/exception/FsPathUnknownException", path, NULL);
        return;
    }
    jclass c = (*env)->FindClass(env, "pvcs/exception/FsWrappedException");
    if (c == NULL)
        return;
    jmethodID m = (*env)->GetMethodID(env, c, "<init>",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    jobject ex = (*env)->NewObject(env, c, m, (*env)->NewStringUTF(env, what),
        (*env)->NewStringUTF(env, path ? path : ""), (*env)->NewStringUTF(env, strerror(err)));
    if (ex != NULL)
        (*env)->Throw(env, (jthrowable) ex);
}

/* ---------- strings ---------- */

static char *dupStr(JNIEnv *env, jstring s)
{
    if (s == NULL)
        return NULL;
    const char *u = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(u);
    (*env)->ReleaseStringUTFChars(env, s, u);
    return r;
}

static jobjectArray newStringArray(JNIEnv *env, char **items, int n)
{
    jclass sc = (*env)->FindClass(env, "java/lang/String");
    jobjectArray arr = (*env)->NewObjectArray(env, n, sc, NULL);
    for (int i = 0; arr != NULL && i < n; i++) {
        if (items[i] == NULL)
            continue;
        jstring s = (*env)->NewStringUTF(env, items[i]);
        (*env)->SetObjectArrayElement(env, arr, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return arr;
}

/* ---------- file server paths ---------- */

/*
 * A file server's path is a UNC path, \\server\share\...: on this system it names no local
 * file (the Java callers refuse a root path starting with a backslash unless the file server
 * takes it). Writes the server part into host.
 */
static int isRemote(const char *path, char *host, size_t hostSize)
{
    if (path == NULL || path[0] != '\\' || path[1] != '\\')
        return 0;
    if (host != NULL) {
        const char *h = path + 2;
        size_t n = strcspn(h, "/\\");
        if (n >= hostSize)
            n = hostSize - 1;
        memcpy(host, h, n);
        host[n] = 0;
    }
    return 1;
}

/* Throws FsServerUnknownException and returns 1 when path is a file server's. */
static int refuseRemote(JNIEnv *env, const char *path)
{
    char host[256];
    if (!isRemote(path, host, sizeof host))
        return 0;
    throwFs(env, "pvcs/exception/FsServerUnknownException", host, NULL);
    return 1;
}

/* ---------- servers ini ---------- */

static const char *activeIni(void)
{
    if (c_iniPath[0])
        return c_iniPath;
    const char *e = getenv("PVCS_SERVERS");
    return (e != NULL && *e) ? e : NULL;
}

/* Reads the URLs of [FileServers]; returns their count (0 when the file is missing). */
static int readServers(const char *ini, char **urls, int max)
{
    int n = 0, inSection = 0;
    FILE *f = ini ? fopen(ini, "r") : NULL;
    if (f == NULL)
        return 0;
    char line[4096];
    while (n < max && fgets(line, sizeof line, f) != NULL) {
        line[strcspn(line, "\r\n")] = 0;
        char *p = line;
        while (*p == ' ' || *p == '\t')
            p++;
        if (*p == '[') {
            inSection = strncasecmp(p, "[FileServers]", 13) == 0;
            continue;
        }
        char *eq = strchr(p, '=');
        if (inSection && eq != NULL && eq[1] != 0)
            urls[n++] = strdup(eq + 1);
    }
    fclose(f);
    return n;
}

static void freeAll(char **items, int n)
{
    for (int i = 0; i < n; i++)
        free(items[i]);
}

/* ---------- local files ---------- */

static int copyFile(const char *src, const char *dst)
{
    int in = open(src, O_RDONLY | O_CLOEXEC);
    if (in < 0)
        return -1;
    int out = open(dst, O_WRONLY | O_CREAT | O_TRUNC | O_CLOEXEC, 0666);
    if (out < 0) {
        int e = errno;
        close(in);
        errno = e;
        return -1;
    }
    char buf[65536];
    ssize_t r;
    int rc = 0;
    while ((r = read(in, buf, sizeof buf)) > 0) {
        for (ssize_t off = 0; off < r;) {
            ssize_t w = write(out, buf + off, (size_t) (r - off));
            if (w < 0) { rc = -1; break; }
            off += w;
        }
        if (rc) break;
    }
    if (r < 0)
        rc = -1;
    int e = errno;
    close(in);
    if (close(out) != 0)
        rc = -1;
    errno = e;
    return rc;
}

static int mkdirsLocal(const char *path)
{
    char buf[PATH_MAX];
    snprintf(buf, sizeof buf, "%s", path);
    size_t len = strlen(buf);
    while (len > 1 && buf[len - 1] == '/')
        buf[--len] = 0;
    for (char *p = buf + 1; *p; p++) {
        if (*p != '/')
            continue;
        *p = 0;
        if (mkdir(buf, 0777) != 0 && errno != EEXIST)
            return -1;
        *p = '/';
    }
    if (mkdir(buf, 0777) != 0 && errno != EEXIST)
        return -1;
    struct stat st;
    if (stat(buf, &st) != 0)
        return -1;
    if (!S_ISDIR(st.st_mode)) {
        errno = ENOTDIR;
        return -1;
    }
    return 0;
}

static const char *tempDir(void)
{
    const char *t = getenv("TMPDIR");
    return (t != NULL && *t) ? t : "/tmp";
}

/* A copy made by a get is a temporary file of ours; only those are removed by doneFile. */
static int isOurTemp(const char *path)
{
    const char *dir = tempDir();
    size_t n = strlen(dir);
    return strncmp(path, dir, n) == 0 && path[n] == '/' && strncmp(path + n + 1, TEMP_PREFIX, strlen(TEMP_PREFIX)) == 0
        && strchr(path + n + 1, '/') == NULL;
}

static jobject newStatInfo(JNIEnv *env, const struct stat *st, int brief)
{
    int type = 0;
    if (S_ISREG(st->st_mode)) type = 1;
    else if (S_ISDIR(st->st_mode)) type = 2;
    else if (S_ISLNK(st->st_mode)) type = 3;
    else if (S_ISFIFO(st->st_mode)) type = 4;
    else if (S_ISCHR(st->st_mode)) type = 5;
    else if (S_ISBLK(st->st_mode)) type = 6;

    jclass dc = (*env)->FindClass(env, "java/util/Date");
    jmethodID dctor = (*env)->GetMethodID(env, dc, "<init>", "(J)V");
    jobject mtime = (*env)->NewObject(env, dc, dctor, (jlong) st->st_mtim.tv_sec * 1000 + st->st_mtim.tv_nsec / 1000000);
    if (brief) {
        jclass bc = (*env)->FindClass(env, "pvcs/io/file/BriefStatInfo");
        jmethodID bctor = (*env)->GetMethodID(env, bc, "<init>", "(IJLjava/util/Date;)V");
        return (*env)->NewObject(env, bc, bctor, (jint) type, (jlong) st->st_size, mtime);
    }
    static const mode_t map[12] = { S_IRUSR, S_IWUSR, S_IXUSR, S_IRGRP, S_IWGRP, S_IXGRP,
                                    S_IROTH, S_IWOTH, S_IXOTH, S_ISUID, S_ISGID, S_ISVTX };
    jint bits = 0;
    for (int i = 0; i < 12; i++)
        if (st->st_mode & map[i])
            bits |= 1 << i;
    jclass fc = (*env)->FindClass(env, "pvcs/io/file/FileAttributeFlags");
    jmethodID fctor = (*env)->GetMethodID(env, fc, "<init>", "(I)V");
    jobject mode = (*env)->NewObject(env, fc, fctor, bits);
    jclass sc = (*env)->FindClass(env, "pvcs/io/file/StatInfo");
    jmethodID sctor = (*env)->GetMethodID(env, sc, "<init>",
        "(IILpvcs/io/file/FileAttributeFlags;IIIJLjava/util/Date;Ljava/util/Date;Ljava/util/Date;)V");
    return (*env)->NewObject(env, sc, sctor, (jint) st->st_dev, (jint) st->st_ino, mode, (jint) type,
        (jint) st->st_uid, (jint) st->st_gid, (jlong) st->st_size,
        (*env)->NewObject(env, dc, dctor, (jlong) st->st_atim.tv_sec * 1000 + st->st_atim.tv_nsec / 1000000),
        mtime,
        (*env)->NewObject(env, dc, dctor, (jlong) st->st_ctim.tv_sec * 1000 + st->st_ctim.tv_nsec / 1000000));
}

/*
 * Status word of a get: 5 when the file does not exist; otherwise the caller's access as
 * FileAttributeFlags bits: 0x1 read, 0x2 write, 0x4 execute, 0x10000 read-only, 0x80000 hidden.
 */
static jint statusOf(const char *path, int exists)
{
    if (!exists)
        return 5;
    jint s = 0;
    if (access(path, R_OK) == 0) s |= 0x1;
    if (access(path, W_OK) == 0) s |= 0x2; else s |= 0x10000;
    if (access(path, X_OK) == 0) s |= 0x4;
    const char *leaf = strrchr(path, '/');
    if ((leaf ? leaf[1] : path[0]) == '.') s |= 0x80000;
    return s;
}

/*
 * One get of n local files. flags 0x2: the content is copied into a temporary file (or into the
 * matching logical target when given), returned as the content path; flags 0x1 or a
 * physicalLocation (the callers' lock file or user: a get for update): the lock file
 * file + ".lck" is created exclusively and its path returned as the semaphore, released by
 * unlockFile or putFile.
 */
static jobject getFiles(JNIEnv *env, char **files, char **targets, int n, const char *physical, int flags)
{
    for (int i = 0; i < n; i++)
        if (refuseRemote(env, files[i]))
            return NULL;
    jint *status = calloc((size_t) n + 1, sizeof(jint));
    char **etags = calloc((size_t) n + 1, sizeof(char *));
    char **content = calloc((size_t) n + 1, sizeof(char *));
    char **sems = calloc((size_t) n + 1, sizeof(char *));
    char **canon = calloc((size_t) n + 1, sizeof(char *));
    jclass sc = (*env)->FindClass(env, "pvcs/io/file/StatInfo");
    jobjectArray stats = (*env)->NewObjectArray(env, n, sc, NULL);
    int failed = 0;

    for (int i = 0; i < n && !failed; i++) {
        const char *f = files[i];
        if (f == NULL) {
            status[i] = 5;
            continue;
        }
        struct stat st;
        int exists = stat(f, &st) == 0;
        status[i] = statusOf(f, exists);
        char buf[PATH_MAX];
        canon[i] = realpath(f, buf) ? strdup(buf) : strdup(f);
        if (exists) {
            snprintf(buf, sizeof buf, "%lx-%lx", (unsigned long) st.st_mtim.tv_sec, (unsigned long) st.st_size);
            etags[i] = strdup(buf);
            jobject si = newStatInfo(env, &st, 0);
            (*env)->SetObjectArrayElement(env, stats, i, si);
            (*env)->DeleteLocalRef(env, si);
        }
        if ((flags & 0x1) || physical != NULL) {
            char lock[PATH_MAX];
            snprintf(lock, sizeof lock, "%s.lck", f);
            int fd = open(lock, O_WRONLY | O_CREAT | O_EXCL | O_CLOEXEC, 0666);
            if (fd < 0) {
                if (errno == EEXIST)
                    throwFs(env, "pvcs/exception/FsLockedByOtherUserException", f, NULL);
                else
                    throwFs(env, "pvcs/exception/FsCannotCreateSemaphoreException", lock, NULL);
                failed = 1;
                break;
            }
            close(fd);
            sems[i] = strdup(lock);
        }
        if ((flags & 0x2) && exists && S_ISREG(st.st_mode)) {
            char tmp[PATH_MAX];
            if (targets != NULL && targets[i] != NULL) {
                snprintf(tmp, sizeof tmp, "%s", targets[i]);
            } else {
                snprintf(tmp, sizeof tmp, "%s/%sXXXXXX", tempDir(), TEMP_PREFIX);
                int fd = mkstemp(tmp);
                if (fd >= 0)
                    close(fd);
            }
            if (copyFile(f, tmp) != 0) {
                throwErrno(env, errno, "get", f);
                failed = 1;
                break;
            }
            content[i] = strdup(tmp);
        }
    }

    jobject result = NULL;
    if (!failed) {
        jintArray jstatus = (*env)->NewIntArray(env, n);
        (*env)->SetIntArrayRegion(env, jstatus, 0, n, status);
        jclass gc = (*env)->FindClass(env, "pvcs/fsclientapi/GetFileReturn");
        jmethodID gctor = (*env)->GetMethodID(env, gc, "<init>",
            "([I[Ljava/lang/String;[Ljava/lang/String;[Lpvcs/io/file/StatInfo;[Ljava/lang/String;[Ljava/lang/String;)V");
        result = (*env)->NewObject(env, gc, gctor, jstatus, newStringArray(env, etags, n),
            newStringArray(env, content, n), stats, newStringArray(env, sems, n),
            newStringArray(env, canon, n));
    } else {
        for (int i = 0; i < n; i++)
            if (sems[i] != NULL)
                unlink(sems[i]);
    }
    freeAll(etags, n); freeAll(content, n); freeAll(sems, n); freeAll(canon, n);
    free(status); free(etags); free(content); free(sems); free(canon);
    return result;
}

static jobject getOne(JNIEnv *env, jstring jfile, jstring jtarget, jstring jphysical, int flags)
{
    char *file = dupStr(env, jfile), *target = dupStr(env, jtarget), *physical = dupStr(env, jphysical);
    jobject r = getFiles(env, &file, target ? &target : NULL, 1, physical, flags);
    free(file); free(target); free(physical);
    return r;
}

static int toList(JNIEnv *env, jobjectArray arr, char ***out)
{
    int n = arr ? (*env)->GetArrayLength(env, arr) : 0;
    *out = calloc((size_t) n + 1, sizeof(char *));
    for (int i = 0; i < n; i++)
        (*out)[i] = dupStr(env, (jstring) (*env)->GetObjectArrayElement(env, arr, i));
    return n;
}

static void freeList(char **items, int n)
{
    freeAll(items, n);
    free(items);
}

/* ---------- pvcs.fsclientapi.FileServers ---------- */

JNIEXPORT jstring JNICALL Java_pvcs_fsclientapi_FileServers_jniGetServersIniPath(JNIEnv *env, jclass cls)
{
    const char *ini = activeIni();
    return ini ? (*env)->NewStringUTF(env, ini) : NULL;
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_FileServers_jniSetServersIniPath(JNIEnv *env, jclass cls, jstring path)
{
    char *p = dupStr(env, path);
    snprintf(c_iniPath, sizeof c_iniPath, "%s", p ? p : "");
    free(p);
}

JNIEXPORT jobjectArray JNICALL Java_pvcs_fsclientapi_FileServers_jniGetFileServerUrls(JNIEnv *env, jclass cls, jstring alias)
{
    char *ini = dupStr(env, alias);
    char *urls[MAX_SERVERS];
    int n = readServers(ini ? ini : activeIni(), urls, MAX_SERVERS);
    jobjectArray r = newStringArray(env, urls, n);
    freeAll(urls, n);
    free(ini);
    return r;
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_FileServers_jniSetFileServerUrls(JNIEnv *env, jclass cls, jstring alias, jobjectArray jurls)
{
    char *ini = dupStr(env, alias);
    const char *path = ini ? ini : activeIni();
    if (path == NULL) {
        throwFs(env, "pvcs/exception/FsIniOpenException", "", NULL);
        free(ini);
        return;
    }
    FILE *f = fopen(path, "w");
    if (f == NULL) {
        throwFs(env, "pvcs/exception/FsIniOpenException", path, NULL);
        free(ini);
        return;
    }
    char **urls;
    int n = toList(env, jurls, &urls);
    fprintf(f, "[FileServers]\n");
    for (int i = 0; i < n; i++)
        if (urls[i] != NULL)
            fprintf(f, "Server%d=%s\n", i + 1, urls[i]);
    if (fclose(f) != 0)
        throwErrno(env, errno, "write", path);
    freeList(urls, n);
    free(ini);
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_FileServers_jniReloadServerList(JNIEnv *env, jclass cls)
{
    /* the list is read from the ini file at each request: nothing is cached */
}

/* Tells the listener that a server can't be reached. */
static void warnListener(JNIEnv *env, const char *url)
{
    if (c_listener == NULL)
        return;
    jclass ec = (*env)->FindClass(env, "pvcs/exception/FsServerUnknownException");
    jmethodID ector = (*env)->GetMethodID(env, ec, "<init>", "(Ljava/lang/String;)V");
    jstring ju = (*env)->NewStringUTF(env, url);
    jobject ex = (*env)->NewObject(env, ec, ector, ju);
    jclass lc = (*env)->GetObjectClass(env, c_listener);
    jmethodID m = (*env)->GetMethodID(env, lc, "warning", "(Ljava/lang/String;Lpvcs/exception/FsApiException;)V");
    if (m != NULL && ex != NULL)
        (*env)->CallVoidMethod(env, c_listener, m, ju, ex);
}

JNIEXPORT jboolean JNICALL Java_pvcs_fsclientapi_FileServers_jniTestServerConnection(JNIEnv *env, jclass cls, jstring server)
{
    /* no file server is reachable from this stand-in */
    char *s = dupStr(env, server);
    warnListener(env, s ? s : "");
    free(s);
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_pvcs_fsclientapi_FileServers_jniTestAllServerConnections(JNIEnv *env, jclass cls)
{
    char *urls[MAX_SERVERS];
    int n = readServers(activeIni(), urls, MAX_SERVERS);
    for (int i = 0; i < n && !(*env)->ExceptionCheck(env); i++)
        warnListener(env, urls[i]);
    freeAll(urls, n);
    return n == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_FileServers_jniSetStatusListener(JNIEnv *env, jclass cls, jobject l)
{
    if (c_listener != NULL)
        (*env)->DeleteGlobalRef(env, c_listener);
    c_listener = l ? (*env)->NewGlobalRef(env, l) : NULL;
}

/* ---------- pvcs.fsclientapi.ProjectFileAPI ---------- */

JNIEXPORT jboolean JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniShouldUseFileServer(JNIEnv *env, jclass cls, jstring file)
{
    char *f = dupStr(env, file);
    int r = isRemote(f, NULL, 0);
    free(f);
    return r ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniListFileServers(JNIEnv *env, jclass cls)
{
    char *urls[MAX_SERVERS];
    int n = readServers(activeIni(), urls, MAX_SERVERS);
    jobjectArray r = newStringArray(env, urls, n);
    freeAll(urls, n);
    return r;
}

JNIEXPORT jobjectArray JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniGetClientPathMaps__(JNIEnv *env, jclass cls)
{
    return newStringArray(env, NULL, 0);   /* the maps come from servers, none is reachable */
}

JNIEXPORT jobjectArray JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniGetClientPathMaps__Ljava_lang_String_2(JNIEnv *env, jclass cls, jstring host)
{
    return newStringArray(env, NULL, 0);
}

JNIEXPORT jstring JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniGetCreatePDBPassword(JNIEnv *env, jclass cls, jstring pdb)
{
    char *p = dupStr(env, pdb);
    refuseRemote(env, p);   /* a local project database has no server-side password */
    free(p);
    return NULL;
}

JNIEXPORT jobject JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniGetFile__Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass cls, jstring file, jstring tmpFile)
{
    return getOne(env, file, tmpFile, NULL, 0x2);
}

JNIEXPORT jobject JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniGetFile__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(
    JNIEnv *env, jclass cls, jstring file, jstring tmpFile, jstring method, jstring mode)
{
    return getOne(env, file, tmpFile, NULL, 0x2);
}

JNIEXPORT jobject JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniGetFileStat(JNIEnv *env, jclass cls, jstring file, jint timeout)
{
    return getOne(env, file, NULL, NULL, 0);
}

JNIEXPORT jstring JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniGetFileCanonicalPath__Ljava_lang_String_2(JNIEnv *env, jclass cls, jstring file)
{
    char *f = dupStr(env, file);
    if (f == NULL || refuseRemote(env, f)) {
        free(f);
        return NULL;
    }
    char buf[PATH_MAX];
    jstring r = (*env)->NewStringUTF(env, realpath(f, buf) ? buf : f);
    free(f);
    return r;
}

JNIEXPORT jobjectArray JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniGetFileCanonicalPath___3Ljava_lang_String_2(JNIEnv *env, jclass cls, jobjectArray files)
{
    char **list;
    int n = toList(env, files, &list);
    jobjectArray r = NULL;
    for (int i = 0; i < n; i++)
        if (refuseRemote(env, list[i]))
            goto done;
    for (int i = 0; i < n; i++) {
        char buf[PATH_MAX];
        if (list[i] != NULL && realpath(list[i], buf) != NULL) {
            free(list[i]);
            list[i] = strdup(buf);
        }
    }
    r = newStringArray(env, list, n);
done:
    freeList(list, n);
    return r;
}

JNIEXPORT jobject JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniGetFile__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2III(
    JNIEnv *env, jclass cls, jstring file, jstring target, jstring physical, jint flags, jint op, jint pkt)
{
    return getOne(env, file, target, physical, flags);
}

JNIEXPORT jobject JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniGetFile__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2IIILjava_lang_String_2Ljava_lang_String_2(
    JNIEnv *env, jclass cls, jstring file, jstring sandBox, jstring dummy, jint flags, jint op, jint pkt, jstring user, jstring pass)
{
    /* local files need no credentials */
    return getOne(env, file, sandBox, NULL, flags);
}

JNIEXPORT jobject JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniGetFile___3Ljava_lang_String_2_3Ljava_lang_String_2Ljava_lang_String_2III(
    JNIEnv *env, jclass cls, jobjectArray files, jobjectArray targets, jstring physical, jint flags, jint op, jint pkt)
{
    char **fl, **tl = NULL;
    int n = toList(env, files, &fl);
    int nt = targets ? toList(env, targets, &tl) : 0;
    if (tl != NULL && nt < n) {
        tl = realloc(tl, ((size_t) n + 1) * sizeof(char *));
        for (int i = nt; i < n; i++)
            tl[i] = NULL;
    }
    char *ph = dupStr(env, physical);
    jobject r = getFiles(env, fl, tl, n, ph, flags);
    free(ph);
    freeList(fl, n);
    if (tl != NULL)
        freeList(tl, nt);
    return r;
}

static void doneOne(const char *path)
{
    if (path != NULL && isOurTemp(path))
        unlink(path);
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniDoneFile__Ljava_lang_String_2(JNIEnv *env, jclass cls, jstring file)
{
    char *f = dupStr(env, file);
    doneOne(f);
    free(f);
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniDoneFile___3Ljava_lang_String_2(JNIEnv *env, jclass cls, jobjectArray files)
{
    char **list;
    int n = toList(env, files, &list);
    for (int i = 0; i < n; i++)
        doneOne(list[i]);
    freeList(list, n);
}

/* Releases a semaphore made by a get: its lock file is removed. */
static int unlockLocal(JNIEnv *env, const char *sem)
{
    if (sem == NULL || *sem == 0)
        return 0;
    if (unlink(sem) != 0) {
        throwFs(env, "pvcs/exception/FsInvalidUnlockException", sem, NULL);
        return -1;
    }
    return 0;
}

JNIEXPORT jstring JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniPutFile(JNIEnv *env, jclass cls, jstring jlogfile, jstring jfile,
    jstring jsem, jint opt, jint pkt, jstring user, jstring pass)
{
    char *logfile = dupStr(env, jlogfile), *file = dupStr(env, jfile), *sem = dupStr(env, jsem);
    jstring r = NULL;
    if (logfile == NULL || refuseRemote(env, logfile))
        goto done;
    if (file != NULL) {
        if (copyFile(file, logfile) != 0) {
            throwErrno(env, errno, "put", logfile);
            goto done;
        }
    } else {
        /* nothing to send: the file is created empty */
        int fd = open(logfile, O_WRONLY | O_CREAT | O_TRUNC | O_CLOEXEC, 0666);
        if (fd < 0) {
            throwErrno(env, errno, "put", logfile);
            goto done;
        }
        close(fd);
    }
    if (unlockLocal(env, sem) == 0)
        r = (*env)->NewStringUTF(env, logfile);
done:
    free(logfile); free(file); free(sem);
    return r;
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniUnlockFile(JNIEnv *env, jclass cls, jstring jlogfile, jstring jsem)
{
    char *logfile = dupStr(env, jlogfile), *sem = dupStr(env, jsem);
    if (!refuseRemote(env, logfile))
        unlockLocal(env, sem);
    free(logfile); free(sem);
}

/* Appends the text to the file, creating it if needed. */
JNIEXPORT void JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniAppendFile(JNIEnv *env, jclass cls, jstring jlogfile, jstring jtext,
    jint opt, jstring user, jstring pass)
{
    char *logfile = dupStr(env, jlogfile), *text = dupStr(env, jtext);
    if (logfile != NULL && !refuseRemote(env, logfile)) {
        int fd = open(logfile, O_WRONLY | O_CREAT | O_APPEND | O_CLOEXEC, 0666);
        if (fd < 0) {
            throwErrno(env, errno, "append", logfile);
        } else {
            size_t len = text ? strlen(text) : 0;
            if (len > 0 && write(fd, text, len) != (ssize_t) len)
                throwErrno(env, errno, "append", logfile);
            close(fd);
        }
    }
    free(logfile); free(text);
}

static int matches(const char *filter, const char *name)
{
    if (filter == NULL || *filter == 0)
        return 1;
    char buf[4096];
    snprintf(buf, sizeof buf, "%s", filter);
    char *save = NULL;
    for (char *p = strtok_r(buf, ";,", &save); p != NULL; p = strtok_r(NULL, ";,", &save)) {
        while (*p == ' ')
            p++;
        if (fnmatch(p, name, 0) == 0)
            return 1;
    }
    return 0;
}

struct listing { char **names; jobject *stats; int n, cap; };

static void addEntry(JNIEnv *env, struct listing *l, const char *name, const struct stat *st)
{
    if (l->n == l->cap) {
        l->cap = l->cap ? l->cap * 2 : 32;
        l->names = realloc(l->names, (size_t) l->cap * sizeof(char *));
        l->stats = realloc(l->stats, (size_t) l->cap * sizeof(jobject));
    }
    l->names[l->n] = strdup(name);
    l->stats[l->n] = newStatInfo(env, st, 1);
    l->n++;
}

/*
 * Lists one directory: which (the depth argument) 1 = files, 2 = directories, 3 = both;
 * fullPaths (the packet size argument) 1 = full paths, else leaf names; show is the name filter
 * (patterns separated by ';' or ',').
 */
static int listDir(JNIEnv *env, struct listing *l, const char *dir, const char *show, int which, int fullPaths)
{
    if (refuseRemote(env, dir))
        return -1;
    DIR *d = opendir(dir);
    if (d == NULL) {
        throwErrno(env, errno, "dir", dir);
        return -1;
    }
    struct dirent *e;
    while ((e = readdir(d)) != NULL) {
        if (strcmp(e->d_name, ".") == 0 || strcmp(e->d_name, "..") == 0)
            continue;
        char path[PATH_MAX];
        snprintf(path, sizeof path, "%s%s%s", dir, dir[strlen(dir) - 1] == '/' ? "" : "/", e->d_name);
        struct stat st;
        if (stat(path, &st) != 0)
            continue;
        int isDir = S_ISDIR(st.st_mode);
        if ((isDir && !(which & 2)) || (!isDir && !(which & 1)))
            continue;
        if (!isDir && !matches(show, e->d_name))
            continue;
        addEntry(env, l, fullPaths == 1 ? path : e->d_name, &st);
    }
    closedir(d);
    return 0;
}

static jobject newDirReturn(JNIEnv *env, struct listing *l)
{
    jclass bc = (*env)->FindClass(env, "pvcs/io/file/BriefStatInfo");
    jobjectArray stats = (*env)->NewObjectArray(env, l->n, bc, NULL);
    for (int i = 0; i < l->n; i++) {
        (*env)->SetObjectArrayElement(env, stats, i, l->stats[i]);
        (*env)->DeleteLocalRef(env, l->stats[i]);
    }
    jobjectArray names = newStringArray(env, l->names, l->n);
    jclass dc = (*env)->FindClass(env, "pvcs/fsclientapi/DirReturn");
    jmethodID ctor = (*env)->GetMethodID(env, dc, "<init>", "([Ljava/lang/String;[Lpvcs/io/file/BriefStatInfo;)V");
    jobject r = (*env)->NewObject(env, dc, ctor, names, stats);
    freeAll(l->names, l->n);
    free(l->names);
    free(l->stats);
    return r;
}

JNIEXPORT jobject JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniDir__Ljava_lang_String_2ILjava_lang_String_2III(JNIEnv *env, jclass cls,
    jstring jdir, jint flags, jstring jshow, jint mode, jint depth, jint packetSize)
{
    char *dir = dupStr(env, jdir), *show = dupStr(env, jshow);
    struct listing l = { 0 };
    jobject r = NULL;
    if (dir != NULL && listDir(env, &l, dir, show, depth & 3, packetSize) == 0)
        r = newDirReturn(env, &l);
    else {
        freeAll(l.names, l.n);
        free(l.names);
        free(l.stats);
    }
    free(dir); free(show);
    return r;
}

JNIEXPORT jobject JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniDir___3Ljava_lang_String_2ILjava_lang_String_2III(JNIEnv *env, jclass cls,
    jobjectArray jdirs, jint flags, jstring jshow, jint mode, jint depth, jint packetSize)
{
    char **dirs;
    int n = toList(env, jdirs, &dirs);
    char *show = dupStr(env, jshow);
    struct listing l = { 0 };
    jobject r = NULL;
    int ok = 1;
    for (int i = 0; i < n && ok; i++)
        if (dirs[i] != NULL)
            ok = listDir(env, &l, dirs[i], show, depth & 3, packetSize) == 0;
    if (ok)
        r = newDirReturn(env, &l);
    else {
        freeAll(l.names, l.n);
        free(l.names);
        free(l.stats);
    }
    freeList(dirs, n);
    free(show);
    return r;
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniDelete(JNIEnv *env, jclass cls, jstring jfile, jint flags, jint timeout,
    jstring user, jstring pass)
{
    char *f = dupStr(env, jfile);
    if (f != NULL && !refuseRemote(env, f) && remove(f) != 0) {
        if (errno == ENOENT)
            throwFs(env, "pvcs/exception/FsPathUnknownException", f, NULL);
        else
            throwFs(env, "pvcs/exception/FsUnableToDeleteException", f, NULL);
    }
    free(f);
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniRename(JNIEnv *env, jclass cls, jstring jold, jstring jnew, jstring user, jstring pass)
{
    char *o = dupStr(env, jold), *n = dupStr(env, jnew);
    if (o != NULL && n != NULL && !refuseRemote(env, o) && !refuseRemote(env, n) && rename(o, n) != 0)
        throwErrno(env, errno, "rename", o);
    free(o); free(n);
}

JNIEXPORT jstring JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniMkdirs(JNIEnv *env, jclass cls, jstring jfile, jint timeout, jstring user, jstring pass)
{
    char *f = dupStr(env, jfile);
    jstring r = NULL;
    if (f != NULL && !refuseRemote(env, f)) {
        if (mkdirsLocal(f) != 0)
            throwErrno(env, errno, "mkdirs", f);
        else
            r = (*env)->NewStringUTF(env, f);
    }
    free(f);
    return r;
}

JNIEXPORT jobject JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniGetPDBs__(JNIEnv *env, jclass cls)
{
    struct listing l = { 0 };
    return newDirReturn(env, &l);   /* the file servers' project databases: none is reachable */
}

JNIEXPORT jobject JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniGetPDBs___3Ljava_lang_String_2I(JNIEnv *env, jclass cls, jobjectArray names, jint timeout)
{
    char **list;
    int n = toList(env, names, &list);
    struct listing l = { 0 };
    for (int i = 0; i < n; i++) {
        struct stat st;
        if (list[i] != NULL && !isRemote(list[i], NULL, 0) && stat(list[i], &st) == 0)
            addEntry(env, &l, list[i], &st);
    }
    freeList(list, n);
    return newDirReturn(env, &l);
}

static const char *leafOf(const char *path)
{
    const char *s = strrchr(path, '/');
    return s ? s + 1 : path;
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniExportArchive(JNIEnv *env, jclass cls, jstring jarchive, jstring jdir,
    jstring user, jstring pass)
{
    char *a = dupStr(env, jarchive), *d = dupStr(env, jdir);
    if (a != NULL && d != NULL && !refuseRemote(env, a)) {
        char dst[PATH_MAX];
        snprintf(dst, sizeof dst, "%s/%s", d, leafOf(a));
        if (copyFile(a, dst) != 0)
            throwErrno(env, errno, "exportArchive", a);
    }
    free(a); free(d);
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_ProjectFileAPI_jniImportArchive(JNIEnv *env, jclass cls, jstring jarchive, jstring jdir,
    jstring user, jstring pass)
{
    char *a = dupStr(env, jarchive), *d = dupStr(env, jdir);
    if (a != NULL && d != NULL && !refuseRemote(env, a)) {
        char src[PATH_MAX];
        snprintf(src, sizeof src, "%s/%s", d, leafOf(a));
        if (copyFile(src, a) != 0)
            throwErrno(env, errno, "importArchive", a);
    }
    free(a); free(d);
}

/* ---------- pvcs.fsclientapi.RevLibAPI ---------- */

JNIEXPORT jboolean JNICALL Java_pvcs_fsclientapi_RevLibAPI_jniShouldUseFileServer(JNIEnv *env, jclass cls, jstring file)
{
    return Java_pvcs_fsclientapi_ProjectFileAPI_jniShouldUseFileServer(env, cls, file);
}

JNIEXPORT jobjectArray JNICALL Java_pvcs_fsclientapi_RevLibAPI_jniListFileServers(JNIEnv *env, jclass cls)
{
    return Java_pvcs_fsclientapi_ProjectFileAPI_jniListFileServers(env, cls);
}

JNIEXPORT jobjectArray JNICALL Java_pvcs_fsclientapi_RevLibAPI_jniGetClientPathMaps(JNIEnv *env, jclass cls, jstring rootPath)
{
    return newStringArray(env, NULL, 0);
}

/* The revision library lives in a data store service of a file server: none is reachable. */
static void noDataStore(JNIEnv *env, jstring ds)
{
    char *d = dupStr(env, ds);
    char host[256];
    if (d == NULL || !isRemote(d, host, sizeof host))
        snprintf(host, sizeof host, "%s", d ? d : "");
    throwFs(env, "pvcs/exception/FsServerUnknownException", host, NULL);
    free(d);
}

JNIEXPORT jobject JNICALL Java_pvcs_fsclientapi_RevLibAPI_jniGetRev(JNIEnv *env, jclass cls, jstring ds, jstring log, jstring name, jint options, jstring vmode)
{
    noDataStore(env, ds);
    return NULL;
}

JNIEXPORT jstring JNICALL Java_pvcs_fsclientapi_RevLibAPI_jniPutRev(JNIEnv *env, jclass cls, jstring ds, jstring log, jstring name,
    jint lastModsMode, jint lockRev, jint verifyPass, jint passBlength, jobjectArray lastMods)
{
    noDataStore(env, ds);
    return NULL;
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_RevLibAPI_jniDeleteRev(JNIEnv *env, jclass cls, jstring ds, jstring name)
{
    noDataStore(env, ds);
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_RevLibAPI_jniCreateVItem(JNIEnv *env, jclass cls, jstring vitem, jstring ds)
{
    noDataStore(env, ds);
}

/* A versioned item on a local path is the file itself: copy, export, import and delete it. */
JNIEXPORT void JNICALL Java_pvcs_fsclientapi_RevLibAPI_jniCopyVItem(JNIEnv *env, jclass cls, jstring jsrc, jstring jdst, jint usePj)
{
    char *s = dupStr(env, jsrc), *d = dupStr(env, jdst);
    if (s != NULL && d != NULL && !refuseRemote(env, s) && !refuseRemote(env, d) && copyFile(s, d) != 0)
        throwErrno(env, errno, "copyVItem", s);
    free(s); free(d);
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_RevLibAPI_jniExportVItem(JNIEnv *env, jclass cls, jstring jitem, jstring jfile)
{
    char *i = dupStr(env, jitem), *f = dupStr(env, jfile);
    if (i != NULL && f != NULL && !refuseRemote(env, i) && copyFile(i, f) != 0)
        throwErrno(env, errno, "exportVItem", i);
    free(i); free(f);
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_RevLibAPI_jniImportVItem(JNIEnv *env, jclass cls, jstring jitem, jstring jfile, jint unlockBit)
{
    char *i = dupStr(env, jitem), *f = dupStr(env, jfile);
    if (i != NULL && f != NULL && !refuseRemote(env, i) && copyFile(f, i) != 0)
        throwErrno(env, errno, "importVItem", i);
    free(i); free(f);
}

JNIEXPORT void JNICALL Java_pvcs_fsclientapi_RevLibAPI_jniDeleteVItem(JNIEnv *env, jclass cls, jstring jitem)
{
    char *i = dupStr(env, jitem);
    if (i != NULL && !refuseRemote(env, i) && remove(i) != 0)
        throwFs(env, "pvcs/exception/FsUnableToDeleteException", i, NULL);
    free(i);
}
