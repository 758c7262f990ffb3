/*
 * Rolls random equipment pieces (helm, armor, boot or shield) and can save and load them as JSON.
 * Each piece gets a rarity tier, a set of stage-scaled stat bonuses with display text, and a gold
 * value. createItem(stage) picks the tier, then createItem(stage, rarity) picks the type and calls
 * assignBuff until enough distinct stats are accepted. Each accepted roll calls an addValue
 * overload, which adds gold to value according to where the roll fell in its range; damage stats
 * get their range from rollDamage. Because value and the display strings accumulate and assignBuff
 * refuses stats already set, a reused object needs reset() before createItem.
 */
package com.wellelia.objects;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.Player;
import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One rolled equipment piece: its stat bonuses, display text, image key, rarity tier and gold
 * value.
 */
public class EquipmentInfo extends BaseObject {

	public MyLong hp = new MyLong();
	public int mana;
	public int accuracy;
	public MyLong physicalDamage = new MyLong();
	public MyLong magicDamage = new MyLong();
	public float spellSpeedPercent;
	public int str;
	public int dex;
	public int intel;
	public float percentGold;
	public float percentTreasure;
	public float percentExp;
	public float criticalPercent;
	public MyLong criticalDamage = new MyLong();
	/**
	 * Display lines for the base stats, one per accepted stat, each ending in a newline.
	 */
	public String statsString="";
	/**
	 * Display text for the extra stat given at rarity 5; entries are appended without a separator.
	 */
	public String statsString2="";
	public String name;
	public int numBuffs;
	public String imageString;
	
	/**
	 * Rarity tier, 0 to 5 when set by createItem(int); also picks the image suffix and the buff
	 * count.
	 */
	public float rarity;
	/**
	 * Gold value, built up by the addValue calls during rolling and then scaled by the legacy gold
	 * bonus.
	 */
	public MyLong value = new MyLong();

	public EquipmentType type;
	
	public static int newStatIndex = 0;
	
	//new stats
	private static final int BASE_BUFF_COUNT = 14;
	/**
	 * Number of BuffType constants after the base ones that can be rolled as the rarity-5 extra:
	 * ordinals 14 to 20, gainHPPHit through polymorphPct.
	 */
	private static final int NEW_BUFF_COUNT = 7;
	
	/**
	 * Extra elemental damage as a fraction, paired with the matching *Pct chance per hit.
	 */
	public float hitFire, hitIce, hitLightning;
	public long gainHPPHit;
	public long gainMPPHit;
	public long gainHPPKill;
	public float gainHPPHitPct;
	public float gainMPPHitPct;
	public float gainHPPKillPct;
	public float hitFirePct, hitIcePct, hitLightningPct;
	
	/**
	 * Chance per hit to polymorph; polymorphTime is set alongside it whenever it is rolled.
	 */
	public float polymorphPct;
	public long polymorphTime;
	
	/**
	 * Ordinal order matters: rolls index values() by number, so the first 14 must stay the base
	 * stats. The constant names are also the JSON keys, so renaming one changes the saved format.
	 */
	private enum BuffType {
		hp,
		mana,
		accuracy,
		physicalDamage,
		magicDamage,
		spellSpeedPercent,
		str,
		dex,
		intel,
		percentGold,
		percentTreasure,
		percentExp,
		criticalPercent,
		criticalDamage,
		gainHPPHit,
		gainMPPHit,
		gainHPPKill,
		hitFire,
		hitIce,
		hitLightning,
		polymorphPct,
		gainHPPHitPct,
		gainMPPHitPct,
		gainHPPKillPct,
		hitFirePct,
		hitIcePct,
		hitLightningPct,
		polymorphTime
	}
	
	public enum EquipmentType {
		Helm,
		Armor,
		Boot,
		Shield
	}

	/**
	 * Rolls a rarity tier and then builds the item. Example: a roll of 90 fails every threshold up
	 * to 86 and lands in "< 94", giving tier 3.
	 */
	public void createItem(int stage) {
		float rarity = Utility.getRandomFloat(0, 100);
		if (rarity < 33) {
			rarity = 0;
		} else if (rarity < 70) {
			rarity = 1;
		} else if (rarity < 86) {
			rarity = 2;
		} else if (rarity < 94) {
			rarity = 3;
		} else if (rarity < 97) {
			rarity = 4;
		} else if (rarity < 100) {
			rarity = 5;
		}
		
		//first 4 pieces of equipment after stage 4 get rarity 2
		if (GameInfo.equipmentFoundCount <= 4 && stage > 4)
		{
			// Stage 4 and above overrides the random tier for the first few pieces found, so each
			// of them gets exactly tier 2.
			rarity = 2;
		}
		
		//after stage 5, make sure the player has found at least 1 epic item
		int epicFound = PixelHelper.getPrefInt("epicItemsFound", 0);
		// The epic counter lives in preferences, so this guarantee survives restarts and stops
		// once any epic has been recorded.
		if ( stage > 5 && epicFound <= 0 )
		{
			//first epic guaranteed
			rarity = 5f;
		}
		
		// Counts every tier-5 item, whether it was rolled or forced, so the forced epic also
		// switches the guarantee off.
		if ((rarity) == 5){
			epicFound++;
			PixelHelper.setPrefInt("epicItemsFound", epicFound);
		}
		createItem(stage, rarity);
		
	}

