/*
 * Concrete binding for the birth-data form. The constructor takes the views gathered by
 * mapBindings and clears their tags. It then creates one PositionClickListener per clickable view,
 * each carrying a number, and calls invalidateAll. Clicks come back through onItemClick, which
 * dispatches on that number to the current presenter. executeBindings copies and clears the dirty
 * bits under the lock, then updates only the view groups whose bits are set.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalsavex.conocete.R;

import rendalia.ui.click.PositionClickListener;
import app.tickets.ui.NewRendaLiaActions;

public class NewRendaLiaBindingImpl extends NewRendaLiaBinding implements PositionClickListener.PositionClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views without binding expressions sit at slots 8 to 14. Slots 1 to 7 hold the views whose
     * tags are cleared in the constructor, and slot 0 is the root frame layout.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.lyPickDate, 8);
        viewsWithIds.put(R.id.login_form, 9);
        viewsWithIds.put(R.id.email_login_form, 10);
        viewsWithIds.put(R.id.spSexo, 11);
        viewsWithIds.put(R.id.localidadET, 12);
        viewsWithIds.put(R.id.paisET, 13);
        viewsWithIds.put(R.id.provinciaET, 14);
    }
    /**
     * The bits tested are 0x1 for the title, 0x2 for the presenter, 0x8 for the enabled state
     * (tested together with 0x20) and 0x20 for a full invalidate. Starting at -1 keeps a pass
     * pending until the first one runs.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout rootLayout;
    private final LinearLayout optionsLayout;

    /**
     * Created once in the constructor and reused in every pass. All of them call back into
     * onItemClick on this binding.
     */
    private final View.OnClickListener placeSearchButtonListener;
    private final View.OnClickListener birthTimeUnknownListener;
    private final View.OnClickListener submitListener;
    private final View.OnClickListener placeSearchTextListener;
    private final View.OnClickListener birthTimeListener;

    public NewRendaLiaBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewsWithIds));
    }
    private NewRendaLiaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (Button) bindings[7]
            , (Switch) bindings[4]
            , (ImageButton) bindings[6]
            , (LinearLayout) bindings[10]
            , (AppCompatEditText) bindings[12]
            , (ScrollView) bindings[9]
            , (View) bindings[8]
            , (AppCompatEditText) bindings[1]
            , (AppCompatEditText) bindings[13]
            , (AppCompatEditText) bindings[14]
            , (Spinner) bindings[11]
            , (TextView) bindings[5]
            );
        this.timeText.setTag(null);
        this.submitButton.setTag(null);
        this.birthTimeUnknownSwitch.setTag(null);
        this.placeSearchButton.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.optionsLayout = (LinearLayout) bindings[2];
        this.optionsLayout.setTag(null);
        this.birthDateEdit.setTag(null);
        this.placeSearchText.setTag(null);
        setRootTag(root);
        // listeners
        placeSearchButtonListener = new PositionClickListener(this, 4);
        birthTimeUnknownListener = new PositionClickListener(this, 2);
        submitListener = new PositionClickListener(this, 5);
        placeSearchTextListener = new PositionClickListener(this, 3);
        birthTimeListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

    @Override
    public final void onItemClick(int position, android.view.View eventView) {
        // localize variables for thread safety
        NewRendaLiaActions presenter = mPresenter;
        boolean presenterJavaLangObjectNull = false;

        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            switch(position) {
                case 1: {

                    presenter.showTimePicker();
                    break;
                }
                case 2: {

                    presenter.toggleBirthTimeUnknown();
                    break;
                }
                // The place text and the place button both open the place search.
                case 3: {

                    presenter.openPlaceSearch();
                    break;
                }
                case 4: {

                    presenter.openPlaceSearch();
                    break;
                }
                case 5: {

                    presenter.submit();
                    break;
                }
            }
        }
    }

    @Override
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setPresenter(NewRendaLiaActions Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // No view update tests bit 0x2, because the listeners read mPresenter when clicked;
            // the rebind still runs.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String Title = mTitle;
        boolean enabled = mEnabled;
        boolean Enabled1 = false;

        // Views are enabled when mEnabled is false. For example, mEnabled false gives Enabled1
        // true, and each of the three views gets setEnabled(true).
        if ((dirtyFlags & 0x28L) != 0) {
                // read !enabled
                Enabled1 = !enabled;
        }

        // Mask 0x21 applies the title, which goes into the time text, on a title change or a full
        // invalidate.
        if ((dirtyFlags & 0x21L) != 0) {
                TextViewBindingAdapter.setText(this.timeText, Title);
        }
        if ((dirtyFlags & 0x28L) != 0) {
                this.timeText.setEnabled(Enabled1);
                this.optionsLayout.setEnabled(Enabled1);
                this.birthDateEdit.setEnabled(Enabled1);
        }
        // Attaching the listeners needs only the full-invalidate bit, which the constructor's
        // invalidateAll sets. The listeners are therefore attached in the first pass, and the
        // setters alone never reattach them.
        if ((dirtyFlags & 0x20L) != 0) {
            this.timeText.setOnClickListener(birthTimeListener);
            this.submitButton.setOnClickListener(submitListener);
            this.birthTimeUnknownSwitch.setOnClickListener(birthTimeUnknownListener);
            this.placeSearchButton.setOnClickListener(placeSearchButtonListener);
            this.placeSearchText.setOnClickListener(placeSearchTextListener);
        }
    }
}
