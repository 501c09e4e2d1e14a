/*
 * Fills the three text views of a subscription-plan row from a TipoSuscripcion: the description as
 * title (bold for a header row), the HTML price and a savings line. The constructor looks the
 * views up once, so bind can be called repeatedly on the same row.
 */
package app.subscription.plan;

import android.view.View;
import android.widget.TextView;

import com.norreto.sos.core.model.TipoSuscripcion;

import app.common.util.AndroidUtils;
import app.util.CoreUtils;
import app.subscription.AppId;

public class SubscriptionPlanViewHolder {
    private TextView titleView;
    private TextView priceView;
    private TextView savingsView;

    public SubscriptionPlanViewHolder(View itemView) {
        this.titleView = (TextView) itemView.findViewById(AppId.list_item_plan_titulo);
        this.priceView = (TextView) itemView.findViewById(AppId.list_item_plan_precio);
        this.savingsView = (TextView) itemView.findViewById(AppId.list_item_plan_ahorras);
    }

    public void bind(TipoSuscripcion plan, boolean isHeader) {
        String description = CoreUtils.trimOrEmpty(plan.descripcion);
        titleView.setText(isHeader ? AndroidUtils.fromHtml("<b>" + description + "</b>") : description);

        // A null price clears the field, so a reused row does not keep an earlier plan's price.
        if (plan.precio == null) {
            priceView.setText("");
        } else {
            priceView.setText(AndroidUtils.fromHtml(plan.getPrecioDescripcionHtml()));
        }

        // The savings view may be absent from the layout, so it is only touched when found.
        if (savingsView != null) {
            if (!isHeader && plan.save != null) {
                // Integer division drops the remainder; for example, a save of 1599 becomes 15.
                int saveEuros = plan.save.intValue() / 100;
                String savingsText = "Ahorras " + saveEuros + " " + plan.htmlEntity;
                savingsView.setText(AndroidUtils.fromHtml(savingsText));
            } else {
                savingsView.setText("");
            }
        }
    }
}
