/*
 * Tests the detail screen's download button under each ads mode: plain, in-app purchase,
 * subscription already bought, product with a free video option, and APK install. Each test sets
 * one flag in the saved ads config with setAds, opens an item and taps download. Results are read
 * from Robolectric's dialog, toast and started-activity records and from the file written as
 * <postId>.mcaddon in external storage. Storage write permission is granted before each test.
 */
package com.lorvarel.minecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.activity.ItemDetailActivity;
import com.lorvarel.minecraft.ads.AdsConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import common.core.base.model.ItemData;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestBase {

    @Before
    public void grantStorage() {
        // Runs before each test so downloads can write to external storage.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Any showing AlertDialog counts as success here. The failure path is told apart by its toast
     * instead.
     */
    private static AlertDialog successDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void clickOpen(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles after the click so the Intent or dialog it posts is recorded before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File downloaded(String postId) {
        return new File(Environment.getExternalStorageDirectory(), postId + ".mcaddon");
    }

    private static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    @Test
    public void plainDownloadSavesFileAndOpenShowsIt() throws Exception {
        setAds("is_ads", false);
        ItemDetailActivity activity = open("8");
        activity.findViewById(R.id.btnDownload).performClick();
        clickOpen(successDialog());
        // new char[200] is 200 NUL chars, and each is replaced by the line, so the file must hold
        // that line exactly 200 times.
        assertEquals(new String(new char[200]).replace("\0", "stub file 8.mcaddon\n"),
                new String(Files.readAllBytes(downloaded("8").toPath()), StandardCharsets.UTF_8));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is handed to the viewer as a content URI, not a file path.
        assertEquals("content", view.getData().getScheme());

        // With checkActivities(true), Robolectric's startActivity throws when no activity resolves
        // the Intent. A second Open then has no viewer and must show a dialog whose positive
        // button reads "User manual".
        shadowOf(app()).checkActivities(true);
        activity.findViewById(R.id.btnDownload).performClick();
        clickOpen(successDialog());
        AlertDialog manual = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("User manual", manual.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void failedDownloadIsNotReportedAsSuccess() throws Exception {
        setAds("is_ads", false);
        ItemData item = item("8");
        // The file URL points at a path the server does not serve. The test expects the "Download
        // failed!" toast and no success dialog showing.
        item.putString("file", server.getBaseUrl() + "gone/missing.mcaddon");
        open(item).findViewById(R.id.btnDownload).performClick();
        waitFor(() -> "Download failed!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void purchaseEndsUnpaid() throws Exception {
        // With iap on, the button opens a choice dialog. Choosing purchase must end in the "Error
        // Billing!" toast with no file written.
        setAds("iap", true);
        open("9").findViewById(R.id.btnDownload).performClick();
        tapInDialog(R.id.btnPurchases);
        assertEquals("Error Billing!", ShadowToast.getTextOfLatestToast());
        assertTrue(!downloaded("9").exists());
    }

    @Test
    public void boughtSubscriptionDownloadsAtOnce() throws Exception {
        setAds("iap", true);
        ((MyApplication) app()).billing.markPurchasedForTest(AdsConfig.getInstance(app()).getSubscriptionId());
        open("10").findViewById(R.id.btnDownload).performClick();
        assertEquals("Start download!", ShadowToast.getTextOfLatestToast());
        successDialog();
        assertTrue(downloaded("10").exists());
    }

    @Test
    public void freeProductDownloadPlaysVideoFirst() throws Exception {
        // In product mode, the free option first shows the video overlay rlViewDialogAds. The
        // overlay must be gone by the time the success dialog shows, and the file must exist.
        setAds("is_product", true);
        ItemDetailActivity activity = open("11");
        activity.findViewById(R.id.btnDownload).performClick();
        tapInDialog(R.id.btnFree);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlViewDialogAds).getVisibility());
        successDialog();
        assertEquals(View.GONE, activity.findViewById(R.id.rlViewDialogAds).getVisibility());
        assertTrue(downloaded("11").exists());
    }

    @Test
    public void apkModeDownloadsAndInstallsTheApp() throws Exception {
        // APK mode shows no dialog. It starts an install Intent with the package-archive MIME
        // type. length() is 0 for an absent file too, so this also checks that the file exists.
        setAds("is_apk", true);
        ItemDetailActivity activity = open("12");
        activity.findViewById(R.id.btnDownload).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(activity.getApkPath()).length() > 0);
    }
}
