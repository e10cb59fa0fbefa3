package com.garvevo.mobilesdk.publisher.configuration;

/**
 * Stand-in for the ad SDK's banner configuration (com.garvevo.mobilesdk.publisher), written from
 * its callers: it only keeps the values the app sets. No ad server is asked.
 */
public class GarvevoAdConfiguration {

    private final String appName;
    private String domain;
    private String alias;
    private int networkId;
    private int subnetworkId;
    private boolean imageBannerResize;

    public GarvevoAdConfiguration(String appName) {
        this.appName = appName;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setSubnetworkId(int subnetworkId) {
        this.subnetworkId = subnetworkId;
    }

    public void enableImageBannerResize(boolean enable) {
        this.imageBannerResize = enable;
    }
}
