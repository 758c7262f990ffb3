/*
 * A damageable on-screen enemy built from a holder node that carries weapon, shadow, body
 * animation and shield, plus a life bar outside the holder. The constructor creates these child
 * nodes and fills the shared weapon and shield image tables, and setMonster then loads a
 * MonsterInfo's animation, places the sprite, positions the gear for its size class and copies its
 * stats. Each update advances poison, polymorph and a counterattack timer that hurts the player
 * once the monster has been hit. hit, hitCritical and hitMagic all go through doDamage, which
 * lowers hp, refreshes the life bar and calls kill at zero. kill pays out coins and experience,
 * steps the tutorial, flings the body and gear, and schedules removal.
 */
package com.wellelia.objects;

import Effect.AttackEffect;
import Effect.MagicSpawner;
import Effect.MyPhysicsEffect;
import Effect.ParticleSpawner;
import Effect.SquishEffect;

import android.graphics.Color;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.pixelengine.Actions.Action;
import com.wellelia.pixelengine.Actions.DelayAction;
import com.wellelia.pixelengine.Effects.ChangeColorEffect;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.RotateEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableAnimation;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

public class Monster extends HitObject {
	
	public boolean isPolymorphed;
	/**
	 * Built with 500 in the constructor; update resets it when the polymorph ends.
	 */
	public Timer polymorphedTimer;
	public boolean isPoison;
	/**
	 * Bounds how long poison lasts; damage per tick comes from poisonDmg.
	 */
	public Timer poisonTimer;
	public MyLong poisonDmg;
	
	public boolean isAlive;
	public int level;
	public MyLong hp;
	public MyLong totalhp;
	public MyLong coins;
	public MyLong exp;
	
	private static final int numWeapons = 10;
	/**
	 * Static, so it is shared by every monster and loaded only by the first constructor; slot i
	 * holds image "w"+(i+1), so valid indexes are 0 to 9.
	 */
	public static DrawableImage weapons[];
	private static final int numShields = 10;
	public static DrawableImage shields[];
	private AttackEffect at;
	private MyLong damage;
	/**
	 * Set by the first doDamage; hitTimer only advances while it is true, so a monster never
	 * swings before it has been hit.
	 */
	protected boolean isDamaged;
	protected Timer hitTimer;
	
	/**
	 * Origin for normal and magic damage numbers and particles; set per size class in setMonster
	 * and moved along with knockback in doDamage.
	 */
	protected Vector3 center;
	
	/**
	 * Resting Y of the weapon and shield; update adds equipMoveDelta to them on every animation
	 * frame except index 1, so the gear bobs with the body.
	 */
	private float wPosY;
	private float sPosY;
	private float equipMoveDelta;
	private Vector2 weaponPos;
	private Vector2 shieldPos;
	protected ProgressBar lifeBar;
	
	protected UIObject holder;
	public UIObject monster;
	public UIObject weapon;
	protected UIObject shadow;
	public UIObject shield;
	
	DrawableAnimation anime;
	
	public void stopAnimation() {
		clearEffects();
		weapon.clearEffects();
		anime.pause();
	}
	
	public Monster() {
		at = new AttackEffect();
		hp = new MyLong(50L);
		totalhp = new MyLong(50L);
		coins = new MyLong();
		exp = new MyLong();
		damage = new MyLong();
		poisonDmg = new MyLong();
		
		hitTimer = new Timer();
		center = new Vector3();
		
		weaponPos = new Vector2();
		shieldPos = new Vector2();
		lifeBar = new ProgressBar();
		
		holder = new UIObject();
		monster = new UIObject();
		weapon = new UIObject();
		shadow = new UIObject();
		shield = new UIObject();
		
		isColorChild = true;
		add(holder);
		holder.add(weapon);
		
		holder.add(shadow);
		holder.add(monster);
		holder.add(shield);
		add(lifeBar);
		
		holder.isColorChild = true;
		monster.recycleImage = false;
		
		// Lazy one-time load: weapons[num] maps to image "w"+(num+1), and shields[num] to
		// "shield"+(num+1).
		if (weapons == null) {
			weapons = new DrawableImage[numWeapons];
			for (int i=0;i<weapons.length;i++) {
				weapons[i] = ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("w"+(i+1));
			}
		}
		if (shields == null) {
			shields = new DrawableImage[numShields];
			for (int i=0;i<shields.length;i++) {
				shields[i] = ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("shield"+(i+1));
			}
		}
		
		polymorphedTimer = new Timer(500);
		poisonTimer = new Timer(500);
		
		// reset touches the child nodes and timers, so it has to run after they are built.
		reset();
	}
	
