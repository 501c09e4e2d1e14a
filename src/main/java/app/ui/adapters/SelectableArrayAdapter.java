/*
 * ArrayAdapter for spinners that marks some leading rows as disabled and greys them in the
 * drop-down. Rows use android's simple_list_item_1 layout, whose root is a TextView, and
 * getDropDownView relies on that when it casts the view.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.common.util.AndroidUtils;

import java.util.List;

/**
 * {@link ArrayAdapter} que deshabilita la primera posición y las anteriores
 * a la primera posición habilitada
 */
public class SelectableArrayAdapter<E> extends ArrayAdapter<E> {

  public SelectableArrayAdapter(Context context, List<E> items) {
    super(context, android.R.layout.simple_list_item_1, items);
  }

  public SelectableArrayAdapter(Context context, E[] items) {
    super(context, android.R.layout.simple_list_item_1, items);
  }

  public void setFirstEnabledPosition(int position) {
    firstEnabledPosition = position;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    View view = super.getDropDownView(position, convertView, parent);
    TextView tv = (TextView) view;
    if (isEnabled(position)) {
      tv.setTextColor(Color.BLACK);
    } else {
      tv.setTextColor(Color.GRAY);
    }

    if (translateLabels) {
      tv.setText(AndroidUtils.fromHtml(tv.getText().toString()));
    }

    return view;
  }

  @Override
  public boolean isEnabled(int position) {
    // Position 0 is always disabled. With the default of -1 it is the only disabled row; with
    // firstEnabledPosition 3, positions 0, 1 and 2 are disabled.
    return position != 0 && position >= firstEnabledPosition;
  }

  private int firstEnabledPosition   = -1;
  private boolean translateLabels;
}
