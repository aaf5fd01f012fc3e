/*
 * Stand-in for the native library "pvcsjvms": the access database calls of the archive engine
 * (pvcs.vm.vms.AccessDatabase) that creating a project database goes through.
 * The engine that keeps users, groups and privileges in its own file format is not in this build:
 * the access database holds no users, so security is off. Opening and creating the database and
 * defining a user write nothing and succeed. The other access database calls stay engine calls
 * (engine.c).
 */
#include "pvcsjvms.h"

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsOpenAccessDatabase(JNIEnv *env, jobject self, jint mode)
{
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsCreateAccessDatabase(JNIEnv *env, jobject self, jstring name)
{
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_AccessDatabase_PvcsDefineUser(JNIEnv *env, jobject self, jstring user, jstring password,
    jobject privileges, jobject toDate, jobject fromDate, jobject flags)
{
}

ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsCloseAccessDatabase, jobject self)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsReadAccessDatabase, jobject self, jstring a1, jobject a2)
ENGINE_R(jboolean, pvcs_vm_vms_AccessDatabase_PvcsIsUserInAccessDatabase, jobject self, jstring a1)
ENGINE_R(jboolean, pvcs_vm_vms_AccessDatabase_PvcsDoesUserHavePrivilege, jobject self, jstring a1, jstring a2)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsLogin, jobject self, jstring a1, jstring a2)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsDefineGroup, jobject self, jstring a1, jobject a2, jobject a3, jobject a4, jobject a5)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsDefinePrivilege, jobject self, jstring a1, jobject a2, jobject a3, jobject a4)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsDeleteUser, jobject self, jstring a1)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsDeleteGroup, jobject self, jstring a1)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsDeletePrivilege, jobject self, jstring a1)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsRenameUser, jobject self, jstring a1, jstring a2)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsRenameGroup, jobject self, jstring a1, jstring a2)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsRenamePrivilege, jobject self, jstring a1, jstring a2)
ENGINE_R(jobject, pvcs_vm_vms_AccessDatabase_PvcsGetUserInfo, jobject self, jstring a1)
ENGINE_R(jobject, pvcs_vm_vms_AccessDatabase_PvcsGetUserInfoEx, jobject self, jstring a1)
ENGINE_R(jobject, pvcs_vm_vms_AccessDatabase_PvcsGetGroupInfo, jobject self, jstring a1)
ENGINE_R(jobject, pvcs_vm_vms_AccessDatabase_PvcsGetPrivilegeInfo, jobject self, jstring a1)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsAddUserToGroup, jobject self, jstring a1, jstring a2)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsAddGroupToGroup, jobject self, jstring a1, jstring a2)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsRemoveUserFromGroup, jobject self, jstring a1, jstring a2)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsRemoveGroupFromGroup, jobject self, jstring a1, jstring a2)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsRenameUserInGroup, jobject self, jstring a1, jstring a2, jstring a3)
ENGINE_V(pvcs_vm_vms_AccessDatabase_PvcsRenameGroupInGroup, jobject self, jstring a1, jstring a2, jstring a3)
ENGINE_R(jobject, pvcs_vm_vms_AccessDatabase_PvcsGetUsers, jobject self)
ENGINE_R(jobject, pvcs_vm_vms_AccessDatabase_PvcsGetGroups, jobject self)
ENGINE_R(jobject, pvcs_vm_vms_AccessDatabase_PvcsGetPrivileges, jobject self, jobject a1)
ENGINE_R(jobject, pvcs_vm_vms_AccessDatabase_PvcsGetUsersInGroup, jobject self, jstring a1)
ENGINE_R(jobject, pvcs_vm_vms_AccessDatabase_PvcsGetGroupsInGroup, jobject self, jstring a1)
ENGINE_R(jobject, pvcs_vm_vms_AccessDatabase_PvcsGetGroupsUserIsIn, jobject self, jstring a1)
ENGINE_R(jobject, pvcs_vm_vms_AccessDatabase_PvcsGetPromotionGroupsAssignedToPrivilege, jobject self, jstring a1)

int vms_acdb_has_privilege(const char *user, const char *privilege)
{
    return 1;
}
