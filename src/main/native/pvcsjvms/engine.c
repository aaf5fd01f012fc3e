/*
 * Stand-in for the native library "pvcsjvms": the archive engine (archives, revisions, deltas,
 * access database, project configuration, aliases, promotion model, journal, archive search).
 * That engine is not in this build: each of its calls here throws pvcs.vm.param.VmException
 * (which every caller declares or catches) saying so. The configuration and access database calls
 * that creating and opening a project database go through answer unset/empty values instead
 * (config.c, accessdb.c). Reading archives is done in Java
 * (pvcs.vm.vms.file.PureJavaArchiveFile) and does not come here.
 */
#include "pvcsjvms.h"

ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsCreateArchive, jclass self, jstring a1, jstring a2, jstring a3, jobject a4, jstring a5, jobject a6)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsOpenArchive, jobject self, jobject a1)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsCancelUpdate, jobject self)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsCloseArchive, jobject self)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsCloseAllArchives, jclass self)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGetArchiveInfo, jobject self)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsChangeArchiveInfo, jobject self, jobject a1, jstring a2)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGetRevisionInfo, jobject self, jstring a1, jobject a2)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGetRevisionInfo2, jobject self, jstring a1)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGetLockInfo, jobject self, jstring a1, jobject a2)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGetLockInfo2, jobject self, jstring a1, jobject a2, jobject a3)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsPutRevision, jobject self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jobject a7, jobject a8)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsGetRevision, jobject self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jobject a7)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsPutRevisionCS, jobject self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jobject a7, jobject a8, jstring a9, jstring a10, jstring a11, jint a12, jobject a13, jstring a14, jstring a15, jint a16)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGetRevisionCS, jobject self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jobject a7, jstring a8, jstring a9, jobject a10, jint a11)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsPutExtRevAttribute, jobject self, jstring a1, jobject a2)
ENGINE_R(jint, pvcs_vm_vms_ArchiveFile_ModifyArchive, jobject self, jint a1, jobject a2)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGetExtRevAttribute, jobject self, jstring a1, jstring a2)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsAssignVersion, jobject self, jstring a1, jstring a2, jobject a3)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsQueryArchiveItem, jobject self, jint a1)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsChangeDescription, jobject self, jstring a1, jobject a2)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsChangeRevisionDescription, jobject self, jstring a1, jstring a2, jobject a3)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsChangeAccessList, jobject self, jobject a1, jobject a2)
ENGINE_R(jboolean, pvcs_vm_vms_ArchiveFile_PvcsQueryArchiveAccess, jclass self, jstring a1, jstring a2, jstring a3)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsDeleteRevision, jclass self, jstring a1, jstring a2, jobject a3)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsLockRevision, jobject self, jstring a1, jstring a2)
ENGINE_R(jint, pvcs_vm_vms_ArchiveFile_vcheck, jobject self, jstring a1)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsLockRevisionGroup, jobject self, jstring a1, jstring a2, jstring a3, jobject a4)
ENGINE_R(jstring, pvcs_vm_vms_ArchiveFile_PvcsLockRevision2, jobject self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jobject a6)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsUnlockRevision, jobject self, jstring a1, jboolean a2, jstring a3)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsAssignPromoGroup, jobject self, jstring a1, jstring a2, jobject a3)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsPromoteRevision, jobject self, jstring a1, jobject a2, jstring a3)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsLog__Ljava_lang_String_2Ljava_lang_String_2Ljava_util_Vector_2Ljava_util_Vector_2Ljava_util_Vector_2Ljava_util_Vector_2Ljava_lang_String_2Ljava_lang_String_2Lpvcs_vm_param_LogFlags_2, jobject self, jstring a1, jstring a2, jobject a3, jobject a4, jobject a5, jobject a6, jstring a7, jstring a8, jobject a9)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsVersionToRevision, jobject self, jstring a1)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGroupToRevision, jobject self, jstring a1)
ENGINE_R(jstring, pvcs_vm_vms_ArchiveFile_PvcsComputeArchiveName, jclass self, jstring a1)
ENGINE_R(jboolean, pvcs_vm_vms_ArchiveFile_PvcsIsArchive, jclass self, jstring a1)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsLog__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_util_Vector_2Ljava_util_Vector_2Ljava_util_Vector_2Ljava_util_Vector_2Ljava_lang_String_2Ljava_lang_String_2Lpvcs_vm_param_LogFlags_2, jclass self, jstring a1, jstring a2, jstring a3, jobject a4, jobject a5, jobject a6, jobject a7, jstring a8, jstring a9, jobject a10)
ENGINE_R(jstring, pvcs_vm_vms_ArchiveSearch_PvcsFindFirstArchive, jobject self, jstring a1)
ENGINE_R(jstring, pvcs_vm_vms_ArchiveSearch_PvcsFindNextArchive, jobject self)
ENGINE_V(pvcs_vm_vms_ArchiveSearch_PvcsEndArchiveSearch, jobject self)
ENGINE_V(pvcs_vm_vms_ArchiveSearch_PvcsArchiveSearch, jclass self, jstring a1, jstring a2, jobject a3, jobject a4)
ENGINE_R(jint, pvcs_vm_vms_ArchiveSearch_PvcsTestArchivePath, jclass self, jstring a1)
ENGINE_R(jint, pvcs_vm_vms_UserFunction_PvcsExecuteButtonTrigger, jclass self, jstring a1, jstring a2, jint a3)

int vms_revision_text(JNIEnv *env, const char *archive, const char *rev, char **text, size_t *len,
                      char **revnum)
{
    pvcsjvms_no_engine(env);
    return -1;
}
