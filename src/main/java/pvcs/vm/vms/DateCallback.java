package pvcs.vm.vms;

/******************************************************************************
 * Kinds of file timestamps used by date callbacks.
 *****************************************************************************/

public interface DateCallback {

	/** The time the archive was created */
	static final int ARCH_CREATETIME = 1;
	
	/** The time the revision was last checked */
	static final int REV_CHECKTIME = 2;
	
	/** The time the revision was last modified */
	static final int REV_MODTIME = 3;
	
	/** The time the workfile was last modified */
	static final int WORK_MODTIME = 4;

}
