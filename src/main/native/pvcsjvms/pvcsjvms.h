/*
 * Shared declarations of the native library "pvcsjvms": the archive engine that pvcs.vm.vms.*
 * and a few OS helpers call through JNI. jnirt.c is the shared JNI runtime; the parts of the
 * engine (archives, differences, configuration and journal, access database) call each other
 * only through the functions declared at the end of this file.
 */
#ifndef PVCSJVMS_H
#define PVCSJVMS_H

#include <jni.h>
#include <stddef.h>
#include <time.h>

/* Message of every engine call: the archive engine is not part of this build. */
#define NO_ENGINE_MSG "The native archive engine is not in this build."

/* Throws the exception class (a Throwable with a String constructor) with the message. */
void pvcsjvms_throw(JNIEnv *env, const char *cls, const char *msg);

/* Throws pvcs.vm.param.VmException saying that the engine is not in this build. */
void pvcsjvms_no_engine(JNIEnv *env);

/* ---- shared JNI runtime (jnirt.c) ---- */

#define PARAM "pvcs/vm/param/"

/* Throws cls made with the constructor of as many String arguments as are given (a, b, c
 * in that order; the first NULL ends them). */
void vms_throw_args(JNIEnv *env, const char *cls, const char *a, const char *b, const char *c);
/* A malloc'd copy of a Java string (modified UTF-8), NULL for null; free() it. */
char *vms_cstr(JNIEnv *env, jstring s);
/* A Java string of a C string; NULL gives null. */
jstring vms_jstr(JNIEnv *env, const char *s);
/* new cls(args) with the constructor of signature sig; NULL with an exception pending on failure. */
jobject vms_new(JNIEnv *env, const char *cls, const char *sig, ...);
/* The bits of a pvcs.util.Flags (getFlags()), 0 for null; test bit n with VMS_FLAG(bits, n),
 * n being the Flag's id in its *Flags class. */
int vms_flags(JNIEnv *env, jobject flags);
#define VMS_FLAG(bits, id) ((((unsigned) (bits)) >> (id)) & 1u)
/* java.util.Vector */
jobject vms_vector(JNIEnv *env);
void vms_vector_add(JNIEnv *env, jobject v, jobject o);
/* A Vector of Strings as a malloc'd, NULL-terminated array of malloc'd strings (n may be NULL);
 * null gives an empty array. Free with vms_free_strings. */
char **vms_vector_strings(JNIEnv *env, jobject v, int *n);
void vms_free_strings(char **list);
/* A Vector of Strings from n C strings. */
jobject vms_string_vector(JNIEnv *env, char *const *list, int n);
/* java.util.Hashtable */
jobject vms_hashtable(JNIEnv *env);
void vms_hashtable_put(JNIEnv *env, jobject h, jobject key, jobject value);
/* java.util.Date of a time_t, and back ((time_t) -1 for null). */
jobject vms_date(JNIEnv *env, time_t t);
time_t vms_date_time(JNIEnv *env, jobject date);
/* Fields of an object, private ones included. */
int vms_get_int(JNIEnv *env, jobject o, const char *field);
void vms_set_int(JNIEnv *env, jobject o, const char *field, int value);
char *vms_get_string(JNIEnv *env, jobject o, const char *field);   /* malloc'd, NULL for null */
/* Calls a no-argument String getter of o: malloc'd result, NULL for null. */
char *vms_call_string(JNIEnv *env, jobject o, const char *method);
/* The registered Java callback in the static field of pvcs.vm.vms.Callbacks (e.g.
 * "m_confirmCallback", type "Lpvcs/vm/vms/ConfirmCallback;"); NULL when none is registered. */
jobject vms_callback(JNIEnv *env, const char *field, const char *type);
/* A global item (pvcs.vm.vms.GlobalItems id) as a malloc'd string, NULL when unset (os.c). */
char *vms_global_string(JNIEnv *env, int id);

/* A native that stays an engine call that is not rebuilt: it throws with NO_ENGINE_MSG. */
#define ENGINE_V(name, ...) \
    JNIEXPORT void JNICALL Java_##name(JNIEnv *env, __VA_ARGS__) { pvcsjvms_no_engine(env); }
#define ENGINE_R(type, name, ...) \
    JNIEXPORT type JNICALL Java_##name(JNIEnv *env, __VA_ARGS__) { pvcsjvms_no_engine(env); return (type) 0; }

/* ---- what the parts of the engine give each other ---- */

/* Archives (engine.c): the text of a revision of an archive; rev may be a revision number, a
 * version label or a promotion group, NULL for the tip. On success *text is malloc'd and 0 is
 * returned; otherwise the Java exception is thrown and -1 returned. */
int vms_revision_text(JNIEnv *env, const char *archive, const char *rev, char **text, size_t *len,
                      char **revnum);

/* Differences (diff.c): the lines that the difference of old and new deletes and inserts. */
void vms_line_counts(const void *old, size_t on, const void *new, size_t nn, int *del, int *ins);

/* Configuration (config.c): the journal file that the loaded configuration names, NULL for none
 * (malloc'd), and the promotion model's parent of a group (malloc'd, NULL for none or a top
 * group). */
char *vms_cfg_journal(void);
char *vms_cfg_promotion_parent(const char *group);
/* Appends a journal entry for an archive action when the configuration names a journal file. */
void vms_journal_append(const char *archive, const char *rev, const char *user, const char *action,
                        const char *text);

/* Access database (accessdb.c): whether access control is on in the loaded configuration and
 * database, and whether the logged-in user (NULL: the engine's current user) has a privilege
 * (a name of AccessDatabase.PRIVLIST). Answers 1 when access control is off. */
int vms_acdb_has_privilege(const char *user, const char *privilege);

#endif
