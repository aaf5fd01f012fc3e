/*
 * Stand-in for the native pvcsjlib library on POSIX systems: the environment and shell
 * (pvcs.util.NativeEnvironment), file status, directory creation, permissions and times
 * (pvcs.io.file.PvcsFileDirect) and descriptor based output (SharedFileOutputStream), each
 * done with the matching C library call. FileAttributeFlags ids 0 to 11 are the permission
 * bits owner r,w,x, group r,w,x, other r,w,x, set-user-ID, set-group-ID and sticky; the
 * SharedFileOpenFlags ids are read only, write only, read/write, append, create, truncate
 * and exclusive. pvcs.util.PvcsNativeTimeZone is not provided: the Java side then uses its
 * fallback.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

extern char **environ;

static const mode_t MODE_BITS[12] = {
    S_IRUSR, S_IWUSR, S_IXUSR, S_IRGRP, S_IWGRP, S_IXGRP,
    S_IROTH, S_IWOTH, S_IXOTH, S_ISUID, S_ISGID, S_ISVTX
};

static void throwNew(JNIEnv *env, const char *cls, const char *msg)
{
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL)
        (*env)->ThrowNew(env, c, msg);
}

/* Throws the project exception that matches errno for the given path. */
static void throwForErrno(JNIEnv *env, const char *path)
{
    int err = errno;
    if (err == ENOENT || err == ENOTDIR) {
        jclass c = (*env)->FindClass(env, "pvcs/exception/PvcsFileSystemNoSuchFileException");
        jmethodID init = c ? (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;)V") : NULL;
        jstring jpath = (*env)->NewStringUTF(env, path);
        if (init != NULL && jpath != NULL) {
            jobject ex = (*env)->NewObject(env, c, init, jpath);
            if (ex != NULL)
                (*env)->Throw(env, (jthrowable) ex);
        }
        return;
    }
    char msg[1024];
    snprintf(msg, sizeof msg, "%s: %s", path, strerror(err));
    if (err == EACCES || err == EPERM)
        throwNew(env, "java/io/IOException", msg);
    else
        throwNew(env, "pvcs/exception/PvcsIoException", msg);
}

static int flagsValue(JNIEnv *env, jobject flags)
{
    if (flags == NULL)
        return 0;
    jclass c = (*env)->GetObjectClass(env, flags);
    jmethodID get = (*env)->GetMethodID(env, c, "getFlags", "()I");
    return get ? (*env)->CallIntMethod(env, flags, get) : 0;
}

static mode_t flagsToMode(int value)
{
    mode_t mode = 0;
    for (int i = 0; i < 12; i++)
        if (value & (1 << i))
            mode |= MODE_BITS[i];
    return mode;
}

static jobject newDate(JNIEnv *env, jlong millis)
{
    jclass c = (*env)->FindClass(env, "java/util/Date");
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(J)V");
    return (*env)->NewObject(env, c, init, millis);
}

static jlong dateMillis(JNIEnv *env, jobject date)
{
    jclass c = (*env)->GetObjectClass(env, date);
    jmethodID get = (*env)->GetMethodID(env, c, "getTime", "()J");
    return (*env)->CallLongMethod(env, date, get);
}

static int setTimes(JNIEnv *env, const char *path, jlong atime, jlong mtime)
{
    struct timeval tv[2];
    tv[0].tv_sec = atime / 1000; tv[0].tv_usec = (atime % 1000) * 1000;
    tv[1].tv_sec = mtime / 1000; tv[1].tv_usec = (mtime % 1000) * 1000;
    if (utimes(path, tv) != 0) {
        throwForErrno(env, path);
        return -1;
    }
    return 0;
}

/* ---- pvcs.util.NativeEnvironment ---- */

JNIEXPORT jobjectArray JNICALL Java_pvcs_util_NativeEnvironment_GetNativeEnvironment(JNIEnv *env, jclass cls)
{
    int n = 0;
    while (environ[n] != NULL)
        n++;
    jobjectArray result = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; result != NULL && i < n; i++) {
        jstring s = (*env)->NewStringUTF(env, environ[i]);
        (*env)->SetObjectArrayElement(env, result, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return result;
}

JNIEXPORT jint JNICALL Java_pvcs_util_NativeEnvironment_ExecuteCommand(JNIEnv *env, jclass cls, jstring cmd)
{
    const char *c = (*env)->GetStringUTFChars(env, cmd, NULL);
    int status = system(c);
    (*env)->ReleaseStringUTFChars(env, cmd, c);
    if (status == -1)
        return -1;
    return WIFEXITED(status) ? WEXITSTATUS(status) : -1;
}

/* ---- pvcs.io.file.PvcsFileDirect ---- */

JNIEXPORT jobject JNICALL Java_pvcs_io_file_PvcsFileDirect_stat(JNIEnv *env, jclass cls, jstring jpath, jboolean follow)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    struct stat st;
    int rc = follow ? stat(path, &st) : lstat(path, &st);
    if (rc != 0) {
        throwForErrno(env, path);
        (*env)->ReleaseStringUTFChars(env, jpath, path);
        return NULL;
    }
    (*env)->ReleaseStringUTFChars(env, jpath, path);

    int type = 0;                                  /* BriefStatInfo.UNKNOWN */
    if (S_ISREG(st.st_mode)) type = 1;
    else if (S_ISDIR(st.st_mode)) type = 2;
    else if (S_ISLNK(st.st_mode)) type = 3;
    else if (S_ISFIFO(st.st_mode)) type = 4;
    else if (S_ISCHR(st.st_mode)) type = 5;
    else if (S_ISBLK(st.st_mode)) type = 6;

    int value = 0;
    for (int i = 0; i < 12; i++)
        if (st.st_mode & MODE_BITS[i])
            value |= 1 << i;

    jclass flagsClass = (*env)->FindClass(env, "pvcs/io/file/FileAttributeFlags");
    jmethodID flagsInit = (*env)->GetMethodID(env, flagsClass, "<init>", "(I)V");
    jobject mode = (*env)->NewObject(env, flagsClass, flagsInit, value);

    jclass infoClass = (*env)->FindClass(env, "pvcs/io/file/StatInfo");
    jmethodID infoInit = (*env)->GetMethodID(env, infoClass, "<init>",
        "(IILpvcs/io/file/FileAttributeFlags;IIIJLjava/util/Date;Ljava/util/Date;Ljava/util/Date;)V");
    if (mode == NULL || infoInit == NULL)
        return NULL;
    return (*env)->NewObject(env, infoClass, infoInit,
        (jint) st.st_dev, (jint) st.st_ino, mode, (jint) type, (jint) st.st_uid, (jint) st.st_gid,
        (jlong) st.st_size,
        newDate(env, (jlong) st.st_atime * 1000),
        newDate(env, (jlong) st.st_mtime * 1000),
        newDate(env, (jlong) st.st_ctime * 1000));
}

