/*
 * Order history screen: three tabs (all, successful and failed orders) sit in a view pager with an
 * indicator, and each tab is a GHOrderDetailView created with filter 0, 1 or 2. The shared
 * Calendar c holds the month being viewed. The start and end dates of every query are built from
 * c, and the status filter sent is the index of the tab. A request-407 response carries that
 * status back, and it selects the tab that shows content, an empty message or an error. The month
 * buttons stay disabled from a month change until the response or failure arrives.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHOrderAction;
import com.gh.platform.adapter.GHViewPagerAdaper;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHOrderInfo;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHIndicator;
import com.gh.platform.view.GHOrderDetailView;
import com.gh.platform.view.GHViewPager;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GhOrderDetailActivity extends GHBaseActivity {

    private Button gh_header_back;
    private TextView gh_header_title;
    private TextView gh_date;
    private Button gh_this_month;
    private Button gh_last_month;

    private GHIndicator gh_indicator;
    private GHViewPager gh_viewpager;
    private GHOrderDetailView mAllOrderView;
    private GHOrderDetailView mSuccessfulOrderView;
    private GHOrderDetailView mFailureOrderView;
    private List<View> listViews;
    private List<String> listTtitle;
    private GHOrderAction mAction;
    private Activity mActivity;
    private List<GHOrderDetailView> orderViewList;

    private ArrayList<GHOrderInfo> orderList;
    private int currentPosition = 0;

    /**
     * format is used for the month label shown in gh_date; format1 builds the year-month prefix of
     * the query dates.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM");

    /**
     * c is set to the current time when the activity is constructed. getCurrentDate resets it to
     * now and getLastMonth moves it back, so it always holds the month being shown.
     */
    Calendar c = null;

    {
        c = Calendar.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {

        mActivity = getActivity();
        // Strings for the title and tab labels come from the order action.
        gh_header_title.setText(mAction.getString("gh_order_check"));
        orderViewList = new ArrayList<GHOrderDetailView>();
        mAction.handlerLogEvent(GHEventType.GH_EVENT_TYPE_OPEN_QUERY_ORDER, null);
        initView();
    }

    public void initView() {

        // getCurrentDate also sets c to now, and that must happen before getStratTime and
        // getEndTime are read for the first query.
        gh_date.setText(getCurrentDate());

        // The filter passed here (0, 1 or 2) matches the view's index in orderViewList and the
        // status sent with its query, so these three lists must keep the same order.
        mAllOrderView = new GHOrderDetailView(mActivity, 0);
        mSuccessfulOrderView = new GHOrderDetailView(mActivity, 1);
        mFailureOrderView = new GHOrderDetailView(mActivity, 2);

        listViews = new ArrayList<View>();
        listTtitle = new ArrayList<String>();
        listTtitle.add(mAction.getString("gh_all_order"));
        listTtitle.add(mAction.getString("gh_successful_order"));
        listTtitle.add(mAction.getString("gh_failure_order"));
        listViews.add(mAllOrderView.getView());
        listViews.add(mSuccessfulOrderView.getView());
        listViews.add(mFailureOrderView.getView());
        orderViewList.add(mAllOrderView);
        orderViewList.add(mSuccessfulOrderView);
        orderViewList.add(mFailureOrderView);

        GHViewPagerAdaper adapter = new GHViewPagerAdaper(listViews, listTtitle);
        gh_viewpager.setAdapter(adapter);
        gh_indicator.setTextSize(GHFixHelper.getFixWidth(getActivity(), 40.0F));
        gh_indicator.setViewPager(gh_viewpager,
                getDrawableId("gh_tab_left_" + "order"),
                getDrawableId("gh_tab_middle_" + "order"),
                getDrawableId("gh_tab_right_" + "order")
        );

        // The first load is for tab 0 ("0") and the current month. currentPosition already starts
        // at 0 to match.
        mAllOrderView.showLoadingView();
        mAction.getStoreList(mActivity, "0", getStratTime(), getEndTime());
        gh_indicator.setOnRefreshListener(new GHIndicator.OnRefreshListener() {
            @Override
            public void onRefresh(int id) {
                // The tab id is used directly as the list index and as the filter, and becomes the
                // position that the month buttons query.
                orderViewList.get(id).showLoadingView();
                mAction.getStoreList(mActivity, id + "", getStratTime(), getEndTime());
                currentPosition = id;
            }
        });
    }

    /**
     * Each call moves c back by one more month, so pressing "last month" twice goes two months
     * back from the month being shown.
     */
    private String getLastMonth() {
        c.add(Calendar.MONTH, -1);              //减一个月
        Date date = c.getTime();
        return format.format(date);
    }

    private String getStratTime() {
        // The start date is day 1 of the calendar's month, so a month formatted as "yyyy-MM" gives
        // "yyyy-MM-1", with the day not zero-padded.
        return new StringBuffer(format1.format(c.getTime())).append("-").append(1).toString();
    }

    private String getEndTime() {
        // The end date always uses day 31, whatever the length of the month.
        return new StringBuffer(format1.format(c.getTime())).append("-").append(31).toString();
    }

    private String getCurrentDate() {
        Date d = new Date(System.currentTimeMillis());
        c.setTime(d);
        return format.format(d);
    }

    private int getDrawableId(String name) {
        return ResLoader.getDrawableId(mActivity, name);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void bindListener() {

        setOnClick(gh_header_back, gh_last_month, gh_this_month);
    }

    @Override
    public void onClick(View view) {

        if (view == gh_header_back) {
            getActivity().finish();
        } else if (view == gh_last_month) {
            // getLastMonth changes c before the query dates are read, so the request covers the
            // month now on the label.
            gh_date.setText(getLastMonth());
            orderViewList.get(currentPosition).showLoadingView();
            // The month buttons stay disabled until requestSuccess or requestFail for request 407
            // enables them again.
            setBtnEnabled(false);
            mAction.getStoreList(mActivity, currentPosition + "", getStratTime(), getEndTime());
        } else if (view == gh_this_month) {
            // getCurrentDate resets c to now even when this returns early, and the label
            // comparison skips a reload when the current month is already shown.
            if (getCurrentDate().equals(gh_date.getText().toString())) {
                return;
            }
            gh_date.setText(getCurrentDate());
            orderViewList.get(currentPosition).showLoadingView();
            setBtnEnabled(false);
            mAction.getStoreList(mActivity, currentPosition + "", getStratTime(), getEndTime());
        }
    }

    private void setBtnEnabled(boolean enabled) {
        gh_last_month.setEnabled(enabled);
        gh_this_month.setEnabled(enabled);
    }

    @Override
    public void requestSuccess(GHData data) {

        int _requestType = data.getRequestType();

        // The "code" entry is read for every request type, so each successful response must
        // contain it.
        int code = (Integer) data.getData().get("code");
        if (_requestType == 407) {
            setBtnEnabled(true);
            // The result is drawn into the tab whose filter the query sent.
            int position = Integer.parseInt((String) data.getData().get("status"));
            if (code == 1000) {
                orderList = (ArrayList<GHOrderInfo>) data.getData().get("list");
                // A null or empty list shows the "empty" message in that tab instead of content.
                if (orderList == null || orderList.size() == 0) {
                    orderViewList.get(position).showErrorView(mAction.getString("gh_cs_list_empty"));
                } else {
                    orderViewList.get(position).showContentView();
                    orderViewList.get(position).setView(orderList);
                }
            } else {
                // Any code other than 1000 shows the server's "msg" as the error in the tab.
                orderViewList.get(position).showErrorView((String) data.getData().get("msg"));
            }
        }
    }

    @Override
    public void requestFail(GHData data) {

        int _requestType = data.getRequestType();

        if (_requestType == 407) {
            setBtnEnabled(true);
            // A failure also uses the echoed "status" to pick the tab that shows the error
            // message.
            orderViewList.get(Integer.parseInt((String) data.getData().get("status"))).showErrorView((String) data.getData().get("msg"));
        }
    }

}
