/*
 * Shows a language picker in one of two forms, a CFAlertDialog single-choice list or a custom
 * two-radio-button layout, saves the choice through LocaleHelper and relaunches the screen so it
 * reloads its strings. Both entry points read the current language from LocalUtils and preselect
 * English only for "en", otherwise Burmese. Choosing a language finishes the given activity and
 * starts the given intent with NEW_TASK and CLEAR_TOP. The radio form instead opens
 * SplashScreenActivity when the caller's simple class name is MainActivity.
 */
package th.pelnovia.mmplay.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

import com.crowdfire.cfalertdialog.CFAlertDialog;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.SplashScreenActivity;
import th.pelnovia.mmplay.local.LocaleHelper;

public class DialogLanguageUtil {

    public static void openDialogLanguage(Context context, Intent intent,Activity activity) {
        //Language
        String language = LocalUtils.getLanguage(context);
        // Index 0 is Burmese and 1 is English, so any stored value other than "en" (compared
        // ignoring case, e.g. "EN" gives 1) preselects index 0.
        int selected = 0;
        if (language.equalsIgnoreCase("en")) {
            selected = 1;
        }
        new CFAlertDialog.Builder(context)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setSingleChoiceItems(context.getResources().getStringArray(R.array.language_arrays), selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // which is the list position, so this depends on language_arrays
                            // listing Burmese first; every position other than 0 sets "en".
                            if (which == 0) {
                                LocaleHelper.setLocale(context, "my");
                            } else {
                                LocaleHelper.setLocale(context, "en");
                            }

                            // The flags are set on the caller's own Intent object, replacing any
                            // flags it already had.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The current activity is finished and the intent started in its
                            // place, so the screen comes back with the new locale.
                            activity.finish();
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // A failure is only logged; the dialog is still dismissed below.
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                })
                .addButton(context.getResources().getString(R.string.cancel), Color.parseColor("#FFFFFF"), Color.parseColor("#3e3e3e"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void dialogLanguage(Context context, Intent intent,Activity activity) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_language, null);
        RadioButton rbBurmese = dialogView.findViewById(R.id.rb_burmese);
        RadioButton rbEnglish= dialogView.findViewById(R.id.rb_english);
        String currentLanguage = LocalUtils.getLanguage(context);
        Log.e("dialogLanguage","mylanguge "+currentLanguage);
        // Same rule as the list dialog: only "en" checks English, any other value checks Burmese.
        if(currentLanguage.equalsIgnoreCase("en")){
            rbEnglish.setChecked(true);
            rbBurmese.setChecked(false);
        }else {
            rbEnglish.setChecked(false);
            rbBurmese.setChecked(true);
        }
        dialog.setContentView(dialogView);
        rbEnglish.setOnClickListener(view -> {

            // currentLanguage is read once when the dialog opens, so tapping the already-active
            // language does nothing and leaves the dialog open.
            if(!currentLanguage.equalsIgnoreCase("en")) {
                LocaleHelper.setLocale(context, "en");
                dialog.dismiss();
                // The match is on the simple class name ignoring case, so any activity class named
                // MainActivity in any package goes to the splash screen.
                if(activity.getClass().getSimpleName().equalsIgnoreCase("MainActivity")){
                    navigateToSplashScreen(activity);
                }else{
                    restartActivity(intent,activity);
                }
            }
        });

        rbBurmese.setOnClickListener(view -> {
            // This compares with "my", so if the stored value is neither "en" nor "my" the
            // preselected Burmese button still applies "my" when tapped.
            if(!currentLanguage.equalsIgnoreCase("my")){
                LocaleHelper.setLocale(context, "my");
                dialog.dismiss();
                if(activity.getClass().getSimpleName().equalsIgnoreCase("MainActivity")) {
                    navigateToSplashScreen(activity);
                }else{
                    restartActivity(intent,activity);
                }
            }
        });

        // Sizing is done after setContentView, making the dialog span the full screen width with
        // height fitted to its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setTitle(context.getResources().getString(R.string.language));
        // The lookup goes through the dialog, so btn_cancel must be part of the dialog_language
        // layout set above.
        Button btCancel = dialog.findViewById(R.id.btn_cancel);
        btCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private static void restartActivity(Intent intent, Activity activity){
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.finish();
        activity.startActivity(intent);
    }

    /**
     * Used in place of a restart when the caller is MainActivity, sending the app to the splash
     * screen with autoLogin set to true.
     */
    private static void navigateToSplashScreen(Activity activity) {
        Intent homeIntent = new Intent(activity, SplashScreenActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("autoLogin", true);
        activity.finish();
        activity.startActivity(homeIntent);
    }

}
