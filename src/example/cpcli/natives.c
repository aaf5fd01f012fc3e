/* The natives of pvcs.cpcli for the example host cpcli (see cpcli.c); Cpcli loads this library
   with System.load. Each prints what it gets: output text to stdout, error text to stderr, events,
   messages and progress to stderr with their numbers. Input and the prompts read a line of stdin;
   at its end input gives none and a prompt counts as cancelled. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void put(JNIEnv *env, FILE *f, const char *sep, jstring s)
{
    if (s == NULL)
        return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    fprintf(f, "%s%s", sep, c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    fflush(f);
}

/* the next line of stdin, or NULL at its end; with its newline when keep is set */
static jstring line(JNIEnv *env, int keep)
{
    char buf[4096];
    if (fgets(buf, sizeof buf, stdin) == NULL)
        return NULL;
    if (!keep)
        buf[strcspn(buf, "\r\n")] = 0;
    return (*env)->NewStringUTF(env, buf);
}

/* prints a prompt's text and reads its answer */
static jstring ask(JNIEnv *env, const char *what, jstring text)
{
    printf("%s", what);
    put(env, stdout, " ", text);
    printf("? ");
    fflush(stdout);
    return line(env, 0);
}

static int event(JNIEnv *env, int type, jstring a, jstring b, jstring c, jstring d)
{
    fprintf(stderr, "event %d", type);
    put(env, stderr, " | ", a);
    put(env, stderr, " | ", b);
    put(env, stderr, " | ", c);
    put(env, stderr, " | ", d);
    fprintf(stderr, "\n");
    return 0;   /* a positive answer would cancel the run */
}

static int yesNo(JNIEnv *env, jstring text)
{
    jstring s = ask(env, "yes/no", text);
    if (s == NULL)
        return 0;   /* cancel */
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    int r = c[0] == 'y' || c[0] == 'Y' ? 1 : 2;
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static int choice(JNIEnv *env, jobject choices, jstring text, jstring text2)
{
    jclass vc = (*env)->FindClass(env, "java/util/Vector");
    jmethodID at = (*env)->GetMethodID(env, vc, "elementAt", "(I)Ljava/lang/Object;");
    int n = (*env)->CallIntMethod(env, choices, (*env)->GetMethodID(env, vc, "size", "()I"));
    for (int i = 0; i < n; i++) {
        jobject o = (*env)->CallObjectMethod(env, choices, at, i);
        jstring s = (*env)->CallObjectMethod(env, o, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), "toString", "()Ljava/lang/String;"));
        printf("%d:", i);
        put(env, stdout, " ", s);
        printf("\n");
    }
    put(env, stdout, "", text2);
    jstring s = ask(env, "choice", text);
    if (s == NULL)
        return -1;   /* cancel */
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    int r = -1;
    sscanf(c, "%d", &r);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

/* a "user:password" line, made into the given login information class */
static jobject login(JNIEnv *env, const char *cls, int kind, int flags, jstring message, jstring loginId, jstring defaultUser)
{
    printf("login %d %d", kind, flags);
    put(env, stdout, " ", loginId);
    put(env, stdout, " ", defaultUser);
    jstring s = ask(env, "", message);
    if (s == NULL)
        return NULL;   /* cancel */
    jclass c = (*env)->FindClass(env, cls);
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;Z)V"), s, JNI_FALSE);
}

/* the host's own session handle (Cpcli.run's nativeSessionHandle) comes first */

JNIEXPORT void JNICALL Java_pvcs_cpcli_CpcliPrintWriter_outStringCallback(JNIEnv *env, jobject o, jboolean err, jint handle, jstring s)
{ put(env, err ? stderr : stdout, "", s); }

JNIEXPORT jstring JNICALL Java_pvcs_cpcli_CpcliBufferedReader_inStringCallback(JNIEnv *env, jobject o, jint handle)
{ return line(env, 1); }

JNIEXPORT jint JNICALL Java_pvcs_cpcli_CpcliEventListener_eventCallback(JNIEnv *env, jobject o, jint handle, jint type,
    jstring name, jstring className, jstring infoText, jstring resultText)
{ return event(env, type, name, className, infoText, resultText); }

JNIEXPORT void JNICALL Java_pvcs_cpcli_CpcliNativeCallbacks_outMessage(JNIEnv *env, jclass c, jint handle, jint kind, jint flags, jstring msg)
{ fprintf(stderr, "message %d %d", kind, flags); put(env, stderr, ": ", msg); fprintf(stderr, "\n"); }

