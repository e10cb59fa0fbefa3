package com.garvevo.mobilesdk.publisher.vast;

/**
 * Stand-in for the ad SDK's video ad configuration, written from its caller: it only keeps the
 * values the app sets. No ad server is asked.
 */
public class GarvevoVideoConfiguration {

    private final String appName;
    private AdType[] linearAdTypes;
    private int networkId;
    private int subnetworkId;
    private String alias;
    private String domain;

    public GarvevoVideoConfiguration(String appName) {
        this.appName = appName;
    }

    public void setLinearAdTypes(AdType... linearAdTypes) {
        this.linearAdTypes = linearAdTypes;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setSubnetworkId(int subnetworkId) {
        this.subnetworkId = subnetworkId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