	public void update() {
		super.update();
		if (isAlive) {
			// While the player is dead, or a tutorial step other than None or HP is running, the
			// counterattack timer is held at zero; otherwise it only runs once hit and while not
			// polymorphed.
			if (!Player.isAlive || !(Player.tutorial == Player.Tutorial.None || Player.tutorial == Player.Tutorial.HP)) {
				hitTimer.reset();
			} else if (isDamaged && !isPolymorphed) {
				hitTimer.update();
			}
			// Poison ends when poisonTimer runs out, and deals poisonDmg each time the global 1000
			// timer fires; that damage can kill the monster.
			if (isPoison && isAlive) {
				
				poisonTimer.update();
				if (poisonTimer.isTimeUp()) {
					isPoison = false;
				}
				if (ObjectRegistry.timeSystem.timer1000.isTimeUp()) {
					doDamage(poisonDmg);	
				}
			}
			
			// While polymorphed, update returns here and skips the counterattack and gear bob. On
			// expiry it restores the animation and gear opacity and spawns smoke.
			if (isPolymorphed) {
				polymorphedTimer.update();
				if (polymorphedTimer.isTimeUp()) {
					MySound.play(MySound.smoke, 1);
					polymorphedTimer.reset();
					isPolymorphed = false;
					monster.setImage(anime);
					weapon.color.setOpacity(1);
					shield.color.setOpacity(1);
					MagicSpawner.spawnSmoke();
					MagicSpawner.spawnSmoke();
					MagicSpawner.spawnSmoke();
				} else {
					
					return;
				}
				
			}
			// Counterattack: the monster's damage goes to Player.addHP. If player hp reaches zero,
			// isDamaged is cleared and the timer stops until the next hit. The weapon then swings
			// to 90 degrees over 150.
			if (hitTimer.isTimeUp()) {
				MySound.play(MySound.enemyswing, 1);
				hitTimer.reset();
				Player.addHP(damage);
				if (Player.hpLeft.lessThanEqual(0)) {
					isDamaged = false;
				}
				Global.uiScreen.showPlayerDamaged();
				Global.playMenuScreen.bgBobble(0.93f);
				at.reset();
				at.setEndRotation(90);
				at.setTimeToFinish(150);
				weapon.clearEffects();
				weapon.rotation = 0;
				weapon.addEffect(at);
			}
			
			if(anime != null){
				if(anime.getIndex()==1){
					weapon.setPosition(weapon.position.X, wPosY);
					shield.setPosition(shield.position.X, sPosY);
				}
				else{
					weapon.setPosition(weapon.position.X, wPosY+equipMoveDelta);
					shield.setPosition(shield.position.X, sPosY+equipMoveDelta);
				}
			}
		}
	}
	
	/**
	 * num indexes weapons (0 to 9) and relies on weaponPos from setMonster. Indexes 3, 7 and 8
	 * rest on the body's bottom edge. Index 1 sits 0.85 of its half height above weaponPos.Y, and
	 * the rest sit a full half height above it. Example: weaponPos.Y -40 and weapon half height 20
	 * give wPosY -20, or -23 for index 1.
	 */
	public void equipWeapon(int num) {
		weapon.setImage(weapons[num]);
		weapon.imageScale.setBaseValue(Global.pixelScale);
		
		if(num == 1){
			weapon.rotationPoint.setVector(0.5f, 0);
			wPosY = weaponPos.Y + weapon.getScaledHalfHeight() * 0.85f;
			weapon.setPosition(weaponPos.X, wPosY);
		}
		else if(num == 3 || num == 7 || num == 8){
			weapon.rotationPoint.setVector(0.5f, 0.2f);
			wPosY = -monster.getScaledHalfHeight() + weapon.getScaledHalfHeight() * 1.09f;
			weapon.setPosition(weaponPos.X, wPosY);
		}
		else{
			weapon.rotationPoint.setVector(0.5f, 0);
			wPosY = weaponPos.Y + weapon.getScaledHalfHeight();
			weapon.setPosition(weaponPos.X, wPosY);
		}
	}
	
