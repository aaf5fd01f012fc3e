package pvcs.vm.vms.file;

/**
 * The VmsFields is an interface which ExtensionsFields, LockFields,
 * PromotionGroupFields and RevisionFields implement.
 * This interface serves as a common super type for these to insure that
 * polymorphism is implemented properly.  The interface does not define
 * any fields and is empty.
 */
public interface VmsFields
{
}
