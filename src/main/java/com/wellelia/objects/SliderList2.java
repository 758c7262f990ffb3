/*
 * Scrollable strip of DrawableObjects, stacked vertically or horizontally inside an inner
 * container that is moved to scroll. Items are placed from the window's top or left edge, and
 * endPos tracks the far end of the last one; reflowList rebuilds it, while addItem only extends
 * it. Each frame, checkInput turns a press inside the window into a drag once it passes a
 * threshold, and into a fling on release. update then moves and decelerates the container and
 * clamps it between the list's start and end.
 */
package com.wellelia.objects;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.TouchableObject;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Vector2;

import java.util.ArrayList;

public class SliderList2 extends DrawableObject
{

	private boolean isVertical;

	private Vector2 lastTouch;
	private boolean isEngaged;
	private boolean isMoving;
	/**
	 * A 200 ms window: lastTouch is refreshed when it runs out during a drag, and its target time
	 * divides the fling distance.
	 */
	private Timer touchTimer;

	private float velocity;
	/**
	 * Scales the fling velocity; times 4/7 it gives the deceleration of 1200 units per second
	 * squared.
	 */
	private static final float speed = 2100f;
	public ArrayList<DrawableObject> itemList = new ArrayList<DrawableObject>();

	private float buffer;
	private float listPosOnDown;
	private float endPos;
	private UIObject testBox, container;

	private UIObject testLine;

	private float thresholdDistance;

	public SliderList2(int width, int height, boolean isVertical, float buffer)
	{

		this.isVertical = isVertical;
		this.buffer = buffer;
		velocity = 0;
		touchTimer = new Timer(200);
		lastTouch = new Vector2();

		container = new UIObject();

		testBox = new UIObject();
		DrawableImage image = ObjectRegistry.libraryDrawableImage
				.getNewImage(new PrimativeQuad(null));
		testBox.setImage(image);
		testBox.color.setColor(1f, 1f, 1f, .5f);

		testLine = new UIObject();
		image = ObjectRegistry.libraryDrawableImage
				.getNewImage(new PrimativeQuad(null));
		testLine.setImage(image);
		testLine.color.setColor(1f, 0f, 0f, .5f);
		testLine.imageScale
				.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame
						* 2f / testBox.getImage().getWidth());
		testLine.imageScale.setBaseValueY(100f / testBox.getImage().getHeight());

		add(container);

		setWindowSize(width, height);

