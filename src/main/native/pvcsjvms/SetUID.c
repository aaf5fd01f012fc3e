/*
 * The pvcs.util.SetUID part of the native pvcsjvms library.
 * pcli may run set-user-ID: at start it remembers the effective user ID it was started
 * with and drops to the invoking (real) user; switchEffectiveUID takes the saved ID back
 * for file work and switchRealUID drops it again. Without set-user-ID both IDs are the
 * same and every switch leaves them as they are.
 */
#include <jni.h>
#include <sys/types.h>
#include <unistd.h>

static uid_t saved_euid;
static uid_t real_uid;

JNIEXPORT void JNICALL Java_pvcs_util_SetUID_nativeInitializeUIDs(JNIEnv *env, jclass cls)
{
    saved_euid = geteuid();
    real_uid = getuid();
    if (saved_euid != real_uid && seteuid(real_uid) != 0)
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/RuntimeException"),
                         "seteuid to the real user ID failed");
}

JNIEXPORT void JNICALL Java_pvcs_util_SetUID_switchEffectiveUID(JNIEnv *env, jclass cls)
{
    if (saved_euid != real_uid && seteuid(saved_euid) != 0)
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/RuntimeException"),
                         "seteuid to the effective user ID failed");
}

JNIEXPORT void JNICALL Java_pvcs_util_SetUID_switchRealUID(JNIEnv *env, jclass cls)
{
    if (saved_euid != real_uid && seteuid(real_uid) != 0)
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/RuntimeException"),
                         "seteuid to the real user ID failed");
}