	/**
	 * Fills this object for the given tier. It assumes the stat fields are zero, since assignBuff
	 * rejects stats already above zero and value and the strings only grow.
	 */
	public void createItem(int stage, float rarity) {
		type = EquipmentType.values()[Utility.getRandomInt(0, 4)];
		//first 4 pieces after stage 4 cycle through the types in order
		if (GameInfo.equipmentFoundCount <= 4 && stage > 4)
		{
			// Uses the found count to cycle the types in order: count 1 gives Armor, 2 Boot, 3
			// Shield and 4 wraps to Helm.
			type = EquipmentType.values()[GameInfo.equipmentFoundCount %4];
		}
		this.rarity = rarity;

		// getRandomInt , from: inclusive, to: exclusive
		if (rarity < 5) {
			// Tier 0 gets 1 base buff, tier 3 gets 4 and tier 4 gets 5. Tier 5 gets 4 base buffs
			// plus one extra from the new ones.
			numBuffs = (int) (rarity + 1);
		} else {
			numBuffs = 4;

		}
		
		name = type.name();

		// Re-runs the same slot whenever assignBuff refuses, so the loop ends only after numBuffs
		// base stats are accepted. This can finish because numBuffs is at most 5 and there are 14
		// base stats.
		for (int i = 0; i < numBuffs; i++) {
			int buff = Utility.getRandomInt(0, BASE_BUFF_COUNT); //only the base buffs are rolled here
			boolean added = assignBuff(BuffType.values()[buff], stage, rarity);
			if (!added) {
				i--;
			}
		}
		
		if (rarity >= 5)
		{
			int buff = Utility.getRandomInt(BASE_BUFF_COUNT, BASE_BUFF_COUNT+NEW_BUFF_COUNT); //one extra buff from the new buffs
			// The result is ignored because every new-buff branch returns true.
			assignBuff(BuffType.values()[buff], stage, rarity);
		}
		
		// Applied after all buffs are priced so it scales the whole value. For example, a bonus of
		// 0.5 multiplies it by 1.5.
		value.multFloat(Player.legacyGoldBonus+1f);
		
		if (type.equals(EquipmentType.Armor)) {
			// The image suffix is the tier plus one, so tier 2 armor becomes "armor_a_3".
			imageString = "armor_a_" + ((int) rarity + 1);
		} else if (type.equals(EquipmentType.Helm)) {
			imageString = "armor_h_" + ((int) rarity + 1);
		} else if (type.equals(EquipmentType.Shield)) {
			imageString = "armor_s_" + ((int) rarity + 1);
		} else if (type.equals(EquipmentType.Boot)) {
			imageString = "armor_b_" + ((int) rarity + 1);
		}

	}

