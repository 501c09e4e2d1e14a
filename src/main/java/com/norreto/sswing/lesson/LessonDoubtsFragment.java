/*
 * Shows a chat screen for the selected lesson inside a single frame. The chat is built from the
 * activity's lesson id, the signed-in user and the lesson entity. The auth-cookie and
 * selected-lesson observers each store their value and call updateChildFragments, which decides
 * whether the frame should hold a chat. It builds one when the lesson differs from the binding's
 * cached record, and empties the frame otherwise. The cached record stops repeated notifications
 * for the same lesson from rebuilding the chat.
 */
package com.norreto.sswing.lesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.activity.LeccionActivity;
import com.braranex.www.chat.mvp.view.fragment.MessageChatFragment;

import app.ui.fragments.BaseLayoutFragment;
import app.common.util.LogUtils;
import app.viewmodel.MainViewModel;
import app.util.CoreUtils;
import app.main.android.Layouts;
import app.main.android.Strings;
import app.ui.binding2.SingleFrameBinding;

public class LessonDoubtsFragment extends BaseLayoutFragment {

    private SingleFrameBinding binding;
    private AuthCookie authCookie;
    private LessonEntity currentLesson;
    private int leccionId;

    public LessonDoubtsFragment() {
        // Required empty public constructor
    }

    public static LessonDoubtsFragment newInstance() {
        return new LessonDoubtsFragment();
    }

    private void updateChildFragments()
    {
        FragmentManager manager = getChildFragmentManager();

        Fragment from = null;
        Fragment to = null;

        // A chat is offered only for a reviewed lesson that either has a video or is opened by a
        // premium user.
        if(currentLesson != null && currentLesson.reviewed
                && (currentLesson.hasVideo || (authCookie != null && authCookie.user.isPremium())))
        {
             // Rebuilds only when no chat is cached or the lesson id changed. Otherwise from and
             // to stay null, and the commit below changes nothing.
             if(binding.getCachedRecord() == null || currentLesson.id != binding.getCachedRecord().id) {

                 from = manager.findFragmentById(binding.container.getId());

                 String chatId = null;

                 try {
                     // Joins user id, the activity's lesson id, the lesson number and the lesson
                     // entity id with '/'. If any step throws, for example with a null cookie on a
                     // video lesson, the error is logged and chatId stays null.
                     chatId = CoreUtils.joinStrict('/',Integer.toString(authCookie.user.id),
                             Integer.toString(leccionId), Integer.toString(currentLesson.number),
                             Integer.toString(currentLesson.id));
                 }
                 catch(Exception ex) {
                     LogUtils.logExceptionMessage("ContentLeccionDudasFrg", ex);
                 }

                 String keyword = null;

                 try {

                     if (!CoreUtils.hasEmptyValue(currentLesson.description)) {
                         // With limit 3 the keyword keeps any later dashes: "a-b-c-d" gives
                         // keyword "c-d", while "a-b" has no third part and yields null.
                         String[] keys = currentLesson.description.split("-", 3);

                         keyword = keys.length > 2 ? keys[2] : null;
                     }
                 }
                 catch(Exception ex) {
                     LogUtils.logExceptionMessage("ContentLeccionDudasFrg", ex);
                 }

                 // Both values must be non-empty to build the chat. Otherwise the old chat is
                 // still removed and the cached record is cleared.
                 if(!CoreUtils.hasEmptyValue(chatId, keyword))
                     to = MessageChatFragment.newClientInstance(chatId, currentLesson.title, keyword, true, false);

                 binding.setCachedRecord(to != null ? currentLesson : null);
             }
        }
        else
        {
            from = manager.findFragmentById(binding.container.getId());
            binding.setCachedRecord(null);
        }

        FragmentTransaction ft = manager.beginTransaction();

        if(from != null)
            ft.remove(from);

        if(to != null)
            ft.replace(binding.container.getId(), to);

        ft.commit();

        // The record is set above only when a chat was built, and cleared when the frame is
        // emptied. It is the record the next call compares ids against.
    }

    @Override
    public int getLayoutResId() {
        return Strings.dudas;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a LeccionActivity. The lesson id is read here, before the observers
        // fire, so it can go into the chat id.
        LeccionActivity activity = (LeccionActivity)getActivity();
        this.leccionId = activity.getLeccionId();

        MainViewModel viewModel = ViewModelProviders.of(activity).get(MainViewModel.class);

        viewModel.getAuthCookie().observe(this, new Observer<AuthCookie>() {
            @Override
            public void onChanged(@Nullable  AuthCookie authCookie) {
            // Null and invalid cookies are both stored as null. The comparison is by reference, so
            // any different cookie object clears the cache and forces the chat to be rebuilt.
            AuthCookie validCookie = authCookie == null || !authCookie.isValid() ? null : authCookie;
            if(validCookie != LessonDoubtsFragment.this.authCookie)
                binding.setCachedRecord(null);
            LessonDoubtsFragment.this.authCookie = validCookie;

                LessonDoubtsFragment.this.updateChildFragments();
            }
        });

        viewModel.getSelectedLesson().observe(this, new Observer<LessonEntity>() {
            @Override
            public void onChanged(@Nullable LessonEntity lessonEntity) {
                LessonDoubtsFragment.this.currentLesson = lessonEntity;
                LessonDoubtsFragment.this.updateChildFragments();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, Layouts.fragment_frame_layout, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }
}
