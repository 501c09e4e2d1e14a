/*
 * Shows the chat rooms for either a client or an admin role and lets the user search, filter,
 * share into and open them. The creation arguments fix the role, whether the floating new-chat
 * panel is hidden, and any shared text, image or file URIs. setupViews wires the channel list, the
 * room list and the ChatFloatingMenu. The ChatPresenter is created only when AuthCookieViewModel
 * first emits a cookie with a user, and after that its listening follows onStart and onStop.
 * updateRooms pushes each new room list into the room adapter, and for admins it also totals a
 * count per channel for the channel list.
 */
package com.braranex.www.chat.mvp.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.PremiumImage;
import com.norreto.sos.core.model.User;
import com.braranex.www.chat.mvp.view.ChatFloatingMenu;
import com.braranex.www.chat.mvp.view.activity.MainChatActivity;
import com.braranex.www.chat.mvp.view.activity.MessageChatActivity;
import com.braranex.www.chat.mvp.view.adapter.ChannelAdapter;
import com.braranex.www.chat.mvp.view.adapter.RoomChatAdapter;
import com.braranex.www.chat.viewmodel.ChatViewModel;

import app.ids.AppColors;
import app.ids.AppLayouts;
import app.ids.AppStrings;
import app.ids.IdResources;
import app.ids.MiscResourceIds;
import app.ids.SosChat;
import app.ids.ViewIds;
import app.audio.player.TextHelper;
import app.chat.data.DatabaseBase;
import app.chat.data.IssueNetworking;
import app.model.chat.ChatChannel;
import app.model.chat.ChatMessage2;
import app.chat.presenter.ChatPresenter;
import app.core.CommonStrings;
import app.core.CoreApplication;
import app.core.SubscriptionNavigator;
import app.activity.BaseSosActivity;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.viewmodel.AuthCookieViewModel;
import app.util.CoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the AdminModeProvider for its own ChatFloatingMenu and as the click listener for the
 * client-filter close button.
 */
public class IssuesFragment extends Fragment implements ChatFloatingMenu.AdminModeProvider, View.OnClickListener {


    private RecyclerView roomsRecyclerView;
    private LinearLayoutManager layoutManager;

    private View clientFilterLayout;
    private TextView clientFilterNameText;
    private ImageButton clientFilterCloseButton;
    private RoomChatAdapter roomsAdapter;
    /**
     * Holds the ChatPresenter. It stays null until the auth-cookie observer creates it, so
     * onClick, handleBack and onActivityResult depend on the user having loaded before they are
     * used.
     */
    private ChatPresenter issuesAdapter;

    private RecyclerView channelsRecyclerView;
    private ChannelAdapter channelsAdapter;

    private ChatFloatingMenu chatPanel;

    /**
     * Issue key from the last successful return of MessageChatActivity. It is never cleared, so
     * every onResume afterwards refreshes that room again.
     */
    private String selectedIssueId;

    /**
     * si es cliente o operador
     */
    private String role;

    /**
     * When true, the floating panel is hidden at setup, after login and after a chat returns.
     */
    private boolean hideNewChatButton;
    /**
     * Shared content read from the arguments in onCreate and handed to the presenter after login.
     * While the presenter reports shared content, the floating panel stays hidden.
     */
    private String sharedText;
    private ArrayList<Uri> sharedImageUris;
    private ArrayList<Uri> sharedFileUris;

    public IssuesFragment() {
    }

    /**
     * true una vez cargado el usuario logueado
     */
    private boolean userLoaded = false;
    /**
     * Makes sure the client channel list is pushed to the panel only once per login pass. It is
     * reset in setupViews, so rebuilding the views pushes it again.
     */
    private boolean clientChannelsLoaded = false;

    //region onCreate

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.logInfo("IssuesFragment", "onCreate");
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Clears the static current-issue id on MessageChatFragment each time this list is
        // created.
        MessageChatFragment.currentIssueId = null;

