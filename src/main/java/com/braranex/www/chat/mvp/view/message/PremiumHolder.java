package com.braranex.www.chat.mvp.view.message;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.AppLayouts;
import app.ids.ViewIds;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;

import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.PremiumImage.GoPremiumAction;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.braranex.www.chat.mvp.view.adapter.RoomChatAdapter.RoomActionListener;

/**
 * The card is bound through bind, and clicks on the whole item forward the action from the last
 * successful bind to the room listener.
 */
public class PremiumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  private View cardView;
  private ImageView imageView;
  private GoPremiumAction action;
  private RoomActionListener listener;
  /**
   * This flag turns true after the first successful image load. Every later bind on this holder
   * then skips loading, even if the action's image link differs.
   */
  private boolean loaded = false;

  public PremiumHolder(View itemView, GoPremiumAction action) {
    super(itemView);
    this.action = action;
    cardView = itemView.findViewById(ViewIds.cardView);
    imageView = itemView.findViewById(ViewIds.image_view);
    itemView.setOnClickListener(this);
  }

  /**
   * Inflates the premium layout without attaching it to the parent, because RecyclerView attaches
   * it itself.
   */
  public static PremiumHolder create(ViewGroup parent, GoPremiumAction action) {
    View premiumView = LayoutInflater.from(parent.getContext()).inflate(
        AppLayouts.item_premium, parent, false);
    return new PremiumHolder(premiumView, action);
  }

  public void bind(GoPremiumAction goPremiumAction, RoomActionListener roomActionListener, boolean isFirstPremiumOfPosition) {
    // A null action is logged and the method returns before the listener or action are replaced,
    // so the values from the previous bind stay in effect.
    if (goPremiumAction == null) {
      LogUtils.logExceptionMessage("PremiumHolder",
          new NullPointerException("goPremiumAction is null"));
      return;
    }
    listener = roomActionListener;
    action = goPremiumAction;

    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
    // The bottom margin is 24 dp when this is the first premium item at its position and 8 dp
    // otherwise, converted to pixels for the current display.
    layoutParams.bottomMargin = AndroidUtils.dpToPx(itemView.getContext(), isFirstPremiumOfPosition ? 24 : 8);

    // This return comes after the margin update, so the margin is refreshed on every bind while
    // the image is fetched only until one load succeeds.
    if (loaded) {
      return;
    }

    GlideRequestManagers.getRequestManagerFromView(imageView)
        .load(goPremiumAction.image_link)
        .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model,
                           com.bumptech.glide.request.target.Target<Drawable> target,
                           boolean isFirstResource) {
            // Load failures are reported to Crashlytics. Returning false lets Glide go on with its
            // normal failure handling for the target.
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model,
                           com.bumptech.glide.request.target.Target<Drawable> target,
                           com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
            // Once the image is ready, layout is requested on the image, the card, the item and
            // its parent, so the card can resize to the image's real size.
            imageView.requestLayout();
            cardView.requestLayout();
            itemView.requestLayout();
            itemView.getParent().requestLayout();
            itemView.requestLayout();
            cardView.requestLayout();
            imageView.requestLayout();
            loaded = true;
            // Returning false lets Glide deliver the drawable to the image view itself.
            return false;
          }
        }).into(imageView);
  }

  @Override
  public void onClick(View v) {
    // The listener stays null until a bind with a non-null action succeeds, so earlier clicks do
    // nothing.
    if (listener != null) {
      listener.onGoPremiumClick(action);
    }
  }
}
