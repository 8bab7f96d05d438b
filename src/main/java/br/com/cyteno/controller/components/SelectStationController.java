/*
 * Loads the station list from the GetStations service and keeps it for later lookups, while static
 * fields hold the selected origin and destination. actionGetStations answers true at once when a
 * non-empty list is already cached. Otherwise it builds a handler and sends the request. The
 * handler fills the list and calls back with true, or on any error shows a message and calls back
 * with false. getDepartureName maps an IATA code to a station name from that list, and
 * stationFragment opens SelectStationFragment through the calling fragment.
 */
package br.com.cyteno.controller.components;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import br.com.cyteno.R;
import br.com.cyteno.fragment.components.SelectStationFragment;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.model.bean.webservice.response.GetStationsResponse;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Camada de controle responsável pela seleção das estações de embarque e desembarque
 */
public class SelectStationController extends TrackedFragment {

    //Controller Singleton
    private static SelectStationController selectStationController;

    public static void newInstance() {
        selectStationController = new SelectStationController();
    }

    public static SelectStationController getInstance() {
        return selectStationController;
    }

    private static StationBean destino = null;
    private static StationBean origem = null;
    private ProgressDialog progDailog;

    private List<StationBean> stations;

    private AsyncHttpResponseHandler responseHandlerGetStations;
    private Gson gson = new GsonBuilder().setDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss").create();

    /**
     * Resets the static origin and destination, so newInstance clears any earlier selection; the
     * station list starts out null.
     */
    public SelectStationController() {
        destino = null;
        origem = null;
    }

    public void actionGetStations(Fragment fragment, CallBack<Boolean> callBack) {
        // An empty cached list counts as not loaded, so an earlier reply with no stations makes
        // the next call send a new request.
        if (stations != null && !stations.isEmpty()) {
            callBack.executeTask(true);
        } else {
            initResponseHandlerGetStations(fragment, callBack);
            WebService.getTudoAzul(fragment.getActivity(),
                    "ServiceManager.svc/GetStations",
                    new HashMap<String, String>(), responseHandlerGetStations);
        }
    }

    /**
     * Retorna uma string contendo o nome da estação de partida ou retorno
     *
     * @param iataCode referênte ao código IATA do aeroporto
     * @return iataCode recebido ou o nome completo da estação
     */
    public String getDepartureName(String iataCode) {
        // Falls back to the code it was given when no list is loaded or no station matches; for
        // example, with no list loaded, "XYZ" comes back as "XYZ".
        if (stations == null || stations.isEmpty()) {
            return iataCode;
        } else {
            for (StationBean departureBean : stations) {
                if (departureBean.getIATA().equals(iataCode))
                    return departureBean.getName();
            }

            return iataCode;
        }
    }

    private void initResponseHandlerGetStations(final Fragment fragment,
                                                final CallBack<Boolean> callBack) {
        responseHandlerGetStations = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog(fragment);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    GetStationsResponse resultadoResponse = gson.fromJson(response,
                            GetStationsResponse.class);

                    // The list is replaced with an empty one before success is checked, so an
                    // unsuccessful result leaves it empty but still calls back with true.
                    stations = new ArrayList<>();

                    if (resultadoResponse.getResultado().getSucesso()) {
                        for (StationBean station : resultadoResponse.getListDepartureBean()) {
                            stations.add(station);
                        }
                    }

                    callBack.executeTask(true);

                } catch (Exception e) {
                    // Any exception here, including a null result from fromJson, is replaced by
                    // the generic error string, so the user does not see the original cause.
                    onFailure(new Throwable(fragment.getResources().getString(
                            R.string.erro_generico)), response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                Helper.getError(fragment.getActivity(), e);
                // Callers receive false for both network failures and parse failures.
                callBack.executeTask(false);
                super.onFailure(e, response);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        };
    }

    public void showProgressDialog(Fragment fragment) {
        // Only one dialog is kept at a time: if the previous one is still showing, no new one is
        // created.
        if (progDailog == null || !progDailog.isShowing()) {
            progDailog = DialogUtil.showProgressDialog(fragment.getActivity(),
                    R.string.fragment_checkin_progress_dialog_title,
                    R.string.fragment_checkin_progress_dialog_msg);
        }
    }

    public void dismissProgressDialog() {
        // The null check covers a dismissal before any dialog was ever shown.
        if (progDailog != null) {
            this.progDailog.dismiss();
        }
    }

    /**
     * Retorna um objeto de estações
     *
     * @return Lista de objetos contendo as estações
     */
    public List<StationBean> getStations() {
        return stations;
    }

    public static StationBean getDestino() {
        return destino;
    }

    public void setDestino(StationBean destino) {
        SelectStationController.destino = destino;
    }

    public static StationBean getOrigem() {
        return origem;
    }

    public void setOrigem(StationBean origem) {
        SelectStationController.origem = origem;
    }

    /**
     * The caller must be a TrackedFragment because of the cast below; the id becomes the new
     * fragment's button id.
     */
    public void stationFragment(Fragment fragment, int id) {
        SelectStationFragment selectStationFragment = new SelectStationFragment();
        selectStationFragment.setButtonId(id);

        ((TrackedFragment) fragment).callFragment(selectStationFragment, fragment.getClass().getSimpleName());
    }
}
