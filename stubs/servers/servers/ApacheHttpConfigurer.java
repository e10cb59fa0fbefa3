/*
 * Test set-up for the back-end replacements, no stand-in: Robolectric's android-all carries a few
 * legacy org.apache.http classes (conn.ssl.SSLSocketFactory and friends) that shadow those of
 * httpclient 4.5.14 inside the sandbox, so an Apache DefaultHttpClient fails on every https URL.
 * Registered through META-INF/services/org.robolectric.config.AndroidConfigurer, this keeps the
 * sandbox from taking org.apache.http from android-all: the code gets httpclient's classes.
 */
package servers;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

public class ApacheHttpConfigurer extends AndroidConfigurer {

    public ApacheHttpConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
