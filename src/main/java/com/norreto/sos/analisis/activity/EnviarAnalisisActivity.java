/*
 * Runs a step-by-step screen for sending an analysis video: a pager that cannot be swiped shows
 * one step per page, and the bottom button hands each step to the current page's fragment.
 * onCreate binds the upload service through one shared connection and reads the "charge" flag,
 * which picks the adapter's pages. It also creates an empty draft, which fragments reach through
 * getAnalysis, and starts a user-info task. When the auth cookie arrives, charge mode checks the
 * user's extra analysis count. Back and Up step backward through the pages, and onDestroy unbinds
 * the service that onCreate bound.
 */
package com.norreto.sos.analisis.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.adapters.TabPagerAdapter;
import com.norreto.sos.analisis.fragment.AnalysisDetailsFragment;
import com.norreto.sos.analisis.fragment.AnalysisVideoPreviewFragment;
import com.norreto.sos.analisis.fragment.AnalysisVideoSelectFragment;
import com.norreto.sos.analisis.service.SubirVideoServiceConnection;
import com.norreto.sos.analisis.tasks.EmptyTask;
import com.norreto.sos.analisis.view.StepIndicator;
import com.norreto.sos.core.android.view.CustomViewPager;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.ticket.service.SubirAnalisisService;

import app.core.CoreApplication;
import app.activity.BaseSosActivity;
import app.ui.dialogs.LoginInfoDialog;
import app.core.task.UserInfoTask;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.upload.ticket.AnalysisUploadDraft;
import app.theme.resources.Colors;

/**
 * Listens to clicks on the send button and to page changes, so the step indicator, button label
 * and title follow the pager.
 */
