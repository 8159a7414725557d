package com.netease.onmyouji;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
