/*
 * Shows the player's equipment as a blocking UI screen with a scrolling inventory list and four
 * equipped slots: helm, armor, shield and boots. allocate builds the panels, slot buttons and
 * labels. It then loads the saved inventory JSON from Player into the list through addItem, loads
 * the equipped items and lays everything out with reposition. equip and unequip change the
 * per-slot fields and send any displaced item back into the list. The equipped panel switches
 * between the slot buttons and an info panel, and isShowingButtons records which one is showing.
 * open and close slide the whole screen sideways with 250 ms MoveToPos effects, and the static
 * isOpen flag records whether the screen counts as open.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.objects.EquipmentInfo;
import com.wellelia.objects.EquipmentInfoPanel;
import com.wellelia.objects.EquipmentItem;
import com.wellelia.objects.InventoryStatsItem;
import com.wellelia.objects.PanelUI;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.objects.SliderList2;
import com.wellelia.pixelengine.UI.TouchButton;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ArmorScreen extends Screen {
	/**
	 * Scroll indicator drawn beside sliderList; resizeSlider sets its height and visibility, and
	 * moveSlider sets its position from the list's scroll percentage.
	 */
	public UIObject slider; 
	protected float viewHalfWidth;
	protected float viewHalfHeight;
	protected TouchButton headerPanel;
	/**
	 * Guards reposition so it does nothing until allocate has created every child it positions.
	 */
	private boolean allocated;
	
	public SliderList2 sliderList;
	/**
	 * Stats entry that addItem keeps as the last element of sliderList by removing and re-adding
	 * it around each new item.
	 */
	public InventoryStatsItem invtItem;

	protected PanelUI inventoryPanel;
	protected PanelUI equippedPanel;
	private UIObject equipments;
	private TouchButton helmButton, noneButton, shieldButton, armorButton, bootButton;
	private UIObject armorLabel, shieldLabel,helmLabel,bootLabel,noneLabel;
	/**
	 * Swapped into equippedPanel in place of the equipments group by showEquipped, and back out by
	 * setButtons.
	 */
	private EquipmentInfoPanel equippedInfoPanel;

	/**
	 * Current item in each slot, null when the slot is empty; equip assigns it and unequip clears
	 * it.
	 */
	public EquipmentInfo helm, shield,armor,boot;
	public UIObject armorImage, helmImage, shieldImage,bootImage;
	/**
	 * True while the slot buttons are shown rather than the info panel; doBackButton uses it to
	 * decide between returning to the buttons and closing.
	 */
	private boolean isShowingButtons;
	/**
	 * Static, so it is shared by every instance; activate sets it and close clears it.
	 */
	protected static boolean isOpen;
	
	public ArmorScreen() {
		super();
		setBlocking(true);
	}
	
	@Override
	public void allocate() {
		viewHalfWidth = ObjectRegistry.contextParameters.halfViewWidthInGame;
		viewHalfHeight = ObjectRegistry.contextParameters.halfViewHeightInGame;
		
		// Equipment Info Panel
		equippedInfoPanel = new EquipmentInfoPanel();
		
		equippedPanel = new PanelUI();
		equippedPanel.setColor(227,227,227,0);
		equippedPanel.setBorder("panel_top4", "panel_mid3", "panel_bottom4");
		
		inventoryPanel = new PanelUI();
		inventoryPanel.setColor(227,227,227,0);
		inventoryPanel.setBorder("panel_top2", "panel_mid2", "panel_bottom2");
		
		// Placeholder 100x100 size; reposition later gives the list its real window size through
		// setWindowSize.
		sliderList = new SliderList2(100, 100, true, 0);
		inventoryPanel.add(sliderList);
		
		invtItem = new InventoryStatsItem();
		// The stats item is added before any equipment so that it starts as the only entry, and
		// addItem then inserts items ahead of it.
		sliderList.addItem(invtItem);
		
		slider = new UIObject();
		slider.imageScale.setBaseValue(Global.pixelScale);
		slider.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("slider"));
		
		headerPanel = new TouchButton();
		Drawable headerBase = ObjectRegistry.libraryDrawableImage.getNewImage("clear");
		headerPanel.setImage(headerBase);
		
		
		add(inventoryPanel);
		add(headerPanel);
		add(equippedPanel);
		add(slider);
		
		noneButton = new TouchButton();
		noneButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("buy_button"));
		noneButton.imageScale.setBaseValue(6.0f);
		noneButton.sound = MySound.click;
		// Pressing this button returns the equipped panel to the slot buttons.
		noneButton.setCallback(new GenericCallback() {
			public void doCallback() {
				setButtons();
			}
		} );
		

		noneLabel = new UIObject();
		PrimativeText noneTextPrim = new PrimativeText();
		noneTextPrim.tf = Global.font;
		noneTextPrim.textSize = 75;
		noneTextPrim.color = Color.rgb(63, 63, 63);
		noneTextPrim.setText("NONE");
		// The id is the text plus a suffix, here "NONEarmor". allocateText's result replaces the
		// local, so alignment is set on the instance it returns.
		noneTextPrim.id = noneTextPrim.getText() + "armor";
		noneTextPrim = ObjectRegistry.libraryPrimativeText.allocateText(noneTextPrim);
		noneTextPrim.alignment = Paint.Align.CENTER;
		noneLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(noneTextPrim));

		equipments = new UIObject();
		equippedPanel.add(equipments);
		
		helmButton = new TouchButton();
		helmButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("armorslot"));
		helmButton.imageScale.setBaseValue(5.0f);
		helmButton.sound = MySound.click;
		// Each slot button opens the info panel for its slot's current item, which is null when
		// nothing is equipped.
		helmButton.setCallback(new GenericCallback() {
			public void doCallback() {
				showEquipped(helm, EquipmentInfo.EquipmentType.Helm);
			}
		});
		helmButton.color.setOpacity(1.0f);
		equipments.add(helmButton);
		
		shieldButton = new TouchButton();
		shieldButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("armorslot"));
		shieldButton.imageScale.setBaseValue(5.0f);
		shieldButton.sound = MySound.click;
		shieldButton.setCallback(new GenericCallback() {
			public void doCallback() {
				showEquipped(shield, EquipmentInfo.EquipmentType.Shield);
			}
		});
		shieldButton.color.setOpacity(1.0f);
		equipments.add(shieldButton);
		
		armorButton = new TouchButton();
		armorButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("armorslot"));
		armorButton.imageScale.setBaseValue(5.0f);
		armorButton.sound = MySound.click;
		armorButton.setCallback(new GenericCallback() {
			public void doCallback() {
				showEquipped(armor, EquipmentInfo.EquipmentType.Armor);
			}
		});
		armorButton.color.setOpacity(1.0f);
		equipments.add(armorButton);
		
		bootButton = new TouchButton();
		bootButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("armorslot"));
		bootButton.imageScale.setBaseValue(5.0f);
		bootButton.sound = MySound.click;
		bootButton.setCallback(new GenericCallback() {
			public void doCallback() {
				showEquipped(boot, EquipmentInfo.EquipmentType.Boot);
			}
		});
		bootButton.color.setOpacity(1.0f);
		equipments.add(bootButton);
		
		
		// Each item image is a child of its slot button at 0.9 scale, so it sits inside the slot
		// frame. Its picture is set by equip and cleared by unequip.
		helmImage = new UIObject();
		helmImage.imageScale.setBaseValue(.9f);
		helmButton.add(helmImage);
		
		bootImage = new UIObject();
		bootImage.imageScale.setBaseValue(.9f);
		bootButton.add(bootImage);
		
		shieldImage = new UIObject();
		shieldImage.imageScale.setBaseValue(.9f);
		shieldButton.add(shieldImage);
		
		armorImage = new UIObject();
		armorImage.imageScale.setBaseValue(.9f);
		armorButton.add(armorImage);
		
		armorLabel = new UIObject();
		equipments.add(armorLabel);
		
		shieldLabel = new UIObject();
		equipments.add(shieldLabel);
		
		helmLabel = new UIObject();
		equipments.add(helmLabel);
		
		bootLabel = new UIObject();
		equipments.add(bootLabel);
		

		PrimativeText armorTextPrim = new PrimativeText();
		armorTextPrim.tf = Global.font;
		armorTextPrim.textSize = 65;
		armorTextPrim.color = Color.rgb(255,255,255);
		armorTextPrim.setText("Armor");
		// Id becomes "ArmorarmorScreen"; the other labels follow the same text-plus-suffix
		// pattern.
		armorTextPrim.id = armorTextPrim.getText() + "armorScreen";
		armorTextPrim = ObjectRegistry.libraryPrimativeText.allocateText(armorTextPrim);
		armorTextPrim.alignment = Paint.Align.CENTER;
		armorLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(armorTextPrim));
		
		PrimativeText shieldTextPrim = new PrimativeText();
		shieldTextPrim.tf = Global.font;
		shieldTextPrim.textSize = 65;
		shieldTextPrim.color = Color.rgb(255,255,255);
		shieldTextPrim.setText("Shield");
		shieldTextPrim.id = shieldTextPrim.getText() + "armorScreen";
		shieldTextPrim = ObjectRegistry.libraryPrimativeText.allocateText(shieldTextPrim);
		shieldTextPrim.alignment = Paint.Align.CENTER;
		shieldLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(shieldTextPrim));
		
		PrimativeText helmTextPrim = new PrimativeText();
		helmTextPrim.tf = Global.font;
		helmTextPrim.textSize = 65;
		helmTextPrim.color = Color.rgb(255,255,255);
		helmTextPrim.setText("Helm");
		helmTextPrim.id = helmTextPrim.getText() + "armorScreen";
		helmTextPrim = ObjectRegistry.libraryPrimativeText.allocateText(helmTextPrim);
		helmTextPrim.alignment = Paint.Align.CENTER;
		helmLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(helmTextPrim));
		
		PrimativeText bootTextPrim = new PrimativeText();
		bootTextPrim.tf = Global.font;
		bootTextPrim.textSize = 65;
		bootTextPrim.color = Color.rgb(255,255,255);
		bootTextPrim.setText("Boots");
		bootTextPrim.id = bootTextPrim.getText() + "armorScreen";
		bootTextPrim = ObjectRegistry.libraryPrimativeText.allocateText(bootTextPrim);
		bootTextPrim.alignment = Paint.Align.CENTER;
		bootLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(bootTextPrim));
		
		// Must be set before the reposition call at the end of this method, or that call would do
		// nothing.
		allocated = true;
		
		// load all inventory items
		JSONObject items = Player.loadInventory();
		// The inventory object is keyed by the strings "0", "1" and so on, up to length minus one.
		// A missing or non-object key throws, and the catch stops loading, leaving the items read
		// so far in the list.
		if(items != null) {
			try {
			for(int n = 0; n < items.length(); n++) {
				// Each pooled EquipmentInfo is filled from its JSON and goes through addItem,
				// which also saves the inventory once per loaded item.
				EquipmentInfo newItem = ObjectRegistry.superPool.get(EquipmentInfo.class);
				JSONObject item = items.getJSONObject(n + "");
				newItem.setJSON(item);
				addItem(newItem);
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		// load currently equipped
		Player.loadEquipments();
		Player.loadEquipmentDependents();
		
		reposition();
	}
	
	public void reposition() {
		if(allocated) {
			super.reposition();
			invtItem.reposition();
			viewHalfWidth = ObjectRegistry.contextParameters.halfViewWidthInGame;
			viewHalfHeight = ObjectRegistry.contextParameters.halfViewHeightInGame;
			
			// Splits the width minus an 80 margin into eighths and puts the buttons on the odd
			// eighths, giving four equal columns. For example, viewHalfWidth 540 gives totalWidth
			// 1000, gap 125 and farleft -500, so X positions of -375, -125, 125 and 375.
			float totalWidth = viewHalfWidth * 2 - 80;
			float gap = totalWidth / 8;
			float farleft = -totalWidth / 2;
			helmButton.setPosition(farleft + gap * 1f,-15);
			armorButton.setPosition(farleft + gap * 3f,-15);
			shieldButton.setPosition(farleft + gap * 5f,-15);
			bootButton.setPosition(farleft + gap * 7f,-15);
			
			// Each label sits above its button, 1.2 times the button's scaled half height from its
			// centre, since positive Y points up here; the header is placed at viewHalfHeight
			// minus its half height.
			armorLabel.setPosition(armorButton.position.X, armorButton.position.Y + armorButton.getScaledHalfHeight() * 1.2f);
			helmLabel.setPosition(helmButton.position.X, helmButton.position.Y + helmButton.getScaledHalfHeight() * 1.2f);
			shieldLabel.setPosition(shieldButton.position.X, shieldButton.position.Y + shieldButton.getScaledHalfHeight() * 1.2f);
			bootLabel.setPosition(bootButton.position.X, bootButton.position.Y + bootButton.getScaledHalfHeight() * 1.2f);
			equippedPanel.setSize(viewHalfWidth * 2 - 80, 420);

			// The header stretches to the full view width. Its height spans 9/16 of the gold panel
			// plus the equipped panel, so it backs both strips at the top.
			headerPanel.imageScale.setBaseValueX(viewHalfWidth * 2 / headerPanel.getImage().getWidth());
			headerPanel.imageScale.setBaseValueY(((Global.shopUI.goldPanel.getScaledHeight() * 9f / 16f) + equippedPanel.getScaledHeight()) / headerPanel.getImage().getHeight());
			
			headerPanel.setPosition(0, viewHalfHeight - (headerPanel.getScaledHalfHeight()));
			// The equipped panel sits directly beneath the strip taken by 9/16 of the gold panel's
			// height.
			equippedPanel.setPosition(0, viewHalfHeight - (Global.shopUI.goldPanel.getScaledHeight() * 9f / 16f) - (equippedPanel.getScaledHalfHeight()));

			// The inventory panel gets whatever height is left and is placed directly under the
			// equipped panel's bottom edge.
			inventoryPanel.setSize(viewHalfWidth * 2 - 80, viewHalfHeight * 2 - (Global.shopUI.goldPanel.getScaledHeight() * 9f / 16f) - equippedPanel.getScaledHeight());

			inventoryPanel.setPosition(0, (equippedPanel.position.Y - (equippedPanel.getScaledHalfHeight())) - (inventoryPanel.getScaledHalfHeight()));
			
			// The list window follows the panel size, and the indicator is then placed again for
			// the new geometry.
			sliderList.setWindowSize(inventoryPanel.getWidth(), inventoryPanel.getHeight());
			moveSlider();

			for(DrawableObject item : sliderList.itemList) {
				if(item instanceof EquipmentItem) {
					((EquipmentItem)item).reposition();
				}
			}
			
			equippedInfoPanel.reposition();
		}
	}
	
	/**
	 * Toggles the screen: activating while active closes it. Otherwise, if the screen is already
	 * open and another screen is on top, that screen slides out to the right while this one slides
	 * up from below. Both branches reset the list's touch state.
	 */
	public void activate() {
		
		if(this.isActive()) { // activating while already active closes the screen
			close();
		} else {
		resizeSlider();
		// bring to forefront after a delay
		if (isOpen) {
										
			final Screen currentScreen = ObjectRegistry.screenManager.topUILayer();
			if (currentScreen != null && currentScreen != this) {
				// Recycles both effect managers so that any earlier slide still running does not
				// fight the new moves.
				currentScreen.mEffectManager.recycle();
				this.mEffectManager.recycle();
				MoveToPos move;
				
			
				// animate out currentScreen
				move = ObjectRegistry.superPool.get(MoveToPos.class);
				move.setPositionOnDeactivate(true);
				move.setFinalPosition(viewHalfWidth * 2, 0);
				move.setTimeToFinish(250);
				move.setCallback(new GenericCallback() {

					@Override
					public void doCallback() {
						currentScreen.deactivate();
					}
					
				});
				currentScreen.addEffect(move);
				
				// Starts one full view height below the visible area, so the move to (0, 0) slides
				// it upward.
				setPosition(0, -viewHalfHeight * 2);
				final ArmorScreen screen = this;
				move = ObjectRegistry.superPool.get(MoveToPos.class);
				move.setPositionOnDeactivate(true);
				move.setFinalPosition(0, 0);
				move.setTimeToFinish(250);
				move.setCallback(new GenericCallback() {

					@Override
					public void doCallback() {
						// Only takes the top layer if no other screen has claimed it during the
						// 250 ms slide.
						if(ObjectRegistry.screenManager.topUILayer() == screen) {
							Global.magicScreen.deactivate();
							Global.bonusScreen.deactivate();
							Global.weaponScreen.deactivate();
							Global.settingsScreen.deactivate();
							ObjectRegistry.screenManager.addToUILayer(screen);
						}
					}
				});
				addEffect(move);
			}
		}
			
		super.activate();
			
			isOpen = true;
			setButtons();
			deselectAll();
		}
	
		sliderList.resetTouch();
		
	}
		
		public void deselectAll() {
		for(DrawableObject item : sliderList.itemList) {
			if(item instanceof EquipmentItem) {
				((EquipmentItem)item).deselect();
			}
		}
	}
	
	/**
	 * When already open, activate handles it, which means closing or bringing to front. Otherwise
	 * the screen activates, starts one view width to the right and slides to the centre.
	 */
	public void open() {
		if(isOpen) {
			activate();
			return;
		}
		MySound.play(MySound.stone,1.0f);
		mEffectManager.recycle();
		activate();
		setPosition(viewHalfWidth * 2, 0);
		
		MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
		move.setPositionOnDeactivate(true);
		move.setFinalPosition(0, 0);
		move.setTimeToFinish(250);
		addEffect(move);
		
	}

	/**
	 * Resets the chest dialog's armor state even when not open. The slide-out keeps the screen
	 * active until the move's callback deactivates it.
	 */
	private void close () {
		if (Global.chestDialog.isActive())
			Global.chestDialog.resetArmorDialog();	
		if (!isOpen)
			return;
		MySound.play(MySound.stone, 1.0f);
		Global.magicScreen.deactivate();
		Global.bonusScreen.deactivate();
		Global.weaponScreen.deactivate();
		ObjectRegistry.screenManager.addToUILayer(this);
		isOpen=false;
		MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
		move.setPositionOnDeactivate(false);
		move.setFinalPosition(viewHalfWidth * 2, 0);
		move.setTimeToFinish(250);
		move.setCallback(new GenericCallback() {

			public void doCallback() {
				deactivate();
			}
			
		});
		addEffect(move);
	}
	
	@Override
	public void deactivate() {
		
		 super.deactivate();
		
	}
	
	/**
	 * Returns false after only switching back from the info panel to the slot buttons, and true
	 * after starting to close.
	 */
	@Override
	public boolean doBackButton() {
		if (!isShowingButtons){
			setButtons();
			deselectAll();
			MySound.play(MySound.click, 1.0f);
			return false;
			
		}else{
			close();
			
		}
		return true;
	}
	
	@Override
	public void deallocate() {}


	@Override
	public void doScreenAction(int actionId) {
		// ignored
		
	}
	
	/**
	 * Removes the item, saves the inventory and refreshes the stats entry and indicator. If the
	 * equipment tutorial stage is running, it ends it, stores the preference and stops the equip
	 * button's effects at full opacity.
	 */
	public void removeItem(EquipmentItem item) {
		sliderList.removeItem(item);
		Player.saveInventory();

		invtItem.set();
		resizeSlider();
		moveSlider();
		
		if(Player.tutorial == Player.Tutorial.Equipment) {
			PixelHelper.setPrefBoolean("EquipmentTutorial", true);
			Player.setTutorial(Player.Tutorial.None);
			Global.charScreen.equipButton.clearEffects();
			Global.charScreen.equipButton.color.setOpacity(1.0f);
		}
	}

	@Override
	public void preloadTextures() {
			
	}

	@Override
	public void reset() {
	}
	
	@Override
	public void update() {
		// The next node is read before each step because a swipe or release may recycle and remove
		// the current event from the list.
		LinkedListNode eventNode = ObjectRegistry.inputSystem.inputEvents.getRoot();
		LinkedListNode nextNode;
		InputEventPointer pointer;
		while (eventNode != null) {
			nextNode = eventNode.Next;
			
			if (!(eventNode.object instanceof InputEventPointer)) {
				eventNode = nextNode;
				continue;
			}
			pointer = (InputEventPointer) eventNode.object;
			// Any pointer event ends the idle state and resets the idle timer; the ad resume is
			// posted to the Android UI thread.
			if(Global.isIdle) {
				Global.isIdle = false;
				ObjectRegistry.gameActivity.runOnUiThread(new Runnable() {
				    public void run() {
				    	PixelAds.onResume();
				    }
				});
			}
			Global.idleTimer.reset();
			if (pointer.state.equals(InputEventPointer.InputState.DownEvent)) { // pointer hit the screen
				
				// A down event arms swipe detection once for the new gesture and clears any
				// earlier back state.
				isBack = false;
				checkSwipe = true;
				
			} else if (pointer.state.equals(InputEventPointer.InputState.MoveEvent)) { // pointer was dragged
			
				deltaX = pointer.origin.X - pointer.down.X;				float deltaY, absX, absY;
				deltaY = pointer.origin.Y - pointer.down.Y;
				absX = Math.abs(deltaX);
				absY = Math.abs(deltaY);
				
					
				// Each gesture is classified once. A leftward drag, where origin.X minus down.X is
				// below -80, triggers back. Vertical motion over 10 that exceeds horizontal
				// motion, for example absY 15 and absX 5, locks the gesture to list scrolling, so
				// later horizontal motion cannot trigger back.
				if(!isListLock && checkSwipe) {				
						if(deltaX < -80) {
							isBack= true;
							checkSwipe = false;
							// The swipe event is consumed here so the list and child buttons never
							// see it, and the list touch is reset on both sides of the back
							// action.
							pointer.recycle();
							ObjectRegistry.inputSystem.inputEvents.remove(eventNode);
							deltaX = 0;
							isListLock = false;
							sliderList.resetTouch();
							doBackButton();
							sliderList.resetTouch();
							eventNode = nextNode;
							continue;
							
						} else if (absY > 10 && absY > absX ) {
							isListLock = true;
						}
				}
								
			} else if (pointer.state.equals(InputEventPointer.InputState.UpEvent)) { // pointer was released from the screen	
				
				// After a back swipe, the matching release is consumed as well, so it is not taken
				// as a tap.
				if(isBack) {
					pointer.recycle();
					ObjectRegistry.inputSystem.inputEvents.remove(eventNode);
				}
				isListLock = false;
				checkSwipe = false;
				isBack = false;
			}
			
			eventNode = nextNode;
		}
		
		// Keeps the indicator following the list while it is still scrolling.
		if(sliderList.isListMoving()) {
			moveSlider();
		}
		
		super.update();
	}
	/**
	 * Gesture state that carries across update calls, from a down event through its move events to
	 * its up event.
	 */
	private float deltaX;
	private boolean isBack;
	private boolean checkSwipe;
	private boolean isListLock;
	
	
	/**
	 * Puts the item into the slot matching its type and shows its image there. Any item it
	 * replaces goes back into the inventory list through addItem. An unmatched type changes
	 * nothing except calling setButtons.
	 */
	public void equip(EquipmentInfo info) {	
		EquipmentInfo lastEquiped = null;
		

		if(info.type.equals(EquipmentInfo.EquipmentType.Armor)) {
			lastEquiped = armor;
			armor = info;
			armorImage.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(info.imageString));
			
			} else if(info.type.equals(EquipmentInfo.EquipmentType.Helm)) {
			lastEquiped = helm;
			helm = info;
			helmImage.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(info.imageString));
			
			}else if(info.type.equals(EquipmentInfo.EquipmentType.Shield)) {
			lastEquiped = shield;
			shield = info;
			shieldImage.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(info.imageString));
			
			} else if(info.type.equals(EquipmentInfo.EquipmentType.Boot)) {
			lastEquiped = boot;
			boot = info;
			bootImage.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(info.imageString));
			
			}
		
		Global.armorScreen.setButtons();
		
					
	if(lastEquiped != null) {
			addItem(lastEquiped);
		}
		
	}
	
	public void unequip(EquipmentInfo info) {
		
		// Empties the slot for the item's type, blanks the slot image with "clear", returns the
		// item to the inventory list and shows the slot buttons again.
		if(info.type.equals(EquipmentInfo.EquipmentType.Armor)) {
			armor = null;
			armorImage.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("clear"));
			
			} else if(info.type.equals(EquipmentInfo.EquipmentType.Shield)) {
			shield = null;
			shieldImage.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("clear"));
		
			} else if(info.type.equals(EquipmentInfo.EquipmentType.Boot)) {
			boot = null;
			bootImage.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("clear"));
		
			}else if(info.type.equals(EquipmentInfo.EquipmentType.Helm)) {
			helm = null;
			helmImage.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("clear"));
			
			}

		Global.armorScreen.addItem(info);
		
		setButtons();
	}

	
	/**
	 * setButtons and showEquipped are opposite swaps of the equipped panel's content, and each
	 * updates isShowingButtons to match.
	 */
	public void setButtons(){
		equippedPanel.remove(equippedInfoPanel);
		equippedPanel.add(equipments);
		isShowingButtons = true;
	}
	public void showEquipped(EquipmentInfo eq, EquipmentInfo.EquipmentType equipType){
		
		equippedPanel.remove(equipments);
		equippedPanel.add(equippedInfoPanel);
		
		if (eq!= null)
			equippedInfoPanel.set(eq, equipType);
			else
			equippedInfoPanel.set(eq, equipType);

			
		isShowingButtons = false;
	}

	
	/**
	 * Shows the info panel only when the slot for that type holds an item; an empty slot leaves
	 * the equipped panel unchanged.
	 */
	public void showCompareEquip(EquipmentInfo.EquipmentType type){
		
		if (type.equals(EquipmentInfo.EquipmentType.Armor) && armor != null){

			showEquipped(armor, EquipmentInfo.EquipmentType.Armor);
		}
		else if (type.equals(EquipmentInfo.EquipmentType.Shield) && shield != null){
			showEquipped(shield, EquipmentInfo.EquipmentType.Shield);
		}
		else if (type.equals(EquipmentInfo.EquipmentType.Boot) && boot != null){
			showEquipped(boot, EquipmentInfo.EquipmentType.Boot);
		}
		else if (type.equals(EquipmentInfo.EquipmentType.Helm) && helm != null){
			showEquipped(helm, EquipmentInfo.EquipmentType.Helm);
		}
	}
	
	public void addItem(EquipmentInfo info) {

		// Takes a pooled row and resets it before filling, so no state from an earlier use
		// remains.
		EquipmentItem equip = ObjectRegistry.superPool.get(EquipmentItem.class);		
		equip.reset();
		equip.set(info);
		
		equip.setInventoryUI();
			
		
		// Removing and re-adding the stats entry around the new row keeps it last. The inventory
		// is saved on every add.
		sliderList.removeItem(invtItem);
		sliderList.addItem(equip);
		sliderList.addItem(invtItem);
		invtItem.set();
		
		Player.saveInventory();

		resizeSlider();
		moveSlider();
	}

	private void resizeSlider() {
		// Indicator height is 79% of the list height divided by the entry count, capped at 10. For
		// example, a list height of 1000 with 5 entries gives 158 units, divided by the slider's
		// own height to get a Y scale. The indicator is visible only when there are more than 2
		// entries, and the stats entry counts as one.
		slider.imageScale.setBaseValueY((((sliderList.getScaledHeight() * .79f ) / Math.min(10,(float)sliderList.itemList.size()))/(slider.getHeight())));
		if (sliderList.itemList.size() > 2){
		slider.color.setOpacity(1f);
		} else{
		slider.color.setOpacity(0f);
		}
	}

	private void moveSlider() {
		// Interpolates between a top position near the list's upper edge and an end position 79.5%
		// of the list height down, using the scroll percentage. A value of 0 gives the top, 1
		// gives the end and 0.5 the midpoint; X is the list's scaled half width.
		float sliderY = sliderList.position.Y + sliderList.getScaledHalfHeight() * .34f - slider.getScaledHalfHeight();
		float scrollPercent = sliderList.getScrollPercentage();
		float sliderEndY = -sliderList.getScaledHeight() * .795f + slider.getScaledHalfHeight() ;
		slider.setPosition(sliderList.getScaledHalfWidth(), Utility.Lerp(sliderY, sliderEndY, scrollPercent));
	}
	
}
