/*
 * Builds a wood-panel card that offers a spell, with a title, a central travel button showing the
 * price, a lock icon with the stage that unlocks it, and a dimming overlay. setInfo stores the
 * spell and calls sync. sync compares the saved stageUnlocked preference with the spell's unlock
 * level to either attach the buy callback or show the lock, then rebuilds the lock text and lays
 * everything out again.
 */
package com.wellelia.objects;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.TouchableObject;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.UI.TouchButton;

public class ResearchButton extends TouchableObject
{
	private UIObject overlay;
	private UIObject price;
	private UIObject divider;
	MagicItemInfo info;
	private UIObject unlockText;
	private UIObject unlockIcon;
	private UIObject title;
	private UIObject bg;
	public ResearchButton()
	{
		super();
		// The card spans 56/64 of the view's half width on each side, 7/8 of the full view; with a
		// half width of 640 that is 560, and setWidth gets 1120.
		float width = ObjectRegistry.contextParameters.halfViewWidthInGame * 56f/64f;
		float height = 360;
		this.setHeight((int)(height));
		this.setWidth((int)(width * 2f));
		bg = new UIObject();
		DrawableImage temp = ObjectRegistry.libraryDrawableImage.getNewImage("wood_bg");
		bg.setImage(temp);
		add(bg);
		divider = new UIObject();
		temp = ObjectRegistry.libraryDrawableImage.getNewImage("wood_divider");
		divider.setImage(temp);
		add(divider);
		title = new UIObject();
		PrimativeText tempText = new PrimativeText();
		tempText.tf = Global.font;
		tempText.textSize = 65f;
		tempText.alignment = Paint.Align.CENTER;
		tempText.color = Color.rgb(63, 63, 63);
		tempText.setText("Research New Spells");
		tempText = ObjectRegistry.libraryPrimativeText.allocateText(tempText);
		title.setImage(ObjectRegistry.libraryDrawableImage.getRecyclableImage(tempText));
		add(title);

		travelCB = new GenericCallback() {

			@Override
			public void doCallback() {

			}

		};
		// Attached to travelButton by sync only for unlocked spells. With enough gold it runs the
		// spell's buy callback, saves the spell's index as the equipped one, and has the magic
		// screen resync and refresh its buttons from the saved stage; otherwise the gold dialog is
		// opened with the price.
		buyCB = new GenericCallback() {

			@Override
			public void doCallback() {
				//if enough money
				if(Player.gold.greaterThanEqual(info.price))
				{
					info.buyCallback.doCallback();
					PixelHelper.setPrefInt("EquippedSpellIndex",info.index);
					Global.magicScreen.syncSpell();
					Global.magicScreen.setButtonStates(PixelHelper.getPrefInt("stageUnlocked", 0));
				}
				else 
				{
					Global.activateGoldDialog(info.price);
				}

			}

		};

		travelButton = new TouchButton();
		travelButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("map_button_travel"));
		travelButton.imageScale.setBaseValue(Global.pixelScale);
		add(travelButton);
		overlay = new UIObject();
		temp = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		overlay.setImage(temp);
		overlay.color.setColor(1f, 1f, 1f, 0f);
		// A plain quad stretched over the whole card; it starts clear and sync sets it to half
		// black for locked spells.
		overlay.imageScale.setBaseValueX((width*2f)/temp.getWidth());
		overlay.imageScale.setBaseValueY(getScaledHeight()/temp.getHeight());
		add(overlay);

		price = new UIObject();
		add(price);
		
		sound = MySound.click;

