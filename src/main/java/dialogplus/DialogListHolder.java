package dialogplus;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Wraps a ListView dialog body. createView must run first: until then listView is null, and the
 * list setters and getListView have nothing to act on.
 */
public class DialogListHolder implements DialogHolder, AdapterView.OnItemClickListener {
  private View headerView;
  private OnListItemClickListener itemClickListener;
  private ListView listView;
  private View.OnKeyListener keyListener;
  private int backgroundRes;

  @Override public View getListView() {
    return listView;
  }

  @Override public void setAdapter(BaseAdapter adapter) {
    listView.setAdapter(adapter);
  }

  @Override public void setOutmostBackgroundRes(int backgroundRes) {
    this.backgroundRes = backgroundRes;
  }

  @Override public void addFooterView(View view) {
    if (view == null) return;
    listView.addFooterView(view);
  }

  @Override public void setOnKeyListener(View.OnKeyListener onKeyListener) {
    this.keyListener = onKeyListener;
  }

  /**
   * backgroundRes is read only here, so setOutmostBackgroundRes takes effect only if called before
   * this.
   */
  @Override public View createView(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(LayoutRes.dialog_list, parent, false);
    view.findViewById(IdRes.dialogplus_outmost_container).setBackgroundResource(backgroundRes);
    listView = (ListView) view.findViewById(IdRes.dialogplus_list);
    listView.setOnItemClickListener(this);
    // keyListener is looked up on each key event, so it may be set after createView, but a key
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

  @Override public void addHeaderView(View view) {
    if (view == null) return;
    listView.addHeaderView(view);
    headerView = view;
  }

  @Override public void setOnItemClickListener(OnListItemClickListener listener) {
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
}
