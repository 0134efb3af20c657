/*
 * Log levels, each with a display name and a number that grows with verbosity, from VERBOSE at 4
 * down to ASSERT at -1.
 */
package com.fenreto.s;

/**
 * Represents a level in the log
 */
public enum LogLevel {
    V("VERBOSE", 4),
    D("DEBUG", 3),
    I("INFO", 2),
    W("WARNING", 1),
    E("ERROR", 0),

    A("ASSERT", -1);


    LogLevel(String fullName, int level) {
        this.fullName = fullName;
        this.level = level;
    }

    public String fullName;
    public int level;

    public String getFullName() {
        return fullName;
    }

    public int getLevel() {
        return level;
    }
}
