/*
 * Loads the skin APK into its own AssetManager and prints the value it serves for each "type/name"
 * listed in the skin.names system property. load adds the APK path by reflection, then builds a
 * Resources with the host's display metrics and configuration; SkinPackageTest reuses it.
 * printSkin looks each name up in PACKAGE and formats the value by its type.
 */
package com.lormevio.jz.skinLight;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, under Robolectric: loads target/skinLight.apk as the host app's skin loader
 * does and prints what the skin serves for each name in -Dskin.names ("type/name ...").
 * Its name keeps it out of the default test run: start it with -Dtest=SkinHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinHostExample {
    static final String PACKAGE = "com.lormevio.jz.skinLight";

    static Resources load(String path) throws Exception {
        // The new AssetManager holds only the given APK, so names resolve against the skin alone,
        // while the host's metrics and configuration make density and locale qualifiers pick the
        // variants the host would.
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
        Resources host = RuntimeEnvironment.getApplication().getResources();
        return new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
    }

    @Test
    public void printSkin() throws Exception {
        Resources skin = load("target/skinLight.apk");
        // An unset property splits into a single empty token, which is skipped; "color/white
        // bool/skin_statusbar_dark" gives two lookups.
        for (String typeName : System.getProperty("skin.names", "").trim().split("\\s+")) {
            if (typeName.isEmpty()) continue;
            String[] parts = typeName.split("/", 2);
            int id = skin.getIdentifier(parts[1], parts[0], PACKAGE);
            // getIdentifier returns 0 for a name the skin does not define.
            if (id == 0) {
                System.out.println(typeName + ": not in the skin, the host keeps its own");
                continue;
            }
            String value;
            switch (parts[0]) {
                // Alpha is printed first, so opaque white shows as #FFFFFFFF.
                case "color": value = String.format("#%08X", skin.getColor(id, null)); break;
                case "bool": value = String.valueOf(skin.getBoolean(id)); break;
                case "string": value = skin.getString(id); break;
                case "drawable":
                    Drawable d = skin.getDrawable(id, null);
                    value = d.getClass().getSimpleName() + " " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
                    break;
                // Other types print only the resolved id in hex.
                default: value = String.format("0x%08x", id);
            }
            System.out.println(typeName + " = " + value);
        }
    }
}
