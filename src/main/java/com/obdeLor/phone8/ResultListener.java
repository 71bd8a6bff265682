/*
 * Single callback that receives a ResultInfo when a result is delivered.
 */
package com.obdeLor.phone8;

public interface ResultListener {
    void onResult(ResultInfo resultInfo);
}
