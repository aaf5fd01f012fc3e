/*
 * The native library "pvcsjvms": the natives that do small OS-level work or hold
 * the library's global state, done for real with POSIX calls (initialization, version string,
 * current user, output redirection, global items, event trigger table,
 * external commands). SetUID.c holds the user ID switching; the archive engine is in engine.c.
 */
#include <errno.h>
#include <fcntl.h>
#include <pwd.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

#include "pvcsjvms.h"

void pvcsjvms_throw(JNIEnv *env, const char *cls, const char *msg)
{
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL)
        (*env)->ThrowNew(env, c, msg);
}

void pvcsjvms_no_engine(JNIEnv *env)
{
    pvcsjvms_throw(env, "pvcs/vm/param/VmException", NO_ENGINE_MSG);
}

static void invalid_parameter(JNIEnv *env, const char *name)
{
    pvcsjvms_throw(env, "pvcs/vm/param/VmInvalidParameterException", name);
}

/* ---- pvcs.vm.vms.Init ---- */

static char g_command[256];

JNIEXPORT void JNICALL Java_pvcs_vm_vms_Init_PvcsInit(JNIEnv *env, jclass cls, jstring command, jshort code)
{
    const char *s;
    if (command == NULL) {
        invalid_parameter(env, "command");
        return;
    }
    s = (*env)->GetStringUTFChars(env, command, NULL);
    if (s == NULL)
        return;
    snprintf(g_command, sizeof g_command, "%s", s);
    (*env)->ReleaseStringUTFChars(env, command, s);
}

/* ---- pvcs.vm.vms.Version: the release number is the one the Java side carries, in quotes,
 * which VmDtkApiVersion strips ---- */

JNIEXPORT jstring JNICALL Java_pvcs_vm_vms_Version_PvcsGetVersion(JNIEnv *env, jclass cls)
{
    jclass v = (*env)->FindClass(env, "pvcs/util/VMVersion");
    jfieldID f;
    jstring version;
    const char *s;
    char quoted[64];
    if (v == NULL)
        return NULL;
    f = (*env)->GetStaticFieldID(env, v, "Version", "Ljava/lang/String;");
    if (f == NULL)
        return NULL;
    version = (jstring) (*env)->GetStaticObjectField(env, v, f);
    if (version == NULL || (s = (*env)->GetStringUTFChars(env, version, NULL)) == NULL)
        return NULL;
    snprintf(quoted, sizeof quoted, "\"%s\"", s);
    (*env)->ReleaseStringUTFChars(env, version, s);
    return (*env)->NewStringUTF(env, quoted);
}

/* ---- pvcs.vm.vms.CurrentUser: VCSID from the environment, else the host login ---- */

JNIEXPORT void JNICALL Java_pvcs_vm_vms_CurrentUser_PvcsGetUserInfo(JNIEnv *env, jobject self)
{
    jclass c = (*env)->GetObjectClass(env, self);
    const char *user = getenv("VCSID");
    const char *source = "VCSID";
    int value = 1; /* CurrentUser.VCSID */
    jfieldID fid, fsrc, fval;
    jstring juser, jsrc;

    if (user == NULL || *user == '\0') {
        struct passwd *pw = getpwuid(getuid());
        user = pw != NULL ? pw->pw_name : getenv("USER");
        source = "HOST";
        value = 2; /* CurrentUser.HOST */
    }
    if (user == NULL || *user == '\0') {
        user = "unknown";
        source = "UNKNOWN";
        value = 5; /* CurrentUser.UNKNOWN */
    }
    fid = (*env)->GetFieldID(env, c, "m_userId", "Ljava/lang/String;");
    fsrc = (*env)->GetFieldID(env, c, "m_loginSource", "Ljava/lang/String;");
    fval = (*env)->GetFieldID(env, c, "m_loginSourceValue", "I");
    if (fid == NULL || fsrc == NULL || fval == NULL)
        return;
    juser = (*env)->NewStringUTF(env, user);
    jsrc = (*env)->NewStringUTF(env, source);
    if (juser == NULL || jsrc == NULL)
        return;
    (*env)->SetObjectField(env, self, fid, juser);
    (*env)->SetObjectField(env, self, fsrc, jsrc);
    (*env)->SetIntField(env, self, fval, value);
}

