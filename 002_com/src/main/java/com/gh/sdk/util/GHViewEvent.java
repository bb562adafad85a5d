/*
 * Forwards a view's clicks to a method on a target object, found by reflection. setClickListener
 * stores the method name and registers this instance, and onClick calls the public method of that
 * name that takes a View. The name is shared, so reusing one instance across views makes all of
 * them call the latest name.
 */
package com.gh.sdk.util;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public class GHViewEvent implements View.OnClickListener, AdapterView.OnItemClickListener {

    private String clickMethodName;

    private Object obj;

    public GHViewEvent(Object obj) {
        this.obj = obj;
    }

    /**
     * 設置點擊事件監聽
     */
    public void setClickListener(View v,String clickMethodName){
        this.clickMethodName = clickMethodName;
        v.setOnClickListener(this);
    }

    public void setItemClickListener(){

    }

    @Override
    public void onClick(View v) {
        try {
            Method method = obj.getClass().getMethod(clickMethodName, new Class[]{View.class});
            method.invoke(obj,v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
