/*
 * View holder for one settings row with an icon, a title and an optional subtitle. create inflates
 * the row layout and builds the holder. bind then fills the texts, and setIcon sets the icon. The
 * help button and icon are public so an adapter can attach listeners to them.
 */
package app.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutIds;
import app.ids.ViewIds;
import app.util.CoreUtils;

public class ConfigItemHolder extends RecyclerView.ViewHolder
{
    private final TextView title;
    private final TextView subtitle;
    public final ImageView icon;
    public final View helpButton;
    private final View infoLayout;

    /**
     * Looks up the child views once per holder. The subtitle and the info block start hidden, so a
     * fresh row shows only its title and icon. bind can reveal the subtitle, but no method here
     * shows the info block again.
     */
    public ConfigItemHolder(View itemView)
    {
        super(itemView);
        this.helpButton = itemView.findViewById(ViewIds.act_configuracion_btAyuda);
        ConstraintLayout clLayout = (ConstraintLayout) itemView.findViewById(ViewIds.item_conf_CL);
        this.icon = (ImageView) itemView.findViewById(ViewIds.item_conf_leftIV);
        this.title = (TextView) itemView.findViewById(ViewIds.item_conf_tv);
        this.subtitle = (TextView) itemView.findViewById(ViewIds.item_conf_subtitleTV);
        ImageView rightArrow = (ImageView) itemView.findViewById(ViewIds.item_conf_rightIV);
        this.subtitle.setVisibility(View.GONE);

        this.infoLayout = itemView.findViewById(ViewIds.item_conf_infoLY);
        TextView infoTextView = (TextView) itemView.findViewById(ViewIds.item_conf_infoTV);
        this.infoLayout.setVisibility(View.GONE);
    }

    public static ConfigItemHolder create(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // passed only so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.view_holder_configuracion_item, parent, false);
        return new ConfigItemHolder(view);
    }

    public void setIcon(int icon) {
        this.icon.setImageResource(icon);
    }

    /**
     * Both arguments are string resource ids, so a bad id makes getString throw. The subtitle is
     * hidden or shown based on CoreUtils.hasEmptyValue of the raw string, not of the trimmed text
     * that is displayed.
     */
    public void bind(int title, int subtitle) {
        this.title.setText(title);
        String sub = this.subtitle.getContext().getString(subtitle);
        this.subtitle.setText(CoreUtils.trimOrEmpty(sub));
        this.subtitle.setVisibility(CoreUtils.hasEmptyValue(sub) ? View.GONE : View.VISIBLE);
    }
}
