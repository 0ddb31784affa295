package com.cyrono.games;

import java.io.File;

/**
 * One game row of the lists: its archive (or, for a game not downloaded yet, a File named after its
 * rom key) and its title.
 */
public class Pojo {
    /**
     * Both fields are set once, in the constructor, with no checks on null.
     */
    private final File file;
    private final String name;

    public Pojo(File file, String name) {
        this.file = file;
        this.name = name;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }
}
