/*
 * A breakable chest: set() gives it the hp of a random monster from the current sub-stage, hits
 * drain that hp into the life bar, and at zero open() lights it, turns off player magic and after
 * a delay calls spawnItem(). spawnItem() rolls either equipment or a charm whose value is sized
 * against the player's current charm damage, turning a roll that is no better into gold. The
 * rolled item floats up and bobs, and the next hit goes to takeChestItem(), which hands it to the
 * chest dialog, equips a charm, fades the chest and restores magic. reset() returns the chest to
 * its closed state for reuse.
 */
package com.wellelia.objects;

import Effect.ParticleSpawner;
import Effect.SquishEffect;

import android.graphics.Color;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.pixelengine.Actions.DelayCode;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.JumpEffect;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

import java.util.ArrayList;

public class Chest extends HitObject {
	/**
	 * isOpen drives the particle stream in update(); isReadyToEquip makes the next hit collect the
	 * item instead of dealing damage.
	 */
	private boolean isOpen,isReadyToEquip;
	/**
	 * Player magic state saved in open() and restored in takeChestItem() only if magic is still
	 * off by then.
	 */
	private boolean isMagicOn;
	private UIObject chestLight,chest;
	private Timer timer= new Timer(100);
	private Charm charm=new Charm();
	private UIObject armorUI= new UIObject();
	/**
	 * Null whenever the last roll was a charm; takeChestItem() uses this to pick the charm or
	 * equipment dialog.
	 */
	private EquipmentInfo armor;
	private Vector3 pos= new Vector3();
	public MyLong coins;
	public MyLong hp,totalhp;
	private ProgressBar lifeBar;
	public Chest(){
		chest=new UIObject();
		chest.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("chest1"));
		chest.imageScale.setBaseValue(Global.pixelScale);
		add(chest);
		charm.imageScale.setBaseValue(Global.pixelScale);
		armorUI.imageScale.setBaseValue(Global.pixelScale/2);
		chestLight=new UIObject();
		chestLight.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("chestlight"));
		chest.add(chestLight);
		chestLight.setPosition(0, chestLight.getScaledHalfHeight()*0.72f);
		chestLight.color.setOpacity(0);
		coins= new MyLong();
		coins.set(1000);
		hp= new MyLong();
		totalhp=new MyLong();
		lifeBar= new ProgressBar();
		add(lifeBar);
		lifeBar.setPosition(0, chest.getScaledHalfHeight()+20);
		// Starts unhittable, so damage and damage numbers are ignored until isHitable becomes
		// true.
		isHitable=false;
		isOpen=false;
		setContentSize((int)chest.getScaledWidth(), (int)chest.getScaledHeight());
	}
	@Override
	public void update() {
		super.update();
		if(isOpen){
			timer.update();
			if(timer.isTimeUp()){
				// The spread is based on half the height, giving a random x within ±0.6 of it
				// around the chest.
				float xDelta=chest.getScaledHalfHeight()*.6f;
				pos.setVector(position);
				pos.X+=Utility.getRandomFloat(-xDelta, xDelta);
				timer.reset();
				// Each stream is followed by a fresh random wait of 200 to 600 before the next.
				timer.set(Utility.getRandomInt(200, 600));
				// particles rise straight up (angle of PI/2)
				ParticleSpawner.spawnStream(parent,pos, 1.5707964f, 1000,-1);
			}
		}
	}

	@Override
	public void hit(MyLong dmg) {
		// Numbers only show while hittable, but doDmg still runs so a hit can collect a ready
		// item.
		if(isHitable)Global.playMenuScreen.monsterLayer.add(NumberSpawner.spawnDmgNumber(position, dmg,.35f,-1,position.Y-getScaledHalfHeight()));
		doDmg(dmg);
	}

	@Override
	public void hitMagic(MyLong dmg,float scale) {
		if(isHitable)Global.playMenuScreen.monsterLayer.add(NumberSpawner.spawnDmgNumber(position, dmg,scale,Color.argb(255,67,155,255),position.Y-getScaledHalfHeight()));
		doDmg(dmg);
	}

	@Override
	public void hitCritical(MyLong dmg) {
		if(isHitable)Global.playMenuScreen.monsterLayer.add(NumberSpawner.spawnDmgNumber(position, dmg,.8f,-1,position.Y-getScaledHalfHeight()));
		doDmg(dmg);
	}
	public void doDmg(MyLong dmg){
		// A ready item takes priority: the hit is spent collecting it and deals no damage.
		if(isReadyToEquip){
			 takeChestItem();
		}else if(isHitable){
			addEffect(ObjectRegistry.superPool.get(SquishEffect.class));
			hp.sub(dmg);
			// Clamp so the bar fraction stays between 0 and 1 on overkill.
			if(hp.lessThan(0)){
				hp.set(0);
			}
			lifeBar.set((float)hp.div(totalhp));
			if(hp.lessThanEqual(0)){
				open();
			}else{
				MySound.playChestHit();
			}
		}
	}
	public void set(){
		ArrayList<MonsterInfo> monsters = Global.currentStageInfo.monsters.get(Global.currentSubStage);
		
		hp.set(monsters.get(Utility.getRandomInt(0,monsters.size())).hp);
		// totalhp keeps the starting value so the bar can show hp/totalhp.
		totalhp.set(hp);
		lifeBar.set(1);
	}
	public void open(){
		MySound.play(MySound.chestopen, 1);
		// Saved before disabling so takeChestItem() can restore it.
		isMagicOn=Player.isMagicActive;
		Player.setMagic(false);
		isOpen=true;
		isHitable=false;
		chestLight.color.setOpacity(1);
		lifeBar.color.setOpacity(0);
		chest.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("chest2"));
		DelayCode action= new DelayCode(){
			@Override
			public void run(){
				spawnItem();
			}
		};
		// spawnItem() runs through the action manager after a delay of 300, not immediately.
		action.setTimeToFinish(300);
		ObjectRegistry.actionManager.add(action);
		// The chest tutorial flag is set once, and only after the boss tutorial flag is set.
		if(!PixelHelper.getPrefBoolean("ChestTutorial", false)&&PixelHelper.getPrefBoolean("BossTutorial", false)){
			PixelHelper.setPrefBoolean("ChestTutorial", true);
			Player.setTutorial(Player.Tutorial.None);

		}
	}
	public void spawnItem(){
		armor=null;
		boolean isEquipment=false;
		// Equipment on a 55% roll past linear stage 0, or forced while fewer than 6 pieces have
		// been found past linear stage 4.
		if((Utility.getRandomFloat(0, 1)<.55f&&Global.currentStageLinear>0)||(GameInfo.equipmentFoundCount<6&&Global.currentStageLinear>4)){
			isEquipment=true;
			// The count is rebuilt from the stored pref plus one and written back.
			GameInfo.equipmentFoundCount=PixelHelper.getPrefInt("equipmentFoundCount", 0)+1;
			PixelHelper.setPrefInt("equipmentFoundCount", GameInfo.equipmentFoundCount);
		}
		// Five sub-stages per stage: stage 2, sub-stage 3 gives 13; tiered maps use the linear
		// index instead.
		int stage=Global.currentStage*5+Global.currentSubStage;
		if(GameInfo.mapTier>0)stage=Global.currentStageLinear;
		if(!isEquipment){
			//random charm
			boolean isAtkCharm = Utility.tossCoin();
			MyLong start = MyLong.getTemp();
			MyLong end = MyLong.getTemp();
			MyLong monsterHP= GameInfo.getMonsterHp(stage);
			start.set(monsterHP);

			// Base value is monster hp divided by stage plus four times this sub-stage's
			// hits-per-kill; tiered maps read row 6 of that table.
			if(GameInfo.mapTier>0)start.div((stage)+(4*GameInfo.hitsPerKill[6][Global.currentSubStage]));
			else start.div((stage)+(4*GameInfo.hitsPerKill[Global.currentStage][Global.currentSubStage]));

			// Stages 0 and 1 use a fixed base of 1 or 3.
			if(stage<2)start.set((stage*2)+1);
			end.set(start);
			MyLong currentAtk;
			if (isAtkCharm) {
				charm.type=Charm.CharmType.AttkCharm;
				charm.image="atkcharm"+Utility.getRandomInt(1, 6);
				currentAtk = Player.charmAtkDamage;
				end.multFloat(2);
			} else {
				// Magic raises only start, to three times the base; end becomes twice the base in
				// both branches.
				start.mult(3);
				charm.type=Charm.CharmType.MagicCharm;
				charm.image="mgkcharm"+Utility.getRandomInt(1, 6);
				currentAtk = Player.charmMagicDamage;
				end.multFloat(2);
			}
			// When the current charm beats start, the range is rebuilt so the current value sits
			// at the same fraction of the new range as it sat between start and the cap.
			if (currentAtk.greaterThan(start)) {
				end.add(currentAtk);
				MyLong cap = MyLong.getTemp();
				MyLong offset = MyLong.getTemp();
				
				if (isAtkCharm) {
					cap.set(monsterHP).div(2);
				} else {
					cap.set(monsterHP);
				}

				// The cap is half monster hp for attack, full for magic; past it the range tops
				// out at the current value, so the roll cannot beat it.
				if (end.greaterThan(cap)) {
					end.set(currentAtk);
				} else {
					// normalize the range
					cap.sub(start);
					offset.set(currentAtk).sub(start);
					double percentOfRange = offset.div(cap);
					//percentOfRange could be 1 or greater
					if(percentOfRange>=1)percentOfRange=0;
					// now multiply that with difference in end to get required raised end
					cap.set(end);
					cap.sub(currentAtk);
					// Example, attack, base 100, monster hp 2000, current 400: end 600, cap 1000,
					// fraction 300/900 = 1/3, shift 200 × 0.5 = 100, start 300, and 400 sits a
					// third into 300–600.
					cap.multFloat(percentOfRange / (1 - percentOfRange));
					start.set(currentAtk);
					start.sub(cap);
				}

				cap.free();
				offset.free();
			} else {
				// Here the range is base to 3×base for attack (base 100 gives 100–300) and 3×base
				// to 5×base for magic (300–500).
				end.add(start);
			
			}
			MyLong.getRandom(start, end, charm.value);
			// A roll no better than the current charm becomes gold; the string compare also
			// catches equal values.
			if(currentAtk.greaterThanEqual(charm.value)||currentAtk.toString().equals(charm.value.toString())){
				start.set(Global.currentStageInfo.monsters.get(Global.currentSubStage).get(0).gold);
				end.set(start);
				start.multFloat(10);
				// Gold is 10 to 25 + stage/4 times the first monster's gold, e.g. up to 27 times
				// at stage 8, then scaled by the legacy bonus.
				end.multFloat(25+stage/4.0f);
				charm.type=Charm.CharmType.Gold;
				MyLong.getRandom(start, end, charm.value);
				charm.value.multFloat(1+Player.legacyGoldBonus);
				charm.image="chestgold";
			}
			start.free();
			end.free();
			// Detached first so adding it again never leaves it under a previous parent.
			charm.removeFromParent();
			charm.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(charm.image));
			charm.color.setOpacity(1);
			add(charm);
			MoveToPos move=ObjectRegistry.superPool.get(MoveToPos.class);
			move.setTimeToFinish(500);
			// The item floats to 0.8 of the chest height; only when that move ends does it bob
			// endlessly (jump count -1) and become collectable.
			move.setFinalPosition(0, chest.getScaledHeight()*.8f);

			move.setCallback(new GenericCallback(){

				@Override
				public void doCallback() {
					JumpEffect jump = ObjectRegistry.superPool.get(JumpEffect.class);
					jump.setJumpCount(-1);
					jump.setJumpBy(0, charm.getScaledHalfHeight());
					jump.setTimeToFinish(500);
					charm.addEffect(jump);
					isReadyToEquip=true;
				}
			});
			charm.addEffect(move);
			
		}else{
			// The charm is detached so only the equipment shows.
			charm.removeFromParent();
			armor=ObjectRegistry.superPool.get(EquipmentInfo.class);
			armor.createItem(stage);
			armorUI.removeFromParent();
			armorUI.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(armor.imageString));
			armorUI.color.setOpacity(1);
			armorUI.imageScale.setBaseValue(Global.pixelScale/2);
			add(armorUI);
			MoveToPos move=ObjectRegistry.superPool.get(MoveToPos.class);
			move.setTimeToFinish(500);
			move.setFinalPosition(0, chest.getScaledHeight()*.8f);

			move.setCallback(new GenericCallback(){

				@Override
				public void doCallback() {
					JumpEffect jump = ObjectRegistry.superPool.get(JumpEffect.class);
					jump.setJumpCount(-1);
					jump.setJumpBy(0, armorUI.getScaledHalfHeight());
					jump.setTimeToFinish(500);
					armorUI.addEffect(jump);
					isReadyToEquip=true;
				}
			});
			armorUI.addEffect(move);
		}
	}
	public void takeChestItem(){
		isReadyToEquip=false;
		if(armor==null){
			Global.chestDialog.setCharm(charm);
			if(charm.type!=Charm.CharmType.Gold){
				Player.equipCharm(charm);
			}else{
				MySound.play(MySound.coin,1);
			}
		}else{
			MySound.play(MySound.equip,1);
			Global.chestDialog.setArmor(armor);
		}
		Global.chestDialog.activate();
		// Existing effects are recycled before the fade to opacity 0 over 300 is added.
		mEffectManager.recycle();
		
     	FadeEffect fade=ObjectRegistry.superPool.get(FadeEffect.class);
     	fade.setEndOpacity(0);
     	fade.removeOnDeactivate=true;
     	fade.setTimeToFinish(300);
     	addEffect(fade);
     	if(!Player.isMagicActive)Player.setMagic(isMagicOn);
	}
	@Override
	public void reset(){
		// Restores the closed, unhittable state and detaches both item images with position and
		// effects cleared; hp stays as it was until set() refills it.
		super.reset();
		color.setOpacity(1);
		chestLight.color.setOpacity(0);
		isHitable=false;
		isOpen=false;
		isReadyToEquip=false;
		lifeBar.set(1);
		lifeBar.color.setOpacity(1);
		chest.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("chest1"));
		remove(charm);
		charm.setPosition(0, 0);
		charm.clearEffects();
		remove(armorUI);
		armorUI.setPosition(0, 0);
		armorUI.clearEffects();
	}
}
