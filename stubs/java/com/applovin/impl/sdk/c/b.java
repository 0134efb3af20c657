// Stand-in for the AppLovin SDK's setting key (com.applovin.impl.sdk.c.b), which no registry serves:
// a named setting with its default value, made by the one factory the project calls.
package com.applovin.impl.sdk.c;

public final class b<T> {
    private final String name;
    private final T defaultValue;

    private b(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static <T> b<T> a(String name, T defaultValue) {
        return new b<>(name, defaultValue);
    }
}
