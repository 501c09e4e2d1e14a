package dialogplus;

import android.view.View;

/**
 * position excludes the dialog's header row, so a header click can arrive as -1.
 */
public interface OnListItemClickListener {
  void onItemClick(Object item, View view, int position);
}
