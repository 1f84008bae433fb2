package th.pelnovia.mmplay.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley requests on one RequestQueue for the whole process. Each request carries a tag, so
 * clearQueue(tag) cancels what a screen started.
 */
public class MyRequest {

    private static RequestQueue requestQueue;

    private Context context;

    public MyRequest(Context context) {
        this.context = context;
    }

    private RequestQueue getRequestQueue() {
        synchronized (MyRequest.class) {
            if (requestQueue == null) {
                // Built as Volley.newRequestQueue does on API 9+, without its legacy HttpClient path.
                File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
                requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
                requestQueue.start();
            }
            return requestQueue;
        }
    }

    /**
     * True when there is an active network and it is connected.
     */
    public boolean isConnection() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * GET with a JSON object reply. The last argument is not used.
     */
    public void getJSONObj(String url, String tag, final VolleyJSONObjCallback callback, boolean flag) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                callback::onSuccess,
                error -> callback.onFail(errorText(error)));
        send(request, tag);
        callback.onLoading();
    }

    /**
     * GET with the reply as text. The last argument is not used.
     */
    public void getString(String url, String tag, final VolleyStringCallback callback, boolean flag) {
        StringRequest request = new StringRequest(Request.Method.GET, url,
                callback::onSuccess,
                error -> callback.onFail(errorText(error)));
        send(request, tag);
        callback.onLoading();
    }

    /**
     * Form-encoded POST. A null value is sent as "", since Volley rejects nulls.
     */
    public void postRequest(String url, String tag, Map<String, String> params, final VolleyStringCallback callback) {
        final Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.put(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
        }
        StringRequest request = new StringRequest(Request.Method.POST, url,
                callback::onSuccess,
                error -> callback.onFail(errorText(error))) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        };
        send(request, tag);
        callback.onLoading();
    }

    /**
     * Cancels every request sent with this tag that has not been delivered yet.
     */
    public void clearQueue(String tag) {
        getRequestQueue().cancelAll(tag);
    }

    private void send(Request<?> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    /**
     * The server's error body if it sent one, else the error's message, else its class name.
     */
    private static String errorText(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.data != null
                && error.networkResponse.data.length > 0) {
            try {
                return new String(error.networkResponse.data,
                        HttpHeaderParser.parseCharset(error.networkResponse.headers, "UTF-8"));
            } catch (Exception e) {
                return new String(error.networkResponse.data);
            }
        }
        if (error.getMessage() != null) {
            return error.getMessage();
        }
        return error.getClass().getSimpleName();
    }

    public interface VolleyJSONObjCallback {
        void onSuccess(JSONObject result);

        void onFail(String result);

        void onLoading();
    }

    public interface VolleyStringCallback {
        void onSuccess(String result);

        void onFail(String result);

        void onLoading();
    }
}
