/*
 * Token-binding modes, each with a lowercase description and a distinct flag; only TIMELY sets
 * distinct to true.
 */
package com.fenreto.e;

public enum BindType {

    CREATE("create", false),
    UPDATE("update", false),
    TIMELY("timely", true);

    BindType(String desc, boolean distinct) {
        this.desc = desc;
        this.distinct = distinct;
    }

    public String desc;
    public boolean distinct;

    public String getDesc() {
        return desc;
    }

    public boolean isDistinct() {
        return distinct;
    }

}
