/*
 * Checks the skin APK through the same loader as SkinHostExample. A fresh Resources is loaded
 * before each test, and every lookup goes by type and name against the skin package through id.
 * The tests cover R ids, colour values and contrast, the two drawable kinds, the status-bar flag
 * and the app name.
 */
package com.lormevio.jz.skinLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Loads target/skinLight.apk the way the host app does and looks its resources up by name. */
@RunWith(RobolectricTestRunner.class)
public class SkinPackageTest {
    private Resources skin;

    @Before
    public void loadSkin() throws Exception {
        skin = SkinHostExample.load("target/skinLight.apk");
    }

    /**
     * Returns 0 for an unknown name; color asserts a non-zero id, with the name as the failure
     * message, before reading the value.
     */
    private int id(String type, String name) {
        return skin.getIdentifier(name, type, SkinHostExample.PACKAGE);
    }

    private int color(String name) {
        int id = id("color", name);
        assertNotEquals(name, 0, id);
        return skin.getColor(id, null);
    }

    @Test
    public void everyNameOfRHasItsCommittedId() throws Exception {
        // Each nested class of R, such as R.color, is taken as a resource type, so every compiled
        // constant must equal the id the APK assigns to that type and name.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                assertEquals(type.getSimpleName() + "/" + field.getName(),
                        field.getInt(null), id(type.getSimpleName(), field.getName()));
            }
        }
    }

    @Test
    public void coloursFitTheirNames() {
        assertEquals(Color.WHITE, color("white"));
        assertEquals(Color.TRANSPARENT, color("transparent"));
        assertEquals(Color.TRANSPARENT, color("skin_color_transparent"));
        int halfWhite = color("half_white");
        // The RGB bits must be pure white and alpha near half: 50% of 255 is 127.5, which may
        // round to 127 or 128.
        assertEquals(0xFFFFFF, halfWhite & 0xFFFFFF);
        assertTrue(Math.abs(Color.alpha(halfWhite) - 128) <= 1);
        for (String mask : new String[] {"skin_color_black_mask", "skin_color_add_record_type_mask"}) {
            int c = color(mask);
            // A mask is black with partial alpha, so neither fully clear nor opaque.
            assertEquals(mask, 0, c & 0xFFFFFF);
            assertTrue(mask, Color.alpha(c) > 0 && Color.alpha(c) < 255);
        }
        for (String text : new String[] {"skin_color_text_primary", "skin_color_text_second", "skin_color_text_third"}) {
            for (String bg : new String[] {"skin_color_bg_white", "skin_color_def_bg"}) {
                // 4.5 is the minimum ratio; black on white gives 1.05 / 0.05 = 21.
                assertTrue(text + " on " + bg, contrast(color(text), color(bg)) >= 4.5);
            }
        }
        HashSet<Integer> money = new HashSet<>(Arrays.asList(
                color("color_shouru"), color("color_zhichu"), color("jieyu"), color("yusuan")));
        // Four entries survive in the set only if the four colours all differ.
        assertEquals(4, money.size());
    }

    private static double contrast(int a, int b) {
        // Adding 0.05 to each luminance keeps the ratio finite when one colour is pure black.
        double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    @Test
    public void drawablesAreBlankPlaceholdersButTheRipple() {
        Drawable placeholder = skin.getDrawable(id("drawable", "skin_tab_mine_sel"), null);
        assertTrue(placeholder instanceof BitmapDrawable);
        // A zero pixel is fully transparent, so the placeholder draws nothing.
        assertEquals(0, ((BitmapDrawable) placeholder).getBitmap().getPixel(0, 0));
        Drawable click = skin.getDrawable(id("drawable", "skin_bg_btn_click"), null);
        assertTrue(click instanceof RippleDrawable);
        // The ripple must contain a layer tagged with the skin's id/mask.
        assertNotNull(((RippleDrawable) click).findDrawableByLayerId(id("id", "mask")));
    }

    @Test
    public void lightSkinAsksForDarkStatusBarIcons() {
        assertTrue(skin.getBoolean(id("bool", "skin_statusbar_dark")));
    }

    @Test
    public void skinIsNamedLight() {
        assertEquals("Light", skin.getString(id("string", "app_name")));
    }
}
