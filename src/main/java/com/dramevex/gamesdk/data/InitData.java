/*
 * Gives the theme colour from the SDK's resources, read through HeroSDK's Application, so
 * initApplication must run first.
 */
package com.dramevex.gamesdk.data;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.R;

public class InitData {
    private static final InitData INSTANCE = new InitData();

    public static InitData getInstance() {
        return INSTANCE;
    }

    public int getThemeColor() {
        return HeroSDK.getApplication().getResources().getColor(R.color.heros_theme_color);
    }
}
