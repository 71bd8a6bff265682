/*
 * Package-private class with only an explicit no-argument constructor and no state.
 */
package com.obdeLor.phone8;

class EmptyHolder {
    EmptyHolder() {
    }
}
