/*
 * Shows the world map as a scrolling list with one MapItem per scene, followed by an optional
 * portal button and a blank spacer, plus a gold readout. The screen slides in from the left on
 * activate and slides out on back, handing control to Global.uiScreen. update watches pointer
 * moves: a horizontal drag whose deltaX passes GameInfo.BackThreshold triggers back, while a
 * mostly vertical drag locks the gesture into list scrolling. prestigeReset and portalReset
 * rebuild the list after progress resets, and they rely on map items being added first, so
 * itemList index Global.currentStage is that stage's MapItem.
 */
package com.wellelia.game.Screens;

import com.wellelia.game.DrawableLongNumber;
import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.objects.MapItem;
import com.wellelia.objects.MapItemInfo;
import com.wellelia.objects.MyLong;
import com.wellelia.objects.PortalButton;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.objects.SliderList2;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class MapScreen extends Screen{

	public static UIObject gold;
	protected SliderList2 sliderList;
	private UIObject bgColor;
	private float prevDeltaX;
	private boolean isExitSwipe;
	private float deltaX;
	private DrawableLongNumber goldNumber;
    
	private boolean isMoveScreenLock = false;
    private boolean isListLock = false;
    
    private UIObject bg;
	public boolean panelShown;

	public MapScreen() {
		this.setBlocking(true);
	}
	
	@Override
	public void activate() {
		super.activate();
		MySound.play(MySound.stone, 1);
		// Starts one full view width to the left and slides to 0,0 over 300; doBackButton runs the
		// reverse move.
		setPosition(-ObjectRegistry.contextParameters.viewWidthInGame,0);
		MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
		move.setFinalPosition(0, 0);
		move.setTimeToFinish(300);
		addEffect(move);
		Global.showSomething();

		if(sliderList!=null){
		hidePanel();
		hidePerson();
		// Item index equals stage number because map items are added in scene order, before the
		// portal button and the spacer.
		Global.prevMap = (((MapItem)sliderList.itemList.get(Global.currentStage))).info;
		((MapItem)sliderList.itemList.get(Global.currentStage)).showPerson(Global.currentSubStage);
		}
		if(Player.tutorial==Player.Tutorial.Retreat){
			Player.setTutorial(Player.Tutorial.None);
		}
		if(bgColor!=null)
			setMapColor();


	}

	public void setMapColor() {
		// The tint cycles every five tiers. Example: mapTier 7 gives 7 % 5 = 2, a red wash at 0.2
		// opacity, while tiers 5 and 10 clear it.
		switch(GameInfo.mapTier%5){
			case 0:
			bgColor.color.setColor(0,0,0,0);
			break;
			case 1:
			bgColor.color.setColor(0,0,1,0.2f);
			break;
			case 2:
			bgColor.color.setColor(1,0,0,0.2f);
			break;	
			case 3:
			bgColor.color.setColor(0,1,0,0.2f);
			break;
			case 4:
			bgColor.color.setColor(1,0,1,0.2f);
			break;	
		}
	}

	public void prestigeReset(){
		if(sliderList!=null){
			sliderList.clearList();
			sliderList.reflowList();
			sliderList.resetPosition();
			for (int i=0; i < GameInfo.scenes.length; i++) {
				MapItemInfo info = GameInfo.scenes[i];
				info.stage=i;
				
				MapItem item = new MapItem(info);
				sliderList.addItem(item);
			}
			Global.prevMap = (((MapItem)sliderList.itemList.get(Global.currentStage))).info;
			((MapItem)sliderList.itemList.get(Global.currentStage)).showPerson(Global.currentSubStage);
			// Re-appends the portal button and spacer after the map items, then re-adds the list
			// and the gold label to the screen.
			addPortalButton();
		}
		setMapColor();
	}
	
	public void portalReset(){
		for(int stage = 0; stage < GameInfo.scenes.length; stage++){
			for(int sub = 0; sub < 5; sub++){
				// Stage 0, substage 0 keeps its stored flags; every other stage loses its boss and
				// traveled flags for substages 0 to 4.
				if((stage != 0 || sub != 0)){
					PixelHelper.setPrefBoolean("defeatedBoss"+stage+"-"+sub, false);
					PixelHelper.setPrefBoolean(stage+"-"+sub+"isTraveled", false);
				}
			}
		}
		Global.currentSubStage=0;
		Global.currentStage=0;
		// With stage and substage both 0, this reduces to NumStages*5 + (mapTier-1)*20. For
		// mapTier 3 that is NumStages*5 + 40.
		Global.currentStageLinear = GameInfo.NumStages*5 +((GameInfo.mapTier-1)*5*4) + (Global.currentStage*5) + Global.currentSubStage;
		Global.saveStage();
		Global.updateMapPrice();
		PixelHelper.setPrefBoolean("PortalUnlocked", false);
		Global.changeScene(GameInfo.scenes[0]);

		// Runs last, so the rebuilt list takes prevMap and the shown person from stage 0, substage
		// 0.
		prestigeReset();
	}
	
	@Override
	public void deactivate() {
		super.deactivate();
		hidePanel();
	}

	@Override
	public void preloadTextures() {}

	@Override
	public void allocate() {
		sliderList = new SliderList2(720,1280, true, 10);
		
		bg = new UIObject();
		bg.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("bg_map"));
		add(bg);

		bgColor = new UIObject();
		bgColor.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("whitescreen"));
		// Scaled to 1.2 times the view in each axis, so the tint overshoots the visible area.
		bgColor.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame*1.2f/bgColor.getWidth());
		bgColor.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame*1.2f/bgColor.getHeight());
		bgColor.setPosition(0, 0, 1);
		add(bgColor);
		
		for(int i=0; i < GameInfo.scenes.length; i++) {
			MapItemInfo info = GameInfo.scenes[i];
			info.stage=i;
			
			MapItem item = new MapItem(info);
			sliderList.addItem(item);
		}

		Global.updateMapPrice();
    	goldNumber = new DrawableLongNumber();
    	goldNumber.setStyle(Global.mWhiteNumberTextures);
    	goldNumber.showDollar=true;

    	gold = new UIObject();
		gold.setImage(goldNumber);
		// Sets the number and its scale before gold is added; the reposition call at the end of
		// allocate then places it.
		setWorthUI(Player.gold);
		add(gold);
    

		
		addPortalButton();
		reposition();
	}

	private void addPortalButton() {
		PortalButton portalButton = new PortalButton();
		// The portal entry is only listed while GameInfo.mapTier is below maxMapTier. The
		// transparent spacer, 210 tall, is always appended as blank room after the last entry.
		if(GameInfo.mapTier < GameInfo.maxMapTier)
			sliderList.addItem(portalButton);
		UIObject spacer = new UIObject();
		spacer.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("white"));
		spacer.color.setOpacity(0);
		spacer.setHeight(210);
		sliderList.addItem(spacer);
		add(sliderList);
		add(gold);
	}
	
	public void hidePerson(){
		// The instanceof check skips the portal button and the spacer.
		for (DrawableObject item : sliderList.itemList) {
			if(item instanceof MapItem)
				((MapItem)item).hidePerson();
		}
	}
	
	public void hidePanel(){
		panelShown=false;
		for (DrawableObject item : sliderList.itemList) {
			if(item instanceof MapItem)
				((MapItem)item).hidePanel();
			else if(item instanceof PortalButton)
				((PortalButton)item).hidePanel();
		}
	}
	

	public void setWorthUI(MyLong set){
	    if(goldNumber!=null && gold!=null){
			goldNumber.setNumber(set);
			
			float scaledWidth  = goldNumber.getAbsoluteWidth();
	        
			// Example: view width 720, number width 600 and base 1.3 give 780 > 648, so the base
			// becomes 691.2 / 600 = 1.152; otherwise the base returns to 1.3.
			if (gold.imageScale.getBase() * scaledWidth > ObjectRegistry.contextParameters.viewWidthInGame*0.9f)
				gold.imageScale.setBaseValue(ObjectRegistry.contextParameters.viewWidthInGame*0.96f / scaledWidth);
			else
				gold.imageScale.setBaseValue(1.3f);
			
	    }
	}
	
	
	@Override
    public void update() {

        LinkedListNode input = ObjectRegistry.inputSystem.inputEvents.getRoot();
        
        LinkedListNode nextInput = null;
        
        while(input != null) {
            nextInput = input.Next; // store next before moving on
            
            if(input.object instanceof InputEventPointer) {
                    
                InputEventPointer pointer = (InputEventPointer)input.object;
                
                if(pointer.state.equals(InputEventPointer.InputState.DownEvent)) {} 
                else if(pointer.state.equals(InputEventPointer.InputState.MoveEvent)){
                	// Compares the previous two deltaX values before the new one is computed, so
                	// isExitSwipe lags one move event and stays unchanged when they are equal.
                	if(prevDeltaX < deltaX)
                		isExitSwipe = true;
                	else if(prevDeltaX > deltaX)
                		isExitSwipe = false;
                	
                	prevDeltaX = deltaX;
                	deltaX = pointer.origin.X  - (pointer.down.X) ;
                	float deltaY = Math.abs(pointer.origin.Y  - (pointer.down.Y));
                	
                    if(!isListLock && !isMoveScreenLock){
	                    // Checked only while no lock is held. Once a vertical drag sets
	                    // isListLock, back swipes are ignored until the up event clears it.
	                    if(deltaX > GameInfo.BackThreshold){
	                    	doBackButton();
	                    	this.sliderList.resetTouch();
	                    
	                    
	                    }  else if(deltaY> 10) {
	                    	// A vertical move over 10 that also exceeds the horizontal delta
	                    	// commits the gesture to list scrolling and closes any open panel.
	                    	if(deltaY>Math.abs(deltaX)) {
	                    		isListLock = true;
	                    		if(panelShown)
	                    			hidePanel();
	                    	}
	                    }
                    }
 
                }else if(pointer.state.equals(InputEventPointer.InputState.UpEvent)){ 
                	if(isMoveScreenLock){
                		if(!isExitSwipe){
                			MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
            				move.setFinalPosition(0,0);
            				move.setTimeToFinish(300);
            				addEffect(move);
                		}else{
                			doBackButton();
                		}
                		
                	}
                	
                	// Every up event clears both locks, so the next drag is judged from scratch.
                	isMoveScreenLock = false;
                	isListLock = false;
                }
            }
            
            
            
            input = nextInput;
        }
        // The loop does not remove events; super.update runs after it.
        super.update();
	}
	
	@Override
	public void reposition() {
		
		// bg is created in allocate, so calls made before allocate do nothing.
		if(bg!=null){
			super.reposition();
			
			bg.imageScale.setBaseValue( ObjectRegistry.contextParameters.viewWidthInGame*1.01f/bg.getWidth());
			gold.setPosition((0), ObjectRegistry.contextParameters.halfViewHeightInGame - (gold.getScaledHeight() * 0.85f));
		}
		
	}
	
	@Override
	public boolean doBackButton() {
		// A running effect, such as the slide-in or an earlier slide-out, blocks a new slide, so
		// repeated swipe events don't stack moves. Mana still regenerates on every call.
		if(mEffectManager.getCount()==0){
			MySound.play(MySound.stone, 1);
			MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
			move.setFinalPosition(-ObjectRegistry.contextParameters.viewWidthInGame,0);
			move.setTimeToFinish(300);
			move.setCallback(new GenericCallback() {
				// Once the slide ends, this screen deactivates and the UI screen becomes active.
				public void doCallback() {
					deactivate();
					Global.uiScreen.activate();
				}
			});
			addEffect(move);
		}
		Player.regenMana();
		return true;
	}

	@Override
	public void doScreenAction(int scrEvent) {}

	@Override
	public void deallocate() {}
    @Override
    public void reset() {}
}