		// A drag only starts after moving more than 10 units times gameScale.
		thresholdDistance = 10 * ObjectRegistry.contextParameters.gameScale;
	}

	public void removeItem(DrawableObject item)
	{
		container.remove(item);
		itemList.remove(item);
		reflowList();
	}

	public void setWindowSize(int width, int height)
	{

		testBox.imageScale.setBaseValueX(width / testBox.getImage().getWidth());
		testBox.imageScale
				.setBaseValueY(height / testBox.getImage().getHeight());
		setHeight(height);
		setWidth(width);
		reflowList();
	}

	public void resetTouch()
	{

		touchTimer.reset();
		isMoving = false;
		velocity = 0;
		isEngaged = false;
		for (DrawableObject object : itemList)
		{
			if (object instanceof TouchableObject)
			{
				((TouchableObject) object).resetTouch();
			}
		}
	}

	/**
	 * Vertical example with height 400, two 100-tall items and buffer 10: endPos starts at 200,
	 * the items centre at 160 and 50, and it ends at 0, item two's bottom. An empty list leaves
	 * height/2 + buffer, so a first addItem also centres at 160.
	 */
	public void reflowList()
	{

		int count = 0;
		if (isVertical)
		{
			endPos = height / 2f;
		}
		else
		{
			endPos = -width / 2f;
		}

		for (DrawableObject toAdd : itemList)
		{
			count++;
			if (isVertical)
			{

				toAdd.setPosition(0, endPos - toAdd.getScaledHalfHeight()
						+ buffer);

				endPos -= toAdd.getScaledHeight();

				if (count < itemList.size())
				{
					endPos -= buffer;
				}
			}
			else
			{
				// Horizontally the buffer comes before every item; with width 400 and 100-wide
				// items the centres are -140 and -30, leaving endPos at 20, the last right edge.
				toAdd.setPosition(endPos + toAdd.getScaledHalfWidth() + buffer,
						0);
				endPos += toAdd.getScaledWidth() + buffer;
			}
		}

		if (isVertical)
		{
			endPos += buffer;
		}

		testLine.setPosition(0, endPos);
	}

	public void addToFront(DrawableObject toAdd)
	{
		// Inserting ahead of other items shifts them all, so the list is reflowed.
		itemList.add(0, toAdd);
		container.add(toAdd);

		reflowList();
	}

	public void addToIndex(DrawableObject toAdd, int index)
	{
		itemList.add(index, toAdd);
		container.add(toAdd);
		reflowList();
	}

	/** Detaches every item without recycling it; callers reflow and reset the position after. */
	public void clearList()
	{
		for (DrawableObject item : itemList)
		{
			container.remove(item);
		}
		itemList.clear();
	}

	public void resetPosition()
	{
		velocity = 0;
		isMoving = false;
		container.setPosition(0, 0);
	}

	public boolean isListMoving()
	{
		return isMoving || velocity != 0;
	}

	/** 0 at the start of the list, 1 when its end reaches the window's far edge. */
	public float getScrollPercentage()
	{
		// Range is how far the container can scroll before update clamps it; with endPos -600 and
		// height 400 it is 400, so Y 200 reads 0.5.
		float range = isVertical ? -endPos - getHeight() / 2f : endPos - getWidth() / 2f;
		if (range <= 0)
		{
			return 0;
		}
		float pos = isVertical ? container.position.Y : -container.position.X;
		return Math.max(0, Math.min(1, pos / range));
	}

	public void addItem(DrawableObject toAdd)
	{
		itemList.add(toAdd);
		container.add(toAdd);

		if (isVertical)
		{
			// endPos is the last item's bottom, as reflowList leaves it; a buffer gap goes before
			// every item but the first.
			if (itemList.size() > 1)
			{
				endPos -= buffer;
			}
			toAdd.setPosition(0, endPos - toAdd.getScaledHalfHeight());
			endPos -= toAdd.getScaledHeight();

			testLine.setPosition(0, endPos);
		}
		else
		{
			toAdd.setPosition(endPos + toAdd.getScaledHalfWidth() + buffer, 0);
			endPos += toAdd.getScaledWidth() + buffer;
		}

	}

	@Override
	public void update()
	{
		checkInput();
		super.update();
		// Alter the container's position based on the current velocity
		if (velocity != 0)
		{
			if (isVertical)
			{
				// Velocity is in units per second; ElapsedTime is in milliseconds.
				container.setPosition(container.position.X, container.position.Y
						+ velocity * TimeSystem.ElapsedTime / 1000f);
			}
			else
			{
				container.setPosition(container.position.X
						+ velocity * TimeSystem.ElapsedTime / 1000f, container.position.Y);
			}

			// Check current direction
			float prevDir = Math.signum(velocity);

			// Alter velocity based on acceleration
			velocity += -prevDir * speed * 4f / 7f * TimeSystem.ElapsedTime
					/ 1000f;

			// Check new direction
			float newDir = Math.signum(velocity);

			// Stops rather than reversing: a velocity of 600 is cleared after about half a second.
			if (prevDir != newDir || newDir == 0)
			{
				velocity = 0;
			}
		}

		if (isVertical)
		{
			// Scrolled past the top, or the list is too short to fill the window: stick at top
			if (container.position.Y < 0 || endPos > -getHeight() / 2f)
			{
				container.setPosition(0, 0);
			}
			// Empty space below the last item: pull the list back
			else if (container.position.Y + endPos > -getHeight() / 2f)
			{
				// With endPos -600 and height 400 the limit is Y 400, where the last item's bottom
				// meets the window's bottom.
				container.setPosition(0, -endPos - getHeight() / 2f);
			}

		}
		else
		{

			// Scrolled past the start, or the list is too short to fill the window: stick at start
			if (container.position.X > 0 || endPos < getWidth() / 2f)
			{
				container.setPosition(0, 0);
			}
			// Empty space after the last item: pull the list back
			else if (container.position.X + endPos < getWidth() / 2f)
			{
				container.setPosition(-endPos+getWidth()/2f,0);
			}

		}
	}
	
	//Forces all UI beneath this to become untouched
	private void untouch()
	{
		// Called when a drag starts; it resets each touchable child of the container so items drop
		// the touch begun by the press.
		LinkedListNode walker = container.getChildrenRoot();

		while (walker != null)
		{
			LinkedListNode toRemove = walker;
			walker = walker.Next;
			DrawableObject toUpdate = (DrawableObject) toRemove.object;
			if (toUpdate instanceof TouchableObject)
			{
				((TouchableObject)toUpdate).resetTouch();
			}
		}
		
		
	}

	public void checkInput()
	{

		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents
				.getRoot();

		while (walker != null)
		{
			LinkedListNode toRemove = walker;
			walker = walker.Next;
			if (!(toRemove.object instanceof InputEventPointer))
			{
				continue;
			}

			InputEventPointer pointer = (InputEventPointer) (toRemove.object);

			if (pointer.state.equals(InputEventPointer.InputState.DownEvent))
			{

				// Only a press starting inside the window engages the list; it cancels any fling
				// and records the position the drag is measured from.
				if (!pointIntersection(pointer.origin.X, pointer.origin.Y))
				{
					continue;
				}

				isEngaged = true;
				touchTimer.reset();
				lastTouch.setVector(pointer.down);
				velocity = 0;
				if (isVertical)
				{
					listPosOnDown = container.position.Y;
				}
				else
				{
					listPosOnDown = container.position.X;
				}
				isMoving = false;
			}
			else if (isEngaged)
			{
				touchTimer.update();
				// If moving slider list
				if (pointer.state.equals(InputEventPointer.InputState.MoveEvent))
				{

					// Measured from where the press began, not from lastTouch.
					float diff = (pointer.down.Y - pointer.origin.Y);
					if (!isVertical)
					{
						diff = (pointer.down.X - pointer.origin.X);
					}

					if (touchTimer.isTimeUp())
					{
						lastTouch.setVector(pointer.down);
						touchTimer.reset();
					}

					if (!isMoving && Math.abs(diff) > thresholdDistance)
					{
						isMoving = true;
						untouch();
					}

					if (isMoving)
					{
						// Subtracting the threshold stops a jump when dragging begins: with
						// threshold 10, a diff of 25 moves the container 15 from listPosOnDown.
						diff += -Math.signum(diff) * thresholdDistance;
						if (isVertical)
						{
							container.setPosition(container.position.X, listPosOnDown + diff);
						}
						else
						{
							container.setPosition(listPosOnDown + diff,
									container.position.Y);
						}
					}
				}
				else if (pointer.state
						.equals(InputEventPointer.InputState.UpEvent))
				{

					float diff = (pointer.up.Y - lastTouch.Y);
					if (!isVertical)
					{
						diff = (pointer.up.X - lastTouch.X);
					}

					// Distance since lastTouch over 200 ms, times 2100: moving 40 gives 0.2 per ms
					// and a velocity of 420 per second.
					float ddiff = diff / touchTimer.getTargetTime();

					// A release within the threshold, from a press that never dragged, leaves the
					// list still.
					if (isMoving || Math.abs(diff) > thresholdDistance)
					{
						velocity = speed * ddiff;
					}

					isMoving = false;
					isEngaged = false;
				}

			}

			// While dragging, events are marked invalid; the release ending a drag is not, because
			// isMoving was just cleared.
			if (isMoving)
			{
				pointer.isValid = false;
			}

		}
	}
}
