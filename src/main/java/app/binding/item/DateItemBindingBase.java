/*
 * Holds the date value and the one stored view of a date item binding. Of the views passed in,
 * only dateView is kept, and the subclass reads dateValue when it rebinds.
 */
package app.binding.item;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DateItemBindingBase extends ViewDataBinding {
	protected String dateValue;

	public final TextView dateView;

	protected DateItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount, TextView dateTextView, TextView dateTimestampView, View marginView, TextView dateView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.dateView = dateView;
	}
}
