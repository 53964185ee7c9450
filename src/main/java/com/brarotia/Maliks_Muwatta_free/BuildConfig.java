package com.brarotia.Maliks_Muwatta_free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
