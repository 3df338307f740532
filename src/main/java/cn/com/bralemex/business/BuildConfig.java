package cn.com.bralemex.business;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
