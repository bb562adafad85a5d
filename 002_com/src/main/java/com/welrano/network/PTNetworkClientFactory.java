/*
 * Gives code outside com.welrano.network a new PTNetworkClient, whose constructor is
 * package-private.
 */
package com.welrano.network;

public class PTNetworkClientFactory {

    public static PTNetworkClient newClient() {
        return new PTNetworkClient();
    }
}
