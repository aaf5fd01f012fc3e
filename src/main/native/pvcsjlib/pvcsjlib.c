/*
 * The native library "pvcsjlib": the small operating-system services behind
 * pvcs.util.NativeEnvironment (environment, running a command), pvcs.util.PvcsNativeTimeZone
 * (the local time zone and its daylight-saving rule), pvcs.io.file.PvcsFileDirect (stat, mkdir,
 * file times, chmod) and pvcs.io.file.SharedFileOutputStream (open with create/exclusive/lock
 * options, write, dup, close). Everything is done for real with POSIX calls.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <limits.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/file.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <sys/wait.h>
#include <time.h>
#include <unistd.h>

extern char **environ;

/* ---------- helpers ---------- */

static void throwWithMessage(JNIEnv *env, const char *cls, const char *msg)
{
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL)
        return;
    jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;)V");
    if (ctor != NULL) {
        (*env)->ThrowNew(env, c, msg);
        return;
    }
    (*env)->ExceptionClear(env);
    ctor = (*env)->GetMethodID(env, c, "<init>", "()V");
    if (ctor != NULL) {
        jobject ex = (*env)->NewObject(env, c, ctor);
        if (ex != NULL)
            (*env)->Throw(env, (jthrowable) ex);
    }
}

/* Maps errno of a failed call on path to the project's file system exceptions. */
static void throwErrno(JNIEnv *env, int err, const char *what, const char *path)
{
    char msg[PATH_MAX + 128];
    snprintf(msg, sizeof msg, "%s: %s: %s", what, path ? path : "", strerror(err));
    switch (err) {
    case ENOENT:
        throwWithMessage(env, "pvcs/exception/PvcsFileSystemNoSuchFileException", path ? path : msg);
        break;
    case ENOTDIR:
        throwWithMessage(env, "pvcs/exception/PvcsFileSystemNoSuchDirectoryException", msg);
        break;
    case EACCES:
    case EPERM:
        throwWithMessage(env, "pvcs/exception/PvcsFileSystemAccessDeniedException", msg);
        break;
    case EEXIST:
        throwWithMessage(env, "pvcs/exception/PvcsFileSystemFileAlreadyExistsException", path ? path : msg);
        break;
    case ENOSPC:
        throwWithMessage(env, "pvcs/exception/PvcsFileSystemOutputDeviceFullException", msg);
        break;
    default:
        throwWithMessage(env, "java/io/IOException", msg);
    }
}

static void throwIo(JNIEnv *env, int err, const char *what, const char *path)
{
    char msg[PATH_MAX + 128];
    snprintf(msg, sizeof msg, "%s: %s: %s", what, path ? path : "", strerror(err));
    if (err == ENOENT || err == ENOTDIR)
        throwWithMessage(env, "java/io/FileNotFoundException", msg);
    else
        throwWithMessage(env, "java/io/IOException", msg);
}

/* Flags.getFlags() of a pvcs.util.Flags object, 0 for null. */
static jint flagsOf(JNIEnv *env, jobject flags)
{
    if (flags == NULL)
        return 0;
    jclass c = (*env)->GetObjectClass(env, flags);
    jmethodID m = (*env)->GetMethodID(env, c, "getFlags", "()I");
    return m ? (*env)->CallIntMethod(env, flags, m) : 0;
}

/* FileAttributeFlags bits 0..11 (owner rwx, group rwx, other rwx, setuid, setgid, sticky). */
static mode_t modeOf(jint bits)
{
    static const mode_t map[12] = { S_IRUSR, S_IWUSR, S_IXUSR, S_IRGRP, S_IWGRP, S_IXGRP,
                                    S_IROTH, S_IWOTH, S_IXOTH, S_ISUID, S_ISGID, S_ISVTX };
    mode_t m = 0;
    for (int i = 0; i < 12; i++)
        if (bits & (1 << i))
            m |= map[i];
    return m;
}