/* ---- pvcs.vm.vms.RedirectOutput: points stdout and/or stderr of the process at a file ---- */

JNIEXPORT void JNICALL Java_pvcs_vm_vms_RedirectOutput_PvcsRedirectOutput(JNIEnv *env, jclass cls, jstring filename, jobject flags)
{
    const char *name;
    int bits = 1, fd, ok = 1; /* RedirectOutputFlags: bit 0 STDOUT, bit 1 STDERR */

    if (filename == NULL) {
        invalid_parameter(env, "filename");
        return;
    }
    if (flags != NULL) {
        jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, flags), "getFlags", "()I");
        if (m == NULL)
            return;
        bits = (*env)->CallIntMethod(env, flags, m);
        if ((*env)->ExceptionCheck(env))
            return;
        if ((bits & 3) == 0)
            bits = 1;
    }
    name = (*env)->GetStringUTFChars(env, filename, NULL);
    if (name == NULL)
        return;
    fd = *name ? open(name, O_WRONLY | O_CREAT | O_TRUNC, 0666) : -1;
    if (fd >= 0) {
        fflush(stdout);
        fflush(stderr);
        if ((bits & 1) && dup2(fd, 1) < 0)
            ok = 0;
        if ((bits & 2) && dup2(fd, 2) < 0)
            ok = 0;
        close(fd);
    }
    if (fd < 0 || !ok)
        pvcsjvms_throw(env, "pvcs/vm/param/VmInvalidRedirectionSpecificationException", name);
    (*env)->ReleaseStringUTFChars(env, filename, name);
}

/* ---- pvcs.suite.VmIfcDllInfo: version resources exist only in Windows DLLs ---- */

JNIEXPORT jobject JNICALL Java_pvcs_suite_VmIfcDllInfo_PvcsGetDllInfo(JNIEnv *env, jclass cls, jstring dll)
{
    return NULL;
}

/* ---- pvcs.vm.vms.GlobalItems: the library's global items, kept by id ---- */

#define MAX_ITEMS 64
static jobject g_items[MAX_ITEMS];
static jint g_dtk_config, g_dtk_security, g_dtk_thread;

static jobject boxed_int(JNIEnv *env, jint v)
{
    jclass c = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "valueOf", "(I)Ljava/lang/Integer;") : NULL;
    return m ? (*env)->CallStaticObjectMethod(env, c, m, v) : NULL;
}

static jobject boxed_false(JNIEnv *env)
{
    jclass c = (*env)->FindClass(env, "java/lang/Boolean");
    jfieldID f = c ? (*env)->GetStaticFieldID(env, c, "FALSE", "Ljava/lang/Boolean;") : NULL;
    return f ? (*env)->GetStaticObjectField(env, c, f) : NULL;
}

