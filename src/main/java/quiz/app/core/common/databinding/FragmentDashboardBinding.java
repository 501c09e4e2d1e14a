/*
 * Declares the two binding variables and their getters. The setters are abstract, so a subclass
 * supplies them and stores into the protected fields that the getters return.
 */
package quiz.app.core.common.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import quiz.app.core.common.viewmodel.DashboardPresenter;
import quiz.app.core.common.viewmodel.DashboardViewModel;

/**
 * Binding of fragment_dashboard: its variables are the view model and the presenter.
 */
public abstract class FragmentDashboardBinding extends ViewDataBinding {
    /**
     * Both fields are protected so the implementing subclass can write them, and nothing here
     * assigns them.
     */
    @Nullable
    protected DashboardViewModel mViewModel;
    @Nullable
    protected DashboardPresenter mPresenter;

    protected FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable DashboardViewModel viewModel);

    /**
     * Returns the last stored view model, or null before any is stored.
     */
    @Nullable
    public DashboardViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setPresenter(@Nullable DashboardPresenter presenter);

    @Nullable
    public DashboardPresenter getPresenter() {
        return mPresenter;
    }
}
