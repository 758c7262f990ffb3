/*
 * Builds one map card for a stage, made of a background, title, five substage buttons joined by
 * four bars, a walking person figure and a popup panel with one action button. Each substage's
 * unlock state comes from the preference key stage-substage plus "isTraveled". Tapping a button
 * opens the panel. The panel then asks the player to explore earlier paths, offers to buy that
 * substage for its cost, or offers travel. Buying unlocks the substage and turns the panel into a
 * travel button. Travel computes and saves the linear stage index, walks the person to the button
 * and starts a transition whose end callback switches screens.
 */
package com.wellelia.objects;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.UI.TouchButton;
import com.wellelia.pixelengine.Utility.DebugLog;

public class MapItem extends DrawableObject
{	
	public MapItemInfo info;
	private StageButton[] stages;
	private UIObject[] bars;
	private UIObject bg;
	private UIObject bgImg;
	private UIObject title;
	private UIObject person;
	/**
	 * Static, so all cards share one label; each new card replaces it, and the card that last
	 * built it is the one holding it as a child.
	 */
	public static UIObject gold;
	/**
	 * Holds -1 when no panel is open, otherwise a substage index from 0 to 4; buyCB and travelCB
	 * read it, so they need the panel open.
	 */
	private int selectedSubStage;
	GenericCallback changeCB; 
	GenericCallback buyCB; 
	GenericCallback travelCB; 
	private UIObject panel;
	private UIObject arrow;
	private DrawableImage travelButton;
	private DrawableImage exploreButton;
	private TouchButton panelButton;
	private DrawableImage travelText;
	private DrawableImage exploreText;
	private UIObject panelButtonText;
	
	public MapItem(MapItemInfo mapInfo)
	{
		info = mapInfo;
		
		bg = new UIObject();
		bg.setImage(ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("white"));
		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame * .95f / bg.getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame / 3.5f / bg.getWidth());
		this.add(bg);
		
		
		bgImg = new UIObject();
		bgImg.setImage(ObjectRegistry.libraryDrawableImage.getNewImageWithQuad(mapInfo.mapImg));		
		// Scales the map picture so its width equals the scaled background width.
		bgImg.imageScale.setBaseValue(bg.getScaledWidth() / bgImg.getWidth());
		this.add(bgImg);
		
		
		UIObject border = new UIObject();
		border.setImage(ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("bg1_border"));		
		border.imageScale.setBaseValue(bg.getScaledWidth() / bgImg.getWidth());
		this.add(border);
		
		
		// Five substage buttons with one connecting bar between each adjacent pair.
		stages = new StageButton[5];
		bars = new UIObject[stages.length - 1];
		
		title = new UIObject();
	
		PrimativeText text = new PrimativeText();					
		text.tf = Global.font;
		text.textSize = 75;
		text.alignment = Paint.Align.LEFT;
		text.color = Color.rgb(33, 33, 33);
		text.setText(mapInfo.title);
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		
		title.setImage(ObjectRegistry.libraryDrawableImage.getRecyclableImage(text));
		title.setPosition(-bg.getScaledHalfWidth()*.9f + title.getScaledHalfWidth(), bg.getScaledHalfHeight() - title.getScaledHalfHeight() * 1.4f);
		this.add(title);
		
	
		for(int i = 0; i < bars.length; i++)
		{	
			bars[i] = new UIObject();
			bars[i].setImage(ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("map_button_line"));		
			bars[i].imageScale.setBaseValue(bg.getScaledWidth() / bgImg.getWidth());
			bars[i].imageScale.setBaseValueX(bg.getScaledWidth() / bgImg.getWidth() * 2.38f);
			bars[i].color.setColor(Color.rgb(200,200,200));
			// Bars start invisible; unlockStage tints the bar to the left of each unlocked button.
			bars[i].color.setOpacity(0);
			this.add(bars[i]);
		}
		
