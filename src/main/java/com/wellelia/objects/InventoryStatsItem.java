/*
 * A fixed 200-tall header row for the inventory list, showing "Inventory" over a count and
 * Player.inventoryMax. The constructor shows a count of 0, and set() later refreshes it from the
 * armor screen's slider list. The row uses the same wood background and divider as the equipment
 * rows.
 */
package com.wellelia.objects;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Global;
import com.wellelia.game.Player;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.UI.TouchButton;

public class InventoryStatsItem extends TouchButton {

	private UIObject bg;
	private UIObject divider;
	private UIObject title;
	
	public InventoryStatsItem() {
		super();
		bg = new UIObject();
		DrawableImage di = ObjectRegistry.libraryDrawableImage.getNewImage("wood_bg");
		bg.setImage(di);
		bg.color.setColor(Color.rgb(180, 180, 180));
		add(bg);
		
		divider = new UIObject();
		di = ObjectRegistry.libraryDrawableImage.getNewImage("wood_divider");
		divider.setImage(di);
		add(divider);
		
		title = new UIObject();
		add(title);
		
		// An empty callback, so tapping this row has no effect.
		this.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {

			}
		});
		
		PrimativeText pt = new PrimativeText();
		pt.tf = Global.font;
		pt.textSize = 80;
		
		pt.lineSpacing = 5;
		
		pt.color = Color.rgb(255, 255, 255);
		// Built before the armor screen is consulted, so a zero count is shown until set() runs.
		pt.setText("Inventory" + "\n" + "0" + "/" + Player.inventoryMax);
		pt.id = pt.getText() + "itemTitle";
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		
		pt.alignment = Paint.Align.CENTER;
		title.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt));
		// Lowers the text slightly, by a tenth of its own half height.
		title.setPosition(0, -title.getScaledHalfHeight() * 0.1f);
		
		reposition();
	}
	
	/**
	 * Needs Global.armorScreen and its slider list to exist. The count shown is one less than the
	 * list's size, so 6 entries with a maximum of 20 read "Inventory\n5/20".
	 */
	public void set() {
		PrimativeText pt = new PrimativeText();
		pt.tf = Global.font;
		pt.textSize = 80;
		
		pt.lineSpacing = 5;
		
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Inventory" + "\n" + (Global.armorScreen.sliderList.itemList.size() - 1) + "/" + Player.inventoryMax);
		pt.id = pt.getText() + "itemTitle";
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		
		pt.alignment = Paint.Align.CENTER;
		title.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt));
		title.setPosition(0, -title.getScaledHalfHeight() * 0.1f);
		
	}

	public void reposition() {
		// The full row width: 56/32 of the half view width. For example, 640 gives 1120, the same
		// width as EquipmentItem rows.
		float rowWidth = ObjectRegistry.contextParameters.halfViewWidthInGame * 56/32f;
			
		setWidth((int) rowWidth);
		setHeight(200);
		
		// The background and divider are stretched across the full row. The divider keeps
		// pixel-scale height and sits flush with the bottom edge.
		bg.imageScale.setBaseValueX(rowWidth/bg.getImage().getWidth());
		bg.imageScale.setBaseValueY(getScaledHeight()/bg.getImage().getHeight());
		
		divider.imageScale.setBaseValueX(rowWidth/divider.getImage().getWidth());
		divider.imageScale.setBaseValueY(Global.pixelScale);
		
		divider.setPosition(0, -getScaledHalfHeight() + divider.getScaledHalfHeight());
	}
	
}
