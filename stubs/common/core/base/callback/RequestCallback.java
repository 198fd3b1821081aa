package common.core.base.callback;

/**
 * Stand-in for the maker's base library (not available here): the answer of a request. The
 * callers override what they need and call super first.
 */
public class RequestCallback {

    public void onSuccess(int requestID, Object result, String responseCode) {
    }

    public void onError(int errorID, String errorMessage) {
    }
}
