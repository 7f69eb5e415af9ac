/*
 * Serializable holder for a version string, a description and a download size in bytes, with
 * getters, setters and toString. For example, version "1.0", no description and size 2048 print as
 * VersionInfo{version='1.0', description='null', size=2048}.
 */
package com.cydaza.outsapp.utils;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    private String version ; //版本号
    private String description = null; //版本描述
    /**
     * FileSizeFormatter.formatSize can render this value; for example, 2048 becomes "2.00K".
     */
    private long size; //升级包文件需要下载的字节数

    /**
     * Leaves version and description null and size 0.
     */
    public VersionInfo() {
    }

    public VersionInfo(String version, String description, long size) {
        this.version = version;
        this.description = description;
        this.size = size;
    }

    public String getDescription() {
        return description;
    }

    public long getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "VersionInfo{" +
                "version='" + version + '\'' +
                ", description='" + description + '\'' +
                ", size=" + size +
                '}';
    }
}