		for(int i = 0; i < stages.length; i++)
		{
			// A final copy of the loop index, so each button's callback travels to its own
			// substage.
			final int stage = i;
			stages[i] = new StageButton();
			stages[i].subStage = i;
			stages[i].setImage(ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("map_button"));		
			stages[i].imageScale.setBaseValue(bg.getScaledWidth() / bgImg.getWidth());
			stages[i].color.setColor(Color.rgb(200,200,200));
			// Centers button i in the i-th of five equal columns. For a width of 500: i=0 gives
			// -250+100-50 = -200, and i=4 gives 200. Buttons sit just above the bottom edge.
			stages[i].setPosition(
					(-bg.getScaledHalfWidth() + bg.getScaledWidth()/stages.length * (i+1)) - bg.getScaledWidth()/stages.length/2f
					,-bg.getScaledHalfHeight() + stages[i].getScaledHalfHeight() + stages[i].getScaledHeight()/16.0f);
			stages[i].setCallback(new GenericCallback()
			{
				public void doCallback() 
				{	
					clickStage(stage);
				}	
			});	
			
			UIObject label = new UIObject();
	
			PrimativeText text1 = new PrimativeText();					
			text1.tf = Global.font;
			text1.textSize = 60;
			text1.color = Color.rgb(40,40,40);
			text1.setText(""+(i+1));
			text1 = ObjectRegistry.libraryPrimativeText.allocateText(text1);
			text1.alignment = Paint.Align.CENTER;
			
			label.setImage(ObjectRegistry.libraryDrawableImage.getRecyclableImage(text1));
			label.setPosition(stages[i].position.X, stages[i].position.Y - label.getScaledHalfHeight() * 1.1f);

			this.add(stages[i]);
			this.add(label);
		}
		for(int i = 0; i < bars.length; i++)
		{			
			// Bars sit on the column boundaries. With width 500, bar 0 is at -150, halfway between
			// button 0 at -200 and button 1 at -100.
			bars[i].setPosition((-bg.getScaledHalfWidth() + bg.getScaledWidth()/5f * (i+1)), stages[0].position.Y);
		}
		
		for(int i = 0; i  < stages.length; i++)
		{
			// A substage opens if its flag was saved, and the first substage of stage 0 always
			// opens. unlockStage also rewrites the "stageUnlocked" preference, logs an analytics
			// event and updates the magic screen, so building a card repeats these for every open
			// substage in index order.
			if(PixelHelper.getPrefBoolean(info.stage+"-"+i+"isTraveled") == true || (i ==0 && info.stage == 0))
			{
				stages[i].unlockStage();
			}
		}
		
		person = new UIObject();	
		person.setImage(ObjectRegistry.libraryAnimation.getAnimation("person1","person2","person3"));
		person.imageScale.setBaseValue(Global.pixelScale);
		person.setPosition(stages[0].position.X, stages[0].position.Y + person.getScaledHalfHeight() * .9f);
		this.add(person);		
		// The person starts at the first button but stays invisible until clickStage or showPerson
		// reveals it.
		hidePerson();

		
		// Runs when the transition screen finishes, because clickStage installs it there; it
		// leaves the map for the play menu and UI screens.
		changeCB = new GenericCallback()
		{	
			public void doCallback() 
			{	
				Global.mapScreen.deactivate();
				Global.playMenuScreen.activate();	
				Global.uiScreen.activate();
			
			}		
		};
		
		buyCB  = new GenericCallback()
		{	
			public void doCallback() 
			{	
				// Charges the cost of the selected substage; when gold falls short, only the gold
				// dialog opens.
				if(Player.gold.greaterThanEqual(info.substageCost[selectedSubStage]) == true)
				{
					Player.gold.sub(info.substageCost[selectedSubStage]);
					Global.setGold(Player.gold);
					MySound.play(MySound.buy, 1.0f);
					stages[selectedSubStage].unlockStage();
					
					Global.updateMapPrice();
					Global.checkForUINotification();
					setupButtonForTravel();
					  if(PixelHelper.getPrefBoolean("MapUpgradeTutorial", false) == false)
 		      		  {
 		      			  PixelHelper.setPrefBoolean("MapUpgradeTutorial",true);
 		      		  }
					
					if(Player.tutorial == Player.Tutorial.MapUpgrade)
					{
						Player.setTutorial(Player.Tutorial.None);
						
					}
					Global.bonusScreen.checkPremiumCharms();
				}
				else
				{
					Global.activateGoldDialog(info.substageCost[selectedSubStage]);
				}
			}	
		};
		
