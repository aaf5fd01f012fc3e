/*
 * Stand-in for the native library "2pvcs" (pvcs.vm.ConvertVss), the converter from another
 * version-control system's repositories. That converter is not in this build: cmain says so on
 * stderr and returns a failure status.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_pvcs_vm_ConvertVss_cmain(JNIEnv *env, jobject self, jbyteArray args, jstring workDir, jstring logFile)
{
    fprintf(stderr, "The repository converter is not in this build.\n");
    return 1;
}
