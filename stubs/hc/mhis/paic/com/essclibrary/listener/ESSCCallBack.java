// Stand-in for the e-card SDK's ESSCCallBack (hc.mhis.paic.com.essclibrary, not served by any
// registry).
package hc.mhis.paic.com.essclibrary.listener;

/**
 * Receives each outcome of the e-card SDK as JSON: {actionType, signNo, busiSeq}.
 */
public interface ESSCCallBack {
    void onESSCResult(String resultJson);
}
