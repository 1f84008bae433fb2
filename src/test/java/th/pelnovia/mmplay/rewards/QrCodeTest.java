/*
 * Drives the profile screen through its QR-code flow under Robolectric. The menu entry must add a
 * dialog fragment tagged "QRCodeDialog" whose image holds a bitmap. Its Share button must first
 * request storage permission. Once the grant is passed back through onRequestPermissionsResult, it
 * must start a chooser that wraps an image share of a file whose path ends in myQR.jpg.
 */
package th.pelnovia.mmplay.rewards;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.ProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QrCodeTest extends RewardsTest {

    /** J8: My QR code from the profile menu shows a code; Share asks for storage, then shares it as an image. */
    @Test
    public void myQrCodeShares() {
        signIn();
        SoLoader.setInTestMode();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.onMenuItemClick(new RoboMenuItem(R.id.actionMyQRCode));
        // The dialog fragment is not added at once, so the test polls for its tag;
        // findFragmentByTag returns null until it is added, and the cast below would then fail.
        waitUntil(() -> profile.getSupportFragmentManager().findFragmentByTag("QRCodeDialog") != null);
        DialogFragment qr = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("QRCodeDialog");
        // Waits briefly so the dialog's image is set before its drawable is checked.
        idleFor(100);
        assertTrue(((ImageView) qr.getView().findViewById(R.id.imvMyQRCode)).getDrawable() instanceof BitmapDrawable);

        qr.getView().findViewById(R.id.btnShare).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The grant is recorded on the application shadow as well as passed to the callback, so
        // any permission check the screen makes afterwards sees it as granted.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // getNextStartedActivity yields the chooser; the share intent itself sits inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/myQR.jpg"));
    }
}
