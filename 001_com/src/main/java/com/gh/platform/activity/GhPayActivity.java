/*
 * Recharge screen: it shows the role and user names, then requests the pay list for the current
 * server's code and the level found in the PROXY_INTENT_DATA extra. The response holds a list of
 * item lists, and index selects the one shown in the grid. A type 2 item moves one level deeper,
 * while the header back button or system back moves up. A type 1 item opens GhWebPayActivity with
 * a URL carrying a Base64 "upcode" of tid, server, role and the response bean's body parameters. A
 * type 0 item opens GoogleSingleBillingActivity with this screen's extras. A missing server or
 * level shows a parameter error and no request is made.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.core.GHPostBean;
import com.gh.platform.action.GHPayAction;
import com.gh.platform.adapter.GHPayAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHPayItem;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHLog;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.util.GHDebug;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 充值界面
 *
 */
public class GhPayActivity extends GHBaseActivity implements AdapterView.OnItemClickListener {

    private Button gh_header_back;
    private Button gh_header_close;
    private TextView gh_header_title;
    private TextView gh_pay_rolename;
    private TextView gh_pay_user;
    private TextView gh_pay_des;
    private GridView gh_pay_list;
    private GHPayAction action;

    /**
     * allList holds one item list per level, and items is the list shown at the current level.
     */
    private List<List> allList;
    private List<GHPayItem> items;
    private GHPayAdapter adapter;
    private GHPostBean bean;

    private String level;
    private GHServerInfo server;
    /**
     * index is the current level; 0 is the top, where the header back button is hidden.
     */
    private int index = 0;

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // At the top level back closes the screen; at a deeper level it moves up one level.
        if (index == 0) {
            getActivity().finish();
        } else {
            changeItem(-1);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == gh_header_back) {
            changeItem(-1);
        } else if (v == gh_header_close) {
            getActivity().finish();
        }
    }

    @Override
    public void init() {

        // Back starts hidden because index starts at 0; changeItem shows it again once index
        // reaches 1.
        gh_header_back.setVisibility(View.GONE);
        gh_header_title.setText(ResLoader.getString(this, "gh_pay_title"));
        gh_pay_rolename.setText(
                String.format(
                        ResLoader.getString(this, "gh_pay_rolename"),
                        GHAppInfo.getInstance().getRoleInfo(this.getActivity()).getRoleName()));
        gh_pay_user.setText(String.format(ResLoader.getString(this, "gh_pay_user"), GHAppInfo.getInstance().getUserInfo(this).getShowname()));
        gh_pay_list.setOnItemClickListener(this);

        gh_header_back.setOnClickListener(this);
        gh_header_close.setOnClickListener(this);
        gh_header_close.setVisibility(View.VISIBLE);

        server = GHAppInfo.getInstance().getServer(getActivity());
        if (server == null) {
            // A missing server reports code 310 and stops init before any list request.
            showParamsError("server is null", 310);
            return;
        }

        HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        // The level must be present in the proxied extras map; if it is missing, code 313 is
        // reported and no request is sent.
        if (!map.containsKey("level")) {
            showParamsError("level is null", 313);
            return;
        }
        level = (String) map.get("level");
        action.getPayList(server.getServercode(), level);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        GHLog.log("pay create");

        super.onCreate(savedInstanceState);
        action.handlerLogEvent(GHEventType.GH_EVENT_TYPE_OPEN_PAY, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void requestSuccess(GHData data) {
        // The adapter gets the whole list of levels, while items and the kept bean are what
        // onItemClick reads. An empty result leaves the grid unset.
        allList = (List<List>) data.getData().get("items");
        if (allList.size() > 0) {
            items = allList.get(index);
            bean = (GHPostBean) data.getData().get("bean");

            adapter = new GHPayAdapter(this, allList);
            gh_pay_list.setAdapter(adapter);
        }
    }

    @Override
    public void requestFail(GHData data) {

    }

    @Override
    public int getScreenOrientation() {

        return GHAppInfo.getInstance().getPluginParams(this.getActivity()).getOrientationPay();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is looked up in items, the list for the current level.
        GHPayItem item = items.get(position);

        Intent intent = null;
        Activity activity = null;
        switch (item.getType()) {
            // 支付类型: 2: 切换到下一级列表
            case 2:
                changeItem(1);
                break;

            // 支付类型: 1: 第三方支付
            case 1:
                String url = item.getUrl();
                // 拼参数
                url += url.indexOf("?") > -1 ? "&" : "?";

                StringBuffer buffer = new StringBuffer();
                buffer.append("tid=");
                buffer.append(item.getId() + "&");
                buffer.append("servercode=");
                buffer.append(GHAppInfo.getInstance().getServer(this.getActivity()).getServercode() + "&");
                buffer.append("roleid=");
                buffer.append(GHAppInfo.getInstance().getRoleInfo(this.getActivity()).getRoleId() + "&");
                buffer.append("rolename=");
                buffer.append(GHAppInfo.getInstance().getRoleInfo(this.getActivity()).getRoleName() + "&");
                // Every body-map entry is appended as key=value&, in the order of the map's key
                // set.
                List<String> listkeys = new ArrayList<String>(bean.getBodyMap().keySet());
                for (String key : listkeys) {
                    buffer.append(key);
                    buffer.append("=");
                    buffer.append(bean.getBodyMap().get(key));
                    buffer.append("&");
                }

                // The trailing "&" is removed, the text is Base64-encoded without line breaks, and
                // Uri.encode escapes characters such as "+", "/" and "=". For example,
                // "tid=5&servercode=s1&roleid=r&rolename=n&" is encoded as
                // "tid=5&servercode=s1&roleid=r&rolename=n".
                url += "upcode=" + Uri.encode(Base64.encodeToString(buffer.toString().substring(0, buffer.length() - 1).getBytes(), Base64.NO_WRAP));
                GHDebug.debug(this.getActivity(), "weburl:" + url);

                intent = new Intent();
                intent.putExtra("url", url);
                intent.setClass(this, GhWebPayActivity.class);
                activity = this.getActivity();
                break;

            // 支付类型: 0: Google 支付
            case 0:
                intent = new Intent(this.getActivity(), GoogleSingleBillingActivity.class);
                // the Google screen reads the game's pay params (its proItemid) from PROXY_INTENT_DATA
                intent.putExtras(getIntent());
                activity = this.getActivity();
                break;
        }

        // activity stays null for type 2 and for unknown types, so in those cases nothing is
        // started.
        if (activity != null) {
            GHPluginActivityHelper.startActivity(activity, intent);
        }
    }

    /**
     * 切换项
     */
    public void changeItem(int i) {
        // i is +1 to go deeper and -1 to go up. The header back button is visible at level 1 or
        // above and hidden at 0.
        index += i;

        if (index >= 1) {
            gh_header_back.setVisibility(View.VISIBLE);
        } else if (index == 0) {
            gh_header_back.setVisibility(View.GONE);
        }

        // The list for the new level is pushed to the existing adapter and the grid is redrawn.
        items = allList.get(index);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
}
