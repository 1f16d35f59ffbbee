/*
 * Keeps four parallel slots, each an ObjectSlot, a Point, an index and a flag, plus a count and
 * two cursor indexes. The constructor fills every slot with fresh objects once, and reset clears
 * them in place.
 */
package unnamed;

public final class ObjectBuffer
{
	public ObjectSlot[] objects;
	public Point[] widgets;
	public int[] indices;
	public byte[] flags;
	public byte count;
	public byte currentIndex;
	public byte lastIndex;

	public ObjectBuffer()
	{
		this.objects = new ObjectSlot[4];
		this.widgets = new Point[4];
		this.indices = new int[4];
		this.flags = new byte[4];

		byte counter = 3;

		while (counter >= 0)
		{
			byte temp = counter;
			counter -= 1;
			this.objects[temp] = new ObjectSlot();
			this.widgets[temp] = new Point();
		}
		reset();
	}

	public final void reset()
	{
		this.count = (byte)0;
		// -1 is the unset value for both cursors and for each slot's index and flag.
		this.currentIndex = (byte)-1;
		this.lastIndex = (byte)-1;
		byte counter = 3;
		while (counter >= 0)
		{
			byte temp = counter;
			counter -= 1;
			this.objects[temp].reset();
			this.widgets[temp].reset();
			this.indices[temp] = -1;
			this.flags[temp] = (byte)-1;
		}
	}
}
