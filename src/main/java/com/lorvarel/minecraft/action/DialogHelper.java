package com.lorvarel.minecraft.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brentlymods.collector.R;

/*
 * Lớp Helper dùng để tạo AlertDialog
*/
public class DialogHelper {

    /**
     * Shows the purchase dialog built from dialog_iap. The callback must not be null, since both
     * action buttons call it.
     */
    public static void showIapDialog(final Activity activity, final DialogCallback callback) {
        // Showing a dialog on a finishing activity fails with a window token error, so the call is
        // dropped instead.
        if (activity.isFinishing()) return;

        try {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.dialog_iap, null);

            View btnPolicy = view.findViewById(R.id.btnPolicy);
            View btnTermOfUser = view.findViewById(R.id.btnTermOfUser);

            View btnPurchases = view.findViewById(R.id.btnPurchases);
            View btnFree = view.findViewById(R.id.btnFree);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            final AlertDialog dialog = builder.create();

            // Purchase reports onNegative and Free reports onPositive; both then close the dialog.
            btnPurchases.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNegative();
                    dialog.dismiss();
                }
            });

            btnFree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onPositive();
                    dialog.dismiss();
                }
            });

            btnPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no app can open the link, the tap is ignored and the dialog stays open.
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example/policy/"));
                        activity.startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {

                    }
                }
            });

            btnTermOfUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://docs-host.example/policy/app/term-of-use.pdf"));
                        activity.startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {

                    }
                }
            });

            dialog.show();

        } catch (Exception e) {
            // Any failure while building or showing the dialog is swallowed, so nothing is shown
            // and the callback is never called.
        }
    }

    // Show message info dialog
    public static void showMessageDialog(final Activity activity, String buttonText, String title, String message, final DialogCallback callback) {
        // Single-button message dialog. The button reports onPositive, and onNegative is never
        // called from here. A null message leaves the body out.
        if (activity.isFinishing()) return;

        try {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);

            builderSingle.setTitle(title);
            builderSingle.setCancelable(false);
            if (message != null) builderSingle.setMessage(message);
            builderSingle.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onPositive();
                }
            });

            builderSingle.show();

        } catch (Exception e) {
        }
    }

    // Show confirm dialog
    public static void showConfirmDialog(final Activity activity, String buttonText1, String buttonText2,
                                         String title, String message, final DialogCallback callback) {
        // Two-button dialog: the first button reports onNegative, the second onPositive. Title and
        // message are each left out when null.
        if (activity.isFinishing()) return;
        try {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
            if (title != null) builderSingle.setTitle(title);
            if (message != null) builderSingle.setMessage(message);
            builderSingle.setPositiveButton(buttonText1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onNegative();
                }
            });
            builderSingle.setNegativeButton(buttonText2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onPositive();
                }
            });
            builderSingle.show();

        } catch (Exception e) {
        }
    }
}
