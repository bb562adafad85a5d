/*
 * Holds the result of a payment: a success flag and a point count, both plain bean properties with
 * a readable toString.
 */
package com.gh.sdk.dto;

public class GHPay {
    private boolean isSuccess;
    private int point;

    public int getPoint() {
        return point;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Override
    public String toString() {
        return "GHPay [isSuccess=" + isSuccess + ", point=" + point + "]";
    }

}
