/*
 * Represents one region with a name, a selected flag, a recommended flag and its list of
 * GHServerInfo entries. The only constructor supplies all four together, and setters can change
 * them afterwards.
 */
package com.gh.platform.dto;

import com.gh.sdk.dto.GHServerInfo;

import java.util.List;

public class GHServiceScopeInfo {
    /**
     * 区域名
     */
    private String name;
    /**
     * 是否选中
     */
    private boolean isChecked;
    /**
     * 是否推荐区域
     */
    private boolean isRecomend;
    /**
     *  服务器点
     */
    private List<GHServerInfo> serviceInfoList;

    /**
     * No no-argument constructor is declared, so every instance must be built with all four
     * values. The list is stored as the passed reference, not copied, so later changes the caller
     * makes to it show up here.
     */
    public GHServiceScopeInfo(String name, boolean isChecked, boolean isRecomend, List<GHServerInfo> serviceInfoList) {
        this.name = name;
        this.isChecked = isChecked;
        this.isRecomend = isRecomend;
        this.serviceInfoList = serviceInfoList;
    }

    public String getName() {
        return name;
    }

    public List<GHServerInfo> getServiceInfoList() {
        return serviceInfoList;
    }

    /**
     * Reads the selected flag; the matching writer is setIsChecked, and the recommended flag pairs
     * isRecomend with setIsRecomend.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public boolean isRecomend() {
        return isRecomend;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsRecomend(boolean isRecomend) {
        this.isRecomend = isRecomend;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceInfoList(List<GHServerInfo> serviceInfoList) {
        this.serviceInfoList = serviceInfoList;
    }

    @Override
    public String toString() {
        return "GHServiceScopeInfo{" +
                "name='" + name + '\'' +
                ", isChecked=" + isChecked +
                ", isRecomend=" + isRecomend +
                ", serviceInfoList=" + serviceInfoList +
                '}';
    }
}
