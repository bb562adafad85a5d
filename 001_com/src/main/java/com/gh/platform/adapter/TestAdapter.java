/*
 * String-typed adapter that passes its context and list straight to GHBaseAdapter and declares
 * only an empty view holder subclass, with no binding of its own.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;

import com.gh.platform.holder.GHViewHolder;

import java.util.List;

public class TestAdapter extends GHBaseAdapter<String> {


    public TestAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public class TestViewHolder extends GHViewHolder{
        public TestViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
