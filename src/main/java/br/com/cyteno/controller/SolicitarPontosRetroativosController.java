/*
 * Drives the retroactive-points screens: loading the airport list, fetching the customer's claim
 * statuses and submitting a claim. Each of these is a web-service call whose handler updates the
 * owning fragment. Each public method builds a fresh handler before sending, and that handler's
 * onStart stores a progress dialog in a shared field that onFinish dismisses. Each constructor
 * sets only one fragment field. getStations and claimPoints need the instance built with
 * SolicitarPontosRetroativosFragment, and getClaimPointsStatus needs the one built with
 * MinhasSolicitacoesFragment; otherwise a null field is dereferenced. Stations are cached in the
 * StationBean singleton, so the list is fetched only when that cache is null or empty.
 */
package br.com.cyteno.controller;

import br.com.cyteno.util.Constantes;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import br.com.cyteno.R;
import br.com.cyteno.fragment.minhassolicitacoes.MinhasSolicitacoesFragment;
import br.com.cyteno.fragment.minhassolicitacoes.SolicitarPontosRetroativosAeroportosFragment;
import br.com.cyteno.fragment.minhassolicitacoes.SolicitarPontosRetroativosFragment;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.model.bean.webservice.request.ClaimPointsRequest;
import br.com.cyteno.model.bean.webservice.request.GetClaimPointsStatusRequest;
import br.com.cyteno.model.bean.webservice.response.ClaimPointsResponse;
import br.com.cyteno.model.bean.webservice.response.GetClaimPointsStatusResponse;
import br.com.cyteno.model.bean.webservice.response.GetStationsResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.UtilDate;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

public class SolicitarPontosRetroativosController
{
    private AsyncHttpResponseHandler responseHandlerGetStations;
    private AsyncHttpResponseHandler responseHandlerGetClaimPointsStatus;
    private AsyncHttpResponseHandler responseHandlerClaimPoints;

    /**
     * Shared by all three handlers; each handler's onStart overwrites it with the dialog for its
     * own request.
     */
    private ProgressDialog progDailog;

    private SolicitarPontosRetroativosFragment solicitarPontosRetroativosFragment;
    private MinhasSolicitacoesFragment minhasSolicitacoesFragment;

    /**
     * Re-read from the UsuarioTudoAzul singleton on each call, so the customer number is the one
     * current when the request is sent.
     */
    private UsuarioTudoAzul user;

    public SolicitarPontosRetroativosController(SolicitarPontosRetroativosFragment solicitarPontosRetroativosFragment)
    {
        this.solicitarPontosRetroativosFragment = solicitarPontosRetroativosFragment;
    }

    public SolicitarPontosRetroativosController(MinhasSolicitacoesFragment minhasSolicitacoesFragment)
    {
        this.minhasSolicitacoesFragment = minhasSolicitacoesFragment;
    }

    public void getStations()
    {
        // On first entry the cache is null, so the GET runs and doFragments is called from the
        // handler once the stations are stored. On later entries the list is non-empty, so
        // doFragments runs at once, with no dialog.
        if(StationBean.getInstance().getStations() == null || StationBean.getInstance().getStations().isEmpty()) {
            initResponseHandlerGetStations();

            // The empty map means the stations request carries no query parameters.
            WebService.getTudoAzul(solicitarPontosRetroativosFragment.getActivity(), "ServiceManager.svc/GetStations", new HashMap<String, String>(), responseHandlerGetStations);
        } else {
            doFragments();
        }
    }

    public void getClaimPointsStatus()
    {
        initResponseHandlerGetClaimPointsStatus();
        Gson gson = new Gson();

        this.user = UsuarioTudoAzul.getInstance();
        GetClaimPointsStatusRequest getClaimPointsStatusRequest = new GetClaimPointsStatusRequest(user.getCustomerNumber());
        String jsonBody = gson.toJson(getClaimPointsStatusRequest);
        String service = "TudoAzulMobileManager.svc/GetClaimPointsStatus";
        WebService.postTudoAzul(minhasSolicitacoesFragment.getActivity(), service, jsonBody, responseHandlerGetClaimPointsStatus);
    }

    public void claimPoints(String recordLocator, String departureTime, String flightNumber, String departureStation)
    {
        initResponseHandlerClaimPoints();
        Gson gson = new Gson();

        this.user = UsuarioTudoAzul.getInstance();
        // departureTime is converted to milliseconds by UtilDate before serialization, so the
        // request carries a number rather than the caller's date string.
        ClaimPointsRequest claimPointsRequest = new ClaimPointsRequest(user.getCustomerNumber(), recordLocator, UtilDate.getDateMillisecondsFromDateString(departureTime), "", flightNumber, departureStation);
        String jsonBody = gson.toJson(claimPointsRequest);
        String service = "TudoAzulMobileManager.svc/ClaimPoints";
        WebService.postTudoAzul(solicitarPontosRetroativosFragment.getActivity(), service, jsonBody, responseHandlerClaimPoints);
    }

    private void initResponseHandlerGetStations()
    {
        responseHandlerGetStations = new AsyncHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                progDailog = DialogUtil.showProgressDialog(solicitarPontosRetroativosFragment.getActivity(), R.string.general_progress_dialog_title, R.string.general_progress_dialog_msg);
            }

