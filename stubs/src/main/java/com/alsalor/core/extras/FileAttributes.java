// Stand-in for the com.alsalor core library, which no registry serves.
package com.alsalor.core.extras;

/**
 * Nombre, tamaño y fecha de creacion de un archivo.
 */
public class FileAttributes {

    private String name;
    private long size;
    private String creationTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }
}
