/*
 * Exercises FileUtil through the factory inside a temporary folder: writing, reloading and
 * overwriting a file, deleting a tree recursively, and reading a test resource from the class
 * path.
 */
package com.googlecode.callelix.mvntools.settingsutil.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.googlecode.callelix.mvntools.common.Factory;
import com.googlecode.callelix.mvntools.common.interfaces.IFileUtil;

import java.io.File;
import java.io.UncheckedIOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final IFileUtil fileUtil = Factory.getInstance().getIFileUtil();

    @Test
    public void writesLoadsReplacesAndDeletes() throws Exception {
        final File folder = tmp.newFolder("folder");
        final String file = new File(folder, "a.txt").getPath();
        fileUtil.replaceFileWithNewContent(file, "first");
        assertEquals("first", fileUtil.loadFile(file));
        // The second write must replace, not append to, the first content.
        fileUtil.replaceFileWithNewContent(file, "second");
        assertEquals("second", fileUtil.loadFile(file));

        assertTrue(new File(folder, "sub").mkdir());
        fileUtil.replaceFileWithNewContent(new File(folder, "sub/b.txt").getPath(), "b");
        // The folder holds a file and a non-empty subfolder, so this checks the recursive delete.
        fileUtil.deleteFileOrFolder(folder.getPath());
        assertFalse(folder.exists());
        // Deleting a path that is already gone must not throw.
        fileUtil.deleteFileOrFolder(folder.getPath());
    }

    @Test
    public void loadsFileFromJar() {
        // The pom.properties must be on the test class path; the newlines around the match require
        // version=2.3 to be a whole line that is neither the first line nor an unterminated last
        // one.
        assertTrue(fileUtil.loadFileFromJar("META-INF/maven/test.group/testartifact/pom.properties",
                getClass()).contains("\nversion=2.3\n"));
    }

    @Test(expected = UncheckedIOException.class)
    public void missingFileFromJarFails() {
        // A missing resource must surface as UncheckedIOException.
        fileUtil.loadFileFromJar("no/such/resource", getClass());
    }
}
