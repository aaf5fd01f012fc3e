/*
 * Stand-in for the native library "pvcsjvms": the project configuration calls of the archive
 * engine (pvcs.vm.vms.Configuration). The engine that reads and writes configuration files is not
 * in this build, so loading and writing do nothing (the configuration file itself is written by
 * the Java code) and no item is set. Reading an item answers its unset
 * value in the value class its Java callers cast it to (empty string, false, empty list);
 * other items read as ConfigItemNullValue (no value).
 * VConfig's query answers that nothing is set. Item info, listing items, the error query,
 * the LDAP test and VConfig's setter stay engine calls (engine.c).
 */
#include <stdarg.h>

#include "pvcsjvms.h"

#define PARAM "pvcs/vm/param/"

enum kind { K_NULL, K_STRING, K_BOOL, K_SUFFIXLIST, K_STRLIST };

/* Item id (pvcs.vm.param.ConfigItemType) -> value class that its callers expect. */
static const struct { int id; enum kind kind; } ITEM_KINDS[] = {
    { 13, K_BOOL },     /* IGNIDCASE */
    { 46, K_STRING },   /* ACCESSDB: no access database */
    { 47, K_SUFFIXLIST }, /* COLUMNMASK */
    { 48, K_SUFFIXLIST }, /* RENUM */
    { 54, K_STRLIST },  /* login sources: none, so the host login applies */
    { 55, K_SUFFIXLIST }, /* promotion model: none */
};

static enum kind item_kind(int id)
{
    for (size_t i = 0; i < sizeof ITEM_KINDS / sizeof ITEM_KINDS[0]; i++)
        if (ITEM_KINDS[i].id == id)
            return ITEM_KINDS[i].kind;
    return K_NULL;
}

static jobject new_object(JNIEnv *env, const char *cls, const char *sig, ...)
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
    return o;
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_Configuration_PvcsLoadConfiguration(JNIEnv *env, jclass self, jstring path, jobject flags)
{
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_Configuration_PvcsWriteConfiguration(JNIEnv *env, jclass self, jstring path, jobject flags)
{
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_Configuration_PvcsSetConfigItemValue(JNIEnv *env, jclass self, jint id, jobject value, jobject flags)
{
}

JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_Configuration_PvcsGetConfigItemValue(JNIEnv *env, jclass self, jint id, jboolean initial)
{
    enum kind k = item_kind(id);
    jobject flags = new_object(env, PARAM "ConfigItemValueFlags", "()V");
    if (flags == NULL)
        return NULL;
    switch (k) {
    case K_STRING:
        return new_object(env, PARAM "ConfigItemStringValue",
                          "(Ljava/lang/String;L" PARAM "ConfigItemValueFlags;)V",
                          (*env)->NewStringUTF(env, ""), flags);
    case K_BOOL:
        return new_object(env, PARAM "ConfigItemBoolValue", "(ZL" PARAM "ConfigItemValueFlags;)V",
                          JNI_FALSE, flags);
    case K_SUFFIXLIST:
        return new_object(env, PARAM "ConfigItemSuffixValueList",
                          "(Ljava/util/Hashtable;L" PARAM "ConfigItemValueFlags;)V",
                          new_object(env, "java/util/Hashtable", "()V"), flags);
    case K_STRLIST:
        return new_object(env, PARAM "ConfigItemStringList",
                          "(Ljava/util/Vector;L" PARAM "ConfigItemValueFlags;)V",
                          new_object(env, "java/util/Vector", "()V"), flags);
    default:
        return new_object(env, PARAM "ConfigItemNullValue", "(L" PARAM "ConfigItemValueFlags;)V", flags);
    }
}

/* pvcs.vm.vms.VConfig: the engine's installation stamp (master configuration file, access
 * database, user ID sources...) is not in this build, so every setting reads as not set. */
JNIEXPORT jstring JNICALL Java_pvcs_vm_vms_VConfig_PvcsQueryVconfig(JNIEnv *env, jclass self, jstring file, jint setting)
{
    return (*env)->NewStringUTF(env, "");
}

ENGINE_V(pvcs_vm_vms_Alias_PvcsAddAlias, jobject self)
ENGINE_R(jstring, pvcs_vm_vms_Alias_PvcsQueryAlias__, jobject self)
ENGINE_R(jstring, pvcs_vm_vms_Alias_PvcsQueryAlias__Ljava_lang_String_2, jclass self, jstring a1)
ENGINE_R(jobject, pvcs_vm_vms_Configuration_PvcsQueryConfigurationError, jclass self)
ENGINE_R(jobject, pvcs_vm_vms_Configuration_PvcsGetConfigItemInfo, jclass self, jint a1)
ENGINE_R(jshortArray, pvcs_vm_vms_Configuration_PvcsListConfigItems, jclass self, jobject a1)
ENGINE_V(pvcs_vm_vms_Configuration_PvcsTestLdapConnection, jclass self, jstring a1, jint a2, jint a3, jstring a4, jstring a5, jstring a6, jstring a7)
ENGINE_V(pvcs_vm_vms_Journal_PvcsListJournal, jclass self, jstring a1, jstring a2, jobject a3, jobject a4, jobject a5, jstring a6, jobject a7)
ENGINE_V(pvcs_vm_vms_PromotionTree_PvcsAddPromoteTreeNode, jclass self, jstring a1, jstring a2)
ENGINE_V(pvcs_vm_vms_PromotionTree_PvcsVerifyPromoTree, jclass self)
ENGINE_R(jint, pvcs_vm_vms_PromotionTree_PvcsVerifyPromoTreeNodeExist, jclass self, jstring a1)
ENGINE_R(jstring, pvcs_vm_vms_PromotionTree_PvcsGetPromoParent, jclass self, jstring a1)
ENGINE_V(pvcs_vm_vms_VConfig_PvcsVconfig, jclass self, jstring a1, jint a2, jstring a3)

char *vms_cfg_journal(void)
{
    return NULL;
}

char *vms_cfg_promotion_parent(const char *group)
{
    return NULL;
}

void vms_journal_append(const char *archive, const char *rev, const char *user, const char *action,
                        const char *text)
{
}
