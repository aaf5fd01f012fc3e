/*
 * The native library "pvcssig" (pvcs.vm.servlet.PvcsSignalHandler): counts the
 * SIGPIPE signals the process gets instead of letting them end it. SIGSEGV is left to the JVM,
 * which relies on its own handler for that signal, so its count stays 0.
 */
#include <jni.h>
#include <signal.h>
#include <string.h>

static volatile sig_atomic_t g_pipe_count;

static void on_pipe(int sig)
{
    g_pipe_count++;
}

JNIEXPORT void JNICALL Java_pvcs_vm_servlet_PvcsSignalHandler_PIPEhandlerOn(JNIEnv *env, jclass cls)
{
    struct sigaction sa;
    memset(&sa, 0, sizeof sa);
    sa.sa_handler = on_pipe;
    sa.sa_flags = SA_RESTART;
    sigemptyset(&sa.sa_mask);
    sigaction(SIGPIPE, &sa, NULL);
}

JNIEXPORT void JNICALL Java_pvcs_vm_servlet_PvcsSignalHandler_SEGVhandlerOn(JNIEnv *env, jclass cls) {}
JNIEXPORT jint JNICALL Java_pvcs_vm_servlet_PvcsSignalHandler_getPIPECount(JNIEnv *env, jclass cls) { return g_pipe_count; }
JNIEXPORT jint JNICALL Java_pvcs_vm_servlet_PvcsSignalHandler_getSEGVCount(JNIEnv *env, jclass cls) { return 0; }
