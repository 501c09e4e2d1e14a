/*
 * Shows a client's ticket history in two lists; tapping a row either opens the ticket or, when
 * started for a result, hands it back to the calling activity. The client id from the arguments is
 * stored in the binding as the page index, and the view-model queries and the user load both read
 * it, so onViewCreated must run before onActivityCreated. Room uploads arrive through
 * TicketViewModel observers and the user's ticket lists through UserInfoLoader. Both paths end in
 * showSilabusTickets or showRendaLiaTickets, which rebuild the adapters from the shared fields.
 */
package com.norreto.sos.analisis.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norreto.sos.analisis.activity.CerrarTicketActivity;
import com.norreto.sos.analisis.activity.CerrarTicketProofActivity;
import com.norreto.sos.analisis.activity.VideoActivity;
import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.adapters.VideosAdapter;
import com.norreto.sos.analisis.binding.ProgressListBinding;
import com.norreto.sos.analisis.utils.TicketUtils;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;
import app.core.CoreApplication;
import app.core.task.LifecycleResultCallback;
import app.core.task.UserInfoLoader;
import app.common.util.AndroidUtils;
import app.ui.dialogs.LoginInfoDialog;
import app.network.Result;
import app.util.Callback;
import app.ticket.viewmodel.TicketViewModel;

import java.util.ArrayList;
import java.util.List;

public class ClientHistorialFragment extends Fragment {

	private ProgressListBinding binding;
	private User user;
	private List<Ticket> historialTickets;
	/**
	 * Branch lists kept between loads so that an upload change can redraw without reloading the
	 * user; silabusTickets is filled only when app_client is "golf", and rendaLiaTickets and
	 * tarotTickets only when it is "conocete".
	 */
	private List<Ticket> silabusTickets, rendaLiaTickets, tarotTickets;
	/**
	 * Latest Room uploads from the observer, handed to the history adapter together with the
	 * tickets; null until the first emission.
	 */
	private List<AnalysisUpload> analysisUploads;

	private VideosAdapter historialAdapter;
	private VideosAdapter recommendAdapter;

	/**
	 * The for_result flag decides whether a tapped ticket is returned to the host activity or
	 * opened in its own screen.
	 */
	public static ClientHistorialFragment newInstance(int clientId, String clientEmail, boolean forResult) {
		Bundle bundle = new Bundle();
		bundle.putInt("client_id", clientId);
		bundle.putString("client_email", clientEmail);
		bundle.putBoolean("for_result", forResult);
		ClientHistorialFragment fragment = new ClientHistorialFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, Layouts.fragment_client_historial, container, false);
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		binding = null;
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TicketViewModel ticketViewModel = ViewModelProviders.of(getActivity()).get(TicketViewModel.class);
		// Each emission stores the uploads and redraws with whatever ticket lists are already
		// loaded, so an emission before the first user load draws only the uploads with an empty
		// ticket list.
		ticketViewModel.getTicketsByType(binding.getPageIndex()).observe(getViewLifecycleOwner(), new Observer<List<AnalysisUpload>>() {
			@Override
			public void onChanged(List<AnalysisUpload> ticketUploads) {
				analysisUploads = ticketUploads;
				Context context = getContext();
				// The layout branch is chosen by the application's package name; any other package
				// only stores the uploads.
				switch (context.getPackageName()) {
					case "com.jalsavex.golf": {
						showSilabusTickets();
					} break;
					case "com.jalsavex.conocete": {
						showRendaLiaTickets();
					} break;
				}
			}
		});

		ticketViewModel.getTicketCount(binding.getPageIndex()).observe(getViewLifecycleOwner(), new Observer<Integer>() {
			// Last count seen by this observer; it starts null, so a first emission of 3 is only
			// recorded, and a later 4 then triggers a reload of the user without the progress
			// state.
			Integer previousCount = null;
			@Override
			public void onChanged(Integer count) {
				if (previousCount != null && !count.equals(previousCount)) {
					loadUser(false);
				}
				previousCount = count;
			}
		});

        // Only this first load shows progress; reloads triggered by a count change or an activity
        // result do not.
        loadUser(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reloads the user, whatever the request code, so both lists are rebuilt
		// from fresh data.
		if (resultCode == Activity.RESULT_OK) {
			loadUser(false);
		}
	}

	@Override
	public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// This must be set before onActivityCreated runs, because that method reads the page index
		// for both queries and for the first load.
		binding.setPageIndex(getArguments().getInt("client_id"));
		final boolean forResult = getArguments().getBoolean("for_result", false);

		Context context = view.getContext();

		historialAdapter = new VideosAdapter(true);
		historialAdapter.setCanPreview(true);
		historialAdapter.clickListener = new Callback<Ticket>() {
			@Override
			public void accept(Ticket ticket) {
				if (forResult) {
					Intent data = new Intent();
					data.putExtra("ticket", ticket);

					Activity activity = getActivity();
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
				} else {
					Intent intent;
					// A ticket that is not completed and whose credit is not "grace" goes to the
					// closing screen. A completed ticket, or one with "grace" credit, goes to the
					// player.
					if (!ticket.isCompleted() && !ticket.credit.equals("grace")) {
						intent = CerrarTicketActivity.createIntent(getContext(), user, ticket);
					} else {
						intent = VideoActivity.createIntent(getContext(), ticket);
					}
					startActivity(intent);
				}
			}
		};

