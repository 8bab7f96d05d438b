/*
 * Runs the club subscription flow for a loyalty user: fetching the available plans together with
 * the user's registration data, and confirming a subscription. When the stored login is non-empty,
 * each request first asks UserSessionController to validate the session and passes a callback that
 * reruns the same method. If validation returns false, the method stops and leaves the retry to
 * that callback. Otherwise it shows a progress dialog and calls TAMClient's loyalty manager with
 * the stored session id. The listener dismisses the dialog and then either advances or reports the
 * server's error. Customer and plans from a successful fetch stay on the single instance for later
 * reads.
 */
package br.com.cyteno.controller.clubetudoazul;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import br.com.cyteno.R;
import br.com.cyteno.controller.UserSessionController;
import br.com.cyteno.fragment.tudoazulclub.TudoAzulClubSignUpFragment;
import br.com.cyteno.model.ws.tam.request.tudoazulclub.ConfirmTudoAzulClubSubscriptionRequest;
import br.com.cyteno.model.ws.tam.request.tudoazulclub.GetTudoAzulClubPlansRequest;
import br.com.cyteno.model.ws.tam.response.tudoazulclub.ConfirmTudoAzulClubSubscriptionResponse;
import br.com.cyteno.model.ws.tam.response.tudoazulclub.GetTudoAzulClubPlansResponse;
import br.com.cyteno.model.ws.tam.tudoazulclub.Customer;
import br.com.cyteno.model.ws.tam.tudoazulclub.Plans;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.ws.RequestListener;
import br.com.cyteno.ws.tam.TAMClient;

public class TudoAzulClubController {

    //Controller Singleton
    private static TudoAzulClubController tudoAzulClubController;

    /**
     * Clears the application-wide session id and replaces the single instance, dropping any stored
     * customer and plans; getInstance returns null until this has run.
     */
    public static void newInstance() {
        AzulApplication.setSessionId(null);
        tudoAzulClubController = new TudoAzulClubController();
    }

    public static TudoAzulClubController getInstance() {
        return tudoAzulClubController;
    }

    /**
     * Shown before each service call and dismissed at the start of that call's listener.
     */
    private ProgressDialog progDialog;
    private Customer customer;
    private Plans plans;

    public void confirmTudoAzulClub(final Fragment fragment,
                            final ConfirmTudoAzulClubSubscriptionRequest confirmTudoAzulClubSubscriptionRequest) {

        // The session check is skipped only when the login is exactly the empty string; a null
        // login still goes through validation.
        if (!"".equals(UsuarioTudoAzul.getInstance().getLogin())) {
            /**
             * Cria uma chamada a ser retornada caso a sessão seja validada
             */
            CallBack cBack = new CallBack() {
                @Override
                public void executeTask(Object object) {
                    // Re-enters this same method with the original arguments once the session has
                    // been validated.
                    TudoAzulClubController.this.confirmTudoAzulClub(fragment, confirmTudoAzulClubSubscriptionRequest);
                }
            };

            // A false result means the session is not yet valid; the method returns without a
            // dialog and relies on cBack to resume the request.
            if (!new UserSessionController().validateSessionID(fragment.getActivity(), cBack)) {
                return;
            }
        }

        progDialog = DialogUtil.showProgressDialog(fragment.getActivity(),
                R.string.general_progress_dialog_title,
                R.string.general_progress_dialog_efetuando_cadastro);

        // The session id is read at call time, after any validation above has had a chance to
        // refresh it.
        TAMClient.getLoyaltyManager().confirmTudoAzulClubSubscription(UsuarioTudoAzul.getInstance().getSessionID(),
                confirmTudoAzulClubSubscriptionRequest, new RequestListener<ConfirmTudoAzulClubSubscriptionResponse>() {
                    @Override
                    public void onResume(ConfirmTudoAzulClubSubscriptionResponse confirmTudoAzulClubSubscriptionResponse) {
                        progDialog.dismiss();

                        // On success the fragment is cast to TudoAzulClubSignUpFragment, so any
                        // other fragment type raises ClassCastException here.
                        if (confirmTudoAzulClubSubscriptionResponse.getConfirmTudoAzulClubSubscriptionResult().getResult().isSucesso()) {
                            //Cria o próximo fragmento com a resposta do serviço de confirmação do Tudo azul Club
                            ((TudoAzulClubSignUpFragment) fragment).nextFragment();
                        } else {
                            // The server's own error message is wrapped in an Exception so
                            // Helper.getError can display it.
                            Helper.getError(fragment.getActivity(), new Exception(confirmTudoAzulClubSubscriptionResponse
                                    .getConfirmTudoAzulClubSubscriptionResult().getResult().getErrorMessage()));
                        }
                    }
                });
    }

    /**
     * Chama o serviço GetTudoAzulClubPlans para a recuperação dos planos disponíveis
     * e dos dados cadastrais do usuário Tudo Azul.
     * */
    public void getTudoAzulClubPlans(final Fragment fragment, final GetTudoAzulClubPlansRequest getTudoAzulClubPlansRequest,
                                        final CallBack<Boolean> callBack) {

        if (!"".equals(UsuarioTudoAzul.getInstance().getLogin())) {
            /**
             * Cria uma chamada a ser retornada caso a sessão seja validada
             */
            CallBack cBack = new CallBack() {
                @Override
                public void executeTask(Object object) {
                    TudoAzulClubController.this.getTudoAzulClubPlans(fragment, getTudoAzulClubPlansRequest, callBack);
                }
            };

            if (!new UserSessionController().validateSessionID(fragment.getActivity(), cBack)) {
                return;
            }
        }

        progDialog = DialogUtil.showProgressDialog(fragment.getActivity(),
                R.string.general_progress_dialog_title,
                R.string.general_progress_dialog_carregando_informacoes);

        TAMClient.getLoyaltyManager().getTudoAzulClubPlans(UsuarioTudoAzul.getInstance().getSessionID(),
                getTudoAzulClubPlansRequest, new RequestListener<GetTudoAzulClubPlansResponse>() {
                    @Override
                    public void onResume(GetTudoAzulClubPlansResponse getTudoAzulClubPlansResponse) {
                        progDialog.dismiss();

                        // Customer and plans are stored before the callback runs, so the callback
                        // can read them through getCustomer and getPlans.
                        if (getTudoAzulClubPlansResponse.getTudoAzulClubPlansResult().getResult().isSucesso()) {
                            setCustomer(getTudoAzulClubPlansResponse.getTudoAzulClubPlansResult().getCustomer());
                            setPlans(getTudoAzulClubPlansResponse.getTudoAzulClubPlansResult().getPlans());

                            callBack.executeTask(true);
                        } else {
                            Helper.getError(fragment.getActivity(), new Exception(getTudoAzulClubPlansResponse
                                    .getTudoAzulClubPlansResult().getResult().getErrorMessage()));

                            // The callback fires with false after the error is shown, letting the
                            // caller react to the failure.
                            callBack.executeTask(false);
                        }
                    }
                });
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Plans getPlans() {
        return plans;
    }

    public void setPlans(Plans plans) {
        this.plans = plans;
    }
}
