/*
 * Signals that the tokenizer did not find a required token; the message comes from I18n with a
 * default pattern whose {0} names that token.
 */
package pvcs.vm.io.file53;

import pvcs.exception.PvcsIoException;
import pvcs.i18n.I18n;

//-----------------------------------------------------------------------------
public class VmMissingTokenException extends PvcsIoException
//-----------------------------------------------------------------------------
{
public VmMissingTokenException(String tokenStr)
{
	super(
		I18n.getStr(
			VmMissingTokenException.class,
			"MSG_MISSING_TOKEN",
			"Missing token: {0}",
			tokenStr
		)
	);
	
}

/**
 * Localized labels passed as the token when a name or value is absent.
 */
public static final String NAME = I18n.getStr(
	VmMissingTokenException.class,
	"MSG_TOKEN_NAME",
	"name"
);
public static final String VALUE = I18n.getStr(
	VmMissingTokenException.class,
	"MSG_TOKEN_VALUE",
	"value"
);
}
