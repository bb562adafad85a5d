package com.peltetra.framework.controller;

public interface ShareListener {
    void onShareSuccess(String msg);

    void onShareFail(String msg);
}
