/*
 * Runs the reward redemption flow as a chain of server calls and dialogs. openDialog checks the
 * product's stock. checkPoint then fetches the user's points, and only when they exceed the
 * product's price does showConfirm post a one-item order. That order carries the delivery details
 * saved in preferences and then opens CouponActivity. receiveDialog separately lets the user pick
 * walk-in pickup or delivery; delivery goes through formAddress, which validates and saves the
 * address fields that later orders read and then posts a local notification. Each step first
 * checks for a connection or a signed-in user and reports problems by toast or a one-button
 * message dialog.
 */
package th.pelnovia.mmplay.dialog;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.L;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.activity.CouponActivity;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.model.Point;
import th.pelnovia.mmplay.model.Stock;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class RedeemDialog {

    /**
     * point is the product's price in points and is passed on unchanged to checkPoint. product_id
     * is appended to the CHECK_STOCK address.
     */
    public static void openDialog(final Context mContext, final int product_id, final int point){
        final MyRequest request = new MyRequest(mContext);
        if(request.isConnection()){
            request.getJSONObj(Constants.CHECK_STOCK + product_id, "get_json_stock", new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    Logger.e("CHECK_STOCK", result.toString());
                    Stock stock = new Gson().fromJson(result.toString(), Stock.class);
                    // Both tests must pass: status must be exactly the text 1 and the stock count
                    // must be above zero. A stock of 0 shows out_of_stock even when the status is
                    // 1.
                    if(stock.getStatus().equals("1") && stock.getStock() > 0 ){
                        // Login is checked only after the stock reply, so a signed-out user still
                        // waits for the stock request before being told to sign in.
                        if(MyPreferences.getPrefUser(mContext) == null)
                            Toast.makeText(mContext, mContext.getString(R.string.no_login), Toast.LENGTH_LONG).show();
                        else{
                            // Arguments are passed in checkPoint's order: price first, then
                            // product id.
                            checkPoint(mContext, point, product_id); //point Customers
                        }

                    }else{
                        showMassage(mContext, mContext.getString(R.string.out_of_stock));
                    }
                }

                @Override
                public void onFail(String result) {
                    // Any request failure shows the same no_content message, whatever the server
                    // returned.
                    showMassage(mContext, mContext.getString(R.string.no_content));
                }

                @Override
                public void onLoading() {
                }
            }, false);
        }else{
            Toast.makeText(mContext, mContext.getString(R.string.no_connect), Toast.LENGTH_LONG).show();
        }
    }

    private static void checkPoint(final Context mContext, final int point_product, final int product_id){
        final MyRequest request = new MyRequest(mContext);
        if(request.isConnection()) {
            // The login check is repeated here because this method reads the user id again to
            // build its address.
            if (MyPreferences.getPrefUser(mContext) != null) {
                request.getJSONObj(Constants.CHECK_POINT + MyPreferences.getPrefUser(mContext), "get_json_point", new MyRequest.VolleyJSONObjCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Logger.e("checkPoint", result.toString());
                        Point point = new Gson().fromJson(result.toString(), Point.class);
                        try{
                            String customer_point = point.getPoint();
                            // Worked cases: 150 points against a price of 100 opens the confirm.
                            // 100 against 100 fails, since the test is strictly greater. An empty
                            // value fails before parsing.
                            if(!customer_point.equals("")){
                                if (Integer.valueOf(customer_point) > point_product) {
                                    showConfirm(mContext, product_id);
                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.redeem_fail), Toast.LENGTH_LONG).show();
                                }
                            }else{
                                Toast.makeText(mContext, mContext.getString(R.string.redeem_fail), Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(mContext, mContext.getString(R.string.redeem_fail), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        showMassage(mContext, mContext.getString(R.string.no_content));
                    }

                    @Override
                    public void onLoading() {
                    }
                }, false);
            }else{
                Toast.makeText(mContext, mContext.getString(R.string.no_login), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_connect), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the text with a single cancel button whose handler does nothing; the dialog's own
     * button handling closes it.
     */
    private static void showMassage(final Context mContext, String massage){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(massage);
        //set negetive button
        builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

            }

        });
        //create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reached only after stock and points were checked. The order itself is sent only on confirm,
     * after a fresh connection check.
     */
    private static void showConfirm(final Context mContext, final int product_id){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage(mContext.getString(R.string.redeem_dialog_confirm));

        //set Positive button
        builder.setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final MyRequest request = new MyRequest(mContext);
                if(request.isConnection()){
                    Map<String, String> params = new HashMap<>();
                    //customers
                    params.put("user_id", MyPreferences.getPrefUser(mContext));
                    params.put("user_name", MyPreferences.getPrefUserName(mContext));
                    // Address, province, zipcode and tel are those the user last entered in
                    // formAddress (empty when none).
                    params.put("address", MyPreferences.getPrefRedeemAddress(mContext));
                    params.put("provice", MyPreferences.getPrefRedeemProvince(mContext));
                    params.put("zipcode", MyPreferences.getPrefRedeemZipcode(mContext));
                    params.put("tel", MyPreferences.getPrefRedeemPhoneNumber(mContext));

                        //product
                    String[] id = {String.valueOf(product_id)};
                    String[] qantity = {"1"};

                    // Products and quantities are sent as bracketed lists built by
                    // Arrays.toString; for example, product 42 gives [42] and the quantity gives
                    // [1]. Each order here holds one unit of one product.
                    params.put("product_id", Arrays.toString(id));
                    params.put("quantity", Arrays.toString(qantity));

                    request.postRequest(Constants.SHOPPING, "json_obj_shopping", params, new MyRequest.VolleyStringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // On success the user sees the walk-in message and lands on
                            // CouponActivity, with the product id as text in the product extra.
                            Toast.makeText(mContext, mContext.getString(R.string.redeem_success_walkin), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(mContext, CouponActivity.class);
                            intent.putExtra("product", String.valueOf(product_id));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onFail(String error) {
                            // A failed order is only logged, and the user sees no message.
                            L.i("post onFail " + error.toString());
                        }

                        @Override
                        public void onLoading() {
                        }

                    });
                }else{
                    Toast.makeText(mContext, mContext.getString(R.string.no_connect), Toast.LENGTH_LONG).show();
                }

            }
        });

        //set negetive button
        builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
            }

        });

        //create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Asks how to receive the product: the positive button is walk-in, the negative one delivery.
     * isClose finishes the hosting Activity once the chosen path completes, so mContext must then
     * be an Activity.
     */
    public static void receiveDialog(final Context mContext, final String product, final boolean isClose){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(R.string.redeem_dialog_receive));

        //set Positive button
        builder.setPositiveButton(mContext.getString(R.string.redeem_receive_walkin), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(mContext, mContext.getString(R.string.redeem_success_walkin), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(mContext, CouponActivity.class);
                intent.putExtra("product", product);
                mContext.startActivity(intent);

                // Finishing after startActivity opens CouponActivity on top and removes this
                // screen.
                if (isClose) ((Activity) mContext).finish();
            }
        });

        //set negative button
        builder.setNegativeButton(mContext.getString(R.string.redeem_receive_delivery), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Delivery does not finish the host here; formAddress finishes it only once its
                // form passes validation.
                formAddress(mContext, product, isClose);
            }
        });

        //create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Posts a notification that opens CouponActivity with the product as the "product" extra.
     */
    public static void showNotification(Context context, String product, String title, String contentText) {
        // The default notification sound is set on the builder. Before Android O this applies
        // directly; from O onward the channel's settings govern.
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(context, CouponActivity.class);
        intent.putExtra("product", product);

        // Request code 0 keeps one tap intent; FLAG_UPDATE_CURRENT gives it this product.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = context.getString(R.string.default_notification_channel_id);
        // Channels exist only from Android O. Creating one with the same id on each call still
        // leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.notification_name), NotificationManager.IMPORTANCE_HIGH));
        }
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.ic_notification_otv)
                .setContentIntent(contentIntent)
                .setSound(defaultSoundUri)
                .setAutoCancel(true).build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id makes each new notification replace the previous one rather than stack.
        // setAutoCancel above removes it when it is tapped.
        notificationManager.notify(1000 /* ID of notification */, notification);
    }

    /**
     * Delivery address form prefilled with the user's name. On success the entered values are kept
     * for the orders that follow, and it toasts, opens CouponActivity and posts the status
     * notification.
     */
    public static void formAddress(final Context mContext, final String product, final boolean isClose) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
        // mContext must be an Activity, since its LayoutInflater is taken by cast. The code fills
        // only the name field; the others start as the layout leaves them, even when earlier
        // values were saved.
        View layout = inflater.inflate(R.layout.dialog_signin, null);

        final EditText edtName = layout.findViewById(R.id.edtName);
        final EditText edtAddress = layout.findViewById(R.id.edtAddress);
        final EditText edtProvince = layout.findViewById(R.id.edtProvince);
        final EditText edtZipcode = layout.findViewById(R.id.edtZipcode);
        final EditText edtTel = layout.findViewById(R.id.edtTel);


        edtName.setText(MyPreferences.getPrefUserName(mContext));
        alertDialog.setView(layout)
                // Add action buttons
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Fields are checked in the order name, address, province, zipcode, tel.
                        // The first empty one gets its own toast, and the rest are not checked.
                        if(edtName.getText().toString().equals("")){
                            Toast.makeText(mContext, mContext.getString(R.string.redeem_validate_fullname), Toast.LENGTH_LONG).show();
                            edtName.setFocusable(true);
                        } else if (edtAddress.getText().toString().equals("")) {
                            Toast.makeText(mContext, mContext.getString(R.string.redeem_validate_address), Toast.LENGTH_LONG).show();
                            edtAddress.setFocusable(true);
                        } else if (edtProvince.getText().toString().equals("")) {
                            Toast.makeText(mContext, mContext.getString(R.string.redeem_validate_province), Toast.LENGTH_LONG).show();
                            edtProvince.setFocusable(true);
                        } else if (edtZipcode.getText().toString().equals("") || edtZipcode.getText().toString().length() < 5) {
                            Toast.makeText(mContext, mContext.getString(R.string.redeem_validate_zipcode), Toast.LENGTH_LONG).show();
                            edtZipcode.setFocusable(true);
                        } else if (edtTel.getText().toString().equals("")) {
                            Toast.makeText(mContext, mContext.getString(R.string.redeem_validate_tel), Toast.LENGTH_LONG).show();
                            edtTel.setFocusable(true);
                        }else{
                            // Only address, province, zipcode and tel are stored, untrimmed. The
                            // name is not saved, and no order is sent from this form.
                            MyPreferences.setPrefRedeemAddress(mContext, edtAddress.getText().toString());
                            MyPreferences.setPrefRedeemProvince(mContext, edtProvince.getText().toString());
                            MyPreferences.setPrefRedeemZipcode(mContext, edtZipcode.getText().toString());
                            MyPreferences.setPrefRedeemPhoneNumber(mContext, edtTel.getText().toString());
                            Toast.makeText(mContext, mContext.getString(R.string.redeem_success_delivery), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(mContext, CouponActivity.class);
                            intent.putExtra("product", product);
                            mContext.startActivity(intent);

                            //Notification
                            showNotification(mContext, product, "แจ้งสถานะการจัดส่งของรางวัล Product "+ product, "ดูรายละเอียดเพิ่มเติมได้ที่..."); //context, title, detail
                            // The notification's title is fixed text followed by the product
                            // value, and it opens CouponActivity for the same product. Finishing
                            // comes last, so the toast, the new Activity and the notification are
                            // all issued before the host closes.
                            if (isClose) ((Activity) mContext).finish();
                        }

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog dialogAlert = alertDialog.create();
        dialogAlert.show();
    }
}