	/**
	 * Rolls one stat into its field, appends its display text and prices it through addValue. It
	 * returns false when the stat already holds a value, when the roll came out non-positive, or
	 * when the type has no branch, which tells the caller to roll again.
	 */
	private boolean assignBuff(BuffType buff, int stage, float rarity) {
		if (buff.equals(BuffType.hp)) {
			if (!hp.greaterThan(0)){
				// For stage 10 this gives from 13 and to 6 + 10 + 5 = 21; mana uses the same
				// range.
				int from = stage + 3;
				int to = stage + 6 + (stage / 2);
				int value = Utility.getRandomInt(from, to);
				hp.set(value);
				addValue(stage, from, to, value);
				statsString+="HP: " + hp + "\n";

			} else {
				return false;
			}
		} else if (buff.equals(BuffType.mana)) {
			if (!(mana>0)){

				int from = stage + 3;
				int to = stage + 6 + (stage / 2);
				mana = Utility.getRandomInt(from, to);
				addValue(stage, from, to, mana);
				statsString+="MANA: " + mana + "\n";

			} else {
				return false;
			}
		} else if (buff.equals(BuffType.accuracy)) {
			if (!(accuracy>0)){

				// For stage 10 this gives from 7 and to 5 + 4 + 2 = 11.
				int from = (stage / 2) + 2;
				int to = (stage / 2) + 4 + (stage / 4);
				this.accuracy = Utility.getRandomInt(from, to);
				addValue(stage, from, to, accuracy);
				statsString+="ACC: " + accuracy + "\n";

			} else {
				return false;
			}
		} else if (buff.equals(BuffType.physicalDamage)) {
			if (!physicalDamage.greaterThan(0)){
				
				// Fills physicalDamage in place and adds its price to value.
				rollDamage(stage, this.physicalDamage);
				
				if(physicalDamage.lessThanEqual(0))
				{
					return false;
				}

				statsString+="ATTK: " + physicalDamage + "\n";
			} else {
				return false;
			}
		} else if (buff.equals(BuffType.magicDamage)) {
			if (!(magicDamage.greaterThan(0))){

				rollDamage(stage, this.magicDamage);
				
				if(magicDamage.lessThanEqual(0))
				{
					return false;
				}
				// Tripled after rollDamage priced the roll, so value reflects the untripled
				// amount.
				this.magicDamage.mult(3);
				statsString+="MAGIC: " + magicDamage + "\n";
			} else {
				return false;
			}
		} else if (buff.equals(BuffType.spellSpeedPercent)) {
			if (spellSpeedPercent > 0) {
				return false;
			} else{

				// For stage 10, min is 11/280 ≈ 0.039 and max is 12/200 = 0.06, giving about 0.059
				// to 0.08 after the +0.02. The caps make the widest range 0.07 to 0.25, with the
				// minimum reaching its cap from stage 13 and the maximum from stage 44. Gold, EXP
				// and chest use the same range.
				float min = (float)(stage + 1) / 280f;
				min = Math.min(min, 0.05f);
				min = min + 0.02f;
				float max = (float) (stage + 2) / 200f;
				max = Math.min(max, 0.23f);
				max = max + 0.02f;
				this.spellSpeedPercent = Utility.getRandomFloat(min, max);
				statsString+="CAST SPEED: +" + Math.round(spellSpeedPercent*100f) + "%\n";
				addValue(stage, min, max, spellSpeedPercent);

			}
		} else if (buff.equals(BuffType.str)) {
			if (str > 0){
				return false;
			}
			else
			{

				// For stage 10 this gives from 2 + 2 = 4 and to 3 + 4 = 7. DEX and INT use the
				// same range.
				int from = (stage / 5) + 2;
				int to = (stage / 3) + 4;
				this.str = Utility.getRandomInt(from, to);
				addValue(stage, from, to, str);

				if(str <= 0)
				{
					return false;
				}
				
				statsString+="STR: " + str + "\n";				
			}
		} else if (buff.equals(BuffType.dex)) {
			if (dex > 0){
				return false;
			}
			else{

				int from = (stage / 5) + 2;
				int to = (stage / 3) + 4;
				this.dex = Utility.getRandomInt(from, to);
				addValue(stage, from, to, dex);

				if(dex <= 0)
				{
					return false;
				}
				
				statsString+="DEX: " + dex + "\n";
			}
		} else if (buff.equals(BuffType.intel)) {
			if (intel > 0){
				return false;
			}
			else{

				int from = (stage / 5) + 2;
				int to = (stage / 3) + 4;
				this.intel = Utility.getRandomInt(from, to);
				addValue(stage, from, to, intel);

				if(intel <= 0)
				{
					return false;
				}
				
				statsString+="INT: " + intel + "\n";
			}
		} else if (buff.equals(BuffType.percentGold)) {
			if (percentGold > 0){
				return false;
			}
			else{

				float min = (float)(stage + 1) / 280f;
				min = Math.min(min, 0.05f);
				min = min + 0.02f;
				float max = (float) (stage + 2) / 200f;
				max = Math.min(max, 0.23f);
				max = max + 0.02f;
				this.percentGold = Utility.getRandomFloat(min, max);
				addValue(stage, min, max, percentGold);

				if(percentGold <= 0)
				{
					return false;				
				}
				
				statsString+="GOLD: +" + Math.round(percentGold*100f) + "%\n";
			}
		} else if (buff.equals(BuffType.percentExp)) {
			if (percentExp > 0){
				return false;
			}
			else{

				float min = (float)(stage + 1) / 280f;
				min = Math.min(min, 0.05f);
				min = min + 0.02f;
				float max = (float) (stage + 2) / 200f;
				max = Math.min(max, 0.23f);
				max = max + 0.02f;
				this.percentExp = Utility.getRandomFloat(min, max);
				addValue(stage, min, max, percentExp);

				if(percentExp <= 0)
				{
					return false;
				}
				
				statsString+="EXP: +" + Math.round(percentExp*100f) + "%\n";
				
			}
		} else if (buff.equals(BuffType.criticalPercent)) {
			if (criticalPercent > 0){
				return false;
			}
			else{

				// For stage 10 this gives 0.011 to 0.02. The minimum caps at 0.03 from stage 29
				// and the maximum at 0.1 from stage 58.
				float min =(float) (stage + 1) / 1000f;
				min = Math.min(min, 0.03f);
				float max =(float)(stage + 2) / 600f;
				max = Math.min(max, 0.1f);

				this.criticalPercent = Utility.getRandomFloat(min, max);
				addValue(stage, min, max, criticalPercent);

				if(criticalPercent <= 0)
				{
					return false;
				}
				// Shows one decimal, so 0.015 displays as "CRIT: +1.5%".
				statsString+="CRIT: +" + String.format("%.1f",(criticalPercent*100f)) + "%\n";
			}
		} else if (buff.equals(BuffType.criticalDamage)) {
			if (!criticalDamage.greaterThan(0)){

				rollDamage(stage, this.criticalDamage);
				
				if(criticalDamage.lessThanEqual(0))
				{
					return false;
				}
				// Doubled after rollDamage has priced the roll, in the same way magic damage is
				// tripled.
				this.criticalDamage.mult(2);

				statsString+="CRIT DMG: " + criticalDamage + "\n";
			} else {
				return false;
			}
		} else if (buff.equals(BuffType.percentTreasure)) {
			if (percentTreasure > 0){
				return false;
			}
			else{

				float min = (float)(stage + 1) / 280f;
				min = Math.min(min, 0.05f);
				min = min + 0.02f;
				float max = (float) (stage + 2) / 200f;
				max = Math.min(max, 0.23f);
				max = max + 0.02f;
				this.percentTreasure = Utility.getRandomFloat(min, max);
				addValue(stage, min, max, percentTreasure);

				if(percentTreasure <= 0)
				{
					return false;
				}
				statsString+="CHEST: +" + Math.round(percentTreasure*100f) + "%\n";

			}
		}
		//new buffs
		else if(buff.equals(BuffType.gainHPPHit))
		{
			// The new-buff branches have no "already set" check; createItem rolls only one of them
			// per item.
			int from = stage + 3;
			int to = stage + 6 + (stage / 2);
			int value = Utility.getRandomInt(from, to);
			this.gainHPPHit = value;
			addValue(stage, from, to, value);
			
			float min = 0.03f;
			float max = 0.06f;
			gainHPPHitPct = Utility.getRandomFloat(min, max);
			
			statsString2+="Gain "+gainHPPHit+"hp\non "  + Math.round(gainHPPHitPct*100f) + "% of hit";
		}
		else if(buff.equals(BuffType.gainMPPHit))
		{
			// For stage 12 this gives from 7 and to 4 + 6 + 2 = 12.
			int from = (stage / 3) + 3;
			int to = (stage / 3) + 6 + (stage / 6);

			int value = Utility.getRandomInt(from, to);
			this.gainMPPHit = value;
			addValue(stage, from, to, value);
			
			float min = 0.03f;
			float max = 0.06f;
			gainMPPHitPct = Utility.getRandomFloat(min, max);
			
			statsString2+="Gain "+gainMPPHit+"mp\non "  + Math.round(gainMPPHitPct*100f) + "% of hit";
		}
		else if(buff.equals(BuffType.gainHPPKill))
		{
			// For stage 8 this gives from 3 and to 2 + 2 + 1 = 5.
			int from = (stage / 4) + 1;
			int to = (stage / 4) + 2 + (stage / 8);
			int value = Utility.getRandomInt(from, to);
			this.gainHPPKill = value;
			addValue(stage, from, to, value);
			
			// A chance of 1 means the heal applies on every kill.
			gainHPPKillPct = 1f;
			
			statsString2+="Gain "+gainHPPKill+"hp\non Kill";
		}
		else if(buff.equals(BuffType.hitFire))
		{
			float min = 0.5f;
			float max = 1.2f;
			hitFire = Utility.getRandomFloatGivenDensity(min, max, 0f, 0.5f);
			
			min = 0.03f;
			max = 0.06f;
			hitFirePct = Utility.getRandomFloat(min, max);
			
			// A hitFire of 0.8 displays as "80% Fire DMG". The new buffs other than the on-hit
			// gains are not priced into value.
			statsString2+=(Math.round(hitFire*100f)) + "% Fire DMG\non " + Math.round(hitFirePct*100f) + "% of Hit";
		}
		else if(buff.equals(BuffType.hitIce))
		{
			float min = 0.5f;
			float max = 1.2f;
			hitIce = Utility.getRandomFloatGivenDensity(min, max, 0f, 0.5f);
			
			min = 0.03f;
			max = 0.06f;
			hitIcePct = Utility.getRandomFloat(min, max);
			
			statsString2+=(Math.round(hitIce*100f)) + "% Ice DMG\non " + Math.round(hitIcePct*100f) + "% of Hit";
		}
		else if(buff.equals(BuffType.hitLightning))
		{
			float min = 0.5f;
			float max = 1.2f;
			hitLightning = Utility.getRandomFloatGivenDensity(min, max, 0f, 0.5f);
			
			min = 0.03f;
			max = 0.06f;
			hitLightningPct = Utility.getRandomFloat(min, max);
			
			statsString2+=(Math.round(hitLightning*100f)) + "% Lightning DMG\non " + Math.round(hitLightningPct*100f) + "% of Hit";
		}
		else if (buff.equals(BuffType.polymorphPct)) 
		{
			float min = 0.02f;
			float max = 0.1f;
			polymorphPct = Utility.getRandomFloat(min, max);
			polymorphTime = 650;
			statsString2+="Polymorph enemy \non " + Math.round(polymorphPct*100f) + "% of Hit";
		} 
		else {
			DebugLog.e("WeaponBuff", buff.name());
			return false;
		}
		return true;
	}
	
