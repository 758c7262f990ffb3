/*
 * Modal message box on the screen manager's transition layer, with a dimmed backdrop, a bordered
 * panel, a message image and one or two labelled buttons. allocate builds every part once. Each
 * alert call then rebuilds the message and labels, sizes the panel to the text, places the buttons
 * and activates the dialog. The one-button alert always rebinds the first button to dismissCB,
 * while the two-button form gives both buttons the caller's callbacks, so those callbacks decide
 * whether the dialog closes. The back button always closes it.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.objects.PanelUI;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.TouchButton;

public class NotifyDialog extends Screen{
    
	private PanelUI panel;
	private UIObject msg;
	private UIObject bg;
	public TouchButton button;
	private UIObject buttonText;
	public TouchButton button2;
	private UIObject buttonText2;

	public NotifyDialog() {
		this.setBlocking(true);
	}
	
	@Override
	public void activate() {
		// The isActive check keeps repeated alerts from adding the dialog to the transition layer
		// twice; deactivate guards removal the same way.
		if(!isActive())
			ObjectRegistry.screenManager.addToTransitionLayer(this);
	}
	
	@Override
	public void deactivate() {
		if(isActive())
			ObjectRegistry.screenManager.removeFromTransitionLayer(this);
	}

	@Override
	public boolean doBackButton() {
		deactivate();
		return true;
	}

	@Override
	public void doScreenAction(int scrEvent) {}

	@Override
	public void preloadTextures() {}

	public GenericCallback dismissCB;
	@Override
	public void allocate() {
		setBlocking(true);
		
		bg = new UIObject();
		bg.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("whitescreen"));
		// Scaled to 1.2 times the view, so the half-opaque black backdrop overshoots every edge.
		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame*1.2f/bg.getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame*1.2f/bg.getHeight());
		bg.setPosition(0, 0, 1);
		bg.color.setColor(0xFF000000);
		bg.color.setOpacity(0.5f);
		add(bg);
		
		panel = new PanelUI();
		panel.setBorder("panel_top", "panel_mid", "panel_bottom");
		add(panel);
		
		msg = new UIObject();
		panel.add(msg);
		
		// The single-button alert sets this callback again on each call, because the two-button
		// alert replaces the first button's callback.
		dismissCB = new GenericCallback() {
			public void doCallback() {
				deactivate();
			}
		};
		
		button = new TouchButton();
		button.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		button.sound = MySound.click;
		button.setCallback(dismissCB);
		panel.add(button);
		
		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 85;
		text.color = Color.rgb(63, 63, 63);
		text.setText("OK");
		text.id = text.getText()+"notifyDialog";
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Paint.Align.CENTER;
		
		buttonText = new UIObject();
		buttonText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		// Labels are added to the screen rather than the panel, and are moved to their button's
		// position after each layout.
		add(buttonText);
		
		
		button2 = new TouchButton();
		button2.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		button2.sound = MySound.click;
		// In the code here, button2 has no callback until the two-button alert sets one.
		panel.add(button2);
		
		PrimativeText text2 = new PrimativeText();
		text2.tf = Global.font;
		text2.textSize = 85;
		text2.color = Color.rgb(63, 63, 63);
		text2.setText("OK");
		text2.id = text2.getText()+"notifyDialog";
		text2 = ObjectRegistry.libraryPrimativeText.allocateText(text2);
		text2.alignment = Paint.Align.CENTER;
		
		buttonText2 = new UIObject();
		buttonText2.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text2));
		add(buttonText2);
		
		
		reposition();
	}
	
	@Override
	public void reposition() {
		if(panel!=null){
			// Only the first button is placed here; the two-button alert places button2 itself.
			super.reposition();	

			button.imageScale.setBaseValue(Global.pixelScale);
			button2.imageScale.setBaseValue(Global.pixelScale);
			button.setPosition(0, -panel.getScaledHalfHeight() + button.getScaledHalfHeight() + 20);
			buttonText.setPosition(button.position);
		}
	}

	@Override
	public void deallocate() {}
	
	public void alert(String message){
		button.color.setOpacity(1);
		buttonText.color.setOpacity(1);
		// The second button and its label are hidden by setting their opacity to 0.
		button2.color.setOpacity(0);
		buttonText2.color.setOpacity(0);
		
		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 65;
		text.lineSpacing = 10;
		text.color = Color.rgb(25, 25, 25);
		text.setText(message);
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Paint.Align.CENTER;
        msg.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
        
        // Panel width is 57/64 of the view; its height is the text height plus 1.5 button heights.
        // Example: text 200 tall and a button 100 tall give a panel 350 tall.
        float width = ObjectRegistry.contextParameters.viewWidthInGame*57/64f;
        float msgHeight = text.stringHeight;
        float buttonHeight = button.getScaledHeight();
        float msgYSize = msgHeight+ 1.5f * buttonHeight;
        panel.setSize(width, msgYSize);
        // Lifts the message a quarter of a button height, plus 0.45 of any gap between the text
        // height and the image's scaled height.
        msg.setPosition(0, buttonHeight * 0.25f + (msgHeight - msg.getScaledHeight()) * 0.45f);
        
        // Runs after setSize, so the bottom placement of the button uses the new panel height.
        reposition();
		
        PrimativeText text2 = new PrimativeText();
		text2.tf = Global.font;
		text2.textSize = 85;
		text2.color = Color.rgb(63, 63, 63);
		text2.setText("OK");
		text2.id = text2.getText()+"notifyDialog";
		text2 = ObjectRegistry.libraryPrimativeText.allocateText(text2);
		text2.alignment = Paint.Align.CENTER;
		// Restores the OK label, since a two-button alert may have replaced it with b1.
		buttonText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text2));
        
        button.setCallback(dismissCB);
        // Bottom-centred: half a panel height down, then raised by half the button height plus 20.
        button.setPosition(0,  -panel.getScaledHalfHeight() + button.getScaledHalfHeight()+ 20);
		buttonText.setPosition(button.position);
		activate();
	}
	
	public void alert(String message, String b1, String b2,GenericCallback cb1, GenericCallback cb2){
		button.color.setOpacity(1);
		buttonText.color.setOpacity(1);
		button2.color.setOpacity(1);
		buttonText2.color.setOpacity(1);
		
		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 65;
		text.lineSpacing = 10;
		text.color = Color.rgb(25, 25, 25);
		text.setText(message);
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Paint.Align.CENTER;
        msg.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
        
        float width = ObjectRegistry.contextParameters.viewWidthInGame*57/64f;
        float msgHeight = text.stringHeight;
        float buttonHeight = button.getScaledHeight();
        float msgYSize = msgHeight+ 1.5f * buttonHeight;
        panel.setSize(width, msgYSize);
        msg.setPosition(0, buttonHeight * 0.25f + (msgHeight - msg.getScaledHeight()) * 0.45f);
        
        reposition();
        
        PrimativeText text2 = new PrimativeText();
		text2.tf = Global.font;
		text2.textSize = 85;
		text2.color = Color.rgb(63, 63, 63);
		text2.setText(b1);
		text2.id = text2.getText()+"notifyDialog";
		text2 = ObjectRegistry.libraryPrimativeText.allocateText(text2);
		text2.alignment = Paint.Align.CENTER;
		buttonText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text2));
        button.setCallback(cb1);
        
        PrimativeText text3 = new PrimativeText();
		text3.tf = Global.font;
		text3.textSize = 85;
		text3.color = Color.rgb(63, 63, 63);
		text3.setText(b2);
		text3.id = text3.getText()+"notifyDialog";
		text3 = ObjectRegistry.libraryPrimativeText.allocateText(text3);
		text3.alignment = Paint.Align.CENTER;
		buttonText2.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text3));
        button2.setCallback(cb2);
        
        // Both buttons share one row whose height comes from the first button, placed one button
        // width left and right of centre. cb1 and cb2 replace dismissCB, so the dialog only closes
        // if they close it.
        button.setPosition(-button.getScaledWidth(),  -panel.getScaledHalfHeight() + button.getScaledHalfHeight()+ 20);
		buttonText.setPosition(button.position);
        button2.setPosition(button2.getScaledWidth(),  -panel.getScaledHalfHeight() + button.getScaledHalfHeight()+ 20);
		buttonText2.setPosition(button2.position);
		activate();
	}
    @Override
    public void reset() {}
}
