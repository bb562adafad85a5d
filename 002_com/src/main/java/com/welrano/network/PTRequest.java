/*
 * Holds the address, form parameters and result receiver that PTNetworkClient.connect reads for
 * one POST.
 */
package com.welrano.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form request to one address; its answer goes to its PTResponse.
 */
public class PTRequest {

    private String requestAddress;
    /**
     * Insertion-ordered, so form fields go out in the order added; adding a name again replaces
     * its value in place.
     */
    private final Map<String, String> paramMap = new LinkedHashMap<String, String>();
    private PTResponse response;

    public PTRequest() {
    }

    public void setRequestAddress(String requestAddress) {
        this.requestAddress = requestAddress;
    }

    public String getRequestAddress() {
        return requestAddress;
    }

    /**
     * A null value is stored but left out of the posted form.
     */
    public void addParam(String name, String value) {
        paramMap.put(name, value);
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public void setResponse(PTResponse response) {
        this.response = response;
    }

    public PTResponse getResponse() {
        return response;
    }
}
