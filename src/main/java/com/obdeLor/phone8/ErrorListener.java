/*
 * Single callback that receives an ErrorInfo when an error is reported.
 */
package com.obdeLor.phone8;

public interface ErrorListener {
    void onError(ErrorInfo errorInfo);
}
