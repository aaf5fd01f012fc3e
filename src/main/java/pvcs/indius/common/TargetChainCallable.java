/*
 * Finds a target method by walking a chain of objects. After each failed inherited lookup, the
 * context moves to the object from TargetChain.nextTarget or, failing that, to the AWT parent, and
 * the lookup is retried. Objects moved to are recorded and never moved to twice, so a cycle ends
 * the walk.
 */
package pvcs.indius.common;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

public class TargetChainCallable extends Callable	{
	/**
	 * True while find runs, so that reportError stays silent for misses on intermediate objects.
	 */
	boolean m_finding = false;

	public TargetChainCallable(Object context, String method, Object arg0)	{
		super(context, method, arg0);
	}

	public boolean find ()	{
		Class saveClass = null;
		if (m_argTypes != null)	{
			saveClass = m_argTypes[0];
		}
		Vector		searched = new Vector();
		boolean		retval = false;

		m_finding = true;
		while (true)	{
			if (super.find())	{
				retval = true;
				break;
			}
			boolean foundOne = false;

			if (m_context instanceof TargetChain)	{
				Object nextTarget = ((TargetChain)m_context).nextTarget();
				if ((nextTarget != null) && !searched.contains(nextTarget))	{
					searched.addElement(nextTarget);
					m_context = nextTarget;
					// The first argument type is reset to its value at entry before each retry.
					if (m_argTypes != null)	{
						m_argTypes[0] = saveClass;
					}
					foundOne = true;
				}
			}

			if ((!foundOne) && (m_context instanceof Component))	{
				Container parent = ((Component)m_context).getParent();
				if ((parent != null) && !searched.contains(parent))	{
					searched.addElement(parent);
					m_context = parent;
					if (m_argTypes != null)	{
						m_argTypes[0] = saveClass;
					}
					foundOne = true;
				}
			}

			if (!foundOne)	{
				break;
			}
		}
		m_finding = false;
		return retval;
	}

	protected void reportError(String msg)	{
		if (!m_finding)	{
			super.reportError(msg);
		}
	}
}
