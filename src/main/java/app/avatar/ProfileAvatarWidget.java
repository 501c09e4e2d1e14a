/*
 * Form field view for an avatar image. It inflates the data-bound layout, and its button adds
 * `ProfileAvatarFragment` to start the crop and upload flow. Images are drawn with Glide using a
 * circular crop. The field value is the binding's `avatarUrl`: `setValue` stores and loads it,
 * `getValue` reads it back, and `setImage` only displays a local Uri. Reload and validation do
 * nothing, and `isValid` is always true, so this field never blocks the form.
 */
package app.avatar;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.norreto.sos.core.android.glide.GlideRequestManagers;

import app.profile.avatar.databinding.ProfileAvatarBinding;
import app.profile.field.view.BaseFieldView;
import profile.manager.ProfileManager;

public class ProfileAvatarWidget extends BaseFieldView {

    private ProfileAvatarBinding binding;

    public ProfileAvatarWidget(Context context, ProfileManager form) {
        super(context, form);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view makes the inflated layout its children.
        binding = ProfileAvatarBinding.inflate(inflater, this, true);

        Resources resources = getResources();
        Resources.Theme theme = binding.selectImageButton.getContext().getTheme();
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat bt_enviar_src = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
                .create(resources, CurrencyItem.bt_subir, theme);

        binding.selectImageButton.setBackground(bt_enviar_src);

        binding.selectImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static host must be set before the fragment runs, because the fragment finds
                // this widget through it by field key.
                ProfileAvatarFragment.widgetHost = form;
                ProfileAvatarFragment fragment = ProfileAvatarFragment
                        .newInstance(definition, section);
                FragmentTransaction transaction = form.getHost().getFragmentManager()
                        .beginTransaction();
                // The fragment is added without a container, since it exists only to receive the
                // crop result.
                transaction.add(fragment, "ProfileAvatarFragment");
                transaction.commit();
            }
        });
    }

    @Override
    public void reload() {
        // do nothing
    }

    @Override
    public void validate() {
        // do nothing
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getValue() {
        return binding.getAvatarUrl();
    }

    public void setImage(Uri imageUri) {
        // The current drawable stays up as the placeholder while loading, and a failed load falls
        // back to `default_perfil`.
        GlideRequestManagers.getRequestManagerFromView(binding.avatarImage)
                .load(imageUri).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop()))
                .error(CurrencyItem.default_perfil)
                .placeholder(binding.avatarImage.getDrawable())
                .into(binding.avatarImage);
    }

    public void setLoading(boolean loading) {
        binding.setShowProgress(loading);
    }

    public void setProgress(int progress) {
        binding.setShowProgress(true);
        binding.progressBar.setProgress(progress);
    }

    @Override
    public void setValue(String value) {
        // The URL is stored before loading, so `getValue` returns it even if the image fails to
        // load.
        binding.setAvatarUrl(value);
        GlideRequestManagers.getRequestManagerFromView(binding.avatarImage)
                .load(value).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop()))
                .error(CurrencyItem.default_perfil)
                .placeholder(binding.avatarImage.getDrawable())
                .into(binding.avatarImage);
    }
}
