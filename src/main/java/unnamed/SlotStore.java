/*
 * Keeps three static font slots that are allocated only by the constructor, which must run before
 * setSlot or getSlot. Replacing a slot disposes its old font, and getSlot returns the first filled
 * slot or null.
 */
package unnamed;

public final class SlotStore
{
	public static Font[] slots;

	public SlotStore()
	{
		this.slots = new Font[3];
		for (byte i = 0; i < 3; i ++)
	 	slots[i] = null;

	}

	public static void setSlot(int index, Font font)
	{
		if (font == null)
	 	return;
		if (index >= 0 && index < 3)
		{
			if (slots[index] != null)
		 	{
				slots[index].dispose();
				slots[index]= null;
			}
			slots[index]=font;
		}


	}
	public static Font getSlot()
	{
		for (byte i = 0;i < 3; i ++)
		{
			if (slots[i] != null)
		 	return slots[i];
		}
		return null;
	}

}
