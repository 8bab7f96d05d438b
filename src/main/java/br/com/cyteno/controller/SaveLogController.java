/*
 * Sends a log entry to the SaveLog service as a JSON POST. The caller's details, error message,
 * method and source are sent together with a fixed agent name, the device constant and the current
 * local time. The response handler only writes a logcat line when the server reports success. Its
 * other callbacks defer to the library's default behaviour, so nothing is shown to the user.
 */
package br.com.cyteno.controller;

import br.com.cyteno.util.Constantes;
import android.content.Context;
import android.util.Log;

import br.com.cyteno.model.bean.webservice.request.SaveLogRequest;
import br.com.cyteno.model.bean.webservice.response.SaveLogResponse;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.DateFormat;
import java.util.Date;

public class SaveLogController
{
    private AsyncHttpResponseHandler responseHandlerSaveLog;
    /**
     * Created in actionSaveLog before the request is sent, and read later by the handler's
     * onSuccess to parse the reply.
     */
    private Gson gson;
    private Context context;

    public SaveLogController(Context context)
    {
        this.context = context;
    }

    public void actionSaveLog(String details, String errorMessage, String method, String source)
    {
        SaveLogRequest request = new SaveLogRequest();

        request.setAgentName("mobileadruser");
        request.setDetails(details);
        request.setDevice(Constantes.DEVICE);
        request.setErrorMessage(errorMessage);
        // The time format follows the device's default locale, so the layout of this string
        // differs from device to device.
        request.setLocalTimeString(DateFormat.getDateTimeInstance().format(new Date()));
        request.setMethod(method);
        request.setSource(source);

        gson = new Gson();

        String jsonBody = gson.toJson(request);

        initResponseHandlerSaveLog();

        // Uses the five-argument form of postTudoAzul with null as its third argument, unlike the
        // four-argument calls in the other controllers.
        WebService.postTudoAzul(context, "ServiceManager.svc/SaveLog", null, jsonBody, responseHandlerSaveLog);
    }

    private void initResponseHandlerSaveLog()
    {
        responseHandlerSaveLog = new AsyncHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onSuccess(String response)
            {
                // As in the other controllers, a body that fails to parse, or is empty, goes to
                // onFailure.
                try
                {
                    SaveLogResponse resultadoResponse = gson.fromJson(response, SaveLogResponse.class);

                    // Only a successful save is logged; a reply with success false produces no
                    // output at all.
                    if (resultadoResponse.getResult().getSucesso())
                    {
                        Log.e("Error", "log grvado com sucesso");
                    }
                }
                catch (Exception e)
                {
                    // onFailure(Throwable) below only calls the base implementation, so the
                    // exception is not shown to the user.
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable error)
            {
                super.onFailure(error);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
            }
        };
    }
}
