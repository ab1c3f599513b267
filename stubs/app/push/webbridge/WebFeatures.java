// Stand-in for the WebView support library's feature checks: the features the stand-in WebView
// (n1.a_2 and n1.PageStandIn) offers.
package app.push.webbridge;

import java.util.Set;

public final class WebFeatures {
    private static final Set<String> SUPPORTED = Set.of("WEB_MESSAGE_LISTENER");
    public static final WebFeatures POST_MESSAGE = new WebFeatures("WEB_MESSAGE_LISTENER");
    public static final WebFeatures MESSAGE_PAYLOAD = new WebFeatures("WEB_MESSAGE_ARRAY_BUFFER");
    private final String name;

    private WebFeatures(String name) {
        this.name = name;
    }

    public final boolean isSupported() {
        return isFeatureSupported(name);
    }

    public static boolean isFeatureSupported(String feature) {
        return SUPPORTED.contains(feature);
    }
}
