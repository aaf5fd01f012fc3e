/*
 * Shared helpers of the stand-in for the native library "pvcsjvms" (the archive engine
 * interface that pvcs.vm.vms.* and a few OS helpers call through JNI).
 */
#ifndef PVCSJVMS_H
#define PVCSJVMS_H

#include <jni.h>

/* Message of every engine call: the archive engine is not part of this build. */
#define NO_ENGINE_MSG "The native archive engine is not in this build."

/* Throws the exception class (a Throwable with a String constructor) with the message. */
void pvcsjvms_throw(JNIEnv *env, const char *cls, const char *msg);

/* Throws pvcs.vm.param.VmException saying that the engine is not in this build. */
void pvcsjvms_no_engine(JNIEnv *env);

#endif
