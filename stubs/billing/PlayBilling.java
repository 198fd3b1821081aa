package billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's billing service (not rebuilt here). Nothing can be paid: every purchase
 * ends unpaid, and only a test's own call to markPurchasedForTest makes a product count as bought.
 */
public class PlayBilling {

    public interface PurchaseListener {
        void onPurchased(String productId);

        void onError(String productId, String reason);
    }

    private final Set<String> purchased = new HashSet<>();

    public boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    public void purchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onError(productId, "unpaid");
    }

    /** For tests only. */
    public void markPurchasedForTest(String productId) {
        purchased.add(productId);
    }
}
