/*
 * Describes one map stage: a title, a background and a map image name, a tint color, and five
 * monster lists each paired with one cost slot. Both constructors go through setup, which stores
 * the four display values and creates the containers. The (stage, world) constructor picks fixed
 * names and colors for stage indexes 0 to 7, and any other index gets the same values as index 0.
 */
package com.wellelia.objects;

import com.wellelia.game.Global;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor4;

import java.util.ArrayList;

public class MapItemInfo {
	public String title;
	public String bgImg;
	public String mapImg;
	public PixelColor color;
	/**
	 * One inner list per sub-stage, five in all, each starting empty; index i lines up with
	 * substageCost[i].
	 */
	public ArrayList<ArrayList<MonsterInfo>> monsters;
	public MyLong[] substageCost;
	public int stage;
	
	public MapItemInfo(String title, String bgImg, String mapImg, PixelColor color)
	{
		setup(title, bgImg, mapImg, color);
	}
	
	/**
	 * Each call replaces monsters and substageCost with new five-slot containers, so any entries
	 * added before are dropped.
	 */
	private void setup(String title, String bgImg, String mapImg, PixelColor color)
	{
		this.title = title;		
		this.bgImg = bgImg;
		this.mapImg = mapImg;
		this.color = color;

		monsters = new ArrayList<ArrayList<MonsterInfo>>();
		substageCost = new MyLong[5];
		for (int i=0; i<5; i++)
		{
			monsters.add(new ArrayList<MonsterInfo>());
			substageCost[i] = new MyLong();
		}
	}
	
	/**
	 * Only the title depends on world. For example, stage 2 gives "Desert " followed by
	 * Global.roman(world), with images bg_desert and bg1_desert.
	 */
	public MapItemInfo(int stage, int world)
	{
		switch (stage)
		{
		case 0:
			setup("Forest " + Global.roman(world), "bg_forest", "bg1_forest", new PixelColor4(106,161,54,255));
			break;
		case 1:
			setup("Mountain " + Global.roman(world), "bg_mountain", "bg1_mountain", new PixelColor4(171,202,245,255));
			break;
		case 2:
			setup("Desert " + Global.roman(world), "bg_desert", "bg1_desert", new PixelColor4(217,148,93,255));
			break;
		case 3:
			setup("Swamp " + Global.roman(world), "bg_swamp", "bg1_swamp", new PixelColor4(117,101,114,255));
			break;
		case 4:
			setup("Plain " + Global.roman(world), "bg_plain", "bg1_plain", new PixelColor4(180,148,87,255));
			break;
		case 5:
			setup("Castle " + Global.roman(world), "bg_castle", "bg1_castle", new PixelColor4(255,170,150,255));
			break;
		case 6:
			setup("Dungeon " + Global.roman(world), "bg_dungeon", "bg1_dungeon", new PixelColor4(158,78,35,255));
			break;
		case 7:
			setup("Stonehenge " + Global.roman(world), "bg_stonehenge", "bg1_stonehenge", new PixelColor4(158,158,158,255));
			break;
		// Negative indexes and indexes above 7 land here and repeat the stage 0 values.
		default:
			setup("Forest " + Global.roman(world), "bg_forest", "bg1_forest", new PixelColor4(106,161,54,255));
			break;
		}
	}
}
