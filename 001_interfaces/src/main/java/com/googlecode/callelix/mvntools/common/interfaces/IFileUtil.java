package com.googlecode.callelix.mvntools.common.interfaces;

/**
 * File operations keyed by path strings; no checked exceptions are declared, so implementations
 * can only fail with unchecked ones.
 */
public interface IFileUtil {
    /**
     * Load a file into a string
     *
     * @param path to file
     * @return file content
     */
    String loadFile(String path);

    /**
     * Replaces a file with the content provided
     *
     * @param originalPath of file
     * @param newContent   of file
     */
    void replaceFileWithNewContent(String originalPath, String newContent);

    /**
     * Delete file or folder
     *
     * @param path of the file or folder to delete
     */
    void deleteFileOrFolder(String path);

    /**
     * Load a resource that the class loader of the given class finds (in the jar
     * holding the class) into a string
     *
     * @param name  of the resource
     * @param clazz whose class loader finds the resource
     * @return resource content
     */
    String loadFileFromJar(String name, Class<?> clazz);
}
