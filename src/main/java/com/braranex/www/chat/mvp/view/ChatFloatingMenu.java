/*
 * Drives a floating action button whose expanding card list lets the user pick a chat channel and
 * open a dialog that creates a room in it. The constructor looks up the counter, button, menu
 * layout, tooltip and a touch-capturing view, and in "admin" mode it hides all of them except the
 * capture view. setItems must run before any card is tapped, because it builds the helper that
 * onRFACCardListItemClick toggles and fills the array that the method indexes. bindUser supplies
 * the user checked for channels that need credit. handleBack, show, hide and setCaptureTouch let
 * the owning screen coordinate the menu.
 */
package com.braranex.www.chat.mvp.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norreto.sos.core.model.User;
import com.braranex.www.chat.mvp.view.fragment.NewRoomDialogFragment;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;

import app.ids.MipmapIds;
import app.ids.SosChat;
import app.ids.ViewIds;
import app.model.chat.ChatChannel;
import app.core.CoreApplication;
import app.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatFloatingMenu implements com.wangjie.rapidfloatingactionbutton.contentimpl.cardlist.RapidFloatingActionContentCardListView.OnRapidFloatingActionContentCardListViewListener {

    private final FragmentActivity activity;
    private final AdminModeProvider listener;
    public RapidFloatingActionButton actionButton;
    private RapidFloatingActionLayout menuLayout;
    private RapidFloatingActionHelper menuController;
    private View tooltipView;
    private TextView counterText;
    private final com.wangjie.rapidfloatingactionbutton.contentimpl.cardlist.RapidFloatingActionContentCardListView listView;
    private ChatChannel[] items;
    /**
     * Becomes true once setItems has built the card list and helper, and is never reset.
     */
    private boolean loaded = false;
    private User user;
    /**
     * When true, the capture view consumes every touch and, when the finger lifts, asks the
     * application to attach its fragment. When false, touches pass through to the views below.
     */
    private boolean captureTouch = false;

    public ChatFloatingMenu(FragmentActivity activity, View view, String mode, ChatFloatingMenu.AdminModeProvider listener) {
        this.activity = activity;
        this.listener = listener;
        counterText = view.findViewById(ViewIds.mainChatCounterTV);
        // A blank string holds the counter's place until bindUser() writes the real count.
        counterText.setText(" ");

        if("admin".equals(mode)){
            counterText.setVisibility(View.GONE);
        }

       menuLayout = view.findViewById(ViewIds.activity_main_rfal);
        actionButton = view.findViewById(ViewIds.activity_main_rfab);

        View captureView = view.findViewById(ViewIds.main_rfab_capturer);
        captureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.logInfo("NewChatRFA", "onTouch.event: " + event);
                LogUtils.logInfo("NewChatRFA", "onTouch.event.action(): " + event.getAction());
                // Returning true claims the gesture, so later events such as ACTION_UP reach this
                // listener. Returning false lets the touch fall through.
                if(captureTouch) {
                    // Acting only on the lift attaches once per gesture, not once for every move
                    // event.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        ((CoreApplication) activity.getApplication()).attachFragment(activity.getSupportFragmentManager());
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });

        tooltipView = view.findViewById(ViewIds.activity_main_toolip);

        final Context context = view.getContext();
        listView = new com.wangjie.rapidfloatingactionbutton.contentimpl.cardlist.RapidFloatingActionContentCardListView(context);
        // Card taps are routed to onRFACCardListItemClick on this object.
        listView.setOnRapidFloatingActionContentCardListViewListener(this);


        if("admin".equals(mode)){
            actionButton.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            tooltipView.setVisibility(View.GONE);
        }


    }

    @Override
    public void onRFACCardListItemClick(int position) {
        // The menu closes first. For a channel with creditNeeded, the dialog opens only if the
        // config allows the bound user, so a refused tap just closes the menu. The user is null if
        // bindUser has not run.
        menuController.toggleContent();
        final ChatChannel channel = this.items[position];
        if (channel.creditNeeded) {
            if (!SosChat.getConfig().isUserAllowed(activity, user)) {
                return;
            }
        }
        // Admin mode is read from the provider at tap time, so the dialog gets the current state
        // rather than the mode given to the constructor.
        NewRoomDialogFragment.newInstance(channel, listener.isAdminMode()).show(activity.getSupportFragmentManager(), "NewRoomDialog");
    }

    /**
     * Each call rebuilds the list and a new helper. items keeps the same order as the list so that
     * positions passed to onRFACCardListItemClick() line up.
     */
    public void setItems(final ChatChannel[] items) {
        final List<com.wangjie.rapidfloatingactionbutton.contentimpl.cardlist.RFACCardItem> list = new ArrayList<>();
        // Builds one card per channel, in array order.
        for (final ChatChannel item : items) {
            final com.wangjie.rapidfloatingactionbutton.contentimpl.cardlist.RFACCardItem
                    fabItem = new com.wangjie.rapidfloatingactionbutton.contentimpl.cardlist.RFACCardItem(item.description, item.imageUrl, MipmapIds.ic_user_default);
            list.add(fabItem);
        }
        listView.setList(list);
        this.items = items;
        final RapidFloatingActionHelper menuControl;
        // Each call makes a new helper, which replaces the previous one in menuController.
        menuControl = new RapidFloatingActionHelper(activity, menuLayout, actionButton, listView);
        menuControl.build();
        menuController = menuControl;
        loaded = true;
    }

    public void hide() {
        menuLayout.setVisibility(View.GONE);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * When menuLayout.isExpanded() holds, collapseContent() runs and the result is false, so the
     * caller should not continue going back. Otherwise the result is true.
     */
    public boolean handleBack() {
        if (menuLayout.isExpanded()) {
            menuLayout.collapseContent();
            return false;
        }
        return true;

    }

    public void setCaptureTouch(boolean captureTouch) {
        this.captureTouch = captureTouch;
    }

    public void show() {
        menuLayout.setVisibility(View.VISIBLE);
    }

    public void setTooltipVisible(final boolean visible) {
        // INVISIBLE keeps the tooltip's space in the layout while it is hidden, unlike the GONE
        // used in admin mode.
        tooltipView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void bindUser(User u) {
        this.user = u;
        final int count = u.getIssuesPackCount();
        // A negative count shows "-". For example, -1 gives "-" and 3 gives "3".
        counterText.setText(count < 0 ? "-" : Integer.toString(count));
    }

    public interface AdminModeProvider {
        boolean isAdminMode();
    }
}
