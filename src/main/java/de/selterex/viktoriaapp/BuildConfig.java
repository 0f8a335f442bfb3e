package de.selterex.viktoriaapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
