package com.wellelia.rpgclicker;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
