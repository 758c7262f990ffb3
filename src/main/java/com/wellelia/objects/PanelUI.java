/*
 * Provides a rectangular UI panel: a solid-colour quad scaled to the requested size, plus four
 * child nodes (mid, content, top, bottom) attached through the parent class's add. add, remove and
 * clearChildren are redirected into content, so callers only touch that node and never the
 * background or borders. setBorder loads the three border images and calls setSize. setSize then
 * stretches the background to the panel size, scales the borders to the view width, and pins top
 * and bottom to the panel's upper and lower edges. Scaled size queries report the background's
 * size.
 */
package com.wellelia.objects;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.ObjectRegistry;

public class PanelUI extends UIObject
{
	public UIObject bgPanel;
	private UIObject top;
	private UIObject mid;
	private UIObject bottom;
	private UIObject content;

	/**
	 * Default panel is 100 by 100, opaque white.
	 */
	public PanelUI()
	{
		onCreate(100, 100, 1, 1, 1, 1);
	}

	/**
	 * Reads only the first three channels of color. Alpha is always 1, whatever the color holds.
	 */
	public PanelUI(float width, float height, PixelColor color) 
	{
		float r = color.color[0];
		float g = color.color[1];
		float b = color.color[2];
		float a = 1f;
		onCreate(width, height, r, g, b, a);
	}

	/**
	 * Channels are 0 to 255 and become fractions, e.g. 128 becomes about 0.502.
	 */
	public PanelUI(float width, float height, int r, int g, int b, int a) 
	{
		onCreate(width, height, r / 255f, g / 255f, b / 255f, a / 255f);
	}

	public PanelUI(float width, float height, float r, float g, float b, float a) 
	{
		onCreate(width, height, r, g, b, a);
	}
	
	private void onCreate(float width, float height, float r, float g, float b, float a)
	{
		
		// The stored width and height are truncated to int, while the float values are still used
		// for the scale factors below.
		this.setWidth((int)width);
		this.setHeight((int)height);
		
		bgPanel = new UIObject();
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		bgPanel.setImage(image);
		bgPanel.color.setColor(r, g, b, a);
		// Scale equals target size over image size: a 300 wide panel over a 100 wide quad gets X
		// scale 3.
		bgPanel.imageScale.setBaseValueX(width / (float)image.getWidth());
		bgPanel.imageScale.setBaseValueY(height / (float)image.getHeight());
		// Uses super.add because this class's add routes into content, which is still null at this
		// point.
		super.add(bgPanel);

		content = new UIObject();
		top = new UIObject();
		mid = new UIObject();
		bottom = new UIObject();
		// Each part goes through super.add, so these stay direct children and are out of reach of
		// the overridden remove and clearChildren.
		super.add(mid);
		super.add(content);
		super.add(top);
		super.add(bottom);
	}
	
	/**
	 * Takes 0 to 255 channels, like the int constructor.
	 */
	public void setColor(int r, int g, int b, int a)
	{
		bgPanel.color.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
	}
	
	/**
	 * Children added from outside go under content, so they share setContentScale.
	 */
	@Override
	public void add(DrawableObject obj)
	{
		content.add(obj);
	}
	
	@Override
	public void remove(DrawableObject obj)
	{
		content.remove(obj);
	}
	
	@Override
	public void clearChildren()
	{
		content.clearChildren();
	}
	
	/**
	 * The parameters shadow the fields, hence this. on the targets. setSize is re-run with the
	 * current size because the border scales depend on the new images' sizes.
	 */
	public void setBorder(String top, String mid, String bottom)
	{
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(top);
		this.top.setImage(image);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(mid);
		this.mid.setImage(image);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(bottom);
		this.bottom.setImage(image);
		setSize(this.getWidth(), this.getHeight());
	}

	/**
	 * Reads the images of top, mid and bottom, so it relies on them already having images, as
	 * setBorder gives them.
	 */
	public void setSize(float width, float height) 
	{
		if (bgPanel != null)
		{
			Drawable image = bgPanel.getImage();
			bgPanel.imageScale.setBaseValueX(width / (float)image.getWidth());
			bgPanel.imageScale.setBaseValueY(height / (float)image.getHeight());
			this.setWidth((int)width);
			this.setHeight((int)height);
			
			// Top and bottom scale uniformly to span the view width: a 540 wide image on a 1080
			// wide view gets scale 2. Mid matches that width but is stretched vertically to the
			// panel height.
			top.imageScale.setBaseValue(ObjectRegistry.contextParameters.viewWidthInGame / (float)top.getImage().getWidth());
			bottom.imageScale.setBaseValue(ObjectRegistry.contextParameters.viewWidthInGame / (float)bottom.getImage().getWidth());
			image = mid.getImage();
			mid.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame / (float)image.getWidth());
			mid.imageScale.setBaseValueY(height / (float)image.getHeight());
				
			// Puts top's upper edge on the panel's upper edge: with height 400 and a scaled half
			// height of 20, top sits at y 180. Bottom mirrors this at the lower edge.
			top.setPosition(0, height / 2 - top.getScaledHalfHeight());
			bottom.setPosition(0, -height / 2 + bottom.getScaledHalfHeight());
		}
	}
	
	/**
	 * Size comes from the background alone, not from children such as content or the borders.
	 */
	@Override
	public float getScaledHeight()
	{
		return bgPanel.getScaledHeight();
	}
	
	@Override
	public float getScaledHalfHeight()
	{
		return bgPanel.getScaledHalfHeight();
	}
	
	@Override
	public float getScaledWidth()
	{
		return bgPanel.getScaledWidth();
	}
	
	@Override
	public float getScaledHalfWidth()
	{
		return bgPanel.getScaledHalfWidth();
	}

	/**
	 * Scales the content node, which carries every child added through add.
	 */
	public void setContentScale(float f)
	{
		content.imageScale.setBaseValue(f);
	}
}
