/* Example native host of pvcs.cpcli.Cpcli: starts a JVM, makes a Cpcli with the library of
   natives beside this program (libcpcli.so), opens a connection, runs each command argument,
   closes the connection and exits with the last command's code.

     cpcli [-cp <class path>] [-D<name>=<value>]... <command>...                              */
#include <jni.h>
#include <limits.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

int main(int argc, char **argv)
{
    JavaVMOption opt[argc];
    JavaVMInitArgs vmArgs;
    JavaVM *jvm;
    JNIEnv *env;
    char lib[PATH_MAX];
    int n = 0, i = 1, rc = 0;

    /* the JVM's options: -cp as java takes it, the rest (-D...) as they are */
    for (; i < argc && argv[i][0] == '-'; i++) {
        if (strcmp(argv[i], "-cp") == 0 && i + 1 < argc) {
            char *cp = malloc(strlen(argv[++i]) + 20);
            sprintf(cp, "-Djava.class.path=%s", argv[i]);
            opt[n++].optionString = cp;
        } else {
            opt[n++].optionString = argv[i];
        }
    }
    vmArgs.version = JNI_VERSION_1_8;
    vmArgs.nOptions = n;
    vmArgs.options = opt;
    vmArgs.ignoreUnrecognized = JNI_FALSE;
    if (JNI_CreateJavaVM(&jvm, (void **) &env, &vmArgs) != JNI_OK) {
        fprintf(stderr, "cpcli: cannot start the JVM\n");
        return 1;
    }

    /* Cpcli loads its natives with System.load, which wants an absolute path */
    ssize_t len = readlink("/proc/self/exe", lib, sizeof lib - 16);
    if (len < 0)
        return 1;
    lib[len] = 0;
    strcpy(strrchr(lib, '/') + 1, "libcpcli.so");

    jclass cls = (*env)->FindClass(env, "pvcs/cpcli/Cpcli");
    if (cls == NULL) {
        (*env)->ExceptionDescribe(env);
        return 1;
    }
    jobject cpcli = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;)V"),
                                      (*env)->NewStringUTF(env, lib));
    jmethodID run = (*env)->GetMethodID(env, cls, "run", "(Ljava/lang/String;ZII)I");
    int pool = (*env)->CallIntMethod(env, cpcli, (*env)->GetMethodID(env, cls, "OpenConnection", "()I"));

    /* the native session handle comes back to the natives as their first argument */
    for (; i < argc; i++)
        rc = (*env)->CallIntMethod(env, cpcli, run, (*env)->NewStringUTF(env, argv[i]), JNI_FALSE, 1, pool);

    (*env)->CallVoidMethod(env, cpcli, (*env)->GetMethodID(env, cls, "CloseConnection", "(I)V"), pool);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        return 1;
    }
    fflush(stdout);
    return rc & 0xff;
}
