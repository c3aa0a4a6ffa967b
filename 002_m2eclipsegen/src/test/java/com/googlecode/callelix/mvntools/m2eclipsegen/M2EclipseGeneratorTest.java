/*
 * Tests the M2EclipseGenerator Maven goal by building it the way Maven would. Each run injects the
 * goal's private fields by reflection, calls execute and reads back the files it writes into a
 * temporary project root. Each test first builds its own folder layout, because the expected
 * classpath depends on which source folders exist on disk. The last test reads the generated
 * plugin descriptor from the build output instead, so it only passes once that descriptor has been
 * generated into target/classes.
 */
package com.googlecode.callelix.mvntools.m2eclipsegen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.googlecode.callelix.mvntools.common.Factory;
import com.googlecode.callelix.mvntools.common.interfaces.IFileUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.apache.maven.project.MavenProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class M2EclipseGeneratorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Factory returns a new FileUtil on every call; FileUtil has no fields, so sharing or not
	 * sharing it makes no difference.
	 */
	private final IFileUtil fileUtil = Factory.getInstance().getIFileUtil();

	/** Sets the fields as Maven sets them, runs the goal and returns the written .classpath. */
	private String execute(File root, String[] sourcefolders, String javaVersion,
			boolean resolveWorkspaceProjects) throws Exception {
		MavenProject project = new MavenProject();
		// Only the artifact id is set; the .project check in the first test expects it as the
		// Eclipse project name.
		project.setArtifactId("demoapp");
		M2EclipseGenerator mojo = new M2EclipseGenerator();
		set(mojo, "buildDir", new File(root, "target").getPath());
		set(mojo, "mavenProject", project);
		set(mojo, "sourcefolders", sourcefolders);
		set(mojo, "javaVersion", javaVersion);
		set(mojo, "resolveWorkspaceProjects", resolveWorkspaceProjects);
		mojo.execute();
		// The build directory handed to the goal is root/target, yet .classpath is expected in
		// root, the parent of that build directory.
		return fileUtil.loadFile(root + "/.classpath");
	}

	/**
	 * getDeclaredField finds only fields declared on M2EclipseGenerator itself, so a field moved
	 * to a superclass fails here with NoSuchFieldException; setAccessible lets private fields be
	 * written as Maven's injection would.
	 */
	private static void set(Object mojo, String name, Object value) throws Exception {
		Field field = M2EclipseGenerator.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(mojo, value);
	}

	/**
	 * Builds the expected start of .classpath: the src entries in the given order, directly
	 * followed by the start of a con entry, so contains() also fails on extra or reordered src
	 * entries; sourceEntries("src") gives "<classpath>", a newline, the entry with path="src", a
	 * newline, then the opening of the con entry.
	 */
	private static String sourceEntries(String... paths) {
		StringBuilder b = new StringBuilder("<classpath>\n");
		for (String path : paths) {
			b.append("  <classpathentry kind=\"src\" path=\"" + path + "\"/>\n");
		}
		return b.append("  <classpathentry kind=\"con\"").toString();
	}

	@Test
	public void writesTheFourEclipseFiles() throws Exception {
		for (String folder : new String[] { "src/main/java", "src/test/resources", "extra", ".settings" }) {
			assertTrue(new File(tmp.getRoot(), folder).mkdirs());
		}
		// A stale file in .settings; the sorted listing below must hold only the two generated
		// prefs files, so the goal is expected to clear it.
		fileUtil.replaceFileWithNewContent(tmp.getRoot() + "/.settings/stale.prefs", "stale");

		// The folder "missing" is never created and the expected entries omit it, while the
		// default folders found on disk are expected before the configured "extra".
		String classpath = execute(tmp.getRoot(), new String[] { "extra", "missing" }, "1.8", false);

		assertTrue(classpath, classpath.contains(
				sourceEntries("src/test/resources", "src/main/java", "extra")));
		assertTrue(fileUtil.loadFile(tmp.getRoot() + "/.project").contains("<name>demoapp</name>"));
		String[] settings = new File(tmp.getRoot(), ".settings").list();
		// File.list gives no fixed order, so the names are sorted before comparing.
		Arrays.sort(settings);
		assertArrayEquals(new String[] { "org.eclipse.jdt.core.prefs", "org.maven.ide.eclipse.prefs" },
				settings);
		String jdt = fileUtil.loadFile(tmp.getRoot() + "/.settings/org.eclipse.jdt.core.prefs");
		assertTrue(jdt, jdt.contains("compiler.source=1.8\n") && jdt.contains("compliance=1.8\n")
				&& jdt.contains("targetPlatform=1.8\n"));
		assertTrue(fileUtil.loadFile(tmp.getRoot() + "/.settings/org.maven.ide.eclipse.prefs")
				.contains("resolveWorkspaceProjects=false\n"));
	}

	@Test
	public void writesSrcWhenNoSourceFolderExists() throws Exception {
		// With null sourcefolders and no source folders on disk, the only expected source entry is
		// "src".
		String classpath = execute(tmp.getRoot(), null, "1.5", true);
		assertTrue(classpath, classpath.contains(sourceEntries("src")));
	}

	@Test
	public void writesIntoAProjectUnderAFolderNamedTarget() throws Exception {
		// The project root lies inside a folder named target, so the goal must not be confused by
		// that outer folder; only src/main/java is expected.
		File root = tmp.newFolder("target", "app");
		assertTrue(new File(root, "src/main/java").mkdirs());
		String classpath = execute(root, null, "1.5", true);
		assertTrue(classpath, classpath.contains(sourceEntries("src/main/java")));
	}

	@Test
	public void descriptorHoldsLiteralDefaults() {
		// The path is relative to the working directory of the test run.
		String descriptor = fileUtil.loadFile("target/classes/META-INF/maven/plugin.xml");
		assertTrue(descriptor.contains(
				"<javaVersion implementation=\"java.lang.String\">1.5</javaVersion>"));
		assertTrue(descriptor.contains(
				"<resolveWorkspaceProjects implementation=\"boolean\">true</resolveWorkspaceProjects>"));
	}
}
