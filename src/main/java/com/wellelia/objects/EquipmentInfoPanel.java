/*
 * Shows one equipment slot as a pressable panel: an icon on a slot background, a rarity-colored
 * title, one or two stat text blocks, a value line, and Unequip and Dismiss buttons. set() stores
 * the item, or none for an empty slot, builds text images through the shared text library and sets
 * each child's opacity, then calls reposition(). reposition() lays every child out from the view
 * width and the icon background's position, and enables Unequip only while the icon is visible. A
 * transparent overlay darkens while the panel is pressed and clears on release. Tapping the panel
 * or Dismiss calls Global.armorScreen.setButtons().
 */
package com.wellelia.objects;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.UI.TouchButton;

public class EquipmentInfoPanel extends TouchButton {

	/**
	 * Item currently shown, or null for an empty slot; unequip() passes it on as is.
	 */
	public EquipmentInfo info;
	private UIObject title;
	public UIObject icon = new UIObject();
	private UIObject stats, gold, stats2;
	public UIObject iconBG;
	private UIObject overlay;

	private TouchButton unequipButton;
	private TouchButton dismissButton;
	private UIObject unequipLabel;
	private UIObject dismissLabel;
	
	/**
	 * 56/64 of the game view's half width, recomputed on every reposition(); a half width of 640
	 * gives 560, so the panel is 1120 wide.
	 */
	private float viewHalfWidth;
	
	public EquipmentInfoPanel() {
		// Icon scale 4.8 is a little under the background's 5.6, so the slot image shows around
		// the icon.
		icon.imageScale.setBaseValue(4.8f);

		iconBG = new UIObject();
		iconBG.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("armorslot"));
		iconBG.color.setColor(1f, 1f, 1f, 1f);

		iconBG.imageScale.setBaseValue(5.6f);
		add(iconBG);

		add(icon);
		
		title = new UIObject();
		add(title);
		
		sound = MySound.click;
		
		stats = new UIObject();
		add(stats);

		stats2 = new UIObject();
		add(stats2);
		
		gold = new UIObject();
		add(gold);
		
		// Full-panel quad that starts fully transparent; reposition() stretches it and the touch
		// handlers tint it.
		overlay = new UIObject();
		DrawableImage bg = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		overlay.setImage(bg);
		overlay.color.setColor(1f, 1f, 1f, 0f);
		add(overlay);
		
