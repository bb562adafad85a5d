package com.peltetra.framework;

/**
 * The order the RSDK server created for a payment.
 */
public class GetOrderIdCallbackDataInfo {
    /**
     * Never empty when built by handlerGetOrderIdDataFromServer.
     */
    public String orderId;
}
