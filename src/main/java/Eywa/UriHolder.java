package Eywa;

import android.annotation.SuppressLint;
import android.net.Uri;

@SuppressLint("DefaultLocale")
public class UriHolder {
    /**
     * Public mutable field; null until assigned.
     */
    public Uri uri;
}
