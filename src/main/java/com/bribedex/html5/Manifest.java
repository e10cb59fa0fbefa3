package com.bribedex.html5;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest { 
    public static final class permission {
        /**
         * Signature-style permission name that must match the manifest for C2D message delivery.
         */
        public static final String C2D_MESSAGE="com.bribedex.html5.permission.C2D_MESSAGE";
    }
}
