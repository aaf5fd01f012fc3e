/*
 * The shared JNI runtime of the archive engine: strings, Vectors, Hashtables, Dates, the *Flags
 * classes, object construction, fields and the Java callbacks that pvcs.vm.vms.Callbacks holds.
 */
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>

#include "pvcsjvms.h"

char *vms_cstr(JNIEnv *env, jstring s)
{
    if (s == NULL)
        return NULL;
    const char *u = (*env)->GetStringUTFChars(env, s, NULL);
    if (u == NULL)
        return NULL;
    char *copy = strdup(u);
    (*env)->ReleaseStringUTFChars(env, s, u);
    return copy;
}

jstring vms_jstr(JNIEnv *env, const char *s)
{
    return s != NULL ? (*env)->NewStringUTF(env, s) : NULL;
}

jobject vms_new(JNIEnv *env, const char *cls, const char *sig, ...)
{
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL)
        return NULL;
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", sig);
    if (init == NULL)
        return NULL;
    va_list args;
    va_start(args, sig);
    jobject o = (*env)->NewObjectV(env, c, init, args);
    va_end(args);
    (*env)->DeleteLocalRef(env, c);
    return o;
}

static jint call_int(JNIEnv *env, jobject o, const char *method)
{
    jclass c = (*env)->GetObjectClass(env, o);
    jmethodID m = (*env)->GetMethodID(env, c, method, "()I");
    (*env)->DeleteLocalRef(env, c);
    return m != NULL ? (*env)->CallIntMethod(env, o, m) : 0;
}

int vms_flags(JNIEnv *env, jobject flags)
{
    return flags != NULL ? call_int(env, flags, "getFlags") : 0;
}

jobject vms_vector(JNIEnv *env)
{
    return vms_new(env, "java/util/Vector", "()V");
}

void vms_vector_add(JNIEnv *env, jobject v, jobject o)
{
    jclass c = (*env)->GetObjectClass(env, v);
    jmethodID m = (*env)->GetMethodID(env, c, "addElement", "(Ljava/lang/Object;)V");
    (*env)->DeleteLocalRef(env, c);
    if (m != NULL)
        (*env)->CallVoidMethod(env, v, m, o);
}

static int vector_size(JNIEnv *env, jobject v)
{
    return v != NULL ? call_int(env, v, "size") : 0;
}

static jobject vector_get(JNIEnv *env, jobject v, int i)
{
    jclass c = (*env)->GetObjectClass(env, v);
    jmethodID m = (*env)->GetMethodID(env, c, "elementAt", "(I)Ljava/lang/Object;");
    (*env)->DeleteLocalRef(env, c);
    return m != NULL ? (*env)->CallObjectMethod(env, v, m, i) : NULL;
}

char **vms_vector_strings(JNIEnv *env, jobject v, int *n)
{
    int size = vector_size(env, v), count = 0;
    char **list = calloc(size + 1, sizeof *list);
    for (int i = 0; i < size; i++) {
        jobject o = vector_get(env, v, i);
        if (o == NULL)
            continue;
        jclass c = (*env)->GetObjectClass(env, o);
        jmethodID m = (*env)->GetMethodID(env, c, "toString", "()Ljava/lang/String;");
        jstring s = (*env)->CallObjectMethod(env, o, m);
        list[count++] = vms_cstr(env, s);
        (*env)->DeleteLocalRef(env, s);
        (*env)->DeleteLocalRef(env, c);
        (*env)->DeleteLocalRef(env, o);
    }
    if (n != NULL)
        *n = count;
    return list;
}

void vms_free_strings(char **list)
{
    if (list == NULL)
        return;
    for (char **p = list; *p != NULL; p++)
        free(*p);
    free(list);
}

jobject vms_string_vector(JNIEnv *env, char *const *list, int n)
{
    jobject v = vms_vector(env);
    for (int i = 0; v != NULL && i < n; i++) {
        jstring s = vms_jstr(env, list[i]);
        vms_vector_add(env, v, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return v;
}

jobject vms_hashtable(JNIEnv *env)
{
    return vms_new(env, "java/util/Hashtable", "()V");
}

void vms_hashtable_put(JNIEnv *env, jobject h, jobject key, jobject value)
{
    jclass c = (*env)->GetObjectClass(env, h);
    jmethodID m = (*env)->GetMethodID(env, c, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    (*env)->DeleteLocalRef(env, c);
    if (m != NULL)
        (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, h, m, key, value));
}

jobject vms_date(JNIEnv *env, time_t t)
{
    return vms_new(env, "java/util/Date", "(J)V", (jlong) t * 1000);
}

time_t vms_date_time(JNIEnv *env, jobject date)
{
    if (date == NULL)
        return (time_t) -1;
    jclass c = (*env)->GetObjectClass(env, date);
    jmethodID m = (*env)->GetMethodID(env, c, "getTime", "()J");
    (*env)->DeleteLocalRef(env, c);
    return m != NULL ? (time_t) ((*env)->CallLongMethod(env, date, m) / 1000) : (time_t) -1;
}

static jfieldID field(JNIEnv *env, jobject o, const char *name, const char *sig)
{
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    return f;
}

int vms_get_int(JNIEnv *env, jobject o, const char *name)
{
    jfieldID f = field(env, o, name, "I");
    return f != NULL ? (*env)->GetIntField(env, o, f) : 0;
}

void vms_set_int(JNIEnv *env, jobject o, const char *name, int value)
{
    jfieldID f = field(env, o, name, "I");
    if (f != NULL)
        (*env)->SetIntField(env, o, f, value);
}

char *vms_get_string(JNIEnv *env, jobject o, const char *name)
{
    jfieldID f = field(env, o, name, "Ljava/lang/String;");
    if (f == NULL)
        return NULL;
    jstring s = (*env)->GetObjectField(env, o, f);
    char *copy = vms_cstr(env, s);
    (*env)->DeleteLocalRef(env, s);
    return copy;
}

char *vms_call_string(JNIEnv *env, jobject o, const char *method)
{
    if (o == NULL)
        return NULL;
    jclass c = (*env)->GetObjectClass(env, o);
    jmethodID m = (*env)->GetMethodID(env, c, method, "()Ljava/lang/String;");
    (*env)->DeleteLocalRef(env, c);
    if (m == NULL)
        return NULL;
    jstring s = (*env)->CallObjectMethod(env, o, m);
    char *copy = (*env)->ExceptionCheck(env) ? NULL : vms_cstr(env, s);
    (*env)->DeleteLocalRef(env, s);
    return copy;
}

jobject vms_callback(JNIEnv *env, const char *name, const char *type)
{
    jclass c = (*env)->FindClass(env, "pvcs/vm/vms/Callbacks");
    if (c == NULL)
        return NULL;
    jfieldID f = (*env)->GetStaticFieldID(env, c, name, type);
    jobject cb = f != NULL ? (*env)->GetStaticObjectField(env, c, f) : NULL;
    (*env)->DeleteLocalRef(env, c);
    return cb;
}

void vms_throw_args(JNIEnv *env, const char *cls, const char *a, const char *b, const char *c)
{
    jstring ja = vms_jstr(env, a), jb = vms_jstr(env, b), jc = vms_jstr(env, c);
    jobject e = c != NULL ? vms_new(env, cls, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", ja, jb, jc)
        : b != NULL ? vms_new(env, cls, "(Ljava/lang/String;Ljava/lang/String;)V", ja, jb)
        : a != NULL ? vms_new(env, cls, "(Ljava/lang/String;)V", ja)
        : vms_new(env, cls, "()V");
    if (e != NULL)
        (*env)->Throw(env, (jthrowable) e);
}
