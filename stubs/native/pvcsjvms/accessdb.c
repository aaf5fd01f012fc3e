/*
 * Stand-in for the native library "pvcsjvms": the access database calls of the archive engine
 * (pvcs.vm.vms.AccessDatabase) that creating a project database goes through.
 * The engine that keeps users, groups and privileges in its own file format is not in this build:
 * the access database holds no users, so security is off. Opening and creating the database and
 * defining a user write nothing and succeed. The other access database calls stay engine calls
 * (engine.c).
 */
#include "pvcsjvms.h"

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsOpenAccessDatabase(JNIEnv *env, jobject self, jint mode)
{
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsCreateAccessDatabase(JNIEnv *env, jobject self, jstring name)
{
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsDefineUser(JNIEnv *env, jobject self, jstring user, jstring password,
    jobject privileges, jobject toDate, jobject fromDate, jobject flags)
{
}
