/*
 * Provides the portal entry on the map: a bar built from a tinted quad, background art, border and
 * "Portal" title, with a hidden panel below it holding an arrow, a button, a button label and a
 * text line kept in the static gold field. A press shows the panel and puts it in one of three
 * states, chosen from saved preferences: travel if the portal is unlocked, buy if the last scene's
 * stage has its "4" entry traveled, otherwise an explore hint. The buy callback spends
 * Player.gold, saves the unlock and switches to travel. The travel callback starts the transition
 * screen, whose finishing callback advances and saves GameInfo.mapTier and resets the map screen.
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
import com.wellelia.pixelengine.Graphics.PixelColor16;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.UI.TouchButton;

public class PortalButton extends TouchableObject
{

	private UIObject bg = new UIObject();
	private UIObject bgImg;
	private UIObject title;
	private UIObject panel;
	/**
	 * Static, so each new PortalButton replaces the object that every instance's methods use.
	 */
	public static UIObject gold;
	private UIObject arrow;
	private DrawableImage travelButton;
	private TouchButton panelButton;
	private DrawableImage travelText;
	private UIObject panelButtonText;
	GenericCallback changeCB;
	GenericCallback travelCB;
	GenericCallback buyCB;

	public PortalButton()
	{
		// bg bar
		bg.setImage(ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("white"));
		// Scales the quad to 95% of view width and a 3.5th of view height: on a 1080 by 1920 view
		// that is 1026 by about 549.
		bg.imageScale.setBaseValueX((ObjectRegistry.contextParameters.viewWidthInGame * 0.95f) / (float) bg.getWidth());
		bg.imageScale.setBaseValueY((ObjectRegistry.contextParameters.viewHeightInGame / 3.5f) / (float) bg.getHeight());
		add(bg);

		bgImg = new UIObject();
		bgImg.setImage(ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("bg1_portal"));
		// Uniform scale that makes the art as wide as the scaled bar.
		bgImg.imageScale.setBaseValue(bg.getScaledWidth() / (float) bgImg.getWidth());
		add(bgImg);

		UIObject border = new UIObject();
		border.setImage(ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("bg1_border"));
		// Same factor as the art, so border and art scale alike.
		border.imageScale.setBaseValue(bg.getScaledWidth() / (float) bgImg.getWidth());
		add(border);

		title = new UIObject();
		{
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 75f;
			text.alignment = Paint.Align.LEFT;
			text.color = Color.rgb(133, 133, 233);
			text.setText("Portal");
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			title.setImage(ObjectRegistry.libraryDrawableImage.getRecyclableImage(text));
		}
		// Insets the title from the bar's top left corner: x by 1.15 of its half width, y by 1.4
		// of its half height.
		title.setPosition(-bg.getScaledHalfWidth() + title.getScaledHalfWidth() * 1.15f, bg.getScaledHalfHeight() - title.getScaledHalfHeight() * 1.4f);
		add(title);
		
		changeCB = new GenericCallback()
		{
			@Override
			public void doCallback()
			{
				// Pre-increment, so portal and the saved "mapTier" pref both get the new tier:
				// from tier 2 both receive 3.
				GameInfo.portal(++GameInfo.mapTier);
				PixelHelper.setPrefInt("mapTier", GameInfo.mapTier);
				Global.mapScreen.portalReset();
			}
		};
		
		travelCB = new GenericCallback()
		{
			@Override
			public void doCallback()
			{
				// The tier shown is mapTier + 1, because changeCB has not yet incremented it when
				// this text is set.
				Global.transScreen.set(1500, 400, 400);
				Global.transScreen.setCallback(changeCB);
				Global.transScreen.setText("You've entered Portal", GameInfo.mapTier + 1, new PixelColor16(1, 1, 1, 1));
				Global.transScreen.activate();
			}
		};
		
		// Spends portalPrice only when gold covers it, otherwise opens the gold dialog with that
		// price. The saved "PortalUnlocked" flag makes later presses go straight to the travel
		// state.
		buyCB = new GenericCallback()
		{
			@Override
			public void doCallback()
			{
				if (Player.gold.greaterThanEqual(GameInfo.portalPrice))
				{
					Player.gold.sub(GameInfo.portalPrice); 
					Global.setGold(Player.gold);
					MySound.play(MySound.buy, 1f);
					Global.updateMapPrice();
					Global.checkForUINotification();

					// Switches the panel now, without waiting for another press.
					setupButtonForTravel();

					PixelHelper.setPrefBoolean("PortalUnlocked", true);
				}
				else
				{
					Global.activateGoldDialog(GameInfo.portalPrice);
				}
			}
		};

		panel = new UIObject();
		{
			panel.setImage(ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("panel2"));
			panel.imageScale.setBaseValue(bgImg.imageScale.getBase());
			// Places the panel below the bar: its centre is 0.7 of its half height under the bar's
			// bottom edge, so its top edge rises 0.3 of a half height above that edge.
			panel.setPosition(0, -bg.getScaledHalfHeight() - panel.getScaledHalfHeight() * 0.7f);
			// Parts of the panel start at zero opacity and stay hidden until showPanel.
			panel.color.setOpacity(0);
			add(panel);
		}
		arrow = new UIObject();
		{
			arrow.setImage(ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("arrowup"));
			arrow.imageScale.setBaseValue(bgImg.imageScale.getBase());
			arrow.color.setOpacity(0);
			add(arrow);
		}
		// Held in a field so setupButtonForTravel can put it back on the button.
		travelButton = ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("map_button_travel");

		panelButton = new TouchButton();
		{
			panelButton.setImage(travelButton);
			panelButton.imageScale.setBaseValue(panel.imageScale.getBase());
			panelButton.color.setOpacity(0);
			panelButton.setPosition(panel.position.X, panel.position.Y);
			add(panelButton);
		}
		{
			PrimativeText travelLabelText = new PrimativeText();
			travelLabelText.tf = Global.font;
			travelLabelText.textSize = 65f;
			travelLabelText.color = Color.rgb(40, 40, 40);
			travelLabelText.setText("Travel");
			travelLabelText = ObjectRegistry.libraryPrimativeText.allocateText(travelLabelText);
			travelLabelText.alignment = Paint.Align.CENTER;
			travelText = ObjectRegistry.libraryDrawableImage.getNewImage(travelLabelText);
		}
		{
			PrimativeText buyLabelText = new PrimativeText();
			buyLabelText.tf = Global.font;
			buyLabelText.textSize = 65f;
			buyLabelText.color = Color.rgb(40, 40, 40);
			buyLabelText.setText("Buy");
			buyLabelText = ObjectRegistry.libraryPrimativeText.allocateText(buyLabelText);
			buyLabelText.alignment = Paint.Align.CENTER;
		}

		panelButtonText = new UIObject();
		// travelText is set again on every switch to travel, and this object keeps that image with
		// recycling turned off.
		panelButtonText.recycleImage = false;
		panelButtonText.setImage(travelText);
		panelButtonText.color.setOpacity(0);
		add(panelButtonText);
		gold = new UIObject();
		gold.color.setOpacity(0);
		add(gold);
		// Content height is 1.2 times the bar height, so part of the area below the bar is
		// counted.
		this.setContentSize((int) bg.getScaledWidth(), (int) (bg.getScaledHeight() * 1.2f));
	}

	public void reposition()
	{
		
	}

	/**
	 * Unlike showPanel, this also hides gold. The null check lets it run on a button whose panel
	 * was never built.
	 */
	public void hidePanel()
	{
		if (panel != null)
		{
			panel.color.setOpacity(0);
			arrow.color.setOpacity(0);
			panelButton.color.setOpacity(0);
			panelButtonText.color.setOpacity(0);
			gold.color.setOpacity(0);
		}
	}

	public void showPanel()
	{
		// Hides the map screen's panel and marks one as shown before making these parts visible.
		Global.mapScreen.hidePanel();
		Global.mapScreen.panelShown = true;
		panel.color.setOpacity(1);
		arrow.color.setOpacity(1);
		panelButton.color.setOpacity(1);
		panelButtonText.color.setOpacity(1);
		// Sets the arrow above the panel's centre by half of the panel's half height plus 0.75 of
		// the arrow's half height.
		arrow.setPosition(panel.position.X, panel.position.Y + panel.getScaledHalfHeight() * 0.5f + arrow.getScaledHalfHeight() * 0.75f);
		// Re-adds this to its parent only when it is attached to one.
		if (parent != null)
		{
			parent.add(this);
		}
	}

	public void setupButtonForExplore()
	{
		{
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 65f;
			text.alignment = Paint.Align.LEFT;
			text.color = Color.rgb(50, 50, 50);
			text.setText("Explore all previous paths!");
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			gold.setImage(ObjectRegistry.libraryDrawableImage.getRecyclableImage(text));
		}
		// Left-aligned hint starting near the panel's left edge, 1.1 half widths in. Button and
		// label are hidden, leaving only the text.
		gold.setPosition(panel.position.X - panel.getScaledHalfWidth() + gold.getScaledHalfWidth() * 1.1f, panel.position.Y - gold.getScaledHalfHeight() * 0.25f);

		gold.color.setOpacity(1);
		add(gold);
		panelButton.color.setOpacity(0);
		panelButtonText.color.setOpacity(0);
	}

	public void setupForBuy()
	{
		{
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 65f;
			text.alignment = Paint.Align.CENTER;
			text.color = Color.rgb(50, 50, 50);
			// Shows the price with a currency sign, centred on the panel, and points the button at
			// buyCB. Button opacity is left as showPanel set it.
			text.setText("¤" + GameInfo.portalPrice.toString());
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			gold.setImage(ObjectRegistry.libraryDrawableImage.getRecyclableImage(text));
		}
		gold.setPosition(panel.position.X, panel.position.Y - gold.getScaledHalfHeight() * 0.25f);

		gold.color.setOpacity(1);
		add(gold);
		panelButton.setCallback(buyCB);
		panelButtonText.color.setOpacity(0);
	}

	public void setupButtonForTravel()
	{
		// Restores the white tint and travel image, sets the label a quarter of its half height
		// below the button centre, hides the price text and points the button at travelCB.
		panelButton.color.setColor(Color.WHITE);
		panelButton.setImage(travelButton);
		panelButtonText.setImage(travelText);
		panelButton.setPosition(panel.position.X, panel.position.Y);
		panelButtonText.setPosition(panelButton.position.X, panelButton.position.Y - panelButtonText.getScaledHalfHeight() * 0.25f);
		gold.color.setOpacity(0);
		panelButton.setCallback(travelCB);
		panelButtonText.color.setOpacity(1);
	}

	/**
	 * Only onPressed reacts to input; the other pointer handlers do nothing.
	 */
	@Override
	public void onTouch(InputEventPointer pointer)
	{

	}

	@Override
	public void onDown(InputEventPointer pointer)
	{

	}

	@Override
	public void onMove(InputEventPointer pointer)
	{

	}

	@Override
	public void onUp(InputEventPointer pointer)
	{

	}

	@Override
	public void onPressed(InputEventPointer pointer)
	{
		// showPanel runs first because it sets the opacities that each setup method then
		// overrides.
		showPanel();
		// The pref key joins the last scene's stage with "-4isTraveled": a stage of 7 gives
		// "7-4isTraveled".
		MapItemInfo info = GameInfo.scenes[GameInfo.scenes.length - 1];
		// An unlocked portal takes priority, so the traveled check only matters before purchase.
		if (PixelHelper.getPrefBoolean("PortalUnlocked", false))
		{
			setupButtonForTravel();
		}
		else if (PixelHelper.getPrefBoolean(info.stage + "-" + "4" + "isTraveled", false))
		{
			setupForBuy();
		}
		else
		{
			setupButtonForExplore();
		}
	}
}