		travelCB  = new GenericCallback()
		{	
			public void doCallback() 
			{				
				clickStage(selectedSubStage);
			}	
		};
		
		panel = new UIObject();
		panel.setImage(ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("panel2"));
		panel.imageScale.setBaseValue(bgImg.imageScale.getBase());		
		// Places the panel just under the card's background, overlapping it by part of its own
		// height.
		panel.setPosition(0, -bg.getScaledHalfHeight() - panel.getScaledHalfHeight() * .7f);
		panel.color.setOpacity(0);
		this.add(panel);
		
		arrow = new UIObject();
		arrow.setImage(ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("arrowup"));
		arrow.imageScale.setBaseValue(bgImg.imageScale.getBase());		
		arrow.color.setOpacity(0);
		this.add(arrow);
		
		travelButton = ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("map_button_travel");
		exploreButton = ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("map_button_explore");
		panelButton = new TouchButton();
		panelButton.setImage(travelButton);
		panelButton.imageScale.setBaseValue(panel.imageScale.getBase());
		panelButton.color.setOpacity(0);
		panelButton.setPosition(panel.position.X , panel.position.Y);
		this.add(panelButton);
		
		
		PrimativeText text1 = new PrimativeText();					
		text1.tf = Global.font;
		text1.textSize = 65;
		text1.color = Color.rgb(40, 40, 40);
		text1.setText("Travel");
		text1 = ObjectRegistry.libraryPrimativeText.allocateText(text1);
		text1.alignment = Paint.Align.CENTER;
		
		// The Travel and Buy label images are made once and swapped on panelButtonText whenever
		// the panel changes mode.
		travelText = ObjectRegistry.libraryDrawableImage.getNewImage(text1);
			
		
		PrimativeText text2 = new PrimativeText();					
		text2.tf = Global.font;
		text2.textSize = 65;
		text2.color = Color.rgb(40, 40, 40);
		text2.setText("Buy");
		text2 = ObjectRegistry.libraryPrimativeText.allocateText(text2);
		text2.alignment = Paint.Align.CENTER;
		
		exploreText = ObjectRegistry.libraryDrawableImage.getNewImage(text2);		
		
		panelButtonText = new UIObject();
		// Keeps the two shared label images from being recycled when this holder switches between
		// them.
		panelButtonText.recycleImage = false;
		panelButtonText.setImage(travelText);
		panelButtonText.color.setOpacity(0);
		this.add(panelButtonText);
		
		gold = new UIObject();
		gold.color.setOpacity(0);
		this.add(gold);
		
		
		
		
		
