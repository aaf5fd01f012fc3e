package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * This exception is thrown when a promotion group is not supplied or
 * incorrectly supplied when required.
 */
public class VmNoPromotionGroupException extends VmException {

	/**
	 * Used both when the group is missing and when the supplied group is not valid.
	 */
	public VmNoPromotionGroupException(){
		super(
			I18n.getStr(
				VmNoPromotionGroupException.class, 
				"NO_PROMOTION_GROUP_ERROR", 
				"Please type in a valid promotion group for the active promotion model."
			)
		);
	}

}
