/*
 * Activity base that pairs a screen with one view model. The subclass's createViewModel builds it
 * on the first getViewModel call, and it is cached for the activity instance. onCreate runs the
 * parent's layout and hooks first, then onPreInit, then the model's init.
 */
package app.base;

import android.os.Bundle;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public abstract class BaseVmActivity<T extends BaseViewModel> extends BaseActivity {

     private final Lazy viewModel = LazyKt.lazy(new BaseVmActivity.ViewModelInitializer());
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreInit();
        // Calling getViewModel here creates the model unless initViews, initData or onPreInit
        // already did.
        getViewModel().init();
    }

    protected void onPreInit() {
    }

    protected final T getViewModel() {
        return (T)viewModel.getValue();
    }

    protected abstract T createViewModel();

      // Creates the view model lazily on first access
      final class ViewModelInitializer extends Lambda<T> implements Function0<T> {
         ViewModelInitializer() {
             super(0);
         }

         @Override
         public final T invoke() {
             return BaseVmActivity.this.createViewModel();
         }
     }
}
