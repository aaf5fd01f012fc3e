/*
 * Pairs each registered target with a method name, then notifies every target by calling that
 * named method with one argument when TargetChainCallable can find it.
 */
package pvcs.indius.common;

import java.util.Vector;

public class TargetSupport extends Multicaster {
	/**
	 * Holds method names by the same index as m_listeners, so add and remove must change both
	 * lists together.
	 */
	Vector m_methods = new Vector();

	public void addTarget(Object target, String invokeMethod) {
		m_listeners.addElement(target);
		m_methods.addElement(invokeMethod);
	}

	public void removeTarget(Object target) {
		int index = m_listeners.indexOf(target);
		if (index != -1)	{
			m_listeners.removeElementAt(index);
			m_methods.removeElementAt(index);
		}
		else	{
			// Removing a target that was never added throws.
			throw new IllegalArgumentException();
		}
	}

	public void notifyTargets(Object arg0) {
		// Both lists are copied first, so targets added or removed during notification do not
		// change this loop.
		Object[] targets = m_listeners.toArray();
		Object[] methods = m_methods.toArray();
		int size = targets.length;
		for (int i = 0; i < size; i++)	{
			Object target = targets[i];
			String method = (String)methods[i];
			TargetChainCallable callable = new TargetChainCallable(target, method, arg0);
			if (callable.find())	{
				callable.call();
			}
		}
	}
}