		unequipButton = new TouchButton();
		unequipButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("map_button_explore"));
		unequipButton.imageScale.setBaseValue(Global.pixelScale);
		unequipButton.sound = MySound.equip2;
		unequipButton.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				unequip();
			}
			
		});
		add(unequipButton);

		dismissButton = new TouchButton();
		dismissButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("map_button_explore"));
		dismissButton.imageScale.setBaseValue(Global.pixelScale);
		dismissButton.sound = MySound.click;
		dismissButton.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				dismiss();
			}

		});
		add(dismissButton);
		
		unequipLabel = new UIObject();
		PrimativeText unequipText = new PrimativeText();
		unequipText.tf = Global.font;
		unequipText.textSize = 65;
		unequipText.color = Color.rgb(63, 63, 63);
		unequipText.setText("Unequip");
		// allocateText returns the object used from here on, so alignment is set on the returned
		// text after allocation.
		unequipText.id = unequipText.getText() + "equipment";
		unequipText = ObjectRegistry.libraryPrimativeText.allocateText(unequipText);
		unequipText.alignment = Paint.Align.CENTER;
		unequipLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(unequipText));
		add(unequipLabel);

		dismissLabel = new UIObject();
		PrimativeText dismissText = new PrimativeText();
		dismissText.tf = Global.font;
		dismissText.textSize = 65;
		dismissText.color = Color.rgb(63, 63, 63);
		dismissText.setText("Dismiss");
		dismissText.id = dismissText.getText() + "equipment";
		dismissText = ObjectRegistry.libraryPrimativeText.allocateText(dismissText);
		dismissText.alignment = Paint.Align.CENTER;
		dismissLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(dismissText));
		add(dismissLabel);

		// A tap on the panel body does the same as Dismiss.
		setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				Global.armorScreen.setButtons();
			}
			
		});
	}
	
	/**
	 * type is read only when info is null, to title the empty slot as the type name followed by "
	 * (None)".
	 */
	public void set(EquipmentInfo info, EquipmentInfo.EquipmentType type) {
		this.info = info;

		// Opacities are restored here because an earlier call with null may have hidden these
		// children.
		if(info != null) {
			icon.color.setOpacity(1f);
			gold.color.setOpacity(1f);
			stats.color.setOpacity(1f);
			unequipLabel.color.setOpacity(1f);
			unequipButton.color.setOpacity(1f);
			dismissLabel.color.setOpacity(1f);
			dismissButton.color.setOpacity(1f);
			
			icon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(info.imageString));
	
			PrimativeText txt = new PrimativeText();
			txt.tf = Global.font;
			txt.textSize = 65;
			txt.color = Color.rgb(255, 255, 255);
			txt.setText(info.name);
			txt.id = txt.getText() + "itemTitle";
			txt = ObjectRegistry.libraryPrimativeText.allocateText(txt);
			txt.alignment = Paint.Align.CENTER;
			title.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(txt));
			// rarity is cast to an int index, so it must lie within rarityColorsLight's range.
			title.color.setColor(EquipmentItem.rarityColorsLight[(int) info.rarity]);
			
			// A non-empty second stats string gives two blocks with tighter spacing (-6 and -8);
			// otherwise one block with spacing 10 is drawn and stats2 is hidden.
			if(info.statsString2.length() > 0) {
				PrimativeText statsTxt = new PrimativeText();
				statsTxt.tf = Global.font;
				statsTxt.textSize = 55;
				statsTxt.lineSpacing = -6;
				statsTxt.color = Color.rgb(255, 255, 255);
				statsTxt.setText(info.statsString);
				statsTxt = ObjectRegistry.libraryPrimativeText.allocateText(statsTxt);
				statsTxt.alignment = Paint.Align.LEFT;
				stats.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(statsTxt));
				stats.color.setColor(Color.rgb(200, 150, 150));
				
				PrimativeText stats2Txt = new PrimativeText();
				stats2Txt.tf = Global.font;
				stats2Txt.textSize = 55;
				stats2Txt.lineSpacing = -8;
				stats2Txt.color = Color.rgb(255, 255, 255);
				stats2Txt.setText(info.statsString2);
				stats2Txt = ObjectRegistry.libraryPrimativeText.allocateText(stats2Txt);
				stats2Txt.alignment = Paint.Align.LEFT;
				stats2.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(stats2Txt));
				stats2.color.setColor(Color.rgb(130, 130, 170));
				stats2.color.setOpacity(1f);
			}
			else {
				PrimativeText statsTxt = new PrimativeText();
				statsTxt.tf = Global.font;
				statsTxt.textSize = 55;
				statsTxt.lineSpacing = 10;
				statsTxt.color = Color.rgb(255, 255, 255);
				statsTxt.setText(info.statsString);
				statsTxt = ObjectRegistry.libraryPrimativeText.allocateText(statsTxt);
				statsTxt.alignment = Paint.Align.LEFT;
				stats.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(statsTxt));
				stats.color.setColor(Color.rgb(200, 150, 150));
				
				stats2.color.setOpacity(0f);
			}
			
			PrimativeText goldTxt = new PrimativeText();
			goldTxt.tf = Global.font;
			goldTxt.textSize = 65;
			goldTxt.color = Color.rgb(255, 255, 255);
			// Prefixes the generic currency sign, so a value of 120 renders as "¤120".
			goldTxt.setText("\u00a4" + info.value);
			goldTxt.id = goldTxt.getText() + "equipment";
			goldTxt = ObjectRegistry.libraryPrimativeText.allocateText(goldTxt);
			goldTxt.alignment = Paint.Align.CENTER;
			gold.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(goldTxt));
			gold.color.setColor(Color.rgb(240, 233, 52));
			
		}
		else {
			// The icon's alpha set here is what reposition() checks to disable Unequip.
			icon.color.setOpacity(0f);
			gold.color.setOpacity(0f);
			stats.color.setOpacity(0f);
			stats2.color.setOpacity(0f);
			unequipLabel.color.setOpacity(0f);
			unequipButton.color.setOpacity(0f);
			
			PrimativeText txt = new PrimativeText();
			txt.tf = Global.font;
			txt.textSize = 65;
			txt.color = Color.rgb(255, 255, 255);
			txt.setText(type.name() + " (None)");
			txt.id = txt.getText() + "itemTitle";
			txt = ObjectRegistry.libraryPrimativeText.allocateText(txt);
			txt.alignment = Paint.Align.CENTER;
			title.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(txt));
			// An empty slot takes the first rarity color.
			title.color.setColor(EquipmentItem.rarityColorsLight[0]);
		}
		
		// Positions depend on the scaled sizes of the new images, so layout must follow the image
		// changes.
		reposition();
	}
	
	public void reposition() {
		// Returns early until the constructor has created the overlay.
		if(overlay == null) return;
		
		viewHalfWidth = ObjectRegistry.contextParameters.halfViewWidthInGame * 56f / 64f;

		setWidth((int) (viewHalfWidth * 2));
		// Height is fixed at 420 whatever the width.
		setHeight(420);
		
		// Sits the slot background in from the left edge by 1.15 of its half width and raises it
		// by 0.35 of its half height.
		iconBG.setPosition(-viewHalfWidth + iconBG.getScaledHalfWidth() * 1.15f, iconBG.getScaledHalfHeight() * 0.35f);
		
		icon.setPosition(iconBG.position.X, iconBG.position.Y);

		// Scale is target size over image size, so the quad covers the panel; an image 2 wide with
		// viewHalfWidth 560 gets scale 560.
		overlay.imageScale.setBaseValueX(viewHalfWidth * 2 / overlay.getImage().getWidth());
		overlay.imageScale.setBaseValueY(getScaledHeight() / overlay.getImage().getHeight());
		
		// Title sits near the panel's top edge, with a margin of 0.2 of its own half height.
		title.setPosition(0, getScaledHalfHeight() - title.getScaledHalfHeight() * 1.2f);
		
		// Gold centre equals the background's bottom edge minus gold's half height, so its top
		// touches the slot's bottom.
		gold.setPosition(iconBG.position.X, iconBG.position.Y - iconBG.getScaledHalfHeight() - gold.getScaledHalfHeight());
		
		// Aligns the stats' top with the background's top, nudged slightly by the 0.94 factor.
		float statsYPos = iconBG.position.Y + iconBG.getScaledHalfHeight() - stats.getScaledHalfHeight() * 0.94f;
		
		// Left edge of the text sits 1.25 of the background's half height right of its centre;
		// adding the text's half width turns that edge into a centre.
		stats.setPosition(iconBG.position.X + iconBG.getScaledHalfHeight() * 1.25f + stats.getScaledHalfWidth(), statsYPos);
		
		// stats2 goes lower in the panel, measured from the overlay's position and height.
		stats2.setPosition(iconBG.position.X + iconBG.getScaledHalfHeight() * 1.25f + stats2.getScaledHalfWidth(), overlay.position.Y - overlay.getScaledHalfHeight() * 0.55f);
		
		// Element 3 is the icon's alpha; above zero means an item is shown.
		if(icon.color.color[3] > 0) {
			unequipButton.isPressable = true;
			
			unequipButton.setPosition(viewHalfWidth - unequipButton.getScaledHalfWidth() * 0.75f, unequipButton.getScaledHalfHeight() * 0.8f);
			unequipLabel.setPosition(unequipButton.position.X, unequipButton.position.Y - unequipLabel.getScaledHalfHeight() * 0.25f);
			
			// Dismiss is stacked below Unequip by 1.5 of its half height, with each label offset
			// slightly downward.
			dismissButton.setPosition(unequipButton.position.X, unequipButton.position.Y - dismissButton.getScaledHalfHeight() * 1.5f);
			dismissLabel.setPosition(dismissButton.position.X, dismissButton.position.Y - dismissLabel.getScaledHalfHeight() * 0.25f);
		}
		else {
			unequipButton.isPressable = false;
			
			// A disabled Unequip is drawn at half opacity; positions match the enabled branch.
			unequipButton.color.setOpacity(0.5f);
			unequipLabel.color.setOpacity(0.5f);
			
			unequipButton.setPosition(viewHalfWidth - unequipButton.getScaledHalfWidth() * 0.75f, unequipButton.getScaledHalfHeight() * 0.8f);
			unequipLabel.setPosition(unequipButton.position.X, unequipButton.position.Y - unequipLabel.getScaledHalfHeight() * 0.25f);
			
			dismissButton.setPosition(unequipButton.position.X, unequipButton.position.Y - dismissButton.getScaledHalfHeight() * 1.5f);
			dismissLabel.setPosition(dismissButton.position.X, dismissButton.position.Y - dismissLabel.getScaledHalfHeight() * 0.25f);
		}
	}

	private void unequip() {
		// Runs from the Unequip button's callback with the item stored by the last set().
		Player.unequipArmor(info);
	}
	
	private void dismiss() {
		Global.armorScreen.setButtons();
	}
	
	public void onDown(InputEventPointer event) {
    	super.onDown(event);
    	
    	// Darkens the panel with 40% black while pressed.
    	overlay.color.setColor(0f, 0f, 0f, 0.4f);
    }
    
    public void resetTouch() {
    	// When the panel is not pressable the overlay tint is left as it is.
    	if(!isPressable) return;
    	super.resetTouch();
    	
    	overlay.color.setColor(0f, 0f, 0f, 0f);
    }
    
    public void onUp(InputEventPointer event) {
    	super.onUp(event);
    	
    	overlay.color.setColor(0f, 0f, 0f, 0f);
    }

	@Override
	public void reset() {
		info = null;
	}
}
