/*
 * A Facebook friend-invite test screen: two buttons load either invitable friends or friends into
 * a checkable list, a row tap toggles that row through the adapter, and the send button invites
 * the checked friends. Each load rebuilds mItemDataSourseList and creates a new TestFbAdapter
 * together. The adapter's checkedStateMap indices therefore refer to positions in the current
 * list, and the send step depends on this.
 */
package com.gh.platform.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.gh.core.GHData;
import com.gh.platform.test.listener.FacebookGetInvitableFriListener;
import com.gh.platform.test.listener.FacebookInviteFriendsListener;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.invite.FaceBookInviteFrisResult;
import com.gh.sdk.invite.FacebookInviteFrisContent;
import com.gh.sdk.invite.GetFBFriendsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestFbActivity extends GHBaseActivity {

    private static final String TAG = "TestFbActivity";
    Button gd_get_fb_invialbe_fri_btn;
    Button gd_get_fb_fri_btn;
    Button gd_send_fb_request_btn;
    ListView gd_fb_fri_listview;
    List<GHFBFriend> mGDFBFriends ;
    /**
     * Rows currently shown; the whole list is replaced on each non-empty load and uses the same
     * positions as the adapter.
     */
    List<ItemDataSourse> mItemDataSourseList ;

    private TestFbAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void init() {
        // Row taps go to the adapter's setCheckBox for that position. mAdapter is set only when a
        // non-empty list loads, which is also the only time rows exist.
        gd_fb_fri_listview .setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick: ");
                mAdapter.setCheckBox(position);
            }
        });

    }

    @Override
    public void bindListener() {
        setOnClick(gd_get_fb_invialbe_fri_btn, gd_get_fb_fri_btn, gd_send_fb_request_btn);
    }

    @Override
    public void onClick(View v) {

        if(v==gd_get_fb_invialbe_fri_btn){
            GHSDKTest.getIntance().gamedemaerFBGetFriList(getActivity(), GetFBFriendsMode.GET_INVIALBE_FRIENDS, new FacebookGetInvitableFriListener() {
                @Override
                public void onResult(List<GHFBFriend> list) {
                    // An empty result keeps the previous list and adapter on screen; only a
                    // non-empty list replaces them, with every row starting unchecked.
                    if (list.size()>0) {
                        final List<GHFBFriend> finalGDFBFriends = list;
                        mItemDataSourseList = new ArrayList<>();
                        for (int i=0;i< finalGDFBFriends.size();i++){
                            GHFBFriend gdFriends = finalGDFBFriends.get(i);
                            ItemDataSourse item =new ItemDataSourse();
                            item.setGDFBFriends(gdFriends);
                            item.setChecked(false);
                            mItemDataSourseList.add(item);

                        }
                        mAdapter = new TestFbAdapter(getActivity(),mItemDataSourseList);
                        gd_fb_fri_listview.setAdapter(mAdapter);
                    }
                }
            });
        }else if(v==gd_get_fb_fri_btn){
            // Same rebuild as the invitable branch, but in GET_FRIENDS mode; both branches use the
            // same listener type.
            GHSDKTest.getIntance().gamedemaerFBGetFriList(getActivity(), GetFBFriendsMode.GET_FRIENDS, new FacebookGetInvitableFriListener() {
                @Override
                public void onResult(List<GHFBFriend> list) {
                    if (list.size()>0) {
                        final List<GHFBFriend> finalGDFBFriends = list;
                        mItemDataSourseList = new ArrayList<>();
                        for (int i=0;i< finalGDFBFriends.size();i++){
                            GHFBFriend gdFriends = finalGDFBFriends.get(i);
                            ItemDataSourse item =new ItemDataSourse();
                            item.setGDFBFriends(gdFriends);
                            item.setChecked(false);
                            mItemDataSourseList.add(item);

                        }
                        mAdapter = new TestFbAdapter(getActivity(),mItemDataSourseList);
                        gd_fb_fri_listview.setAdapter(mAdapter);
                    }
                }
            });

        }else if(v==gd_send_fb_request_btn){

            // Picks friends whose index has any entry in checkedStateMap; the adapter stores only
            // true and removes unchecked rows, so a present entry means checked. With no adapter
            // yet the list stays empty, and the invite is still sent with no friends.
            List<GHFBFriend> actualShowList=new ArrayList<GHFBFriend>();
            if(mAdapter!=null){
                HashMap<Integer, Boolean> checkedStateMap = mAdapter.checkedStateMap;
                for(int i=0;i< mItemDataSourseList.size();i++){
                    Boolean isBool=checkedStateMap.get(i);
                    if(isBool!=null){
                        actualShowList.add(mItemDataSourseList.get(i).getGDFBFriends());
                    }
                }
            }
            // Title and message are fixed text; the result's message is toasted and the user's own
            // Facebook id is printed.
            FacebookInviteFrisContent content = new FacebookInviteFrisContent();
            content.setTitle("title");
            content.setMessage("message");
            content.setInvitedFriList(actualShowList);
            GHSDKTest.getIntance().gamedreamerFBInviteFriends(getActivity(), content, new FacebookInviteFriendsListener() {
                @Override
                public void onFaceBookInviteFriendResult(FaceBookInviteFrisResult result) {
                    showToastForStr(result.getMessage());
                    System.out.println("getMyFBId:"+result.getMyFBId());
                }
            });
        }
    }

    @Override
    public void requestSuccess(GHData data) {

    }

    @Override
    public void requestFail(GHData data) {

    }

    /**
     * Pairs one friend with its checked flag; the adapter reads the flag to draw each checkbox and
     * updates it on clicks and row taps.
     */
    class ItemDataSourse{
        private GHFBFriend mGDFBFriends; //item的内容
        private boolean isChecked; //item的check状态

        public GHFBFriend getGDFBFriends() {
            return mGDFBFriends;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setGDFBFriends(GHFBFriend GDFBFriends) {
            mGDFBFriends = GDFBFriends;
        }
    }

}
