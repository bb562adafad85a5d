/*
 * Plain holder for a pair of string fields, an id and its data, with a readable toString.
 */
package com.gh.platform.dto;

public class GHCoinStatus {
    private String statusId;
    private String statusData;

    public String getStatusData() {
        return statusData;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusData(String statusData) {
        this.statusData = statusData;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    @Override
    public String toString() {
        return "GHCoinStatus{" +
                "statusId='" + statusId + '\'' +
                ", statusData='" + statusData + '\'' +
                '}';
    }
}
