/*
 * Builds the settings list on the shared ShopScreen layout: a sound toggle plus two "Follow Us!"
 * items that open external promotion pages. setup() must run before super.allocate(); the items
 * are added with addItem afterwards.
 */
package com.wellelia.game.Screens;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.objects.MiscItem;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Promotion.PromotionButton;

public class SettingsScreen extends ShopScreen {
	
	public void activate() {
		super.activate();
	}

	public void allocate() {
		setup("SETTINGS", Global.colors[3]);
		super.allocate();
		setTopLabel("SETTINGS");
		
		// The item starts in the off state. The action label names what a press will do, so "ON"
		// is shown while sound is off.
		final MiscItem soundButton = new MiscItem("Sound", "sound", "Sound is off.", "ON", false);
		soundButton.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				// The item's own isOn flag and label are flipped, and then the engine setting is
				// toggled. Both stay in step only if they matched at allocation.
				if(soundButton.isOn) {
					soundButton.isOn = false;
					soundButton.setAction("ON");
					soundButton.setDescription("Sound is off.");
				} else {
					soundButton.isOn = true;
					soundButton.setAction("OFF");
					soundButton.setDescription("Sound is on.");
				}
				PixelHelper.toggleSound();
			}
		});
		// Brings the item in line with the engine setting in effect when the screen is allocated.
		if(PixelEngineSettings.isSoundOn) {
			soundButton.isOn = true;
			soundButton.setAction("OFF");
			soundButton.setDescription("Sound is on.");
		}
		addItem(soundButton);
		
		MiscItem twitterButton = new MiscItem("Follow Us!", "twitterpixel", "Follow us on\nTwitter!", "GO", false);
		twitterButton.sound = MySound.click;
		twitterButton.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				PromotionButton.gotoTwitter();
			}
		});
		addItem(twitterButton);
		
		MiscItem facebookButton = new MiscItem("Follow Us!", "facebook", "Like us on\nFacebook!", "GO", false);
		facebookButton.sound = MySound.click;
		facebookButton.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				PromotionButton.gotoFacebook();
			}
		});
		addItem(facebookButton);
	}

	public void reposition() {
		super.reposition();
	}
	

}
