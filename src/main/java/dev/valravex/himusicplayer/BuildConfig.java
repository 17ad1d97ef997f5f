package dev.valravex.himusicplayer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
