/*
 * Callback that receives a single code string and returns nothing.
 */
package com.gh.platform.test.listener;

public interface FacebookGetPromotionDetailsCodeListener {
    void onResult(String code);
}
