/*
 * Shows the signed-in user's QR code in a transparent dialog and lets the user share it as an
 * image. On view creation the value from MyPreferences.getPrefUser is encoded as a square QR
 * bitmap sized from the screen width. Share either resends the file already captured, or, once
 * write-storage permission is granted, draws the QR layout into a JPEG on external storage and
 * opens a share chooser for it. imageFileQRCode is the state shared by these steps: null until the
 * first capture, then reused on each click and deleted when the view is destroyed.
 */
package th.pelnovia.mmplay.fragment.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Objects;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.controller.MyPreferences;

public class QRFragment extends DialogFragment {
    private ImageView imvMyQRCode;
    private Button btnShare;
    private RelativeLayout rlImageQRCode;
    private Context context;
    private File imageFileQRCode;
    /**
     * Tags the storage request so onRequestPermissionsResult can tell its answer from others.
     */
    private final int REQUEST_PERMISSIONS_REQUEST_CODE_STORAGE = 4567;

    public QRFragment() {}

    public static QRFragment newInstance() {
        return new QRFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the dialog window itself see-through, so only what the layout draws is shown; it
        // needs the fragment to be shown as a dialog so that getDialog has a window.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_qr_code, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingView(view);
        // Must be set before generateQRCode, which reads preferences through it, and before any
        // Share click that captures a file.
        context = getActivity();
        this.generateQRCode();
    }

    @Override
    public void onDestroyView() {
        try {
            // Errors from removing the file or sending the broadcast are only printed, so
            // super.onDestroyView still runs.
            deleteImagePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    private void bindingView(View view) {
        imvMyQRCode = view.findViewById(R.id.imvMyQRCode);
        btnShare = view.findViewById(R.id.btnShare);
        rlImageQRCode = view.findViewById(R.id.rlImageQRCode);

        // First click after permission captures and shares; later clicks skip the capture and
        // share the saved file; without permission the click only asks for it, and the capture
        // waits for the result callback.
        btnShare.setOnClickListener(view1 -> {
            if (imageFileQRCode != null) {
                shareQRCode(imageFileQRCode);
            } else {
                if (!checkPermissionsStorage()) {
                    startStoragePermissionRequest();
                } else {
                    takeScreenshot();
                }
            }
        });
    }

    private void generateQRCode() {
        String myQR = MyPreferences.getPrefUser(context);
        Logger.e("generateQRCode", "userId > " + myQR);
        // With an empty user value nothing is encoded and the image view keeps whatever the layout
        // gives it.
        if (!myQR.isEmpty()) {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                // Width and height are the same value, so the code is square: on a 1080 px wide
                // screen, 1080 / 1.5 gives a 720 x 720 matrix.
                BitMatrix bitMatrix = multiFormatWriter.encode(myQR, BarcodeFormat.QR_CODE, getSizeScreen(getActivity(), 1.5f), getSizeScreen(getActivity(), 1.5f));
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                imvMyQRCode.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    private Integer getSizeScreen(Context context, Float widthPercentage) {
        // The context must be an Activity, which holds here because callers pass getActivity().
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The cast drops the fraction: a 1000 px width gives 666.66 and so 666.
        return (int) (width / widthPercentage);   // ex. widthPercentage >> 1.5f
    }

    private void takeScreenshot() {
        // Allows sharing a file:// Uri
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VmPolicy built with no detections, replacing any policy set before for the
        // whole process.
        StrictMode.setVmPolicy(builder.build());
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        try {
            // A fixed file name, so each capture overwrites the same myQR.jpg.
            String mPath = Environment.getExternalStorageDirectory().toString() + "/myQR.jpg";
            View v1 = rlImageQRCode;
            // The drawing cache is on only long enough to copy it; createBitmap makes a separate
            // bitmap, so turning the cache off next does not affect the image written below.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // 100 is the highest JPEG quality Bitmap.compress takes.
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            // Set only after the file is fully written, so a failed capture leaves the field null
            // and the next Share click tries again.
            imageFileQRCode = imageFile;

            shareQRCode(imageFile);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void shareQRCode(File imageFile) {
        Uri uri = Uri.fromFile(imageFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
    }

    private void deleteImagePath() {
        // Deletes the file, then asks the media scanner to rescan its path so the media index
        // drops the removed image.
        new File(String.valueOf(imageFileQRCode.getAbsoluteFile())).delete();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFileQRCode)));
    }

    // method check permission
    private boolean checkPermissionsStorage() {
        return ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    // method request permission
    public void startStoragePermissionRequest() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_PERMISSIONS_REQUEST_CODE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // check call back permission
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE_STORAGE) {
            // Only the first result is checked because a single permission is requested; if it is
            // denied, nothing happens until the next click asks again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takeScreenshot();
            }
        }
    }
}
