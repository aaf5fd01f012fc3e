package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * There is no Promotion Model available for the Project.
 */
public class VmNoPromotionModelException extends VmException {

	/**
	 * Takes no arguments; the message names no project.
	 */
	public VmNoPromotionModelException(){
		super(
			I18n.getStr(
				VmNoPromotionModelException.class, 
				"NO_PROMOTION_MODEL_ERROR", 
				"There is no Promotion Model available for this Project."
			)
		);
	}

}
