/*
 * Implements the place picker binding by caching the layout's views, recording changed string
 * properties in a bitmask, and copying them into the text views when pending bindings run. Each
 * setter stores its value, sets a dirty bit, notifies listeners and requests a rebind.
 * executeBindings then reads and clears the mask under the lock and updates only the views whose
 * bits are set. Access to the mask is synchronized so that setters called from other threads do
 * not lose bits.
 */
package app.widget.placepicker;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.placepicker.Constants;
import app.resources.ResourceIds;

public class ProfileWidgetPlacePickerBindingImpl extends ProfileWidgetPlacePickerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  private final LinearLayout container;
  
  // Bit 0x1: title changed, 0x2: subtitle changed, 0x4: everything invalidated
  private long mDirtyFlags = -1L;
  
  private final TextView subtitleView;
  
  static {
    // Only the change-location button is looked up by id, and it goes into slot 3 of the bindings
    // array.
    sViewsWithIds.put(ResourceIds.cambiarUbicationBT, 3);
  }
  
  public ProfileWidgetPlacePickerBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four slots are collected: the container at 0, the subtitle at 1, the title at 2 and the
    // button at 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  
  private ProfileWidgetPlacePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageButton)bindings[3], (TextView)bindings[2]);
    this.container = (LinearLayout)bindings[0];
    // Tags are cleared after mapping so that the binding tags do not stay on the views.
    this.container.setTag(null);
    this.subtitleView = (TextView)bindings[1];
    this.subtitleView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    // Schedules a first full bind, so both texts are set even if no setter is ever called.
    invalidateAll();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 4L;
    } 
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so field changes never trigger a rebind.
    return false;
  }
  
  @Override
  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
    synchronized (this) {
      this.mDirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(Constants.FIRST_CODE);
    super.requestRebind();
  }
  
  @Override
  public void setTitle(String title) {
    this.title = title;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(Constants.SECOND_CODE);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings() {
    long l;
    synchronized (this) {
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    String str1 = this.title;
    String str2 = this.subtitle;
    // Bit 0x4 is in both masks, so invalidateAll updates both views. For example, after only
    // setTitle the mask is 0x1. 0x1 & 0x5 is nonzero but 0x1 & 0x6 is zero, so only the title is
    // rewritten.
    long l1 = l & 0x5L;
    if ((l & 0x6L) != 0L)
      TextViewBindingAdapter.setText(this.subtitleView, str2); 
    if (l1 != 0L)
      TextViewBindingAdapter.setText(this.titleView, str1); 
  }
}