JNIEXPORT void JNICALL Java_pvcs_cpcli_CpcliNativeCallbacks_outProgress(JNIEnv *env, jclass c, jint handle, jint kind, jint flags, jstring msg, jint percent)
{ fprintf(stderr, "progress %d %d %d", kind, flags, percent); put(env, stderr, ": ", msg); fprintf(stderr, "\n"); }

JNIEXPORT jint JNICALL Java_pvcs_cpcli_CpcliNativeCallbacks_promptForYesNo(JNIEnv *env, jclass c, jint handle, jint kind, jint flags, jstring msg)
{ return yesNo(env, msg); }

JNIEXPORT jstring JNICALL Java_pvcs_cpcli_CpcliNativeCallbacks_promptForText(JNIEnv *env, jclass c, jint handle, jint kind, jint flags, jstring msg)
{ return ask(env, "text", msg); }

JNIEXPORT jint JNICALL Java_pvcs_cpcli_CpcliNativeCallbacks_promptForChoice(JNIEnv *env, jclass c, jint handle, jint kind, jint flags,
    jobject choices, jstring msg1, jstring msg2)
{ return choice(env, choices, msg1, msg2); }

JNIEXPORT jobject JNICALL Java_pvcs_cpcli_CpcliNativeCallbacks_promptForLogin(JNIEnv *env, jclass c, jint handle, jint kind, jint flags,
    jstring message, jstring loginId, jstring defaultUser, jboolean allowPersist, jboolean showLoginField, jboolean showPersist)
{ return login(env, "pvcs/cpcli/CpcliLoginPromptInfo", kind, flags, message, loginId, defaultUser); }

JNIEXPORT void JNICALL Java_pvcs_cpcli_CpcliSessionListener_incrementHandleRefCount(JNIEnv *env, jobject o, jint handle)
{ fprintf(stderr, "handle %d +1\n", handle); }

JNIEXPORT void JNICALL Java_pvcs_cpcli_CpcliSessionListener_decrementHandleRefCount(JNIEnv *env, jobject o, jint handle)
{ fprintf(stderr, "handle %d -1\n", handle); }

/* the callbacks of a JpcliRunContext whose user context is a CpcliUserContext: they get the
   host's function and context pointers last */

JNIEXPORT void JNICALL Java_pvcs_cpcli_CpcliOutputCallback_outStringCallback(JNIEnv *env, jobject o, jstring s, jlong func, jlong ctx)
{ put(env, stdout, "", s); }

JNIEXPORT jstring JNICALL Java_pvcs_cpcli_CpcliInputCallback_inStringCallback(JNIEnv *env, jobject o, jlong func, jlong ctx)
{ return line(env, 1); }

JNIEXPORT jint JNICALL Java_pvcs_cpcli_CpcliEventCallback_eventCallback(JNIEnv *env, jobject o, jint type,
    jstring caption, jstring dataType, jstring msg, jstring data, jlong func, jlong ctx)
{ return event(env, type, caption, dataType, msg, data); }

JNIEXPORT void JNICALL Java_pvcs_cpcli_CpcliMessageCallback_outMessage(JNIEnv *env, jclass c, jint kind, jint flags, jstring msg, jlong ctx)
{ Java_pvcs_cpcli_CpcliNativeCallbacks_outMessage(env, c, 0, kind, flags, msg); }

JNIEXPORT void JNICALL Java_pvcs_cpcli_CpcliProgressCallback_outProgress(JNIEnv *env, jclass c, jint kind, jint flags, jstring msg, jint percent, jlong ctx)
{ Java_pvcs_cpcli_CpcliNativeCallbacks_outProgress(env, c, 0, kind, flags, msg, percent); }

JNIEXPORT jstring JNICALL Java_pvcs_cpcli_CpcliTextPromptCallback_promptForText(JNIEnv *env, jclass c, jint kind, jint flags, jstring msg, jlong ctx)
{ return ask(env, "text", msg); }

JNIEXPORT jint JNICALL Java_pvcs_cpcli_CpcliChoicePromptCallback_promptForChoice(JNIEnv *env, jclass c, jint kind, jint flags,
    jobject choices, jstring msg1, jstring msg2, jlong ctx)
{ return choice(env, choices, msg1, msg2); }

JNIEXPORT jobject JNICALL Java_pvcs_cpcli_CpcliLoginPromptCallback_promptForLogin(JNIEnv *env, jclass c, jint kind, jint flags,
    jstring message, jstring loginId, jstring defaultUser, jboolean allowPersist, jboolean showLoginField, jboolean showPersist, jlong ctx)
{ return login(env, "pvcs/jpcli/JpcliLoginPromptInfo", kind, flags, message, loginId, defaultUser); }
