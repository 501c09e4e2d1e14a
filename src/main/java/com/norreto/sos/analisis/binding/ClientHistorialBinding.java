/*
 * Abstract data-binding holder for the client history screen: it keeps public references to the
 * views callers need to reach, plus one bound flag, diagnosticoEnabled. The setter for that flag
 * is left to the implementing subclass, so the subclass can mark the binding dirty and request a
 * rebind. The getter reads the protected field directly, so it returns whatever value the subclass
 * last stored.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ClientHistorialBinding extends ViewDataBinding {
  /**
   * Defaults to false. Only the subclass setter writes it, and the subclass derives the visibility
   * of the two input layouts from it during binding.
   */
  protected boolean diagnosticoEnabled;

  public final com.norreto.sos.analisis.view.ClientHistorialView clientHistorial;

  /**
   * Arguments arrive in the order the subclass reads them out of its mapped bindings array. Only
   * the views assigned below become fields.
   */
  protected ClientHistorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.norreto.sos.analisis.view.ClientHistorialView clientHistorial, TextView comentariosText,
      androidx.constraintlayout.widget.ConstraintLayout diagnosticoPuntosContainer,
      com.google.android.material.textfield.TextInputLayout diagnosticoLayout, EditText dianosticoET,
      Guideline guideline, TextView historialText,
      com.norreto.sos.core.android.view.MainSearchLayout mainSearch, EditText puntosTrabajarET,
      com.google.android.material.textfield.TextInputLayout puntosTrabajarLayout,
      android.widget.FrameLayout recomendacionesContainer,
      android.widget.FrameLayout recomendarLeccionesContainer, View separator, TextView tituloTV,
      android.widget.FrameLayout videoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clientHistorial = clientHistorial;
    this.comentariosText = comentariosText;
    this.diagnosticoLayout = diagnosticoLayout;
    this.diagnosticoEditText = dianosticoET;
    this.historialText = historialText;
    this.mainSearch = mainSearch;
    this.puntosTrabajarEditText = puntosTrabajarET;
    this.puntosTrabajarLayout = puntosTrabajarLayout;
    this.tituloText = tituloTV;
  }

  public final TextView comentariosText;
  public final com.google.android.material.textfield.TextInputLayout diagnosticoLayout;
  public final EditText diagnosticoEditText;
  public final TextView historialText;
  public final com.norreto.sos.core.android.view.MainSearchLayout mainSearch;
  public final EditText puntosTrabajarEditText;
  public final com.google.android.material.textfield.TextInputLayout puntosTrabajarLayout;
  public final TextView tituloText;

  public abstract void setDiagnosticoEnabled(boolean diagnosticoEnabled);

  public boolean getDiagnosticoEnabled() {
    return diagnosticoEnabled;
  }
}
