/*
 * Shows one set of weapon shop entries and keeps the equipped weapon, the saved weapon preferences
 * and each entry's button state in step. syncWeapons turns the saved "WeaponEquipped" index into a
 * set in the info field, sets GameInfo.equippedWeapon and refills the slider list. setButtonStates
 * then reads the same info array to mark entries and pick GameInfo.currentBuyableWeapon.
 * prestigeReset clears saved levels, nulls info and runs both again, so calls must keep that
 * order.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.Player;
import com.wellelia.objects.MyLong;
import com.wellelia.objects.ShopItem;
import com.wellelia.objects.ShopItemInfo;
import com.wellelia.pixelengine.Effects.BobbleScaleEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

public class WeaponScreen extends ShopScreen {
    ShopItemInfo[] info;

    @Override
    public void activate() {
        super.activate();
    }

    @Override
    public void allocate() {
        setup("JOBS", Global.colors[6]);
        super.allocate();
        // syncWeapons has to run before setButtonStates, because it fills info, which
        // setButtonStates loops over.
        syncWeapons();
        setButtonStates();

        PrimativeText text = new PrimativeText();
        text.tf = Global.font;
        text.textSize = 52;
        text.color = Color.rgb(255, 255, 255);
        text.setText("More coming soon.");
        text = ObjectRegistry.libraryPrimativeText.allocateText(text);
        text.alignment = Paint.Align.CENTER;
        UIObject notice = new UIObject();
        notice.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
        notice.setHeight(210);

        setTopLabel("EQUIPPED: " + Player.weaponDamage);
        // Hides the slider fully, and reposition then lays out the screen.
        slider.color.setOpacity(0);
        super.reposition();
    }

    /**
     * Empties and rewinds the slider list, then adds each entry's existing ui. It builds a
     * ShopItem first for an entry that has none.
     */
    public void showAvailableWepons(ShopItemInfo[] info) {
        sliderList.clearList();
        sliderList.reflowList();
        sliderList.resetPosition();
        for (ShopItemInfo itemInfo : info) {
            ShopItem ui;
            if (itemInfo.ui == null) {
                ui = new ShopItem(itemInfo);
            } else {
                ui = itemInfo.ui;
            }
            ui.reposition();
            addItem(itemInfo.ui);
        }
    }

    /**
     * The entry inside a set is the saved index modulo 4, so index 6 selects info[2].
     */
    public void syncWeapons() {
        int weaponIndex = PixelHelper.getPrefInt("WeaponEquipped", 0);
        if (info != null) {
            GameInfo.equippedWeapon = info[weaponIndex % 4];
        }
        // Example: saved index 7 selects slot 3; if that weapon has level 3 or more the index
        // becomes 8 and the next set is loaded. The new index is not written back to preferences.
        if (weaponIndex % 4 == 3
                && GameInfo.equippedWeapon.level >= 3) {
            // You got to the last weapon for this character
            weaponIndex++;
            info = GameInfo.getWeaponSet(weaponIndex);
        }
        // Only reached on the first call or after prestigeReset nulls info; it loads the set and
        // equips the matching slot.
        if (info == null) {
            info = GameInfo.getWeaponSet(weaponIndex);
            GameInfo.equippedWeapon = info[weaponIndex % 4];
        }
        showAvailableWepons(info);
        // Clears the list again and adds each entry's ui, constructing a ShopItem where an entry
        // has none.
        sliderList.clearList();
        sliderList.reflowList();
        sliderList.resetPosition();
        for (ShopItemInfo itemInfo : info) {
            if (itemInfo.ui == null) {
                ShopItem item = new ShopItem(itemInfo);
                addItem(item);
            } else {
                addItem(itemInfo.ui);
            }
        }
    }

    /**
     * Resets every weapon up to the equipped one and makes the first weapon level 1. Reading
     * info[3] needs info to be non-null when nothing is equipped.
     */
    public void prestigeReset() {
        sliderList.clearList();
        sliderList.reflowList();
        sliderList.resetPosition();

        // Falls back to 40 when neither source gives an index.
        int lastIndex = 40;
        if (GameInfo.equippedWeapon != null) {
            lastIndex = GameInfo.equippedWeapon.index;
        } else if (info[3] != null) {
            lastIndex = info[3].index;
        }

        // Example: lastIndex 5 with four weapons resets entries 0 to 3 in place and writes level 0
        // under "weapon5Level" and "weapon6Level".
        for (int i = 0; i <= lastIndex; i++) {
            if (i < GameInfo.weapons.length) {
                ShopItemInfo itemInfo = GameInfo.weapons[i];
                if (i == 0) {
                    itemInfo.level = 1;
                } else {
                    itemInfo.level = 0;
                }
                PixelHelper.setPrefInt(itemInfo.id + "Level", itemInfo.level);
                itemInfo.calculate();
            } else {
                PixelHelper.setPrefInt("weapon" + (i + 1) + "Level", 0);
            }
        }
        for (ShopItemInfo itemInfo : GameInfo.weapons) {
            new ShopItem(itemInfo);
        }
        // Nulling info makes syncWeapons reload the set for index 0.
        PixelHelper.setPrefInt("WeaponEquipped", 0);
        info = null;
        syncWeapons();
        setButtonStates();
    }

    /**
     * Clearing effects before adding a new bobble keeps repeated calls from stacking scale
     * effects.
     */
    public void setAttack(MyLong value) {
        setTopLabel("EQUIPPED: " + value);
        if (topLabel != null) {
            topLabel.clearEffects();
            BobbleScaleEffect bobble = ObjectRegistry.superPool
                    .get(BobbleScaleEffect.class);
            bobble.setTimeToFinish(120);
            bobble.setScaleFactor(1.25f);
            topLabel.addEffect(bobble);
        }
    }

    /**
     * Works through info in order. The first entry below level 3 that has a ui becomes buyable and
     * enabled, entries at level 3 or more show as maxed, and any later entries below 3 are
     * disabled. Example: levels 3, 3, 1, 0 give maxed, maxed, enabled, disabled.
     */
    public void setButtonStates() {
        ShopItemInfo lastWeapon = null;
        boolean isSet = false;

        for (ShopItemInfo itemInfo : info) {
            if (itemInfo.ui == null) {

            } else if (itemInfo.level < 3 && !isSet) {
                itemInfo.ui.setEquip(false);
                lastWeapon = itemInfo;
                itemInfo.ui.enable();
                isSet = true;
            } else if (itemInfo.level >= 3) {
                itemInfo.ui.setEquip(false);
                itemInfo.ui.setMax();
            } else {
                itemInfo.ui.setEquip(false);
                itemInfo.ui.disable();
            }
        }

        // Every entry was unequipped above, so only the equipped weapon's ui ends up marked.
        if (GameInfo.equippedWeapon != null
                && GameInfo.equippedWeapon.ui != null) {
            GameInfo.equippedWeapon.ui.setEquip(true);
        }

        // Stays null when every entry is maxed or has no ui.
        GameInfo.currentBuyableWeapon = lastWeapon;
        Global.checkForUINotification();
    }
}
