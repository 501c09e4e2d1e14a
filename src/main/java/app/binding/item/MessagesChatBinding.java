/*
 * Exposes the chat screen's views as public fields and declares the bindable state (loading,
 * title, background, recording text, rating, view model) whose setters a subclass implements. The
 * constructor receives every mapped view and keeps some of them as fields, while the three
 * top-panel views are found by id on the root. The suggestion helpers act directly on those
 * top-panel views, outside the dirty-flag cycle, so they take effect at once rather than on the
 * next rebind.
 */
package app.binding.item;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

import com.andremion.counterfab.CounterFab;
import com.braranex.www.chat.mvp.view.VCardView;
import com.braranex.www.chat.viewmodel.MessagesChatViewModel;

public abstract class MessagesChatBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton adminAutoMessagesButton;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageButton cameraPhotoButton;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ConstraintLayout overlayLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CounterFab scrollDownButton;

  @NonNull
  public final ImageButton galleryButton;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final View messageInputStartMargin;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final TextView timeRecordingText;

  @NonNull
  public final ConstraintLayout rateLayout;

  @NonNull
  public final ImageView voiceImage;

  /** Top panel (date suggestions): not among the constructor's slots, looked up by id. */
  public final View topBar;

  public final TextView topPanelTitle;

  public final View topPanelChooseDates;

  /**
   * Returned by getViewModel; the subclass setter stores it without setting a dirty bit or
   * requesting a rebind.
   */
  @Bindable
  protected MessagesChatViewModel viewModel;

  @Bindable
  protected boolean loading;

  @Bindable
  protected String title;

  @Bindable
  protected boolean showBackground;

  @Bindable
  protected String recordingText;

  @Bindable
  protected boolean showRating;

  protected MessagesChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton adminAutoMessagesButton, ImageView backgroundImage, ImageButton cameraPhotoButton,
      ConstraintLayout mainLayout, ConstraintLayout overlayLayout, ProgressBar progressBar,
      TextView titleText, TextView dateText, CounterFab scrollDownButton,
      ImageButton galleryButton, FrameLayout leftLayout, EditText messageInput,
      LinearLayout messageTextLayout, View messageInputStartMargin, RecyclerView messagesList,
      EditText rateComment, VCardView rateCardView, Button rateSendButton, TextView rateSendText,
      RatingBar rateStars, TextView rateTitleText, ImageView recordingImage,
      CheckBox recordingQuestion, TextView recordingLabel, ImageView sendMessageBackground,
      ImageButton sendButton, TextView timeRecordingLabel, Barrier topPanelBarrier,
      ConstraintLayout rateLayout, ImageView voiceImage, TextView timeRecordingText,
      FrameLayout videoCallLayout, ConstraintLayout voiceBottomLayout, ImageView voicePlayImage,
      SeekBar voicePositionBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adminAutoMessagesButton = adminAutoMessagesButton;
    this.backgroundImage = backgroundImage;
    this.cameraPhotoButton = cameraPhotoButton;
    this.mainLayout = mainLayout;
    this.overlayLayout = overlayLayout;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.scrollDownButton = scrollDownButton;
    this.galleryButton = galleryButton;
    this.messageInput = messageInput;
    this.messageInputStartMargin = messageInputStartMargin;
    this.sendButton = sendButton;
    this.timeRecordingText = timeRecordingText;
    this.rateLayout = rateLayout;
    this.voiceImage = voiceImage;
    // The lookup runs once, after the superclass constructor, against the inflated root; a view
    // added later with one of these ids is not picked up.
    this.topBar = _root.findViewById(ViewIds.topPanelCL);
    this.topPanelTitle = _root.findViewById(ViewIds.topPanelTitleTV);
    this.topPanelChooseDates = _root.findViewById(ViewIds.topPanelChooseDates);
  }

  /** Shows or hides the date suggestions of the top panel. */
  public void setSuggestionsVisible(boolean visible) {
    // GONE rather than INVISIBLE, so hidden suggestions give up their layout space; passing false
    // hides the title and the date chooser together.
    int visibility = visible ? View.VISIBLE : View.GONE;
    topPanelTitle.setVisibility(visibility);
    topPanelChooseDates.setVisibility(visibility);
  }

  /**
   * Only the date chooser is enabled or disabled; the title and the visibility of both views are
   * left unchanged, so a disabled chooser stays visible.
   */
  public void setSuggestionsEnabled(boolean enabled) {
    topPanelChooseDates.setEnabled(enabled);
  }

  /**
   * The text is set directly and is held in no bindable field; executeBindings in the subclass
   * never writes to topPanelTitle, so a rebind does not replace it.
   */
  public void setSuggestionsTitle(String title) {
    topPanelTitle.setText(title);
  }

  /**
   * Every subclass setter except setViewModel stores its value, ORs in a dirty bit and requests a
   * rebind.
   */
  public abstract void setViewModel(MessagesChatViewModel viewModel);

  public abstract void setLoading(boolean loading);

  public abstract void setTitle(String title);

  public abstract void setShowBackground(boolean showBackground);

  public abstract void setRecordingText(String recordingText);

  public abstract void setShowRating(boolean showRating);

  public MessagesChatViewModel getViewModel() {
    return viewModel;
  }
}
