/*
 * Command request whose command name is not fixed but taken from the AppletParameters it carries,
 * alongside a TextSelections set. Either field may be null, and getCommandName and toString check
 * for that.
 */
package pvcs.http;

public class AppletParameterCmdRequest
	extends CmdRequest
{
	protected AppletParameters m_appletParameters;
	protected TextSelections m_selectionSet;
	
	public AppletParameterCmdRequest()
	{
	}

	public AppletParameterCmdRequest(
		AppletParameters appletParameters,
		TextSelections selectionSet)
	{
		setAppletParameters(appletParameters);
		setSelectionSet(selectionSet);
	}

	public AppletParameters getAppletParameters()
	{
		return m_appletParameters;
	}

	public void setAppletParameters(AppletParameters appletParameters)
	{
		m_appletParameters = appletParameters;
	}
	
	public TextSelections getSelectionSet()
	{
		return m_selectionSet;
	}

	public void setSelectionSet(TextSelections selectionSet)
	{
		m_selectionSet = selectionSet;
	}

	public String getCommandName()
	{
		// Without parameters the name falls back to the placeholder "?commandname" instead of
		// failing.
		if (m_appletParameters == null)
		{
			return "?commandname";
		}
		return m_appletParameters.getCommandName();
	}

	public String toString()
	{
		// Each null field prints as "[null]".
		return super.toString() + "\n\t" +
			   getClass().getName() + "[" + 
			   ((m_appletParameters != null) ? m_appletParameters.toString() : "[null]") + ",\n" +
			   ((m_selectionSet != null) ? m_selectionSet.toString() : "[null]");
	}

}
