/*
 * A ListView adapter that shows one friend name and checkbox per row and keeps two records of
 * check state in step. The isChecked flag on each ItemDataSourse draws the checkbox, and
 * checkedStateMap is what TestFbActivity reads to pick invitees. Checkbox clicks and row taps
 * through setCheckBox both update the two together.
 */
package com.gh.platform.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gh.sdk.dto.GHFBFriend;

import java.util.HashMap;
import java.util.List;

class TestFbAdapter extends BaseAdapter {
    private int mPosition;
    private static LayoutInflater inflater = null;
    private Context mContext;
    /**
     * Maps row position to true for checked rows only; unchecked rows have no key. It is
     * package-private, so the activity can read it directly.
     */
    HashMap<Integer, Boolean> checkedStateMap = new HashMap<>();
    private List<TestFbActivity.ItemDataSourse> mItemDataSourses;

    /**
     * Holds only the holder from the last getView call.
     */
    private ViewHolder viewHolder;
    TestFbAdapter(Context context, List<TestFbActivity.ItemDataSourse> t){
        mContext = context;
        mItemDataSourses=t;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount(){
        return mItemDataSourses.size();
    }

    @Override
    public Object getItem(int position){
        // Returns the position itself as an Integer, not the row's item.
        return position;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        this.mPosition= position;
        View view;

        GHFBFriend mGDFBFriends = mItemDataSourses.get(mPosition).getGDFBFriends();

        if(convertView==null){
            // The layout and view ids are looked up by resource name at runtime; getIdentifier
            // returns 0 when a name is not found in the app package.
            int layout_id=mContext.getResources().getIdentifier("test_fb_adapter_layout", "layout",mContext.getPackageName());
            view = inflater.inflate(layout_id, null);
            viewHolder=new ViewHolder();
            viewHolder.mCheckBox=(CheckBox)view.findViewById(mContext.getResources().getIdentifier("gd_fb_adapter_checkbox", "id",mContext.getPackageName()));
            viewHolder.mTextView=(TextView)view.findViewById(mContext.getResources().getIdentifier("gd_fb_adapter_textview", "id",mContext.getPackageName()));
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
            view=convertView;

        }
        viewHolder.mTextView.setText(mGDFBFriends.getName());

        // The listener is cleared before setChecked because a recycled view still carries the
        // listener of its previous position. Without this, drawing a row would write its state
        // into that other row's item and map entry.
        viewHolder.mCheckBox.setOnCheckedChangeListener(null);
        viewHolder.mCheckBox.setChecked(mItemDataSourses.get(position).isChecked());
        // The new listener captures this row's position, so user clicks update the matching item
        // and map entry.
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Record the state for the row this checkbox belongs to
                mItemDataSourses.get(position).setChecked(isChecked);
                if (isChecked) {
                    checkedStateMap.put(position,true);
                } else {
                    checkedStateMap.remove(position);
                }
            }
        });

        return view;
    }

    /**
     * Flips the item's flag and its checkedStateMap entry, then redraws every row so each checkbox
     * matches its item flag again.
     */
    void setCheckBox(int postion) {
        TestFbActivity.ItemDataSourse currentItem = mItemDataSourses.get(postion);
        if (currentItem.isChecked()) {
            checkedStateMap.remove(postion);
        } else {
            checkedStateMap.put(postion, true);
        }
        currentItem.setChecked(!currentItem.isChecked());
        this.notifyDataSetChanged();
    }


    public class ViewHolder{
        CheckBox mCheckBox;
        TextView mTextView;
    }

}
