/*
 * Binds the video-analysis screen's views to state kept in fields inherited from
 * VideoAnalysisBinding, and routes the screen's 32 click targets to an AnalysisPresenter. A setter
 * that feeds a view stores its value, sets one bit in dirtyFlags under the instance lock, reports
 * the property change and requests a rebind. Setters whose values no view reads only store the
 * value. executeBindings later takes the pending bits, derives only the view values whose input
 * bits are set, and applies them group by group under the same masks. Click listeners are
 * installed on a full rebind, and each calls onItemClick with a fixed id that picks the presenter
 * method.
 */
package com.norreto.sos.analisis.binding;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.norreto.sos.analisis.BindingIds;
import com.norreto.sos.analisis.ColorRes;
import com.norreto.sos.analisis.DrawableIds;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.fragment.AnalysisPresenter;
import com.norreto.sos.analisis.adapter.listener.ClickListener;
import com.norreto.sos.analisis.view.ControllerVideoView;
import com.norreto.sos.analisis.view.DrawingVideoView;
import com.norreto.sos.analisis.view.SyncControllerVideoView;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;

import java.io.File;

import app.common.util.ViewUtils;

public class ActivityAnalysisBinding extends VideoAnalysisBinding implements ClickListener.ClickCallback {

    /**
     * No included layouts exist, so mapBindings receives null for the include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding-array slots for views that carry an id but no binding tag. They
     * take slots 42 to 51, after the tagged views in slots 0 to 41, which is why mapBindings is
     * asked for 52 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {

        sViewsWithIds = new SparseIntArray();
        // Example: twoVideosLayout lands in slot 42, and the private constructor casts
        // bindings[42] to LinearLayout when handing it to the superclass.
        sViewsWithIds.put(ViewIds.twoVideosLayout, 42);
        sViewsWithIds.put(ViewIds.drawingVideoView1, 43);
        sViewsWithIds.put(ViewIds.leftPanelLY, 44);
        sViewsWithIds.put(ViewIds.recordingIndicator, 45);
        sViewsWithIds.put(ViewIds.buttonsLY, 46);
        sViewsWithIds.put(ViewIds.toolsLY, 47);
        sViewsWithIds.put(ViewIds.languageFlagIV, 48);
        sViewsWithIds.put(ViewIds.colorsLY, 49);
        sViewsWithIds.put(ViewIds.bottomLY, 50);
        sViewsWithIds.put(ViewIds.controllerVideoView, 51);
    }

    /**
     * Low bits 0x1 to 0x10000000 each mark one changed input, and 0x20000000 marks a full rebind.
     * Higher bits are set only on executeBindings's local copy, to record which branch a derived
     * value took. The initial -1 is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;
    /**
     * Second flag word, used only for branch-record bits inside executeBindings. No setter writes
     * it, and invalidateAll clears it.
     */
    private long dirtyFlags2 = -1L;
    // views
    private final android.widget.LinearLayout mboundView12;
    /**
     * Held only here rather than in the superclass. Its background turns red while recording
     * (loading and not muted) and is transparent otherwise.
     */
    private final android.widget.LinearLayout mboundView7;
    /**
     * Like mboundView12 above, this layout is held only here. Its visibility follows shareEnabled,
     * while mboundView12 follows the fullscreen field.
     */
    private final android.widget.LinearLayout mboundView8;
    // listeners
    private final View.OnClickListener mCallback22;
    /**
     * Each listener pairs this binding with a fixed id from 1 to 32, and each id matches one case
     * in onItemClick. They are created once and reused on every full rebind.
     */
    private final View.OnClickListener mCallback28;
    private final View.OnClickListener mCallback34;
    private final View.OnClickListener mCallback31;
    private final View.OnClickListener mCallback35;
    private final View.OnClickListener mCallback29;
    private final View.OnClickListener mCallback32;
    private final View.OnClickListener mCallback25;
    private final View.OnClickListener mCallback42;
    private final View.OnClickListener mCallback41;
    private final View.OnClickListener mCallback21;
    private final View.OnClickListener mCallback39;
    private final View.OnClickListener mCallback24;
    private final View.OnClickListener mCallback45;
    private final View.OnClickListener mCallback37;
    private final View.OnClickListener mCallback27;
    private final View.OnClickListener mCallback36;
    private final View.OnClickListener mCallback23;
    private final View.OnClickListener mCallback44;
    private final View.OnClickListener mCallback18;
    private final View.OnClickListener mCallback40;
    private final View.OnClickListener mCallback19;
    private final View.OnClickListener mCallback17;
    private final View.OnClickListener mCallback43;
    private final View.OnClickListener mCallback20;
    private final View.OnClickListener mCallback38;
    private final View.OnClickListener mCallback26;
    private final View.OnClickListener mCallback33;
    private final View.OnClickListener mCallback46;
    private final View.OnClickListener mCallback47;
    private final View.OnClickListener mCallback30;
    private final View.OnClickListener mCallback48;

    public ActivityAnalysisBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root hierarchy and fills a 52-slot array, using binding tags for
        // slots 0 to 41 and sViewsWithIds for the rest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }

