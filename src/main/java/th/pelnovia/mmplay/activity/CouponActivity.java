package th.pelnovia.mmplay.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import th.pelnovia.mmplay.R;

/**
 * The coupon of a redeemed product: its "product" extra (a product id, or a label from the reward
 * list) as text and as a QR code that the shop scans.
 */
public class CouponActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Coupon");
        }

        String product = getIntent().getStringExtra("product");
        TextView tvProduct = findViewById(R.id.tvProduct);
        tvProduct.setText(String.format("Product %s", product));

        ImageView imvQRCode = findViewById(R.id.imvQRCode);
        if (product != null && !product.isEmpty()) {
            // The code is two thirds of the screen width, as in QRFragment.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = (int) (size.x / 1.5f);
            try {
                BitMatrix bitMatrix = new MultiFormatWriter().encode(product, BarcodeFormat.QR_CODE, width, width);
                Bitmap bitmap = new BarcodeEncoder().createBitmap(bitMatrix);
                imvQRCode.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
