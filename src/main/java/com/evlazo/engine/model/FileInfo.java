package com.evlazo.engine.model;

/**
 * A file or folder the scan found: its absolute path, the name shown for it and its size in bytes
 * (a folder's size is the sum of the files under it).
 */
public class FileInfo {
    public String path;
    public String name;
    public long size;

    public FileInfo(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }
}
