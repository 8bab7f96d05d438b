/*
 * Sends a customer message through the SendCustomerEmail service for the contact-us message
 * fragment. actionEmail copies its five strings into a new SendCustomerEmailRequest, rebuilds the
 * handler, serializes the request and posts it. The handler shows a sending dialog. On a
 * successful result it passes the returned protocol to messageSuccess and then calls
 * initComponents on the fragment. A false result sends the server message to onFailure and a parse
 * error sends the generic message, and both end in Helper.getError.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import br.com.cyteno.R;
import br.com.cyteno.fragment.faleconosco.FaleConoscoMensagemFragment;
import br.com.cyteno.model.bean.webservice.request.SendCustomerEmailRequest;
import br.com.cyteno.model.bean.webservice.response.SendCustomerEmailResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class FaleConoscoController 
{
    private FaleConoscoMensagemFragment faleConoscoMensagemFragment;
    private FragmentActivity            fragmentActivityPai;
    private ProgressDialog              progDialog;

    private SendCustomerEmailRequest	emailRequest;

    private AsyncHttpResponseHandler	responseHandlerSendCustomerEmail;

    public FaleConoscoController( FaleConoscoMensagemFragment fragmentFaleConosco )
    {
        this.faleConoscoMensagemFragment  = fragmentFaleConosco;
        this.fragmentActivityPai      = fragmentFaleConosco.getActivity();
    }

    public void actionEmail( String stringEmail, String stringMensagem, String stringSubject, String stringPrimeiroNome, String stringUltimoNome ) {

        // A new request is built on each call, so values from an earlier message are not carried
        // over; the arguments are copied as given, with no checks for null or empty text.
        emailRequest = new SendCustomerEmailRequest();
        emailRequest.setEmail( stringEmail );
        emailRequest.setMessage( stringMensagem );
        emailRequest.setSubject( stringSubject );
        emailRequest.setFirstName( stringPrimeiroNome );
        emailRequest.setLastName( stringUltimoNome );

        // The handler must exist before postTudoAzul reads the field, and building a new one per
        // call gives each request its own resultadoResponse.
        initResponseHandlerCustomerEmail();

        Gson gson	= new Gson();

        String jsonParams 						= gson.toJson( emailRequest );
        String servico 							= "ServiceManager.svc/SendCustomerEmail";

        WebService.postTudoAzul(fragmentActivityPai, servico, jsonParams, responseHandlerSendCustomerEmail);

    }

    private void initResponseHandlerCustomerEmail()
    {
        responseHandlerSendCustomerEmail = new AsyncHttpResponseHandler() {

            SendCustomerEmailResponse 						resultadoResponse;

            @Override
            public void onStart() {
                // The dialog goes into the controller field that onFailure and onFinish both use.
                progDialog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.fragment_checkin_progress_dialog_title, R.string.fragment_fale_conosco_mensagem_enviando );
            }

            @Override
            public void onSuccess(String response)
            {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                final Gson gson = gsonBuilder.create();

                try
                {
                    resultadoResponse = gson.fromJson( response, SendCustomerEmailResponse.class );

                    if( resultadoResponse.getResultadoBean().getSucesso() )
                    {
                        // messageSuccess runs before initComponents, so the protocol is passed to
                        // the fragment before its components are set up again.
                        faleConoscoMensagemFragment.messageSuccess( resultadoResponse.getProtocol() );
                        faleConoscoMensagemFragment.initComponents();
                    }
                    else
                        onFailure( new Exception( resultadoResponse.getResultadoBean().getErrorMessage() ), response );
                }
                catch ( Exception e )
                {
                    onFailure( new Exception( fragmentActivityPai.getResources().getString( R.string.erro_generico ) ), response );
                }
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                // When onSuccess calls onFailure, this dismiss runs first, and onFinish dismisses
                // the same dialog again afterwards.
                progDialog.dismiss();
                Helper.getError(fragmentActivityPai,error);
            }

            @Override
            public void onFinish()
            {
                progDialog.dismiss();
            }
        };
    }

}
