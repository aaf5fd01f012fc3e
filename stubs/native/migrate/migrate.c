/*
 * Stand-in for the native library "migrate" (pvcs.vm.migration.VmDevInterfaces), which migrates
 * the settings of an IDE integration. That migration is not in this build: the call throws
 * pvcs.exception.PvcsException (declared by the Java method) saying so.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_pvcs_vm_migration_VmDevInterfaces_migrateSccFrontPageTo65NM(JNIEnv *env, jobject self, jstring sccPath, jstring url, jstring user, jstring password)
{
    jclass c = (*env)->FindClass(env, "pvcs/exception/PvcsException");
    if (c != NULL)
        (*env)->ThrowNew(env, c, "The integration settings migration is not in this build.");
}
