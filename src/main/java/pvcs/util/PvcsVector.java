/*
 * A Vector that serializes itself through Externalizable, writing the element count, the capacity
 * increment, then each live element in order, and reading them back in that same order. Both
 * directions log the element count and elapsed milliseconds when the Log mode is BRIEF or higher.
 */
package pvcs.util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

/**
 * Vector that writes and reads its own elements when externalized.
 */
public
class PvcsVector extends Vector implements Externalizable
{
        // wraps the given array as the element data
        public PvcsVector(Object[] data, int count) // NOTE: no copy here
	{
                super();

                // The caller's array becomes the backing store without copying, so later writes to
                // it show through this vector.
                elementData = data;
		elementCount = count;
		capacityIncrement = 0;
        }


        public PvcsVector (int initialCapacity, int capacityIncrement)
	{
            super(initialCapacity, capacityIncrement);
        }


        public PvcsVector (int initialCapacity)
        {
        	super (initialCapacity);
        }


        public PvcsVector ()
        {
        	super ();
        }


	public void writeExternal(ObjectOutput out) throws IOException
	{
		long startTime = 0;

		if (Log.getMode() >= Log.BRIEF)
			startTime = System.currentTimeMillis();

		out.writeInt(elementCount);
		out.writeInt(capacityIncrement);

		// Only the first elementCount slots go out, so spare capacity is not serialized.
		for (int i = 0; i < elementCount; i++)
			out.writeObject(elementData[i]);

		if (Log.getMode() >= Log.BRIEF)
			Log.println("PvcsVector.writeExternal()  " + elementCount +
					" elements, time = " +
					(System.currentTimeMillis() - startTime));
	}


	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		long startTime = 0;

		if (Log.getMode() >= Log.BRIEF)
			startTime = System.currentTimeMillis();

		elementCount = in.readInt();
		capacityIncrement = in.readInt();

		// The array is sized exactly to the count, so the next add must grow it; a zero count
		// gives an empty array.
		elementData = new Object[elementCount];
		for (int i = 0; i < elementCount; i++)
			elementData[i] = in.readObject();

		if (Log.getMode() >= Log.BRIEF)
			Log.println("PvcsVector.readExternal() " + elementCount +
					" elements, time = " + (System.currentTimeMillis() - startTime));
	}
}
