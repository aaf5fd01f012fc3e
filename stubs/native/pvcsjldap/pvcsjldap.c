/*
 * Stand-in for the native library "pvcsjldap" (pvcs.ldap.LDAPSupport), sign-in against a
 * directory server. No directory client is in this build: sign-in is refused, and reading,
 * writing or testing the directory settings throws pvcs.exception.PvcsException (which the Java
 * wrappers declare) saying that it is not available.
 */
#include <jni.h>

static void not_available(JNIEnv *env)
{
    jclass c = (*env)->FindClass(env, "pvcs/exception/PvcsException");
    if (c != NULL)
        (*env)->ThrowNew(env, c, "Directory (LDAP) sign-in is not available in this build.");
}

JNIEXPORT jobject JNICALL Java_pvcs_ldap_LDAPSupport_PvcsLDAPReadAuthInfo(JNIEnv *env, jobject self) { not_available(env); return NULL; }
JNIEXPORT void JNICALL Java_pvcs_ldap_LDAPSupport_PvcsLDAPWriteAuthInfo(JNIEnv *env, jobject self) { not_available(env); }
JNIEXPORT void JNICALL Java_pvcs_ldap_LDAPSupport_PvcsLDAPTestAuthInfo(JNIEnv *env, jobject self) { not_available(env); }
JNIEXPORT jboolean JNICALL Java_pvcs_ldap_LDAPSupport_PvcsLDAPAuthenticate(JNIEnv *env, jobject self, jstring user, jstring password) { return JNI_FALSE; }
