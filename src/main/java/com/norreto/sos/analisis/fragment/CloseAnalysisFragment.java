/*
 * Closing screen for one analysis: the analyst watches the client's uploaded video, browses past
 * tickets and lessons, writes a diagnosis and points to work on, then sends them. The video
 * container holds either WatchVideoFragment, for the uploaded uri and crop, or
 * VideoReproducibleFragment, for a ticket or lesson; showWatchVideo and showReproducible each
 * remove the other by tag. Arguments are read in onCreate, children are attached or re-found in
 * onViewCreated, and loadClient refreshes the client for the history list. Sending fills the
 * AnalysisUpload, syncs it, starts CloseAnalisisService and finishes the activity with RESULT_OK.
 */
package com.norreto.sos.analisis.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.analisis.AnalisisMenuIds;
import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.binding.ClientHistorialBinding;
import com.norreto.sos.analisis.service.CloseAnalisisService;
import com.norreto.sos.analisis.utils.TicketUtils;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.Reproducible;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;
import com.norreto.sswing.lesson.VideoReproducibleFragment;
import app.lessons.recommended.RecommendedLessonsFragment;
import app.core.CoreApplication;
import app.core.task.LifecycleResultCallback;
import app.core.task.UserInfoLoader;
import app.common.util.AndroidUtils;
import app.ui.dialogs.LoginInfoDialog;
import app.network.Result;
import app.util.Callback;
import app.util.Joiner;
import app.util.StringUtils;
import app.viewmodel.MainViewModel;
import app.ticket.viewmodel.TicketViewModel;

import java.util.ArrayList;
import java.util.List;

public class CloseAnalysisFragment extends Fragment {

	private ClientHistorialBinding binding;

	/**
	 * Starts as the argument copy and supplies the id and the profile language; loadClient
	 * replaces it with the server result.
	 */
	private User clientUser;
	private Uri videoUri;
	private Rect frameCrop;
	/**
	 * The upload being closed; sendAndClose writes the diagnosis, comments and recommendations
	 * into it before syncing.
	 */
	private AnalysisUpload analysisUpload;

	private RecommendedLessonsFragment recommendedLessons;
	private RecommendationsFragment recommendations;

    public CloseAnalysisFragment() {
        // Without this call onCreateOptionsMenu is not invoked, and the send-and-close item would
        // never appear.
        setHasOptionsMenu(true);
    }

