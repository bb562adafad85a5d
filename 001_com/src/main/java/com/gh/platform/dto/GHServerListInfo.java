/*
 * Wraps a code and a message string with a nested holder of two ArrayLists of GHServerInfo,
 * serverList and nearestServerList. The outer object reaches the lists only through getData().
 */
package com.gh.platform.dto;

import com.gh.sdk.dto.GHServerInfo;

import java.util.ArrayList;

public class GHServerListInfo {

    /**
     * These fields have package access, so other classes in com.gh.platform.dto can read or assign
     * them directly without using the setters.
     */
    String code;
    String message;
    data data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public GHServerListInfo.data getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(GHServerListInfo.data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GHServerList{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so every instance is tied to an enclosing GHServerListInfo
     * and must be created as outer.new data(). The outer field named data has this type, and the
     * accessor signatures spell it GHServerListInfo.data.
     */
    public class data {

        ArrayList<GHServerInfo> serverList;
        ArrayList<GHServerInfo> nearestServerList;

        public ArrayList<GHServerInfo> getNearestServerList() {
            return nearestServerList;
        }

        public ArrayList<GHServerInfo> getServerList() {
            return serverList;
        }

        public void setNearestServerList(ArrayList<GHServerInfo> nearestServerList) {
            this.nearestServerList = nearestServerList;
        }

        public void setServerList(ArrayList<GHServerInfo> serverList) {
            this.serverList = serverList;
        }

        /**
         * Both lists print through ArrayList.toString, so each element appears via GHServerInfo's
         * own toString, and a list that was never set prints as null.
         */
        @Override
        public String toString() {
            return "data{" +
                    "serverList=" + serverList +
                    ", nearestServerList=" + nearestServerList +
                    '}';
        }
    }
}
