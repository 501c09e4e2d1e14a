/*
 * Declares the views and two variables of a lesson layout binding, an AuthCookie and a
 * LessonEntity. Subclasses map the views and store the variables through the abstract setters, and
 * the getters return whatever the last setter call stored.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.view.WrapContentViewPager;
import com.norreto.sos.core.model.AuthCookie;

public abstract class LessonBinding3 extends ViewDataBinding {

    public final View tasksLayout;
    public final ImageView actionImage;
    public final View actionView;
    public final WrapContentViewPager lessonPager;
    public final LinearLayout rootContainer;
    public final TextView statusText;
    /**
     * Both variables stay null until a subclass setter assigns them.
     */
    protected AuthCookie authCookie;
    protected LessonEntity lessonRecord;

    /**
     * The actionView field receives the actionButton argument.
     */
    protected LessonBinding3(Object bindingComponent, View root, int localFieldCount, View tasksLayout, ImageView actionImage, LinearLayout actionLayout, View actionButton, WrapContentViewPager lessonPager, LinearLayout rootContainer, TextView statusText) {
        super(bindingComponent, root, localFieldCount);
        this.tasksLayout = tasksLayout;
        this.actionImage = actionImage;
        this.actionView = actionButton;
        this.lessonPager = lessonPager;
        this.rootContainer = rootContainer;
        this.statusText = statusText;
    }
    /**
     * Each implementation decides whether storing the cookie also marks the binding dirty and
     * requests a rebind.
     */
    public abstract void setAuthCookie(AuthCookie authCookie);

    public AuthCookie getAuthCookie() {
        return this.authCookie;
    }
    public abstract void setLessonRecord(LessonEntity lessonRecord);

    public LessonEntity getLessonRecord() {
        return this.lessonRecord;
    }
}