	/**
	 * Logs one tab-separated line of stat ranges for a stage. HP, MANA, ACC, STR, DEX and the
	 * percentage stats repeat assignBuff's formulas. The damage lines use their own divisors based
	 * on monster HP and hitsPerKill, so they do not match rollDamage.
	 */
	public static void logBuffRanges(int stage) {
		int from, to;
		float from2, to2;
		
		String msg = "Stage " + stage + "\t";
		from = stage + 3;
		to = stage + 6 + (stage / 2);
		msg += "HP: "+from+" : "+to+"\t";
		
		from = stage + 3;
		to = stage + 6 + (stage / 2);
		msg += "MANA: "+from+" : "+to+"\t";

		from = (stage / 2) + 2;
		to = (stage / 2) + 4 + (stage / 4);
		msg += "ACC: "+from+" : "+to+"\t";
		
		MyLong monsterHp = GameInfo.getMonsterHp(stage);

		
		MyLong minHit  = MyLong.getTemp();
		MyLong maxHit  = MyLong.getTemp();
		
		minHit.set(monsterHp);
		minHit.div(stage*2+110);
		minHit.add(1);
		maxHit.set(monsterHp);
		maxHit.div(stage/2+12);
		maxHit.add(2);
		msg += "ATTK: "+minHit+" : "+maxHit+"\t";
		
		
		// Reads hitsPerKill from the current global stage and substage, not from the stage
		// argument; any map tier above zero uses row 7 instead.
		float hitsPerKill = GameInfo.hitsPerKill[Global.currentStage][Global.currentSubStage];
		if (GameInfo.mapTier > 0) {
			hitsPerKill = GameInfo.hitsPerKill[7][Global.currentSubStage];
		}

		minHit.set(monsterHp);
		minHit.div(20f*hitsPerKill+75f);
		minHit.add(1);
		minHit.mult(3);
		maxHit.set(monsterHp);
		maxHit.div(2f*hitsPerKill+30f);
		maxHit.add(2);
		maxHit.mult(3);
		
		msg += "MAGIC: "+minHit+" : "+maxHit+"\t";

		

		
		from2 = Math.min((float)(stage + 1) / 280f, 0.05f) + 0.02f;
		to2 =(float) (stage + 2) / 200f;
		to2 = Math.min(to2, 0.23f)+ 0.02f;
		msg += "CAST SPEED: +" + Math.round(from2*100f) + "% : "+Math.round(to2*100f)+"%\t";

				
		
		from = (stage / 5) + 2;
		to = (stage / 3) + 4;

		msg += "STR: "+from+" : "+to+"\t";
		
		from = (stage / 5) + 2;
		to = (stage / 3) + 4;
		msg += "DEX: "+from+" : "+to+"\t";

		
		from2 = Math.min((float)(stage + 1) / 280f, 0.05f) + 0.02f;
		to2 = (float) (stage + 2) / 200f;
		to2 = Math.min(to2, 0.23f) + 0.02f;
		msg += "GOLD: "+Math.round(from2*100f) + "% : "+Math.round(to2*100f)+"%\t";

		
		from2 = Math.min((float)(stage + 1) / 280f, 0.05f) + 0.02f;
		to2 = (float) (stage + 2) / 200f;
		to2 = Math.min(to2, 0.23f) + 0.02f;
		msg += "EXP: "+Math.round(from2*100f) + "% : "+Math.round(to2*100f)+"%\t";

				
		
		from2 = (float)(stage + 1) / 1000f;
		from2 = Math.min(from2, 0.03f);
		to2 = (float) (stage + 2) /600f;
		to2 = Math.min(to2, 0.1f);
		msg += "CRIT: "+String.format("%.1f", (from2*100f)) + "% : "+String.format("%.1f", (to2*100f))+"%\t";
		
		
		minHit.set(monsterHp);
		minHit.div(20f*hitsPerKill+75f);
		minHit.add(1);
		minHit.multFloat(1.75);
		maxHit.set(monsterHp);
		maxHit.div(2f*hitsPerKill+30f);
		maxHit.add(2);
		maxHit.multFloat(1.75);
		
		msg += "CRIT DMG: "+minHit+" : "+maxHit+"\t";
		
		
		from2 = Math.min((float)(stage + 1) / 280f, 0.05f) + 0.02f;
		to2 = (float) (stage + 2) / 200f;
		to2 = Math.min(to2, 0.23f) + 0.02f;
		msg += "CHEST: "+Math.round(from2*100f) + "% : "+Math.round(to2*100f)+"%\t";
		
		
		//new stats
		from = stage + 3;
		to = stage + 6 + (stage / 2);
		msg += "Gain " + from + " : "+ to + "hp on % of hit\t";
		
		from = stage + 3;
		to = stage + 6 + (stage / 2);
		msg += "Gain " + from + " : "+ to + "mp on % of hit\t";
		
		from = stage + 3;
		to = stage + 6 + (stage / 2);
		msg += "Gain " + from + " : "+ to + "hp on % of kill\t";
		
		
		// Both temporaries taken from MyLong.getTemp are released right after the log call.
		DebugLog.e("stats", msg);
		minHit.free();
		maxHit.free();
	}

