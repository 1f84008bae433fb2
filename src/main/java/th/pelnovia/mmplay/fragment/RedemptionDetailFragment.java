/*
 * Shows one reward item held in a static JSON object, lets the user fill a delivery form, posts a
 * redemption request and reports the outcome through a static callback. newInstance stores the
 * item and callback in static fields and returns one shared fragment. onCreateView binds the
 * widgets, and onViewCreated captures the context and runs initView. initView fills localized
 * text, gates the redeem button on the user's stored points and the agreement checkbox, and
 * prefills the form through initInformation. A click runs validateData and then redeemReward,
 * which hides the form behind a spinner and branches on the response's status and status code;
 * getSumPoints separately fetches a points total for the same item.
 */
package th.pelnovia.mmplay.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.FlurryAnalyzeUtil;
import th.pelnovia.mmplay.Utils.FontUtils;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.data.Status;
import th.pelnovia.mmplay.network.Constants;

public class RedemptionDetailFragment extends Fragment {

    /**
     * The one instance newInstance hands out; it is created once and reused, so later calls only
     * replace data and callback.
     */
    public static RedemptionDetailFragment fragment;
    public static RedeemSuccessCallback callback;
    /**
     * The item on screen, read by initView, redeemReward and getSumPoints; being static, it is
     * shared by every use of this class.
     */
    public static JSONObject data;
    public static boolean isRedeemDetail = false;

    private Context context;
    private LinearLayout llDesciption, llHowto, llProfileInfo, llSumPoint;
    private TextView txtTitle, txtPoint, txtDesc, txtFullDesc, txtHowto, txtConditions, txtCondition, txtExpire, txtSumPoint;
    private ImageView imvPhoto;
    private EditText edtName, edtAddress, edtEmail, edtPhoneNumber;
    private Button btnRedeem;
    private CheckBox cbAgreeConditions;
    private TextInputLayout tlName, tlAddress, tlEmail, tlPhoneNumber;
    private SpinKitView progress;

    /**
     * Overwrites the static item and callback, then returns the shared fragment. An already-built
     * view is not refreshed here, so it keeps the old item's text until initView runs again, for
     * example through prepareData.
     */
    public static RedemptionDetailFragment newInstance(JSONObject _data, RedeemSuccessCallback _callback) {

        if (fragment == null) {
            fragment = new RedemptionDetailFragment();
        }
        setData(_data);
        setCallback(_callback);
        isRedeemDetail = true;

        return fragment;
    }

    public RedemptionDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Binds every widget field; initView, initInformation and the network handlers all use
        // these fields, so they depend on this having run.
        View view = inflater.inflate(R.layout.fragment_redemption_detail, container, false);
        txtSumPoint = view.findViewById(R.id.txtSumPoint);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtDesc = view.findViewById(R.id.txtDesc);
        txtPoint = view.findViewById(R.id.txtPoint);
        imvPhoto = view.findViewById(R.id.imvPhoto);
        llDesciption = view.findViewById(R.id.llDesciption);
        llHowto = view.findViewById(R.id.llHowto);
        txtFullDesc = view.findViewById(R.id.txtFullDesc);
        txtHowto = view.findViewById(R.id.txtHowto);
        txtConditions = view.findViewById(R.id.txtConditions);
        txtExpire = view.findViewById(R.id.txtExpire);
        btnRedeem = view.findViewById(R.id.btnRedeem);
        cbAgreeConditions = view.findViewById(R.id.cbAgreeConditions);

        tlName = view.findViewById(R.id.tlName);
        tlAddress = view.findViewById(R.id.tlAddress);
        tlEmail = view.findViewById(R.id.tlEmail);
        tlPhoneNumber = view.findViewById(R.id.tlPhoneNumber);

        edtName = view.findViewById(R.id.edtName);
        edtAddress = view.findViewById(R.id.edtAddress);
        edtEmail = view.findViewById(R.id.edtEmail);
        edtPhoneNumber = view.findViewById(R.id.edtPhoneNumber);

