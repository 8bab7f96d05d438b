/*
 * Changes a booking's journey in one or two chained web calls under a single progress dialog.
 * actionAnteciparAdiarVoo checks connectivity, opens the dialog and starts Divide or Move; the
 * Divide handler, on success, starts Move itself and keeps the dialog open, and the Move handler
 * closes it and, on success, notifies the fragment. Both posts carry only the session id header
 * and a JSON body written with the DotNetDate-aware Gson. Service errors become alert dialogs,
 * with the two no-session messages replaced by the local expired-session text.
 */
package br.com.cyteno.controller.antecipacao;

import android.app.ProgressDialog;

import br.com.cyteno.R;
import br.com.cyteno.fragment.antecipacao.ConfirmarAlteracaoFragment;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.webservice.request.DivideRequest;
import br.com.cyteno.model.bean.webservice.request.MoveRequest;
import br.com.cyteno.model.bean.webservice.response.DivideResponse;
import br.com.cyteno.model.bean.webservice.response.MoveResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.ServicoBookingParametro;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Date;
import java.util.HashMap;

/**
 * Antecipa (ou adia) a viagem dos passageiros escolhidos para a nova jornada. Quando só parte dos
 * passageiros da reserva muda, a reserva em sessão é dividida antes (BookingService Divide) e os
 * passageiros movidos ficam no localizador novo; depois a jornada é trocada (BookingService Move).
 */
public class ConfirmarAlteracaoController {

    /**
     * Opened in actionAnteciparAdiarVoo and shared by both handlers; the handler of the last
     * request in the chain dismisses it.
     */
    private ProgressDialog progDialog;
    private ConfirmarAlteracaoFragment confirmarAlteracaoFragment;
    /**
     * Rebuilt for each request, so the Divide handler's moveIniciado flag starts false every time.
     */
    private AsyncHttpResponseHandler responseHandlerDivide;
    private AsyncHttpResponseHandler responseHandlerMove;
    private Gson gson;

    public ConfirmarAlteracaoController(ConfirmarAlteracaoFragment confirmarAlteracaoFragment) {
        this.confirmarAlteracaoFragment = confirmarAlteracaoFragment;
        // Datas das requisições vão como "/Date(ms)/"; as respostas trazem o formato ISO.
        this.gson = new GsonBuilder().registerTypeAdapter(Date.class, new DotNetDate()).create();
    }

    /**
     * oldJourney e recordLocator não vão nas requisições: o serviço trabalha sobre a reserva
     * carregada na sessão. Depois de um Divide, o localizador do fragment passa a ser o da reserva
     * nova, que a tela de sucesso carrega.
     */
    public void actionAnteciparAdiarVoo(JourneyBean oldJourney, JourneyBean newJourney, short[] passengerNumbers,
            String recordLocator, boolean splitBooking) {

        // Checked before the progress dialog opens, so an offline device gets an alert and no
        // dialog is left open.
        if (!Generico.isOnline(confirmarAlteracaoFragment.getActivity())) {
            DialogUtil.showAlertDialog(confirmarAlteracaoFragment.getActivity(), R.string.erro_titulo,
                    R.string.erro_sem_conexao_internet);
            return;
        }

        this.progDialog = DialogUtil.showProgressDialog(confirmarAlteracaoFragment.getActivity(),
                R.string.fragment_checkin_progress_dialog_title,
                R.string.fragment_checkin_progress_dialog_msg);

        // With splitBooking the booking is divided first and Move runs from the Divide handler;
        // otherwise Move runs at once on the session booking.
        if (splitBooking) {
            actionDivide(passengerNumbers, newJourney);
        } else {
            actionMove(newJourney);
        }
    }

