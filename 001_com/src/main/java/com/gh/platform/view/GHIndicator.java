/*
 * Draws a horizontal row of tab-like radio buttons, one per page of a ViewPager's adapter, and
 * keeps the checked tab and the current page in step in both directions. The constructor loads the
 * text size, the available width and the colors from resources. setViewPager must then be called
 * once the pager has an adapter; it builds a RadioGroup of buttons titled from getPageTitle.
 * Checking a tab moves the pager, and selecting a page checks its tab and notifies the optional
 * OnRefreshListener.
 */
package com.gh.platform.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.util.ArrayList;
import java.util.List;

public class GHIndicator extends LinearLayout {

    /**
     * Background resources for the first, last and inner tabs, filled by setViewPager from its
     * varargs.
     */
    private int drawableIdRight = 0;
    private int drawableIdLeft = 0;
    private int drawableIdMiddle = 0;
    private int textColorNormal;
    private int textColorPress;

    private float textSize;
    private int width;

    private ViewPager mViewPager;
    /**
     * Buttons in page order. A page index, which is also the button's view id, looks up its button
     * here.
     */
    private List<RadioButton> listRBtn = new ArrayList<RadioButton>();
    /**
     * Index of the tab whose text currently has the pressed color. It starts at 0 because
     * setViewPager checks the first tab.
     */
    private int selectId = 0;

    public interface OnRefreshListener {
        public void onRefresh(int position);
    }

    /**
     * Optional listener, called with the new page index after each page selection, whether it came
     * from a swipe or a tab tap.
     */
    private OnRefreshListener mOnRefreshListener;

    public GHIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds the button for page index out of count pages and records it in listRBtn. The index is
     * also used as the view id, which lets the checked-change listener map checkedId back to a
     * page.
     */
    private View getRadioButton(int index, int count) {
        int size = mViewPager.getAdapter().getCount();
        RadioButton radiobtn = new RadioButton(getContext());
        // Tabs share the width evenly: a width of 900 px over 3 pages gives 300 px per tab.
        LayoutParams params = new LayoutParams(width / size, LayoutParams.MATCH_PARENT);
        radiobtn.setLayoutParams(params);
        radiobtn.setPadding(0, radiobtn.getPaddingTop(), radiobtn.getPaddingRight(), radiobtn.getPaddingBottom());
        radiobtn.setGravity(Gravity.CENTER);
        radiobtn.setId(index);

        // A transparent button drawable hides the radio circle, so only the text and the
        // background show.
        radiobtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        radiobtn.setTextColor(textColorNormal);
        // The first tab gets the left background, the last tab the right one, and inner tabs the
        // middle one. With count 3 this gives left, middle, right; with count 2 the second tab
        // counts as last and gets right.
        radiobtn.setBackgroundResource(index == 0 ? drawableIdLeft : (count > 2 && index != count - 1) ? drawableIdMiddle : drawableIdRight);
        radiobtn.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Highlight the text while an unchecked tab is being pressed
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!((RadioButton) v).isChecked()) {
                        ((RadioButton) v).setTextColor(textColorPress);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (!((RadioButton) v).isChecked()) {
                        ((RadioButton) v).setTextColor(textColorNormal);
                    }
                }
                // Returning false lets the button's own touch handling still run, so the tap still
                // checks it.
                return false;
            }
        });
        // Size is in raw pixels because textSize was already scaled by GHFixHelper.
        radiobtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        radiobtn.setText(mViewPager.getAdapter().getPageTitle(index));
        listRBtn.add(radiobtn);
        return radiobtn;
    }

    private void init() {
        this.setOrientation(HORIZONTAL);
        textSize = GHFixHelper.getFixWidth(getContext(), ResLoader.getDimension(getContext(), "gh_text_50"));
        // Available width is the inner width minus the left and right margins, then scaled the
        // same way as the text size.
        width = (int) GHFixHelper.getFixWidth(getContext(), ResLoader.getDimension(getContext(), "gh_inner_width") - ResLoader.getDimension(getContext(), "gh_margin_left") - ResLoader.getDimension(getContext(), "gh_margin_right"));
        textColorNormal = ResLoader.getColor(getContext(), "gh_tab_text_n");
        textColorPress = ResLoader.getColor(getContext(), "gh_text_white");
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        this.mOnRefreshListener = l;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    /**
     * Requires an adapter with at least one page, because the first button is checked right after
     * the buttons are built.
     */
    public void setViewPager(ViewPager mViewPager, int... drawableId) {
        this.textColorNormal = this.textColorNormal;
        this.textColorPress = this.textColorPress;
        this.mViewPager = mViewPager;
        this.mViewPager.setOffscreenPageLimit(3);
        // An empty array throws. One id is used for every position. Two ids set left and right
        // only. Three or more set left, middle and right, and any extra ids are ignored.
        if (drawableId.length == 0) {
            throw new NullPointerException("drawableId is null");
        } else if (drawableId.length == 1) {
            drawableIdRight = drawableId[0];
            drawableIdMiddle = drawableId[0];
            drawableIdLeft = drawableId[0];
        } else if (drawableId.length > 1 && drawableId.length < 3) {
            drawableIdLeft = drawableId[0];
            drawableIdRight = drawableId[1];
        } else if (drawableId.length > 2) {
            drawableIdLeft = drawableId[0];
            drawableIdMiddle = drawableId[1];
            drawableIdRight = drawableId[2];
        }
        RadioGroup radioGroup = new RadioGroup(getContext());
        ViewGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setLayoutParams(params);
        this.addView(radioGroup);
        int count = this.mViewPager.getAdapter().getCount();
        for (int s = 0; s < count; s++) {
            radioGroup.addView(getRadioButton(s, count));
        }
        // The first tab starts checked and highlighted, which matches selectId of 0.
        listRBtn.get(0).setChecked(true);
        listRBtn.get(0).setTextColor(textColorPress);
        // Registered after the initial check, so that check does not move the pager.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Resets the previously highlighted tab before the highlight moves, so only the
                // checked tab shows the pressed color.
                listRBtn.get(selectId).setTextColor(textColorNormal);
                selectId = checkedId;
                mViewPager.setCurrentItem(checkedId);
                listRBtn.get(checkedId).setChecked(true);
                listRBtn.get(checkedId).setTextColor(textColorPress);
            }
        });
        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Mirrors pager swipes onto the tabs. If the tab was not already checked, checking
                // it also fires the group listener, which sets the pager to the page it already
                // shows.
                listRBtn.get(selectId).setTextColor(textColorNormal);
                selectId = position;
                listRBtn.get(position).setChecked(true);
                listRBtn.get(position).setTextColor(textColorPress);

                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(position);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
}
