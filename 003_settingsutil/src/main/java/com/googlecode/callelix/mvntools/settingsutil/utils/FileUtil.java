/*
 * Reads and writes whole files as UTF-8 text, deletes single files or whole folder trees, and
 * reads class-path resources as text. Every IOException is rethrown as UncheckedIOException, so
 * callers going through IFileUtil handle no checked exceptions.
 */
package com.googlecode.callelix.mvntools.settingsutil.utils;

import com.googlecode.callelix.mvntools.common.interfaces.IFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * File operations in UTF-8; failures are thrown as UncheckedIOException.
 */
public class FileUtil implements IFileUtil {

    @Override
    public String loadFile(final String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void replaceFileWithNewContent(final String originalPath, final String newContent) {
        try {
            // Without open options Files.write creates the file or truncates an existing one, so
            // old content never survives; the parent folder must already exist.
            Files.write(Paths.get(originalPath), newContent.getBytes(StandardCharsets.UTF_8));
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void deleteFileOrFolder(final String path) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        final File[] children = new File(path).listFiles();
        if (children != null) {
            for (final File child : children) {
                // Children are deleted first because deleting a non-empty directory throws
                // DirectoryNotEmptyException.
                deleteFileOrFolder(child.getPath());
            }
        }
        try {
            // A path that does not exist is nothing to do.
            Files.deleteIfExists(Paths.get(path));
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String loadFileFromJar(final String name, final Class<?> clazz) {
        // The class loader resolves name from the class-path root, so it takes no leading slash;
        // try-with-resources closes the stream on every exit.
        try (InputStream in = clazz.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                // Turns a missing resource into the same UncheckedIOException as a read failure.
                throw new IOException("resource not found: " + name);
            }
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            // Copies n bytes per read until -1; decoding only once at the end keeps intact a
            // multi-byte UTF-8 character split across two 4096-byte reads.
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
