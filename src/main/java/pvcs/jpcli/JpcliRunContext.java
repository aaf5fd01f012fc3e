package pvcs.jpcli;

import pvcs.i18n.I18n;

/**
 * Holds the callbacks and the user context of a CLI run.
 */
public class
	JpcliRunContext {
	
	/** Callbacks for all user input prompts */
	protected JpcliLoginPromptCallback	m_login;
	/**
	 * Each callback stays null until set; its getter then throws JpcliCallbackException instead of
	 * returning null.
	 */
	protected JpcliYesNoPromptCallback	m_yesNo;
	protected JpcliChoicePromptCallback m_choice;
	protected JpcliTextPromptCallback	m_text;
	protected JpcliMessageCallback		m_message;
	protected JpcliProgressCallback		m_progress;
	
	/** Callbacks for I/O */
	protected JpcliInputCallback		m_in;
	protected JpcliOutputCallback		m_out;
	protected JpcliOutputCallback		m_err;
	
	/** Callback for events */
	protected JpcliEventCallback		m_event;
	
	/** A handle that the user specified on all calls to the library */
	protected Object					m_userContext;
	
	/**
	 * Handler for input.
	 * @return						the input handler
	 * @throws JpcliCallbackException	
	 */
	public JpcliInputCallback getInput() throws JpcliCallbackException {
		// Callers such as the event listener and print writer catch this exception and drop the
		// request.
		if(m_in==null) {
			throw(new JpcliCallbackException(I18n.getStr(JpcliRunContext.class, "CALLBACK_NOT_SET", "Callback has not been set.")));
		}
		return(m_in);
	}
		
	/**
	 * Set the handler for input.
	 * @param c
	 */
	public void setInput(JpcliInputCallback c) {
		m_in = c;
	}
		
	/**
	 * Handler for output.
	 * @return						the output handler
	 * @throws JpcliCallbackException	
	 */
	public JpcliOutputCallback getOutput() throws JpcliCallbackException {
		if(m_out==null) {
			throw(new JpcliCallbackException(I18n.getStr(JpcliRunContext.class, "CALLBACK_NOT_SET", "Callback has not been set.")));
		}
		return(m_out);
	}
		
	/**
	 * Set the handler for output.
	 * @param c
	 */
	public void setOutput(JpcliOutputCallback c) {
		m_out = c;
	}
		
	/**
	 * Handler for error output.
	 * @return						the error handler
	 * @throws JpcliCallbackException	
	 */
	public JpcliOutputCallback getError() throws JpcliCallbackException {
		if(m_err==null) {
			throw(new JpcliCallbackException(I18n.getStr(JpcliRunContext.class, "CALLBACK_NOT_SET", "Callback has not been set.")));
		}
		return(m_err);
	}
		
	/**
	 * Set the handler for error output.
	 * @param c
	 */
	public void setError(JpcliOutputCallback c) {
		m_err = c;
	}
		
	/**
	 * Handler for events.
	 * @return						the event handler
	 * @throws JpcliCallbackException	
	 */
	public JpcliEventCallback getEvent() throws JpcliCallbackException {
		if(m_event==null) {
			throw(new JpcliCallbackException(I18n.getStr(JpcliRunContext.class, "CALLBACK_NOT_SET", "Callback has not been set.")));
		}
		return(m_event);
	}
		
	/**
	 * Set the handler for events.
	 * @param c
	 */
	public void setEvent(JpcliEventCallback c) {
		m_event = c;
	}
		
	/**
	 * Used on all calls for custom-specific data.  The contents are simply {@link Object} and no
	 * assumptions should be made (as a consumer) or what is there.  This client of the Java CLI
	 * can set up this as any way it sees fit.
	 * @return						the user context
	 */
	public Object getUserContext() {
		// May be null; it is passed unchanged to every callback.
		return(m_userContext);
	}
		
	/**
	 * Set the user context (passed at all calls to all callbacks).
	 * @param c
	 */
	public void setUserContext(Object c) {
		m_userContext = c;
	}
		
	/** 
	 * Get the login prompt.
	 * @return						the login prompt
	 * @throws JpcliCallbackException	
	 */
	public JpcliLoginPromptCallback getLoginPrompt() throws JpcliCallbackException {
		if(m_login==null) {
			throw(new JpcliCallbackException(I18n.getStr(JpcliRunContext.class, "CALLBACK_NOT_SET", "Callback has not been set.")));
		}
		return(m_login);
	}
		
	/**
	 * Set the login prompt.
	 * @param c
	 */
	public void setLoginPrompt(JpcliLoginPromptCallback c) {
		m_login = c;
	}
		
	/** 
	 * Get the yes/no prompt.
	 * @return						the yes/no prompt
	 * @throws JpcliCallbackException	
	 */
	public JpcliYesNoPromptCallback getYesNoPrompt() throws JpcliCallbackException {
		if(m_yesNo==null) {
			throw(new JpcliCallbackException(I18n.getStr(JpcliRunContext.class, "CALLBACK_NOT_SET", "Callback has not been set.")));
		}
		return(m_yesNo);
	}
		
	/**
	 * Set the yes/no prompt.
	 * @param c
	 */
	public void setYesNoPrompt(JpcliYesNoPromptCallback c) {
		m_yesNo = c;
	}
		
	/** 
	 * Get the choice prompt.
	 * @return						the choice prompt
	 * @throws JpcliCallbackException	
	 */
	public JpcliChoicePromptCallback getChoicePrompt() throws JpcliCallbackException {
		if(m_choice==null) {
			throw(new JpcliCallbackException(I18n.getStr(JpcliRunContext.class, "CALLBACK_NOT_SET", "Callback has not been set.")));
		}
		return(m_choice);
	}
		
	/**
	 * Set the choice prompt.
	 * @param c
	 */
	public void setChoicePrompt(JpcliChoicePromptCallback c) {
		m_choice = c;
	}
		
	/** 
	 * Get the text prompt.
	 * @return						the text prompt
	 * @throws JpcliCallbackException	
	 */
	public JpcliTextPromptCallback getTextPrompt() throws JpcliCallbackException {
		if(m_text==null) {
			throw(new JpcliCallbackException(I18n.getStr(JpcliRunContext.class, "CALLBACK_NOT_SET", "Callback has not been set.")));
		}
		return(m_text);
	}
		
	/**
	 * Set the text prompt.
	 * @param c
	 */
	public void setTextPrompt(JpcliTextPromptCallback c) {
		m_text = c;
	}
		
	/** 
	 * Get the message prompt.
	 * @return						the message prompt
	 * @throws JpcliCallbackException	
	 */
	public JpcliMessageCallback getMessage() throws JpcliCallbackException {
		if(m_message==null) {
			throw(new JpcliCallbackException(I18n.getStr(JpcliRunContext.class, "CALLBACK_NOT_SET", "Callback has not been set.")));
		}
		return(m_message);
	}
		
	/**
	 * Set the message prompt.
	 * @param c
	 */
	public void setMessage(JpcliMessageCallback c) {
		m_message = c;
	}
		
	/** 
	 * Get the progress prompt.
	 * @return						the progress prompt
	 * @throws JpcliCallbackException	
	 */
	public JpcliProgressCallback getProgress() throws JpcliCallbackException {
		if(m_progress==null) {
			throw(new JpcliCallbackException(I18n.getStr(JpcliRunContext.class, "CALLBACK_NOT_SET", "Callback has not been set.")));
		}
		return(m_progress);
	}
		
	/**
	 * Set the progress prompt.
	 * @param c
	 */
	public void setProgress(JpcliProgressCallback c) {
		m_progress = c;
	}
		
}
