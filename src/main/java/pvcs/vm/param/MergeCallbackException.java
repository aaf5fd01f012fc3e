package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 *     A MergeCallbackException represents when the merge callback is handled.
 */
public class MergeCallbackException extends VmException {
    /**
     *     The cached command options
     */
    private CheckOutCmdOptions m_options = null;

    static Class mergeCallbackExceptionClass;

    /**
     *     Constructor given initial arguments.
     *
     *     @param options The check out command options the merge callback was handled for.
     */
    public MergeCallbackException(CheckOutCmdOptions options) {
        // The class object is cached in mergeCallbackExceptionClass. The message is looked up by
        // key, with the English text as the fallback.
        super(I18n.getStr((mergeCallbackExceptionClass == null) ? (mergeCallbackExceptionClass = classForName("pvcs.vm.param.MergeCallbackException")) : mergeCallbackExceptionClass, "MERGE_CALLBACK_HANDLED", "Merge callback handled."));

        // The options are kept so that a handler can retry or inspect the check-out that led to
        // this exception.
        m_options = options;
    }

    /**
     *     Returns the relevant options.
     */
    public CheckOutCmdOptions getOptions() {
        return (m_options);
    }

    static Class classForName(String node) {
        try {
            return(Class.forName(node));
        } catch (ClassNotFoundException exc) {
            throw(new NoClassDefFoundError(exc.getMessage()));
        }
    }
}
