package com.googlecode.callelix.mvntools.common.interfaces;

/**
 * Version and build date of a Maven artifact, read from its pom.properties.
 */
public interface IMavenVersionUtil {
    /**
     * One line with the artifact id, its version and its build date
     *
     * @param groupid    of the artifact
     * @param artifactid of the artifact
     * @param clazz      a class of the artifact
     * @return artifact id, version and build date
     */
    String getMavenString(String groupid, String artifactid, Class<?> clazz);
}
