/*
 * Shows a list of recommended lessons whose ids arrive as one string argument. onViewCreated
 * parses the ids and creates the adapter with one placeholder per id. onActivityCreated takes the
 * activity-scoped MainViewModel and wires user and selection updates into the adapter. It then
 * calls setLessonIds, which loads the lessons from the database and replaces the placeholders in
 * the original id order. setLessonIds needs both adapter and viewModel, so it works only after
 * onActivityCreated.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.LogUtils;
import app.core.LayoutIds;
import app.ids.ViewIds;
import app.ui.adapters.RecommendationsAdapter;
import app.util.Callback;
import app.util.StringUtils;
import app.viewmodel.MainViewModel;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecommendationsFragment extends Fragment {

	private List<Integer> lessonIds;
	private RecommendationsAdapter adapter;
	private RecyclerView recyclerView;
	/**
	 * Click handler kept so it can be given to the adapter created later in onViewCreated.
	 */
	private Callback<LessonEntity> lessons;
	private LiveData<List<LessonEntity>> liveLessons;

	private MainViewModel viewModel;

	public static RecommendationsFragment newInstance(@NonNull String recomendaciones) {
		LogUtils.logInfo("RecomendacionesFragment", "Recomendaciones: "+recomendaciones);
		Bundle args = new Bundle();
		args.putString("recomendaciones", recomendaciones);
		RecommendationsFragment fragment = new RecommendationsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public RecommendationsFragment() {
		// Required empty public constructor
	}

	/**
	 * May be called before or after the view exists. The stored handler is applied in
	 * onViewCreated, or at once if the adapter is already built.
	 */
	public void setLessons(Callback<LessonEntity> lessons) {
		this.lessons = lessons;
		if (adapter!=null) {
			adapter.setOnItemClickListener(lessons);
		}
	}

	public void setLessonIds(final List<Integer> lessonIds) {
		//Recibo los ids de lecciones y las cargo de la BD
		if (liveLessons!=null) {
			liveLessons.removeObservers(this);
		}

		// Null ids clear the placeholders and load nothing.
		if (lessonIds==null) {
			adapter.showPlaceholders(0);
		} else {
			adapter.showPlaceholders(lessonIds.size());
			liveLessons = viewModel.getLessonsByIds(lessonIds);
			liveLessons.observe(getViewLifecycleOwner(), new Observer<List<LessonEntity>>() {
				@Override
				public void onChanged(@Nullable List<LessonEntity> lessons) {
					Log.d("RecomendacionesFragment", "lecciones: " + lessons.size());

					//Ordeno segun el orden original de la lista
					Collections.sort(lessons, new Comparator<LessonEntity>() {
						// Database results come back in their own order; sorting by each id's
						// position in lessonIds restores the requested order. For ids 7,3,9 and
						// results 3,7,9 the positions are 1,0,2, so the list becomes 7,3,9. An id
						// missing from lessonIds gets position -1 and sorts first.
						@Override public int compare(LessonEntity lesson1, LessonEntity lesson2) {
							int i1 = lessonIds.indexOf(lesson1.id);
							int i2 = lessonIds.indexOf(lesson2.id);
							return i1<i2?-1:(i1==i2?0:1);
						}
					});

					//Actualizo los items
					adapter.setItems(lessons);
					recyclerView.requestLayout();
				}
			});
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//Puede que el usuario cambie o se valide en cualquier momento pero siempre que hay una leccion aparezca consiento el user.
		viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
		// Activity scope shares the auth cookie and the selected lesson with the rest of the
		// screen.
		viewModel.getAuthCookie().observe(getViewLifecycleOwner(), new Observer<AuthCookie>() {
			@Override public void onChanged(@Nullable AuthCookie o) {
				adapter.setUser(User.get(o));
			}
		});
		viewModel.getSelectedLesson().observe(getViewLifecycleOwner(), new Observer<LessonEntity>() {
			@Override public void onChanged(LessonEntity o) {
				// The adapter receives the selected lesson's id, or -1 when no lesson is selected.
				adapter.setSelectedPosition(o==null?-1:o.id);
			}
		});
		// Runs last so that the adapter and viewModel it uses are both set.
		setLessonIds(lessonIds);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(LayoutIds.fragment_recomendaciones, container, false);


		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		//Obtengo las recomendaciones (ids lecciones) del bundle
		String recomendaciones = getArguments().getString("recomendaciones");
		// An empty string leaves lessonIds null, so the adapter starts with zero placeholders.
		// Otherwise there is one placeholder per id, which holds the list size until the data
		// arrives.
		if (!recomendaciones.equalsIgnoreCase("")) {

			//Obtengo la lista de ids de lecciones
			lessonIds = StringUtils.splitToInts(recomendaciones);
		}

		recyclerView = (RecyclerView) view.findViewById(ViewIds.recomendacionesRecyclerView);
		recyclerView.setHasFixedSize(true);

		//Inicializar adapter con lista vacia para luego actualizarla cuando llegue el dato desde la BD
		adapter = new RecommendationsAdapter(lessonIds == null ? 0 : lessonIds.size());
		// Applies any handler stored earlier by setLessons.
		adapter.setOnItemClickListener(lessons);
		recyclerView.setAdapter(adapter);
		//observadores en onActivityCreated
	}
}
