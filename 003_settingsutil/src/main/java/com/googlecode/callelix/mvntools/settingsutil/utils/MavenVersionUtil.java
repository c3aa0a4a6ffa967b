package com.googlecode.callelix.mvntools.settingsutil.utils;

import com.googlecode.callelix.mvntools.common.interfaces.IMavenVersionUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Util for getting the Compiledate and Versionnumber out of a Project created
 * with maven.
 */
public final class MavenVersionUtil implements IMavenVersionUtil {
    /**
     * Instance of this Singleton.
     */
    private static MavenVersionUtil instance = null;

    /**
     * Date of the compilation.
     */
    private Date compileDate = new Date(0L);

    /**
     * String of the compilation date.
     */
    private String dateString = "";

    /**
     * String of the version number.
     */
    private String version = "?";

    /**
     * Format of the date line in the properties file.
     */
    private final String sourcepattern = "#EEE MMM dd HH:mm:ss z yyyy";

    /**
     * Format, which will be delivered by getDateString();
     */
    private final String targetpattern = "dd.MM.yy HH:mm";

    /**
     * Default-Path.
     */
    private final String file = "META-INF/maven/[group]/[artid]/pom.properties";

    /**
     * Version Property prefix.
     */
    private static final String VERSION = "version=";

    /**
     * Constructor.
     */
    private MavenVersionUtil() {
    }

    /**
     * Get the single instance of this util.
     * 
     * @return Versionutil of the Project
     */
    public static synchronized MavenVersionUtil getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new MavenVersionUtil();
        }
        return instance;
    }

    /**
     * Please set groupid and artifactid right.
     * 
     * @param groupid
     *            GroupId for Maven
     * @param artifactid
     *            ArtifactsId for Maven
     * @return Date in the Format set in targetpattern.
     */
    public String getDateString(final String groupid, final String artifactid) {
        // For example, groupid "org.x" and artifactid "app" give
        // "META-INF/maven/org.x/app/pom.properties".
        init(file.replace("[group]", groupid).replace("[artid]", artifactid));
        // init has emptied dateString, so the date of the asked artifact is formatted here.
        if ("".equals(dateString)) {
            final SimpleDateFormat fm = new SimpleDateFormat(targetpattern);
            dateString = fm.format(compileDate);
        }
        return dateString;
    }

    /**
     * Please set groupid and artifactid right.
     * 
     * @param groupid
     *            GroupId for Maven
     * @param artifactid
     *            ArtifactsId for Maven
     * @return Version number of the project.
     */
    public String getVersionString(final String groupid, final String artifactid) {
        init(file.replace("[group]", groupid).replace("[artid]", artifactid));
        return version;
    }

    /**
     * Please set groupid and artifactid right.
     * 
     * @param groupid
     *            GroupId for Maven
     * @param artifactid
     *            ArtifactsId for Maven
     * @param clazz
     *            a class of the project
     * @return Artifact id, version number and date in one line.
     */
    @Override
    public String getMavenString(final String groupid, final String artifactid, final Class<?> clazz) {
        return artifactid + " " + getVersionString(groupid, artifactid) + " "
                + getDateString(groupid, artifactid);
    }

    /**
     * Initialization, if has to read from the file.
     * 
     * @param file
     *            Name of the infofile.
     */
    private void init(final String file) {
        version = "?";
        compileDate = new Date(0L);
        dateString = "";
        final URL url = MavenVersionUtil.class.getClassLoader().getResource(
                file);
        // Without the resource, the fields keep the defaults set above: version stays "?" and the
        // date is the epoch.
        if (url == null) {
            return;
        }

        InputStream oin = null;

        try {
            oin = new BufferedInputStream(url.openStream());
        } catch (final IOException e1) {
        }

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(oin, "UTF-8"));
        } catch (final UnsupportedEncodingException e) {
        }
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                // Only lines containing a CET or CEST zone name are parsed as the build date; with
                // any other zone, compileDate keeps its epoch default.
                if (line.contains("CEST") || line.contains("CET")) {
                    final SimpleDateFormat format = new SimpleDateFormat(
                            sourcepattern, Locale.US);
                    try {
                        // The pattern begins with '#', which matches the comment mark on the date
                        // line, and Locale.US makes day and month names parse as English.
                        compileDate = format.parse(line);
                    } catch (final ParseException e) {
                    }
                }
                if (line.contains("version")) {
                    // Removes the prefix, so "version=1.2.3" yields "1.2.3".
                    version = line.replace(VERSION, "");
                }

            }
            reader.close();
        } catch (final IOException e) {
        }
    }

}
