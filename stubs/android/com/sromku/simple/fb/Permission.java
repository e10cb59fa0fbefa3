// Stand-in for simple-fb's Permission (com.sromku.simple.fb), a Facebook login library no registry
// here serves: the permissions the code asks for.
package com.sromku.simple.fb;

public enum Permission {
    PUBLIC_PROFILE,
    USER_FRIENDS,
    EMAIL;

    /**
     * The kind of permission a login was refused; never reported here, since the stand-in login
     * accepts every permission.
     */
    public enum Type {
    }
}
