/*
 * Shows upload progress for an analysis as a percentage bar and a status text. While its view
 * exists it binds to SubirAnalisisService through one SubirVideoServiceConnection, bound in
 * onViewCreated and unbound in onDestroyView, and uses that connection to tell whether an upload
 * is running. Each AnalysisUploadTicket from the shared AnalysisViewModel is stored in the
 * binding. updateBinding then either moves the bar to the raw progress or lets setEstado pick the
 * bar and text from uploadState.
 */
package com.norreto.sos.analisis.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.analisis.AnalisisArrayIds;
import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.binding.TitleStatsBinding;
import com.norreto.sos.analisis.service.SubirVideoServiceConnection;
import com.norreto.sos.ticket.service.SubirAnalisisService;
import com.norreto.sos.analisis.viewmodel.AnalysisViewModel;
import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.network.Logger;
import app.upload.ticket.AnalysisUploadTicket;
import app.util.CoreUtils;

public class UploadingAnalysisFragment extends Fragment {

    private TitleStatsBinding binding;
    /**
     * The same instance must be passed to bindService and unbindService, so it is created once
     * with the fragment.
     */
    private SubirVideoServiceConnection serviceConnection = new SubirVideoServiceConnection();

    public UploadingAnalysisFragment() {}

    /**
     * Errors and uploadState 4 are left alone here. State 0 shows currentProgress with entry 1,
     * state 1 shows 0 with entry 2, state 2 shows currentProgress with entry 2, and state 3 shows
     * 100 with entry 4; other states change nothing, so the array needs at least five entries.
     */
    private void setEstado(AnalysisUploadTicket analisisSubir) {
        LogUtils.logInfo("EnviandoAnalisisFrag", "setEstado: { " + analisisSubir + "} ");
        if(!CoreUtils.hasEmptyValue(analisisSubir.error)
                || 4 == analisisSubir.uploadState)
            return;

        // A separate string array is used while Logger.enabled is true.
        String[] cierre_ticket_estados = getResources().getStringArray(Logger.enabled?
                AnalisisArrayIds.cierre_ticket_estados_debug : AnalisisArrayIds.cierre_ticket_estados);
        switch(analisisSubir.uploadState) {
            case 0:
                updateProgress(100, analisisSubir.currentProgress);
                binding.subtitleText.setText(cierre_ticket_estados[1]);
                break;
            case 1:
                updateProgress(100, 0);
                binding.subtitleText.setText(cierre_ticket_estados[2]);
                break;
            case 2:
                updateProgress(100, analisisSubir.currentProgress);
                binding.subtitleText.setText(cierre_ticket_estados[2]);
                break;
            case 3:
                updateProgress(100, 100);
                binding.subtitleText.setText(cierre_ticket_estados[4]);
                break;
            default:
                break;
        }
    }

    /**
     * The percentage uses integer division: max 100 and progress 37 give "37 %". Every caller
     * passes max 100, so the division is never by zero.
     */
    private void updateProgress(int max, int progress) {
        binding.progressBar.setIndeterminate(false);
        binding.progressBar.setMax(max);
        binding.progressBar.setProgress(progress);
        binding.valueText.setText(100*progress/max + " %");
    }

    /**
     * The ticket is read back from the binding, where the observer stored it. With a connected
     * service and progress from 1 to 3 only the bar moves and the old text stays; otherwise
     * setEstado runs. Example: connected with progress 2 shows "2 %".
     */
    private void updateBinding() {
        boolean isUploading = serviceConnection!=null && serviceConnection.isConnected();
        AnalysisUploadTicket analisisSubir = binding.getStatusInfo();
        if(analisisSubir == null)
            return;

        LogUtils.logInfo("EnviandoAnalisisFrag", "updateBinding: { isUploading: " + isUploading + " currentProgress: " + analisisSubir.currentProgress + " }");
        if(!Boolean.TRUE.equals(isUploading) || analisisSubir.currentProgress<=0 || analisisSubir.currentProgress>=4) {
            setEstado(analisisSubir);
        } else {
            updateProgress(100, analisisSubir.currentProgress);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        AnalysisViewModel sharedViewModel = ViewModelProviders.of(activity).get(AnalysisViewModel.class);
        LiveData<AnalysisUploadTicket> analisisSubirLiveData = sharedViewModel.getAnalysis();
        analisisSubirLiveData.observe(this, new Observer<AnalysisUploadTicket>() {
            @Override
            public void onChanged(AnalysisUploadTicket analisisSubir) {
                LogUtils.logInfo("EnviandoAnalisisFrag", "getAnalisisSubir.onChanged: " + analisisSubir);
                binding.setStatusInfo(analisisSubir);
                updateBinding();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = (TitleStatsBinding) DataBindingUtil.inflate(inflater, Layouts.fragment_enviando_analisis, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Unbinds with the same connection used in onViewCreated, pairing each bind of a view with
        // one unbind.
        CoreApplication appContext = (CoreApplication) getContext().getApplicationContext();
        appContext.unbindService(serviceConnection);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();
        final CoreApplication appContext = (CoreApplication) context.getApplicationContext();

        Intent intent = new Intent(context, SubirAnalisisService.class);
        // The binding goes through the application context, and BIND_AUTO_CREATE starts the
        // service if it is not already running.
        appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

}
