/*
 * Wraps the price and pay buttons of a payment screen, found by id in the given view, and fills
 * their labels for either a single product or a subscription. The pay label comes from messageRes,
 * which the second constructor can override. The product and plain-label modes hide the price
 * button. The subscription modes fill it with HTML price text, taken from a redeem code when one
 * applies.
 */
package com.norreto.sswing.view;

import android.view.View;
import android.widget.Button;

import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.webservices.responsemodel.RedeemCode;

import lib.app.res.R;
import app.common.util.AndroidUtils;
import app.audio.player.TextHelper;

public class PurchaseButtons {
    public Button priceButton;
    public Button payButton;
    private int messageRes = R.string.act_tarjeta_completarPagoProducto;

    public PurchaseButtons(View view) {
        priceButton = (Button) view.findViewById(R.id.act_tarjeta_btPrecio);
        payButton = (Button) view.findViewById(R.id.act_tarjeta_btPagar);
    }

    public PurchaseButtons(View view, int messageRes) {
        priceButton = (Button) view.findViewById(R.id.act_tarjeta_btPrecio);
        payButton = (Button) view.findViewById(R.id.act_tarjeta_btPagar);
        this.messageRes = messageRes;
    }

    public void setButtonsEnabled(boolean enabled) {
        priceButton.setEnabled(enabled);
        payButton.setEnabled(enabled);
    }

    public void setPayLabel(int res) {
        payButton.setText(res);
        priceButton.setVisibility(View.GONE);
    }

    /**
     * The product argument is not read; the label is the messageRes string alone.
     */
    public void setProductLabel(Product product) {
        String text = payButton.getContext().getString(messageRes);
        payButton.setText(text);
        priceButton.setVisibility(View.GONE);
    }

    public void setSubscription(TipoSuscripcion suscripcion) {
        setSubscriptionWithCode(suscripcion, null);
    }

    public void setSubscriptionWithCode(TipoSuscripcion suscripcion, RedeemCode redeemCode) {
        // The redeem code's price is used only when a code exists and TextHelper.anyBlank reports
        // its error as blank. Otherwise the subscription's own price text is shown.
        if (redeemCode != null && TextHelper.anyBlank(redeemCode.error))
            priceButton.setText(AndroidUtils.fromHtml(redeemCode.getPrecioDescripcionHtml(suscripcion.htmlEntity)));
        else
            priceButton.setText(AndroidUtils.fromHtml(suscripcion.getPrecioDescripcionHtml()));
        // The price button's visibility is not touched here, so if setPayLabel or setProductLabel
        // hid it earlier, it stays hidden.
        payButton.setText(messageRes);
    }
}
