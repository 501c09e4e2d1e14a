/*
 * Lists subscription plans in an AdapterView and marks the row whose Stripe subscription id
 * matches the selected plan. setData replaces both the list and the selection and then calls
 * notifyDataSetChanged. getCount, getItemViewType and getView all read that shared state. Selected
 * and unselected rows are inflated from different layouts, and the two view types keep a recycled
 * row from being reused with the wrong layout.
 */
package app.suscripcion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norreto.sos.core.model.TipoSuscripcion;

import app.subscription.plan.SubscriptionPlanViewHolder;
import app.suscripcion.AppLayout;

import java.util.Collections;
import java.util.List;

public class PlanAdapter extends BaseAdapter {
    /**
     * Null means no plan is selected, so isSelected returns false for every row.
     */
    TipoSuscripcion selectedPlan;
    public List<TipoSuscripcion> plans;
    LayoutInflater inflater;

    public PlanAdapter(LayoutInflater inflater){
        this.inflater = inflater;
        this.selectedPlan = null;
        // Starts as an empty list so getCount returns 0 until setData is called.
        this.plans = Collections.emptyList();
    }

    @Override
    public TipoSuscripcion getItem(int i) {
        return plans.get(i);
    }

    /**
     * Compares by id_suscripcion_stripe rather than by reference, so a selected plan object built
     * elsewhere still matches a list entry with the same id.
     */
    public boolean isSelected(int position){
        TipoSuscripcion p = plans.get(position);
        return selectedPlan != null && p.id_suscripcion_stripe.equals(selectedPlan.id_suscripcion_stripe);
    }

    /**
     * A null list is stored as an empty list, so the other methods never have to check plans for
     * null.
     */
    public void setData(TipoSuscripcion selectedPlan, List<TipoSuscripcion> plans){
        this.selectedPlan = selectedPlan;
        if (plans == null) {
            this.plans = Collections.emptyList();
        } else {
            this.plans = plans;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the selected row and type 0 any other; this must stay within the two types
        // declared by getViewTypeCount.
        return isSelected(position) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean selected = isSelected(position);

        // The layout is chosen only when inflating a new row, because a recycled convertView comes
        // from the same view type and already has the matching layout.
        if (convertView == null){
            int layoutId = selected ? AppLayout.list_item_plan_actual : AppLayout.list_item_plan;
            convertView = inflater.inflate(layoutId, parent, false);
            SubscriptionPlanViewHolder holder = new SubscriptionPlanViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The holder was attached as the tag when the row was inflated, so it is present for both
        // new and recycled rows.
        SubscriptionPlanViewHolder holder = (SubscriptionPlanViewHolder)convertView.getTag();

        TipoSuscripcion p = getItem(position);
        holder.bind(p, selected);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        TipoSuscripcion plan = getItem(position);
        return super.isEnabled(position);
    }
}
