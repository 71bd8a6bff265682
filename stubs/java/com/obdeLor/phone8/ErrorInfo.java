package com.obdeLor.phone8;

/**
 * Stand-in for the ad SDK library's error report given to ErrorListener (the SDK is not served
 * here).
 */
public class ErrorInfo {
}
