/*
 * Builds a shop list of magic spells for the equipped spell set, plus a research button, and keeps
 * each spell row's enabled, maxed and equipped state in step with stored preferences. allocate
 * creates the research button before syncSpell, which rebuilds the list and re-adds that button.
 * setButtonStates then reads the array that syncSpell stored in info. prestigeReset resets the
 * stored spell levels and runs the same rebuild and state pass with nothing unlocked.
 */
package com.wellelia.game.Screens;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.Player;
import com.wellelia.objects.MagicItem;
import com.wellelia.objects.MagicItemInfo;
import com.wellelia.objects.MyLong;
import com.wellelia.objects.ResearchButton;
import com.wellelia.pixelengine.Effects.BobbleScaleEffect;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

public class MagicScreen extends ShopScreen{
	MagicItemInfo[] info;
	public ResearchButton research;
	
	@Override
	public void activate() {
		super.activate();

	}

	@Override
	public void allocate() {
		setup("INVESTMENTS",Global.colors[2]);
		super.allocate();
		// Must exist before syncSpell, which detaches this button and re-adds it.
		research = new ResearchButton();
		syncSpell();
		setButtonStates(PixelHelper.getPrefInt("stageUnlocked", 0));
		setTopLabel("MAGIC: "+Player.magicDamage);
	}
	
	
	
	public void setMagic(MyLong set){
		setTopLabel("MAGIC: "+set);
	}

	public void bobbleDamage(){
		if(topLabel!=null)
		{
			// Clearing first keeps repeated calls from stacking bobbles, so each call restarts a
			// single pulse to 1.25 scale.
			topLabel.clearEffects();
			BobbleScaleEffect bobble = ObjectRegistry.superPool.get(BobbleScaleEffect.class);
			bobble.setTimeToFinish(120);
			bobble.setScaleFactor(1.25f);
			topLabel.addEffect(bobble);
		}
	}

	public void syncSpell(){
		int sIndex = PixelHelper.getPrefInt("EquippedSpellIndex", 0);
		info = GameInfo.getSpellSet(sIndex);
		sliderList.clearList();
		sliderList.reflowList();
		sliderList.resetPosition();
		if(info!=null)
		for (MagicItemInfo spell : info) {
			// The spell whose index equals the stored equipped index becomes
			// GameInfo.equippedMagic; if none matches, the previous value stays.
			if(spell.index == sIndex)
				{GameInfo.equippedMagic=spell;}
			MagicItem toAdd = new MagicItem(spell);
			addItem(toAdd);
		}
		research.removeFromParent();
		research.setInfo(GameInfo.getSpellResearchInfo(sIndex));
		// Research is only listed below index 62; from 62 up the list ends without it.
		if(sIndex < 62)
			addItem(research);
	}
	
	public void prestigeReset(){
		int count = GameInfo.spells.length;
		// count reaches the last spell index in the current set. Example: count 5 with 3 known
		// spells resets those 3, then zeroes spell4Level and spell5Level.
		if(info[info.length - 1]!=null)
			count = info[info.length - 1].index + 1;
		for(int x = 0; x < count; x++){
			if(x < GameInfo.spells.length){
				MagicItemInfo spell = GameInfo.spells[x];
				if(x ==0)spell.level=1;
				else
					spell.level=0;
				PixelHelper.setPrefInt(spell.id+"Level", spell.level);
				spell.calculate();
				if(spell.ui!=null)
					spell.ui.set(spell);
			}
			else PixelHelper.setPrefInt("spell"+(x+1)+"Level", 0);

		}
		info=null;
		PixelHelper.setPrefInt("EquippedSpellIndex", 0);
		syncSpell();
		setButtonStates(0);
	}
	
	public void setButtonStates(int unlocked){
		if(info!=null){
		MagicItemInfo lastMagic = null;
		int equipped = PixelHelper.getPrefInt("EquippedSpellIndex", 0);
		for (MagicItemInfo spell : info) {
			if (spell.ui!=null){
				// Example with unlocked 3: a spell with magicUnlockLevel 2 below max level is
				// enabled, a spell at max level shows as max whatever its unlock level, and unlock
				// level 5 below max is disabled. lastMagic ends as the last enabled spell in array
				// order.
				if(spell.magicUnlockLevel <= unlocked && spell.level < GameInfo.MAX_MAGIC_LEVEL){
					lastMagic=spell;
					spell.ui.enable();
				}
				else if(spell.level >= GameInfo.MAX_MAGIC_LEVEL)
					spell.ui.setMax();
				else
					spell.ui.disable();

			
				if(spell.ui != null)
				{
					if(spell.index == equipped && !spell.ui.isEquip)
						spell.ui.equip();
					else if(spell.index != equipped && spell.ui.isEquip)
						spell.ui.unequip();
				}
			}
		}
		if(sliderList!=null)
			sliderList.reflowList();
	
		if(research!=null) research.sync();
			
			
		GameInfo.currentBuyableMagic=lastMagic;
		Global.checkForUINotification();
		}
	}
}
