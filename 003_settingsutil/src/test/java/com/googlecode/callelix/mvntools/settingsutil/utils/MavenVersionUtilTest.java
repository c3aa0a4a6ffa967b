/*
 * Checks the formatted strings of two version helpers against fixed expected values.
 */
package com.googlecode.callelix.mvntools.settingsutil.utils;

import static org.junit.Assert.assertEquals;

import com.googlecode.callelix.mvntools.common.Factory;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;

public class MavenVersionUtilTest {
    /**
     * Formatted times depend on the default time zone, so it is pinned to CET before each test;
     * the change holds for the whole JVM and is not undone.
     */
    @Before
    public void fixTimeZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("CET"));
    }

    @Test
    public void readsVersionAndDateOfAnArtifact() {
        // The expected form is artifact id, version and build date separated by spaces, read from
        // the test pom.properties.
        assertEquals("testartifact 2.3 17.12.26 22:39", Factory.getInstance().getIMavenVersionUtil()
                .getMavenString("test.group", "testartifact", getClass()));
    }

    @Test
    public void ownVersionWithoutPomProperties() {
        // Fully qualified because a class with the same simple name exists in this package.
        final com.googlecode.callelix.mvntools.settingsutil.MavenVersionUtil util =
                com.googlecode.callelix.mvntools.settingsutil.MavenVersionUtil.getInstance();
        assertEquals("?", util.getVersionString());
        assertEquals("01.01.70 01:00", util.getDateString());
    }
}