    private void actionDivide(short[] passengerNumbers, JourneyBean newJourney) {
        DivideRequest divideRequest = new DivideRequest();
        divideRequest.setPassengerNumbers(passengerNumbers);
        // Boolean.valueOf(String) is true only for "true" in any case; a missing setting (null) or
        // any other text makes the flag false.
        divideRequest.setAddComments(Boolean.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.DIVIDE_ADD_COMMENTS.toString())));
        divideRequest.setRecievedBy(CacheData.getConfigurationValue(ConfiguracaoEnum.DIVIDE_RECEIVED_BY.toString()));
        divideRequest.setOverrideRestrictions(Boolean.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.DIVIDE_OVERRIDE_RESTRICTIONS.toString())));
        divideRequest.setAutoDividePayments(Boolean.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.DIVIDE_AUTO_DIVIDE_PAYMENTS.toString())));

        // The handler captures newJourney so that Move can start only after Divide succeeds.
        initResponseHandlerDivide(newJourney);

        WebService.postBooking(confirmarAlteracaoFragment.getActivity(), ServicoBookingParametro.SERVICE_DIVIDE,
                getHeaders(), gson.toJson(divideRequest), responseHandlerDivide);
    }

    private void actionMove(JourneyBean newJourney) {
        MoveRequest moveRequest = new MoveRequest();
        moveRequest.setJourneyTo(newJourney);
        // The change reason also comes from cached configuration; a missing setting leaves it
        // null.
        moveRequest.setChangeReason(CacheData.getConfigurationValue(ConfiguracaoEnum.MOVE_CHANGE_REASON.toString()));

        initResponseHandlerMove();

        WebService.postBooking(confirmarAlteracaoFragment.getActivity(), ServicoBookingParametro.SERVICE_MOVE,
                getHeaders(), gson.toJson(moveRequest), responseHandlerMove);
    }

    private HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        // Only the session id is sent; the service locates the booking through it.
        headers.put(ServicoBookingParametro.SERVICE_SESSION_ID, AzulApplication.getSessionId());
        return headers;
    }

    private void initResponseHandlerDivide(final JourneyBean newJourney) {

        this.responseHandlerDivide = new AsyncHttpResponseHandler() {

            // Quando o Move é disparado, o progresso continua aberto até a resposta dele.
            private boolean moveIniciado = false;

            @Override
            public void onSuccess(String succes) {
                try {
                    // A new Gson is built per reply with the ISO pattern; the DotNetDate-aware
                    // field is used only to write requests.
                    DivideResponse resultadoResponse = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                            .fromJson(succes, DivideResponse.class);

                    // A reply with no Resultado throws NullPointerException here; the catch below
                    // turns it into the generic error.
                    if (resultadoResponse.getResultado().getSucesso()) {
                        // Os passageiros movidos passam a ter o localizador da reserva nova.
                        if (resultadoResponse.getRecordLocator() != null && !resultadoResponse.getRecordLocator().isEmpty()) {
                            confirmarAlteracaoFragment.setRecordLocator(resultadoResponse.getRecordLocator());
                        }
                        // Set before Move starts so that this handler's onFinish, which runs after
                        // onSuccess, leaves the dialog open for Move.
                        moveIniciado = true;
                        actionMove(newJourney);
                    } else {
                        showErrorMessage(resultadoResponse.getResultado().getErrorMessage());
                    }
                } catch (Exception e) {
                    // Parse errors go through the same path as HTTP failures; moveIniciado stays
                    // false, so onFinish still closes the dialog.
                    this.onFailure(new Throwable(confirmarAlteracaoFragment.getString(R.string.erro_generico)), succes);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Helper.getError(confirmarAlteracaoFragment.getActivity(), error);
            }

            @Override
            public void onFinish() {
                // Here Divide failed or returned an error, so no other request will close the
                // dialog.
                if (!moveIniciado) {
                    progDialog.dismiss();
                }
            }
        };
    }

    private void initResponseHandlerMove() {

        this.responseHandlerMove = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String succes) {
                try {
                    MoveResponse resultadoResponse = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                            .fromJson(succes, MoveResponse.class);

                    if (resultadoResponse.getResultado().getSucesso()) {
                        // Hands control back to the fragment once the journey is changed.
                        confirmarAlteracaoFragment.alteracaoRealizada();
                    } else {
                        showErrorMessage(resultadoResponse.getResultado().getErrorMessage());
                    }
                } catch (Exception e) {
                    this.onFailure(new Throwable(confirmarAlteracaoFragment.getString(R.string.erro_generico)), succes);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Helper.getError(confirmarAlteracaoFragment.getActivity(), error);
            }

            @Override
            public void onFinish() {
                // Chamado depois do sucesso e da falha, então o progresso sempre fecha.
                progDialog.dismiss();
            }
        };
    }

    /**
     * As mensagens de sessão inexistente do serviço viram o texto local de sessão expirada.
     */
    private void showErrorMessage(String errorMessage) {
        // Matching ignores case but needs the whole text: "there is no session with this
        // sessionid" matches, while the same text with a trailing period does not; anything else
        // is shown as sent.
        if ("There's no session for that sessionId.".equalsIgnoreCase(errorMessage)
                || "There is no session with this sessionId".equalsIgnoreCase(errorMessage)) {
            errorMessage = confirmarAlteracaoFragment.getString(R.string.erro_sessao_expirada);
        }
        DialogUtil.showAlertDialog(confirmarAlteracaoFragment.getActivity(), R.string.erro_titulo, errorMessage);
    }
}
