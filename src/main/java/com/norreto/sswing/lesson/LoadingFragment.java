/*
 * Runs one StartBankTransferTask for the PayOption stored in the fragment arguments and shows a
 * loading view while it works. newInstance puts the option under "pay_option", onCreate reads it
 * back and starts the task, and the view only shows the "conectando" message. When the task
 * reports, a success starts the returned Intent and finishes the host activity, while a failure
 * shows a dialog whose button finishes it.
 */
package com.norreto.sswing.lesson;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.norreto.sos.core.model.PayOption;
import com.norreto.sswing.tasks.StartBankTransferTask;

import app.resources.LayoutResources;
import app.resources.StringResources;
import app.ui.binding2.LoadingBinding;
import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultListener;
import app.common.util.AndroidUtils;

public class LoadingFragment extends Fragment
{


    /**
     * The option goes into the arguments as a Serializable so the framework can recreate the
     * fragment with it; onCreate reads it back under the same key.
     */
    public static LoadingFragment newInstance(PayOption op)
    {
        Bundle b = new Bundle();
        b.putSerializable("pay_option",op);

        LoadingFragment f = new LoadingFragment();
        f.setArguments(b);
        return f;
    }


    /**
     * Null until onCreate starts it, so the null check there creates at most one task per fragment
     * instance.
     */
    private StartBankTransferTask payTask;
    private PayOption payOption;
    private LoadingBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        payOption = (PayOption) getArguments().getSerializable("pay_option");

        if (payTask == null) {
            payTask = new StartBankTransferTask(getContext(), payOption);
            payTask.execute();

            payTask.setResultListener(new ResultListener<Result<Intent>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(Result<Intent> result) {

                    // The task can report after the fragment has left its activity; this check
                    // stops startActivity or a dialog from running without a host.
                    if (isDetached() || getActivity() == null)
                        return;

                    Activity activity = getActivity();

                    if (result.isSuccess()) {
                        Intent i = result.data;
                        startActivity(i);

                        // Finishing right after startActivity takes the host off the back stack,
                        // so Back from the new screen does not return to this loading view.
                        activity.finish();
                    }
                    else {
                        // Only the literal key "error_conexion" gets the connection dialog; any
                        // other key goes through translateKey and is shown as text. Both dialogs
                        // finish the activity on click.
                        if ("error_conexion".equals(result.error))
                            AndroidUtils.showConnectionDialogWithListener(activity, new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    getActivity().finish();
                                }
                            });
                        else
                            AndroidUtils.showErrorDialogWithListener(activity,
                                    ((CoreApplication) activity.getApplication()).translateKey(result.error),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            getActivity().finish();
                                        }
                                    });
                    }
                }
            });



        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = (LoadingBinding) DataBindingUtil.inflate(inflater, LayoutResources.fragment_loading, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has set binding; nothing here turns loading off, so the view
        // stays in its loading state until the activity finishes.
        binding.setMessage(getString(StringResources.conectando));
        binding.setLoading(true);
    }
}
