// Stand-in for the engine's scene-graph node: position (parent-local, game units, Y up), scale (base +
// additional), rotation, colour whose alpha multiplies down the tree, children, effects, and drawing
// into the draw list (Graphics.DrawList) instead of OpenGL.
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Effects.EffectManager;
import com.wellelia.pixelengine.Effects.Effect_2;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor4;
import com.wellelia.pixelengine.Graphics.RenderElement;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.ObjScale;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

public class DrawableObject extends BaseObject
{
	public Vector3 position = new Vector3();
	public ObjScale imageScale = new ObjScale();
	public PixelColor color = new PixelColor4();
	public boolean isColorChild;
	public float rotation;
	public Vector2 rotationPoint = new Vector2();
	public boolean isScreenSpace;
	public boolean recycleImage = true;
	public boolean keepChildrenOnRecycle;
	public DrawableObject parent;
	public EffectManager mEffectManager = new EffectManager(this);
	public int width, height;
	public float halfWidth, halfHeight;

	protected DrawableObjectList drawableObjectList = new DrawableObjectList(this);
	private Drawable image;
	private boolean sizeSet;
	private static final RenderElement renderElement = new RenderElement();

	public DrawableObject()
	{
		imageScale.setBaseValue(1);
		rotationPoint.setVector(0.5f, 0.5f);
	}

	// ---- children ----

	public void add(DrawableObject child)
	{
		drawableObjectList.add(child);
	}

	public void remove(DrawableObject child)
	{
		drawableObjectList.remove(child);
	}

	public void removeFromParent()
	{
		if(parent != null)
			parent.remove(this);
	}

	public void addToParent(DrawableObject obj)
	{
		if(parent != null)
			parent.add(obj);
	}

	public DrawableObject getParent()
	{
		return parent;
	}

	public void clearChildren()
	{
		drawableObjectList.clear();
	}

	public void recycleChildren()
	{
		drawableObjectList.recycle();
	}

	/** Head of a chain over the children, in order. */
	public LinkedListNode getChildrenRoot()
	{
		LinkedListNode root = null, last = null;
		for(DrawableObject child : drawableObjectList.items)
		{
			LinkedListNode node = new LinkedListNode();
			node.object = child;
			if(last == null)
				root = node;
			else
				last.Next = node;
			last = node;
		}
		return root;
	}

	// ---- effects ----

	public void addEffect(Effect_2 effect)
	{
		mEffectManager.add(effect);
	}

	public void clearEffects()
	{
		mEffectManager.recycle();
	}

	public int effectCount()
	{
		return mEffectManager.getCount();
	}

	// ---- image and size ----

	public void setImage(Drawable image)
	{
		this.image = image;
		sizeSet = false;
		if(image != null)
		{
			width = image.getWidth();
			height = image.getHeight();
			halfWidth = width / 2f;
			halfHeight = height / 2f;
		}
	}

	/** Shared images (glyphs) are set without releasing the previous one; setImage releases none either. */
	public void setImageKeepOld(Drawable image)
	{
		setImage(image);
	}

	/** Images here hold no GL texture, so there is nothing to release. */
	public void recycleImage()
	{
	}

	public Drawable getImage()
	{
		return image;
	}

	public void setWidth(int w)
	{
		sizeSet = true;
		width = w;
		halfWidth = w / 2f;
	}

	public void setHeight(int h)
	{
		sizeSet = true;
		height = h;
		halfHeight = h / 2f;
	}

	public void setContentSize(int w, int h)
	{
		setWidth(w);
		setHeight(h);
	}

	/** Unscaled width: a set size, else the image's current width. */
	public int getWidth()
	{
		return sizeSet || image == null ? width : image.getWidth();
	}

	public int getHeight()
	{
		return sizeSet || image == null ? height : image.getHeight();
	}

	public float getHalfHeight()
	{
		return getHeight() / 2f;
	}

	public float getScaledWidth()
	{
		return getWidth() * imageScale.getX();
	}

	public float getScaledHeight()
	{
		return getHeight() * imageScale.getY();
	}

	public float getScaledHalfWidth()
	{
		return getScaledWidth() / 2f;
	}

	public float getScaledHalfHeight()
	{
		return getScaledHeight() / 2f;
	}

	// ---- position ----

	public void setPosition(float x, float y)
	{
		position.X = x;
		position.Y = y;
	}

	public void setPosition(float x, float y, float z)
	{
		position.setVector(x, y, z);
	}

	public void setPosition(Vector3 v)
	{
		position.setVector(v);
	}

	/** World transform: {x, y, scaleX, scaleY, alpha}, following the parent chain. */
	public float[] getWorld()
	{
		float[] p = parent == null ? new float[] {0, 0, 1, 1, 1} : parent.getWorld();
		return compose(p);
	}

	private float[] compose(float[] p)
	{
		if(isScreenSpace)
			return new float[] {position.X, position.Y, imageScale.getX(), imageScale.getY(), p[4] * color.color[3]};
		return new float[] {p[0] + p[2] * position.X, p[1] + p[3] * position.Y,
				p[2] * imageScale.getX(), p[3] * imageScale.getY(), p[4] * color.color[3]};
	}

	/** Visible when the alpha down the parent chain is above 0. */
	public boolean isVisible()
	{
		return getWorld()[4] > 0;
	}

	/** Hit test of a pointer (screen pixels, Y up) against this object's scaled world bounds. */
	public boolean pointIntersection(float x, float y)
	{
		ContextParameters cp = ObjectRegistry.contextParameters;
		float[] w = getWorld();
		float gx = isScreenSpace ? x : (x - cp.halfViewWidth) / cp.gameScale;
		float gy = isScreenSpace ? y : (y - cp.halfViewHeight) / cp.gameScale;
		float hw = Math.abs(getWidth() * w[2]) / 2f, hh = Math.abs(getHeight() * w[3]) / 2f;
		return gx >= w[0] - hw && gx <= w[0] + hw && gy >= w[1] - hh && gy <= w[1] + hh;
	}

	// ---- frame ----

	public void update()
	{
		mEffectManager.update();
		if(image != null)
			image.update();
		drawableObjectList.update();
	}

	public void scheduleForDraw()
	{
		drawTree(parent == null ? new float[] {0, 0, 1, 1, 1} : parent.getWorld());
	}

	void drawTree(float[] parentWorld)
	{
		float[] w = compose(parentWorld);
		if(w[4] <= 0)
			return;
		if(image != null)
		{
			RenderElement re = renderElement;
			re.position.setVector(w[0], w[1], position.Z);
			re.scaleX = w[2];
			re.scaleY = w[3];
			re.alpha = w[4];
			re.screenSpace = isScreenSpace;
			image.draw(re);
		}
		for(DrawableObject child : drawableObjectList.snapshot())
			child.drawTree(w);
	}

	// ---- pooling ----

	/** A pooled instance is handed out at the origin with scale 1 (ObjectPool.get). */
	void clearTransform()
	{
		position.reset();
		imageScale.setBaseValue(1);
	}

	/** Restores colour, rotation, added scale and effects; the object keeps its place and base scale
	 * (Monster.setMonster places its life bar, then resets it). */
	@Override
	public void reset()
	{
		imageScale.setAdditionalValueX(0);
		imageScale.setAdditionalValueY(0);
		color.setColor(1f, 1f, 1f, 1f);
		rotation = 0;
		mEffectManager.recycle();
	}

	@Override
	public void recycle()
	{
		if(inPool)
			return;
		removeFromParent();
		mEffectManager.recycle();
		if(!keepChildrenOnRecycle)
			drawableObjectList.recycle();
		super.recycle();
	}
}