        Bundle args = getArguments();
        // The role falls back to client both when there are no arguments and when the key is
        // missing, as happens with newInstanceHidingNewChat.
        role = "client";
        if (args != null) {
            role = args.getString("key.rol", "client");
            hideNewChatButton = args.getBoolean("arg_hide_new_chat_button", false);

            sharedText = args.getString("arg_shared_text");
            sharedImageUris = args.getParcelableArrayList("arg_shared_image_uris_array");
            sharedFileUris = args.getParcelableArrayList("arg_shared_file_uris_array");
        }
        restoreFilter(savedInstanceState);
    }

    /**
     * para admin mode
     */
    private void restoreFilter(Bundle savedInstanceState) {
        // Runs from onCreate, onCreateView and onViewStateRestored, but it only has an effect once
        // the presenter exists. Any exception raised while reading or applying the key is logged
        // and not rethrown.
        if (savedInstanceState != null) {
            try {
                String filter = savedInstanceState.getString("current_admin_client_filter");
                if (issuesAdapter != null) {
                    issuesAdapter.setFilterKey(filter);
                }
            } catch (Exception e) {
                LogUtils.logExceptionMessage("IssuesFragment", e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppLayouts.content_main_chat, container, false);
        restoreFilter(savedInstanceState);
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view, savedInstanceState);
    }

    /**
     * configura las vistas, los adaptadores y el menu flotante
     */
    private void setupViews(View v, Bundle savedInstanceState) {
        Context ctx = v.getContext();

        clientFilterLayout = v.findViewById(ViewIds.clientFilterLY);
        clientFilterNameText = v.findViewById(ViewIds.clientFilterNameTV);
        clientFilterCloseButton = v.findViewById(ViewIds.clientFilterCloseBT);
        // The client-filter bar starts hidden. Only option 0 of the admin room popup shows it.
        clientFilterLayout.setVisibility(View.GONE);
        clientFilterCloseButton.setOnClickListener(IssuesFragment.this);

        channelsAdapter = new ChannelAdapter(getContext(), new ChannelAdapter.ChannelSelectListener() {
            @Override
            public void onChannelSelected(ChatChannel channel) {
                // A null channel passes null to filterByChannel. Any other channel filters the
                // rooms by its channel path.
                if (channel == null) {
                    roomsAdapter.getFilter().filterByChannel(null);
                } else {
                    roomsAdapter.getFilter().filterByChannel(channel.getChannelPath());
                }

            }
        });
        channelsRecyclerView = v.findViewById(ViewIds.channelsChatRV);
        channelsRecyclerView.setAdapter(channelsAdapter);

        // The channel strip is visible only to admins.
        if (!"admin".equals(role)) {
            channelsRecyclerView.setVisibility(View.GONE);
        }
        roomsRecyclerView = v.findViewById(ViewIds.roomsChatRV);
        roomsRecyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(ctx);

        // Restoration is tried only when the bundle holds the layout_manager entry written by
        // onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getParcelable("layout_manager") != null) {
            layoutManager.onRestoreInstanceState(savedInstanceState);
        }

        roomsRecyclerView.setLayoutManager(layoutManager);


        roomsAdapter = new RoomChatAdapter(this.role, new RoomChatAdapter.RoomActionListener() {


            @Override
            public void onGoPremiumClick(PremiumImage.GoPremiumAction action) {
                // onStart finishes any host that is not a BaseSosActivity, so this cast relies on
                // that guard. Request code 2 is the same value onActivityResult checks before
                // calling updateChatCounter.
                BaseSosActivity activity = (BaseSosActivity) getActivity();
                if (activity != null) {
                    String eventName = action.event_name_to_trace;
                    SubscriptionNavigator sn = (SubscriptionNavigator) activity.getApplication();
                    sn.getSessionStore().putExtra(eventName, null);
                    sn.startPlanActivity(activity, 2);

                }
            }

            @Override
            public void onRoomClick(View v, ChatMessage2 room) {
                // Only admins get the popup, so a tap on a room by a client does nothing here.
                if (!isAdminRole()) {
                    return;
                }
                Context ctx = v.getContext();
                PopupMenu popupMenu = new PopupMenu(ctx, v);
                Menu menu = popupMenu.getMenu();
                // Item ids 0 and 1 are the ids tested in the click handler below.
                menu.add(0, 0, 0, "Filtrar por usuario");
                menu.add(1, 1, 1, "Eliminar sala");
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The role is checked again when an item is picked, not only when the
                        // popup opens.
                        if (!isAdminRole()) {
                            return true;
                        }
                        // Option 0 shows the filter bar with the room's username, empties the
                        // list, and reloads rooms using the room's getFileName value as the client
                        // uid.
                        if (item.getItemId() == 0) {
                            clientFilterLayout.setVisibility(View.VISIBLE);
                            clientFilterNameText.setText(room.getUsername());
                            String clientUid = room.getFileName();
                            roomsAdapter.clearRooms();
                            issuesAdapter.loadRoomsByFilter(clientUid);

                        } else if (item.getItemId() == 1) {
                            // Option 1 passes that same getFileName value and the room key to
                            // deleteIssue.
                            IssueNetworking.deleteIssue(room.getFileName(), room.getKey());
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });


        roomsRecyclerView.setAdapter(roomsAdapter);

        // For admins, the window title becomes the role string and the list's parent view gets a
        // background color.
        if ("admin".equals(role)) {
            getActivity().setTitle(role);
            View parent = (View) roomsRecyclerView.getParent();
            parent.setBackgroundColor(ContextCompat.getColor(ctx, AppColors.messageReceivedTimestamp));
        }


        // A new panel is built for each view, with this fragment as its AdminModeProvider.
        // Resetting clientChannelsLoaded lets the next processed cookie set the panel items again.
        chatPanel = new ChatFloatingMenu(getActivity(), v, role, this);
        clientChannelsLoaded = false;

        // The tooltip starts hidden. onResume and updateRooms decide later whether to show it.
        chatPanel.setTooltipVisible(false);


        if (hideNewChatButton) {
            chatPanel.hide();
        }


    }


    private boolean isAdminRole() {
        return ("admin".equals(role));
    }

    //endregion

    public static IssuesFragment newInstance(Bundle bundle) {
        // onCreate reads these bundle keys: key.rol, arg_hide_new_chat_button, arg_shared_text and
        // the two URI-list keys.
        IssuesFragment f = new IssuesFragment();
        f.setArguments(bundle);
        return f;

    }

    public static IssuesFragment newInstanceHidingNewChat(boolean flag) {
        // Only the hide flag is set, so the role falls back to client.
        Bundle args = new Bundle();
        args.putBoolean("arg_hide_new_chat_button", flag);
        IssuesFragment f = new IssuesFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreFilter(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("IssuesFragment", "onActivityCreated");

        // The ViewModels are scoped to the host activity, so other fragments in that activity
        // share the same instances.
        ViewModelProvider vmp = ViewModelProviders.of(getActivity());

        AuthCookieViewModel vm = vmp.get(AuthCookieViewModel.class);

        // Reset here so that the first cookie with a user is handled once after each activity
        // creation.
        userLoaded = false;
        vm.getAuthCookie().observe(this, new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                // if user logged in yet, load data
                if (userLoaded) {
                    return;
                }
                // A cookie without a user only turns touch capture on for the panel. Later
                // emissions are still checked until one carries a user.
                if (authCookie != null && authCookie.user != null) {
                    chatPanel.setCaptureTouch(false);
                    chatPanel.bindUser(authCookie.user);
                    User user = authCookie.user;
                    // The presenter's uid is the user's email passed through
                    // TextHelper.dotToPercent.
                    String meUid = TextHelper.dotToPercent(user.email);
                    boolean startListening = false;
                    if (issuesAdapter == null) {
                        startListening = true;
                        // issuesAdapter is null mean "have not startListening yet!"
                        // so lets bind data And also startListening+loadRooms rooms
                        issuesAdapter = new ChatPresenter(getContext(), IssuesFragment.this);
                        // Admins seed the presenter's filtered channels from adminChannels, and
                        // clients seed its channels from clientChannels. This happens only when
                        // the presenter is first created.
                        if ("admin".equals(role)) {
                            ChatChannel[] channels2 = ChatChannel.toChatChannels(user.adminChannels);
                            issuesAdapter.setFilteredChannels(channels2);
                        } else {
                            ChatChannel[] channels2 = ChatChannel.toChatChannels((user == null) ? null : user.clientChannels);
                            issuesAdapter.setChannels(channels2);
                        }
                    }
                    // These setters run before startListening, so the presenter already has the
                    // role, uid and shared content when it starts listening.
                    issuesAdapter.setRole(role);
                    issuesAdapter.setUid(meUid);
                    issuesAdapter.setSharedText(sharedText);
                    issuesAdapter.setSharedImageUris(sharedImageUris);
                    issuesAdapter.setSharedFileUris(sharedFileUris);

                    if (hideNewChatButton || issuesAdapter.hasSharedContent()) {
                        chatPanel.hide();
                    }

                    if (startListening) { // have not startListening yet!
                        issuesAdapter.startListening();
                    }
                    // Admins load the channels into the strip, load the rooms, and then filter the
                    // rooms by whichever channel the channel adapter reports as selected.
                    if ("admin".equals(role)) {
                        ChatChannel[] channels = issuesAdapter.getFilteredChannels();
                        channelsAdapter.setChannels(channels);
                        issuesAdapter.loadRooms();
                        String channel = channelsAdapter.getSelectedChannelName();
                        roomsAdapter.getFilter().filterByChannel(channel);
                    } else { // role = client
                        // Clients load the rooms, and the panel receives the presenter's channels
                        // only the first time.
                        issuesAdapter.loadRooms();
                        if (!clientChannelsLoaded) {
                            chatPanel.setItems(issuesAdapter.getChannels());
                            clientChannelsLoaded = true;
                        }
                    }
                    // In both roles, the room adapter receives the client channels taken straight
                    // from the cookie.
                    ChatChannel[] clientChannels = ChatChannel.toChatChannels(authCookie.user.clientChannels);
                    roomsAdapter.setChannels(clientChannels);
                    // This is set last, so every later emission exits at the early return.
                    userLoaded = true;
                } else {
                    // Without a user, the panel captures touches again.
                    chatPanel.setCaptureTouch(true);
                }
            }
        });


        ChatViewModel chatViewModel = vmp.get(ChatViewModel.class);
        chatViewModel.getCurrentKeyIssue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String issueKey) {
                // The current-issue key can arrive before setupViews has created the room adapter,
                // hence the null check.
                if (roomsAdapter != null) {
                    roomsAdapter.setCurrentRoomId(issueKey);
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        // Any host that is not a BaseSosActivity gets an error toast and is finished. Other
        // methods cast the host to that type.
        if (!(activity instanceof BaseSosActivity)) {
            LogUtils.logMessage("IssuesFragment", "activity: " + activity + " isn't instance of SOSActivity");
            showToast("Se produjo un error inesperado", Toast.LENGTH_SHORT);
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        // On the first onStart the presenter does not exist yet, so the first listening starts in
        // the cookie observer. Later starts resume it here.
        if (issuesAdapter != null) {
            issuesAdapter.startListening();
        }
    }


    @Override
    public void onResume() {
        LogUtils.logInfo("IssuesFragment", "onResume");
        super.onResume();

        DatabaseBase.ensureInitialized();

        // After a chat returns with a key such as "abc", the room "abc" is re-notified 200 ms
        // after the resume.
        if (!CoreUtils.hasEmptyValue(selectedIssueId)) {
            final String issueId = selectedIssueId;
            roomsRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    roomsAdapter.notifyRoomChanged(issueId);
                }
            }, 200);

        }

        // After 500 ms, the tooltip is shown only if the list is still empty, whatever the role.
        roomsRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatPanel.setTooltipVisible(roomsAdapter.getItemCount() == 0);
            }
        }, 500);


    }

    @Override
    public void onPause() {
        LogUtils.logInfo("IssuesFragment", "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtils.logInfo("IssuesFragment", "onStop");
        if (issuesAdapter != null) {
            // True when the activity is gone or finishing. False when the fragment is only
            // stopped, for example when sent to the background.
            boolean sessionEndEvent = getActivity() == null || getActivity().isFinishing();
            issuesAdapter.stopListening(sessionEndEvent);
        }
        super.onStop();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.logInfo("IssuesFragment", "onSaveInstanceState");
        // Saves the scroll state and the presenter's filter key, which setupViews and
        // restoreFilter read back.
        if (layoutManager != null)
            outState.putParcelable("layout_manager", layoutManager.onSaveInstanceState());
        if (issuesAdapter != null)
            outState.putString("current_admin_client_filter", issuesAdapter.getFilterKey());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo("IssuesFragment", "onDestroy");
        super.onDestroy();

    }

    //region onSelectedIssue from menu actions
    public void openChat(Bundle args) {
        // A tablet hosted in MainChatActivity opens the chat within that activity. Otherwise
        // MessageChatActivity is started with request code 1, which onActivityResult handles.
        boolean isTablet = getResources().getBoolean(MiscResourceIds.isTablet);
        FragmentActivity activity = getActivity();
        if (isTablet && activity instanceof MainChatActivity) {
            ((MainChatActivity) activity).openMessageChat(args);
        } else {
            Context ctx = getContext();
            Intent intent = new Intent(ctx, MessageChatActivity.class);
            intent.putExtras(args);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("IssuesFragment", "onActivityResult: " + data);
        super.onActivityResult(requestCode, resultCode, data);

        // On request 1 with RESULT_OK and data, the returned issue key is passed to the presenter
        // and remembered. Shared content is then cleared, the title is reset by role, and the
        // panel's visibility is restored from hideNewChatButton.
        if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                String issueId = data.getStringExtra("key.id.issue");
                issuesAdapter.onRoomUpdate(issueId);
                selectedIssueId = issueId;
                issuesAdapter.clearSharedContent();

                Activity activity = getActivity();
                if (activity instanceof MainChatActivity) {
                    if ("admin".equals(role)) {
                        activity.setTitle(role);
                    } else {
                        activity.setTitle(AppStrings.main_chat_title);
                    }

                }
                if (hideNewChatButton) {
                    chatPanel.hide();
                } else {
                    chatPanel.show();
                }
            }
        } else if (requestCode == 2 &&
                resultCode == Activity.RESULT_OK) {
            updateChatCounter();
        }

    }


    @Override
    public void onClick(View v) {
        // For admins, the close button drops the client filter: it hides the bar, empties the list
        // and reloads with a null filter.
        if (v.getId() == ViewIds.clientFilterCloseBT) {
            if ("admin".equals(role)) {
                clientFilterLayout.setVisibility(View.GONE);
                roomsAdapter.clearRooms();
                issuesAdapter.loadRoomsByFilter(null);
            }
        }
    }

    //endregion

    //region menuItems-SearchView



    private void setupSearchView(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke filters the rooms. Submit returns false, so SearchView keeps its
                // default submit handling.
                roomsAdapter.getFilter().filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(IdResources.issues_list, menu);
        MenuItem item = menu.findItem(ViewIds.search);
        SearchView searchView = (SearchView) item.getActionView();
        setupSearchView(searchView);
        // The ticket-closing item is removed for anyone who is not an admin.
        if (!isAdminRole()) {
            menu.removeItem(ViewIds.action_cierresTickets);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.action_cierresTickets) {
            // If the application returns no home intent, a long toast is shown instead of starting
            // an activity.
            CoreApplication ca = (CoreApplication) getActivity().getApplication();
            Intent intent = ca.createHomeIntent();
            if (intent != null) {
                startActivity(intent);
            } else {
                showToast("COLA NO CONFIGURADA", Toast.LENGTH_LONG);
            }
            return true;
        } else if (id == android.R.id.home) {
            // The boolean result of handleBack is ignored here, and the item still counts as
            // handled.
            handleBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    public boolean handleBack() {
        // For an admin with the filter bar open, this closes the filter, reloads unfiltered rooms
        // and returns false. For an admin without the bar it returns true. For a client it returns
        // whatever the panel's handleBack returns.
        if ("admin".equals(role)) {
            if (clientFilterLayout.getVisibility() == View.VISIBLE) {
                clientFilterLayout.setVisibility(View.GONE);
                roomsAdapter.clearRooms();
                issuesAdapter.loadRoomsByFilter(null);
                return false;
            } else {
                return true;
            }
        } else {
            return chatPanel.handleBack();
        }
    }

    public void showShareDialog(String shareTitle, String shareMessage, Bundle args) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button opens the chat with the given args. The negative button
                // just closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    openChat(args);
                }
            }
        };
        Context ctx = getContext();
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(ctx);

        alertDialogBuilder.setTitle(shareTitle);
        // The message is passed through AndroidUtils.fromHtml so that the <b> tags built by the
        // callers are rendered.
        alertDialogBuilder.setMessage(AndroidUtils.fromHtml(shareMessage));
        alertDialogBuilder.setPositiveButton(CommonStrings.aceptar, listener);
        alertDialogBuilder.setNegativeButton(CommonStrings.cancelar, null);
        alertDialogBuilder.show();

    }


    public void showToast(String s, int length) {
        Toast.makeText(getActivity(), s, length).show();
    }

    public void updateChatCounter() {
        // Admins clear the go-premium action. Clients fetch it from SosChat's config for the
        // current activity.
        if ("admin".equals(role)) {
            roomsAdapter.setGoPremiumAction(null);

        } else {

            try {
                BaseSosActivity activity = (BaseSosActivity) getActivity();


                PremiumImage.GoPremiumAction action =
                        SosChat.getConfig().getGoPremiumAction(activity);

                roomsAdapter.setGoPremiumAction(action);

            } catch (Exception e) {
                LogUtils.logErrorWithStack("IssuesFragment", "updateChatCounter", e);
            }
        }
    }

    public void showShareFilesDialog(String issueKey, String username, Bundle args, int pendingItemsLeftCount) {
        String shareMessage = "\u00bfCompartir con <b>" + username + "</b> en la sala <b>" + issueKey + "</b>?";
        String shareTitle = "Compartir";
        // A count of 0 keeps the generic title, 1 gives the singular form, and 3 gives a title
        // that contains "3".
        if (pendingItemsLeftCount > 0) {
            if (pendingItemsLeftCount > 1) {
                shareTitle = "Compartir " + pendingItemsLeftCount + " archivos";
                shareMessage = "\u00bfCompartir archivos con <b>" + username + "</b> en la sala <b>" + issueKey + "</b>?";

            } else {
                shareTitle = "Compartir archivo";
                shareMessage = "\u00bfCompartir archivo con <b>" + username + "</b> en la sala <b>" + issueKey + "</b>?";
            }
        }
        showShareDialog(shareTitle, shareMessage, args);
    }

    public void showShareImagesDialog(String issueKey, String username, Bundle args, int pendingItemsLeftCount) {
        String shareMessage = "\u00bfCompartir con <b>" + username + "</b> en la sala <b>" + issueKey + "</b>?";
        String shareTitle = "Compartir";
        // Works the same way as the file version. For example, a count of 2 yields a plural title
        // containing "2".
        if (pendingItemsLeftCount > 0) {
            if (pendingItemsLeftCount > 1) {
                shareTitle = "Compartir " + pendingItemsLeftCount + " imagenes";
                shareMessage = "\u00bfCompartir imagenes con <b>" + username + "</b> en la sala <b>" + issueKey + "</b>?";

            } else {
                shareTitle = "Compartir imagen";
                shareMessage = "\u00bfCompartir imagen con <b>" + username + "</b> en la sala <b>" + issueKey + "</b>?";
            }
        }
        showShareDialog(shareTitle, shareMessage, args);
    }

    public void refreshRoom(String issueId, String updatedChannel) {
        // Passes the new channel for one room straight to the room adapter.
        roomsAdapter.updateRoomChannel(issueId, updatedChannel);
    }


    @Override
    public boolean isAdminMode() {
        // Returns true only when the room adapter exists and holds no items, so it is false before
        // setupViews runs.
        return (roomsAdapter != null && roomsAdapter.getItemCount() == 0);
    }

    public void updateRooms(List<ChatMessage2> newChats) {
        // For admins, counts are summed per channel. For example, rooms with durations 3 and 2 in
        // channel X and 4 in channel Y give {X=5, Y=4}.
        if (role.equals("admin")) {
            Map<String, Integer> channelUnreadMessageMap = new HashMap<>();
            for (ChatMessage2 room : newChats) {
                Log.d("IssuesFragment", "setRoom: " + room.getKey() + " - " + room.getMessage());

                // The map key is the issue's getSupportChannels value. HashMap also accepts a null
                // key.
                String channel = room.getIssue().getSupportChannels();

                Integer totalMessagesByChannel = channelUnreadMessageMap.get(channel);
                if (totalMessagesByChannel == null) {
                    totalMessagesByChannel = 0;
                }
                // Each room's getDuration value is cast to int before it is added, so any
                // fractional part is dropped.
                totalMessagesByChannel += (int) room.getDuration();
                channelUnreadMessageMap.put(channel, totalMessagesByChannel);
            }
            channelsAdapter.setUnreadCounts(channelUnreadMessageMap);
        }
        roomsAdapter.setRooms(newChats);
        // The value is -1 when no item is fully visible and 0 at the top. In either case the list
        // is scrolled back to the first item.
        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisiblePosition <= 0)
            roomsRecyclerView.scrollToPosition(0);

        // The tooltip appears only for a client with an empty list, so admins always have it
        // hidden here.
        boolean showTooltip = "client".equals(role) && roomsAdapter.getItemCount() == 0;
        chatPanel.setTooltipVisible(showTooltip);
    }

}
