/*
 * Empty package-private class with no fields or methods.
 */
package com.obdeLor.phone8.utils;

class PlaceholderClass {
}
