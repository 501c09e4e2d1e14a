/*
 * Base for a ticket layout binding. It exposes six views as public fields for callers and holds
 * the ticket that a subclass's setTicket stores and getTicket returns.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.model.ticket.Ticket;

public abstract class TicketBinding extends ViewDataBinding {

  /**
   * Typed as a plain View, so callers need a cast for any widget-specific method.
   */
  public final View tasksContainer;

  public final TextView commentsText;

  public final TextView titleText;

  public final ConstraintLayout rootLayout;

  public final FrameLayout recommendationsContainer;

  public final FrameLayout contentFrame;

  protected Ticket ticket;

  /**
   * Arguments are stored in the order given, so subclasses must pass the views in exactly this
   * order.
   */
  protected TicketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View tasksContainer, TextView commentsText, TextView titleText, ConstraintLayout rootLayout,
      FrameLayout recommendationsContainer, FrameLayout contentFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tasksContainer = tasksContainer;
    this.commentsText = commentsText;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.recommendationsContainer = recommendationsContainer;
    this.contentFrame = contentFrame;
  }

  public abstract void setTicket(Ticket ticket);

  public Ticket getTicket() {
    return ticket;
  }
}
