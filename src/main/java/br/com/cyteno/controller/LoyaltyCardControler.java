/*
 * Issues the loyalty card and reloads agent data for a passbook fragment through two independent
 * asynchronous POSTs. Each public method rebuilds its handler into a field, serializes the request
 * with Gson and posts it with the fragment's activity as context. Both handlers share the single
 * progDailog field, showing it in onStart and dismissing it in onFinish. On success the card
 * handler passes the returned passkit link to carregarCartaoFidelidade. The agent handler stores
 * the reply in the UsuarioTudoAzul singleton, then calls initComponents.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;

import br.com.cyteno.R;
import br.com.cyteno.fragment.cartaotudoazul.CartaoTudoAzulPassbookFragment;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.request.IssueLoyaltyCardRequest;
import br.com.cyteno.model.bean.webservice.response.GetAgentResponse;
import br.com.cyteno.model.bean.webservice.response.IssueLoyaltyCardResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class LoyaltyCardControler {

    /**
     * One dialog field serves both requests; starting the second before the first finishes
     * overwrites the reference, and the first dialog can no longer be dismissed through it.
     */
    private ProgressDialog progDailog;
    private AsyncHttpResponseHandler responseHandlerIssueLoyaltyCardRequest;
    private AsyncHttpResponseHandler responseHandlerGetAgent;
    private CartaoTudoAzulPassbookFragment cartaoTudoAzulPassbookFragment;

    /**
     * Only the fragment is stored; its activity is looked up again at each request and dialog
     * call.
     */
    public LoyaltyCardControler(CartaoTudoAzulPassbookFragment cartaoTudoAzulPassbookFragment) {
        this.cartaoTudoAzulPassbookFragment = cartaoTudoAzulPassbookFragment;
    }

    /**
     * Method to issue the Loyalty card
     */
    public void issueLoyaltyCard(IssueLoyaltyCardRequest issueLoyaltyCardRequest) {
        // The handler is rebuilt before serializing so that the field passed to postTudoAzul
        // belongs to this call.
        initResponseHandlerLoyaltyCard();

        final Gson gson = new Gson();
        String jsonBody = gson.toJson(issueLoyaltyCardRequest);

        final String URL = "ServiceManager.svc/IssueLoyaltyCard";
        WebService.postTudoAzul(cartaoTudoAzulPassbookFragment.getActivity(), URL, jsonBody, responseHandlerIssueLoyaltyCardRequest);
    }

    private void initResponseHandlerLoyaltyCard() {
        responseHandlerIssueLoyaltyCardRequest = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                progDailog = DialogUtil.showProgressDialog(cartaoTudoAzulPassbookFragment.getActivity(),
                        R.string.fragment_checkin_progress_dialog_title,
                        R.string.fragment_checkin_progress_dialog_msg);
            }

            @Override
            public void onSuccess(String response) {

                // The card reply is parsed without a date pattern, unlike the agent reply below.
                final Gson gson = new Gson();
                try {

                    final IssueLoyaltyCardResponse resultadoResponse = gson.fromJson(response,
                            IssueLoyaltyCardResponse.class);

                    // A true result hands the passkit link to the fragment; a false one only shows
                    // the server's message in an alert and does not go through onFailure.
                    if (resultadoResponse.getResult().getSucesso()) {
                        cartaoTudoAzulPassbookFragment.carregarCartaoFidelidade(resultadoResponse.getPasskitLink());
                    } else {
                        DialogUtil.showAlertDialog(cartaoTudoAzulPassbookFragment.getActivity(),
                                R.string.fragment_checkin_progress_dialog_title, resultadoResponse
                                        .getResult().getErrorMessage());
                    }

                } catch (final Exception ex) {
                    // On a parse or callback exception, the trace is printed and the user sees the
                    // generic error text in place of the exception's message.
                    progDailog.dismiss();
                    ex.printStackTrace();
                    onFailure(new Exception(cartaoTudoAzulPassbookFragment.getString(R.string.erro_generico)), response);
                }

            }

            @Override
            public void onFailure(final Throwable e, final String response) {
                // Dismisses before showing the error, so the alert is not covered by the progress
                // dialog.
                progDailog.dismiss();
                Helper.getError(cartaoTudoAzulPassbookFragment.getActivity(), e);

            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the dialog is closed on both paths.
                progDailog.dismiss();
            }
        };
    }


    /**
     * Method to request AgentBean
     */
    public void requisitarMeusDados(GetAgentRequest agentRequest) {
        // Uses the same GetAgent endpoint as the login flow, but this handler only refreshes the
        // singleton and never persists it.
        initResponseHandlerGetAgent();

        Gson gson = new Gson();
        String jsonBody = gson.toJson(agentRequest);

        final String URL = "TudoAzulMobileManager.svc/GetAgent";
        WebService.postTudoAzul(cartaoTudoAzulPassbookFragment.getActivity(), URL, jsonBody, responseHandlerGetAgent);
    }

    private void initResponseHandlerGetAgent() {
        responseHandlerGetAgent = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                progDailog = DialogUtil.showProgressDialog(cartaoTudoAzulPassbookFragment.getActivity(),
                        R.string.fragment_checkin_progress_dialog_title,
                        R.string.fragment_checkin_progress_dialog_msg);
            }

            @Override
            public void onSuccess(String response) {

                // Agent dates are parsed as timestamps with seconds and no zone; a mismatch throws
                // and lands in the catch.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                try {
                    final GetAgentResponse resultadoResponse = gson.fromJson(response, GetAgentResponse.class);

                    // When the flag is false, nothing is shown and initComponents is not called,
                    // so the fragment keeps its current state.
                    if (resultadoResponse.getResultado().getSucesso()) {
                        //Salva as infos do usuário
                        final UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
                        user.setAgentBean(resultadoResponse);
                        // The fragment is rebuilt only after the new agent data is on the
                        // singleton, so initComponents reads the fresh values.
                        cartaoTudoAzulPassbookFragment.initComponents();
                    }

                } catch (final Exception ex) {
                    progDailog.dismiss();
                    ex.printStackTrace();
                    onFailure(new Exception(cartaoTudoAzulPassbookFragment.getString(R.string.erro_generico)), response);
                }

            }

            @Override
            public void onFailure(final Throwable e, String response) {
                // Shows the error without dismissing the dialog itself; closing it is left to
                // onFinish.
                Helper.getError(cartaoTudoAzulPassbookFragment.getActivity(), e);

            }

            @Override
            public void onFinish() {
                progDailog.dismiss();
            }
        };
    }

}
