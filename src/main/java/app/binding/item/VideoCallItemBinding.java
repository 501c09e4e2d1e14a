/*
 * Binds a video call list item's layout to view references for the Android data binding library.
 * mapBindings walks the inflated tree into a nine-slot array, with slot 0 the root and slots 1 to
 * 8 the views keyed in sViewsWithIds. The private constructor casts those slots into
 * VideoCallItemBindingBase. With no binding variables, the dirty flag only tracks a requested
 * rebind: invalidateAll sets it to 1 and asks for a rebind, executeBindings resets it to 0, and
 * hasPendingBindings reports whether it is nonzero.
 */
package app.binding.item;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ViewIds;

public class VideoCallItemBinding extends VideoCallItemBindingBase  {
        private static final ViewDataBinding.IncludedLayouts sIncludes = null;

        private static final SparseIntArray sViewsWithIds;

        static {
            // Slot numbers here must agree with the indexes the private constructor casts; slot 3
            // holds the call info text that becomes videoCallInfoText.
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(ViewIds.marginVI, 1);
            sViewsWithIds.put(ViewIds.dateTV, 2);
            sViewsWithIds.put(ViewIds.videoCallInfoTV, 3);
            sViewsWithIds.put(ViewIds.timestampTV, 4);
            sViewsWithIds.put(ViewIds.duracionLY, 5);
            sViewsWithIds.put(ViewIds.durationLeftTV, 6);
            sViewsWithIds.put(ViewIds.durationTV, 7);
            sViewsWithIds.put(ViewIds.durationRightTV, 8);
        }

        private final LinearLayout rootLayout;

        private long dirtyFlags = -1;
        public VideoCallItemBinding(DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
        }
        private VideoCallItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
                    // dateText
                    , (TextView) bindings[2]
                    // durationContainer
                    , (LinearLayout) bindings[5]
                    // durationLeftText
                    , (TextView) bindings[6]
                    // durationRightText
                    , (TextView) bindings[8]
                    // durationText
                    , (TextView) bindings[7]
                    // marginView
                    , (View) bindings[1]
                    // timestampText
                    , (TextView) bindings[4]
                    // videoCallInfoText
                    , (TextView) bindings[3]
            );
            this.rootLayout = (LinearLayout) bindings[0];
            this.rootLayout.setTag(null);
            setRootTag(root);
            // Runs last, so all view references and the root tag are in place before the first
            // rebind is requested.
            invalidateAll();
        }

        @Override
        protected void executeBindings() {
            synchronized(this) {
                dirtyFlags = 0;
            }
        }
        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                return dirtyFlags != 0;
            }
        }

        @Override
        public void invalidateAll() {
            synchronized(this) {
                dirtyFlags = 1;
            }
            requestRebind();
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
            return false;
        }
    }