char *vms_global_string(JNIEnv *env, int id)
{
    return id >= 0 && id < MAX_ITEMS && g_items[id] != NULL
        && (*env)->IsInstanceOf(env, g_items[id], (*env)->FindClass(env, "java/lang/String"))
        ? vms_cstr(env, (jstring) g_items[id]) : NULL;
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_GlobalItems_PvcsQueryGlobalItem(JNIEnv *env, jclass cls, jint id)
{
    if (id < 0 || id >= MAX_ITEMS) {
        invalid_parameter(env, "globalItemId");
        return NULL;
    }
    if (g_items[id] != NULL)
        return (*env)->NewLocalRef(env, g_items[id]);
    switch (id) {
    case 6: case 7: case 12: case 24: case 25: case 26: /* flags: off until set */
        return boxed_false(env);
    case 28: /* diagnostics: off */
        return boxed_int(env, 0);
    case 29: /* access control: the normal mode */
        return boxed_int(env, 2);
    default:
        return NULL;
    }
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_GlobalItems_PvcsSetGlobalItem(JNIEnv *env, jclass cls, jint id, jobject value)
{
    if (id < 0 || id >= MAX_ITEMS) {
        invalid_parameter(env, "globalItemId");
        return;
    }
    if (g_items[id] != NULL)
        (*env)->DeleteGlobalRef(env, g_items[id]);
    g_items[id] = value != NULL ? (*env)->NewGlobalRef(env, value) : NULL;
}

JNIEXPORT jint JNICALL Java_pvcs_vm_vms_GlobalItems_PvcsGetDtkConfigContext(JNIEnv *env, jclass cls) { return g_dtk_config; }
JNIEXPORT void JNICALL Java_pvcs_vm_vms_GlobalItems_PvcsSetDtkConfigContext(JNIEnv *env, jclass cls, jint c) { g_dtk_config = c; }
JNIEXPORT void JNICALL Java_pvcs_vm_vms_GlobalItems_PvcsFreeDtkConfigContext(JNIEnv *env, jclass cls, jint c) { if (g_dtk_config == c) g_dtk_config = 0; }
JNIEXPORT jint JNICALL Java_pvcs_vm_vms_GlobalItems_PvcsGetDtkSecurityContext(JNIEnv *env, jclass cls) { return g_dtk_security; }
JNIEXPORT void JNICALL Java_pvcs_vm_vms_GlobalItems_PvcsSetDtkSecurityContext(JNIEnv *env, jclass cls, jint c) { g_dtk_security = c; }
JNIEXPORT void JNICALL Java_pvcs_vm_vms_GlobalItems_PvcsFreeDtkSecurityContext(JNIEnv *env, jclass cls, jint c) { if (g_dtk_security == c) g_dtk_security = 0; }
JNIEXPORT jint JNICALL Java_pvcs_vm_vms_GlobalItems_PvcsGetDtkThreadContext(JNIEnv *env, jclass cls) { return g_dtk_thread; }
JNIEXPORT void JNICALL Java_pvcs_vm_vms_GlobalItems_PvcsSetDtkThreadContext(JNIEnv *env, jclass cls, jint c) { g_dtk_thread = c; }
JNIEXPORT void JNICALL Java_pvcs_vm_vms_GlobalItems_PvcsFreeDtkThreadContext(JNIEnv *env, jclass cls, jint c) { if (g_dtk_thread == c) g_dtk_thread = 0; }

/* ---- pvcs.vm.vms.Callbacks: no engine runs here that would call back, so nothing to hook ---- */

JNIEXPORT void JNICALL Java_pvcs_vm_vms_Callbacks_PvcsRegisterCallback(JNIEnv *env, jclass cls, jint id) {}
JNIEXPORT void JNICALL Java_pvcs_vm_vms_Callbacks_PvcsUnregisterCallback(JNIEnv *env, jclass cls, jint id) {}

/* ---- pvcs.vm.vms.ProjectSemaphore / Diagnostics: engine settings with no engine to apply them ---- */

JNIEXPORT void JNICALL Java_pvcs_vm_vms_ProjectSemaphore_PvcsSetProjectSemaphore(JNIEnv *env, jclass cls, jint on) {}
JNIEXPORT void JNICALL Java_pvcs_vm_vms_Diagnostics_PvcsDiagnosticEnable(JNIEnv *env, jclass cls, jstring file, jint level, jobject flags) {}

/* ---- pvcs.vm.vms.EventTrigger: the table of registered and enabled events ---- */

#define MAX_EVENTS 32
static unsigned char g_registered[MAX_EVENTS], g_enabled[MAX_EVENTS];

static int event_id(JNIEnv *env, jobject self)
{
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "m_id", "I");
    int id = f ? (*env)->GetIntField(env, self, f) : -1;
    if (f != NULL && (id < 0 || id >= MAX_EVENTS)) {
        invalid_parameter(env, "eventId");
        return -1;
    }
    return id;
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_EventTrigger_PvcsRegisterEvent(JNIEnv *env, jobject self)
{
    int id = event_id(env, self);
    if (id >= 0) {
        g_registered[id] = 1;
        g_enabled[id] = 1;
    }
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_EventTrigger_PvcsUnRegisterEvent(JNIEnv *env, jobject self)
{
    int id = event_id(env, self);
    if (id >= 0)
        g_registered[id] = g_enabled[id] = 0;
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_EventTrigger_PvcsEnableEvent(JNIEnv *env, jobject self, jboolean on)
{
    int id = event_id(env, self);
    if (id >= 0)
        g_enabled[id] = on ? 1 : 0;
}

JNIEXPORT jboolean JNICALL Java_pvcs_vm_vms_EventTrigger_PvcsIsEventEnabled__(JNIEnv *env, jobject self)
{
    int id = event_id(env, self);
    return id >= 0 && g_registered[id] && g_enabled[id];
}

JNIEXPORT jboolean JNICALL Java_pvcs_vm_vms_EventTrigger_PvcsIsEventRegistered__(JNIEnv *env, jobject self)
{
    int id = event_id(env, self);
    return id >= 0 && g_registered[id];
}

JNIEXPORT jboolean JNICALL Java_pvcs_vm_vms_EventTrigger_PvcsIsEventEnabled__I(JNIEnv *env, jclass cls, jint id)
{
    if (id < 0 || id >= MAX_EVENTS) {
        invalid_parameter(env, "eventId");
        return JNI_FALSE;
    }
    return g_registered[id] && g_enabled[id];
}

JNIEXPORT jboolean JNICALL Java_pvcs_vm_vms_EventTrigger_PvcsIsEventRegistered__I(JNIEnv *env, jclass cls, jint id)
{
    if (id < 0 || id >= MAX_EVENTS) {
        invalid_parameter(env, "eventId");
        return JNI_FALSE;
    }
    return g_registered[id];
}

/* ---- pvcs.vm.vms.UserFunction: external commands and their credentials ---- */

JNIEXPORT jint JNICALL Java_pvcs_vm_vms_UserFunction_PvcsExecute(JNIEnv *env, jclass cls, jstring cmdLine, jstring cmdArgs)
{
    const char *cmd, *args = NULL;
    char *line;
    size_t len;
    int status;

    if (cmdLine == NULL)
        return -1;
    cmd = (*env)->GetStringUTFChars(env, cmdLine, NULL);
    if (cmd == NULL)
        return -1;
    if (cmdArgs != NULL)
        args = (*env)->GetStringUTFChars(env, cmdArgs, NULL);
    len = strlen(cmd) + (args ? strlen(args) : 0) + 2;
    line = malloc(len);
    if (line != NULL)
        snprintf(line, len, "%s%s%s", cmd, args && *args ? " " : "", args ? args : "");
    (*env)->ReleaseStringUTFChars(env, cmdLine, cmd);
    if (args != NULL)
        (*env)->ReleaseStringUTFChars(env, cmdArgs, args);
    if (line == NULL)
        return -1;
    fflush(stdout);
    status = system(line);
    free(line);
    if (status == -1 || !WIFEXITED(status) || WEXITSTATUS(status) == 127)
        return -1; /* could not be run, or the shell did not find the command */
    return WEXITSTATUS(status);
}

JNIEXPORT jint JNICALL Java_pvcs_vm_vms_UserFunction_PvcsSetEnvCredentials(JNIEnv *env, jclass cls, jstring userId, jstring password)
{
    const char *u, *p;
    int rc;

    if (userId == NULL)
        return -1;
    u = (*env)->GetStringUTFChars(env, userId, NULL);
    p = password != NULL ? (*env)->GetStringUTFChars(env, password, NULL) : "";
    if (u == NULL || p == NULL)
        return -1;
    rc = (setenv("EVENTUSERID", u, 1) == 0 && setenv("EVENTPASSWORD", p, 1) == 0) ? 0 : -1;
    (*env)->ReleaseStringUTFChars(env, userId, u);
    if (password != NULL)
        (*env)->ReleaseStringUTFChars(env, password, p);
    return rc;
}