static jint bitsOf(mode_t m)
{
    static const mode_t map[12] = { S_IRUSR, S_IWUSR, S_IXUSR, S_IRGRP, S_IWGRP, S_IXGRP,
                                    S_IROTH, S_IWOTH, S_IXOTH, S_ISUID, S_ISGID, S_ISVTX };
    jint bits = 0;
    for (int i = 0; i < 12; i++)
        if (m & map[i])
            bits |= 1 << i;
    return bits;
}

static jobject newDate(JNIEnv *env, jlong millis)
{
    jclass c = (*env)->FindClass(env, "java/util/Date");
    jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", "(J)V");
    return (*env)->NewObject(env, c, ctor, millis);
}

static jlong dateMillis(JNIEnv *env, jobject date)
{
    jclass c = (*env)->FindClass(env, "java/util/Date");
    jmethodID m = (*env)->GetMethodID(env, c, "getTime", "()J");
    return (*env)->CallLongMethod(env, date, m);
}

/* ---------- pvcs.util.NativeEnvironment ---------- */

JNIEXPORT jobjectArray JNICALL Java_pvcs_util_NativeEnvironment_GetNativeEnvironment(JNIEnv *env, jclass cls)
{
    int n = 0;
    while (environ[n] != NULL)
        n++;
    jclass strCls = (*env)->FindClass(env, "java/lang/String");
    jobjectArray arr = (*env)->NewObjectArray(env, n, strCls, NULL);
    for (int i = 0; arr != NULL && i < n; i++) {
        jstring s = (*env)->NewStringUTF(env, environ[i]);
        (*env)->SetObjectArrayElement(env, arr, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return arr;
}

JNIEXPORT jint JNICALL Java_pvcs_util_NativeEnvironment_ExecuteCommand(JNIEnv *env, jclass cls, jstring cmd)
{
    if (cmd == NULL)
        return -1;
    const char *c = (*env)->GetStringUTFChars(env, cmd, NULL);
    int rc = system(c);
    (*env)->ReleaseStringUTFChars(env, cmd, c);
    if (rc == -1)
        return -1;
    return WIFEXITED(rc) ? WEXITSTATUS(rc) : -1;
}

/* ---------- pvcs.util.PvcsNativeTimeZone ---------- */

/* Finds the first daylight-saving change in [from, to), to the second; -1 if none. */
static time_t findChange(time_t from, time_t to)
{
    struct tm tm;
    localtime_r(&from, &tm);
    int isdst = tm.tm_isdst;
    for (time_t t = from + 3600; t <= to; t += 3600) {
        localtime_r(&t, &tm);
        if (tm.tm_isdst != isdst) {
            time_t lo = t - 3600, hi = t;   /* lo has old state, hi has new */
            while (hi - lo > 1) {
                time_t mid = lo + (hi - lo) / 2;
                localtime_r(&mid, &tm);
                if (tm.tm_isdst == isdst) lo = mid; else hi = mid;
            }
            return hi;
        }
    }
    return (time_t) -1;
}

/* SimpleTimeZone rule of a change: month 0-based, day (<0: on or before), -(Calendar weekday), ms. */
static void ruleOf(time_t at, long wallOffset, int *month, int *day, int *dow, int *ms)
{
    time_t wall = at + wallOffset;
    struct tm tm;
    gmtime_r(&wall, &tm);
    static const int days[12] = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    int year = tm.tm_year + 1900;
    int monthLength = days[tm.tm_mon];
    if (tm.tm_mon == 1 && !((year % 4 == 0 && year % 100 != 0) || year % 400 == 0))
        monthLength = 28;
    *month = tm.tm_mon;
    *dow = -(tm.tm_wday + 1);
    if (tm.tm_mday + 7 > monthLength)
        *day = -monthLength;                     /* last such weekday: on or before month end */
    else
        *day = ((tm.tm_mday - 1) / 7) * 7 + 1;   /* n-th such weekday: on or after day 7n-6 */
    *ms = (tm.tm_hour * 3600 + tm.tm_min * 60 + tm.tm_sec) * 1000;
}

JNIEXPORT jobject JNICALL Java_pvcs_util_PvcsNativeTimeZone_getNativeTimeZoneInfo(JNIEnv *env, jclass cls)
{
    tzset();
    char id[PATH_MAX];
    const char *tz = getenv("TZ");
    id[0] = 0;
    if (tz != NULL && *tz != 0) {
        snprintf(id, sizeof id, "%s", tz[0] == ':' ? tz + 1 : tz);
    } else {
        char link[PATH_MAX];
        ssize_t n = readlink("/etc/localtime", link, sizeof link - 1);
        if (n > 0) {
            link[n] = 0;
            char *p = strstr(link, "zoneinfo/");
            if (p != NULL)
                snprintf(id, sizeof id, "%s", p + strlen("zoneinfo/"));
        }
    }
    if (id[0] == 0)
        snprintf(id, sizeof id, "%s", tzname[0]);

    /* Scan the current year for the two daylight-saving changes. */
    time_t now = time(NULL);
    struct tm tm;
    gmtime_r(&now, &tm);
    tm.tm_mon = 0; tm.tm_mday = 1; tm.tm_hour = 0; tm.tm_min = 0; tm.tm_sec = 0;
    time_t yearStart = timegm(&tm);
    time_t yearEnd = yearStart + 366L * 24 * 3600;

    long rawOffset = -timezone;   /* seconds east of UTC, standard time */
    long dstSavings = 0;
    int sm = 0, sd = 0, sdow = 0, sms = 0, em = 0, ed = 0, edow = 0, ems = 0;
    time_t c1 = daylight ? findChange(yearStart, yearEnd) : (time_t) -1;
    time_t c2 = c1 != (time_t) -1 ? findChange(c1, yearEnd) : (time_t) -1;
    if (c1 != (time_t) -1 && c2 != (time_t) -1) {
        struct tm a, b;
        localtime_r(&c1, &a);
        localtime_r(&c2, &b);
        time_t start = a.tm_isdst ? c1 : c2, end = a.tm_isdst ? c2 : c1;
        struct tm s, d;
        time_t beforeStart = start - 1;
        localtime_r(&beforeStart, &s);
        localtime_r(&start, &d);
        rawOffset = s.tm_gmtoff;
        dstSavings = d.tm_gmtoff - s.tm_gmtoff;
        ruleOf(start, rawOffset, &sm, &sd, &sdow, &sms);
        ruleOf(end, rawOffset + dstSavings, &em, &ed, &edow, &ems);
    } else {
        localtime_r(&now, &tm);
        rawOffset = tm.tm_gmtoff;
    }

    jclass c = (*env)->FindClass(env, "pvcs/util/PvcsNativeTimeZoneInfo");
    if (c == NULL)
        return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", "(IILjava/lang/String;IIIIIIII)V");
    jstring jid = (*env)->NewStringUTF(env, id);
    return (*env)->NewObject(env, c, ctor, (jint) (rawOffset * 1000), (jint) (dstSavings * 1000), jid,
                             sm, sd, sdow, sms, em, ed, edow, ems);
}

/* ---------- pvcs.io.file.PvcsFileDirect ---------- */

JNIEXPORT jobject JNICALL Java_pvcs_io_file_PvcsFileDirect_stat(JNIEnv *env, jclass cls, jstring jpath, jboolean followLinks)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    struct stat st;
    int rc = followLinks ? stat(path, &st) : lstat(path, &st);
    if (rc != 0) {
        throwErrno(env, errno, "stat", path);
        (*env)->ReleaseStringUTFChars(env, jpath, path);
        return NULL;
    }
    (*env)->ReleaseStringUTFChars(env, jpath, path);

    int type = 0;
    if (S_ISREG(st.st_mode)) type = 1;
    else if (S_ISDIR(st.st_mode)) type = 2;
    else if (S_ISLNK(st.st_mode)) type = 3;
    else if (S_ISFIFO(st.st_mode)) type = 4;
    else if (S_ISCHR(st.st_mode)) type = 5;
    else if (S_ISBLK(st.st_mode)) type = 6;

    jclass fc = (*env)->FindClass(env, "pvcs/io/file/FileAttributeFlags");
    jmethodID fctor = (*env)->GetMethodID(env, fc, "<init>", "(I)V");
    jobject mode = (*env)->NewObject(env, fc, fctor, bitsOf(st.st_mode));

    jclass sc = (*env)->FindClass(env, "pvcs/io/file/StatInfo");
    jmethodID sctor = (*env)->GetMethodID(env, sc, "<init>",
        "(IILpvcs/io/file/FileAttributeFlags;IIIJLjava/util/Date;Ljava/util/Date;Ljava/util/Date;)V");
    return (*env)->NewObject(env, sc, sctor, (jint) st.st_dev, (jint) st.st_ino, mode, (jint) type,
        (jint) st.st_uid, (jint) st.st_gid, (jlong) st.st_size,
        newDate(env, (jlong) st.st_atim.tv_sec * 1000 + st.st_atim.tv_nsec / 1000000),
        newDate(env, (jlong) st.st_mtim.tv_sec * 1000 + st.st_mtim.tv_nsec / 1000000),
        newDate(env, (jlong) st.st_ctim.tv_sec * 1000 + st.st_ctim.tv_nsec / 1000000));
}

JNIEXPORT void JNICALL Java_pvcs_io_file_PvcsFileDirect_mkdir(JNIEnv *env, jclass cls, jstring jpath, jobject privileges)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    mode_t m = modeOf(flagsOf(env, privileges));
    if (mkdir(path, m ? m : 0777) != 0)
        throwErrno(env, errno, "mkdir", path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
}

static void setTimes(JNIEnv *env, jstring jpath, const struct timeval *tv)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (utimes(path, tv) != 0)
        throwErrno(env, errno, "utimes", path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
}

static void toTimeval(jlong millis, struct timeval *tv)
{
    tv->tv_sec = (time_t) (millis / 1000);
    tv->tv_usec = (suseconds_t) ((millis % 1000) * 1000);
    if (tv->tv_usec < 0) { tv->tv_sec--; tv->tv_usec += 1000000; }
}

JNIEXPORT void JNICALL Java_pvcs_io_file_PvcsFileDirect_setTime__Ljava_lang_String_2Ljava_util_Date_2Ljava_util_Date_2(
    JNIEnv *env, jclass cls, jstring jpath, jobject atime, jobject mtime)
{
    struct timeval tv[2];
    toTimeval(dateMillis(env, atime), &tv[0]);
    toTimeval(dateMillis(env, mtime), &tv[1]);
    setTimes(env, jpath, tv);
}

JNIEXPORT void JNICALL Java_pvcs_io_file_PvcsFileDirect_setTime__Ljava_lang_String_2(JNIEnv *env, jclass cls, jstring jpath)
{
    setTimes(env, jpath, NULL);
}

JNIEXPORT void JNICALL Java_pvcs_io_file_PvcsFileDirect_setTimeAsLong(JNIEnv *env, jclass cls, jstring jpath, jlong atime, jlong mtime)
{
    struct timeval tv[2];
    toTimeval(atime, &tv[0]);
    toTimeval(mtime, &tv[1]);
    setTimes(env, jpath, tv);
}

JNIEXPORT void JNICALL Java_pvcs_io_file_PvcsFileDirect_chmod(JNIEnv *env, jclass cls, jstring jpath, jobject privileges)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (chmod(path, modeOf(flagsOf(env, privileges))) != 0)
        throwErrno(env, errno, "chmod", path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
}

/* ---------- pvcs.io.file.SharedFileOutputStream ---------- */

/* SharedFileOpenFlags bits */
enum { F_READ_ONLY = 1 << 0, F_WRITE_ONLY = 1 << 1, F_READ_WRITE = 1 << 2, F_APPEND = 1 << 3,
       F_CREATE = 1 << 4, F_TRUNCATE = 1 << 5, F_EXCLUSIVE = 1 << 6, F_BINARY = 1 << 7,
       F_LOCK_READ = 1 << 8, F_LOCK_WRITE = 1 << 9 };

JNIEXPORT jint JNICALL Java_pvcs_io_file_SharedFileOutputStream_open(JNIEnv *env, jclass cls, jstring jname, jobject options, jobject attributes)
{
    jint f = flagsOf(env, options);
    int oflags = (f & F_READ_WRITE) ? O_RDWR : (f & F_WRITE_ONLY) ? O_WRONLY : (f & F_READ_ONLY) ? O_RDONLY : O_WRONLY;
    if (f & F_APPEND) oflags |= O_APPEND;
    if (f & F_CREATE) oflags |= O_CREAT;
    if (f & F_TRUNCATE) oflags |= O_TRUNC;
    if (f & F_EXCLUSIVE) oflags |= O_EXCL;
    mode_t mode = modeOf(flagsOf(env, attributes));
    if (mode == 0)
        mode = 0666;   /* no permission given: the default, less the umask */

    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    int fd = open(name, oflags | O_CLOEXEC, mode);
    if (fd < 0) {
        throwIo(env, errno, "open", name);
        (*env)->ReleaseStringUTFChars(env, jname, name);
        return -1;
    }
    if (f & (F_LOCK_READ | F_LOCK_WRITE)) {
        /* the lock is held as long as the descriptor is open; a held lock is refused at once */
        if (flock(fd, ((f & F_LOCK_WRITE) ? LOCK_EX : LOCK_SH) | LOCK_NB) != 0) {
            int err = errno;
            close(fd);
            throwWithMessage(env, "java/io/IOException", err == EWOULDBLOCK ? "file is locked" : strerror(err));
            (*env)->ReleaseStringUTFChars(env, jname, name);
            return -1;
        }
    }
    (*env)->ReleaseStringUTFChars(env, jname, name);
    return fd;
}

JNIEXPORT jint JNICALL Java_pvcs_io_file_SharedFileOutputStream_dup(JNIEnv *env, jclass cls, jint fd)
{
    int nfd = dup(fd);
    if (nfd < 0)
        throwIo(env, errno, "dup", NULL);
    return nfd;
}

JNIEXPORT void JNICALL Java_pvcs_io_file_SharedFileOutputStream_close(JNIEnv *env, jclass cls, jint fd)
{
    if (close(fd) != 0)
        throwIo(env, errno, "close", NULL);
}

static void writeAll(JNIEnv *env, int fd, const char *p, size_t n)
{
    while (n > 0) {
        ssize_t w = write(fd, p, n);
        if (w < 0) {
            if (errno == EINTR)
                continue;
            throwIo(env, errno, "write", NULL);
            return;
        }
        p += w;
        n -= (size_t) w;
    }
}

JNIEXPORT void JNICALL Java_pvcs_io_file_SharedFileOutputStream_writeBytes(JNIEnv *env, jclass cls, jint fd, jbyteArray buf, jint ofs, jint count)
{
    if (buf == NULL) {
        throwWithMessage(env, "java/lang/NullPointerException", "buffer");
        return;
    }
    jsize len = (*env)->GetArrayLength(env, buf);
    if (ofs < 0 || count < 0 || ofs > len - count) {
        throwWithMessage(env, "java/lang/IndexOutOfBoundsException", "offset/count");
        return;
    }
    jbyte *b = (*env)->GetByteArrayElements(env, buf, NULL);
    writeAll(env, fd, (const char *) b + ofs, (size_t) count);
    (*env)->ReleaseByteArrayElements(env, buf, b, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_pvcs_io_file_SharedFileOutputStream_write(JNIEnv *env, jclass cls, jint fd, jint i)
{
    char c = (char) i;
    writeAll(env, fd, &c, 1);
}
