/*
 * Base for lesson screen bindings: subclasses map their own views and pass them in, but only the
 * content LinearLayout is kept as a public field.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class LessonLayoutBinding extends ViewDataBinding {

	@NonNull
	public final LinearLayout contentLayout;

	/**
	 * The other view parameters are accepted but not stored, so a subclass may pass null for any
	 * view its layout lacks, as MasterDetailBinding and VideoActivityBinding do.
	 */
	protected LessonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, View lyTareasDudas, TextView txComentarios, TextView txTitulo, FrameLayout chatContainer, ConstraintLayout detailContainer, View divider, Guideline guideline, ViewPager lessonViewPager, LinearLayout contentLayout, FrameLayout masterContainer, FrameLayout videoContainer) {
		super(_bindingComponent, _root, _localFieldCount);

		this.contentLayout = contentLayout;
	}
}
