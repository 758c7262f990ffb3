/*
 * Describes one monster type: a base image name expanded into three frame names "<name>_1" to
 * "<name>_3", a size class, and stat values that Monster.setMonster copies. The full constructor
 * parses exp, gold and hp from strings. The others go through setup, which leaves every stat as a
 * fresh MyLong and level, dex and equipIndex at 0, so gear index 0 is equipped.
 */
package com.wellelia.objects;

public class MonsterInfo {
	
	public int level;
	public String[] monsterImg;
	public MonsterSize size;
	
	public MyLong exp;
	public MyLong gold;
	public MyLong hp;
	public MyLong damage;
	public int dex;
	
	public int equipIndex;
	
	private String imgName;
	
	/**
	 * damage is always a fresh MyLong here; no parameter sets it.
	 */
	public MonsterInfo(String img, int dex, int level, int equipIndex, String exp, String gold, String hp, MonsterSize size) {
		
		monsterImg = new String[3];
		monsterImg[0] = img+"_1";
		monsterImg[1] = img+"_2";
		monsterImg[2] = img+"_3";
		this.level = level;
		this.exp = new MyLong(exp);
		this.gold = new MyLong(gold);
		this.hp = new MyLong(hp);
		this.damage = new MyLong();
		this.dex = dex;
		
		this.size = size;
		this.equipIndex = equipIndex;
		this.imgName = img;
	}
	
	public MonsterInfo(String imgPrefix, MonsterSize size) {
		setup(imgPrefix, size);
	}
	
	/**
	 * Copies only the image name and size; stats start fresh.
	 */
	public MonsterInfo(MonsterInfo newInfo) {
		setup(newInfo.imgName, newInfo.size);
	}
	
	/**
	 * Index 0 to 20 picks image "e1" to "e21" with a fixed size class; any other value falls back
	 * to "e1", Small.
	 */
	public MonsterInfo(int level) {
		switch(level){
		case 0:	
			setup("e1", MonsterSize.Small);
			break;
		case 1:
			setup("e2", MonsterSize.Small);
			break;
		case 2:
			setup("e3", MonsterSize.Medium);
			break;
		case 3:
			setup("e4", MonsterSize.Medium);
			break;
		case 4:
			setup("e5", MonsterSize.Medium);
			break;
		case 5:
			setup("e6", MonsterSize.Medium);
			break;
		case 6:
			setup("e7", MonsterSize.Medium);
			break;
		case 7:
			setup("e8", MonsterSize.Medium);
			break;
		case 8:
			setup("e9", MonsterSize.Medium);
			break;
		case 9:
			setup("e10", MonsterSize.Medium);
			break;
		case 10:
			setup("e11", MonsterSize.Medium);
			break;
		case 11:
			setup("e12", MonsterSize.Medium);
			break;
		case 12:
			setup("e13", MonsterSize.Medium);
			break;
		case 13:
			setup("e14", MonsterSize.Large);
			break;
		case 14:
			setup("e15", MonsterSize.Large);
			break;
		case 15:
			setup("e16", MonsterSize.Large);
			break;
		case 16:
			setup("e17", MonsterSize.Large);
			break;
		case 17:
			setup("e18", MonsterSize.Large);
			break;
		case 18:
			setup("e19", MonsterSize.Medium);
			break;
		case 19:
			setup("e20", MonsterSize.Medium);
			break;
		case 20:
			setup("e21", MonsterSize.Large);
			break;
		default:
			setup("e1", MonsterSize.Small);
			break;
		}
	}
	
	private void setup(String imgPrefix, MonsterSize size) {
		this.imgName = imgPrefix;
		monsterImg = new String[3];
		monsterImg[0] = imgPrefix+"_1";
		monsterImg[1] = imgPrefix+"_2";
		monsterImg[2] = imgPrefix+"_3";
		this.size = size;
		exp = new MyLong();
		gold = new MyLong();
		hp = new MyLong();
		damage = new MyLong();
	}
	
	/**
	 * Chooses gear offsets, life bar height, center and shadow image in Monster.setMonster.
	 */
	public enum MonsterSize {
		Small, Medium, Large
	}

}
