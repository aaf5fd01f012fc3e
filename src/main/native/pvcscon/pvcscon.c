/*
 * The native library "pvcscon" (pvcs.vm.servlet.NTServiceLogoffHandler), which keeps
 * a Windows service alive when the console user logs off. There is no such event here, so there
 * is nothing to handle.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_pvcs_vm_servlet_NTServiceLogoffHandler_handlerOn(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_pvcs_vm_servlet_NTServiceLogoffHandler_handlerOff(JNIEnv *env, jclass cls) {}
