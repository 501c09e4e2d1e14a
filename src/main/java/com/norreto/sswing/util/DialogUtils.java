/*
 * Small UI helpers: resolves the device's current locale and country, maps a card brand name to a
 * card drawable, and builds info dialogs from the shared dialog_info layout with either a remote
 * image or a drawable resource. Both dialog builders show the dialog before returning it.
 */
package com.norreto.sswing.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.DrawableRes;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.resources.StringResources;

import com.norreto.sos.core.android.glide.GlideRequestManagers;

import java.util.Locale;

public class DialogUtils {

    /**
     * Returns the country of getLocale, which is an empty string when that locale has no country
     * part.
     */
    public static String getCountryCode(Context context) {
        return getLocale(context).getCountry();
    }

    /**
     * Brand matching is exact and case-sensitive, e.g. "visa" gets the unknown icon, and UnionPay
     * shares the default. Null is checked first because switching on a null String throws
     * NullPointerException.
     */
    public static int cardBrandIcon(String brand) {
        if (brand == null) {
            return DrawableRes.ic_card_unknown;
        }
        switch (brand) {
            case "Visa":
                return DrawableRes.ic_card_visa;
            case "AmericanExpress":
                return DrawableRes.ic_card_amex;
            case "MasterCard":
                return DrawableRes.ic_card_mastercard;
            case "Discover":
                return DrawableRes.ic_card_discover;
            case "JCB":
                return DrawableRes.ic_card_jcb;
            case "DinersClub":
                return DrawableRes.ic_card_diners;
            case "UnionPay":
            default:
                return DrawableRes.ic_card_unknown;
        }
    }

    /**
     * Gives the same icon as cardBrandIcon for every input, including null.
     */
    public static int cardBrandIconFallback(String brand) {
        if (brand == null) {
            return DrawableRes.ic_card_unknown;
        }
        switch (brand) {
            case "Visa":
                return DrawableRes.ic_card_visa;
            case "AmericanExpress":
                return DrawableRes.ic_card_amex;
            case "MasterCard":
                return DrawableRes.ic_card_mastercard;
            case "Discover":
                return DrawableRes.ic_card_discover;
            case "JCB":
                return DrawableRes.ic_card_jcb;
            case "DinersClub":
                return DrawableRes.ic_card_diners;
            case "UnionPay":
            default:
                return DrawableRes.ic_card_unknown;
        }
    }


    /**
     * From API 24 the first entry of the configuration's locale list is used, before that the
     * single configuration locale; if neither gives one, the JVM default locale is returned.
     */
    public static Locale getLocale(Context context) {
        Locale retval;

        int sdk = Build.VERSION.SDK_INT;
        Configuration config = context.getResources().getConfiguration();

        if (sdk >= 24) {
            retval = config.getLocales().get(0);
        } else {
            retval = config.locale;
        }

        if (retval == null) retval = Locale.getDefault();
        return retval ;
    }




    /**
     * Glide loads imageUrl into the image view asynchronously, so the dialog can appear before the
     * image does. builder.show() creates and displays the dialog, and a null title leaves the
     * title out.
     */
    public static Dialog buildInfoDialogWithImage(Context context, String title, String message, String imageUrl, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (title != null) builder.setTitle(title);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with a null parent means the root's layout parameters from the XML are ignored
        // and the dialog sizes the view.
        View view = layoutInflater.inflate(LayoutResources.dialog_info, null);

        ImageView imageView = view.findViewById(ResourceIds.dialog_imageView);

        GlideRequestManagers.getRequestManagerFromView(imageView).load(imageUrl).into(imageView);

        TextView textView = view.findViewById(ResourceIds.dialog_textView);
        textView.setText(message);

        builder.setView(view);

        // The single Accept button calls onClickListener and then closes the dialog; a null
        // listener only closes it.
        builder.setPositiveButton(StringResources.aceptar, onClickListener);

        return builder.show();
    }



    /**
     * Same layout and button as buildInfoDialogWithImage, but iconRes is set directly, so it must
     * be a valid drawable id.
     */
    public static AlertDialog buildInfoDialog(Context context, String title, String message, int iconRes, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (title != null) builder.setTitle(title);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(LayoutResources.dialog_info, null);

        ImageView imageView = view.findViewById(ResourceIds.dialog_imageView);
        imageView.setImageResource(iconRes);

        TextView textView = view.findViewById(ResourceIds.dialog_textView);
        textView.setText(message);

        builder.setView(view);

        builder.setPositiveButton(StringResources.aceptar, onClickListener);

        return builder.show();
    }


}