    private ActivityAnalysisBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indexes must match the superclass constructor's parameter order, so reordering
        // the layout means updating these casts. The 0 declares no observable fields, which is why
        // onFieldChange has nothing to react to.
        super(bindingComponent, root, 0, (android.widget.ImageButton)bindings[26], (androidx.constraintlayout.widget.ConstraintLayout) bindings[50], (androidx.constraintlayout.widget.ConstraintLayout) bindings[46], (android.widget.ImageButton) bindings[28], (android.widget.ImageButton) bindings[30], (android.widget.ImageButton) bindings[23], (android.widget.TableLayout) bindings[49], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (ControllerVideoView) bindings[51], (android.widget.LinearLayout) bindings[38], (android.widget.ImageButton) bindings[14], (DrawingVideoView) bindings[43], (android.widget.ImageButton) bindings[15], (android.widget.ImageButton) bindings[35], (android.widget.Button) bindings[4], (android.widget.ImageButton) bindings[20], (android.widget.ImageButton) bindings[18], (android.widget.ImageButton) bindings[32], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (android.widget.FrameLayout) bindings[3], (android.widget.FrameLayout) bindings[2], (android.widget.ImageView) bindings[48], (android.widget.ImageButton) bindings[36], (androidx.constraintlayout.widget.ConstraintLayout) bindings[44], (android.widget.ImageButton) bindings[25], (android.widget.ImageButton) bindings[22], (android.widget.TextView) bindings[16], (android.widget.ImageButton) bindings[10], (android.widget.ImageButton) bindings[31], (android.widget.ImageButton) bindings[21], (android.widget.ImageButton) bindings[19], (android.widget.ImageButton) bindings[24], (android.widget.ImageButton) bindings[27], (android.widget.ImageView) bindings[45], (android.widget.LinearLayout) bindings[5], (android.widget.ImageButton) bindings[29], (android.widget.ImageButton) bindings[34], (android.widget.ImageButton) bindings[9], (android.widget.ImageButton) bindings[37], (android.widget.TextView) bindings[6], (android.widget.ImageButton) bindings[41], (android.widget.ImageButton) bindings[11], (SyncControllerVideoView) bindings[39], (android.widget.ImageButton) bindings[40], (android.widget.ScrollView) bindings[47], (android.widget.LinearLayout) bindings[42], (android.widget.ImageButton) bindings[33], (android.widget.ImageButton) bindings[17], (android.widget.ImageButton) bindings[13]);
        // Clearing the tags removes the binding markers mapBindings relied on, leaving the tag
        // slot free for the application.
        this.btnBack.setTag(null);
        this.btnHome.setTag(null);
        this.btnMenu.setTag(null);
        this.btnSearch.setTag(null);
        this.rootLayout.setTag(null);
        this.actionsLayout.setTag(null);
        this.btnPlay.setTag(null);
        this.btnPause.setTag(null);
        this.btnNext.setTag(null);
        this.submitButton.setTag(null);
        this.btnPrev.setTag(null);
        this.btnRewindX.setTag(null);
        this.btnForwardX.setTag(null);
        this.contentLayout.setTag(null);
        this.leftFrame.setTag(null);
        this.rightFrame.setTag(null);
        this.btnAddPoint.setTag(null);
        this.btnRemovePoint.setTag(null);
        // Slots 12, 7 and 8 are not passed to the superclass, so this class keeps them in its own
        // final fields.
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.btnEditPoint.setTag(null);
        this.titleText.setTag(null);
        this.btnOpenChat.setTag(null);
        this.btnSendChat.setTag(null);
        this.btnAttach.setTag(null);
        this.btnEmoji.setTag(null);
        this.btnMic.setTag(null);
        this.btnCamera.setTag(null);
        this.chatLayout.setTag(null);
        this.btnInfo.setTag(null);
        this.btnMore.setTag(null);
        this.btnShareVideo.setTag(null);
        this.btnDownload.setTag(null);
        this.commentsText.setTag(null);
        this.btnLike.setTag(null);
        this.btnDislike.setTag(null);
        this.syncVideo.setTag(null);
        this.btnSyncPlay.setTag(null);
        this.btnScrollUp.setTag(null);
        this.btnScrollDown.setTag(null);
        this.btnTop.setTag(null);
        // Attaches this binding to the root view so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        mCallback22 = new ClickListener(this, 5);
        // Example of the routing: executeBindings gives btnPlay mCallback31, built with id 8, so a
        // tap reaches case 8 and onResumeRecording.
        mCallback28 = new ClickListener(this, 9);
        mCallback34 = new ClickListener(this, 21);
        mCallback31 = new ClickListener(this, 8);
        mCallback35 = new ClickListener(this, 22);
        mCallback29 = new ClickListener(this, 10);
        mCallback32 = new ClickListener(this, 15);
        mCallback25 = new ClickListener(this, 3);
        mCallback42 = new ClickListener(this, 31);
        mCallback41 = new ClickListener(this, 18);
        mCallback21 = new ClickListener(this, 30);
        mCallback39 = new ClickListener(this, 6);
        mCallback24 = new ClickListener(this, 4);
        mCallback45 = new ClickListener(this, 20);
        mCallback37 = new ClickListener(this, 32);
        mCallback27 = new ClickListener(this, 7);
        mCallback36 = new ClickListener(this, 19);
        mCallback23 = new ClickListener(this, 13);
        mCallback44 = new ClickListener(this, 25);
        mCallback18 = new ClickListener(this, 1);
        mCallback40 = new ClickListener(this, 16);
        mCallback19 = new ClickListener(this, 28);
        mCallback17 = new ClickListener(this, 2);
        mCallback43 = new ClickListener(this, 14);
        mCallback20 = new ClickListener(this, 29);
        mCallback38 = new ClickListener(this, 17);
        mCallback26 = new ClickListener(this, 11);
        mCallback33 = new ClickListener(this, 23);
        mCallback46 = new ClickListener(this, 26);
        mCallback47 = new ClickListener(this, 24);
        mCallback30 = new ClickListener(this, 12);
        mCallback48 = new ClickListener(this, 27);
        // Runs after every listener exists, because the first executeBindings sees the full-rebind
        // bit and installs them.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads both words under the same lock the setters and executeBindings use, so a
        // half-written state is never seen.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            if (dirtyFlags2 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only the full-rebind bit is enough: every mask in executeBindings includes
            // 0x20000000, so every group recomputes and the listeners are reinstalled.
            dirtyFlags = 0x20000000L;
            dirtyFlags2 = 0L;
        }
        // requestRebind schedules executeBindings for later rather than running it in this call.
        requestRebind();
    }

    @Override
    public void setPosition(long endPosition) {
        // Stores only, with no dirty bit and no rebind request, because executeBindings reads none
        // of the position or duration values.
        this.endPosition = endPosition;
    }

    @Override
    public void setDurationMs(long startPosition) {
        this.startPosition = startPosition;
    }

    @Override
    public void setAuthCookie(AuthCookie authCookie) {
    }

    @Override
    public void setLoading(boolean recommended) {
        // The value is kept in recommended, and bit 0x400000 drives btnRewindX's icon and enabled
        // state plus btnEmoji's enabled state.
        this.recommended = recommended;
        synchronized (this) {
            dirtyFlags |= 0x400000L;
        }
        notifyPropertyChanged(BindingIds.loading);
        super.requestRebind();
    }

    @Override
    public void setMuted(boolean paused) {
        // The value is kept in paused, and bit 0x80000 drives btnPrev's icon, btnPrev's enabled
        // state and btnAttach's enabled state.
        this.paused = paused;
        synchronized (this) {
            dirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(BindingIds.muted);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle, and
        // false means no rebind is triggered.
        return false;
    }

    @Override
    public void setUser(User user) {
        // Bit 0x2000000 makes titleText show user.firstname. A null user clears the title.
        this.user = user;
        synchronized (this) {
            dirtyFlags |= 0x2000000L;
        }
        notifyPropertyChanged(BindingIds.user);
        super.requestRebind();
    }

    @Override
    public void setSessionId(String sessionId) {
        // Stores only; no view reads the session id, so no rebind is requested.
        this.sessionId = sessionId;
    }

    @Override
    public void setProgress(int progress) {
        // Bit 0x200 marks the tool buttons as selected: a value from 2 to 9 selects exactly one of
        // eight buttons, and any other value, such as 0, selects none.
        this.progress = progress;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BindingIds.progress);
        super.requestRebind();
    }

    @Override
    public void setFullscreen(boolean commentsOpen) {
        // The value is kept in commentsOpen, and bit 0x4000 affects only the icon chosen for
        // btnShareVideo.
        this.commentsOpen = commentsOpen;
        synchronized (this) {
            dirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BindingIds.fullscreen);
        super.requestRebind();
    }

    @Override
    public void setCommentsOpen(boolean synced) {
        // The value is kept in synced, and bit 0x1 drives only contentLayout's activated state.
        this.synced = synced;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.commentsOpen);
        super.requestRebind();
    }

    @Override
    public void setElapsedTime(long elapsedTime) {
        // Stores only; executeBindings reads neither the elapsed time, the lesson entry, the
        // tickets, the URI nor the file.
        this.elapsedTime = elapsedTime;
    }

    @Override
    public void setHistorialEntry(LessonEntity historialEntry) {
        this.historialEntry = historialEntry;
    }

    @Override
    public void setSelectedTicket(Ticket selectedTicket) {
        this.selectedTicket = selectedTicket;
    }

    @Override
    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    @Override
    public void setRecommended(boolean muted) {
        // The value is kept in muted, and bit 0x100 feeds the recording colors, the share icon and
        // btnShareVideo's visibility.
        this.muted = muted;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BindingIds.recommended);
        super.requestRebind();
    }

    @Override
    public void setAutoplay(boolean autoplay) {
        // Bit 0x400 swaps btnRewindX and btnEmoji: exactly one of them is shown depending on
        // autoplay.
        this.autoplay = autoplay;
        synchronized (this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BindingIds.autoplay);
        super.requestRebind();
    }

    @Override
    public void setPaused(boolean ready) {
        // The value is kept in ready, and bit 0x40 decides, together with drawing, whether
        // btnAttach or btnPrev is shown.
        this.ready = ready;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingIds.paused);
        super.requestRebind();
    }

    @Override
    public void setReady(boolean loading) {
        // The value is kept in loading, the input most groups depend on: recording colors, btnPlay
        // and btnDislike state, btnOpenChat, and share visibility.
        this.loading = loading;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BindingIds.ready);
        super.requestRebind();
    }

    @Override
    public void setSynced(boolean fullscreen) {
        // The value is kept in fullscreen, and bit 0x40000 drives btnPlay's activated state, the
        // visibility of btnPause, mboundView12 and btnTop, and the share enabled state.
        this.fullscreen = fullscreen;
        synchronized (this) {
            dirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(BindingIds.synced);
        super.requestRebind();
    }

    @Override
    public void setAnalysisState(AnalysisPresenter analysisState) {
        // Bit 0x2 appears in no mask in executeBindings. The presenter is read only by onItemClick
        // at click time, so a change needs no view update.
        this.analysisState = analysisState;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.analysisState);
        super.requestRebind();
    }

    @Override
    public void setDrawing(boolean subtitlesOn) {
        // The value is kept in subtitlesOn, and bit 0x10000000 feeds btnOpenChat's enabled state
        // and btnShareVideo's enabled state.
        this.subtitlesOn = subtitlesOn;
        synchronized (this) {
            dirtyFlags |= 0x10000000L;
        }
        notifyPropertyChanged(BindingIds.drawing);
        super.requestRebind();
    }

    @Override
    public void setVideoTitle(String videoTitle) {
        // Bit 0x200000 sets videoTitle as the text of commentsText. A null title clears it.
        this.videoTitle = videoTitle;
        synchronized (this) {
            dirtyFlags |= 0x200000L;
        }
        notifyPropertyChanged(BindingIds.videoTitle);
        super.requestRebind();
    }

    // callback impls
    @Override
    public final void onItemClick(int mSourceId, View callbackArg_0) {
        // localize variables for thread safety
        AnalysisPresenter analysisState = this.analysisState;
        boolean analysisStateJavaLangObjectNull = false;
        boolean analysisStateJavaLangObjectNull1 = false;
        boolean analysisStateJavaLangObjectNull2 = false;
        boolean analysisStateJavaLangObjectNull5 = false;
        boolean analysisStateJavaLangObjectNull3 = false;
        boolean analysisStateJavaLangObjectNull6 = false;
        boolean analysisStateJavaLangObjectNull4 = false;
        boolean analysisStateJavaLangObjectNull8 = false;
        boolean analysisStateJavaLangObjectNull10 = false;
        boolean analysisStateJavaLangObjectNull18 = false;
        boolean analysisStateJavaLangObjectNull7 = false;
        boolean analysisStateJavaLangObjectNull9 = false;
        boolean analysisStateJavaLangObjectNull15 = false;
        boolean analysisStateJavaLangObjectNull21 = false;
        boolean analysisStateJavaLangObjectNull22 = false;
        boolean analysisStateJavaLangObjectNull32 = false;
        boolean analysisStateJavaLangObjectNull19 = false;
        boolean analysisStateJavaLangObjectNull24 = false;
        boolean analysisStateJavaLangObjectNull37 = false;
        boolean analysisStateJavaLangObjectNull12 = false;
        boolean analysisStateJavaLangObjectNull11 = false;
        boolean analysisStateJavaLangObjectNull13 = false;
        boolean analysisStateJavaLangObjectNull26 = false;
        boolean analysisStateJavaLangObjectNull29 = false;
        boolean analysisStateJavaLangObjectNull20 = false;
        boolean analysisStateJavaLangObjectNull25 = false;
        boolean analysisStateJavaLangObjectNull33 = false;
        boolean analysisStateJavaLangObjectNull35 = false;
        boolean analysisStateJavaLangObjectNull14 = false;
        boolean analysisStateJavaLangObjectNull36 = false;
        boolean analysisStateJavaLangObjectNull34 = false;
        boolean analysisStateJavaLangObjectNull31 = false;

        // Each case null-checks the presenter first, so clicks that arrive before
        // setAnalysisState, or after it is set to null, do nothing.
        switch (mSourceId) {
            // Ids 1 and 2 come from rightFrame and leftFrame, so tapping a frame switches to the
            // second or first angle.
            case 1: {
                analysisStateJavaLangObjectNull35 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull35) {

                    analysisState.onSwitchToSecondAngle();
                }
                break;
            }
            case 2: {
                analysisStateJavaLangObjectNull5 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull5) {

                    analysisState.onSwitchToFirstAngle();
                }
                break;
            }
            // Ids 3 to 9 are submitButton, btnShareVideo, btnOpenChat, btnDislike, btnTop, btnPlay
            // and btnPause, which drive recording, watching and closing.
            case 3: {
                analysisStateJavaLangObjectNull18 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull18) {

                    analysisState.onFinishRecording();
                }
                break;
            }
            case 4: {
                analysisStateJavaLangObjectNull25 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull25) {

                    analysisState.onStopRecording();
                }
                break;
            }
            case 5: {
                analysisStateJavaLangObjectNull8 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull8) {

                    analysisState.onWatchVideo();
                }
                break;
            }
            case 6: {
                analysisStateJavaLangObjectNull34 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull34) {

                    analysisState.onDiscardRecording();
                }
                break;
            }
            case 7: {
                analysisStateJavaLangObjectNull32 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull32) {

                    analysisState.onClose();
                }
                break;
            }
            case 8: {
                analysisStateJavaLangObjectNull22 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull22) {

                    analysisState.onResumeRecording();
                }
                break;
            }
            case 9: {
                analysisStateJavaLangObjectNull26 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull26) {

                    analysisState.onPauseRecording();
                }
                break;
            }
            case 10: {
                analysisStateJavaLangObjectNull24 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull24) {

                    analysisState.onShowMenu();
                }
                break;
            }
            // Ids 11 and 12 come from btnRewindX and btnEmoji, and only one of them is visible at
            // a time, chosen by autoplay. Both switch angle 0, differing only in the boolean.
            case 11: {
                analysisStateJavaLangObjectNull14 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull14) {

                    analysisState.switchVideoAngle(0, true);
                }
                break;
            }
            case 12: {
                analysisStateJavaLangObjectNull31 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull31) {

                    analysisState.switchVideoAngle(0, false);
                }
                break;
            }
            // Ids 13 and 14 come from btnPrev and btnAttach, which are shown alternately by ready
            // while drawing. Both switch angle 1.
            case 13: {
                analysisStateJavaLangObjectNull10 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull10) {

                    analysisState.switchVideoAngle(1, true);
                }
                break;
            }
            case 14: {
                analysisStateJavaLangObjectNull2 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull2) {

                    analysisState.switchVideoAngle(1, false);
                }
                break;
            }
            case 15: {
                analysisStateJavaLangObjectNull33 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull33) {

                    analysisState.onSelectionReset();
                }
                break;
            }
            case 16: {
                analysisStateJavaLangObjectNull6 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull6) {

                    analysisState.onNextFrame();
                }
                break;
            }
            // Tool cases 17 to 22, 28 and 15 belong to the same buttons that executeBindings marks
            // selected for progress values 2 to 9. For example, progress 6 highlights btnHome,
            // whose id 21 calls onCircleSelected.
            case 17: {
                analysisStateJavaLangObjectNull3 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull3) {

                    analysisState.onStrokeSelected();
                }
                break;
            }
            case 18: {
                analysisStateJavaLangObjectNull13 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull13) {

                    analysisState.onLineSelected();
                }
                break;
            }
            case 19: {
                analysisStateJavaLangObjectNull36 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull36) {

                    analysisState.onPolylineSelected();
                }
                break;
            }
            case 20: {
                analysisStateJavaLangObjectNull7 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull7) {

                    analysisState.onArrowSelected();
                }
                break;
            }
            case 21: {
                analysisStateJavaLangObjectNull11 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull11) {

                    analysisState.onCircleSelected();
                }
                break;
            }
            case 22: {
                analysisStateJavaLangObjectNull12 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull12) {

                    analysisState.onRectangleSelected();
                }
                break;
            }
            case 23: {
                analysisStateJavaLangObjectNull = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull) {

                    analysisState.onRedraw();
                }
                break;
            }
            // Id 24 comes from btnSendChat and selects video 0. Id 25 comes from btnForwardX and
            // selects video 1.
            case 24: {
                analysisStateJavaLangObjectNull4 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull4) {

                    analysisState.onSelectVideo(0);
                }
                break;
            }
            case 25: {
                analysisStateJavaLangObjectNull20 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull20) {

                    analysisState.onSelectVideo(1);
                }
                break;
            }
            case 26: {
                analysisStateJavaLangObjectNull29 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull29) {

                    analysisState.onPreviousFrame();
                }
                break;
            }
            case 27: {
                analysisStateJavaLangObjectNull15 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull15) {

                    analysisState.onShowProfile();
                }
                break;
            }
            case 28: {
                analysisStateJavaLangObjectNull19 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull19) {

                    analysisState.onTextSelected();
                }
                break;
            }
            // Id 29 comes from btnAddPoint and adds a mark with 0. Id 30 comes from btnDownload
            // and adds a mark with 1.
            case 29: {
                analysisStateJavaLangObjectNull21 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull21) {

                    analysisState.onAddMark(0);
                }
                break;
            }
            case 30: {
                analysisStateJavaLangObjectNull9 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull9) {

                    analysisState.onAddMark(1);
                }
                break;
            }
            // Id 31 comes from btnSyncPlay and id 32 from btnLike, which are shown alternately by
            // controlsVisible while drawing, so each toggles autoplay one way.
            case 31: {
                analysisStateJavaLangObjectNull1 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull1) {

                    analysisState.onAutoplayToggled(true);
                }
                break;
            }
            case 32: {
                analysisStateJavaLangObjectNull37 = (analysisState) != (null);
                if (analysisStateJavaLangObjectNull37) {

                    analysisState.onAutoplayToggled(false);
                }
                break;
            }
        }
    }

    @Override
    public void setEndPosition(long endPositionMillis) {
        // Stores only, with no dirty bit and no rebind request.
        this.position = endPositionMillis;
    }

    @Override
    public void setControlsVisible(boolean controlsVisible) {
        // Bit 0x20 drives actionsLayout and syncVideo visibility, and together with drawing it
        // drives btnLike and btnSyncPlay.
        this.controlsVisible = controlsVisible;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.controlsVisible);
        super.requestRebind();
    }

    @Override
    public void setCurrentTicket(Ticket currentTicket) {
        this.currentTicket = currentTicket;
    }

    @Override
    public void setStartPosition(long startPositionMillis) {
        this.durationMs = startPositionMillis;
    }

    @Override
    public void setSubtitlesOn(boolean on) {
        // The value is kept in drawing, and bit 0x1000000 feeds the flip and timeline icons, the
        // like and sync buttons, and the attach and previous-frame buttons.
        this.drawing = on;
        synchronized (this) {
            dirtyFlags |= 0x1000000L;
        }
        notifyPropertyChanged(BindingIds.subtitlesOn);
        super.requestRebind();
    }

    @Override
    public void setVideoFile(File videoFile) {
        this.videoFile = videoFile;
    }

    @Override
    protected void executeBindings() {
        // Works in two passes. First, each derived value is computed only when a bit in its mask
        // is set, and the chosen branch is recorded in high bits of the local flag copies. Second,
        // each view group is updated under the same mask, so groups whose inputs did not change
        // are left alone.
        long dirtyFlags;
        long dirtyFlags2;
        // Take the pending dirty flags and reset them.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
            dirtyFlags2 = this.dirtyFlags2;
            this.dirtyFlags2 = 0L;
        }
        // Takes a snapshot of the fields into locals, so values derived and applied in this pass
        // stay consistent even if a setter runs meanwhile.
        boolean synced = this.synced;
        boolean controlsVisible = this.controlsVisible;
        boolean ready = this.ready;
        boolean loading = this.loading;
        boolean muted = this.muted;
        int progress = this.progress;
        boolean autoplay = this.autoplay;
        boolean commentsOpen = this.commentsOpen;
        boolean fullscreen = this.fullscreen;
        boolean paused = this.paused;
        String videoTitle = this.videoTitle;
        boolean recommended = this.recommended;
        boolean drawing = this.drawing;
        User user = this.user;
        boolean subtitlesOn = this.subtitlesOn;
        // Mask 0x21000020 is full rebind, drawing and controlsVisible. controlsHidden is later
        // used for actionsLayout and btnSyncPlay.
        long controlsDirty = dirtyFlags & 0x21000020L;
        boolean controlsHidden;
        if (controlsDirty != 0L) {
            if (controlsDirty != 0L) {
                // These high bits only record the branch taken. Bit 2^59 (controls visible) and
                // bit 2^47 (controls hidden, set just below) are read again at the check on
                // 0x800800000000000.
                dirtyFlags |= controlsVisible ? 576460752303423488L : 288230376151711744L;
            }
            controlsHidden = !controlsVisible;
            if ((dirtyFlags & 0x21000020L) != 0L) {
                dirtyFlags |= controlsHidden ? 140737488355328L : 70368744177664L;
            }
        } else {
            // The false default is never applied, because every use of controlsHidden is guarded
            // by a mask the one above covers.
            controlsHidden = false;
        }
        boolean notLoading;
        // Loading group: it runs when loading, muted, fullscreen or subtitlesOn changed, then
        // refines by narrower masks.
        if ((dirtyFlags & 0x30040180L) != 0L) {
            if ((dirtyFlags & 0x30000080L) != 0L) {
                if (loading) {
                    // Bit 0x800000000 records that loading is true and is read later to repeat the
                    // subtitles branch marking.
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
            if ((dirtyFlags & 0x20000180L) != 0L) {
                dirtyFlags |= loading ? 549755813888L : 274877906944L;
            }
            if ((dirtyFlags & 0x20040080L) != 0L) {
                long loadingFlag;
                if (loading) {
                    // Bit 0x200000000000 records that loading is true. It later forces
                    // notFullscreen to be recomputed so that dislikeEnabled is correct.
                    dirtyFlags |= 0x200000000000L;
                    loadingFlag = 2L;
                } else {
                    dirtyFlags |= 0x100000000000L;
                    loadingFlag = 1L;
                }
                dirtyFlags2 |= loadingFlag;
            }
            long loadingDirty = dirtyFlags & 0x20040180L;
            if (loadingDirty != 0L) {
                notLoading = !loading;
                if (loadingDirty != 0L) {
                    // Bit 4 in dirtyFlags2 means notLoading is false, that is loading is true, and
                    // the muted marking is repeated on that basis.
                    dirtyFlags2 |= notLoading ? 8L : 4L;
                }
            } else {
                notLoading = false;
            }
        } else {
            notLoading = false;
        }
        boolean notMuted;
        // Muted group: notMuted is needed only for the recording test, so it is computed just
        // under 0x20000180 (loading or muted changed).
        if ((dirtyFlags & 0x20004180L) != 0L) {
            if ((dirtyFlags & 0x20004100L) != 0L) {
                if (muted) {
                    dirtyFlags |= 0x20000000000L;
                } else {
                    dirtyFlags |= 0x10000000000L;
                }
            }
            long mutedDirty = dirtyFlags & 0x20000180L;
            if (mutedDirty != 0L) {
                notMuted = !muted;
                if (mutedDirty != 0L) {
                    dirtyFlags |= notMuted ? 36028797018963968L : 18014398509481984L;
                }
            } else {
                notMuted = false;
            }
        } else {
            notMuted = false;
        }
        // Starts true so that it stays true when loading is false. The block further down narrows
        // it to muted when loading is true.
        boolean notLoadingOrMuted = true;
        boolean progressIs8;
        boolean progressIs3;
        boolean progressIs4;
        boolean progressIs7;
        boolean progressIs6;
        boolean progressIs9;
        boolean progressIs2;
        boolean progressIs5;
        // Compares progress with each tool value 2 to 9 in one place. Example: progress 3 sets
        // only progressIs3, which selects btnRemovePoint.
        if ((dirtyFlags & 0x20000200L) != 0L) {
            progressIs8 = progress == 8;
            progressIs3 = progress == 3;
            progressIs4 = progress == 4;
            progressIs7 = progress == 7;
            progressIs6 = progress == 6;
            progressIs9 = progress == 9;
            progressIs2 = progress == 2;
            progressIs5 = progress == 5;
        } else {
            progressIs4 = false;
            progressIs6 = false;
            progressIs5 = false;
            progressIs2 = false;
            progressIs7 = false;
            progressIs9 = false;
            progressIs8 = false;
            progressIs3 = false;
        }
        boolean notAutoplay;
        if ((dirtyFlags & 0x20000400L) != 0L) {
            notAutoplay = !autoplay;
        } else {
            notAutoplay = false;
        }
        boolean notFullscreen;
        // Computed here only when fullscreen changed. It may be recomputed below when loading is
        // true, so that dislikeEnabled never uses a stale false.
        if ((dirtyFlags & 0x20040000L) != 0L) {
            notFullscreen = !fullscreen;
        } else {
            notFullscreen = false;
        }
        long pausedDirty = dirtyFlags & 0x20080000L;
        Drawable shareDrawable = null;
        Drawable prevDrawable;
        if (pausedDirty != 0L) {
            if (pausedDirty != 0L) {
                dirtyFlags |= paused ? 137438953472L : 68719476736L;
            }
            // A true paused value gives btnPrev the colored icon, and a false one the grey icon.
            prevDrawable = AppCompatResources.getDrawable(this.btnPrev.getContext(),
                    paused ? DrawableIds.ic_front_giro
                    : DrawableIds.ic_front_giro_grey);
        } else {
            prevDrawable = null;
        }
        long recommendedDirty = dirtyFlags & 0x20400000L;
        Drawable rewindDrawable;
        if (recommendedDirty != 0L) {
            if (recommendedDirty != 0L) {
                dirtyFlags |= recommended ? 2305843009213693952L : 1152921504606846976L;
            }
            // A true recommended value gives btnRewindX the colored icon, and a false one the grey
            // icon, mirroring btnPrev.
            rewindDrawable = AppCompatResources.getDrawable(this.btnRewindX.getContext(),
                    recommended ? DrawableIds.ic_front_giro
                    : DrawableIds.ic_front_giro_grey);
        } else {
            rewindDrawable = null;
        }
        Drawable downloadDrawable;
        Drawable forwardDrawable;
        // Drawing group: it marks branch bits for drawing and, when drawing or a full rebind is
        // pending, loads the icons for btnDownload and btnForwardX.
        if ((dirtyFlags & 0x21000040L) != 0L) {
            if ((dirtyFlags & 0x21000000L) != 0L) {
                long withDrawingFlag;
                long drawingExtraFlag;
                if (drawing) {
                    withDrawingFlag = dirtyFlags | 0x80000000L;
                    drawingExtraFlag = 8796093022208L;
                } else {
                    withDrawingFlag = dirtyFlags | 0x40000000L;
                    drawingExtraFlag = 4398046511104L;
                }
                // Merges the drawing branch bit and its extra record bit into the local flags in
                // one step.
                dirtyFlags = withDrawingFlag | drawingExtraFlag;
            }
            if ((dirtyFlags & 0x21000040L) != 0L) {
                if (drawing) {
                    dirtyFlags |= 0x8000000000000000L;
                    // dirtyFlags2 bit 0x20 records that drawing is true. notReadyWhileDrawing
                    // depends only on this bit.
                    dirtyFlags2 |= 0x20L;
                } else {
                    dirtyFlags |= 0x4000000000000000L;
                    dirtyFlags2 |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x21000000L) != 0L) {
                // When drawing is on, both buttons get colored icons, and when it is off, grey
                // ones. They are also enabled only when drawing is on.
                downloadDrawable = AppCompatResources.getDrawable(this.btnDownload.getContext(),
                        drawing ? DrawableIds.ic_timeline_mark
                        : DrawableIds.ic_timeline_mark_grey);
                if (drawing) {
                    forwardDrawable = AppCompatResources.getDrawable(this.btnForwardX.getContext(), DrawableIds.ic_flip_black_24dp);
                } else {
                    forwardDrawable = AppCompatResources.getDrawable(this.btnForwardX.getContext(), DrawableIds.ic_flip_grey_24dp);
                }
            } else {
                forwardDrawable = null;
                downloadDrawable = null;
            }
        } else {
            forwardDrawable = null;
            downloadDrawable = null;
        }
        String firstname;
        // Reads firstname only for a non-null user under the user mask, so a null user leaves the
        // title null instead of failing.
        if ((dirtyFlags & 0x22000000L) != 0L && user != null) {
            firstname = user.firstname;
        } else {
            firstname = null;
        }
        // Records whether subtitlesOn is true. Bit 0x8000000000000 later makes shareEnabled use
        // !fullscreen.
        long subtitlesDirty = dirtyFlags & 0x30040000L;
        if (subtitlesDirty != 0L && subtitlesDirty != 0L) {
            if (subtitlesOn) {
                dirtyFlags |= 0x8000000000000L;
            } else {
                dirtyFlags |= 0x4000000000000L;
            }
        }
        long recordingDirty = dirtyFlags & 0x20000180L;
        int chatLayoutColor;
        Drawable dislikeDrawable;
        int commentsTextColor;
        int mboundView7Color;
        boolean openChatVisible;
        // Recording means loading and not muted. Example: loading true and muted false gives red
        // backgrounds, white comment text and the grey stop icon on btnDislike.
        if (recordingDirty != 0L) {
            boolean recording;
            if (loading) {
                recording = notMuted;
            } else {
                recording = false;
            }
            // Same condition as recording, so btnOpenChat is visible exactly while the backgrounds
            // are red.
            openChatVisible = notMuted ? loading : false;
            if (recordingDirty != 0L) {
                long recordingFlag;
                if (recording) {
                    // Records the recording branch in three high bits plus dirtyFlags2 bit 512, or
                    // 256 when not recording.
                    dirtyFlags = dirtyFlags | 0x200000000L | 0x20000000000000L | 0x200000000000000L;
                    recordingFlag = 512L;
                } else {
                    dirtyFlags = dirtyFlags | 0x100000000L | 0x10000000000000L | 0x100000000000000L;
                    recordingFlag = 256L;
                }
                dirtyFlags2 |= recordingFlag;
            }
            // getColorFromResource resolves the color resource against the view's context, giving
            // red while recording and transparent otherwise.
            chatLayoutColor = getColorFromResource(this.chatLayout,
                    recording ? ColorRes.redRecording
                    : ColorRes.transparent);
            if (recording) {
                commentsTextColor = getColorFromResource(this.commentsText, ColorRes.white);
            } else {
                commentsTextColor = getColorFromResource(this.commentsText, ColorRes.gris_texto_oscuro);
            }
            if (recording) {
                dislikeDrawable = AppCompatResources.getDrawable(this.btnDislike.getContext(), DrawableIds.ic_round_stop_grey);
            } else {
                dislikeDrawable = AppCompatResources.getDrawable(this.btnDislike.getContext(), DrawableIds.ic_round_stop_selector);
            }
            if (recording) {
                mboundView7Color = getColorFromResource(this.mboundView7, ColorRes.redRecording);
            } else {
                mboundView7Color = getColorFromResource(this.mboundView7, ColorRes.transparent);
            }
        } else {
            // The zero and null defaults are never applied, because the update at the end uses the
            // same 0x20000180 mask as recordingDirty.
            mboundView7Color = 0;
            chatLayoutColor = 0;
            dislikeDrawable = null;
            openChatVisible = false;
            commentsTextColor = 0;
        }
        // When loading is true (dirtyFlags2 bit 4) and muted, commentsOpen or a full rebind is
        // pending, the muted branch marking is repeated.
        if ((dirtyFlags2 & 4L) != 0L && (dirtyFlags & 0x20004100L) != 0L) {
            if (muted) {
                dirtyFlags |= 0x20000000000L;
            } else {
                dirtyFlags |= 0x10000000000L;
            }
        }
        // Example: after only setReady(true), the fullscreen mask is clear, so notFullscreen is
        // still false from earlier. Here it becomes !fullscreen, so dislikeEnabled reflects the
        // real fullscreen value.
        long loadingFullscreenFlag = dirtyFlags & 0x200000000000L;
        if ((loadingFullscreenFlag != 0L || (dirtyFlags2 & 1L) != 0L) && loadingFullscreenFlag != 0L) {
            notFullscreen = !fullscreen;
        }
        // If either controls branch bit was recorded, the drawing branch bits are marked again,
        // exactly as in the drawing group above.
        if ((dirtyFlags & 0x800800000000000L) != 0L) {
            if ((dirtyFlags & 0x21000000L) != 0L) {
                long withDrawingFlag;
                long drawingExtraFlag;
                if (drawing) {
                    withDrawingFlag = dirtyFlags | 0x80000000L;
                    drawingExtraFlag = 8796093022208L;
                } else {
                    withDrawingFlag = dirtyFlags | 0x40000000L;
                    drawingExtraFlag = 4398046511104L;
                }
                dirtyFlags = withDrawingFlag | drawingExtraFlag;
            }
            if ((dirtyFlags & 0x21000040L) != 0L) {
                if (drawing) {
                    dirtyFlags |= 0x8000000000000000L;
                    dirtyFlags2 |= 0x20L;
                } else {
                    dirtyFlags |= 0x4000000000000000L;
                    dirtyFlags2 |= 0x10L;
                }
            }
        }
        // When loading is true (bit 0x800000000), the subtitles branch bit is marked again, so
        // shareEnabled can read it.
        if ((dirtyFlags & 0x800000000L) != 0L && (dirtyFlags & 0x30040000L) != 0L) {
            if (subtitlesOn) {
                dirtyFlags |= 0x8000000000000L;
            } else {
                dirtyFlags |= 0x4000000000000L;
            }
        }
        // btnOpenChat is enabled only when loading and subtitlesOn are both true.
        boolean openChatEnabled = (dirtyFlags & 0x30000080L) != 0L ? loading ? subtitlesOn : false : false;
        boolean playEnabled;
        boolean dislikeEnabled;
        if ((dirtyFlags & 0x20040080L) != 0L) {
            // Play is enabled when loading or fullscreen is true. Dislike is enabled only when
            // loading is true and fullscreen is false. Example: loading false and fullscreen true
            // enables play and disables dislike.
            playEnabled = loading ? true : fullscreen;
            dislikeEnabled = loading ? notFullscreen : false;
        } else {
            dislikeEnabled = false;
            playEnabled = false;
        }
        boolean syncPlayVisible;
        boolean likeVisible;
        if ((dirtyFlags & 0x21000020L) != 0L) {
            // Both require drawing, and they split on controlsVisible, so at most one of
            // btnSyncPlay and btnLike is shown.
            syncPlayVisible = controlsHidden ? drawing : false;
            likeVisible = controlsVisible ? drawing : false;
        } else {
            syncPlayVisible = false;
            likeVisible = false;
        }
        long shareStateDirty = dirtyFlags & 0x20040180L;
        if (shareStateDirty != 0L) {
            if (!notLoading) {
                // The net result is "not loading, or muted". Example: loading true and muted false
                // gives false, which later hides btnShareVideo.
                notLoadingOrMuted = muted;
            }
            if (shareStateDirty != 0L) {
                // dirtyFlags2 bit 128 records a true notLoadingOrMuted, and it makes shareEnabled
                // use !fullscreen.
                dirtyFlags2 |= notLoadingOrMuted ? 128L : 64L;
            }
        } else {
            notLoadingOrMuted = false;
        }
        // Because (a && b) || b reduces to b, the result is !ready when dirtyFlags2 bit 0x20
        // (drawing true) is set, and false otherwise.
        boolean notReadyWhileDrawing = (dirtyFlags & 0x8000000000000000L) == 0L && (dirtyFlags2 & 0x20L) == 0L || (dirtyFlags2 & 0x20L) == 0L ? false : !ready;
        // Uses !fullscreen when the subtitles-true bit or the notLoadingOrMuted-true bit is set,
        // and otherwise the notFullscreen value, which is false unless computed above.
        boolean shareEnabled = (dirtyFlags & 0x8000000000000L) != 0L || (dirtyFlags2 & 0x80L) != 0L ? !fullscreen : notFullscreen;
        long shareDrawableDirty = dirtyFlags & 0x20004100L;
        if (shareDrawableDirty != 0L) {
            // Clears only the local copy, so the share icon is transparent only when muted and
            // commentsOpen are both true, and is the record icon otherwise. The field keeps its
            // value.
            if (!muted) {
                commentsOpen = false;
            }
            if (shareDrawableDirty != 0L) {
                dirtyFlags |= commentsOpen ? 562949953421312L : 281474976710656L;
            }
            if (commentsOpen) {
                shareDrawable = AppCompatResources.getDrawable(this.btnShareVideo.getContext(), DrawableIds.ic_transparent);
            } else {
                shareDrawable = AppCompatResources.getDrawable(this.btnShareVideo.getContext(), DrawableIds.ic_record);
            }
        }
        long shareEnabledDirty = dirtyFlags & 0x30040000L;
        boolean shareButtonEnabled;
        // The share button is enabled only when subtitlesOn is true and shareEnabled holds.
        if (shareEnabledDirty != 0L && subtitlesOn) {
            shareButtonEnabled = shareEnabled;
        } else {
            shareButtonEnabled = false;
        }
        long drawingReadyDirty = dirtyFlags & 0x21000040L;
        boolean attachVisible;
        boolean prevVisible;
        if (drawingReadyDirty != 0L) {
            // While drawing, ready shows btnAttach and not-ready shows btnPrev. With drawing off,
            // both are hidden.
            attachVisible = !drawing ? false : ready;
            prevVisible = !drawing ? false : notReadyWhileDrawing;
        } else {
            attachVisible = false;
            prevVisible = false;
        }
        long shareVisibilityDirty = dirtyFlags & 0x20040180L;
        // The share button is visible only when notLoadingOrMuted and shareEnabled both hold.
        boolean shareVisible = shareVisibilityDirty != 0L && notLoadingOrMuted ? shareEnabled : false;
        // Listeners are attached only on a full rebind. The listener fields are final, so later
        // partial passes have nothing to replace.
        if ((dirtyFlags & 0x20000000L) != 0L) {
            this.btnBack.setOnClickListener(mCallback36);
            this.btnHome.setOnClickListener(mCallback34);
            this.btnMenu.setOnClickListener(mCallback33);
            this.btnSearch.setOnClickListener(mCallback40);
            this.btnPlay.setOnClickListener(mCallback31);
            this.btnPause.setOnClickListener(mCallback28);
            this.btnNext.setOnClickListener(mCallback19);
            this.submitButton.setOnClickListener(mCallback25);
            this.btnPrev.setOnClickListener(mCallback23);
            this.btnRewindX.setOnClickListener(mCallback26);
            this.btnForwardX.setOnClickListener(mCallback44);
            this.leftFrame.setOnClickListener(mCallback17);
            this.rightFrame.setOnClickListener(mCallback18);
            this.btnAddPoint.setOnClickListener(mCallback20);
            this.btnRemovePoint.setOnClickListener(mCallback41);
            this.btnEditPoint.setOnClickListener(mCallback32);
            this.btnOpenChat.setOnClickListener(mCallback22);
            this.btnSendChat.setOnClickListener(mCallback47);
            this.btnAttach.setOnClickListener(mCallback43);
            this.btnEmoji.setOnClickListener(mCallback30);
            this.btnMic.setOnClickListener(mCallback38);
            this.btnCamera.setOnClickListener(mCallback45);
            this.btnInfo.setOnClickListener(mCallback35);
            this.btnMore.setOnClickListener(mCallback48);
            this.btnShareVideo.setOnClickListener(mCallback24);
            this.btnDownload.setOnClickListener(mCallback21);
            this.btnLike.setOnClickListener(mCallback37);
            this.btnDislike.setOnClickListener(mCallback39);
            this.btnSyncPlay.setOnClickListener(mCallback42);
            this.btnScrollUp.setOnClickListener(mCallback46);
            this.btnScrollDown.setOnClickListener(mCallback29);
            this.btnTop.setOnClickListener(mCallback27);
        }
        if ((dirtyFlags & 0x20000200L) != 0L) {
            // Each tool button is selected when progress equals its value, so at most one is
            // selected. Values outside 2 to 9 select none.
            ViewUtils.setSelected(this.btnBack, progressIs4);
            ViewUtils.setSelected(this.btnHome, progressIs6);
            ViewUtils.setSelected(this.btnNext, progressIs8);
            ViewUtils.setSelected(this.btnRemovePoint, progressIs3);
            ViewUtils.setSelected(this.btnEditPoint, progressIs9);
            ViewUtils.setSelected(this.btnMic, progressIs2);
            ViewUtils.setSelected(this.btnCamera, progressIs5);
            ViewUtils.setSelected(this.btnInfo, progressIs7);
        }
        if ((0x20000020L & dirtyFlags) != 0L) {
            // actionsLayout and syncVideo receive opposite values, so exactly one of the two is
            // marked visible.
            ViewUtils.setVisibleOrGone(this.actionsLayout, controlsHidden);
            ViewUtils.setVisibleOrGone(this.syncVideo, controlsVisible);
        }
        if ((dirtyFlags & 0x20040080L) != 0L) {
            // btnDislike uses the same value for enabled and activated, so its look and its
            // response change together.
            this.btnPlay.setEnabled(playEnabled);
            this.btnDislike.setEnabled(dislikeEnabled);
            this.btnDislike.setActivated(dislikeEnabled);
        }
        if ((dirtyFlags & 0x20040000L) != 0L) {
            // The fullscreen field also drives the visibility of btnPause, mboundView12 and
            // btnTop, while mboundView8 follows shareEnabled.
            this.btnPlay.setActivated(fullscreen);
            ViewUtils.setVisibleOrGone(this.btnPause, fullscreen);
            ViewUtils.setVisibleOrGone(this.mboundView12, fullscreen);
            ViewUtils.setVisibleOrGone(this.mboundView8, shareEnabled);
            ViewUtils.setVisibleOrGone(this.btnTop, fullscreen);
        }
        if ((0x20080000L & dirtyFlags) != 0L) {
            // btnPrev's icon and enabled state, and btnAttach's enabled state, follow paused.
            // Their visibility is set separately just below.
            ImageViewBindingAdapter.setImageDrawable(this.btnPrev, prevDrawable);
            this.btnPrev.setEnabled(paused);
            this.btnAttach.setEnabled(paused);
        }
        if (drawingReadyDirty != 0L) {
            // Visibility uses the drawing and ready mask, which is independent of the paused mask
            // used for the enabled state above.
            ViewUtils.setVisibleOrGone(this.btnPrev, prevVisible);
            ViewUtils.setVisibleOrGone(this.btnAttach, attachVisible);
        }
        if ((0x20400000L & dirtyFlags) != 0L) {
            // btnRewindX gets the icon chosen earlier from recommended. Both it and btnEmoji are
            // enabled only when recommended is true.
            ImageViewBindingAdapter.setImageDrawable(this.btnRewindX, rewindDrawable);
            this.btnRewindX.setEnabled(recommended);
            this.btnEmoji.setEnabled(recommended);
        }
        if ((dirtyFlags & 0x20000400L) != 0L) {
            // Exactly one of btnRewindX and btnEmoji is visible, chosen by autoplay.
            ViewUtils.setVisibleOrGone(this.btnRewindX, notAutoplay);
            ViewUtils.setVisibleOrGone(this.btnEmoji, autoplay);
        }
        if ((dirtyFlags & 0x21000000L) != 0L) {
            // Both buttons get their drawing-dependent icon and are enabled only while drawing.
            ImageViewBindingAdapter.setImageDrawable(this.btnForwardX, forwardDrawable);
            this.btnForwardX.setEnabled(drawing);
            ImageViewBindingAdapter.setImageDrawable(this.btnDownload, downloadDrawable);
            this.btnDownload.setEnabled(drawing);
        }
        if ((0x20000001L & dirtyFlags) != 0L) {
            this.contentLayout.setActivated(synced);
        }
        if ((dirtyFlags & 0x20000180L) != 0L) {
            // Converters.convertColorToDrawable wraps the resolved color in a drawable so it can
            // be set as the background.
            ViewBindingAdapter.setBackground(this.mboundView7, Converters.convertColorToDrawable(mboundView7Color));
            ViewUtils.setVisibleOrGone(this.btnOpenChat, openChatVisible);
            ViewBindingAdapter.setBackground(this.chatLayout, Converters.convertColorToDrawable(chatLayoutColor));
            this.commentsText.setTextColor(commentsTextColor);
            ImageViewBindingAdapter.setImageDrawable(this.btnDislike, dislikeDrawable);
        }
        if ((0x22000000L & dirtyFlags) != 0L) {
            // Shows the user's first name, or clears the text when the user or the name is null.
            TextViewBindingAdapter.setText(this.titleText, firstname);
        }
        if ((dirtyFlags & 0x30000080L) != 0L) {
            // The mask covers loading and subtitlesOn, the two inputs of openChatEnabled.
            this.btnOpenChat.setEnabled(openChatEnabled);
        }
        if ((dirtyFlags & 0x20004100L) != 0L) {
            // shareDrawable remains null when this group was clean, but then this update does not
            // run.
            ImageViewBindingAdapter.setImageDrawable(this.btnShareVideo, shareDrawable);
        }
        if (shareEnabledDirty != 0L) {
            // The enabled state and the visibility use different masks, so each is refreshed only
            // when its own inputs changed.
            this.btnShareVideo.setEnabled(shareButtonEnabled);
        }
        if (shareVisibilityDirty != 0L) {
            ViewUtils.setVisibleOrGone(this.btnShareVideo, shareVisible);
        }
        if ((0x20200000L & dirtyFlags) != 0L) {
            // Puts videoTitle into commentsText, whose text color is set in the recording group.
            TextViewBindingAdapter.setText(this.commentsText, videoTitle);
        }
        if ((dirtyFlags & 0x21000020L) != 0L) {
            // likeVisible and syncPlayVisible were computed under this same mask, so both are
            // always current when they are applied.
            ViewUtils.setVisibleOrGone(this.btnLike, likeVisible);
            ViewUtils.setVisibleOrGone(this.btnSyncPlay, syncPlayVisible);
        }
    }
}
