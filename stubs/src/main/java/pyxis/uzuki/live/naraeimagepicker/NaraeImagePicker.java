// Stands in for NaraeImagePicker (pyxis.uzuki.live): picks images through the system picker and reports file paths.
package pyxis.uzuki.live.naraeimagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import pyxis.uzuki.live.naraeimagepicker.impl.OnPickResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the picker from a headless fragment added to the activity, so the result reaches the
 * listener without the activity's onActivityResult.
 */
public class NaraeImagePicker {
    public static final NaraeImagePicker instance = new NaraeImagePicker();

    private static final int PICK_SUCCESS = 1;
    private static final int PICK_FAILED = 0;
    private static final int REQUEST_PICK = 1;

    private NaraeImagePicker() {
    }

    /**
     * Lets the user pick up to count images and tells listener their file paths.
     */
    public void start(FragmentActivity activity, int count, OnPickResultListener listener) {
        PickFragment fragment = new PickFragment();
        fragment.count = count;
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
        // The system picker takes the place of NaraeImagePicker's own gallery screen. It can only
        // allow one image or many, so the limit of count is applied afterwards by dropping the
        // extra picks.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Receives the picker's result, reports it, and removes itself.
     */
    public static class PickFragment extends Fragment {
        int count;
        OnPickResultListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ArrayList<String> paths = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    for (Uri uri : pickedUris(data)) {
                        if (paths.size() < count) {
                            paths.add(copyToCache(uri, paths.size()));
                        }
                    }
                } catch (IOException e) {
                    paths.clear();
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            listener.onSelect(paths.isEmpty() ? PICK_FAILED : PICK_SUCCESS, paths);
        }

        private static List<Uri> pickedUris(Intent data) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            return uris;
        }

        private String copyToCache(Uri uri, int index) throws IOException {
            // This reports the path of a copy in the cache directory, named .jpg whatever its
            // type, rather than the image's stored path that NaraeImagePicker gives.
            File file = new File(requireContext().getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index + ".jpg");
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            return file.getAbsolutePath();
        }
    }
}
