/*
 * Test screen whose init puts the "app_name" string resource into a text view, gives the list an
 * empty adapter, and runs a TestAction.
 */
package com.gh.platform.test;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gh.annotation.GActionNotInit;
import com.gh.annotation.GView;
import com.gh.core.GHData;
import com.gh.platform.action.TestAction;
import com.gh.platform.adapter.TestAdapter;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

import java.util.ArrayList;

public class MainActivity extends GHBaseActivity {

    /**
     * Injected by the base class from the view named "test_list"; test carries no annotation and is
     * bound by its field name.
     */
    @GView(name = "test_list")
    private ListView listview;

    private TextView test;

    /**
     * The field is assigned only in init, so it is null before init runs.
     */
    @GActionNotInit
    private TestAction action;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void requestSuccess(GHData data) {

    }

    @Override
    public void requestFail(GHData data) {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void init() {
        // The text is looked up by resource name through ResLoader.
        test.setText(ResLoader.getString(getActivity(), "app_name"));
        // The list starts empty, so the screen shows no rows.
        listview.setAdapter(new TestAdapter(getActivity(), new ArrayList<String>()));
        // action must be built before test() is called on the next line.
        action = new TestAction(this, "str");
        action.test();
    }
}
