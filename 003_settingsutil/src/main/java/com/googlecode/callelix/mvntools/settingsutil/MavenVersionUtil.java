package com.googlecode.callelix.mvntools.settingsutil;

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
 * A utility class that reads the pom.properties. If the project was build by maven the pom.properties contains a
 * commented build date line and a version line.
 */
public class MavenVersionUtil {

	private static MavenVersionUtil INSTANCE = null;
	private Date compileDate = new Date(0);
	private String dateString = "";
	private String version = "?";

	private final String sourcepattern = "#EEE MMM dd HH:mm:ss z yyyy";
	private final String targetpattern = "dd.MM.yy HH:mm";

	private final String file = "META-INF/maven/com.googlecode.callelix-mvntools/settingsutil/pom.properties";

	private MavenVersionUtil() {

	}

	public synchronized static MavenVersionUtil getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MavenVersionUtil();
			INSTANCE.init();
		}
		return INSTANCE;
	}

	public String getDateString() {
		// Formatted once, on first call. Without a parsed date this shows the epoch, for example
		// "01.01.70 01:00" under CET.
		if ("".equals(dateString)) {
			SimpleDateFormat fm = new SimpleDateFormat(targetpattern);
			dateString = fm.format(compileDate);
		}
		return dateString;
	}

	public String getVersionString() {
		return version;
	}

	private void init() {
		URL url = MavenVersionUtil.class.getClassLoader().getResource(file);
		// Without the resource, the version stays "?" and the date stays the epoch.
		if (url == null) {
			return;
		}
		InputStream oin = null;
		try {
			oin = new BufferedInputStream(url.openStream());
		} catch (IOException e1) {
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(oin, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// ist alles in Ordnung da nix gelesen worden ist
		}
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Only lines naming CEST or CET are parsed as the build date. Locale.US lets
				// English day and month names parse under any default locale, and the leading '#'
				// in the pattern matches the comment marker.
				if (line.contains("CEST") || line.contains("CET")) {
					SimpleDateFormat format = new SimpleDateFormat(sourcepattern, Locale.US);
					try {
						compileDate = format.parse(line);
					} catch (ParseException e) {
						// datei nicht in korrekten format
					}
				}
				if (line.contains("version")) {
					// Any line containing "version" overwrites the value, so the last such line
					// wins.
					version = line.replace("version=", "");
				}
			}
			reader.close();
		} catch (IOException e) {
			// nix zu tun wenn nix gelesen wurde
		}
	}
}
