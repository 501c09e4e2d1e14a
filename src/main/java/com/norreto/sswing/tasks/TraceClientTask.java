/*
 * Fetches the server's trace data for one trace id using the stored auth cookie, and returns the
 * response body as a string. A non-2xx reply becomes error_respuesta_servidor. Any exception,
 * whether from the network or from reading the body, is logged and returned through
 * failWithThrowable.
 */
package com.norreto.sswing.tasks;

import com.norreto.sos.core.model.AuthCookie;

import okhttp3.ResponseBody;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.webservices.WebServices;

public class TraceClientTask extends ResultTask<Void,Void,Result<String>>
{
    private final CoreApplication context;
    /**
     * Sent as the trace identifier to WebServices.traceClient.
     */
    public final int traceId;

    public TraceClientTask( CoreApplication context, int traceId )
    {
        super( "TraceClientTask" );
        this.context = context;
        this.traceId = traceId;
    }


    @Override
    protected Result<String> compute( Void... params )
    {
        Result<String> result = new Result<>();

        try {
            AuthCookie authCookie = context.getRepository().getCookie();

            retrofit2.Response<ResponseBody> jsonResult = WebServices.traceClient( authCookie, this.traceId );
            if( jsonResult.isSuccessful() ) {
                // string() reads the whole body into memory; a null body throws and is caught
                // below.
                result.succeedWith( jsonResult.body().string() );
            }
            else {
                result.failWith("error_respuesta_servidor");
            }
        }
        catch( Exception e )
        {
            LogUtils.logExceptionMessage( taskName, e );
            result.failWithThrowable( e );
        }

        return result;
    }
}
