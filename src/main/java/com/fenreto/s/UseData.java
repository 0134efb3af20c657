/*
 * Plain serializable record of three public strings: type, path and value.
 */
package com.fenreto.s;

import java.io.Serializable;

public class UseData implements Serializable {
    public static final long serialVersionUID = 1L;

    public String type;

    public String path;

    public String value;
}