		// Makes the content taller than the background to leave room for the panel hanging below.
		setContentSize((int)bg.getScaledWidth(), (int)(bg.getScaledHeight()*1.2f));
	}
	
	public void hidePerson()
	{
		// Clears the alpha channel directly; showPerson and clickStage restore it.
		person.color.color[3] = 0;
	}
	
	public void hidePanel()
	{
		selectedSubStage = -1;
		if(panel != null)
		{			
			panel.color.setOpacity(0);
			arrow.color.setOpacity(0);
			panelButton.color.setOpacity(0);
			panelButtonText.color.setOpacity(0);
			gold.color.setOpacity(0);
		}
	}
	
	public void showPanel(int stage)
	{
		// Asks the map screen to hide open panels before this one is shown, so only one panel is
		// visible.
		Global.mapScreen.hidePanel();
		Global.mapScreen.panelShown = true;
		panel.color.setOpacity(1);
		arrow.color.setOpacity(1);
		panelButton.color.setOpacity(1);
		panelButtonText.color.setOpacity(1);
		arrow.setPosition(stages[stage].position.X, panel.position.Y + panel.getScaledHalfHeight() * .5f + arrow.getScaledHalfHeight() * .75f);
		
		selectedSubStage = stage;
		
		if(parent != null)
		{
			parent.add(this);
		}
		
		// Substages that are not yet unlocked get the explore/buy setup; unlocked ones get travel.
		if(stages[stage].isTraveled == false)
		{	
			selectedSubStage = stage;
			setupButtonForExplore();
			
		}
		else
		{
			
			selectedSubStage = stage;
			setupButtonForTravel();
		}
		
	}
	
	public void setupButtonForExplore()
	{
		// The path before substage 0 is the last substage (4) of the previous stage. For example,
		// substage 0 of stage 3 checks "2-4isTraveled". Substage 0 of stage 0 never reaches this
		// check because it is unlocked when the card is built.
		int prevStage = info.stage;
		int prevSubStage = selectedSubStage - 1;
		if(prevSubStage < 0)
		{
			prevStage = info.stage - 1;
			prevSubStage = 4;
		}
		
		//Check if previous stage is traveled.
		if(PixelHelper.getPrefBoolean(prevStage+"-"+prevSubStage+"isTraveled") == false)
		{				
			//Not traveled, need to explore more.
			PrimativeText text = new PrimativeText();					
			text.tf = Global.font;
			text.textSize = 65;
			text.alignment = Paint.Align.LEFT;
			text.color = Color.rgb(50, 50, 50);
			text.setText("Explore all previous paths!");
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
						
			// Reuses the shared gold label as a text message and hides the action button, so
			// nothing can be bought yet.
			gold.setImage(ObjectRegistry.libraryDrawableImage.getRecyclableImage(text));
			gold.setPosition(panel.position.X - panel.getScaledHalfWidth() + gold.getScaledHalfWidth() * 1.1f, panel.position.Y - (gold.getScaledHalfHeight() * .25f));
			gold.color.setOpacity(1);
			this.add(gold);
			
			panelButton.color.setOpacity(0);
			panelButtonText.color.setOpacity(0);
			
			
		}
		else
		{				
			
			panelButton.setCallback(buyCB);			
			panelButton.color.setColor(Color.WHITE);
			panelButton.setImage(exploreButton);				
			// In buy mode the button moves to the right edge of the panel, and the cost text fills
			// the left side.
			panelButton.setPosition(panel.position.X + panel.getScaledHalfWidth() - panelButton.getScaledHalfWidth()*.88f , panel.position.Y);
			
			panelButtonText.setImage(exploreText);				
			panelButtonText.setPosition(panelButton.position.X , panelButton.position.Y - (panelButtonText.getScaledHalfHeight() * .25f));
			
			PrimativeText text = new PrimativeText();					
			text.tf = Global.font;
			text.textSize = 65;
			text.alignment = Paint.Align.LEFT;
			text.color = Color.rgb(50, 50, 50);
			text.setText("Buy map: \u00a4"+info.substageCost[selectedSubStage].toString());
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
						
			gold.setImage(ObjectRegistry.libraryDrawableImage.getRecyclableImage(text));
			gold.setPosition(panel.position.X - panel.getScaledHalfWidth() + gold.getScaledHalfWidth() * 1.1f, panel.position.Y - (gold.getScaledHalfHeight() * .25f));
			gold.color.setOpacity(1);
			this.add(gold);
			
		}
	}
	
	public void setupButtonForTravel()
	{
		// In travel mode the button is tinted with the map colour and centered on the panel, and
		// the cost label is hidden.
		panelButton.setCallback(travelCB);
       
		panelButton.color.setColor(info.color);
		panelButton.setImage(travelButton);
		panelButtonText.setImage(travelText);
		
		panelButton.setPosition(panel.position.X, panel.position.Y );
		
 		panelButtonText.setPosition(panelButton.position.X , panelButton.position.Y - (panelButtonText.getScaledHalfHeight() * .25f));
 		
 		gold.color.setOpacity(0);

	}

	public void clickStage(int substage)
	{
		Global.currentStage = info.stage;
		Global.currentSubStage = substage;
		
        if(GameInfo.mapTier > 0)
        {
        	// Later tiers put all base stages first and then 20 substages per earlier tier.
        	// Example: NumStages 6, mapTier 2, stage 1, substage 2 gives 30+20+5+2 = 57. In tier
        	// 0, stage 2 substage 3 gives 13.
        	Global.currentStageLinear = (GameInfo.NumStages*5) + ((GameInfo.mapTier-1)*5*4) + (Global.currentStage*5) + Global.currentSubStage;
        }
        else
        {
        	Global.currentStageLinear = (Global.currentStage*5) + Global.currentSubStage;
        }
        Global.saveStage();
		
		DebugLog.e("Stage", ""+substage);
		// Hides the person on the map screen before showing it on this card.
		Global.mapScreen.hidePerson();
		
		
		person.color.color[3] = 1.0f;	
	
		// Arriving from a later stage, the walk starts at the last button. Arriving from an
		// earlier stage, it starts at the first. With no previous map or the same stage, the
		// person walks from where it already is.
		if(Global.prevMap != null && Global.prevMap.stage > info.stage)
		{
			
			person.setPosition(stages[stages.length -1].position.X,
			stages[stages.length -1].position.Y + person.getScaledHalfHeight() * .9f);
		}
		else if(Global.prevMap != null && Global.prevMap.stage < info.stage)
		{
			
			
			person.setPosition(stages[0].position.X,
			stages[0].position.Y + person.getScaledHalfHeight() * .9f);
		}
		
		MySound.play(MySound.steps, 1.0f);
		Global.prevMap =  info;
		// A 500 ms walk to the chosen button. When it ends, the transition screen starts, and that
		// in turn runs changeCB.
		MoveToPos move = new MoveToPos();		
		move.setFinalPosition(stages[substage].position.X, stages[substage].position.Y + person.getScaledHalfHeight() *.9f);
		move.setTimeToFinish(500);
		
		move.setCallback(new GenericCallback()
		{	
			public void doCallback() 
			{	
				Global.transScreen.activate();
			}		
		});
		
		Global.transScreen.set(700, 400, 400);
		Global.transScreen.setCallback(changeCB);
		Global.transScreen.setText(info.title, substage+1, info.color);
		
	
		person.clearEffects();
		person.addEffect(move);
		
		// The scene changes right away, and input stays blocked during the walk and transition.
		Global.changeScene(info);
		
		InputSystem.setBlockInput(true);
		
		Player.setMagic(false);
		
		 
		
		// Clears selectedSubStage only at the end, because travelCB passes it to this method
		// first.
		hidePanel();
	}
	
	public void showPerson(int substage)
	{
		person.color.setOpacity(1);
		person.setPosition(stages[substage].position.X, stages[substage].position.Y + person.getScaledHalfHeight() *.9f);
	}
	
	public void reposition()
	{
	}
	
	class StageButton extends TouchButton
	{
		public boolean isUnlocked = false;
		public boolean isTraveled = false;
		public int subStage;
		
		
		public void onPressed(InputEventPointer pointer)
		{
				// Tapping the substage the player is already on closes the panels instead of
				// opening one.
				if(Global.currentSubStage == subStage && Global.currentStage == info.stage)
				{
					Global.mapScreen.hidePanel();
				}
				else
				{ 
					selectedSubStage = subStage;
					showPanel(subStage);
				}
		}
		
		public void unlockStage()
		{	
			// The first button has no bar on its left, so only later substages tint and re-attach
			// one.
			if(subStage > 0)
			{
				bars[subStage-1].color.setColor(info.color);
				bars[subStage-1].addToParent(bars[subStage-1]);
			}
			PixelHelper.setPrefBoolean(info.stage+"-"+subStage+"isTraveled", true);
			this.color.setColor(info.color);
			isUnlocked = true;
			isTraveled = true;
			// Uses the same linear numbering as clickStage (20 = 4 stages × 5 substages per tier),
			// so the stored value can be compared with Global.currentStageLinear.
			int stageUnlocked = subStage + info.stage * 5;

            if(GameInfo.mapTier > 0)
            {
            	stageUnlocked = (GameInfo.NumStages*5) + ((GameInfo.mapTier-1)*20) + subStage + (info.stage * 5);
            }
            
			PixelHelper.setPrefInt("stageUnlocked", stageUnlocked);
			
			ObjectRegistry.analytics.trackEvent("StageUnlocked:"+stageUnlocked);
			
			Global.magicScreen.setButtonStates(stageUnlocked);
			
		}
	}	
}
