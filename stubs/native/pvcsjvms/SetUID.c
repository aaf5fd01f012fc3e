/*
 * Stand-in for the pvcs.util.SetUID natives of the library "pvcsjvms" (loaded by
 * pvcs.cmd.CmdProcessor): switching between the real and the saved effective user id of a
 * set-uid program, done with POSIX seteuid. The symbols are weak, so a fuller pvcsjvms
 * stand-in that defines them as well takes precedence at link time.
 */
#include <jni.h>
#include <sys/types.h>
#include <unistd.h>

static uid_t c_effectiveUid;
static int c_initialized;

/* Remembers the effective id (the program owner's) and runs as the invoking user from then on. */
__attribute__((weak)) JNIEXPORT void JNICALL Java_pvcs_util_SetUID_nativeInitializeUIDs(JNIEnv *env, jclass cls)
{
    c_effectiveUid = geteuid();
    c_initialized = 1;
    if (c_effectiveUid != getuid())
        (void) seteuid(getuid());
}

__attribute__((weak)) JNIEXPORT void JNICALL Java_pvcs_util_SetUID_switchEffectiveUID(JNIEnv *env, jclass cls)
{
    if (c_initialized && geteuid() != c_effectiveUid)
        (void) seteuid(c_effectiveUid);
}

__attribute__((weak)) JNIEXPORT void JNICALL Java_pvcs_util_SetUID_switchRealUID(JNIEnv *env, jclass cls)
{
    if (c_initialized && geteuid() != getuid())
        (void) seteuid(getuid());
}
