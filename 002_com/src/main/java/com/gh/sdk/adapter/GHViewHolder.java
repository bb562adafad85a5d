/*
 * Base holder for adapter rows that passes itself and the row view to ViewFinder.
 */
package com.gh.sdk.adapter;

import android.content.Context;
import android.view.View;

import com.gh.sdk.util.ViewFinder;

public class GHViewHolder {
	
	public GHViewHolder(View view, Context ctx) {
		ViewFinder.init(this, view);
	}
}
