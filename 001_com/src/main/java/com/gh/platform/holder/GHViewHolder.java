/*
 * Constructor passes this holder and a ViewFinder over the given view and context to
 * ViewUtilV2.initView.
 */
package com.gh.platform.holder;

import android.content.Context;
import android.view.View;

import com.gh.annotation.ViewFinder;
import com.gh.utils.ViewUtilV2;

public class GHViewHolder {
    public GHViewHolder(View v, Context context) {
        ViewUtilV2.initView(this, new ViewFinder(v, context));
    }
}