public class EnviarAnalisisActivity extends BaseSosActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = EnviarAnalisisActivity.class.getSimpleName();
    private CustomViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private Button sendButton;
    private AnalysisUploadDraft analysis;
    private StepIndicator stepIndicator;
    /**
     * True only when started through createChargeIntent; it selects the adapter's pages and turns
     * on the extra-analysis check in onAuthCookieChanged.
     */
    private boolean charge;
    /**
     * Created with the activity so that the same instance is bound in onCreate and unbound in
     * onDestroy; fragments get it through getServiceConnection.
     */
    private SubirVideoServiceConnection serviceConnection = new SubirVideoServiceConnection();
    public static Intent createIntent(Context context) {
        return new Intent(context, EnviarAnalisisActivity.class);
    }
    /**
     * Same target as createIntent, but the "charge" extra switches the screen into charge mode.
     */
    public static Intent createChargeIntent(Context context) {
        Intent intent = new Intent(context, EnviarAnalisisActivity.class);
        intent.putExtra("charge", true);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_enviar_analisis);
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be read before the adapter is built, since the adapter receives it.
        charge = getIntent().getBooleanExtra("charge", false);
        Intent intent = new Intent(this, SubirAnalisisService.class);
        app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        View lyPasos = findViewById(ViewIds.act_enviar_analisis_lyPasos);
        stepIndicator = new StepIndicator(lyPasos);
        FragmentManager manager = getSupportFragmentManager();
        pagerAdapter = new TabPagerAdapter(manager, charge);
        viewPager = (CustomViewPager) findViewById(ViewIds.viewPager);
        // With swiping off, pages change only through setCurrentItem, that is through goToNextPage
        // or the back handling.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        sendButton = (Button) findViewById(ViewIds.btEnviar);
        sendButton.setOnClickListener(this);
        // Stays disabled until updateSendButton finds a selected video.
        sendButton.setEnabled(false);
        analysis = new AnalysisUploadDraft();
        // Sets the first step's label and title directly; later steps are set by onPageSelected.
        updateStep(0);
        new UserInfoTask(this).execute();
    }
    @Override
    protected String getScreenName() {
        return "EnviarAnalisis";
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void onAuthCookieChanged(final AuthCookie cookie) {
        super.onAuthCookieChanged(cookie);
        if(cookie==null) {
            onInvalidCookie();
            return;
        }
        try {
            if(charge){
                int ccount = cookie.user.extra_analysis;
                if(ccount<=0){
                    AndroidUtils.showTitledDialogWithListener(this, null, "No dispone de ningún análisis extra", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EnviarAnalisisActivity.this.finish();
                        }
                    });
                    return;
                }
                new EmptyTask().execute();
            }

        } catch (Exception e) {
            LogUtils.logExceptionMessage(TAG, e);
        }
    }

    @Override
    protected void onInvalidCookie() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if(fragmentManager.findFragmentByTag("LoginInfoDialog")==null)
            LoginInfoDialog.show(fragmentManager, true);
    }

    /**
     * Moves exactly one page forward with a smooth scroll.
     */
    public void goToNextPage(){
        int current = viewPager.getCurrentItem();
        viewPager.setCurrentItem(current + 1, true);
    }

    public AnalysisUploadDraft getAnalysis() {
        return analysis;
    }

    public SubirVideoServiceConnection getServiceConnection() {
        return serviceConnection;
    }

    public void updateSendButton(){
        // Either of the two video slots is enough. The button is disabled only when both are null.
        sendButton.setEnabled(analysis.video1!=null || analysis.video2!=null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 5 is passed on to the caller, and then the screen
        // closes. Every other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // On page 0, a selected video triggers a confirmation dialog and no video means a normal
        // back. On page 1, the upload service is told to stop and the pager returns to page 0. Any
        // other page falls through to a normal back.
        int current = viewPager.getCurrentItem();
        if(current==0) {
            // Ask for confirmation before discarding a selected video
            if(analysis!=null && analysis.hasVideo()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Si cancela ahora, su análisis no se enviará");
                builder.setTitle("¿Desea cancelar?");
                builder.setCancelable(false);
                builder.setNegativeButton(Strings.continuar, null);
                builder.setPositiveButton(Strings.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EnviarAnalisisActivity.this.finish();
                    }
                });
                final AlertDialog alertDialog = builder.create();
                final EnviarAnalisisActivity activity = this;
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    public void onShow(DialogInterface dialog) {
                        // -1 is the positive button, here "cancelar". Its color is set in onShow
                        // because the dialog's buttons exist only once it is shown.
                        alertDialog.getButton(-1).setTextColor(
                                ContextCompat.getColor(activity, Colors.material_red_500));
                    }
                });
                alertDialog.show();
                return;
            }
        } else if(current==1) {
            startService(SubirAnalisisService.createStopIntent(this));
            viewPager.setCurrentItem(0, true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the send button is wired to this listener. The next step depends on which fragment
        // is showing.
        if(id==ViewIds.btEnviar) {
            advanceStep();
        }
    }

    @Override
    protected void onDestroy() {
        CoreApplication app = (CoreApplication) getApplication();
        // Unbinds the same connection instance that onCreate bound.
        app.unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            // Routing Up through onBackPressed gives it the same step-by-step behavior and
            // confirmation as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateStep(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateStep(int position){
        // The indicator counts from 1, so page 0 shows as step 1 and page 2 as step 3.
        stepIndicator.setStep(position + 1);
        if (position == 0) {
            sendButton.setText(Strings.siguiente);
            setTitleRes(Strings.act_enviar_analisis_titulo_seleccionar);
        } else if (position == 1) {
            sendButton.setText(Strings.enviar);
            setTitleRes(Strings.act_enviar_analisis_titulo);
        } else if (position == 2) {
            sendButton.setText(Strings.finalizar);
            setTitleRes(Strings.act_enviar_analisis_titulo);
        }
    }

    /**
     * Calls submit on the video-select or details fragment; the preview fragment, as the last
     * step, closes the screen. Returns without action when no current fragment is known yet.
     */
    private void advanceStep(){
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if(fragment==null)
            return;
        if(fragment instanceof AnalysisVideoSelectFragment) {
            ((AnalysisVideoSelectFragment)fragment).submit();
        } else if(fragment instanceof AnalysisDetailsFragment){
            ((AnalysisDetailsFragment)fragment).submit();
        } else if(fragment instanceof AnalysisVideoPreviewFragment){
            finish();
        }
    }
}
