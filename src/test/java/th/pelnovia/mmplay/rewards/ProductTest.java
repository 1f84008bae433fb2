/*
 * Robolectric tests of the rewards screens: a category tile leading to its product list, a
 * product's detail and its offline, unknown and server-down states, exchanging points for a coupon
 * and the cases that refuse it, the coupon's QR code, and the delivery form with its notification.
 * productIntent builds the intent the product screen is started with, openProduct waits until that
 * screen shows loaded content, waitForDialog waits for a showing dialog newer than a given one,
 * and message reads a dialog's text. After the UI steps, server-side points, stock and coupons are
 * read back through the inherited helpers to confirm each action reached the server.
 */
package th.pelnovia.mmplay.rewards;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.CouponActivity;
import th.pelnovia.mmplay.activity.ProductActivity;
import th.pelnovia.mmplay.activity.ProductByCategoryActivity;
import th.pelnovia.mmplay.adapter.CategoryAdapter;
import th.pelnovia.mmplay.dialog.RedeemDialog;
import th.pelnovia.mmplay.model.CategoryProduct;
import th.pelnovia.mmplay.network.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductTest extends RewardsTest {

    /** J9: a category tile opens its product list; a product row opens that product. */
    @Test
    public void categoryListsItsProducts() {
        // A bare AppCompatActivity hosts the adapter so the tile's click has a context whose
        // started activities can be read back.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CategoryProduct vouchers = new Gson().fromJson("{\"category_id\":\"1\",\"name\":\"Vouchers\"}", CategoryProduct.class);
        CategoryAdapter tiles = new CategoryAdapter(host, Collections.singletonList(vouchers));
        // Creates and binds one holder by hand with view type 0 and a throwaway parent, with no
        // RecyclerView, so the tile's click listener is reached directly.
        RecyclerView.ViewHolder tile = tiles.onCreateViewHolder(new FrameLayout(host), 0);
        tiles.onBindViewHolder(tile, 0);
        tile.itemView.findViewById(R.id.cardView).performClick();

        // The intent the tile started is fed to Robolectric to build the list screen; the
        // "Vouchers" title shows the category name travelled in that intent.
        ProductByCategoryActivity list = Robolectric.buildActivity(ProductByCategoryActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("Vouchers", list.getSupportActionBar().getTitle());
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The adapter is attached only once the list has loaded, so its count is read after this
        // wait.
        waitUntil(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("Cinema voucher", text(first, R.id.tvTitle));
        assertEquals("100  Points", text(first, R.id.tvPoint));
        assertEquals("Pick up at the shop", text(first, R.id.tvDescription));
        first.findViewById(R.id.viewContent).performClick();
        Intent product = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("42", product.getStringExtra("id"));
    }

    /** J10: a product's detail shows its name, price, how it is received and its terms. */
    @Test
    public void productDetail() {
        ProductActivity p = openProduct("45");
        assertEquals("MMPlay mug", text(p, R.id.tvTitle));
        assertEquals("200 Points", text(p, R.id.tvPoint));
        assertEquals("Exchange for 200 Points", text(p, R.id.btnExchange));
        assertEquals("Delivery", text(p, R.id.tvDescription));
        assertEquals("Ceramic, 300 ml.", text(p, R.id.tvDetail));
        assertEquals("0.4 kg", text(p, R.id.tvWeight));
        assertEquals("Delivery in Yangon only.", text(p, R.id.tvCondition));
    }

    /** J10: offline shows the retry panel, which loads once back online; an unknown product shows no content. */
    @Test
    public void productDetailOfflineAndUnknown() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Built while no network is active, so the retry panel shows at once; restoring the saved
        // network info before Retry is what lets the second attempt load.
        ProductActivity p = Robolectric.buildActivity(ProductActivity.class, productIntent("42")).setup().get();
        assertEquals(View.VISIBLE, p.findViewById(R.id.viewNoServer).getVisibility());
        assertEquals("No internet connection", text(p, R.id.tvConnect));
        shadowOf(cm).setActiveNetworkInfo(online);
        p.findViewById(R.id.btnRetry).performClick();
        waitUntil(() -> text(p, R.id.tvTitle).equals("Cinema voucher"));
        assertEquals(View.GONE, p.findViewById(R.id.viewNoServer).getVisibility());

        // Product "99" is unknown to the server, so the screen reports "No content" and hides
        // rootContent instead of showing an empty product.
        ProductActivity unknown = Robolectric.buildActivity(ProductActivity.class, productIntent("99")).setup().get();
        waitUntil(() -> text(unknown, R.id.tvConnect).equals("No content"));
        assertEquals(View.GONE, unknown.findViewById(R.id.rootContent).getVisibility());
    }

    /** J11 + J14: exchanging points for a product places the order and opens its coupon. */
    @Test
    public void exchangeForCoupon() {
        signIn();
        ProductActivity p = openProduct("42");
        p.findViewById(R.id.btnExchange).performClick();
        // Null matches any showing dialog, which here is the confirmation the Exchange button
        // opened.
        AlertDialog confirm = waitForDialog(null);
        assertEquals("Redeem this reward?", message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Redeemed. Show the coupon at the shop.".equals(ShadowToast.getTextOfLatestToast()));
        Intent coupon = shadowOf(p).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("42", coupon.getStringExtra("product"));
        // The balance drops by the price: 900 after buying product 42, whose row showed 100
        // points, and the stock check for it reads 4 afterwards.
        assertEquals(900, serverPoints());
        assertEquals(4, call(Constants.CHECK_STOCK + "42", null).optInt("stock"));
    }

    /** J11: signed out, out of stock and a balance not above the price each stop the exchange. */
    @Test
    public void exchangeRefusals() {
        // Nobody is signed in yet, so this exchange is refused with a toast.
        openProduct("42").findViewById(R.id.btnExchange).performClick();
        waitUntil(() -> "Please sign in first".equals(ShadowToast.getTextOfLatestToast()));

        signIn();
        openProduct("44").findViewById(R.id.btnExchange).performClick();
        assertEquals("Out of stock", message(waitForDialog(null)));

        // Three server-side redemptions of r2 bring the balance to 100, which the last assertion
        // shows the refused exchange left unchanged.
        for (int i = 0; i < 3; i++) {
            redeemOnServer("r2");
        }
        // Kept so the identity check below proves the refused exchange opened no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        openProduct("43").findViewById(R.id.btnExchange).performClick();
        waitUntil(() -> "Redeem failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertEquals(100, serverPoints());
    }

    /** J14: the coupon shows the product and a QR code of it. */
    @Test
    public void couponShowsProductAndCode() {
        CouponActivity c = Robolectric.buildActivity(CouponActivity.class,
                new Intent(context(), CouponActivity.class).putExtra("product", "42")).setup().get();
        // The coupon screen takes both the product text and the bitmap QR image from the "product"
        // extra alone.
        assertEquals("Product 42", text(c, R.id.tvProduct));
        assertTrue(((ImageView) c.findViewById(R.id.imvQRCode)).getDrawable() instanceof BitmapDrawable);
    }

    /** J11: the delivery form's details go with the next order; its notification opens that product's coupon. */
    @Test
    public void deliveryDetailsAndNotification() {
        signIn();
        ProductActivity p = openProduct("42");
        NotificationManager manager = context().getSystemService(NotificationManager.class);
        // Submits the form for 43 and then 42; both notifications use id 1000, so each check reads
        // the one just posted and finds that product in its saved intent.
        for (String product : new String[]{"43", "42"}) {
            RedeemDialog.formAddress(p, product, false);
            AlertDialog form = waitForDialog(null);
            ((EditText) form.findViewById(R.id.edtAddress)).setText("9 Main Road");
            ((EditText) form.findViewById(R.id.edtProvince)).setText("Yangon");
            ((EditText) form.findViewById(R.id.edtZipcode)).setText("11181");
            ((EditText) form.findViewById(R.id.edtTel)).setText("0912345678");
            form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the tasks posted by the submit, so the notification exists before it is read.
            idleFor(0);
            Notification shown = shadowOf(manager).getNotification(1000);
            assertEquals(product, shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("product"));
            // The notification's pending intent must be immutable and its channel registered with
            // the manager.
            assertTrue(shown.contentIntent.isImmutable());
            assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        }
        p.findViewById(R.id.btnExchange).performClick();
        // Passing the last form as the earlier dialog makes the wait skip it and return the
        // exchange confirmation, which is then accepted.
        waitForDialog(ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The signed-in user's single coupon on the server carries the address and phone typed
        // into the form, joined here as "9 Main Road|0912345678".
        waitUntil(() -> server.coupons(ID).size() == 1);
        assertEquals("9 Main Road|0912345678", server.coupons(ID).get(0).getAsJsonObject().get("address").getAsString()
                + "|" + server.coupons(ID).get(0).getAsJsonObject().get("tel").getAsString());
    }

    /** As AllProductAdapter starts it. */
    private static Intent productIntent(String id) {
        return new Intent(context(), ProductActivity.class).putExtra("title", "Product").putExtra("id", id);
    }

    private static ProductActivity openProduct(String id) {
        ProductActivity p = Robolectric.buildActivity(ProductActivity.class, productIntent(id)).setup().get();
        // Returns only once the content view is visible and the title is non-empty, so callers
        // read fields and press Exchange on loaded data.
        waitUntil(() -> p.findViewById(R.id.rootContent).getVisibility() == View.VISIBLE && !text(p, R.id.tvTitle).isEmpty());
        return p;
    }

    private static AlertDialog waitForDialog(Dialog before) {
        // With null any showing dialog matches; otherwise the latest dialog must be a different
        // instance, which skips one already on screen.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** With the server down a category's list and a product's detail offer Retry. */
    @Test
    public void productScreensWhenServerDown() {
        // The server stops before either screen is built, so both first requests fail; the wait
        // covers both screens because they load independently, and the progress indicator must be
        // hidden once the failure shows.
        server.stop();
        ProductByCategoryActivity list = Robolectric.buildActivity(ProductByCategoryActivity.class,
                new Intent(context(), ProductByCategoryActivity.class).putExtra("category_id", "1")).setup().get();
        ProductActivity p = Robolectric.buildActivity(ProductActivity.class, productIntent("42")).setup().get();
        waitUntil(() -> text(list, R.id.tvConnect).equals("Cannot reach the server") && text(p, R.id.tvConnect).equals("Cannot reach the server"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.viewNoServer).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.viewNoServer).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.progress).getVisibility());
    }
}
