/*
 * Wires a ticket detail layout to the TicketBinding fields but binds no variable to a view.
 * executeBindings only clears the dirty flags, so hasPendingBindings turns false after the first
 * pass. mapBindings fills six slots, four of them by view ID.
 */
package com.norreto.sos.analisis.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.core.model.ticket.Ticket;

public class TicketDetailBinding extends TicketBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 are found by ID; slot 0 is the root and slot 1 is the content frame.
        sViewsWithIds.put(ViewIds.act_video_lyTareasDudas, 2);
        sViewsWithIds.put(ViewIds.act_video_txTitulo, 3);
        sViewsWithIds.put(ViewIds.act_video_txComentarios, 4);
        sViewsWithIds.put(ViewIds.recomendacionesContainer, 5);
    }
    // variables
    private long mDirtyFlags = -1L;

    public TicketDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TicketDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (FrameLayout) bindings[5]
            , (FrameLayout) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.contentFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit this class ever sets; any non-zero value makes
                // hasPendingBindings true.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setTicket(Ticket ticket) {
        // Stores the ticket for getTicket without setting a dirty bit or requesting a rebind, so
        // setting it changes no view.
        this.ticket = ticket;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is applied; clearing the flags is what ends the pending state.
            mDirtyFlags = 0;
        }
    }
}
