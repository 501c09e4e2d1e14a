/*
 * Static Android helpers for hiding the soft keyboard, opening or sharing files, opening the store
 * page, turning HTML into text, building dialogs, and a few conversions. The file methods follow
 * one sequence. They reject an empty MIME type, check that the file exists, and build an intent
 * carrying a FileProvider content URI with read permission. They start that intent and return; if
 * anything fails, they record the problem and show a toast. Most dialog helpers end in
 * showTitledDialogWithListener or inflate a layout, and each dialog has one positive button.
 * fromHtml is shared by the HTML text helpers and the HTML scroll dialog.
 */
package app.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.core.CommonStrings;
import app.core.LayoutIds;
import app.util.CoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AndroidUtils {

    /**
     * Returns whatever InputMethodManager reports for the view's window token. A null view returns
     * false without touching the input manager.
     */
    public static boolean hideKeyboardFromContext(Context context, View view) {
        boolean hidden = false;
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            hidden = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return hidden;
    }

    /**
     * getCurrentFocus may be null when nothing has focus, and then the result is false.
     */
    public static boolean hideKeyboardFromActivity(Activity activity) {
        return hideKeyboardFromContext(activity, activity.getCurrentFocus());
    }

    /**
     * Same as hideKeyboardFromContext, except the input manager comes from the view's own context,
     * so no separate context is needed.
     */
    public static boolean hideKeyboardFromView(View view) {
        boolean hidden = false;
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            hidden = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return hidden;
    }

    /**
     * Views a file in another app. On success it returns right after startActivity. Every failure
     * path records to Crashlytics and falls through to a single toast.show at the end.
     */
    public static void openFile(Context context, String filePath, String mimeType) {
        File file = new File(filePath);
        Toast toast;

        // The MIME check runs before the existence check, so an empty type reports an unknown type
        // even when the file is also missing.
        if (CoreUtils.hasEmptyValue(mimeType)) {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Tipo de fichero desconocido"));
            toast = Toast.makeText(context, "Tipo de fichero desconocido", Toast.LENGTH_SHORT);
        } else if (file.exists()) {
            String mensaje;

            try {
                String appId = context.getApplicationContext().getPackageName();
                // The authority is the package name plus ".provider", so a provider must be
                // declared with exactly that authority. An exception from getUriForFile lands in
                // the generic catch below and shows the general error toast.
                Uri fileURI = FileProvider.getUriForFile(context, appId + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileURI, mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(0x40000000);
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                mensaje = "No hay aplicación para abrir el fichero";
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("AA", "onClick", e);
                mensaje = "Ocurrió un error";
            }
            // Reached from either catch branch; mensaje holds the text chosen by whichever branch
            // ran.
            toast = Toast.makeText(context, mensaje, Toast.LENGTH_SHORT);
        } else {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("No se encuentra el fichero"));
            toast = Toast.makeText(context, "No se encuentra el fichero", Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Same checks and intent as openFile, but the failure handling differs in what is caught.
     */
    public static void openFileSilently(Context context, String filePath, String mimeType) {
        File file = new File(filePath);
        String mensaje;

        if (CoreUtils.hasEmptyValue(mimeType)) {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Tipo de fichero desconocido"));
            mensaje = "Tipo de fichero desconocido";
        } else if (file.exists()) {
            String appId = context.getApplicationContext().getPackageName();
            // getUriForFile sits outside the try here, so its exceptions propagate to the caller.
            // Only an ActivityNotFoundException from startActivity becomes a toast.
            Uri fileURI = FileProvider.getUriForFile(context, appId + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileURI, mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(0x40000000);
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                mensaje = "No hay aplicación para abrir el fichero";
            }
        } else {
            // A missing file still shows a toast; the only difference from the other branches is
            // the text.
            mensaje = "No se encuentra el fichero";
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("No se encuentra el fichero"));
        }
        Toast.makeText(context, mensaje, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the file with ACTION_SEND through a system chooser. Failures inside the try are
     * reported through LogUtils.logExceptionMessage, which records them to Crashlytics and also
     * writes to Logcat.
     */
    public static void shareFile(Context context, String filePath, String mimeType) {
        LogUtils.logInfo("AndroidUtils", "sendFile: { filePath: " + filePath + ", mimeType: " + mimeType + " }");
        File file = new File(filePath);
        Toast toast;

        if (CoreUtils.hasEmptyValue(mimeType)) {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Tipo de fichero desconocido"));
            toast = Toast.makeText(context, "Tipo de fichero desconocido", Toast.LENGTH_SHORT);
        } else if (file.exists()) {
            String mensaje;

            try {
                String appId = context.getApplicationContext().getPackageName();
                Uri fileURI = FileProvider.getUriForFile(context, appId + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Only the type is set; the content URI travels in EXTRA_STREAM rather than in the
                // intent data.
                intent.setType(mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(0x40000000);
                intent.putExtra(Intent.EXTRA_STREAM, fileURI);
                context.startActivity(Intent.createChooser(intent, "Compartir"));
                return;
            } catch (ActivityNotFoundException e) {
                LogUtils.logExceptionMessage("AndroidUtils", e);
                mensaje = "No hay aplicación para abrir el fichero";
            } catch (Exception e) {
                LogUtils.logExceptionMessage("AndroidUtils", e);
                mensaje = "Ocurrió un error";
            }
            toast = Toast.makeText(context, mensaje, Toast.LENGTH_SHORT);
        } else {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("No se encuentra el fichero"));
            toast = Toast.makeText(context, "No se encuentra el fichero", Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Tries the store app's market URI first and falls back to the web page for the same package.
     */
    public static void openPlayStore(Context context) {
        String appName = context.getPackageName();

        try {
            //Check whether Google Play app is installed on your phone or not
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            //Open the generic Apps page:
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
            // This second startActivity is outside any try, so if no app handles the web URL
            // either, the exception reaches the caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Renders through fromHtml, then trims leading and trailing whitespace from the plain text.
     */
    public static String htmlToText(String html) {
        return fromHtml(html).toString().trim();
    }

    /**
     * Removes every newline from the rendered text, including ones produced from br tags. Other
     * whitespace and the text's ends are kept as they are.
     */
    public static String htmlToSingleLine(String html, boolean preserveFormat) {
        return fromHtml(html).toString().replaceAll("\n", "");
    }

    /**
     * Passes an empty package list, so nothing matches in createChooserWithApps and the result is
     * always the plain chooser titled "Compartir" wrapping intent.
     */
    public static Intent createChooser(Context context, Intent intent) {
        return createChooserWithApps(context, intent, Collections.emptyList());
    }

    /**
     * Builds a chooser limited to the activities that resolve intent and belong to
     * packageNamesToShow. If nothing resolves, or no package matches, it returns the plain
     * chooser.
     */
    private static Intent createChooserWithApps(Context context, Intent intent, List<String> packageNamesToShow) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activityInfos = packageManager.queryIntentActivities(intent, 0);
        int apps = activityInfos.size();

        if (apps == 0) {
            return Intent.createChooser(intent, "Compartir");
        } else {
            List<Intent> chooserIntents = new ArrayList<>(apps);

            for (int i = 0; i < apps; ++i) {
                ResolveInfo info = activityInfos.get(i);
                String packageName = info.activityInfo.packageName;

                // Each matching activity gets a LabeledIntent with its own label and icon, pinned
                // to that exact component.
                if (packageNamesToShow.contains(packageName)) {
                    CharSequence label = info.loadLabel(packageManager);
                    int icon = info.getIconResource();
                    LabeledIntent labeledIntent = new LabeledIntent(intent, packageName, label, icon);
                    labeledIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    chooserIntents.add(labeledIntent);
                }
            }

            if (chooserIntents.isEmpty()) return Intent.createChooser(intent, "Compartir");

            // The first labeled intent becomes the chooser's target and the rest go in
            // EXTRA_INITIAL_INTENTS. For example, three matches give one target plus an array of
            // two.
            Intent chooserIntent = Intent.createChooser(chooserIntents.remove(0), "Compartir");
            int initialSize = chooserIntents.size();
            if (initialSize > 0)
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, chooserIntents.toArray(new Parcelable[initialSize]));
            return chooserIntent;
        }
    }

    /**
     * Returns a LiveData that re-emits values from the source only when they differ, by equals,
     * from the last emitted value. The first value is always passed on.
     */
    public static <X> LiveData<X> distinctLiveData(LiveData<X> liveData) {
        MediatorLiveData<X> newDistinctLiveData = new MediatorLiveData<>();
        newDistinctLiveData.addSource(liveData, new Observer<X>() {
            boolean firstTime = true;

            @Override
            public void onChanged(@Nullable X currentValue) {
                X lastValue = newDistinctLiveData.getValue();
                // firstTime forces the first emission even when it is null. After that, null
                // following null is dropped, and a change between null and non-null is passed on
                // in either direction. For example, the sequence A, A, null, null, B emits A,
                // null, B.
                if (firstTime || (lastValue == null && currentValue != null) || (lastValue != null && !lastValue.equals(currentValue))) {
                    firstTime = false;
                    newDistinctLiveData.setValue(currentValue);
                }
            }
        });

        return newDistinctLiveData;
    }

    public static int dpToPx(Context context, int dp) {
        // The result is truncated by the int cast; for example, 3 dp at density 1.5 gives 4.5,
        // which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Encrypts the text with Blowfish using the cipher provider's default mode and padding. The
     * ciphertext is returned as Base64 without line breaks, and any failure is rethrown wrapped in
     * a checked Exception.
     */
    public static String encryptBlowfish(String anonldap, String sharedKey) throws Exception {
        try {
            // Both the key bytes and the plaintext bytes come from the platform default charset.
            SecretKeySpec key = new SecretKeySpec(sharedKey.getBytes(), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(anonldap.getBytes());
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * Briefly shows a pressed ripple. It sets the pressed and enabled states now and restores only
     * the enabled state 200 ms later. It does nothing before Lollipop or when the background is
     * not a RippleDrawable.
     */
    public static void flashRipple(View view) {
        Drawable background = view.getBackground();
        final boolean enabled = view.isEnabled();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && background instanceof RippleDrawable) {
            final RippleDrawable ripple = (RippleDrawable) background;
            ripple.getState();
            ripple.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});

            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The reset runs only if the view's enabled flag is the same as when the flash
                    // started.
                    if (view.isEnabled() == enabled) {
                        ripple.setState(new int[]{android.R.attr.state_enabled});
                    }
                }
            }, 200);
        }
    }

    /**
     * Normalizes whitespace before parsing, because Html.fromHtml collapses raw line breaks and
     * tabs. Newlines become br tags and tabs become a numeric tab entity.
     */
    public static Spanned fromHtml(String html) {
        // Carriage returns are removed before newlines are converted, so a CRLF pair yields a
        // single br tag rather than two.
        html = html.replaceAll("\\r", "");
        html = html.replaceAll("\\n", "<br />");
        html = html.replaceAll("\\t", "&#09;");
        // These three patterns match the two-character escape sequences, a backslash followed by
        // r, n or t, as they appear in text that was escaped rather than holding real control
        // characters. For example, the text a, backslash, n, b becomes a<br />b.
        html = html.replaceAll("\\\\r", "");
        html = html.replaceAll("\\\\n", "<br />");
        html = html.replaceAll("\\\\t", "&#09;");
        // FROM_HTML_MODE_LEGACY gives the same parsing as the single-argument call used on older
        // API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        else
            //noinspection deprecation
            return Html.fromHtml(html);
    }

    /**
     * Prefers the external cache directory, then the app's internal cache, and finally the system
     * download cache directory.
     */
    public static String getCachePath(Context context) {
        File rootCachePath = context.getExternalCacheDir();
        if (rootCachePath == null) {
            rootCachePath = context.getCacheDir();
        }
        if (rootCachePath == null) {
            rootCachePath = Environment.getDownloadCacheDirectory();
        }
        return rootCachePath.getAbsolutePath();
    }

    /**
     * Returns what CoreUtils.getCurrencyCode2 yields for the code. Any exception from it is
     * recorded and logged, and then defaultCurrencyCode is returned.
     */
    public static String decryptOrDefault(String encryptedCode, String defaultCurrencyCode) {
        try {
            return CoreUtils.getCurrencyCode2(encryptedCode);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("AndroidUtils", e.getMessage(), e);
        }
        return defaultCurrencyCode;
    }

    /**
     * Below KitKat this returns the ISO code, such as EUR, instead of a localized name.
     */
    public static String getCurrencyName(Currency currency) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return currency.getDisplayName();
        else
            return currency.getCurrencyCode();
    }

    /**
     * The same web URL that openPlayStore falls back to.
     */
    public static String getPlayStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * The error dialogs take their title from the CommonStrings.error resource and route through
     * the titled-dialog helpers.
     */
    public static AlertDialog showErrorResDialog(Context context, @StringRes int message) {
        return showTitledDialog(context, context.getString(CommonStrings.error), context.getString(message));
    }

    public static AlertDialog showErrorMessageDialog(Context context, String message) {
        return showTitledDialog(context, context.getString(CommonStrings.error), message);
    }

    public static AlertDialog showErrorDialogWithListener(Context context, String message, DialogInterface.OnClickListener onOkListener) {
        return showTitledDialogWithListener(context, context.getString(CommonStrings.error), message, onOkListener);
    }

    public static AlertDialog showConnectionDialog(Context context) {
        return showConnectionDialogWithListener(context, null);
    }

    /**
     * Shows the dialog_conexion layout with no title or message text, plus an accept button. A
     * null listener leaves the button to simply dismiss the dialog.
     */
    public static AlertDialog showConnectionDialogWithListener(Context context, DialogInterface.OnClickListener onOkListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context).inflate(LayoutIds.dialog_conexion, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setPositiveButton(CommonStrings.aceptar, onOkListener);
        return dialogBuilder.show();
    }

    public static AlertDialog showMessageResDialog(Context context, @StringRes int message) {
        return showTitledDialog(context, null, context.getString(message));
    }

    public static AlertDialog showMessageDialog(Context context, String message) {
        return showTitledDialog(context, null, message);
    }

    public static AlertDialog showTitledDialog(Context context, String title, String message) {
        return showTitledDialogWithListener(context, title, message, null);
    }

    /**
     * Every dialog helper that uses setMessage ends up here. It is the only one that catches
     * exceptions; if building or showing the dialog throws, the error is logged and null is
     * returned, so callers must handle null.
     */
    public static AlertDialog showTitledDialogWithListener(Context context, String title, String message, DialogInterface.OnClickListener onOkListener) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setMessage(message);
            if (title != null) {
                dialogBuilder.setTitle(title);
            }
            dialogBuilder.setPositiveButton(CommonStrings.aceptar, onOkListener);
            return dialogBuilder.show();
        } catch (Exception e) {
            LogUtils.logExceptionMessage("AndroidUtils", e);
        }
        return null;
    }

    public static AlertDialog showScrollDialog(Context context, String title, String message) {
        return showScrollDialogWithListener(context, title, message, null);
    }

    /**
     * The scroll_dialog layout must contain a TextView with id android.R.id.text1, because
     * findViewById's result is used without a null check.
     */
    public static AlertDialog showScrollDialogWithListener(Context context, String title, String message, DialogInterface.OnClickListener onOkListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        if (title != null) {
            dialogBuilder.setTitle(title);
        }
        final View dialogView = LayoutInflater.from(context).inflate(LayoutIds.scroll_dialog, null);
        final TextView textView = dialogView.findViewById(android.R.id.text1);
        textView.setText(message);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setPositiveButton(CommonStrings.aceptar, onOkListener);
        return dialogBuilder.show();
    }

    /**
     * Same layout as showScrollDialogWithListener, but the text is rendered through fromHtml
     * first, so br tags and tab entities take effect.
     */
    public static AlertDialog showHtmlScrollDialog(Context context, String title, String htmlText, DialogInterface.OnClickListener onOkListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        if (title != null) {
            dialogBuilder.setTitle(title);
        }
        final View dialogView = LayoutInflater.from(context).inflate(LayoutIds.scroll_dialog, null);
        final TextView textView = dialogView.findViewById(android.R.id.text1);
        textView.setText(fromHtml(htmlText));
        dialogBuilder.setView(dialogView);
        dialogBuilder.setPositiveButton(CommonStrings.aceptar, onOkListener);
        return dialogBuilder.show();
    }
}
