/*
 * Saves each passenger's travel document and address for check-in, then commits that passenger,
 * one passenger at a time, and finally opens the finished check-in screen. The constructor builds
 * per-passenger request lists on the fragment, prefilled from the booking, and the fragment edits
 * those lists. actionSavePassengers picks the next pending passenger and starts a chain of three
 * calls: saveDocument, then savePassengerAddress, then commit. Each call is started from the
 * previous call's success handler. The commit handler records the passenger and calls
 * actionSavePassengers again, so the loop ends only when the scan finds no pending passenger, and
 * any failure stops the chain with that passenger still pending.
 */
package br.com.cyteno.controller.checkin;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.cyteno.R;
import br.com.cyteno.fragment.checkin.CheckinFinalizadoFragment;
import br.com.cyteno.fragment.checkin.CheckinPreInformacoesFragment;
import br.com.cyteno.model.bean.DocumentBean;
import br.com.cyteno.model.bean.PassengerAddressBean;
import br.com.cyteno.model.bean.PassengerBean;
import br.com.cyteno.model.bean.webservice.request.CommitRequest;
import br.com.cyteno.model.bean.webservice.request.SaveDocumentRequest;
import br.com.cyteno.model.bean.webservice.request.SavePassengerAddressRequest;
import br.com.cyteno.model.bean.webservice.response.CommitResponse;
import br.com.cyteno.model.bean.webservice.response.SaveDocumentResponse;
import br.com.cyteno.model.bean.webservice.response.SavePassengerAddressResponse;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CheckinPreInformacoesController extends SessionManager {

    public CheckinPreInformacoesFragment mainFragment;
    /**
     * Position, in the fragment's request lists, of the passenger whose chain is running. The
     * address and commit steps read it, and the commit handler sets it back to null.
     */
    public Integer indexSaving;
    /**
     * Static, so it is shared by every instance. It holds the result of the latest scan in
     * actionSavePassengers and is false when that scan started a passenger's chain.
     */
    public static Boolean isAllPaxCommited;

    /**
     * Shared by the three handlers: each onStart stores its dialog here and each onFinish
     * dismisses whatever this field holds.
     */
    private ProgressDialog progDailog;
    private View mainView;
    /**
     * Starts with a fixed date pattern, but actionSaveDocument replaces it with a DotNetDate-based
     * instance. The later address, commit and response parsing then reuse that instance.
     */
    private Gson gson;

    private AsyncHttpResponseHandler responseHandlerSaveDocument;
    private AsyncHttpResponseHandler responseHandlerSavePassengerAddress;
    private AsyncHttpResponseHandler responseHandlerCommit;
    /**
     * Request parameters sent with every call; they hold only the session id. Because the field is
     * static, each new controller replaces it for all instances with the session id current at
     * construction.
     */
    public static HashMap<String, String> hashMap;

    public CheckinPreInformacoesController(CheckinPreInformacoesFragment checkinPesquisaFragment) {
        super();
        this.mainFragment = checkinPesquisaFragment;
        this.mainView = mainFragment.getView();

        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        hashMap = new HashMap<String, String>();
        hashMap.put("sessionId", AzulApplication.getSessionId());

        // The lists are built only once per fragment, so entries already present are kept. Element
        // i of both request lists belongs to available passenger i, whose position in the booking
        // comes from getPassengerIndex(i).
        if (mainFragment.listSaveDocumentRequest == null || mainFragment.listSavePassengerAddressRequest == null) {
            mainFragment.listSaveDocumentRequest = new ArrayList<SaveDocumentRequest>();
            mainFragment.listSavePassengerAddressRequest = new ArrayList<SavePassengerAddressRequest>();
            mainFragment.listPaxDocumentsInformados = new ArrayList<Integer>();

            for (int i = 0; i < mainFragment.passengerAvailable.size(); i++) {
                mainFragment.listSaveDocumentRequest.add(new SaveDocumentRequest());
                mainFragment.listSavePassengerAddressRequest.add(new SavePassengerAddressRequest());

                // A passenger whose booking entry has a document gets that document in the
                // request. Otherwise the request's document stays null, which
                // verifyFieldsEmptyPassenger reports as empty.
                if (mainFragment.getBooking().getPassengers().get(mainFragment.getPassengerIndex(i)).getDocument() != null && mainFragment.listSaveDocumentRequest.get(i).getDocument() == null) {
                    mainFragment.listSaveDocumentRequest.get(i).setDocument(new DocumentBean());
                    mainFragment.listSaveDocumentRequest.get(i).setDocument(mainFragment.getBooking().getPassengers().get(mainFragment.getPassengerIndex(i)).getDocument());
                }
                // Same prefill for the address; a passenger without one in the booking keeps a
                // null address.
                if (mainFragment.getBooking().getPassengers().get(mainFragment.getPassengerIndex(i)).getAddress() != null && mainFragment.listSavePassengerAddressRequest.get(i).getAddress() == null) {
                    mainFragment.listSavePassengerAddressRequest.get(i).setAddress(new PassengerAddressBean());
                    mainFragment.listSavePassengerAddressRequest.get(i).setAddress(mainFragment.getBooking().getPassengers().get(mainFragment.getPassengerIndex(i)).getAddress());
                }
            }
        }
    }

    /**
     * Copies the address at index into every later passenger, creating empty addresses where they
     * are null; earlier passengers are untouched. With three passengers and index 0, entries 1 and
     * 2 receive the copy, and with index 2 nothing changes. The address at index must be non-null,
     * since its fields are read for each later entry.
     */
    public void assingAddressAllPax(int index) {
        SavePassengerAddressRequest pax = mainFragment.listSavePassengerAddressRequest.get(index);
        for (int i = index + 1; i < mainFragment.listSavePassengerAddressRequest.size(); i++) {
            if (mainFragment.listSavePassengerAddressRequest.get(i).getAddress() == null) {
                mainFragment.listSavePassengerAddressRequest.get(i).setAddress(new PassengerAddressBean());
            }
            mainFragment.listSavePassengerAddressRequest.get(i).getAddress().setCountryCode(pax.getAddress().getCountryCode());
            mainFragment.listSavePassengerAddressRequest.get(i).getAddress().setProvinceState(pax.getAddress().getProvinceState());
            mainFragment.listSavePassengerAddressRequest.get(i).getAddress().setPostalCode(pax.getAddress().getPostalCode());
            mainFragment.listSavePassengerAddressRequest.get(i).getAddress().setAddressLine1(pax.getAddress().getAddressLine1());
            mainFragment.listSavePassengerAddressRequest.get(i).getAddress().setAddressLine2(pax.getAddress().getAddressLine2());
            mainFragment.listSavePassengerAddressRequest.get(i).getAddress().setAddressLine3(pax.getAddress().getAddressLine3());
            mainFragment.listSavePassengerAddressRequest.get(i).getAddress().setCity(pax.getAddress().getCity());
        }
    }

    /**
     * Returns true when the passenger at index lacks the document or the address, or when any of
     * the three document fields or seven address fields is null or equals the empty string. All
     * three address lines count as required. Each null test comes before its equals call, so
     * short-circuit evaluation avoids dereferencing null.
     */
    public boolean verifyFieldsEmptyPassenger(int index) {
        Boolean emptyField = false;
        SavePassengerAddressRequest paxAddress = mainFragment.listSavePassengerAddressRequest.get(index);
        SaveDocumentRequest paxDocument = mainFragment.listSaveDocumentRequest.get(index);
        if (
                paxDocument.getDocument() == null ||
                        paxDocument.getDocument().getDocumentExpirationDate() == null || paxDocument.getDocument().getDocumentExpirationDate().equals("") ||
                        paxDocument.getDocument().getDocumentIssuedByCode() == null || paxDocument.getDocument().getDocumentIssuedByCode().equals("") ||
                        paxDocument.getDocument().getDocumentNumber() == null || paxDocument.getDocument().getDocumentNumber().equals("") ||
                        paxAddress.getAddress() == null ||
                        paxAddress.getAddress().getAddressLine1() == null || paxAddress.getAddress().getAddressLine1().equals("") ||
                        paxAddress.getAddress().getAddressLine2() == null || paxAddress.getAddress().getAddressLine2().equals("") ||
                        paxAddress.getAddress().getAddressLine3() == null || paxAddress.getAddress().getAddressLine3().equals("") ||
                        paxAddress.getAddress().getCity() == null || paxAddress.getAddress().getCity().equals("") ||
                        paxAddress.getAddress().getCountryCode() == null || paxAddress.getAddress().getCountryCode().equals("") ||
                        paxAddress.getAddress().getPostalCode() == null || paxAddress.getAddress().getPostalCode().equals("") ||
                        paxAddress.getAddress().getProvinceState() == null || paxAddress.getAddress().getProvinceState().equals("")
                ) {
            emptyField = true;
        }
        return emptyField;
    }

    /**
     * Entry point and loop step of the save chain. A passenger counts as done when its request's
     * passenger index is in listPaxDocumentsInformados. The scan starts the chain for the first
     * request not yet done and then stops. With three requests and two done, the third is started;
     * once the done list is as long as the request list, the scan is skipped and the finished
     * screen opens.
     */
    public void actionSavePassengers() {
        if (mainFragment.listPaxDocumentsInformados == null) {
            mainFragment.listPaxDocumentsInformados = new ArrayList<Integer>();
        }
        // Reset before each scan. It stays true only if no pending passenger is found, and that is
        // what opens the finished screen below.
        isAllPaxCommited = true;
        if (mainFragment.listSaveDocumentRequest.size() > mainFragment.listPaxDocumentsInformados.size()) {
            for (int i = 0; i < mainFragment.listSaveDocumentRequest.size(); i++) {
                if (!mainFragment.listPaxDocumentsInformados.contains(mainFragment.listSaveDocumentRequest.get(i).getPassengerIndex())) {
                    isAllPaxCommited = false;
                    indexSaving = i;
                    actionSaveDocument(mainFragment.listSaveDocumentRequest.get(i));
                    break;
                }
            }
        }
        if (isAllPaxCommited) {
            CheckinFinalizadoFragment fCFinalizado = new CheckinFinalizadoFragment();
            fCFinalizado.setDataEmbarque(mainFragment.dataEmbarque);
            fCFinalizado.setJourneysMap(mainFragment.journeysMap);
            fCFinalizado.setPassengersMap(mainFragment.passengerAvailable);
            fCFinalizado.setBookingBean(mainFragment.getBooking());
            // The finished screen is always told the flight is international.
            fCFinalizado.vooIntenacional = true;
            FragmentManager fm = mainFragment.getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.activity_menu_meio_fragment, fCFinalizado, CheckinFinalizadoFragment.class.getName());
            ft.addToBackStack(null);
            ft.commit();
        }

    }

    /**
     * First step for one passenger. It does nothing when the session is invalid, so the chain
     * never starts and the passenger stays pending.
     */
    public void actionSaveDocument(SaveDocumentRequest saveDocumentRequest) {
        if (isValidSession(mainFragment)) {
            // Rebuilds the shared gson with a Date adapter. The next two steps run after this one,
            // so they serialize with this instance.
            GsonBuilder gsonb = new GsonBuilder();
            gsonb.registerTypeAdapter(Date.class, new DotNetDate());
            this.gson = gsonb.create();

            String jsonBody = gson.toJson(saveDocumentRequest);

            initResponseHandlerSaveDocument();
            WebService.postCheckinOperation(mainFragment.getActivity(), "saveDocument", hashMap, jsonBody, responseHandlerSaveDocument);
        }
    }

    private void initResponseHandlerSaveDocument() {

        // Each call creates a fresh handler, and its success path starts the address step for the
        // same indexSaving.
        this.responseHandlerSaveDocument = new AsyncHttpResponseHandler() {
            SaveDocumentResponse resultadoResponse;

            @Override
            public void onStart() {
                progDailog = DialogUtil.showProgressDialog(mainFragment.getActivity(), R.string.fragment_checkin_precheckin_titulo, R.string.fragment_checkin_precheckin_progress_dialog_salvando_documento_msg);

            }

            @Override
            public void onSuccess(String response) {
                try {
                    resultadoResponse = gson.fromJson(response, SaveDocumentResponse.class);
                    // A response with success false becomes a failure with an empty Throwable. A
                    // parse error or a missing result bean lands in the catch and reports the
                    // generic error text. Either way the chain stops here.
                    if (resultadoResponse.getResultadoBean().getSucesso()) {
                        actionSavePassengerAddress(mainFragment.listSavePassengerAddressRequest.get(indexSaving));
                    } else {
                        onFailure(new Throwable(), response);
                    }
                } catch (Exception e) {
                    onFailure(new Exception(mainFragment.getActivity().getResources().getString(R.string.erro_generico)), response);
                }
            }

            // Shared failure path: it shows the error through Helper and lets the base handler
            // finish. Nothing advances, so the passenger stays pending for the next
            // actionSavePassengers call.
            @Override
            public void onFailure(Throwable e, String response) {
                Helper.getError(mainFragment.getActivity(), e);
                super.onFailure(e, response);
            }

            @Override
            public void onFinish() {
                progDailog.dismiss();
            }
        };
    }

    /**
     * Second step. Unlike the first, it has no session check, and it relies on the gson set by
     * actionSaveDocument.
     */
    public void actionSavePassengerAddress(SavePassengerAddressRequest savePassengerAddressRequest) {
        String jsonBody = gson.toJson(savePassengerAddressRequest);
        initResponseHandlerSavePassengerAddress();
        WebService.postCheckinOperation(mainFragment.getActivity(), "savePassengerAddress", hashMap, jsonBody, responseHandlerSavePassengerAddress);
    }

    public void initResponseHandlerSavePassengerAddress() {

        this.responseHandlerSavePassengerAddress = new AsyncHttpResponseHandler() {

            SavePassengerAddressResponse resultadoResponse;

            @Override
            public void onStart() {
                progDailog = DialogUtil.showProgressDialog(mainFragment.getActivity(), R.string.fragment_checkin_precheckin_titulo, R.string.fragment_checkin_precheckin_progress_dialog_salvando_enderecos_msg);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    resultadoResponse = gson.fromJson(response, SavePassengerAddressResponse.class);
                    if (resultadoResponse.getResultadoBean().getSucesso()) {
                        final CommitRequest commitRequest = new CommitRequest();
                        // The commit targets the passenger index of the address request at
                        // indexSaving, which is the same passenger whose document was just saved.
                        commitRequest.setPassengerIndex(mainFragment.listSavePassengerAddressRequest.get(indexSaving).getPassengerIndex());
                        commitRequest.setSessionId(AzulApplication.getSessionId());

                        actionCommit(commitRequest);
                    } else {
                        onFailure(new Throwable(), response);
                    }
                } catch (Exception e) {
                    onFailure(new Exception(mainFragment.getActivity().getResources().getString(R.string.erro_generico)), response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                Helper.getError(mainFragment.getActivity(), e);
                super.onFailure(e, response);
            }

            @Override
            public void onFinish() {
                progDailog.dismiss();
            }
        };
    }

    /**
     * Third step; it sets saveComment to false on the given request before serializing it.
     */
    public void actionCommit(CommitRequest commitRequest) {
        commitRequest.setSaveComment(false);
        String jsonBody = gson.toJson(commitRequest);
        initResponseHandlerCommit();
        WebService.postCheckinOperation(mainFragment.getActivity(), "commit", hashMap, jsonBody, responseHandlerCommit);
    }

    private void initResponseHandlerCommit() {

        this.responseHandlerCommit = new AsyncHttpResponseHandler() {

            CommitResponse resultadoResponse;

            @Override
            public void onStart() {
                progDailog = DialogUtil.showProgressDialog(mainFragment.getActivity(), R.string.fragment_checkin_precheckin_titulo, R.string.fragment_checkin_precheckin_progress_dialog_msg);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    resultadoResponse = gson.fromJson(response, CommitResponse.class);

                    if (resultadoResponse.getResultadoBean().getSucesso()) {
                        // Record the finished passenger's number (what the scan above looks for)
                        // and clear indexSaving before re-entering. Re-entry either starts the
                        // next passenger or opens the finished screen.
                        mainFragment.listPaxDocumentsInformados.add(mainFragment.listSaveDocumentRequest.get(indexSaving).getPassengerIndex());
                        indexSaving = null;
                        actionSavePassengers();
                    } else {
                        // A commit rejected by the server reports the specific save-error text
                        // rather than the generic one.
                        onFailure(new Exception(mainFragment.getActivity().getResources().getString(R.string.fragment_checkin_precheckin_msg_erro_salvar)), response);
                    }
                } catch (Exception e) {
                    onFailure(new Throwable(mainFragment.getString(R.string.erro_generico)), response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                Helper.getError(mainFragment.getActivity(), e);
                super.onFailure(e, response);
            }

            @Override
            public void onFinish() {
                progDailog.dismiss();
            }
        };
    }

    /**
     * Returns the fragment view captured once in the constructor; it is not refreshed if the
     * fragment later recreates its view.
     */
    public View getMainView() {
        return mainView;
    }

}