		recommendAdapter = new VideosAdapter(true);
		recommendAdapter.setCanPreview(true);
		recommendAdapter.clickListener = new Callback<Ticket>() {
			@Override
			public void accept(Ticket ticket) {
				if (forResult) {
					Intent data = new Intent();
					data.putExtra("ticket", ticket);

					Activity activity = getActivity();
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
				} else {
					// onActivityResult does not check this code; only the RESULT_OK result
					// matters.
					final int requestCode = 1;
					Intent intent = CerrarTicketProofActivity.createIntent(getContext(), user, ticket);
					startActivityForResult(intent, requestCode);
				}
			}
		};

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
		binding.historialList.setLayoutManager(linearLayoutManager);
		binding.historialList.setAdapter(historialAdapter);

		linearLayoutManager = new LinearLayoutManager(view.getContext());
		binding.recommendList.setLayoutManager(linearLayoutManager);
		binding.recommendList.setAdapter(recommendAdapter);

	}

	private void loadUser(boolean showProgress) {
		Context context = getContext();
		if (showProgress) {
			binding.setExpanded(true);
		}
		UserInfoLoader.loadUserInfoForClient(context, binding.getPageIndex(), new LifecycleResultCallback<User>(this) {
			@Override
			public void handleResult(Result<User> result) {
				// The callback can arrive after onDestroyView has cleared the binding; in that
				// case the result is dropped.
				if (binding == null) {
					return;
				}
				binding.setExpanded(false);
				if (result.isSuccess()) {
					user = result.data;
					String app_client = user.app_client;
					switch (app_client) {
						case "golf": {
							historialTickets = user.historial_de_tickets;
							if (historialTickets != null) {
								// This works on the user's own list rather than a copy, so
								// whatever removeDeletedAndSort changes also changes
								// user.historial_de_tickets.
								TicketUtils.removeDeletedAndSort(historialTickets);
							}

							silabusTickets = new ArrayList<>();
							if (user.historial_de_tickets_silabus != null) {
								// The map values are collected into a new list before removal and
								// sorting, so the map itself is never reordered.
								silabusTickets.addAll(user.historial_de_tickets_silabus.values());
								TicketUtils.removeDeletedAndSort(silabusTickets);
							}

							showSilabusTickets();
						} break;

						case "conocete": {
							historialTickets = user.historial_de_tickets_natal_chart_paid;
							if (historialTickets != null) {
								TicketUtils.removeDeletedAndSort(historialTickets);
							}

							rendaLiaTickets = new ArrayList<>();
							if (user.historial_de_tickets_natal_chart != null) {
								rendaLiaTickets.addAll(user.historial_de_tickets_natal_chart.values());
								TicketUtils.removeDeletedAndSort(rendaLiaTickets);
							}

							tarotTickets = user.historial_de_tickets_tarot_paid;
							if (tarotTickets != null) {
								TicketUtils.removeDeletedAndSort(tarotTickets);
							}

							showRendaLiaTickets();
						} break;
					}

				} else {
					Context context = getContext();
					CoreApplication application = (CoreApplication) context.getApplicationContext();
					// A connection error shows the connection dialog. An auth-cookie error,
					// compared ignoring case, shows the login dialog. Any other error shows its
					// translated message.
					if ("error_conexion".equals(result.error)) {
						AndroidUtils.showConnectionDialog(context);
					} else {
						if ("error_authcookie".equalsIgnoreCase(result.error)) {
							LoginInfoDialog.show(ClientHistorialFragment.this.getChildFragmentManager());
						} else {
							AndroidUtils.showErrorMessageDialog(context, application.translateKey(result.error));
						}
					}
				}
			}
		});
	}

	private void showSilabusTickets() {
		List<Ticket> historialItems = new ArrayList<>();
		List<Ticket> recommendItems = new ArrayList<>();

		if (historialTickets != null) {
			historialItems.addAll(historialTickets);
		}

		// The ticket in review is flagged and put at the top, ahead of the sorted history.
		if (user != null && user.ticket_in_review != null) {
			user.ticket_in_review.isTicketInReview = true;
			historialItems.add(0, user.ticket_in_review);
		}
		historialAdapter.setTicketsAndRoomItems(historialItems, analysisUploads);

		if (silabusTickets != null) {
			recommendItems.addAll(silabusTickets);
		}
		recommendAdapter.setTickets(silabusTickets);
	}

	private void showRendaLiaTickets() {
		List<Ticket> historialItems = new ArrayList<>();

		if (rendaLiaTickets != null) {
			historialItems.addAll(rendaLiaTickets);
		}

		if (tarotTickets != null) {
			historialItems.addAll(tarotTickets);
		}

		// The natal-chart review goes first. The tarot review then goes at index min(1, size).
		// Example: with 2 tickets and both reviews, the natal review makes the size 3 and tarot
		// lands at 1, giving natal, tarot, then the 2 tickets. With an empty list and only the
		// tarot review, min(1, 0) puts it at 0.
		if (user != null && user.ticket_in_review_natal_chart != null) {
			historialItems.add(0, user.ticket_in_review_natal_chart);
		}

		if (user != null && user.ticket_in_review_tarot != null) {
			historialItems.add(Math.min(1, historialItems.size()), user.ticket_in_review_tarot);
		}

		historialAdapter.setTicketsAndRoomItems(historialItems, analysisUploads);
	}
}
