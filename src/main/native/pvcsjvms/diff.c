/*
 * The archive engine: differences, is-different and merges (pvcs.vm.vms.ArchiveFile).
 */
#include "pvcsjvms.h"

ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsGenDeltaFile__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Lpvcs_vm_param_DiffFlags_2, jobject self, jstring a1, jstring a2, jstring a3, jint a4, jstring a5, jstring a6, jint a7, jstring a8, jobject a9)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGenGuiDelta__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Ljava_lang_String_2Lpvcs_vm_param_DiffFlags_2, jobject self, jstring a1, jstring a2, jstring a3, jint a4, jstring a5, jstring a6, jobject a7)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsReportDifferences__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2IIILjava_lang_String_2Lpvcs_vm_param_DiffFlags_2, jobject self, jstring a1, jstring a2, jstring a3, jstring a4, jint a5, jint a6, jint a7, jstring a8, jobject a9)
ENGINE_R(jboolean, pvcs_vm_vms_ArchiveFile_PvcsIsDifferent__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Lpvcs_vm_param_DiffFlags_2, jobject self, jstring a1, jstring a2, jstring a3, jint a4, jstring a5, jobject a6)
ENGINE_R(jlong, pvcs_vm_vms_ArchiveFile_PvcsMerge2CS, jclass self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jstring a7, jstring a8, jstring a9, jstring a10, jobject a11)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsGenDeltaFile__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Lpvcs_vm_param_DiffFlags_2, jclass self, jstring a1, jstring a2, jstring a3, jstring a4, jint a5, jstring a6, jstring a7, jint a8, jstring a9, jobject a10)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGenGuiDelta__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Ljava_lang_String_2Lpvcs_vm_param_DiffFlags_2, jclass self, jstring a1, jstring a2, jstring a3, jstring a4, jint a5, jstring a6, jstring a7, jobject a8)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsReportDifferences__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2IIILjava_lang_String_2Lpvcs_vm_param_DiffFlags_2, jclass self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jint a6, jint a7, jint a8, jstring a9, jobject a10)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsReportDifferencesCS, jclass self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jint a6, jint a7, jint a8, jstring a9, jstring a10, jobject a11, jstring a12, jobject a13, jobject a14)
ENGINE_R(jboolean, pvcs_vm_vms_ArchiveFile_PvcsIsDifferent__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Lpvcs_vm_param_DiffFlags_2, jclass self, jstring a1, jstring a2, jstring a3, jstring a4, jint a5, jstring a6, jobject a7)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsMerge, jclass self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jstring a7, jobject a8)
ENGINE_R(jlong, pvcs_vm_vms_ArchiveFile_PvcsMerge2, jclass self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jstring a7, jobject a8)