            @Override
            public void onSuccess(String response)
            {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                try
                {
                    GetStationsResponse resultadoResponse = gson.fromJson(response, GetStationsResponse.class);

                    // When success is false this handler shows nothing and does not navigate; only
                    // onFinish runs to dismiss the dialog.
                    if (resultadoResponse.getResultado().getSucesso())
                    {
                        StationBean departureBean = StationBean.getInstance();
                        // Filling the singleton here is what lets later getStations calls skip the
                        // network.
                        departureBean.setStations(resultadoResponse.getListDepartureBean());

                        doFragments();
                    }
                } catch (Exception e)
                {
                    // Parse failures and null replies become a generic localized message, which is
                    // passed to onFailure and shown through Helper.getError.
                    this.onFailure(new Exception(solicitarPontosRetroativosFragment.getActivity().getResources().getString(R.string.erro_generico)), response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response)
            {
                // Unlike the reset-password handler, onFailure does not dismiss the dialog; that
                // is left to onFinish.
                Helper.getError(solicitarPontosRetroativosFragment.getActivity(), e);
            }

            @Override
            public void onFinish()
            {
                progDailog.dismiss();
            }
        };
    }

    private void initResponseHandlerGetClaimPointsStatus()
    {
        responseHandlerGetClaimPointsStatus = new AsyncHttpResponseHandler()
        {
            GetClaimPointsStatusResponse resultadoResponse;

            @Override
            public void onStart()
            {
                progDailog = DialogUtil.showProgressDialog(minhasSolicitacoesFragment.getActivity(), R.string.general_progress_dialog_title, R.string.general_progress_dialog_msg);
            }

            @Override
            public void onSuccess(String response)
            {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                try
                {
                    resultadoResponse = gson.fromJson(response, GetClaimPointsStatusResponse.class);

                    // A reply with success false is treated as there being no claims to list, not
                    // as an error.
                    if (resultadoResponse.getResultado().getSucesso())
                    {
                        // The fragment receives the parsed status list as is; this handler does no
                        // filtering or sorting.
                        minhasSolicitacoesFragment.carregarLista(resultadoResponse.getListClaimStatusBean());
                    }
                    else
                    {
                        minhasSolicitacoesFragment.nenhumStatus();
                    }
                } catch (Exception e)
                {
                    this.onFailure(new Exception(minhasSolicitacoesFragment.getActivity().getResources().getString(R.string.erro_generico)), response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response)
            {
                Helper.getError(minhasSolicitacoesFragment.getActivity(), e);
            }

            @Override
            public void onFinish()
            {
                progDailog.dismiss();
            }
        };
    }

    private void initResponseHandlerClaimPoints()
    {
        responseHandlerClaimPoints = new AsyncHttpResponseHandler()
        {
            ClaimPointsResponse resultadoResponse;

            @Override
            public void onStart()
            {
                progDailog = DialogUtil.showProgressDialog(solicitarPontosRetroativosFragment.getActivity(), R.string.general_progress_dialog_title, R.string.general_progress_dialog_msg);
            }

            @Override
            public void onSuccess(String response)
            {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                try
                {
                    resultadoResponse = gson.fromJson(response, ClaimPointsResponse.class);

                    if (resultadoResponse.getResultado().getSucesso())
                    {
                        // The success dialog is shown on the activity first, and the screen swap
                        // below then happens behind it.
                        DialogUtil.showAlertDialog(solicitarPontosRetroativosFragment.getActivity(), R.string.fragment_solicitar_pontos_dialog_txtview_mensagem_sucesso_titulo, R.string.fragment_solicitar_pontos_dialog_txtview_mensagem_sucesso);

                        FragmentManager fragmentManager = solicitarPontosRetroativosFragment.getActivity().getSupportFragmentManager();
                        MinhasSolicitacoesFragment fragment = new MinhasSolicitacoesFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Passing a null name with the inclusive flag pops every back-stack entry,
                        // so Back from the claims list does not return to the claim form or the
                        // airport picker.
                        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        fragmentTransaction.replace(R.id.activity_menu_meio_fragment, fragment, "MinhasSolicitacoesFragment");
                        fragmentTransaction .addToBackStack("MenuDireita");
                        fragmentTransaction.commit();
                    }
                    else
                    {
                        // Error code 2009 gets a local message filled in with the configured hour
                        // limit instead of the server's text; other codes show the server's own
                        // message. A null error code throws here and ends in the generic catch.
                        if(resultadoResponse.getResultado().getErrorCode().equals("2009")) {
                            DialogUtil.showAlertDialog(solicitarPontosRetroativosFragment.getActivity(), R.string.erro_titulo, String.format(solicitarPontosRetroativosFragment.getResources().getString(R.string.fragment_solicitar_pontos_aviso_tempo_apos_decolagem), Constantes.HORAS_APOS_DECOLAGEM_SOLICITAR_PONTOS_RETROATIVOS));
                        } else {
                            DialogUtil.showAlertDialog(solicitarPontosRetroativosFragment.getActivity(), R.string.erro_titulo, resultadoResponse.getResultado().getErrorMessage());
                        }
                    }
                } catch (Exception e)
                {
                    this.onFailure(new Exception(solicitarPontosRetroativosFragment.getActivity().getResources().getString(R.string.erro_generico)), response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response)
            {
                Helper.getError(solicitarPontosRetroativosFragment.getActivity(), e);
            }

            @Override
            public void onFinish()
            {
                progDailog.dismiss();
            }
        };
    }

    /**
     * Replaces the middle container with the airport picker and hands it the cached station list.
     * The step is added to the back stack, so Back returns to the claim form. It reads the list
     * from the singleton, so it must run only after that cache has been filled.
     */
    private void doFragments()
    {
        FragmentManager fragmentManager = solicitarPontosRetroativosFragment.getActivity().getSupportFragmentManager();
        SolicitarPontosRetroativosAeroportosFragment fragment = new SolicitarPontosRetroativosAeroportosFragment();
        fragment.setListAeroportos(StationBean.getInstance().getStations());
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_menu_meio_fragment, fragment, "SolicitarPontosRetroativosAeroportosFragment");
        fragmentTransaction.addToBackStack("SolicitarPontosRetroativosFragment");
        fragmentTransaction.commit();
    }
}