        llProfileInfo = view.findViewById(R.id.llProfileInfo);
        llSumPoint = view.findViewById(R.id.llSumPoint);
        progress = view.findViewById(R.id.progress);
        txtCondition = view.findViewById(R.id.txtCondition);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is kept as context because initView needs it for the language lookup, Glide
        // and preferences.
        context = getActivity();
        initView();
    }

    private void initView() {
        // Set before the null check below, so the checkbox label appears even when there is no
        // item.
        cbAgreeConditions.setText(FontUtils.setText(getString(R.string.i_have_read_and_agree_the_conditions)));

        // The points-total panel starts hidden; only a 202 redemption response or getSumPoints
        // makes it visible.
        llSumPoint.setVisibility(View.GONE);
        // With no item, no text is filled, no listeners are attached and the form is not
        // prefilled.
        if (data == null) {
            return;
        }

        if (data.has(DataKey.PROMOTION_NAME_KEY)) {
            JSONObject objTitle = data.optJSONObject(DataKey.PROMOTION_NAME_KEY);
            // Chooses DataKey.MM_KEY when the language from LocalUtils equals Language.MY's name,
            // otherwise DataKey.EN_KEY; a missing entry gives an empty title.
            txtTitle.setText(objTitle.optString(LocalUtils.getLanguage(context).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY, ""));
        }

        if (data.has(DataKey.POINT_KEY)) {
            txtPoint.setText(data.optString(DataKey.POINT_KEY));
        }

        if (data.has(DataKey.IMAGE_KEY)) {
            Glide.with(context).load(data.optString(DataKey.IMAGE_KEY))
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .optionalCenterInside()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    )
                    .into(imvPhoto);
        }

        if (data.has(DataKey.DETAIL_KEY)) {
            JSONObject objSubName = data.optJSONObject(DataKey.DETAIL_KEY);
            // Uses the same language choice. Empty text hides the description block instead of
            // showing a blank one, and an absent key leaves the block as the layout set it.
            String fulltext = objSubName.optString(LocalUtils.getLanguage(context).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY, "");
            if (!fulltext.isEmpty()) {
                llDesciption.setVisibility(View.VISIBLE);
                txtFullDesc.setText(fulltext);
            } else {
                llDesciption.setVisibility(View.GONE);
            }
        }

        if (data.has(DataKey.HOWTO_KEY)) {
            JSONObject objHowto = data.optJSONObject(DataKey.HOWTO_KEY);
            String howto = objHowto.optString(LocalUtils.getLanguage(context).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY, "");
            if (!howto.isEmpty()) {
                llHowto.setVisibility(View.VISIBLE);
                txtHowto.setText(howto);
            } else {
                llHowto.setVisibility(View.GONE);
            }
        }

        if (data.has(DataKey.CONDITION_KEY)) {
            JSONObject objTerms = data.optJSONObject(DataKey.CONDITION_KEY);
            // The conditions heading and body are shown or hidden together, so a heading never
            // appears without text.
            String terms = objTerms.optString(LocalUtils.getLanguage(context).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY, "");
            if (!terms.isEmpty()) {
                txtCondition.setVisibility(View.VISIBLE);
                txtConditions.setVisibility(View.VISIBLE);
                txtConditions.setText(terms);
            } else {
                txtCondition.setVisibility(View.GONE);
                txtConditions.setVisibility(View.GONE);
            }
        }

        if (data.has(DataKey.EXP_DATE_KEY)) {
            try {
                //Join key to full text
                String expire = context.getResources().getString(R.string.expire_on) + " "
                        + data.optString(DataKey.EXP_DATE_KEY);

                txtExpire.setText(expire);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // The click listener is attached first, and the point check below removes it again
            // when the item costs more than the user has.
            btnRedeem.setOnClickListener(view -> {
                if (validateData()) {
                    redeemReward();
                }
            });

            // A missing point key yields 0, so the item is never blocked. For example, an item of
            // 500 against 300 stored points gives 500 > 300, which disables the button and drops
            // its listener.
            int itemPoint = data.optInt(DataKey.POINT_KEY, 0);
            int userPoint = MyPreferences.getPoint(context);

            if (itemPoint > userPoint) {
                btnRedeem.setEnabled(false);
                btnRedeem.setOnClickListener(null);
            }

            // Checking the box enables the button only when the item is affordable, and unchecking
            // always disables it. In the affordable case the click listener was never removed, so
            // enabling is enough.
            cbAgreeConditions.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    if (itemPoint > userPoint) {
                        btnRedeem.setEnabled(false);
                        btnRedeem.setOnClickListener(null);
                    } else {
                        btnRedeem.setEnabled(true);
                    }
                } else {
                    btnRedeem.setEnabled(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Any analytics error is swallowed so it cannot stop initInformation from running
            // below.
            FlurryAnalyzeUtil.newInstance().reward("reward_view", data);
        } catch (Exception e) {

        }


        initInformation();
    }

    /**
     * Prefills the form from the values setUserInfoToPref saved on an earlier redemption. A null
     * stored value leaves that field as it is, while the hints are always set.
     */
    private void initInformation() {
        String name = MyPreferences.getPrefRedeemName(context);
        String address = MyPreferences.getPrefRedeemAddress(context);
        String email = MyPreferences.getPrefRedeemEmail(context);
        String phone = MyPreferences.getPrefRedeemPhoneNumber(context);

        tlName.setHint(FontUtils.setText(getString(R.string.name)));
        tlAddress.setHint(FontUtils.setText(getString(R.string.redeem_form_address)));
        tlEmail.setHint(FontUtils.setText(getString(R.string.email)));
        tlPhoneNumber.setHint(FontUtils.setText(getString(R.string.phonenumber)));

        if (name != null) {
            edtName.setText(name);
        }
        if (address != null) {
            edtAddress.setText(address);
        }
        if (email != null) {
            edtEmail.setText(email);
        }
        if (phone != null) {
            edtPhoneNumber.setText(phone);
        }
    }

    /**
     * All four fields are checked even after one fails, so every empty field shows its error at
     * once. Whitespace-only input counts as empty, and errors set here are not cleared when input
     * is later valid.
     */
    private boolean validateData() {
        boolean isValid = true;
        if (edtName.getText().toString().trim().equalsIgnoreCase("")) {
            tlName.setError("Please enter your data.");
            isValid = false;
        }
        if (edtAddress.getText().toString().trim().equalsIgnoreCase("")) {
            tlAddress.setError("Please enter your data.");
            isValid = false;
        }
        if (edtEmail.getText().toString().trim().equalsIgnoreCase("")) {
            tlEmail.setError("Please enter your data.");
            isValid = false;
        }
        if (edtPhoneNumber.getText().toString().trim().equalsIgnoreCase("")) {
            tlPhoneNumber.setError("Please enter your data.");
            isValid = false;
        }
        return isValid;
    }

    private void redeemReward() {
        // Without stored user info, no request is sent and the form stays visible.
        String userInfo = MyPreferences.getPrefUserInfo(context);
        if (userInfo == null) {
            return;
        }
        try {
            // The form is saved before the request goes out, so its values persist even if the
            // redemption then fails.
            setUserInfoToPref();

            String userId = "";
            try {
                // The user id comes from the stored user-info JSON. A parse error leaves it as ""
                // and the request is still sent.
                JSONObject objUserInfo = new JSONObject(MyPreferences.getPrefUserInfo(context));
                userId = objUserInfo.optString(DataKey.ID_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestParams params = new RequestParams();
            params.put(DataKey.USER_ID_KEY, userId);
            params.put(DataKey.PROMOTION_ID_KEY, data.optString(DataKey.ID_KEY));
            params.put(DataKey.FULL_NAME_KEY, edtName.getText().toString().trim());
            params.put(DataKey.ADDRESS_KEY, edtAddress.getText().toString().trim());
            params.put(DataKey.TEL_KEY, edtPhoneNumber.getText().toString());
            params.put(DataKey.EMAIL_KEY, edtEmail.getText().toString().trim());

            Logger.e("getSumPoints", "params :" + new Gson().toJson(params));

            // The form is hidden and the spinner shown until the response arrives. They are
            // switched back for a non-success status, an exception in onSuccess or a failure.
            llProfileInfo.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(getActivity(), Constants.ADD_REDEEM, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Logger.e("getSumPoints", "response :" + new Gson().toJson(response));
                    try {
                        String status = response.optString(DataKey.STATUS_KEY);
                        // Only a status equal to Status.SUCCESS's value counts as success.
                        // STATUS_CODE "202" then shows a confirmation dialog and the new total,
                        // "204" shows a not-redeemed dialog, and any other code shows a toast and
                        // fires the callback at once. On all three paths the spinner stays and the
                        // form stays hidden.
                        if (status.equalsIgnoreCase(Status.SUCCESS.getValue())) {
                            if (response.optString(DataKey.STATUS_CODE).equalsIgnoreCase("202")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(FontUtils.setText(getActivity().getString(R.string.redeem)));

                                if (data.has(DataKey.POINT_KEY)) {
                                    txtPoint.setText(data.optString(DataKey.POINT_KEY));
                                }
                                String msg = "Success";
                                if (data.has(DataKey.POINT_KEY)) {
                                    // The message resource is formatted with the item's point
                                    // string; without a point key the plain "Success" text is
                                    // used.
                                    msg = String.format(getResources().getString(R.string.message_dialog_alert_redeem_is_success), data.optString(DataKey.POINT_KEY));
                                }
                                builder.setMessage(FontUtils.setText(msg));
                                builder.setCancelable(false);
                                // The dialog cannot be cancelled, so pressing OK is the only way
                                // to reach the callback and the stored-points update.
                                builder.setNeutralButton(FontUtils.setText(getActivity().getString(R.string.Ok)), (dialog, which) -> {
                                    dialog.dismiss();
                                    setCallbackWhenRedeemSuccess(response);
                                });
                                builder.show();

                                // The new total comes from the response's "data" object, and the
                                // panel is revealed only when that object carries SUM_POINT.
                                JSONObject objData = response.optJSONObject("data");
                                if (objData.has(DataKey.SUM_POINT)) {
                                    llSumPoint.setVisibility(View.VISIBLE);
                                    txtSumPoint.setText(objData.optString(DataKey.SUM_POINT));
                                }
                            } else if (response.optString(DataKey.STATUS_CODE).equalsIgnoreCase("204")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(FontUtils.setText(getActivity().getString(R.string.redeem)));

                                if (data.has(DataKey.POINT_KEY)) {
                                    txtPoint.setText(data.optString(DataKey.POINT_KEY));
                                }
                                String msg = "Success";
                                if (data.has(DataKey.POINT_KEY)) {
                                    msg = String.format(getResources().getString(R.string.message_dialog_alert_not_redeem), data.optString(DataKey.POINT_KEY));
                                }
                                builder.setMessage(FontUtils.setText(msg));
                                builder.setCancelable(false);
                                // The 204 path also goes through setCallbackWhenRedeemSuccess, so
                                // stored points are updated from the response and the callback
                                // fires just as on 202.
                                builder.setNeutralButton(getActivity().getString(R.string.Ok), (dialog, which) -> {
                                    dialog.dismiss();
                                    setCallbackWhenRedeemSuccess(response);
                                });
                                builder.show();
                            } else {
                                Toast.makeText(context, "success", Toast.LENGTH_SHORT).show();
                                setCallbackWhenRedeemSuccess(response);
                            }
                        } else {
                            llProfileInfo.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        llProfileInfo.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                    }

                }

                // A network error or an error status shows the form again, so the user can retry.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    Toast.makeText(context, R.string.redeem_fail, Toast.LENGTH_SHORT).show();
                    llProfileInfo.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                    // A failure with a non-JSON body is passed to the JSON overload with a null
                    // body, so both failure kinds share the toast and the form restore.
                    onFailure(statusCode, headers, e, (JSONObject) null);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trimmed values are stored here and read back by initInformation the next time the view is
     * set up.
     */
    private void setUserInfoToPref() {
        MyPreferences.setPrefRedeemName(context, edtName.getText().toString().trim());
        MyPreferences.setPrefRedeemAddress(context, edtAddress.getText().toString().trim());
        MyPreferences.setPrefRedeemEmail(context, edtEmail.getText().toString().trim());
        MyPreferences.setPrefRedeemPhoneNumber(context, edtPhoneNumber.getText().toString().trim());
    }

    /**
     * When no callback is registered, the stored points are not updated either, because the update
     * happens inside this check.
     */
    private void setCallbackWhenRedeemSuccess(JSONObject response) {
        if (callback != null) {
            try {
                // Stores data.points as an int, so "1200" becomes 1200. A JSON error or a missing or
                // non-integer value skips storing but still fires the callback.
                MyPreferences.setPoint(context, Integer.parseInt(response.getJSONObject(DataKey.DATA_KEY).optString(DataKey.POINTS_KEY)));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            callback.onRedeemSuccess();
        }
    }

    /**
     * Static, so it changes the item for the shared instance and for anything that reads data
     * later.
     */
    public static void setData(JSONObject _data) {
        data = _data;
    }

    public static void setCallback(RedeemSuccessCallback _callback) {
        callback = _callback;
    }

    /**
     * Swaps in a new item and re-runs initView on the existing view, so it needs onViewCreated to
     * have bound the widgets and set the context. Listeners are replaced rather than stacked,
     * because each setter holds one listener.
     */
    public void prepareData(JSONObject promotionData) {
        setData(promotionData);
        initView();
    }

    public interface RedeemSuccessCallback {
        void onRedeemSuccess();
    }

    /**
     * Posts the user id and item id to GET_SUM_POINT. It uses the given context for preferences
     * and the request but writes into this fragment's widgets, so the view must already be
     * created.
     */
    public void getSumPoints(Context _context) {
        String userInfo = MyPreferences.getPrefUserInfo(_context);
        if (userInfo == null) {
            return;
        }
        try {
            String userId = "";
            try {
                JSONObject objUserInfo = new JSONObject(MyPreferences.getPrefUserInfo(_context));
                userId = objUserInfo.optString(DataKey.ID_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestParams params = new RequestParams();
            params.put(DataKey.USER_ID_KEY, userId);
            params.put(DataKey.PROMOTION_ID_KEY, data.optString(DataKey.ID_KEY));

            Logger.e("getSumPoints", "params :" + new Gson().toJson(params));

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(_context, Constants.GET_SUM_POINT, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Logger.e("getSumPoints", "response :" + new Gson().toJson(response));
                    try {
                        String status = response.optString(DataKey.STATUS_KEY);
                        // Success here is the literal status "1" rather than Status.SUCCESS's
                        // value, and the total is read from "items" rather than "data".
                        if (status.equalsIgnoreCase("1")) {
                            JSONObject objPoint = response.optJSONObject("items");
                            Logger.e("getSumPoints", "objPoint :" + new Gson().toJson(objPoint));
                            if (objPoint.has(DataKey.SUM_POINT)) {
                                llSumPoint.setVisibility(View.VISIBLE);
                                txtSumPoint.setText(objPoint.optString(DataKey.SUM_POINT));
                            }
                        } else {
                            llSumPoint.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Failures are ignored, so the points panel keeps whatever visibility it already
                // had.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
