/*
 * Stand-in for the native library "pvcsjtrk" (pvcs.trackerlink.TrackerLink), the bridge to an
 * outside issue tracker. No tracker bridge is in this build: initialization answers 4 ("could not
 * load" in TrackerLink's codes), every other call answers -1 (failed) or an empty result.
 */
#include <jni.h>

#define TRK_NOT_LOADED 4
#define TRK_FAILED (-1)

JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_GetVersion(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_initTracker(JNIEnv *env, jobject self, jboolean teamTrack) { return TRK_NOT_LOADED; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_TrackerLinkInit(JNIEnv *env, jobject self, jobject link, jboolean teamTrack) { return TRK_NOT_LOADED; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_SetParentWindow(JNIEnv *env, jobject self, jstring cls, jstring title) { return TRK_FAILED; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_OpenProject(JNIEnv *env, jobject self, jstring key, jstring name, jobject options) { return TRK_FAILED; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_CloseProject(JNIEnv *env, jobject self, jint h) { return TRK_FAILED; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_ManageProject(JNIEnv *env, jobject self, jint h) { return TRK_FAILED; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_InitChangeSet(JNIEnv *env, jobject self, jint h, jint op, jint n, jobject files) { return TRK_FAILED; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_ManageChangeSet(JNIEnv *env, jobject self, jint h) { return TRK_FAILED; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_ProcessChangeSet(JNIEnv *env, jobject self, jint h) { return TRK_FAILED; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_UpdateChangeSet(JNIEnv *env, jobject self, jint h, jint n, jobject changes) { return TRK_FAILED; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_GetFileComment(JNIEnv *env, jobject self, jint h, jobject change) { return TRK_FAILED; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_LaunchTracker(JNIEnv *env, jobject self, jint h) { return TRK_FAILED; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_GetFirstVersionLabel(JNIEnv *env, jobject self, jint h, jobject change) { return TRK_FAILED; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_GetNextVersionLabel(JNIEnv *env, jobject self, jint h) { return TRK_FAILED; }
JNIEXPORT jint JNICALL Java_pvcs_trackerlink_TrackerLink_FreeVersionLabelHandle(JNIEnv *env, jobject self, jint h) { return TRK_FAILED; }
JNIEXPORT jstring JNICALL Java_pvcs_trackerlink_TrackerLink_GetVersionLabelString(JNIEnv *env, jobject self, jint h) { return NULL; }
JNIEXPORT jboolean JNICALL Java_pvcs_trackerlink_TrackerLink_IsTeamTrack(JNIEnv *env, jobject self) { return JNI_FALSE; }