		unlockText = new UIObject();
		add(unlockText);
		unlockIcon = new UIObject();
		unlockIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("lock"));
		unlockIcon.imageScale.setBaseValue(5f);
		add(unlockIcon);

		// This first layout runs with empty price and lock text; sync repeats it once those images
		// exist.
		reposition();

	}
	GenericCallback travelCB;
	GenericCallback buyCB;
	private TouchButton travelButton;
	public void setInfo(MagicItemInfo info)
	{
		this.info = info;
		this.sync();
	}
	public void sync()
	{
		// Does nothing until setInfo supplies a spell.
		if(info != null && price != null)
		{
			// Called before info.magicUnlockLevel is read, both in the comparison below and in
			// setLockMessage.
			GameInfo.setGeneratedMagicUnlockLevel(info);
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 65f;
			text.color = Color.BLACK;
			text.alignment = Paint.Align.CENTER;
			text.setText("¤" + info.price);
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			price.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			// Unlocked when the saved stage is at least the spell's unlock level. Only this branch
			// attaches buyCB. The other branch takes it off and shows the lock and a half-black overlay.
			if(PixelHelper.getPrefInt("stageUnlocked",0) >= info.magicUnlockLevel)
			{
				unlockIcon.color.setOpacity(0f);
				unlockText.color.setOpacity(0f);
				price.color.setOpacity(1f);
				travelButton.setCallback(buyCB);
				overlay.color.setColor(0,0,0,0);
			}
			else 
			{
				unlockIcon.color.setOpacity(1f);
				unlockText.color.setOpacity(1f);
				price.color.setOpacity(1f);
				travelButton.setCallback(null);
				overlay.color.setColor(0,0,0,.5f);
			}
			// The lock text is rebuilt before reposition because reposition places the icon and
			// text from the text's width.
			setLockMessage();
			reposition();
		}
	}
	public void setLockMessage()
	{
		if(unlockText != null && info != null)
		{
			// Five levels per scene: level 12 on tier 0 gives scene index 2, and the label's
			// number is 12 % 5 + 1 = 3.
			int stage = info.magicUnlockLevel/5;
			String unlockString = "Portal";
			// past level 35 on a later map tier, the scene index is counted from that tier's start
			if(info.magicUnlockLevel >= 35 && GameInfo.mapTier > 0)
			{
				// Each tier after the first spans 20 levels: level 47 on tier 1 gives (47-35-0)/5
				// = 2, and level 60 on tier 2 gives (60-35-20)/5 = 1. Division truncates toward
				// zero, so numerators -4 to -1 give index 0, and -5 or below gives a negative
				// index that keeps the Portal label.
				stage = (info.magicUnlockLevel-35 - ((GameInfo.mapTier-1)*20))/5;
			}
			if(GameInfo.scenes.length > stage && stage >= 0)
			{
				unlockString = GameInfo.scenes[stage].title;
				unlockString += " " + ((info.magicUnlockLevel%5) + 1);
			}

			PrimativeText tempText = new PrimativeText();
			tempText.tf = Global.font;
			tempText.textSize = 65f;
			tempText.color = Color.rgb(180,180,180);
			tempText.setText(unlockString);
			// The id is built from the text, so equal labels get the same id.
			tempText.id = "ShopItem" + tempText.getText();
			tempText = ObjectRegistry.libraryPrimativeText.allocateText(tempText);
			tempText.alignment = Paint.Align.LEFT;
			unlockText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(tempText));


		}
	}
	public void reposition()
	{
		// Every layer is sized from the current view width, so calling this again after the view
		// changes refits the card.
		float viewHalfWidth = ObjectRegistry.contextParameters.halfViewWidthInGame * 56f/64f;
		bg.imageScale.setBaseValueX(viewHalfWidth*2f / bg.getImage().getWidth());
		bg.imageScale.setBaseValueY(getScaledHeight() / bg.getImage().getHeight());
		overlay.imageScale.setBaseValueX(viewHalfWidth*2f / overlay.getImage().getWidth());
		overlay.imageScale.setBaseValueY(getScaledHeight() / overlay.getImage().getHeight());
		divider.imageScale.setBaseValueX(viewHalfWidth*2f / divider.getImage().getWidth());
		divider.imageScale.setBaseValueY(Global.pixelScale);
		// The divider sits flush with the card's bottom edge, and the title flush with the top of
		// the background.
		divider.setPosition(0, -getScaledHalfHeight() + divider.getScaledHalfHeight());
		title.setPosition(0,bg.getScaledHalfHeight() - title.getScaledHalfHeight());
		travelButton.setPosition(0,travelButton.getHalfHeight() * .2f);
		unlockIcon.setPosition(travelButton.position);
		// The icon is placed below center and left of it, shifted further by 40% of the text's
		// half width; the text then starts just right of the icon.
		unlockIcon.setPosition(-unlockIcon.getScaledHalfWidth() - unlockText.getScaledHalfWidth() * .4f, -unlockIcon.getScaledHalfHeight() * 2.3f);
		unlockText.setPosition(unlockIcon.position.X + unlockIcon.getScaledHalfWidth() * 1.3f + unlockText.getScaledHalfWidth(), -unlockText.getHalfHeight() * 1.7f);
		// The price label sits on the travel button, lowered by 35% of its own half height.
		price.setPosition(travelButton.position.X, travelButton.position.Y - price.getScaledHalfHeight() * .35f);
	}

	/**
	 * The card's own touch hooks do nothing; buying goes through travelButton's callback.
	 */
	@Override
	public void onTouch(InputEventPointer pointer) {

	}

	@Override
	public void onDown(InputEventPointer pointer) {
	}

	@Override
	public void onMove(InputEventPointer pointer) {

	}

	@Override
	public void onUp(InputEventPointer pointer) {
	}

	@Override
	public void onPressed(InputEventPointer pointer) {

	}
}