	/**
	 * All four values travel in the arguments so that they are available again when the fragment
	 * is recreated.
	 */
	public static CloseAnalysisFragment newInstance(User clientUser, Uri videoUri, Rect frameCrop, AnalysisUpload analysisUpload) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("client_user", clientUser);
		bundle.putParcelable("video_uri", videoUri);
		bundle.putParcelable("frame_crop", frameCrop);
		bundle.putParcelable("cierre_ticket", analysisUpload);
		CloseAnalysisFragment fragment = new CloseAnalysisFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		clientUser = (User) bundle.getSerializable("client_user");
		videoUri = bundle.getParcelable("video_uri");
		frameCrop = bundle.getParcelable("frame_crop");
		analysisUpload = bundle.getParcelable("cierre_ticket");
	}

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, Layouts.fragment_cerrar_analisis_final, container, false);
		return binding.getRoot();
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(AnalisisMenuIds.cerrar_ticket_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        boolean ret;
		if (item.getItemId() == ViewIds.send_and_close) {
			sendAndClose();
			ret = true;
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fm = getChildFragmentManager();
        // The child is looked up first so that one restored by the fragment manager is reused
        // instead of being added a second time.
        recommendedLessons = (RecommendedLessonsFragment) fm.findFragmentById(ViewIds.recomendarLeccionesContainer);
        if (recommendedLessons == null) {
            String language = clientUser.getDatoPerfil("language");
            // When the profile language is empty by StringUtils.isEmpty2, the lessons child gets
            // "es".
            if (StringUtils.isEmpty2(language)) {
                language = "es";
            }
            recommendedLessons = RecommendedLessonsFragment.newInstance(clientUser.email, language);

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(ViewIds.recomendarLeccionesContainer, recommendedLessons);
            ft.commit();
        }
        // Set on a restored child too: its listeners are not kept across recreation.
        recommendedLessons.searchListener = new Callback<Boolean>() {
            @Override
            public void accept(Boolean expanded) {
                // Expanding or collapsing the lesson search sets the diagnosis state to the same
                // value.
                binding.setDiagnosticoEnabled(expanded);
            }
        };
        recommendedLessons.lessonsProvider = new Callback<LessonEntity>() {
            @Override
            public void accept(LessonEntity item) {
                // Only lessons whose thumbnail field reads "video", in any letter case, are
                // played; all others are ignored here.
                if ("video".equalsIgnoreCase(item.thumbnail)) {
                    onLessonSelected(item);
                }
            }
        };

        recommendations = (RecommendationsFragment) fm.findFragmentById(ViewIds.recomendacionesContainer);
        if (recommendations == null) {
            recommendations = RecommendationsFragment.newInstance();

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(ViewIds.recomendacionesContainer, recommendations);
            ft.commit();
        }
        // Unlike the search listener, the recommendations child plays every lesson it passes, with
        // no thumbnail check.
        recommendations.compactViewAdapter = new Callback<LessonEntity>() {
            @Override
            public void accept(LessonEntity item) {
                onLessonSelected(item);
            }
        };


		// This runs only on a first creation; after recreation the container's children come back
		// through the fragment manager.
		if (savedInstanceState == null) {
			VideoReproducibleFragment reproducibleFragment = (VideoReproducibleFragment) fm.findFragmentById(ViewIds.videoContainer);
			if (reproducibleFragment == null) {

				reproducibleFragment = VideoReproducibleFragment.newInstance(null, false);

				FragmentTransaction ft = fm.beginTransaction();
				ft.add(ViewIds.videoContainer, reproducibleFragment, "VideoReproducibleFrag");
				ft.commit();
			}
		}

		// Tapping a history row switches the player and the title and comment texts to that
		// ticket.
		binding.clientHistorial.adapter.clickListener = new Callback<Ticket>() {
			@Override
			public void accept(Ticket item) {
				showTicket(item);
			}
		};
		loadClient();

		// The container starts with the client's uploaded video.
		showWatchVideo();
    }

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MainViewModel mainViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check is repeated inside the posted runnable, so resumes that happen before it
		// runs still install only one listener.
		if (binding.mainSearch.keyboardListener == null) {
			binding.mainSearch.post(new Runnable() {
				@Override
				public void run() {
					if (binding.mainSearch.keyboardListener == null) {
						binding.mainSearch.keyboardListener = new Callback<Boolean>() {
							// the first "keyboard shown" event is ignored
							boolean skipFirst = true;

							@Override
							public void accept(Boolean item) {
								ClientHistorialBinding binding;
								boolean disable;
								// When the keyboard shows, the listener passes true if neither
								// text field has focus and false if one of them does. When the
								// keyboard hides, it always passes false.
								if (item) {
									if (skipFirst) {
										skipFirst = false;
										return;
									}
									binding = CloseAnalysisFragment.this.binding;
									disable = !(binding.diagnosticoEditText.hasFocus() || binding.puntosTrabajarEditText.hasFocus());
								} else {
									binding = CloseAnalysisFragment.this.binding;
									disable = false;
								}
								binding.setDiagnosticoEnabled(disable);
							}
						};
					}
				}
			});
		}
	}

	private void loadClient() {
		Context context = getContext();
		// The loading flag on the embedded history view is cleared in the callback before either
		// the success or the error handling runs.
		binding.clientHistorial.binding.setLoading(true);
		UserInfoLoader.loadUserInfoForClient(context, clientUser.id, new LifecycleResultCallback<User>(this) {
			@Override
			public void handleResult(Result<User> result) {
				// Drops the result when there is no binding to update.
				if (binding == null) {
					return;
				}
				binding.clientHistorial.binding.setLoading(false);
				if (result.isSuccess()) {
					clientUser = result.data;

					String userName = clientUser.getFullName();
					Context context = getContext();
					String text = context.getString(Strings.historial);
					// The header is the history string alone, or the history string followed by "
					// de " and the full name when a name is present.
					if (!StringUtils.isEmpty2(userName)) {
						text = text + " de " + userName;
					}
					binding.historialText.setText(text);

					List<Ticket> historialTickets;
					{
						List<Ticket> tickets = clientUser.historial_de_tickets;
						if (tickets == null) {
							historialTickets = new ArrayList<>();
						} else {
							// The list is copied so that removal and sorting never change the
							// client's own list.
							historialTickets = new ArrayList<>(tickets);
						}
						TicketUtils.removeDeletedAndSort(historialTickets);
					}

					// The ticket in review is flagged and placed first, above the sorted history.
					if (clientUser.ticket_in_review != null) {
						clientUser.ticket_in_review.isTicketInReview = true;
						historialTickets.add(0, clientUser.ticket_in_review);
					}

					// add historial tickets
					binding.clientHistorial.adapter.setTickets(historialTickets);

				} else {
					Context context = getContext();
					CoreApplication application = (CoreApplication) context.getApplicationContext();
					// A connection error, an auth-cookie error compared ignoring case, and any
					// other translated error each get their own dialog.
					if ("error_conexion".equals(result.error)) {
						AndroidUtils.showConnectionDialog(context);
					} else {
						if ("error_authcookie".equalsIgnoreCase(result.error)) {
							LoginInfoDialog.show(getChildFragmentManager());
						} else {
							AndroidUtils.showErrorMessageDialog(context, application.translateKey(result.error));
						}
					}
				}
			}
		});
	}

	private void onLessonSelected(LessonEntity lesson) {
		showReproducible(lesson.asReproducible());
	}

	private void showTicket(Ticket ticket) {
		FragmentManager fm = getChildFragmentManager();
		// A stand-by ticket brings back the uploaded video. Its title is the trimmed club used
		// from the upload trace when it has upload videos, or empty otherwise, with empty comments
		// and no recommendations. Any other ticket plays its own reproducible and shows its
		// diagnosis, comments and recommendations.
		if (ticket.isStandBy()) {
			showWatchVideo();
			binding.tituloText.setText(ticket.hasUploadTicketVideos() ? StringUtils.trimToEmpty(ticket.trace.upload_ticket_videos.club_used) : "");
			binding.comentariosText.setText("");
			recommendations.setRecommendations(null);
		} else {
			showReproducible(ticket.asReproducible());
			binding.tituloText.setText(StringUtils.trimToEmpty(ticket.getDiagnostico()));
			binding.comentariosText.setText(StringUtils.trimToEmpty(ticket.getComentarios()));
			recommendations.setRecommendations(ticket.getRecomendaciones());
		}
	}

	private void sendAndClose() {
		AndroidUtils.hideKeyboardFromActivity(getActivity());

		String diagnostico = binding.diagnosticoEditText.getText().toString();
		String comentarios = binding.puntosTrabajarEditText.getText().toString();

		// Example: with both fields empty, both get errors and focus goes to the diagnosis. With
		// only the comments empty, the comments field gets the error and the focus. In either case
		// the diagnosis state is turned off and nothing is sent.
		if (StringUtils.hasBlank(diagnostico, comentarios)) {
			boolean blank = false;
			if (StringUtils.isEmpty2(diagnostico)) {
				blank = true;
				binding.diagnosticoEditText.setError(getString(Strings.error_field_required));
				binding.diagnosticoEditText.requestFocus();
			}
			if (StringUtils.isEmpty2(comentarios)) {
				binding.puntosTrabajarEditText.setError(getString(Strings.error_field_required));
				if (!blank) {
					binding.puntosTrabajarEditText.requestFocus();
				}
			}
			binding.setDiagnosticoEnabled(false);
			return;
		}

		// Lesson ids chosen in the recommended-lessons child are joined with commas through
		// Joiner.joinNonNull.
		String recomendaciones = Joiner.joinNonNull(',', recommendedLessons.getLessonIds());

		analysisUpload.diagnosis = diagnostico;
		analysisUpload.comments = comentarios;
		analysisUpload.recommendations = recomendaciones;

		final FragmentActivity activity = getActivity();
		TicketViewModel ticketViewModel = ViewModelProviders.of(activity).get(TicketViewModel.class);
		// handleResult does not check isSuccess: the service is started and the activity is
		// finished with RESULT_OK whatever the sync returned.
		ticketViewModel.syncTicket(analysisUpload, new LifecycleResultCallback<Void>(activity) {
			@Override
			public void handleResult(Result<Void> result) {
				Intent intent = CloseAnalisisService.createIntent(activity);
				activity.startService(intent);

				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		});
	}

	private void showReproducible(Reproducible reproducible) {
		FragmentManager fm = getChildFragmentManager();

		// The uploaded-video child is removed first so that the container holds only one player.
		WatchVideoFragment watchVideo = (WatchVideoFragment) fm.findFragmentByTag("WatchVideoFragment");
		if (watchVideo != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(watchVideo);
			ft.commit();
		}

		VideoReproducibleFragment reproducibleFragment = (VideoReproducibleFragment) fm.findFragmentByTag("VideoReproducibleFrag");
		// An existing player is reused and loaded with the new reproducible instead of being
		// replaced.
		if (reproducibleFragment == null) {

			reproducibleFragment = VideoReproducibleFragment.newInstance(reproducible, false);

			FragmentTransaction ft = fm.beginTransaction();
			ft.add(ViewIds.videoContainer, reproducibleFragment, "VideoReproducibleFrag");
			ft.commit();
		} else {
			reproducibleFragment.load(reproducible);
		}
	}

	/**
	 * Counterpart of showReproducible. The watch-video child is reused and reloaded with the same
	 * uri and crop, or created once under its tag. A child restored after recreation has no view
	 * (nor player) yet; it loads the same uri from its arguments when its view is created.
	 */
	private void showWatchVideo() {
		FragmentManager fm = getChildFragmentManager();

		VideoReproducibleFragment reproducibleFragment = (VideoReproducibleFragment) fm.findFragmentByTag("VideoReproducibleFrag");
		if (reproducibleFragment != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(reproducibleFragment);
			ft.commit();
		}

		WatchVideoFragment watchVideo = (WatchVideoFragment) fm.findFragmentByTag("WatchVideoFragment");
		if (watchVideo == null) {

			watchVideo = WatchVideoFragment.newInstance(videoUri, frameCrop);

			FragmentTransaction ft = fm.beginTransaction();
			ft.add(ViewIds.videoContainer, watchVideo, "WatchVideoFragment");
			ft.commit();
		} else if (watchVideo.getView() != null) {
			watchVideo.loadVideo(videoUri, frameCrop);
		}
	}

	public boolean handleBackPress() {
		// Back is handled in a fixed order: first the diagnosis state is closed, then fullscreen
		// is left, and each step consumes the press. Returning false means nothing was consumed
		// here.
		if (binding != null && binding.getDiagnosticoEnabled()) {
			binding.setDiagnosticoEnabled(false);
			return true;
		}
		VideoReproducibleFragment reproducibleFragment = (VideoReproducibleFragment) getChildFragmentManager().findFragmentByTag("VideoReproducibleFrag");
		if (reproducibleFragment != null && reproducibleFragment.isFullscreen()) {
			reproducibleFragment.setFullscreen(false);
			return true;
		}
		return false;
	}
}
