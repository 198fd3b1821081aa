package common.core.base.fragment;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the maker's base library (not available here): the base fragment, which also takes
 * the answers of requests.
 */
public class CoreFragment extends Fragment {

    public void onSuccess(int requestID, Object result, String responseCode) {
    }

    public void onError(int errorID, String errorMessage) {
    }
}
