package common.core.base.activity;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the maker's base library (not available here): the base activity. register() puts a
 * loading spinner over the screen until hideLoading() or hideProgress() takes it away.
 */
public class CoreActivity extends AppCompatActivity {

    private View loadingView;

    public void register(Activity activity) {
        if (loadingView != null) return;
        loadingView = new ProgressBar(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void hideLoading() {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    public void hideProgress() {
        hideLoading();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public Context getContext() {
        return this;
    }
}
