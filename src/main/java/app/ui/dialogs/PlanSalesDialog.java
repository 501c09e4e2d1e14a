/*
 * Builds a sales comparison dialog from wizard data: a grid of feature rows with one column per
 * plan or product, colored column headers, and one purchase button per column. The arguments carry
 * the current plan id, which onCreate reads; onCreateDialog inflates the binding.
 * onActivityCreated picks subscription or product mode from the package name, then observes plans
 * and, in product mode, products before filling the binding. A button click resolves its tagged
 * item to a TipoSuscripcion or Product, hands it to each PlanListener among the host activity,
 * parent fragment and target fragment, and then dismisses. Cancel notifies the same hosts.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.core.ColorRes;
import app.core.DrawableIds;
import app.core.StyleRes;
import app.network.Logger;
import app.ui.binding.DialogPlanSalesBinding;
import app.util.CoreUtils;
import app.viewmodel.WizardViewModel;

import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.model.WizardStepsProducts;

public class PlanSalesDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Id of the plan the user already has; the button for that plan is disabled. It is null when
	 * the dialog opens through show, which disables no button.
	 */
	private String currentPlanId;
	/**
	 * Either subscription or product, set in onActivityCreated. onClick and the observers branch
	 * on it, and it is set before any button is built.
	 */
	private String planType;
	/**
	 * Inflated in onCreateDialog; the bind methods add their views to its containers.
	 */
	private DialogPlanSalesBinding binding;
	/**
	 * Latest value from the plans LiveData. Product mode also uses it to look up products by id.
	 */
	private WizardStepsPlans plans;
	/**
	 * Set from the products LiveData, in product mode only.
	 */
	private WizardStepsProducts products;

	/**
	 * Uses only the first sales option. For each row i it adds a bold title and a horizontal strip
	 * with one equal-width cell per item j, filled from items[j].rows_values[i], so every item
	 * needs at least as many values as there are rows. With 3 rows and 2 plans this adds 3
	 * title-plus-strip blocks of 2 cells each, then 2 headers and 2 buttons.
	 */
	private void bindPlanOptions() {

		WizardStepsPlans.SalesOptions options   = plans.plan_sales_options.get(0);
		binding.titleTV.setText(AndroidUtils.fromHtml(options.main_title));
		binding.subtitleTV.setText(AndroidUtils.fromHtml(options.main_subtitle));
		binding.footerTitleTV.setText(AndroidUtils.fromHtml(options.footer_title));
		binding.footerSubtitleTV.setText(AndroidUtils.fromHtml(options.footer_subtitle));
		// Margins and padding are converted from dp so that spacing scales with screen density.
		int margin  = AndroidUtils.dpToPx(getContext(), 4);
		int padding = AndroidUtils.dpToPx(getContext(), 8);
		WizardStepsPlans.ItemRow row;
		WizardStepsPlans.OptionItem item;
		Context context = getContext();

		for (int i=0; i<options.item_rows.size(); i++) {
			row = options.item_rows.get(i);

			LinearLayout linearLayout = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParams;
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			TextView titleTextView = new TextView(context);
			titleTextView.setText(row.title);
			titleTextView.setGravity(Gravity.CENTER);
			titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
			layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			);
			layoutParams.setMargins(margin, margin, margin, margin);
			linearLayout.addView(titleTextView, layoutParams);

			LinearLayout subLayout = new LinearLayout(context);
			subLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int j=0; j<options.items.size(); j++) {
				item = options.items.get(j);
				String row2 = options.items.get(j).rows_values.get(i);
				// The row type picks the cell: bool shows a check or a cross, currency a formatted
				// price, txt the raw value. Any other type adds no cell, which leaves that row
				// with only its title.
				if ("bool".equalsIgnoreCase(row.type)) {
					ImageView imageView = new ImageView(context);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setImageResource(CoreUtils.isTrueString(row2)?DrawableIds.ic_check_green_24dp:DrawableIds.ic_close_grey_24dp);
					layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(margin, margin, margin, margin);
					// Weight 1 on a zero-width cell splits the strip evenly among the items.
					layoutParams.weight = 1;
					subLayout.addView(imageView, layoutParams);
				} else if ("currency".equalsIgnoreCase(row.type)) {
					// The price comes from the plan matching the item's plan id, not from the row
					// value.
					TipoSuscripcion plan = plans.findPlan(item.stripe_plan_id);
					TextView priceTextView = new TextView(context);
					priceTextView.setGravity(Gravity.CENTER);
					if (plan==null) {
						// With Logger enabled, a missing plan falls back to the available plan at
						// the same column index; otherwise the error is logged and the cell stays
						// empty.
						if (Logger.enabled) {
							priceTextView.setText(AndroidUtils.fromHtml(plans.availablePlans.get(j).getPrecioHtml()));
						} else {
							LogUtils.logExceptionMessage("PlanSalesDialog", new RuntimeException("Plan suscripcion no encontrado: "+item.stripe_plan_id));
						}
					} else {
						priceTextView.setText(AndroidUtils.fromHtml(plan.getPrecioHtml()));
					}
					layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(margin, margin, margin, margin);
					layoutParams.weight = 1;
					subLayout.addView(priceTextView, layoutParams);
				} else if ("txt".equalsIgnoreCase(row.type)) {
					TextView textView = new TextView(context);
					textView.setText(row2);
					textView.setGravity(Gravity.CENTER);
					layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(margin, margin, margin, margin);
					layoutParams.weight = 1;
					subLayout.addView(textView, layoutParams);
				}
			}
			layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			);
			linearLayout.addView(subLayout, layoutParams);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			binding.linearLayout.addView(linearLayout, layoutParams);
		}

		//Planes
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), StyleRes.SOS_Boton_Verde);
		for (int i=0; i < options.items.size(); i++) {
			item = options.items.get(i);

			TextView titleTextView = new TextView(context);
			// options.color must be a string that Color.parseColor accepts, or the call throws
			// IllegalArgumentException.
			titleTextView.setBackgroundColor(Color.parseColor(options.color));
			titleTextView.setText(item.plan_nickname);
			titleTextView.setTextColor(ContextCompat.getColor(context, ColorRes.white));
			titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
			titleTextView.setPadding(0, padding, 0, padding);
			titleTextView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			binding.planTitlesLY.addView(titleTextView, layoutParams);

			// Buttons are built from the themed context wrapper so they take the green button
			// style.
			Button button = new Button(contextThemeWrapper);
			button.setText(item.plan_nickname);
			button.setOnClickListener(this);
			// The item is kept as the tag so onClick can tell which column was pressed.
			button.setTag(item);
			button.setBackgroundResource(DrawableIds.boton_principal);
			// A null currentPlanId never matches, so in that case every button stays enabled.
			if (item.stripe_plan_id.equals(currentPlanId)) {
				button.setEnabled(false);
			}
			layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			binding.buttonsLY.addView(button, layoutParams);
		}
	}

	/**
	 * Builds the same grid and buttons as bindPlanOptions, but from the first product sales
	 * option. Currency cells are priced by the product that matches each item's product id through
	 * plans, so plans must already be set.
	 */
	private void bindProductOptions() {

		WizardStepsProducts.SalesOptions options = products.product_sales_options.get(0);
		binding.titleTV.setText(AndroidUtils.fromHtml(options.main_title));
		binding.subtitleTV.setText(AndroidUtils.fromHtml(options.main_subtitle));
		binding.footerTitleTV.setText(AndroidUtils.fromHtml(options.footer_title));
		binding.footerSubtitleTV.setText(AndroidUtils.fromHtml(options.footer_subtitle));
		int margin = AndroidUtils.dpToPx(getContext(), 4);
		int padding = AndroidUtils.dpToPx(getContext(), 8);
		WizardStepsProducts.ItemRow row;
		WizardStepsProducts.OptionItem item;
		Context context = getContext();

		for (int i = 0; i < options.item_rows.size(); i++) {
			row = options.item_rows.get(i);

			LinearLayout linearLayout = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParams;
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			TextView titleTextView = new TextView(context);
			titleTextView.setText(row.title);
			titleTextView.setGravity(Gravity.CENTER);
			titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
			layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			);
			layoutParams.setMargins(margin, margin, margin, margin);
			linearLayout.addView(titleTextView, layoutParams);

			LinearLayout subLayout = new LinearLayout(context);
			subLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < options.items.size(); j++) {
				item = options.items.get(j);
				String row2 = options.items.get(j).rows_values.get(i);

				if ("bool".equalsIgnoreCase(row.type)) {
					ImageView imageView = new ImageView(context);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setImageResource(CoreUtils.isTrueString(row2) ? DrawableIds.ic_check_green_24dp : DrawableIds.ic_close_grey_24dp);
					layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(margin, margin, margin, margin);
					layoutParams.weight = 1;
					subLayout.addView(imageView, layoutParams);
				} else if ("currency".equalsIgnoreCase(row.type)) {
					// Product prices are looked up in plans, not in products.
					Product product = plans.getProductById(item.woocommerce_id);
					TextView priceTextView = new TextView(context);
					priceTextView.setGravity(Gravity.CENTER);
					// A missing product is logged in both branches, and its price cell is left
					// empty.
					if (product == null) {
						if (Logger.enabled) {
							LogUtils.logExceptionMessage("PlanSalesDialog", new RuntimeException("Producto o servicio no encontrado: " + item.woocommerce_id));
						} else {
							LogUtils.logExceptionMessage("PlanSalesDialog", new RuntimeException("Producto o servicio no encontrado: " + item.woocommerce_id));
						}
					} else {
						priceTextView.setText(AndroidUtils.fromHtml(product.getPrecioHtml()));
					}
					layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(margin, margin, margin, margin);
					layoutParams.weight = 1;
					subLayout.addView(priceTextView, layoutParams);
				} else if ("txt".equalsIgnoreCase(row.type)) {
					TextView textView = new TextView(context);
					textView.setText(row2);
					textView.setGravity(Gravity.CENTER);
					layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(margin, margin, margin, margin);
					layoutParams.weight = 1;
					subLayout.addView(textView, layoutParams);
				}
			}
			layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			);
			linearLayout.addView(subLayout, layoutParams);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			binding.linearLayout.addView(linearLayout, layoutParams);
		}

		//Planes
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), StyleRes.SOS_Boton_Verde);
		for (int i = 0; i < options.items.size(); i++) {
			item = options.items.get(i);

			TextView titleTextView = new TextView(context);
			titleTextView.setBackgroundColor(Color.parseColor(options.color));
			titleTextView.setText(item.plan_nickname);
			titleTextView.setTextColor(ContextCompat.getColor(context, ColorRes.white));
			titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
			titleTextView.setPadding(0, padding, 0, padding);
			titleTextView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			binding.planTitlesLY.addView(titleTextView, layoutParams);

			Button button = new Button(contextThemeWrapper);
			button.setText(item.plan_nickname);
			button.setOnClickListener(this);
			button.setTag(item);
			button.setBackgroundResource(DrawableIds.boton_principal);
			// The disable check compares the item's plan id with currentPlanId, as in plan mode.
			if (item.stripe_plan_id.equals(currentPlanId)) {
				button.setEnabled(false);
			}
			layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			binding.buttonsLY.addView(button, layoutParams);
		}
	}

	/**
	 * Acts only in product mode. The observer stores each value; on the first non-null value it
	 * builds the product grid and unregisters itself, so the grid is built once per registration.
	 */
	private void observeProducts(WizardViewModel viewModel) {
		if (planType.equals("product")) {
			final LiveData<WizardStepsProducts> productsLiveData = viewModel.getProducts();
			productsLiveData.observe(this, new Observer<WizardStepsProducts>() {
				@Override
				public void onChanged(@Nullable WizardStepsProducts products) {
					PlanSalesDialog.this.products = products;
					if (products != null) {
						PlanSalesDialog.this.bindProductOptions();
						productsLiveData.removeObserver(this);
					}
				}
			});
		}
	}

	/**
	 * Opens with no current plan, so no button is disabled.
	 */
	public static void show(FragmentManager mgr) {
		showForCurrentPlan(mgr, null);
	}

	/**
	 * The id goes into the arguments, which onCreate reads back.
	 */
	public static void showForCurrentPlan(FragmentManager mgr, String currentPlanId) {
		Bundle settings = new Bundle();
		final PlanSalesDialog f = new PlanSalesDialog();
		settings.putString("current_plan_id", currentPlanId);
		f.setArguments(settings);
		f.show(mgr, "PlanSalesDialog");
	}

	@NonNull @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		final Context context = getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// The binding is inflated here but filled later, once the view model delivers data, so the
		// dialog first shows the empty layout.
		binding = DialogPlanSalesBinding.inflate(LayoutInflater.from(context));
		builder.setView(binding.getRoot());
		// Cancelable, so back presses or outside taps reach onCancel and notify the listeners.
		builder.setCancelable(true);

		return builder.create();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// ViewModelProviders.of(this) scopes the wizard view model to this dialog.
		final WizardViewModel viewModel = ViewModelProviders.of(this).get(WizardViewModel.class);
		String packageName = getContext().getPackageName();
		// One specific package id selects subscription mode; every other package uses product
		// mode.
		planType = packageName.equals("com.jalsavex.golf") ? "subscription" : "product";
		final LiveData<WizardStepsPlans> plansLiveData = viewModel.getPlans();
		plansLiveData.observe(this, new Observer<WizardStepsPlans>() {
			@Override public void onChanged(@Nullable WizardStepsPlans plans) {
				PlanSalesDialog.this.plans = plans;
				// Subscription mode builds the plan grid on the first non-null plans and stops
				// observing. Product mode keeps observing and chains to the products observer.
				if (plans != null && planType.equals("subscription")) {
					PlanSalesDialog.this.bindPlanOptions();
					plansLiveData.removeObserver(this);
				}
				if (plans!=null && planType.equals("product")) {
					PlanSalesDialog.this.observeProducts(viewModel);
				}
			}
		});
	}

	@Override public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Each host that implements PlanListener is notified, so more than one may receive the
		// cancel. If none implements it, an error is logged.
		boolean handled = false;
		if (getActivity() instanceof PlanListener) {
			((PlanListener) getActivity()).onDialogCancelled();
			handled = true;
		}
		if (getParentFragment() instanceof PlanListener) {
			((PlanListener) getParentFragment()).onDialogCancelled();
			handled = true;
		}
		if (getTargetFragment() instanceof PlanListener) {
			((PlanListener) getTargetFragment()).onDialogCancelled();
			handled = true;
		}
		if (!handled) {
			LogUtils.logExceptionMessage("PlanSalesDialog", new RuntimeException("None are PlanListener of: " + getActivity() + ", " + getParentFragment() + ", " + getTargetFragment()));
		}
	}

	@Override
	public void onClick(View v) {
		// The tag type depends on the mode: product buttons carry product items and plan buttons
		// carry plan items. The lookup result is passed on without a null check.
		boolean handled = false;
		Product product = null;
		TipoSuscripcion selectedPlan = null;
		if (planType.equals("product")) {
			WizardStepsProducts.OptionItem selectedItem = (WizardStepsProducts.OptionItem) v.getTag();
			product = plans.getProductById(selectedItem.woocommerce_id);
		} else {
			WizardStepsPlans.OptionItem selectedItem = (WizardStepsPlans.OptionItem) v.getTag();
			selectedPlan = plans.findPlan(selectedItem.stripe_plan_id);
		}

		// The activity, the parent fragment and the target fragment are each notified if they
		// implement PlanListener. The dialog dismisses afterwards whether or not any of them did.
		if (getActivity() instanceof PlanListener) {
			if (planType.equals("product")) {
				((PlanListener) getActivity()).onProductSelected(product);
			} else {
				((PlanListener) getActivity()).onPlanSelected(selectedPlan);
			}
			handled = true;
		}
		if (getParentFragment() instanceof PlanListener) {
			if (planType.equals("product")) {
				((PlanListener) getParentFragment()).onProductSelected(product);
			} else {
				((PlanListener) getParentFragment()).onPlanSelected(selectedPlan);
			}
			handled = true;
		}
		if (getTargetFragment() instanceof PlanListener) {
			if (planType.equals("product")) {
				((PlanListener) getTargetFragment()).onProductSelected(product);
			} else {
				((PlanListener) getTargetFragment()).onPlanSelected(selectedPlan);
			}
			handled = true;
		}
		if (!handled) {
			LogUtils.logExceptionMessage("PlanSalesDialog", new RuntimeException("None are PlanListener of: " + getActivity() + ", " + getParentFragment() + ", " + getTargetFragment()));
		}
		//Dismiss dialog
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads the id stored by showForCurrentPlan; a missing key yields null.
		currentPlanId = getArguments().getString("current_plan_id");
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	/**
	 * Objetos que creen el dialog deben implementar esta interfaz para recibir el plan seleccionador por el user.
	 * Implementarla en el activity o fragment contenedor.
	 */
	public interface PlanListener {
		/**
		 * Subscription mode delivers the plan found for the pressed button's plan id.
		 */
		void onPlanSelected(TipoSuscripcion plan);
		/**
		 * Product mode delivers the product found for the pressed button's product id.
		 */
		void onProductSelected(Product product);
		/**
		 * Sent from onCancel when the user backs out without choosing.
		 */
		void onDialogCancelled();
	}
}
