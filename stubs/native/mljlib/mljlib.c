/*
 * Stand-in for the native library "mljlib" (pvcs.mlutils.MLAdapter), the client of a licence
 * server. A licence-server stand-in always refuses: no server is available, no licence is checked
 * out, and there is no serial number.
 */
#include <jni.h>

JNIEXPORT jlong JNICALL Java_pvcs_mlutils_MLAdapter_jni_1createClient(JNIEnv *env, jobject self, jstring user, jstring feature, jstring version, jstring path, jstring server, jint flags) { return 0; }
JNIEXPORT jint JNICALL Java_pvcs_mlutils_MLAdapter_jni_1checkOut(JNIEnv *env, jobject self, jlong h) { return -1; }
JNIEXPORT void JNICALL Java_pvcs_mlutils_MLAdapter_jni_1checkIn(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT jstring JNICALL Java_pvcs_mlutils_MLAdapter_jni_1errString(JNIEnv *env, jobject self, jlong h) { return (*env)->NewStringUTF(env, "No licence server is available."); }
JNIEXPORT jboolean JNICALL Java_pvcs_mlutils_MLAdapter_jni_1hasMerantLicense(JNIEnv *env, jobject self, jlong h) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_pvcs_mlutils_MLAdapter_jni_1setLicensePath(JNIEnv *env, jobject self, jlong h, jstring path) {}
JNIEXPORT jstring JNICALL Java_pvcs_mlutils_MLAdapter_jni_1getSerialNumber(JNIEnv *env, jclass cls, jstring feature, jstring server) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jint JNICALL Java_pvcs_mlutils_MLAdapter_jni_1serverAvailable(JNIEnv *env, jclass cls, jstring port, jstring machine, jstring feature) { return -1; }
JNIEXPORT jstring JNICALL Java_pvcs_mlutils_MLAdapter_jni_1getSessionId(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, ""); }
