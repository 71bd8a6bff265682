/*
 * Abstract factory whose subclasses supply a value through createValue.
 */
package com.obdeLor.phone8;

public abstract class ValueProvider {
    protected abstract Object createValue();
}
