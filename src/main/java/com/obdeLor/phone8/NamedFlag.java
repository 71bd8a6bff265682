/*
 * Immutable pair of a name and a boolean flag, with a compact text form.
 */
package com.obdeLor.phone8;

public final class NamedFlag {
    private final boolean enabled;
    private final String name;

    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return this.name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public String toString() {
        // Capacity is the name length plus 7, for two braces and the five letters of "false"; e.g.
        // name "a" with false gives {a}false, and a null name prints as null.
        return new StringBuilder(String.valueOf(this.name).length() + 7).append("{").append(this.name).append("}").append(this.enabled).toString();
    }
}
