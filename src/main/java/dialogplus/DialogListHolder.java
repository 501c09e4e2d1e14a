package dialogplus;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.orhanobut.dialogplus.HolderAdapter;
import com.orhanobut.dialogplus.OnHolderListener;

/**
 * Wraps a ListView dialog body. getView must run first: until then listView is null, and the
 * list setters and getInflatedView have nothing to act on.
 */
public class DialogListHolder implements HolderAdapter, AdapterView.OnItemClickListener {
  private View headerView;
  private OnHolderListener itemClickListener;
  private View footerView;
  private ListView listView;
  private View.OnKeyListener keyListener;
  private int backgroundRes;

  @Override public View getInflatedView() {
    return listView;
  }

  @Override public void setAdapter(BaseAdapter adapter) {
    listView.setAdapter(adapter);
  }

  @Override public void setBackgroundResource(int backgroundRes) {
    this.backgroundRes = backgroundRes;
  }

  @Override public void addFooter(View view) {
    if (view == null) return;
    listView.addFooterView(view);
    footerView = view;
  }

  @Override public void setOnKeyListener(View.OnKeyListener onKeyListener) {
    this.keyListener = onKeyListener;
  }

  /**
   * backgroundRes is read only here, so setBackgroundResource takes effect only if called before
   * this.
   */
  @Override public View getView(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(LayoutRes.dialog_list, parent, false);
    view.findViewById(IdRes.dialogplus_outmost_container).setBackgroundResource(backgroundRes);
    listView = (ListView) view.findViewById(IdRes.dialogplus_list);
    listView.setOnItemClickListener(this);
    // keyListener is looked up on each key event, so it may be set after getView, but a key
    // reaching the list with none set throws.
    listView.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyListener == null) {
          throw new NullPointerException("keyListener should not be null");
        }
        return keyListener.onKey(v, keyCode, event);
      }
    });
    return view;
  }

  @Override public void addHeader(View view) {
    if (view == null) return;
    listView.addHeaderView(view);
    headerView = view;
  }

  @Override public void setOnItemClickListener(OnHolderListener listener) {
    this.itemClickListener = listener;
  }

  /**
   * Only one header is counted. A header click reports -1 and rows shift down by one, while
   * footers need no shift. The item is still fetched by the raw list position.
   */
  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (itemClickListener == null) return;
    // the header occupies the first list position
    int adapterPosition = (null != headerView) ? position - 1 : position;
    itemClickListener.onItemClick(parent.getItemAtPosition(position), view, adapterPosition);
  }

  @Override public View getHeader() {
    return headerView;
  }

  @Override public View getFooter() {
    return footerView;
  }
}