	/**
	 * Rolls a damage amount into the given MyLong and prices it into value. The range comes from
	 * the stage's monster HP and the equipped weapon, or the first weapon when nothing is
	 * equipped.
	 */
	private void rollDamage(int stage, MyLong damage) {
		
		ShopItemInfo shopItemInfo = GameInfo.equippedWeapon;
		
		if ( shopItemInfo == null )
		{
			//default to the first weapon
			shopItemInfo = GameInfo.weapons[0];
		}
				
		MyLong basePrice;
		// Weapon level 1 uses basePrice, level 2 uses basePrice2, and any other level uses
		// basePrice3.
		if ( shopItemInfo.level == 1 ){ basePrice = shopItemInfo.basePrice; }
		else if ( shopItemInfo.level == 2 ){ basePrice = shopItemInfo.basePrice2; }
		else { basePrice = shopItemInfo.basePrice3; }
		
		int nextStage = stage+1;
		MyLong nextStagePrice;
		// Five substages per scene: stage 12 gives next stage 13, which is scene 2, substage 3.
		// Past the last scene, the current buyable map price is used instead.
		if ( nextStage < (GameInfo.scenes.length)*5 ){
			nextStagePrice = GameInfo.scenes[nextStage/5].substageCost[nextStage%5];
		} else { nextStagePrice = GameInfo.currentBuyableMap; }
		
		MyLong monsterHp = GameInfo.getMonsterHp(stage);
		
		
		MyLong minHit  = MyLong.getTemp();
		MyLong maxHit  = MyLong.getTemp();
		
		minHit.set(monsterHp);
		// For stage 12, stage % 5 is 2, so the divisor is 3 * 4 + 70 = 82. The divisor runs from
		// 74 to 90 across a scene's substages.
		minHit.div((stage%5 + 1)*4+70);
		minHit.add(1);
		maxHit.set(monsterHp);
		maxHit.div(11.0);
		maxHit.add(2);
		
		MyLong from = MyLong.getTemp();
		MyLong to = MyLong.getTemp();
		
		// If the weapon already costs at least as much as the next stage, the roll spans half of
		// maxHit up to maxHit. Otherwise it is derived from the weapon's benefit.
		if ( nextStagePrice != null && !basePrice.lessThan(nextStagePrice) ){
			from.set(maxHit);
			from.div(2.0);
			to.set(maxHit);
		} else {
			// With benefit 100 this gives to = 40 and from = 20. If minHit is 50, from rises to
			// 50, and since 40 < 50, to becomes 200.
			to.set(shopItemInfo.benefit).div(2.5);
			from.set(shopItemInfo.benefit).div(5.0);
			if ( from.lessThan(minHit) ){
				from.set(minHit);
				if ( to.lessThan(from) ){
					to.set(from).mult(4);
				}
			}	
		}
		
		// The offsets give a gap of at least one between the bounds when from equals to; in the
		// example above the final range is 51 to 202.
		from.add(1);
		to.add(2);
		
		MyLong.getRandom( from, to, damage);
		

		// Priced against the monster-based minHit and maxHit, not the weapon-based from and to.
		// This overload uses maxHit as scratch space, so maxHit must not be read after this call.
		addValue(stage, minHit, maxHit, damage);
		minHit.free();
		maxHit.free();
		from.free();
		to.free();
		
	}

	
	/**
	 * Adds gold for one integer roll: the first monster's gold for the current substage, times 6,
	 * times (value - from + diff/7) / diff. Example: range 13 to 21, value 17, gold 100 gives 600
	 * × (4 + 1.14) / 8 ≈ 386. A roll at the bottom of the range earns 1/7 of 600 and one at the
	 * top 8/7.
	 */
	private void addValue(int stage, int from, int to, int value){

		MyLong temp = MyLong.getTemp();
		
		//find ratio and multiply against value added on MyLong
		MyLong monLoot = Global.currentStageInfo.monsters.get( Global.currentSubStage ).get(0).gold;
		
		temp.set( monLoot );
		
		// The incrementor is taken before the zero guard, so when from equals to it stays 0 and
		// the ratio uses to as the divisor.
		float diff = (to-from);
		float incrementor = (diff/7f);
		
		//don't divide by zero
		if ( diff <= 0 )
		{
			diff = to;
		}
		
		float inGamePercentage = (value-from+incrementor)/diff;
		temp.mult( 6 );
		temp.multFloat(inGamePercentage);
		
		//add the additional gold
		this.value.add(temp);
		
		temp.free();		
	}
	
