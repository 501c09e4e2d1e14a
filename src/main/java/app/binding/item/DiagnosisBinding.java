/*
 * Holds typed references to the views of a diagnosis form layout, which a subclass supplies after
 * mapping the inflated layout. The four public view fields are final, so each is set once by the
 * constructor and never looked up again.
 */
package app.binding.item;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class DiagnosisBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout diagnosisLayout;

  @NonNull
  public final EditText diagnosisEdit;

  @NonNull
  public final RelativeLayout lessonsTreeContainer;

  @NonNull
  public final EditText pointsEdit;

  protected DiagnosisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout diagnosisLayout, EditText diagnosisEdit, RelativeLayout lessonsTreeContainer,
      EditText pointsEdit, TextInputLayout pointsLayout, TextView videosRecommendedTitle) {
    // The superclass must be set up first; then each kept view argument is stored exactly as the
    // subclass cast it from its mapped array.
    super(_bindingComponent, _root, _localFieldCount);
    this.diagnosisLayout = diagnosisLayout;
    this.diagnosisEdit = diagnosisEdit;
    this.lessonsTreeContainer = lessonsTreeContainer;
    this.pointsEdit = pointsEdit;
  }
}
