/*
 * A RecyclerView row holder that shows one ticket with a title, a status or time line, an unread
 * badge, a Glide-loaded thumbnail and a right-swipe menu of preview, delete and password actions.
 * bind fills the row from the ticket and three permission flags. bindWithCloseStatus runs bind
 * first, then adds the ticket id, the client name line and a close-upload progress line. The
 * thumbnail URL depends on the image width, so bind loads it only when the image already has a
 * size; otherwise onLayoutChange loads it once layout measures the view. onClick passes clicks on
 * the row, the options button and the menu actions to the public listener with the adapter
 * position, checked against the flags kept from the last bind.
 */
package com.norreto.sos.analisis.tickets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.analisis.ColorRes;
import com.norreto.sos.analisis.DrawableIds;
import com.norreto.sos.analisis.AnalisisArrayIds;
import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.tasks.CloseAnalysisTask;
import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.core.model.ticket.conocete.TicketRendaLia;
import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;

import app.network.Logger;
import app.core.CoreApplication;
import app.common.util.AndroidUtils;
import app.common.util.TimeUtils;
import app.util.CoreUtils;
import app.util.StringUtils;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class TicketViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the row itself.
     */
    public static TicketViewHolder2 create(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(Layouts.list_item_video, parent, false);
        return new TicketViewHolder2(view);
    }

    public interface TicketActionListener {
        void onItemClicked(int position);
        void onPreviewClicked(int position);
        void onDeleteClicked(int position);
        void onPasswordClicked(int position);
    }

    private TicketViewHolder2(View itemView) {
        super(itemView);

        itemView.findViewById(ViewIds.itemLayout).setOnClickListener(this);

        frame = itemView.findViewById(ViewIds.marcoLayout);

        thumbnail = (ImageView) itemView.findViewById(ViewIds.list_video_imageView);
        // The thumbnail URL is chosen from the image width, so the holder listens for layout
        // changes and can load the image once a size exists.
        thumbnail.addOnLayoutChangeListener(this);

        titleView = (TextView) itemView.findViewById(ViewIds.list_video_item_txTitulo);

        final TextView clientNameTV = (TextView) itemView.findViewById(ViewIds.clientNameTV);
        newBadge = (TextView) itemView.findViewById(ViewIds.list_video_item_txNuevo);
        timeView = (TextView) itemView.findViewById(ViewIds.list_video_item_txTime);

        swipeLayout = (SwipeLayout) itemView.findViewById(ViewIds.swipe_layout);
        rightSwipeView = itemView.findViewById(ViewIds.swipeRightLY);

        previewView = itemView.findViewById(ViewIds.previewLY);
        previewView.setOnClickListener(this);

        deleteView = itemView.findViewById(ViewIds.deleteLY);
        deleteView.setOnClickListener(this);

        passwordView = itemView.findViewById(ViewIds.passwordLY);
        passwordView.setOnClickListener(this);

        optionsButton = (ImageView) itemView.findViewById(ViewIds.optionsIB);
        optionsButton.setOnClickListener(this);

        this.clientNameTV = (TextView) itemView.findViewById(ViewIds.clientNameTV);
        uploadingLY = itemView.findViewById(ViewIds.uploadingLY);
        progressBar = (ProgressBar) itemView.findViewById(ViewIds.progressBar);
        progressTV = (TextView) itemView.findViewById(ViewIds.progressTV);

        // Keeps the layout's own text colors so bindWithCloseStatus can restore them after it
        // paints an error in red on a recycled row.
        defaultTextColors = progressTV.getTextColors();
    }

    /**
     * Asks the ticket for a URL sized to the current thumbnail width. With a URL, Glide loads it
     * and uses the app's default image as placeholder and error image. With an empty URL, it
     * clears any pending Glide request so a recycled row cannot receive an old image, then shows
     * the default image.
     */
    private void updateThumbnail() {
        final int defaultImageRes = ((CoreApplication)thumbnail.getContext().getApplicationContext()).getDefaultImageRes();
        String imageUrl = ticket.getThumbnailUrl(thumbnail.getWidth());
        if (!StringUtils.isEmpty2(imageUrl)) {
            GlideRequestManagers.getRequestManagerFromView(thumbnail)
                    .load(imageUrl)
                    .placeholder(defaultImageRes)
                    .error(defaultImageRes)
                    .into(thumbnail);
        } else {
            GlideRequestManagers.getRequestManagerFromView(thumbnail).clear(thumbnail);
            thumbnail.setImageResource(defaultImageRes);
        }
    }

    public void showThumbnail() {
        thumbnail.setVisibility(View.VISIBLE);
    }

    /**
     * Set from outside; onClick skips every callback while it is null.
     */
    public TicketActionListener listener;

    /**
     * Permission flags from the last bind; onClick checks them before calling the listener.
     */
    private boolean canDelete;
    private boolean canPreview;
    private boolean canChangePassword;

    public View frame;
    public ImageView thumbnail;
    public TextView titleView;
    public TextView newBadge;
    public TextView timeView;

    private SwipeLayout swipeLayout;

    private View rightSwipeView;
    private View previewView;
    private View deleteView;
    private View passwordView;
    private ImageView optionsButton;

    private TextView clientNameTV;
    private View uploadingLY;
    private ProgressBar progressBar;
    private TextView progressTV;

    /**
     * Last bound ticket, also read by updateThumbnail when a later layout change fires, so bind
     * must run before the image is laid out.
     */
    private Ticket ticket;
    private ColorStateList defaultTextColors = null;

    public void bind(
            Ticket ticket,
            boolean canDelete,
            boolean canPreview,
            boolean canChangePassword,
            boolean isSelected
    ) {

        this.ticket = ticket;
        this.canDelete = canDelete;
        this.canPreview = canPreview;
        this.canChangePassword = canChangePassword;

        if (isSelected) {
            frame.setBackgroundResource(DrawableIds.marco_gris);
        } else {
            frame.setBackgroundResource(DrawableIds.marco_blanco);
        }

        // The swipe menu opens only when delete or preview is allowed; the password flag alone
        // does not enable it.
        boolean canOpenMenuMaybe = canDelete || canPreview;
        if (canOpenMenuMaybe) {
            swipeLayout.setRightSwipeEnabled(true);
            
            // Menu width in dp is 100, plus 60 when preview or password is shown. For example,
            // delete only gives 100 dp, and delete with preview gives 160 dp. Preview, delete and
            // password together also give 160 dp.
            int menuWidth = 100;
            if (canPreview || canChangePassword) {
                menuWidth += 60;
            }
            
            previewView.setVisibility(canPreview ? View.VISIBLE : View.GONE);
            deleteView.setVisibility(canDelete ? View.VISIBLE : View.GONE);
            passwordView.setVisibility(canChangePassword ? View.VISIBLE : View.GONE);

            ViewGroup.LayoutParams lp = rightSwipeView.getLayoutParams();
            lp.width = AndroidUtils.dpToPx(this.itemView.getContext(), menuWidth);
            rightSwipeView.setLayoutParams(lp);

            optionsButton.setVisibility(View.VISIBLE);

        } else {
            swipeLayout.setRightSwipeEnabled(false);

            ViewGroup.LayoutParams lp = rightSwipeView.getLayoutParams();
            // A zero width collapses the menu panel when no action is allowed.
            lp.width = 0;
            rightSwipeView.setLayoutParams(lp);

            optionsButton.setVisibility(View.GONE);
        }

        // requestLayout applies the new panel width, and reset closes a menu that a recycled row
        // may have left open.
        swipeLayout.requestLayout();
        swipeLayout.reset();

        showThumbnail();
        Context context = itemView.getContext();
        // The badge and time line are cleared first, because the branches below set them only for
        // some ticket states.
        newBadge.setVisibility(View.GONE);
        timeView.setText("");

        // TicketRendaLia tickets use their own title and generated subtitle, and show the badge
        // until the user has viewed them.
        if (ticket instanceof TicketRendaLia) {
            TicketRendaLia client_ticket = ((TicketRendaLia) ticket);

            String title = client_ticket.getTitle();
            this.titleView.setText(title);
            this.timeView.setText(client_ticket.auto_generated.item_subtitle);
            newBadge.setVisibility(ticket.hasUserViewed() ? View.GONE : View.VISIBLE);

        } else {
            // For natal chart and tarot tickets, the states are checked in order: standby, waiting
            // for confirmation, scheduled (with time left until appointment_date) and processing.
            // Any other state shows the ticket title, the badge and the time elapsed since the
            // video review, if there is one.
            if (ticket.state != null && (ticket.ticket_type.equals("natal_chart") || ticket.ticket_type.equals("tarot"))) {
                if (ticket.isStandBy()) {
                    titleView.setText(Strings.waiting_for_appointment);
                    this.timeView.setText(Strings.schedule_an_appointment_from_chat_room);
                } else if (ticket.isWaitingAppointmentConfirmation()) {
                    titleView.setText(Strings.waiting_for_appointment_confirm);

                } else if (ticket.isAppointmentScheduled()) {
                    titleView.setText(Strings.analisis_solicitado);
                    this.timeView.setText(TimeUtils.getRemainingTime(context, ticket.appointment_date));

                } else if (ticket.isProcessingComposition()) {
                    titleView.setText(Strings.reading_finished);
                    this.timeView.setText(Strings.video_reading_available_soon);
                } else{
                    String title = ticket.getTitle();

                    this.titleView.setText(title);
                    newBadge.setVisibility(ticket.hasUserViewed() ? View.GONE : View.VISIBLE);

                    Long videoTimestamp = ticket.getVideoReviewTimestampSec();
                    if (videoTimestamp != null) {
                        this.timeView.setText(TimeUtils.getElapsedTime(context, videoTimestamp));
                    }
                }
            } else if (ticket.state != null
                    && (ticket.ticket_type.equals("analysis") || ticket.ticket_type.equals("silabus"))) {
                // Analysis and silabus tickets show "requested" while on standby. Otherwise they
                // show the title, the badge and the time elapsed since timestampSec.
                newBadge.setVisibility(View.GONE);
                if (ticket.isStandBy()) {
                    titleView.setText(Strings.analisis_solicitado);

                } else {
                    String title = ticket.getTitle();

                    this.titleView.setText(title);
                    newBadge.setVisibility(ticket.hasUserViewed() ? View.GONE : View.VISIBLE);

                    this.timeView.setText(TimeUtils.getElapsedTime(context, ticket.timestampSec));

                }
            }
        }

        // No tenemos la URL del servidor hasta que se le aplican
        // los layoutparams y se obtenga su medida.
        if (thumbnail.getWidth() > 0 && thumbnail.getHeight() > 0) {
            updateThumbnail();
        }

        // Only bindWithCloseStatus shows these, so a plain bind hides them again on recycled rows.
        uploadingLY.setVisibility(View.GONE);
        clientNameTV.setVisibility(View.GONE);
    }


    /**
     * Same row as bind, plus the close-upload state. A null record means no upload has started. A
     * record with an error shows that error. Any other record shows its current step.
     */
    public void bindWithCloseStatus(Ticket ticket, boolean canDelete, boolean canPreview, boolean canChangePassword, boolean isSelected, AnalysisUpload uploadCloseStatus) {
        bind(ticket, canDelete, canPreview, canChangePassword, isSelected);
        Context context = itemView.getContext();
        // Appends the id to whatever title bind set, e.g. a title plus " - Ticket 42".
        titleView.setText(titleView.getText() + " - Ticket " + ticket.id_ticket);

        clientNameTV.setVisibility(View.VISIBLE);
        uploadingLY.setVisibility(View.VISIBLE);

        // With no upload record, a standby ticket shows the pending text. Any other ticket shows
        // no status text and returns early.
        if (uploadCloseStatus == null) {
            progressBar.setVisibility(View.INVISIBLE);
            if (ticket.isStandBy()) {
                progressTV.setText(context.getString(Strings.cierre_ticket_estado_pendiente));
            } else {
                progressTV.setText("");
                return;
            }

        } else if (!CoreUtils.hasEmptyValue(uploadCloseStatus.error)) {
            // The error message is drawn in red and the method returns, so the color restore at
            // the end does not undo the red.
            progressBar.setVisibility(View.INVISIBLE);
            progressTV.setText(CloseAnalysisTask.getErrorMessage(context, uploadCloseStatus.error));
            progressTV.setTextColor(ContextCompat.getColor(context, ColorRes.material_red_600));
            return; // Usamos un color distinto, por eso salimos.

        } else { // No hay error. Se está procesando.
            // uploadState is a step index into a label array; the debug labels are used when
            // Logger.enabled is set.
            final int processedSteps = uploadCloseStatus.uploadState;
            int maxSteps =5;
            String[] closingSteps = context.getResources().getStringArray(Logger.enabled?
                    AnalisisArrayIds.cierre_ticket_estados_debug : AnalisisArrayIds.cierre_ticket_estados);
            // The spinner shows while fewer than 5 steps are done. For example, state 3 shows the
            // spinner with closingSteps[3], and state 5 hides it. A negative index or one past the
            // array's end shows the unknown-status text.
            progressBar.setVisibility(processedSteps < maxSteps ? View.VISIBLE : View.INVISIBLE);
            if (processedSteps >= 0 && processedSteps < closingSteps.length) {
                progressTV.setText(closingSteps[processedSteps]);
            } else {
                progressTV.setText(Strings.unknown_status);
            }
        }
        // Restores the default colors so a row that once showed a red error reads normally again.
        progressTV.setTextColor(defaultTextColors);
    }

    /**
     * A row tap opens the item only while the menu is closed (offset 0). The options button opens
     * the menu only from closed. When the menu is open, both taps fall through to the reset below
     * and close it. Each menu action closes the menu, then calls the listener if its flag allows.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.itemLayout) {
            if (swipeLayout.getOffset() == 0) {
                if (listener != null) {
                    listener.onItemClicked(getAdapterPosition());
                }
                return;
            }
        } else if (id == ViewIds.optionsIB) {
            if (swipeLayout.getOffset() == 0) {
                swipeLayout.animateSwipeLeft();
                return;
            }
        } else if (id == ViewIds.previewLY) {
            swipeLayout.animateReset();
            if (canPreview && listener != null) {
                listener.onPreviewClicked(getAdapterPosition());
            }
            return;

        } else if (id == ViewIds.passwordLY) {
            swipeLayout.animateReset();
            if (canChangePassword && listener != null) {
                listener.onPasswordClicked(getAdapterPosition());
            }
            return;

        } else if (id == ViewIds.deleteLY) {
            swipeLayout.animateReset();
            if (canDelete && listener != null) {
                listener.onDeleteClicked(getAdapterPosition());
            }
            return;
        } else {
            return;
        }

        // Reached only from a row or options tap while the menu is open, so that tap closes the
        // menu.
        swipeLayout.animateReset();
    }

    /**
     * Compares the new size with the old bounds and reloads only on a change. For example, the
     * first layout from 0x0 to 300x200 loads the image, while later layouts at the same size do
     * not.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final int oldHeight = oldBottom - oldTop;
        boolean widthChanges = v.getWidth() != (oldRight - oldLeft);
        boolean heightChanges = v.getHeight() != (oldHeight);

        if (widthChanges  || heightChanges) {
            updateThumbnail();
        }
    }
}
