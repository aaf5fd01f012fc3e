/*
 * A soft reference that also keeps a strong reference to an attached data value.
 */
package pvcs.jre12;

import java.lang.ref.SoftReference;

public class SoftRef extends SoftReference {
	
	protected Object m_data;
	
	public SoftRef (Object o, Object data) {
		super(o);
		m_data = data;
	}
	
	public Object getData () {
		return m_data;
	}
	
}
