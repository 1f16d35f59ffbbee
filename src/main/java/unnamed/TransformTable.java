/*
 * Stores paired start and end rectangles per index. The getters return a new Rect shifted by the
 * given offset, so the stored rectangles never change. setPoints copies into rectangles that must
 * already exist, and the constructor leaves both arrays null, so they must be assigned before any
 * getter or setPoints call.
 */
package unnamed;

public final class TransformTable
{
	public Rect[] startPoints;
	public Rect[] endPoints;
	public int size;

	public TransformTable()
	{
		this.size = 0;
		this.startPoints = null;
		this.endPoints = null;
	}

	public final Rect getStart(int index, Point offset)
	{
		if (index < 0 || index >= this.size)
		{
			return null;
		}
		Rect result = new Rect();
		result.copyFrom(this.startPoints[index]);
		result.x += offset.x;
		result.y += offset.y;
		return result;
	}

	public final Rect getEnd(int index, Point offset)
	{
		if (index < 0 || index >= this.size)
		{
			return null;
		}
		Rect result = new Rect();
		result.copyFrom(this.endPoints[index]);
		result.x += offset.x;
		result.y += offset.y;
		return result;
	}

	public final void setPoints(int index, Rect start, Rect end)
	{
		if (index < 0 || index >= this.size)
		{
			return;
		}
		this.startPoints[index].copyFrom(start);
		this.endPoints[index].copyFrom(end);
	}
}
