/*
 * Binds a HeaderViewModel, read as a Model, to a results row. It copies the model's value,
 * caption, status, footer, text color and correct flag into text views and an icon, and wires two
 * click listeners back to the model. Setting the header or invalidating sets bits in mDirtyFlags
 * and requests a rebind. executeBindings later takes and clears those bits under the object lock,
 * and pushes values to the views only when bit 0x1 or 0x2 is set. Change notifications from the
 * registered header arrive through onFieldChange and set the same bit.
 */
package app.quiz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.quiz.BR;
import app.quiz.R;
import app.quiz.viewmodel.HeaderViewModel;
import app.quiz.viewmodel.Model;

public class ResultItemBinding extends QuizHeaderBinding  {

    @Nullable

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable

    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the three layout ids that get no binding expression to their slots in the bindings
        // array; mapBindings fills 11 slots, indices 0 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topPanel, 8);
        sViewsWithIds.put(R.id.bottom_navigation, 9);
        sViewsWithIds.put(R.id.results_cardview, 10);
    }

    // views
    @NonNull
    private final android.widget.TextView firstLabel;
    @NonNull
    private final android.widget.TextView secondLabel;
    @NonNull
    private final android.widget.TextView statusLabel;
    @NonNull
    private final android.widget.ImageView statusIcon;
    @NonNull
    private final android.widget.TextView valueLabel;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    // listeners
    @Nullable
    private ResultItemBinding.AnswerClickListener mAnswerClickListener;
    @Nullable
    private ResultItemBinding.NextClickListener mNextClickListener;

    // state

    private long mDirtyFlags = -1L;
    public ResultItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ResultItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the views in slots 9, 2, 1, 10 and 8 to the parent binding; the 1 is the count of
        // observed fields, matching the single registration slot 0 used by setHeader.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (androidx.cardview.widget.CardView) bindings[10]
                , (android.view.View) bindings[8]
        );
        // mapBindings finds these views by their tags; the tags are cleared once the views are
        // held in fields.
        this.titleView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstLabel = (android.widget.TextView) bindings[3];
        this.firstLabel.setTag(null);
        this.secondLabel = (android.widget.TextView) bindings[4];
        this.secondLabel.setTag(null);
        this.statusLabel = (android.widget.TextView) bindings[7];
        this.statusLabel.setTag(null);
        this.statusIcon = (android.widget.ImageView) bindings[6];
        this.statusIcon.setTag(null);
        this.valueLabel = (android.widget.TextView) bindings[5];
        this.valueLabel.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Starts with every view marked dirty, so the first executeBindings fills them all.
        invalidateAll();
    }

    public static class AnswerClickListener implements View.OnClickListener{
        private Model model;
        /**
         * Returning null for a null model makes executeBindings hand setOnClickListener a null
         * listener, so clicks are detached when there is no header.
         */
        public ResultItemBinding.AnswerClickListener setModel(Model value){
            this.model = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Calls the model stored by the last setModel; each binding reuses one listener
            // instance and only swaps its model.
            this.model.onAnswerClick(arg0);
        }
    }
    public static class NextClickListener implements View.OnClickListener{
        private Model model;
        public ResultItemBinding.NextClickListener setModel(Model value){
            this.model = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.model.onNextClick(arg0);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; assigning instead of OR-ing drops other pending
                // bits, and 0x2 alone still triggers a full rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has views to update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHeader(@Nullable HeaderViewModel Header) {
        // Registers the header in observable slot 0, so its change notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Header);
        this.header = Header;
        synchronized(this) {
            // Bit 0x1 marks the header as changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.header);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the header registered by setHeader.
                return onChangeModel((Model) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(Model Model, int fieldId) {
        // Only a change to all properties (BR._all) marks the header dirty; a change to a single
        // property returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and zeroing the flags under the lock means changes that arrive during
            // binding set fresh bits and cause another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String Footer = null;
        int StatusTextColor = 0;
        java.lang.String Value = null;
        java.lang.String Caption = null;
        boolean StatusFlag = false;
        java.lang.String Status = null;
        Model header = (Model) this.header;
        android.graphics.drawable.Drawable androidXDatabindingViewsBindBindingXmlResourceFlagDrawableHeaderHeaderStatusHeaderStatusIconCorrectAndroidXDatabindingViewsBindBindingXmlResourceFlagDrawableHeaderHeaderStatusHeaderStatusIconWrong = null;
        View.OnClickListener androidXDatabindingViewsBindBindingXmlResourceValueHeaderValueAndroidViewViewOnClickListenerModelJavaLangObjectQuizNextClickListener = null;
        View.OnClickListener androidXDatabindingViewsBindBindingXmlResourceSubtitleHeaderSubtitleAndroidViewViewOnClickListenerModelJavaLangObjectQuizAnswerClickListener = null;


        if ((dirtyFlags & 0x3L) != 0) {



                // With a null header every local keeps its default (null texts, color 0, flag
                // false, null listeners), and those defaults are still written to the views.
                if (header != null) {
                    // read header.Value
                    Value = header.getValue();
                    // read header.Caption
                    Caption = header.getCaption();
                    // read header.Status
                    Status = header.getStatus();
                    // read header.StatusTextColor
                    StatusTextColor = header.getTextColor();
                    // read header.StatusFlag
                    StatusFlag = header.isCorrect();
                    // read (model) -> model.onNextClick(view)
                    androidXDatabindingViewsBindBindingXmlResourceValueHeaderValueAndroidViewViewOnClickListenerModelJavaLangObjectQuizNextClickListener = (((mNextClickListener == null) ? (mNextClickListener = new ResultItemBinding.NextClickListener()) : mNextClickListener).setModel(header));
                    // read app.quiz.model.Footer
                    Footer = header.getFooter();
                    // read (model) -> model.onAnswerClick(view)
                    androidXDatabindingViewsBindBindingXmlResourceSubtitleHeaderSubtitleAndroidViewViewOnClickListenerModelJavaLangObjectQuizAnswerClickListener = (((mAnswerClickListener == null) ? (mAnswerClickListener = new ResultItemBinding.AnswerClickListener()) : mAnswerClickListener).setModel(header));
                }
            if ((dirtyFlags & 0x3L) != 0) {
                // Bits 0x8 and 0x4 record which icon branch was taken, but only in the local copy.
                // For example, isCorrect true picks ico_correct; false, including the null-header
                // case, picks ico_wrong, loaded through AppCompatResources with the icon's
                // context.
                if (StatusFlag) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read header.StatusFlag ? @drawable/ico_correct : @drawable/ico_wrong
                androidXDatabindingViewsBindBindingXmlResourceFlagDrawableHeaderHeaderStatusHeaderStatusIconCorrectAndroidXDatabindingViewsBindBindingXmlResourceFlagDrawableHeaderHeaderStatusHeaderStatusIconWrong = StatusFlag ? AppCompatResources.getDrawable(this.statusIcon.getContext(), R.drawable.ico_correct) : AppCompatResources.getDrawable(this.statusIcon.getContext(), R.drawable.ico_wrong);
            }
        if ((dirtyFlags & 0x3L) != 0) {

            // The title gets the next-click listener and the subtitle the answer-click listener;
            // the value text is tinted with the model's text color.
            this.titleView.setOnClickListener(androidXDatabindingViewsBindBindingXmlResourceValueHeaderValueAndroidViewViewOnClickListenerModelJavaLangObjectQuizNextClickListener);
            TextViewBindingAdapter.setText(this.firstLabel, Footer);
            TextViewBindingAdapter.setText(this.secondLabel, Caption);
            TextViewBindingAdapter.setText(this.valueLabel, Value);
            this.valueLabel.setTextColor(StatusTextColor);
            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, androidXDatabindingViewsBindBindingXmlResourceFlagDrawableHeaderHeaderStatusHeaderStatusIconCorrectAndroidXDatabindingViewsBindBindingXmlResourceFlagDrawableHeaderHeaderStatusHeaderStatusIconWrong);
            TextViewBindingAdapter.setText(this.statusLabel, Status);
            this.subtitleView.setOnClickListener(androidXDatabindingViewsBindBindingXmlResourceSubtitleHeaderSubtitleAndroidViewViewOnClickListenerModelJavaLangObjectQuizAnswerClickListener);
        }
    }


}
