package com.googlecode.callelix.mvntools.common;

import com.googlecode.callelix.mvntools.common.interfaces.IFileUtil;
import com.googlecode.callelix.mvntools.common.interfaces.IMavenVersionUtil;
import com.googlecode.callelix.mvntools.settingsutil.utils.FileUtil;
import com.googlecode.callelix.mvntools.settingsutil.utils.MavenVersionUtil;

/**
 * Hands out the implementations of the interfaces.
 */
public final class Factory {
    /**
     * Instance of this Singleton.
     */
    private static Factory instance = null;

    /**
     * Constructor.
     */
    private Factory() {
    }

    /**
     * Get the single instance of this factory.
     * 
     * @return the factory
     */
    public static synchronized Factory getInstance() {
        if (instance == null) {
            instance = new Factory();
        }
        return instance;
    }

    /**
     * @return file operations
     */
    public IFileUtil getIFileUtil() {
        return new FileUtil();
    }

    /**
     * @return version and date of Maven artifacts
     */
    public IMavenVersionUtil getIMavenVersionUtil() {
        return MavenVersionUtil.getInstance();
    }
}
