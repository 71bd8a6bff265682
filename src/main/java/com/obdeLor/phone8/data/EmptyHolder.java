/*
 * Package-private class with no fields and only a no-argument constructor.
 */
package com.obdeLor.phone8.data;

class EmptyHolder {
    EmptyHolder() {
    }
}
