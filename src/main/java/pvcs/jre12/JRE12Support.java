/*
 * Hands out a PvcsWeakReference backed by a SoftRef, so the object may be reclaimed under memory
 * pressure.
 */
package pvcs.jre12;

import pvcs.util.PvcsWeakReference;

public class JRE12Support
{
	public static PvcsWeakReference getWeakReference(final Object o, Object data) {	
		final SoftRef ref = new SoftRef(o, data);
		return new PvcsWeakReference() {
			
			public Object getInMemoryThing() {
				return ref.get();
			}
			
			public Object getData() {
				return ref.getData();
			}
		};
	}
}
