/*
 * Sends a password-reset request for an agent name and e-mail to the ResetPassword service as a
 * JSON POST, and reports the result on the owning fragment. resetPassword builds a fresh response
 * handler, serializes the request with Gson and hands both to WebService.postTudoAzul. The handler
 * shows a progress dialog when the call starts, parses the reply, and then either shows the
 * server's error message or calls the fragment's onResetSuccess. The dialog sits in a field that
 * is shared between onStart, onFailure and onFinish.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;

import br.com.cyteno.R;
import br.com.cyteno.fragment.login.RecuperarSenhaFragment;
import br.com.cyteno.model.bean.webservice.request.ResetPasswordRequest;
import br.com.cyteno.model.bean.webservice.response.LoginTudoAzulResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class RecuperarSenhaController
{
    private AsyncHttpResponseHandler responseHandlerResetPassword;
    /**
     * Null until the first request's onStart assigns it; onFailure and onFinish both call dismiss
     * on it.
     */
    private ProgressDialog progDailog;
    private RecuperarSenhaFragment recuperarSenhaFragment;

    public RecuperarSenhaController(RecuperarSenhaFragment recuperarSenhaFragment)
    {
        this.recuperarSenhaFragment = recuperarSenhaFragment;
    }

    public void resetPassword(String agentName, String email)
    {
        // A new handler is built for each call, so its parsed-response field never carries over
        // from an earlier request.
        initResponseHandlerResetPassword();
        Gson gson = new Gson();
        ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest(agentName, email);
        String jsonBody = gson.toJson(resetPasswordRequest);
        String service = "TudoAzulMobileManager.svc/ResetPassword";
        WebService.postTudoAzul(recuperarSenhaFragment.getActivity(), service, jsonBody, responseHandlerResetPassword);
    }

    private void initResponseHandlerResetPassword()
    {
        responseHandlerResetPassword = new AsyncHttpResponseHandler()
        {
            LoginTudoAzulResponse resultadoResponse;

            @Override
            public void onStart()
            {
                progDailog = DialogUtil.showProgressDialog(recuperarSenhaFragment.getActivity(), R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
            }

            @Override
            public void onSuccess(String response)
            {
                // The date pattern has no zone part, so any dates in the reply are read in the
                // device's default time zone.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

                try
                {
                    resultadoResponse = gson.fromJson(response, LoginTudoAzulResponse.class);

                    // An empty body makes fromJson return null, and a reply without a result makes
                    // getResultado return null; either way the call throws here and goes to the
                    // catch below.
                    if (!resultadoResponse.getResultado().getSucesso())
                    {
                        DialogUtil.showAlertDialog(recuperarSenhaFragment.getActivity(), R.string.generico_azul_linhas_aereas, resultadoResponse.getResultado().getErrorMessage());
                    } else
                    {
                        recuperarSenhaFragment.onResetSuccess();
                    }
                } catch (Exception e)
                {
                    // The caught exception is replaced by a generic localized error text, then
                    // routed through this handler's own onFailure, which dismisses the dialog and
                    // shows the text.
                    this.onFailure(new Exception(recuperarSenhaFragment.getActivity().getResources().getString(R.string.erro_generico)), response);
                }

            }

            @Override
            public void onFailure(Throwable e, String response)
            {
                progDailog.dismiss();
                Helper.getError(recuperarSenhaFragment.getActivity(), e);
            }

            @Override
            public void onFinish()
            {
                progDailog.dismiss();
            }
        };
    }


}
