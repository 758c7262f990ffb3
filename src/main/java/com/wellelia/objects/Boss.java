/*
 * Boss variant of a monster that draws a red crown above its life bar and times the fight with
 * bossTimer from the first hit. It counts non-magic taps while alive. On death it saves boss
 * progress flags, fades out, and after 1200 ms starts the chest tutorial, opens the share dialog
 * with the tap rate, or spawns a chest. It then deactivates.
 */
package com.wellelia.objects;

import Effect.ParticleSpawner;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.pixelengine.Actions.Action;
import com.wellelia.pixelengine.Actions.DelayAction;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Utility;

public class Boss extends Monster {
    private Timer bossTimer = new Timer();

    private UIObject crown;
    private int numTaps;

    public Boss() {
        bossTimer.set(0);

        // The crown is added to the boss, and setMonster positions it relative to the life bar.
        crown = new UIObject();
        crown.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("boss"));
        crown.imageScale.setBaseValue(1.9f);
        crown.color.setColor(1.0f, 0.0f, 0.0f, 1.0f);
        add(crown);
    }

    @Override
    public void setMonster(MonsterInfo info) {
        super.setMonster(info);
        imageScale.setBaseValue(1.4f);
        // X is random across the spawn area. Y is random between bottom and top, raised by half
        // the scaled height.
        setPosition(
                Utility.getRandomFloat(GameInfo.mapSpawnAreaLeft,
                		GameInfo.mapSpawnAreaRight),
                Utility.getRandomFloat(GameInfo.mapAreaBottom,
                		GameInfo.mapAreaTop)
                        + getScaledHalfHeight());

        // Small bosses get a center a quarter of their height below the position. Large ones are
        // pinned to the map bottom and their life bar is moved up.
        if (info.size == MonsterInfo.MonsterSize.Small) {
            center.setVector(position.X, position.Y - getScaledHalfHeight()
                    / 2.00f, position.Z);
        } else if (info.size == MonsterInfo.MonsterSize.Medium) {
            center.setVector(position.X, position.Y, position.Z);
        } else if (info.size == MonsterInfo.MonsterSize.Large) {
            setPosition(position.X, GameInfo.mapAreaBottom
                    + getScaledHalfHeight());
            center.setVector(position.X, position.Y, position.Z);
            lifeBar.setPosition(0, monster.getScaledHalfHeight() * 0.54f);
        }
        hitTimer.set(2000);
        bossTimer.reset();

        crown.setPosition(0, lifeBar.position.Y
                + crown.getScaledHalfHeight() * 1.8f);
        crown.color.setOpacity(1);
        numTaps = 0;
    }

    /**
     * Restores full health and restarts the timer and tap count, so share stats cover only the new
     * attempt.
     */
    public void resetHealth() {
        hp.set(totalhp);
        lifeBar.set(1);
        bossTimer.reset();
        isDamaged = false;
        numTaps = 0;
    }

    @Override
    protected void kill(MyLong dmg) {
        super.kill();

        final int prevBeaten = PixelHelper.getPrefInt("bossBeatenPrestige", 0);
        // Computed before the preference is raised, so a first clear reports false. Example: saved
        // 4, current stage 5 gives false and saves 5.
        final boolean alreadyBeaten = prevBeaten >= Global.currentStageLinear;

        if (prevBeaten < Global.currentStageLinear) {
            PixelHelper.setPrefInt("bossBeatenPrestige",
                    Global.currentStageLinear);
        }

        PixelHelper.setPrefBoolean("defeatedBoss" + Global.currentStage
                + "-" + Global.currentSubStage, true);
        PixelHelper.setPrefBoolean("defeatedBoss" + Global.currentStage
                + "-" + Global.currentSubStage, true);
        if (Global.currentStage == 0 && Global.currentSubStage == 2) {
            // meet annoy threashold
            PixelHelper.setPrefBoolean("reviewThresholdMet", true);
        }
        isAlive = false;
        isHitable = false;
        stopAnimation();
        MySound.play(MySound.explosion, 1);
        mEffectManager.recycle();

        // Captured now so the delay adds nothing to the measured fight time.
        final long totalTime = bossTimer.getElapsed();

        // Invokes code AFTER boss death animation
        DelayAction delay = new DelayAction();
        delay.addAction(new Action() {

            @Override
            public void update() {
                if (!PixelHelper.getPrefBoolean("ChestTutorial", false)) {
                    Player.setTutorial(Player.Tutorial.Chest);
                    Global.playMenuScreen.spawnChest();
                } else if (!PixelEngineSettings.Platform
                        .equals(PixelEngineSettings.PlatformType.nook)) {
                    // Get time in seconds
                    float secondsTaken = totalTime / 1000f;
                    // Clamping to one second keeps very short fights from giving huge rates.
                    // Example: 30 taps in 500 ms gives 30 per second; 30 taps in 10,000 ms gives
                    // 3.
                    if (secondsTaken < 1) {
                        secondsTaken = 1;
                    }
                    float taps = numTaps / secondsTaken;

                    PixelHelper.setPrefBoolean("spawnBossChest", true);

                    // Bosses are indexed stage times 5 plus sub-stage, so stage 2 sub-stage 3
                    // reads entry 13.
                    Global.shareDialog.set(
                            GameInfo.bosses[Global.currentStage
                                    * 5
                                    + Global.currentSubStage], taps, numTaps,
                            secondsTaken, alreadyBeaten);
                    Global.shareDialog.activate();
                } else {
                    Global.playMenuScreen.spawnChest();
                }
                deactivate();
            }

        });
        delay.setTimeToFinish(1200);
        ObjectRegistry.actionManager.add(delay);

        // Continue Fade Effect
        FadeEffect fade = ObjectRegistry.superPool
                .get(FadeEffect.class);
        fade.setEndOpacity(0);
        fade.removeOnDeactivate = true;
        // At 900 ms the fade ends before the 1200 ms delayed action deactivates the boss.
        fade.setTimeToFinish(900);
        addEffect(fade);

        Player.addExp(exp);

        ParticleSpawner.spawnParticles(Global.playMenuScreen.fgLayer, 5,
                center, 2.50f, position.Y - getScaledHalfHeight());

        killAnimation(dmg);

        lifeBar.color.setOpacity(0);
        shadow.color.setOpacity(0);
        if (!PixelHelper.getPrefBoolean("BossTutorial", false)) {
            PixelHelper.setPrefBoolean("BossTutorial", true);
        }

        crown.color.setOpacity(0);

        // Clears the play screen's and GameInfo's hit target so neither keeps pointing at the dead
        // boss.
        if (Global.playMenuScreen.hitObject != null
                && Global.playMenuScreen.hitObject.equals(this)) {
            Global.playMenuScreen.hitObject = null;
            GameInfo.hitObject = null;
        }
    }

    @Override
    public void firstHit() {
        // Restarting here makes the timer measure from the first hit, not from spawn.
        bossTimer.reset();

    }

    @Override
    public void update() {
        super.update();
        bossTimer.update();
    }

    @Override
    public boolean hitCheck(boolean magic) {
        // Counts every non-magic check while alive, before and regardless of what the parent
        // returns.
        if (isAlive && !magic) {
            numTaps++;
        }
        return super.hitCheck(magic);
    }

    /**
     * Restores an opaque white tint and hides the life bar and crown.
     */
    public void prepForSharing() {
        holder.clearEffects();
        holder.color.setColorByte(255, 255, 255, 255);
        lifeBar.color.setOpacity(0);
        crown.color.setOpacity(0);
    }
}