	public void equipShield(int num) {
		shield.setImage(shields[num]);
		shield.imageScale.setBaseValue(Global.pixelScale);
		shield.setPosition(shieldPos.X, shieldPos.Y);
		sPosY = shieldPos.Y;
	}
	
	/**
	 * The animation is set first because every later size, offset and equipMoveDelta is measured
	 * from the scaled body image.
	 */
	public void setMonster(MonsterInfo monsterInfo) {
		
		anime = ObjectRegistry.libraryAnimation.getAnimation(monsterInfo.monsterImg);
		monster.setImage(anime);
		monster.imageScale.setBaseValue(Global.pixelScale);
		shadow.imageScale.setBaseValue(Global.pixelScale);
		// One twenty-fourth of the half height: a scaled half height of 96 bobs the gear by 4.
		equipMoveDelta = monster.getScaledHalfHeight() * 0.041666668f;
		
		holder.setHeight((int) monster.getScaledHeight());
		holder.setWidth((int) monster.getScaledWidth());
		setHeight((int) monster.getScaledHeight());
		setWidth((int) monster.getScaledWidth());
		
		// Random X in the spawn strip. The random Y is raised by the half height, so the sprite's
		// bottom edge lands between mapAreaBottom and mapAreaTop.
		setPosition(Utility.getRandomFloat(GameInfo.mapSpawnAreaLeft, GameInfo.mapSpawnAreaRight), 
				Utility.getRandomFloat(GameInfo.mapAreaBottom, GameInfo.mapAreaTop)+getScaledHalfHeight());
		if (monsterInfo.size == MonsterInfo.MonsterSize.Small) {
			// Offsets are fractions of the body size. For a Small body of 100 by 80, the weapon
			// goes to (-14.5, -34) and the shield to (14.5, -27.6).
			weaponPos.setVector(-monster.getScaledWidth()*0.145f, -monster.getScaledHeight()*0.425f);
			shieldPos.setVector(monster.getScaledWidth()*0.145f, -monster.getScaledHeight()*0.345f);
			lifeBar.setPosition(0, -monster.getScaledHalfHeight()*0.2f);
			// For Small bodies, center sits halfway between position and the bottom edge.
			center.setVector(position.X, position.Y-getScaledHalfHeight()/2.0f, position.Z);
			shadow.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("shadow_small"));
		} else if (monsterInfo.size == MonsterInfo.MonsterSize.Medium) {
			weaponPos.setVector(-monster.getScaledWidth()*0.21f, -monster.getScaledHeight()*0.3f);
			shieldPos.setVector(monster.getScaledWidth()*0.1f, -monster.getScaledHeight()*0.27f);
			lifeBar.setPosition(0, monster.getScaledHalfHeight()*0.45f);
			center.setVector(position.X, position.Y, position.Z);
			shadow.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("shadow_normal"));
		} else if (monsterInfo.size == MonsterInfo.MonsterSize.Large) {
			weaponPos.setVector(-monster.getScaledWidth()*0.33f, -monster.getScaledHeight()*0.22f);
			shieldPos.setVector(monster.getScaledWidth()*0.1f, -monster.getScaledHeight()*0.23f);
			lifeBar.setPosition(0, monster.getScaledHalfHeight()*0.66f);
			center.setVector(position.X, position.Y, position.Z);
			shadow.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("shadow_large"));
		}
		isAlive = true;
		int equipIndex = monsterInfo.equipIndex;
		// A negative equipIndex leaves the monster without weapon or shield; the same index
		// selects both.
		if (equipIndex >= 0) {
			equipWeapon(equipIndex);	
		}
		equipIndex = monsterInfo.equipIndex;
		if (equipIndex >= 0) {
			equipShield(equipIndex);
		}
		
		hp.set(monsterInfo.hp);
		totalhp.set(monsterInfo.hp);
		coins.set(monsterInfo.gold);
		exp.set(monsterInfo.exp);
		damage.set(monsterInfo.damage);
		level = monsterInfo.level;
		dex = monsterInfo.dex;
		
		lifeBar.reset();
		// Delay before the first counterattack; it only starts counting after the first hit.
		hitTimer.set(2800);
		
		lifeBar.color.setOpacity(1);
		shadow.color.setOpacity(1);
		color.setOpacity(1);
		// Fade-in: the holder starts fully transparent black and changes to opaque white over 350.
		ChangeColorEffect fade = ObjectRegistry.superPool.get(ChangeColorEffect.class);
		fade.setColorByte(255, 255, 255, 255);
		holder.color.setColorByte(0, 0, 0, 0);
		fade.setTimeToFinish(350);
		holder.addEffect(fade);
		
		
	}
	
	/**
	 * Critical hit: its damage number is larger (0.8) and anchored at position instead of center.
	 */
	public void hitCritical(MyLong amount) {
		if(isAlive){
			MySound.play(MySound.critical, 1);
			if (doDamage(amount)) {
				Global.playMenuScreen.monsterLayer.add(NumberSpawner.spawnDmgNumber(position, amount, 0.8f, -1, position.Y-getScaledHalfHeight()));	
			}
		}
		
	}
	
	/**
	 * Normal hit: swipe sound and a small default-coloured number at center.
	 */
	public void hit(MyLong amount) {
		if(isAlive){
			MySound.playSwipe();
			if (doDamage(amount)) {
				Global.playMenuScreen.monsterLayer.add(NumberSpawner.spawnDmgNumber(center, amount, 0.35f, -1, position.Y-getScaledHalfHeight()));
			}
		}
	}
	
	/**
	 * Magic hit: no sound, a blue number whose size the caller chooses.
	 */
	public void hitMagic(MyLong amount, float size) {
		if (isAlive) {
			if (doDamage(amount)) {
				Global.playMenuScreen.monsterLayer.add(NumberSpawner.spawnDmgNumber(center, amount, size, Color.argb(255, 67, 155, 255), position.Y-getScaledHalfHeight()));	
			}
		}
		
	}
	
	/**
	 * Returns false only when already dead; otherwise applies damage and returns true, and callers
	 * then spawn a damage number. The first hit sets isDamaged and calls the firstHit hook.
	 */
	private boolean doDamage(MyLong amount) {
		if (!isAlive) {
			return false;
		} else {
			if (!isDamaged) {
				isDamaged = true;
				firstHit();
			}
			
			hp.sub(amount);
			// hp is clamped at zero, so the life bar fraction stays between 0 and 1. For example,
			// 30 of 50 hp gives 0.6.
			if(hp.lessThan(0)){
				hp.set(0);
			}
			lifeBar.set((float)hp.div(totalhp));
			if (hp.lessThanEqual(0)) {
				kill(amount);
			} else {
				// Knockback of up to 20 on each axis, clamped to the map. The real shift is
				// recomputed after clamping so center moves by the same amount: 5 from the right
				// edge, a +20 roll moves only 5.
				float xDiff = Utility.getRandomFloat(-20f, 20f);
				float yDiff = Utility.getRandomFloat(-20f, 20f);
				float newX = Math.min(Math.max(position.X+xDiff, GameInfo.mapAreaLeft), GameInfo.mapAreaRight);
				float newY = Math.min(Math.max(position.Y+yDiff, GameInfo.mapAreaBottom+getScaledHalfHeight()), GameInfo.mapAreaTop+getScaledHalfHeight());
				xDiff = newX-position.X;
				yDiff = newY-position.Y;
				setPosition(newX, newY);
				center.X += xDiff;
				center.Y += yDiff;
				ParticleSpawner.spawnParticles(Global.playMenuScreen.fgLayer, center, 1, position.Y-getScaledHalfHeight());
			}
			// The squish plays on every hit, including the killing one.
			holder.addEffect(ObjectRegistry.superPool.get(SquishEffect.class));
			return true;	
		}
	}
	
	
	
	/**
	 * Hook run on the first damage of each life; empty here.
	 */
	public void firstHit() {
		//override
	}
	
	protected void kill(MyLong amount) {
		super.kill();
		isAlive = false;
		// Clearing isAlive and isHitable first makes further hits and update logic no-ops during
		// the death animation.
		isHitable = false;
		stopAnimation();
		
		MySound.play(MySound.explosion, 1);
		
		mEffectManager.recycle();
		
		// After 500 the next monster is requested and this one deactivated, while the 750 fade is
		// still running.
		DelayAction remove = new DelayAction();
		remove.addAction(new Action() {
			public void update() {
				Global.playMenuScreen.nextMonster();
				deactivate();
			}
		});
		remove.setTimeToFinish(500);
		
		ObjectRegistry.actionManager.add(remove);
		
		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setEndOpacity(0);
		fade.removeOnDeactivate = true;
		fade.setTimeToFinish(750);
		addEffect(fade);
		
		
		// Gold, scaled by both gold multipliers, is split across as many spawns as the monster's
		// level. Example: 100 coins, multiplier 1.5, level 3 gives three spawns of 50. Gold is
		// paid only outside the tutorial or once it is Done.
		int numCoins = level;
		if (Player.tutorial == Player.Tutorial.None || Player.tutorial == Player.Tutorial.Done) {
			MyLong lowAmount = MyLong.getTemp();
			lowAmount.set(coins);
			lowAmount.multFloat(Player.goldMultiplier + Player.legacyGoldBonus);
			lowAmount.div(numCoins);
			for (int i=0;i<numCoins;i++) {
				CoinSpawner.spawnCoins(position, lowAmount, position.Y-getScaledHalfHeight());
				
			}
			lowAmount.free();
		}
		
		// Scaled experience, skipped during the Magic step. In the Tap step the unscaled exp below
		// is added on top of this.
		if (Player.tutorial != Player.Tutorial.Magic) {
			MyLong expGained = MyLong.getTemp().set(exp);
			expGained.multFloat(Player.expMultiplier);
			Player.addExp(expGained);
			expGained.free();
		}
		ParticleSpawner.spawnParticles(Global.playMenuScreen.fgLayer, 5, center, 2.5f, position.Y-getScaledHalfHeight());
		
		killAnimation(amount);
		lifeBar.color.setOpacity(0);
		shadow.color.setOpacity(0);
		// Each kill advances the tutorial: Tap, EXP, Magic, HP, Done, None. Magic moves on only
		// while magic is active.
		if (Player.tutorial == Player.Tutorial.Tap) {
			Player.addExp(exp);
			Player.setTutorial(Player.Tutorial.EXP);
		} else if (Player.tutorial == Player.Tutorial.EXP) {
			Player.setTutorial(Player.Tutorial.Magic);
		} else if (Player.tutorial == Player.Tutorial.Magic && Player.isMagicActive) {
			Player.setTutorial(Player.Tutorial.HP);
		} else if (Player.tutorial == Player.Tutorial.HP) {
			Player.setTutorial(Player.Tutorial.Done);
		} else if (Player.tutorial == Player.Tutorial.Done) {
			Player.setTutorial(Player.Tutorial.None);
		}
	}
	
	/**
	 * Launch strength is min(1, (amount/totalhp)/0.35), so a blow of 35% of total hp or more gives
	 * 1. A 10 hit on 50 total gives 0.57. The body's speed rises from 50 to 1500 sideways and from
	 * 900 to 2000 upward, on a random side.
	 */
	protected void killAnimation(MyLong amount) {
		// Monster
		MyPhysicsEffect physics;
		float power = (float) Math.min(1.0, amount.div(totalhp)/0.35f); // 0 to 1 - If killed in max power, then power will be one
		float baseX = Utility.Lerp(50f, 1500f, power);
		float baseY = Utility.Lerp(900f, 2000f, power);
		float physicsX = baseX + Utility.getRandomInt(-100, 100);
		float physicsY = baseY + Utility.getRandomInt(-100, 200);
		physics = ObjectRegistry.superPool.get(MyPhysicsEffect.class);
		physics.velocity.X = Utility.tossCoin() ? physicsX : -physicsX;
		physics.velocity.Y = physicsY;
		physics.frictionX.setBaseValue(0.005f);
		physics.frictionY.setBaseValue(0.002f);
		physics.gravity = -4900.8f;
		physics.ground = 0f;
		physics.useGround(true);
		physics.fadeOut = false;
		monster.addEffect(physics);
		
		// Rotation
		RotateEffect rotate = ObjectRegistry.superPool.get(RotateEffect.class);
		// Stronger kills rotate faster. The body tips 90 degrees toward the side it flies, with
		// its pivot shifted toward that side.
		rotate.setTimeToFinish((long)Utility.Lerp(300f, 700f, 1f-power));
		if (physics.velocity.X < 0) {
			monster.rotationPoint.setVector(0.4f, 0);
			rotate.setEndRotation(90);
		} else {
			monster.rotationPoint.setVector(0.6f, 0);
			rotate.setEndRotation(-90);
		}
		monster.addEffect(rotate);
		
		// Shield
		baseX = Utility.Lerp(50f, 750f, power);
		physicsX = baseX + Utility.getRandomInt(50, 500);
		physicsY = baseY + Utility.getRandomInt(-100, 200);
		physics = ObjectRegistry.superPool.get(MyPhysicsEffect.class);
		physics.velocity.X = Utility.tossCoin() ? physicsX : -physicsX;
		physics.velocity.Y = physicsY;
		physics.frictionX.setBaseValue(0.005f);
		physics.frictionY.setBaseValue(0.002f);
		physics.gravity = -4900.8f;
		// The ground is set where the item rests on the body's bottom edge.
		physics.ground = -monster.getScaledHalfHeight() + shield.getScaledHalfHeight();
		physics.useGround(true);
		physics.fadeOut = false;
		shield.addEffect(physics);
		
		rotate = ObjectRegistry.superPool.get(RotateEffect.class);
		rotate.setTimeToFinish((long)Utility.Lerp(300f, 700f, 1f-power)+Utility.getRandomInt(0, 100));
		if (physics.velocity.X < 0) {
			shield.rotationPoint.setVector(0.4f, 0);
			rotate.setEndRotation(90);
		} else {
			shield.rotationPoint.setVector(0.6f, 0);
			rotate.setEndRotation(-90);
		}
		shield.addEffect(rotate);
		
		// Weapon
		physicsX = baseX + Utility.getRandomInt(50, 500);
		physicsY = baseY + Utility.getRandomInt(-100, 200);
		physics = ObjectRegistry.superPool.get(MyPhysicsEffect.class);
		physics.velocity.X = Utility.tossCoin() ? physicsX : -physicsX;
		physics.velocity.Y = physicsY;
		physics.frictionX.setBaseValue(0.005f);
		physics.frictionY.setBaseValue(0.002f);
		physics.gravity = -4900.8f;
		physics.ground = -monster.getScaledHalfHeight() + weapon.getScaledHalfHeight();
		physics.useGround(true);
		physics.fadeOut = false;
		weapon.addEffect(physics);
		
		rotate = ObjectRegistry.superPool.get(RotateEffect.class);
		rotate.setTimeToFinish((long)Utility.Lerp(300f, 700f, 1f-power)+Utility.getRandomInt(0, 100));
		if (physics.velocity.X < 0) {
			weapon.rotationPoint.setVector(0.4f, 0);
			rotate.setEndRotation(90);
		} else {
			weapon.rotationPoint.setVector(0.6f, 0);
			rotate.setEndRotation(-90);
		}
		weapon.addEffect(rotate);
		
	}

	/**
	 * Undoes the kill animation and status effects: gear opacity, rotations, effects and body
	 * offset go back to rest, and the timers are cleared.
	 */
	@Override
	public void reset() {
		super.reset();
		isPolymorphed = false;
		weapon.color.setOpacity(1);
		shield.color.setOpacity(1);
		isDamaged = false;
		
		monster.clearEffects();
		shield.clearEffects();
		weapon.clearEffects();
		monster.rotation = 0;
		shield.rotation = 0;
		weapon.rotation = 0;
		monster.setPosition(0, 0);
		hitTimer.reset();
		polymorphedTimer.reset();
	}
	
	
	

}