	/**
	 * Float version of the same pricing, used for the percentage stats.
	 */
	private void addValue(int stage, float from, float to, float value){

		MyLong temp = MyLong.getTemp();
		
		//find percentage and multiply against value added on MyLong
		MyLong monLoot = Global.currentStageInfo.monsters.get( Global.currentSubStage ).get(0).gold;
		
		temp.set( monLoot );
		
		float diff = (to-from);
		float incrementor = (diff/7f);
		
		//don't divide by zero
		if ( diff <= 0 )
		{
			diff = to;
		}
		
		float inGamePercentage = (value-from+incrementor)/diff;
		temp.mult( 6 );	
		temp.multFloat(inGamePercentage);
		
		//add the additional gold
		this.value.add(temp);
		
		temp.free();
		
	}
	
	/**
	 * MyLong version of the same pricing, used for damage rolls. It overwrites the caller's "to"
	 * argument with the offset of the rolled value.
	 */
	private void addValue(int stage, MyLong from, MyLong to, MyLong value){

		MyLong temp = MyLong.getTemp();
		
		//find ratio and multiply against value added on MyLong
		MyLong monLoot = Global.currentStageInfo.monsters.get( Global.currentSubStage ).get(0).gold;
		
		temp.set( monLoot );
		
		MyLong diff = MyLong.getTemp();
		
		diff.set(to);
		diff.sub(from);
		
		//don't divide by zero
		if ( diff.lessThanEqual(0) )
		{
			diff.set(to);
		}
		
		MyLong incrementor = MyLong.getTemp();
		incrementor.set(diff);
		incrementor.div(7.0);
			
		//offset of the rolled value from the range start, reusing "to" as scratch
		to.set(value);
		to.sub(from);
		
		to.add(incrementor);
		
		// The ratio comes from to.div(diff) and is narrowed to float before scaling the gold.
		float inGamePercentage = (float) to.div(diff);
		diff.free();
		temp.mult( 6 );
		temp.multFloat(inGamePercentage);
		
		
		//add the additional gold
		this.value.add(temp);
		
		temp.free();
		incrementor.free();
	}

