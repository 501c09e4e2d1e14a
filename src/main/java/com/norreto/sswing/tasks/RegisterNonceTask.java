/*
 * Fetches a registration nonce, either as a task of its own or by waiting on one already started,
 * with a single direct retry on failure.
 */
package com.norreto.sswing.tasks;

import app.network.Result;
import app.core.task.ResultTask;
import com.norreto.sos.core.webservices.responsemodel.Nonce;

public class RegisterNonceTask extends ResultTask<Void, Void, Result<Nonce>> {

    public RegisterNonceTask() {
        super("GetRegisterNonceTask");
    }

    @Override
    protected Result<Nonce> compute(Void... voids) {
        return GetLoginNonceTask.fetchNonce(GetLoginNonceTask.NonceType.Register);
    }

    /**
     * Waits on the calling thread for the given task's result, hence the InterruptedException; the
     * retry calls fetchNonce directly instead of starting another task.
     */
    public static Result<Nonce> fetchRegisterNonce(RegisterNonceTask registerNonceTask) throws InterruptedException {
        Result<Nonce> result = registerNonceTask.waitForResult();
        if (!result.isSuccess()) {
            // retry once, keeping the first failure if the retry fails too
            Result<Nonce> retryResult = GetLoginNonceTask.fetchNonce(GetLoginNonceTask.NonceType.Register);
            if (retryResult.isSuccess()) {
                result = retryResult;
            }
        }
        return result;
    }

}
