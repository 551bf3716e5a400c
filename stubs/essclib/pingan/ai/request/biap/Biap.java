// Stand-in for the e-card SDK's Biap (essclib.pingan.ai.request.biap, not served by any registry):
// the entry addresses of the SDK's pages. The EsscSDK stand-in opens no address, so plain
// constants do.
package essclib.pingan.ai.request.biap;

/**
 * Entry addresses of the e-card pages; callers append "?" and the sign data.
 */
public class Biap {

    private static final Biap INSTANCE = new Biap();

    public static Biap getInstance() {
        return INSTANCE;
    }

    public String getMainUrl() {
        return "essc://main";
    }

    public String getPwdValidate() {
        return "essc://pwdValidate";
    }
}