JNIEXPORT void JNICALL Java_pvcs_io_file_PvcsFileDirect_mkdir(JNIEnv *env, jclass cls, jstring jpath, jobject privileges)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    mode_t mode = privileges != NULL ? flagsToMode(flagsValue(env, privileges)) : 0777;
    if (mkdir(path, mode) != 0)
        throwForErrno(env, path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
}

JNIEXPORT void JNICALL Java_pvcs_io_file_PvcsFileDirect_chmod(JNIEnv *env, jclass cls, jstring jpath, jobject privileges)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (chmod(path, flagsToMode(flagsValue(env, privileges))) != 0)
        throwForErrno(env, path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
}

JNIEXPORT void JNICALL Java_pvcs_io_file_PvcsFileDirect_setTime__Ljava_lang_String_2Ljava_util_Date_2Ljava_util_Date_2(
    JNIEnv *env, jclass cls, jstring jpath, jobject atime, jobject mtime)
{
    jlong a = dateMillis(env, atime), m = dateMillis(env, mtime);
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    setTimes(env, path, a, m);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
}

JNIEXPORT void JNICALL Java_pvcs_io_file_PvcsFileDirect_setTime__Ljava_lang_String_2(JNIEnv *env, jclass cls, jstring jpath)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (utimes(path, NULL) != 0)
        throwForErrno(env, path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
}

JNIEXPORT void JNICALL Java_pvcs_io_file_PvcsFileDirect_setTimeAsLong(JNIEnv *env, jclass cls, jstring jpath, jlong atime, jlong mtime)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    setTimes(env, path, atime, mtime);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
}

/* ---- pvcs.io.file.SharedFileOutputStream ---- */

JNIEXPORT jint JNICALL Java_pvcs_io_file_SharedFileOutputStream_open(JNIEnv *env, jclass cls, jstring jname, jobject options, jobject attributes)
{
    int o = flagsValue(env, options);
    int flags = (o & 4) ? O_RDWR : (o & 2) ? O_WRONLY : (o & 1) ? O_RDONLY : O_WRONLY;
    if (o & 8) flags |= O_APPEND;
    if (o & 16) flags |= O_CREAT;
    if (o & 32) flags |= O_TRUNC;
    if (o & 64) flags |= O_EXCL;
    mode_t mode = attributes != NULL ? flagsToMode(flagsValue(env, attributes)) : 0666;
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    int fd = open(name, flags, mode);
    if (fd < 0) {
        char msg[1024];
        snprintf(msg, sizeof msg, "%s: %s", name, strerror(errno));
        throwNew(env, "java/io/IOException", msg);
    }
    (*env)->ReleaseStringUTFChars(env, jname, name);
    return fd;
}

JNIEXPORT jint JNICALL Java_pvcs_io_file_SharedFileOutputStream_dup(JNIEnv *env, jclass cls, jint fd)
{
    int copy = dup(fd);
    if (copy < 0)
        throwNew(env, "java/io/IOException", strerror(errno));
    return copy;
}

JNIEXPORT void JNICALL Java_pvcs_io_file_SharedFileOutputStream_close(JNIEnv *env, jclass cls, jint fd)
{
    if (close(fd) != 0)
        throwNew(env, "java/io/IOException", strerror(errno));
}

static void writeAll(JNIEnv *env, int fd, const char *buf, size_t count)
{
    while (count > 0) {
        ssize_t n = write(fd, buf, count);
        if (n < 0) {
            if (errno == EINTR)
                continue;
            throwNew(env, "java/io/IOException", strerror(errno));
            return;
        }
        buf += n;
        count -= (size_t) n;
    }
}

JNIEXPORT void JNICALL Java_pvcs_io_file_SharedFileOutputStream_writeBytes(JNIEnv *env, jclass cls, jint fd, jbyteArray buf, jint ofs, jint count)
{
    jbyte *bytes = (*env)->GetByteArrayElements(env, buf, NULL);
    writeAll(env, fd, (const char *) bytes + ofs, (size_t) count);
    (*env)->ReleaseByteArrayElements(env, buf, bytes, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_pvcs_io_file_SharedFileOutputStream_write(JNIEnv *env, jclass cls, jint fd, jint b)
{
    char c = (char) b;
    writeAll(env, fd, &c, 1);
}
