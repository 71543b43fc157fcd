package com.fennenix.android.bubbleshock;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
