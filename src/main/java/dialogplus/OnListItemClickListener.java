/*
 * Item click callback that receives the item, its view and its position in the adapter.
 */
package dialogplus;

import android.view.View;

public interface OnListItemClickListener extends com.orhanobut.dialogplus.OnHolderListener {
  void onItemClick(Object item, View view, int position);
}
