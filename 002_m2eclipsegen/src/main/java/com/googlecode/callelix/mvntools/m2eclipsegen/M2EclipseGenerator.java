/*
 * Generates Eclipse project metadata (.classpath, .project and two preference files under
 * .settings) in the Maven project root by filling placeholders in templates loaded from the plugin
 * jar. Candidate source folders that exist on disk become classpath source entries, the artifact
 * id fills the project template, and the Java version, workspace flag and current date fill the
 * preference templates. The root path comes from buildDir, and .settings is deleted and recreated
 * before the preference files are written.
 */
package com.googlecode.callelix.mvntools.m2eclipsegen;

import com.googlecode.callelix.mvntools.common.Factory;
import com.googlecode.callelix.mvntools.common.interfaces.IFileUtil;
import com.googlecode.callelix.mvntools.common.interfaces.IMavenVersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;

/**
 * @goal execute
 * @phase generate-sources
 * @requiresDependencyResolution test
 */
public class M2EclipseGenerator extends AbstractMojo {

	/**
	 * @parameter expression="${project.build.directory}"
	 */
	private String buildDir;

	/**
	 * Paths relative to the project root; configured sourcefolders are appended after these, so a
	 * folder listed in both yields two entries.
	 */
	private final String[] defaultsources = { "src/main/resources",
			"src/test/resources", "src/main/jasperreports", "src/main/java",
			"src/main/java/src-gen", "src/main/java/src-domain",
			"src/main/java/src", "ejbModule", "connectorModule", "src",
			"src/test/java", "gen/src", "test" };

	/**
	 * @parameter
	 */
	private String[] sourcefolders;

	/**
	 * @parameter expression="${project}"
	 */
	private MavenProject mavenProject;

	/**
	 * @parameter expression="1.5"
	 */
	private String javaVersion;

	/**
	 * @parameter expression="true"
	 */
	private boolean resolveWorkspaceProjects;

	protected IFileUtil fileUtil = Factory.getInstance().getIFileUtil();
	protected IMavenVersionUtil mvnUtil = Factory.getInstance()
			.getIMavenVersionUtil();

	@Override
	public void execute() throws MojoExecutionException {
		getLog().info(
				mvnUtil.getMavenString("com.googlecode.callelix-mvntools",
						"m2eclipsegen", this.getClass()));
		// Both tokens recur across templates; the value token stands for a different value in each
		// file.
		String valuePlaceholder = "[replace_me1]";
		String datePlaceholder = "[replace_me2]";

		List<String> folders = new ArrayList<String>();
		folders.addAll(Arrays.asList(this.defaultsources));
		if (sourcefolders != null) {
			folders.addAll(Arrays.asList(sourcefolders));
		}

		StringBuilder entries = new StringBuilder();
		for (String elem : folders) {
			File folder = new File(getRootPath() + elem);
			// An existing "src" folder never gets its own entry, whether or not src/main exists;
			// it appears only through the fallback below. E.g. a project holding only src/Foo.java
			// adds nothing in the loop and then gets path "src".
			if (folder.exists() && elem.equals("src")) {
				File mainFolder = new File(getRootPath() + elem + "/main");
				if (mainFolder.exists()) {
					// Ignore
				}
			} else if (folder.exists()) {
				entries.append("  <classpathentry kind=\"src\" path=\""
						+ elem + "\"/>\n");
			}
		}
		// Ensures the classpath never lacks a source entry when no candidate folder exists.
		if ("".equals(entries.toString())) {
			entries.append(
					"  <classpathentry kind=\"src\" path=\"src\"/>\n");
		}
		String classpath = fileUtil.loadFileFromJar("classpath", this.getClass());
		classpath = classpath.replace(valuePlaceholder, entries.toString());
		// Turns any empty path attribute left in the template into "src".
		classpath = classpath.replace("path=\"\"", "path=\"src\"");
		fileUtil.replaceFileWithNewContent(getRootPath() + "/"
				+ ".classpath", classpath);

		String project = fileUtil.loadFileFromJar("project", this.getClass());
		// The artifact id becomes the Eclipse project name.
		project = project.replace(valuePlaceholder, mavenProject.getArtifactId());
		fileUtil.replaceFileWithNewContent(getRootPath() + "/"
				+ ".project", project);

		String mavenPrefs = fileUtil.loadFileFromJar("org.maven.ide.eclipse.prefs", this.getClass());
		mavenPrefs = mavenPrefs.replace(datePlaceholder, new Date().toString());
		// The boolean is written as the literal text "true" or "false".
		if (resolveWorkspaceProjects) {
			mavenPrefs = mavenPrefs.replace(valuePlaceholder, "true");
		} else {
			mavenPrefs = mavenPrefs.replace(valuePlaceholder, "false");
		}
		String eclipsePrefs = fileUtil.loadFileFromJar("org.eclipse.jdt.core.prefs",
				this.getClass());
		eclipsePrefs = eclipsePrefs.replace(valuePlaceholder, this.javaVersion);
		eclipsePrefs = eclipsePrefs.replace(datePlaceholder, new Date().toString());

		// Removing the whole folder first means preference files from earlier runs do not survive
		// alongside the fresh ones.
		fileUtil.deleteFileOrFolder(getRootPath()
				+ ".settings");

		File settings = new File(getRootPath() + "/" + ".settings");
		if (!settings.exists()) {
			// The result of mkdir is not checked; a failure shows up only when the prefs files are
			// written.
			settings.mkdir();
		}

		fileUtil.replaceFileWithNewContent(getRootPath() + "/"
				+ ".settings/org.maven.ide.eclipse.prefs", mavenPrefs);
		fileUtil.replaceFileWithNewContent(getRootPath() + "/"
				+ ".settings/org.eclipse.jdt.core.prefs", eclipsePrefs);
	}

	/**
	 * Strips the trailing "target" from the build directory to get the project root, e.g.
	 * "/work/app/target" gives "/work/app/"; the trailing separator is kept, so folder names are
	 * appended directly.
	 */
	protected String getRootPath() {
		return buildDir.replaceAll("target$", "");

	}

}
