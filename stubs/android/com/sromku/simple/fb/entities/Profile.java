// Stand-in for simple-fb's Profile (com.sromku.simple.fb.entities): the signed-in user's profile
// over the Facebook SDK's GraphUser.
package com.sromku.simple.fb.entities;

import com.facebook.model.GraphUser;

public class Profile {
    private final GraphUser graphUser;

    public Profile(GraphUser graphUser) {
        this.graphUser = graphUser;
    }

    public GraphUser getGraphObject() {
        return graphUser;
    }
}
