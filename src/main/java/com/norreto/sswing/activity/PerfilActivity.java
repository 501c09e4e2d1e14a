package com.norreto.sswing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.norreto.sswing.CommonSosApp;

import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.ui.binding2.FragmentContainerBindingBase;

/**
 * Profile screen on phones (MasterDetailFragment, LeccionCupoliaActivity open it): hosts the
 * ProfileFragment that the application builds for the flag; ProfileFragment finishes this activity
 * after a successful save.
 */
public class PerfilActivity extends AppCompatActivity {

    private static final String EXTRA_PROFILE_REQUIRED = "profile_required";

    public static Intent createIntent(Context context, boolean profileRequired) {
        Intent intent = new Intent(context, PerfilActivity.class);
        intent.putExtra(EXTRA_PROFILE_REQUIRED, profileRequired);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_perfil maps to FragmentContainerBindingImpl: a root holding fragment_container.
        FragmentContainerBindingBase binding = DataBindingUtil.setContentView(this, LayoutResources.activity_perfil);
        if (savedInstanceState == null) {
            boolean profileRequired = getIntent().getBooleanExtra(EXTRA_PROFILE_REQUIRED, false);
            getSupportFragmentManager().beginTransaction()
                    .replace(ResourceIds.fragment_container,
                            ((CommonSosApp) getApplication()).createFragmentFromFlag(profileRequired))
                    .commit();
        }
    }
}
