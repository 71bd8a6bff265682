/*
 * Final class that declares no members and serves only as a type name.
 */
package com.obdeLor.phone8;

public final class Defaults {
}
