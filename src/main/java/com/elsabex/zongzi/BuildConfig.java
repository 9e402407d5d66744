package com.elsabex.zongzi;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