	/**
	 * Serializes every field as a string under the BuffType names or fixed keys, and returns null
	 * if the JSON library throws.
	 */
	public JSONObject getJSON() {

		JSONObject obj = new JSONObject();
		try {
			obj.put(BuffType.hp.name(), hp.toStringLiteral());
			obj.put(BuffType.mana.name(), mana + "");
			obj.put(BuffType.accuracy.name(), accuracy + "");
			obj.put(BuffType.physicalDamage.name(), physicalDamage.toStringLiteral());
			obj.put(BuffType.magicDamage.name(), magicDamage.toStringLiteral());
			obj.put(BuffType.spellSpeedPercent.name(), spellSpeedPercent + "");
			obj.put(BuffType.str.name(), str + "");
			obj.put(BuffType.dex.name(), dex + "");
			obj.put(BuffType.intel.name(), intel + "");
			obj.put(BuffType.percentGold.name(), percentGold + "");
			obj.put(BuffType.percentTreasure.name(), percentTreasure + "");
			obj.put(BuffType.percentExp.name(), percentExp + "");
			obj.put(BuffType.criticalPercent.name(), criticalPercent + "");
			obj.put(BuffType.criticalDamage.name(), criticalDamage.toStringLiteral());
			obj.put("imageString", imageString);
			obj.put("rarity", rarity + "");
			obj.put("value", value.toStringLiteral());
			obj.put("numBuffs", numBuffs + "");
			obj.put("type", type.name());
			obj.put("statsString", statsString);
			obj.put("statsString2", statsString2);
			
			obj.put("name", name);

			//new stats
			obj.put(BuffType.gainHPPHit.name(), gainHPPHit+"");
			obj.put(BuffType.gainMPPHit.name(), gainMPPHit+"");
			obj.put(BuffType.hitFire.name(), hitFire+"");
			obj.put(BuffType.hitIce.name(), hitIce+"");
			obj.put(BuffType.hitLightning.name(), hitLightning+"");
			obj.put(BuffType.gainHPPKill.name(), gainHPPKill+"");
			obj.put(BuffType.gainHPPHitPct.name(), gainHPPHitPct+"");
			obj.put(BuffType.gainMPPHitPct.name(), gainMPPHitPct+"");
			obj.put(BuffType.gainHPPKillPct.name(), gainHPPKillPct+"");
			obj.put(BuffType.hitFirePct.name(), hitFirePct+"");
			obj.put(BuffType.hitIcePct.name(), hitIcePct+"");
			obj.put(BuffType.hitLightningPct.name(), hitLightningPct+"");
			
			obj.put(BuffType.polymorphPct.name(), polymorphPct+"");
			obj.put(BuffType.polymorphTime.name(), polymorphTime+"");

		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}

	/**
	 * Restores the fields written by getJSON. MyLong fields parse their strings with a "0"
	 * default, and optInt and optDouble turn the stored strings back into numbers. A missing int
	 * key gives 0 and a missing float key gives NaN. An unknown "type" string makes valueOf throw,
	 * and a null object leaves every field unchanged.
	 */
	public void setJSON(JSONObject obj) {
		if (obj != null) {
			hp.set(obj.optString(BuffType.hp.name(), "0"));
			physicalDamage.set(obj.optString(BuffType.physicalDamage.name(), "0"));
			magicDamage.set(obj.optString(BuffType.magicDamage.name(), "0"));
			criticalDamage.set(obj.optString(BuffType.criticalDamage.name(), "0"));

			mana = obj.optInt(BuffType.mana.name());
			accuracy = obj.optInt(BuffType.accuracy.name());
			str = obj.optInt(BuffType.str.name());
			dex = obj.optInt(BuffType.dex.name());
			intel = obj.optInt(BuffType.intel.name());
			spellSpeedPercent = (float) obj.optDouble(BuffType.spellSpeedPercent.name());

			percentGold = (float) (obj.optDouble(BuffType.percentGold.name()));
			percentTreasure = (float) obj.optDouble(BuffType.percentTreasure.name());
			percentExp =  (float) (obj.optDouble(BuffType.percentExp.name()));
			criticalPercent = (float) obj.optDouble(BuffType.criticalPercent.name());
			imageString = obj.optString("imageString", "armor_a_1");
			rarity =  (float) obj.optDouble("rarity");
			value.set(obj.optString("value","0"));
			numBuffs = obj.optInt("numBuffs");
			type = EquipmentType.valueOf(obj.optString("type","Armor"));
			statsString = obj.optString("statsString", "unknown");
			statsString2 = obj.optString("statsString2", "");
			
			name = obj.optString("name", "name");

			//new stats
			gainHPPHit = obj.optInt(BuffType.gainHPPHit.name());
			gainHPPKill = obj.optInt(BuffType.gainHPPKill.name());
			gainMPPHit = obj.optInt(BuffType.gainMPPHit.name());
			hitFire = (float) obj.optDouble(BuffType.hitFire.name());
			hitIce = (float) obj.optDouble(BuffType.hitIce.name());
			hitLightning = (float) obj.optDouble(BuffType.hitLightning.name());
			
			gainHPPHitPct = (float) obj.optDouble(BuffType.gainHPPHitPct.name());
			gainMPPHitPct = (float) obj.optDouble(BuffType.gainMPPHitPct.name());
			gainHPPKillPct = (float) obj.optDouble(BuffType.gainHPPKillPct.name());
			hitFirePct = (float) obj.optDouble(BuffType.hitFirePct.name());
			hitIcePct = (float) obj.optDouble(BuffType.hitIcePct.name());
			hitLightningPct = (float) obj.optDouble(BuffType.hitLightningPct.name());
			
			polymorphPct = (float) obj.optDouble(BuffType.polymorphPct.name());
			polymorphTime = obj.optInt(BuffType.polymorphTime.name());
		}
	}

	@Override
	public void reset() {
		hp.set(0);
		 mana = 0;
		 accuracy = 0;
		 physicalDamage.set(0);
		 magicDamage.set(0);
		 spellSpeedPercent = 0;
		 str = 0;
		 dex = 0;
		 intel = 0;
		 percentGold = 0;
		 percentTreasure = 0;
		 percentExp = 0;
		 criticalPercent = 0;
		 criticalDamage.set(0);
		 name = "";
		 statsString = "";
		 statsString2="";
		 numBuffs = 0;
		 value.set(0);
		 hitFire = hitIce = hitLightning = gainHPPHitPct = gainMPPHitPct = gainHPPKillPct = hitFirePct = hitIcePct = hitLightningPct = polymorphPct = 0;
		 gainHPPHit = gainMPPHit = gainHPPKill = polymorphTime = 0;
	}

}
