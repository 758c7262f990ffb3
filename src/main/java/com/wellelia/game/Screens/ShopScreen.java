/*
 * Builds a sliding shop page: a header strip, an optional top panel holding a label, and a main
 * panel with a scrolling item list and a thumb indicator. open slides the page in from the right
 * edge of the view, and close slides it back out, deactivating it when the move ends. A leftward
 * swipe or the back button leads to close. setup must run before allocate, because allocate reads
 * the stored color. Global.shopUI must already be allocated, because reposition sizes the header
 * and panels around its gold panel. addItem, addItemToIndex and removeItem each resize the thumb
 * and move it again.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.objects.MagicItem;
import com.wellelia.objects.MiscItem;
import com.wellelia.objects.PanelUI;
import com.wellelia.objects.ResearchButton;
import com.wellelia.objects.ShopItem;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Graphics.PixelColor16;
import com.wellelia.pixelengine.Graphics.PixelColor4;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.objects.SliderList2;
import com.wellelia.pixelengine.UI.TouchButton;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.Utility;

public class ShopScreen extends Screen {
	protected PanelUI mainPanel, topPanel;
	/**
	 * When false, the top panel gets zero height and allocate does not add it, so the main panel
	 * takes its space. Set it before allocate for the change to take effect.
	 */
	public boolean isTopPanel = true;
	protected TouchButton headerPanel;
	protected UIObject topLabel;
	protected SliderList2 sliderList;
	/**
	 * Guards open and close, so a second call in the same state does not replay the sound or add
	 * another slide effect.
	 */
	protected boolean isOpen;
	protected float viewHalfWidth, viewHalfHeight;
	private PixelColor4 colorSet;
	/**
	 * Set at the end of allocate. setTopLabel does nothing until then, because topLabel does not
	 * exist before that point.
	 */
	private boolean allocated;
	
	public ShopScreen() {
		setBlocking(true);
	}
	
	@Override
	public void activate() {
		super.activate();
		sliderList.resetTouch();
	}
	
	/**
	 * Starts one full view width to the right (x = 2 × half width) and moves to the origin in 250
	 * ms, after activating and recycling the effect manager.
	 */
	public void open() {
		if (!isOpen) {
			activate();
			isOpen = true;
			
			MySound.play(MySound.stone, 1);
			mEffectManager.recycle();
			setPosition(viewHalfWidth * 2, 0);
			MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
			move.setPositionOnDeactivate(true);
			move.setFinalPosition(0, 0);
			move.setTimeToFinish(250);
			addEffect(move);
		}
	}
	
	/**
	 * Reverses open: slides to x = full view width over 250 ms. deactivate is called only from the
	 * move's callback, so the screen stays active while it slides out.
	 */
	private void close() {
		if (isOpen) {
			isOpen = false;

			MySound.play(MySound.stone, 1);
			ObjectRegistry.screenManager.addToUILayer(this);
			MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
			move.setPositionOnDeactivate(false);
			move.setFinalPosition(viewHalfWidth * 2, 0);
			move.setTimeToFinish(250);
			move.setCallback(new GenericCallback() {
				public void doCallback() {
					ShopScreen.this.deactivate();
				}
			});
			addEffect(move);
		}
	}
	
	public void deactivate() {
		
		super.deactivate();
	}
	
	/**
	 * Always consumes the back press by returning true. The swipe handling in update reaches the
	 * same close path.
	 */
	@Override
	public boolean doBackButton() {
		close();
		return true;
	}
	
	@Override
	public void doScreenAction(int action) {
		
	}
	
	@Override
	public void preloadTextures() {
		
	}
	
	/**
	 * Only the color is kept. The title argument is not used here, and the label text comes from
	 * setTopLabel.
	 */
	public void setup(String titleSet, PixelColor4 colorSet) {
		this.colorSet = colorSet;
		
	}
	
	/**
	 * Builds the panel tree: mainPanel owns the slider list and the thumb. The 100 × 100 list size
	 * is replaced through setWindowSize when reposition runs at the end.
	 */
	@Override 
	public void allocate() {
		viewHalfWidth = ObjectRegistry.contextParameters.halfViewWidthInGame;
    	viewHalfHeight = ObjectRegistry.contextParameters.halfViewHeightInGame;
    	PixelColor16 color = new PixelColor16();
    	color.setColor(colorSet);
    	color.mult(1.15f);

    	headerPanel = new TouchButton();
    	
    	Drawable image = ObjectRegistry.libraryDrawableImage.getNewImage("clear");
    	headerPanel.setImage(image);
    	
    	topPanel = new PanelUI();
    	topPanel.setColor(224, 192, 143, 255);
    	topPanel.setBorder("panel_top3", "panel_mid2", "panel_bottom3");
    	
    	mainPanel = new PanelUI();
    	mainPanel.setColor(227, 227, 227, 0);
    	
    	mainPanel.setBorder("panel_top2", "panel_mid2", "panel_bottom2");
    	add(mainPanel);

    	sliderList = new SliderList2(100, 100, true, 0);
    	
    	slider = new UIObject();
    	slider.imageScale.setBaseValue(Global.pixelScale);
    	slider.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("slider"));
    	mainPanel.add(sliderList);
    	mainPanel.add(slider);
    	add(headerPanel);
    	if (isTopPanel) {
    		add(topPanel);
    	}
    	topLabel = new UIObject();
    	topPanel.add(topLabel);
    	allocated = true;
    	reposition();
	}
	
	public UIObject slider;
	public void reposition() {
		// Returns until allocate has created the list, so calls that arrive before allocation do
		// nothing.
		if (sliderList == null) {
			return;
		}
		super.reposition();
		
		viewHalfWidth = ObjectRegistry.contextParameters.halfViewWidthInGame;
    	viewHalfHeight = ObjectRegistry.contextParameters.halfViewHeightInGame;
		

    	if (isTopPanel) {
    		topPanel.setSize(viewHalfWidth * 2 - 80, 150);
    	} else {
    		topPanel.setSize(viewHalfWidth * 2 - 80, 0);
    	}
    	// Stretches the header across the full view width; the setPosition below pins it to the top edge.
    	headerPanel.imageScale.setBaseValueX(viewHalfWidth * 2 / headerPanel.getImage().getWidth());
    	headerPanel.imageScale.setBaseValueY((Global.shopUI.goldPanel.getScaledHeight()*9/16 + topPanel.getScaledHeight()) / headerPanel.getImage().getHeight());
    	headerPanel.setPosition(0, viewHalfHeight-headerPanel.getScaledHalfHeight());

    	// Layout runs down from the top edge. First, 9/16 of the gold panel height is left for the
    	// gold bar, then the top panel sits under it, and mainPanel fills the rest, each 80
    	// narrower than the view. Example: view 1600 tall, gold panel 160 (90 reserved), top panel
    	// scaled height 150. mainPanel is then 1360 tall, the top panel's centre is at 800 − 90 −
    	// 75 = 635, and mainPanel's centre is at 635 − 75 − 680 = −120, so its bottom meets −800.
    	mainPanel.setSize(viewHalfWidth * 2 - 80, viewHalfHeight * 2 - topPanel.getScaledHeight()-Global.shopUI.goldPanel.getScaledHeight()*9/16);
    	topPanel.setPosition(0, viewHalfHeight - Global.shopUI.goldPanel.getScaledHeight()*9/16 - topPanel.getScaledHalfHeight());
    	mainPanel.setPosition(0, topPanel.position.Y-topPanel.getScaledHalfHeight() - mainPanel.getScaledHalfHeight());

    	sliderList.setWindowSize(mainPanel.getWidth(), mainPanel.getHeight());
    	// Only the four listed item types are repositioned. The thumb is placed last because its
    	// range depends on the new list size.
    	for (DrawableObject item : sliderList.itemList) {
    		if (item instanceof ShopItem) {
    			((ShopItem)item).reposition();
    		}
    		else if (item instanceof MiscItem) {
    			((MiscItem)item).reposition();
    		}
    		else if (item instanceof MagicItem) {
    			((MagicItem)item).reposition();
    		}
    		else if (item instanceof ResearchButton) {
    			((ResearchButton)item).reposition();
    		}
    	}
    	moveSlider();
    	
	}

	/**
	 * The label text plus a suffix forms the id given to allocateText, and the object it returns
	 * replaces the local one. Alignment is set after that call, so it applies to the object that
	 * is drawn.
	 */
	protected void setTopLabel(String label) {
		if (allocated) {
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 90;
			
			text.color = Color.rgb(63, 63, 63);
			text.setText(label);
			{
				text.id = text.getText() + "shopScreen";
				text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			}
			text.alignment = Paint.Align.CENTER;
			topLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			topLabel.setPosition(0, -10);
		}
	}

	@Override
	public void deallocate() {
		
	}

	@Override
	public void reset() {
		
	}
	
	/**
	 * Touch state for one gesture. checkSwipe is armed on touch down and cleared on release.
	 * isListLock is set once a drag turns vertical, and it blocks swipe-back until release. isBack
	 * marks a gesture already used as a back swipe, so its release is removed too.
	 */
	private boolean isListLock, isBack, checkSwipe;
	private float deltaX;
	public void update() {
		// The next node is read before handling, because a back swipe removes the current node
		// from the input list.
		for (LinkedListNode node = ObjectRegistry.inputSystem.inputEvents.getRoot(); node != null;) {
			LinkedListNode tmpNode = node;
	        node = node.Next;
	        Object event = tmpNode.object;
	        if (event instanceof InputEventPointer) {
	        	InputEventPointer touch = (InputEventPointer)event;
	        	
	        	// Any pointer event ends idle mode: ads resume on the UI thread and the idle timer
	        	// restarts.
	        	if (Global.isIdle) {
					Global.isIdle = false;
					ObjectRegistry.gameActivity.runOnUiThread(new Runnable() {
						public void run() {
							PixelAds.onResume();
						}
					});
				}
				Global.idleTimer.reset();
				
				if (touch.state.equals(InputEventPointer.InputState.DownEvent)) {
					isBack = false;
					checkSwipe = true;
					continue;
				}
				
				if (touch.state.equals(InputEventPointer.InputState.MoveEvent)) {
					// deltaX keeps its sign, so only a negative offset can trigger back. deltaY is
					// absolute, so either vertical direction can lock the list.
					deltaX = touch.origin.X - touch.down.X;
					
					float deltaY = Math.abs(touch.origin.Y - touch.down.Y);
					
					if (!isListLock && checkSwipe) {
						// a leftward swipe past the threshold acts as the back button
						if (deltaX < -GameInfo.BackThreshold) {
							// The move event is recycled and removed so the list never receives
							// it. The list's touch is reset before and after closing so no drag
							// carries over.
							isBack = true;
							touch.recycle();
							ObjectRegistry.inputSystem.inputEvents.remove(tmpNode);
							deltaX = 0;
							isListLock = false;
							sliderList.resetTouch();
							doBackButton();
							sliderList.resetTouch();
							continue;
						}
						else if (deltaY > 10 && deltaY > Math.abs(deltaX)) {
							isListLock = true;
						}
					}
					
					continue;
				}
				
				if (touch.state.equals(InputEventPointer.InputState.UpEvent)) {
					// The release of a back-swipe gesture is removed as well, so the list does not
					// receive it.
					if (isBack) {
						touch.recycle();
						ObjectRegistry.inputSystem.inputEvents.remove(tmpNode);
					}
					
					isListLock = false;
					checkSwipe = false;
					
					isBack = false;
				}
	        }
		}
		
		// The thumb follows the list only while the list moves. super.update then runs with
		// whatever events remain in the queue.
		if (sliderList.isListMoving()) {
			moveSlider();
		}
		
		super.update();
	}
	
	public void addItem(DrawableObject item) {
		sliderList.addItem(item);
		// Thumb length is 79% of the list height divided by the item count, with the count capped
		// at 10. A list 1000 tall gives 197.5 for 4 items and 79 for 10 or more; that length is
		// then divided by the thumb image height to get the scale.
		slider.imageScale.setBaseValueY(sliderList.getScaledHeight() * 0.79f / (Math.min(10, sliderList.itemList.size())) / slider.getHeight());
		moveSlider();
	}
	
	public void addItemToIndex(DrawableObject item, int index) {
		sliderList.addToIndex(item, index);
		slider.imageScale.setBaseValueY(sliderList.getScaledHeight() * 0.79f / (Math.min(10, sliderList.itemList.size())) / slider.getHeight());
		moveSlider();
	}
	
	public void removeItem(DrawableObject item) {
		sliderList.removeItem(item);
		slider.imageScale.setBaseValueY(sliderList.getScaledHeight() * 0.79f / (Math.min(10, sliderList.itemList.size())) / slider.getHeight());
		moveSlider();
	}
	
	private void moveSlider() {
		// The thumb is lerped by the scroll percentage between two ends, each inset by half its
		// own length. The top end is 97.5% of the list's half height above the list centre; the
		// bottom end is 48.7% of the list height below zero. It sits at the list's right edge.
		float top = sliderList.position.Y + sliderList.getScaledHalfHeight() *0.975f - slider.getScaledHalfHeight();
		float bottom = -sliderList.getScaledHeight() *0.487f + slider.getScaledHalfHeight();
		
		slider.setPosition(sliderList.getScaledHalfWidth(), Utility.Lerp(top, bottom, sliderList.getScrollPercentage()));
	}
}
