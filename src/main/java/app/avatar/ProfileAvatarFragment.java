/*
 * Headless fragment that crops a picked image for an avatar field and uploads it. `newInstance`
 * packs the field and its spec into arguments. On first creation, `onActivityCreated` starts the
 * oval crop screen. `onActivityResult` then shows the cropped image on the widget and starts
 * `AvatarUpdateTask`, whose callbacks drive the widget's progress and loading state and show error
 * dialogs. The widget is found again on each use through the static `widgetHost` and the field
 * key.
 */
package app.avatar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norreto.sos.core.model.AuthCookie;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.core.task.LifecycleProgressCallback;
import app.network.Result;
import profile.manager.ProfileManager;
import profile.model.FieldSpec;
import profile.model.ProfileField;

public class ProfileAvatarFragment extends Fragment {

    /**
     * Static and shared by every instance; `ProfileAvatarWidget` sets it just before adding this
     * fragment, and while it is null no widget can be found.
     */
    public static ProfileManager widgetHost;
    private ProfileField fieldModel;

    private ProfileAvatarWidget findAvatarWidget() {
        if (widgetHost == null) {
            return null;
        }
        // The cast assumes the view registered under this key is a `ProfileAvatarWidget`.
        return (ProfileAvatarWidget) widgetHost.getWidget(fieldModel.key);
    }

    public static ProfileAvatarFragment newInstance(ProfileField field,
            FieldSpec sectionSpec) {
        Bundle args = new Bundle();
        args.putSerializable("field", field);
        args.putSerializable("widget", sectionSpec);
        ProfileAvatarFragment fragment = new ProfileAvatarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Context context = getContext();
        fieldModel = (ProfileField) getArguments().getSerializable("field");
        FieldSpec section = (FieldSpec) getArguments().getSerializable("widget");

        // When the fragment is recreated from saved state, the crop screen is not launched a
        // second time.
        if (savedInstanceState == null && context != null) {
            CropImage.ActivityBuilder builder = CropImage.activity();
            builder.setGuidelines(CropImageView.Guidelines.ON);
            builder.setAspectRatio(1, 1);
            builder.setCropShape(CropImageView.CropShape.OVAL);
            // Passing this fragment routes the crop result to `onActivityResult` below.
            builder.start(context, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203: request code of the crop activity
        if (requestCode != 203) {
            return;
        }
        CropImageView.CropResult result = CropImage.getActivityResult(data);
        // 204: the crop activity finished with an error
        if (resultCode == 204) {
            // On a crop error the error is logged, its message is shown, and no upload starts.
            Exception error = result.getError();
            LogUtils.logErrorToCrashlytics("ProfileAvatarFragment", "onActivityResult", error);
            AndroidUtils.showErrorMessageDialog(getContext(), error.getMessage());
            return;
        } else if (resultCode != Activity.RESULT_OK) {
            return;
        }

        CoreApplication app = (CoreApplication) getContext().getApplicationContext();
        app.openScreen("edit_avatar", null);
        Uri imageUri = result.getUri();
        ProfileAvatarWidget avatarInput = findAvatarWidget();
        if (avatarInput != null) {
            // The local crop is shown at once and the loading state is turned on before the upload
            // begins.
            avatarInput.setImage(imageUri);
            avatarInput.setLoading(true);
        }
        AvatarUpdateTask.update(app, imageUri,
                new LifecycleProgressCallback<AuthCookie, Integer>(this) {
                    @Override
                    public void handleResult(Result<AuthCookie> result) {
                        // The widget is looked up again because the callback may run after the
                        // form's widgets have changed.
                        ProfileAvatarWidget avatarInput = findAvatarWidget();
                        if (avatarInput != null) {
                            avatarInput.setLoading(false);
                        }
                        Context context = ProfileAvatarFragment.this.getContext();
                        if (!result.isSuccess()) {
                            // A connection failure gets its own dialog; any other error key is
                            // translated and shown with `result.key` as the title. Success only
                            // clears loading.
                            if (result.error.equals("error_conexion")) {
                                AndroidUtils.showConnectionDialog(context);
                            } else {
                                String message = app.translateKey(result.error);
                                AndroidUtils.showTitledDialog(context, result.key, message);
                            }
                        }
                    }

                    @Override
                    public void handleProgress(Integer value) {
                        ProfileAvatarWidget avatarInput = findAvatarWidget();
                        if (avatarInput == null) {
                            return;
                        }
                        // `setProgress` also makes the progress bar visible.
                        avatarInput.setProgress(value);
                    }
                });
    }
}
