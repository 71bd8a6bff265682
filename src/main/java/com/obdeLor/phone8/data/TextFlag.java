/*
 * Immutable pairing of a string with a boolean, both fixed at construction.
 */
package com.obdeLor.phone8.data;

public final class TextFlag {
    private final boolean flag;
    private final String text;

    TextFlag(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }

    public String getText() {
        return this.text;
    }
}
