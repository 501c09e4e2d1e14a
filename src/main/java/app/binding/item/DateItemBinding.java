/*
 * Binds a date header item's layout and writes dateValue into dateView. mapBindings fills a
 * five-slot array from the root, with slots 2 to 4 keyed in sViewsWithIds. The private constructor
 * casts the slots and passes them to DateItemBindingBase, then clears the tags of the root and
 * dateView and requests a first rebind.
 */
package app.binding.item;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ViewIds;

public class DateItemBinding extends DateItemBindingBase {
        private static final ViewDataBinding.IncludedLayouts sIncludes = null;
        private static final SparseIntArray sViewsWithIds;

        static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(ViewIds.marginVI, 2);
            sViewsWithIds.put(ViewIds.dateTV, 3);
            sViewsWithIds.put(ViewIds.dateTimestampTV, 4);
        }

        private final LinearLayout rootLayout;

        private long dirtyFlags = -1;
        public DateItemBinding(DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
        }
        private DateItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
                    // dateTextView
                    , (TextView) bindings[3]
                    // dateTimestampView
                    , (TextView) bindings[4]
                // marginView
                , (View) bindings[2]
                    // dateView
                    , (TextView) bindings[1]
            );

            this.rootLayout = (LinearLayout) bindings[0];
            this.rootLayout.setTag(null);
            this.dateView.setTag(null);
            setRootTag(root);
            invalidateAll();
        }

        @Override
        protected void executeBindings() {
            // Copies and clears the flags under the lock, so a concurrent invalidateAll is not
            // lost: it sets fresh bits and requests another pass.
            long dirtyFlags;
            synchronized(this) {
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
            }
            String dateValue = this.dateValue;

            // Bits 0 and 1 both update the text. After invalidateAll the flags are 0x2, and 0x2 &
            // 0x3 is 2, so the text is set; the initial -1 also passes this test.
            if ((dirtyFlags & 0x3L) != 0) {
                // text
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, dateValue);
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
                // Bit 0x2 lies inside the 0x3 mask that executeBindings checks, so a full
                // invalidation always rewrites the date text.
                dirtyFlags = 0x2L;
            }
            requestRebind();
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
            return false;
        }
    }
