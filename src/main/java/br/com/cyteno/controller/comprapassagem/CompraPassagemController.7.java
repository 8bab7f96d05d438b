package br.com.cyteno.controller.comprapassagem;
import android.support.v4.app.Fragment;

import br.com.cyteno.R;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemContatoFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemPassageiroFragment;
import br.com.cyteno.model.bean.bws.BWSBookingCommentBean;
import br.com.cyteno.model.bean.bws.BWSBookingContactBean;
import br.com.cyteno.model.bean.bws.BWSBookingPassengerBean;
import br.com.cyteno.model.bean.bws.BWSJourneyServiceBean;
import br.com.cyteno.model.bean.bws.BWSPassengerInfantBean;
import br.com.cyteno.model.bean.bws.BWSPaxPriceTypeBean;
import br.com.cyteno.model.bean.bws.BWSSegmentBean;
import br.com.cyteno.model.bean.bws.enums.BWSCommentTypeEnum;
import br.com.cyteno.model.bean.bws.enums.BWSCommitActionEnum;
import br.com.cyteno.model.bean.bws.enums.BWSDistributionOptionEnum;
import br.com.cyteno.model.bean.bws.enums.BWSGenderEnum;
import br.com.cyteno.model.bean.bws.enums.BWSMessageStateEnum;
import br.com.cyteno.model.bean.bws.enums.BWSNameBean;
import br.com.cyteno.model.bean.bws.enums.BWSNotificationPreferenceEnum;
import br.com.cyteno.model.bean.dto.AvailabilityDTO;
import br.com.cyteno.model.bean.webservice.request.BookingRequest;
import br.com.cyteno.model.bean.webservice.request.SSRRequest;
import br.com.cyteno.model.bean.webservice.response.SellByKeyResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Builds the booking request and the response handlers for the purchase flow's
// sell-by-key and SSR steps.
public class CompraPassagemController extends SessionManager {

    private AsyncHttpResponseHandler responseHandlerSellByKey;
    private AsyncHttpResponseHandler responseHandlerSellSSR;
    private Gson gson;
    private List<BWSPaxPriceTypeBean> paxPriceTypes;
    private AvailabilityDTO availability;
    private BookingRequest bookingRequest;
    private List<SSRRequest> SSRRequests;
    private List<BWSPassengerInfantBean> passengerInfants;
    /**
     * When true, the booking comment is marked as coming from the fare hunter.
     */
    private boolean byFareHunter;

    /**
     * The fragment must be a TrackedFragment, because success moves on by casting it. gson,
     * paxPriceTypes and availability must be set before the response arrives.
     */
    public void initResponseHandlerSellByKey(final Fragment fragment) {
        responseHandlerSellByKey = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog(fragment);
            }

            @Override
            public void onSuccess(String s) {

                try {
                    Map<String, String> hashMap = new HashMap<>();
                    // The body must be a JSON object. Only its first top-level key is read, and
                    // that value is parsed again as a SellByKeyResponse. Any failure here or below
                    // lands in the catch and is shown as the generic error.
                    Map<String, String> dadosMap = gson.fromJson(s, hashMap.getClass());

                    // An empty object is not treated as an error. Nothing is built, no screen
                    // opens, and onFinish still closes the dialog.
                    if (dadosMap.keySet().iterator().hasNext()) {

                        SellByKeyResponse sellByKeyResponse = gson.fromJson(dadosMap.get(dadosMap.keySet().iterator().next()), SellByKeyResponse.class);

                        // Rebuilt on every successful response, so SSRs from an earlier call are
                        // dropped.
                        SSRRequests = new ArrayList<>();

                        int countPassengers = 0;

                        // One SSR per segment for each adult carrying an infant
                        for (int i = 0; i < paxPriceTypes.size(); i++) {

                            // The passenger type is compared case-insensitively with the
                            // configured adult type. Entries of any other type add no SSR and do
                            // not advance countPassengers.
                            if (paxPriceTypes.get(i).getPaxType().toUpperCase().equals(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString()).toUpperCase())) {

                                // The loop stops once one adult per infant has been handled, using
                                // the infant count of the first schedule only. With adults at
                                // positions 0 and 2, one infant and a journey of two segments,
                                // this gives two SSRs, both for passenger 0. With no infants it
                                // breaks at the first adult and no SSR is built.
                                if (availability.getSchedules().get(0).getInfantCount() == countPassengers) {
                                    break;
                                }

                                for (BWSJourneyServiceBean js : sellByKeyResponse.getJourneyServices()) {
                                    for (BWSSegmentBean sg : js.getSegments()) {
                                        SSRRequest SSRRequest = new SSRRequest();
                                        SSRRequest.setSSRCode(CacheData.getConfigurationValue(ConfiguracaoEnum.SSR_CODE.toString()));
                                        // Both numbers take the adult's position in paxPriceTypes,
                                        // not its count among adults, so they line up with the
                                        // passenger numbers given below. The short cast assumes
                                        // fewer than 32768 passengers.
                                        SSRRequest.setSSRNumber((short) i);
                                        SSRRequest.setPassengerNumber((short) i);
                                        SSRRequest.setActionStatusCode(CacheData.getConfigurationValue(ConfiguracaoEnum.ACTION_STATUS_CODE.toString()));
                                        SSRRequest.setSTD(sg.getSTD());
                                        SSRRequest.setDepartureStation(sg.getDepartureStation());
                                        SSRRequest.setArrivalStation(sg.getArrivalStation());
                                        SSRRequest.setFlightDesignator(sg.getFlightDesignator());
                                        SSRRequests.add(SSRRequest);
                                    }
                                }

                                countPassengers++;
                            }
                        }

                        // A new request replaces any earlier one, so passenger data typed into a
                        // previous request is lost.
                        bookingRequest = new BookingRequest();

                        // The size given is only a capacity. add(i, ...) below works because
                        // indices are filled in order from 0.
                        bookingRequest.setBookingPassengers(new ArrayList<BWSBookingPassengerBean>(paxPriceTypes.size()));

                        for (int i = 0; i < paxPriceTypes.size(); i++) {
                            bookingRequest.getBookingPassengers().add(i, new BWSBookingPassengerBean());
                            // Passenger numbers equal list positions, which is what the SSR
                            // passenger numbers above refer to.
                            bookingRequest.getBookingPassengers().get(i).setPassengerNumber((short) i);
                            bookingRequest.getBookingPassengers().get(i).setName(new BWSNameBean());
                            bookingRequest.getBookingPassengers().get(i).setPaxPriceType(paxPriceTypes.get(i));
                            bookingRequest.getBookingPassengers().get(i).setResidentCountry(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
                            bookingRequest.getBookingPassengers().get(i).setNationality(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
                            bookingRequest.getBookingPassengers().get(i).setState(BWSMessageStateEnum.NEW);
                        }

                        // Infants go into their own list and are not attached to bookingRequest in
                        // this method. Their count comes from the first schedule, so at least one
                        // schedule must exist.
                        passengerInfants = new ArrayList<>(availability.getSchedules().get(0).getInfantCount());

                        if (availability.getSchedules().get(0).getInfantCount() > 0) {
                            for (int i = 0; i < availability.getSchedules().get(0).getInfantCount(); i++) {
                                passengerInfants.add(i, new BWSPassengerInfantBean());
                                passengerInfants.get(i).setName(new BWSNameBean());
                                passengerInfants.get(i).setNationality(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
                                passengerInfants.get(i).setResidentCountry(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
                                passengerInfants.get(i).setState(BWSMessageStateEnum.NEW);
                            }
                        }

                        bookingRequest.setBookingContacts(new ArrayList<BWSBookingContactBean>(1));

                        bookingRequest.getBookingContacts().add(0, new BWSBookingContactBean());
                        // Only the first character of the configured type code is used. An empty
                        // value throws and ends in the generic error.
                        bookingRequest.getBookingContacts().get(0).setTypeCode(CacheData.getConfigurationValue(ConfiguracaoEnum.TYPE_CODE.toString()).charAt(0));
                        bookingRequest.getBookingContacts().get(0).setName(new BWSNameBean());
                        bookingRequest.getBookingContacts().get(0).setCountryCode(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
                        bookingRequest.getBookingContacts().get(0).setCultureCode(CacheData.getConfigurationValue(ConfiguracaoEnum.CULTURE_CODE.toString()));
                        bookingRequest.getBookingContacts().get(0).setDistributionOption(BWSDistributionOptionEnum.EMAIL);
                        bookingRequest.getBookingContacts().get(0).setNotificationPreference(BWSNotificationPreferenceEnum.PROMOTIONAL);
                        bookingRequest.getBookingContacts().get(0).setState(BWSMessageStateEnum.NEW);

                        UsuarioTudoAzul usuarioTudoAzul = UsuarioTudoAzul.getInstance();

                        // Prefill the first passenger and the contact with the logged-in user's data
                        if (usuarioTudoAzul.getCustomerNumber() != null && !usuarioTudoAzul.getCustomerNumber().trim().isEmpty()) {
                            // Index 0 is expected to exist. An empty paxPriceTypes throws here and
                            // ends in the generic error.
                            bookingRequest.getBookingPassengers().get(0).setCustomerNumber(usuarioTudoAzul.getCustomerNumber());
                            bookingRequest.getBookingContacts().get(0).setCustomerNumber(usuarioTudoAzul.getCustomerNumber());
                        }

                        if (usuarioTudoAzul.getAgentBean() != null) {
                            if (usuarioTudoAzul.getAgentBean().getFirstName() != null && !usuarioTudoAzul.getAgentBean().getFirstName().trim().isEmpty()) {
                                bookingRequest.getBookingPassengers().get(0).getName().setFirstName(usuarioTudoAzul.getAgentBean().getFirstName());
                                bookingRequest.getBookingContacts().get(0).getName().setFirstName(usuarioTudoAzul.getAgentBean().getFirstName());
                            }

                            if (usuarioTudoAzul.getAgentBean().getLastName() != null && !usuarioTudoAzul.getAgentBean().getLastName().trim().isEmpty()) {
                                bookingRequest.getBookingPassengers().get(0).getName().setLastName(usuarioTudoAzul.getAgentBean().getLastName());
                                bookingRequest.getBookingContacts().get(0).getName().setLastName(usuarioTudoAzul.getAgentBean().getLastName());
                            }

                            if (usuarioTudoAzul.getAgentBean().getGender() != null && !usuarioTudoAzul.getAgentBean().getGender().trim().isEmpty()) {
                                // Any gender value other than "M" or "m" becomes FEMALE.
                                bookingRequest.getBookingPassengers().get(0).setGender(usuarioTudoAzul.getAgentBean().getGender().equalsIgnoreCase("M") ? BWSGenderEnum.MALE : BWSGenderEnum.FEMALE);
                            }

                            if (usuarioTudoAzul.getAgentBean().getDob() != null && !usuarioTudoAzul.getAgentBean().getDob().trim().isEmpty()) {
                                // The text must be in dd/MM/yyyy form, for example "05/03/1990". A
                                // parse error goes to the catch, so the whole step fails with the
                                // generic error, not just the birth date.
                                bookingRequest.getBookingPassengers().get(0).setDOB(new SimpleDateFormat("dd/MM/yyyy").parse(usuarioTudoAzul.getAgentBean().getDobString().trim()));
                            }

                            if (usuarioTudoAzul.getAgentBean().getEmail() != null && !usuarioTudoAzul.getAgentBean().getEmail().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setEmailAddress(usuarioTudoAzul.getAgentBean().getEmail());
                            }

                        }

                        // Address data fills only the contact, never the passenger. Each field is
                        // copied only when it is non-blank.
                        if (usuarioTudoAzul.getAgentBean() != null && usuarioTudoAzul.getAgentBean().getAddress() != null) {
                            if (usuarioTudoAzul.getAgentBean().getAddress().getPhoneNumber() != null && !usuarioTudoAzul.getAgentBean().getAddress().getPhoneNumber().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setHomePhone(usuarioTudoAzul.getAgentBean().getAddress().getPhoneNumber());
                            }

                            if (usuarioTudoAzul.getAgentBean().getAddress().getZipCode() != null && !usuarioTudoAzul.getAgentBean().getAddress().getZipCode().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setPostalCode(usuarioTudoAzul.getAgentBean().getAddress().getZipCode());
                            }

                            if (usuarioTudoAzul.getAgentBean().getAddress().getAddressLine1() != null && !usuarioTudoAzul.getAgentBean().getAddress().getAddressLine1().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setAddressLine1(usuarioTudoAzul.getAgentBean().getAddress().getAddressLine1());
                            }

                            if (usuarioTudoAzul.getAgentBean().getAddress().getAddressLine2() != null && !usuarioTudoAzul.getAgentBean().getAddress().getAddressLine2().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setAddressLine2(usuarioTudoAzul.getAgentBean().getAddress().getAddressLine2());
                            }

                            if (usuarioTudoAzul.getAgentBean().getAddress().getAddressLine3() != null && !usuarioTudoAzul.getAgentBean().getAddress().getAddressLine3().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setAddressLine3(usuarioTudoAzul.getAgentBean().getAddress().getAddressLine3());
                            }

                            if (usuarioTudoAzul.getAgentBean().getAddress().getCity() != null && !usuarioTudoAzul.getAgentBean().getAddress().getCity().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setCity(usuarioTudoAzul.getAgentBean().getAddress().getCity());
                            }

                            if (usuarioTudoAzul.getAgentBean().getAddress().getState() != null && !usuarioTudoAzul.getAgentBean().getAddress().getState().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setProvinceState(usuarioTudoAzul.getAgentBean().getAddress().getState());
                            }
                        }

                        bookingRequest.setCurrencyCode(CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
                        bookingRequest.setReceivedBy(CacheData.getConfigurationValue(ConfiguracaoEnum.RECEIVED_BY.toString()));
                        bookingRequest.setPaxResidentCountry(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
                        bookingRequest.setCommitAction(BWSCommitActionEnum.COMMIT_RETRIEVE);
                        bookingRequest.setRestrictionOverride(false);
                        bookingRequest.setDistributionOption(BWSDistributionOptionEnum.EMAIL);
                        bookingRequest.setDistributeToContacts(true);

                        String bookingCommentText = CacheData.getConfigurationValue(ConfiguracaoEnum.BOOKING_COMMENT_TEXT.toString());

                        if (bookingCommentText != null && !bookingCommentText.trim().isEmpty()){

                            bookingRequest.setBookingComments(new ArrayList<BWSBookingCommentBean>());
                            bookingRequest.getBookingComments().add(0, new BWSBookingCommentBean());
                            BWSBookingCommentBean bookingCommentBean = bookingRequest.getBookingComments().get(0);

                            // A fare-hunter booking gets a suffix on the comment, so "X" becomes
                            // "X - via Caçador de Tarifas". No comment is added at all when the
                            // configured text is blank.
                            if (byFareHunter){
                                bookingCommentText = String.format("%s - %s", bookingCommentText, "via Caçador de Tarifas");
                            }

                            bookingCommentBean.setCommentText(bookingCommentText);
                            bookingRequest.getBookingComments().get(0).setCommentType(BWSCommentTypeEnum.ITINERARY);
                        }

                        bookingRequest.setWaiveNameChangeFee(false);

                        ((TrackedFragment) fragment).callFragment(new CompraPassagemPassageiroFragment(), fragment.getClass().getSimpleName());
                    }

                } catch (Exception ex) {
                    // The handler's own onFailure is called directly, so a processing error is
                    // shown the same way as a network error.
                    onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), s);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                Helper.getError(fragment.getActivity(), throwable, s);
                super.onFailure(throwable, s);
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the dialog opened in onStart is always
                // closed.
                dismissProgressDialog();
            }
        };
    }

    /**
     * The fragment must be a CompraPassagemContatoFragment. A different type fails its cast on
     * success and shows the generic error.
     */
    public void initResponseHandlerSellSSR(final Fragment fragment) {
        responseHandlerSellSSR = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog(fragment);
            }

            @Override
            public void onSuccess(String s) {
                try {

                    Map<String, String> hashMap = new HashMap<>();
                    Map<String, String> dadosMap = gson.fromJson(s, hashMap.getClass());

                    // The SSR response content is never read. Any non-empty JSON object is enough
                    // to move to the next screen.
                    if (dadosMap.keySet().iterator().hasNext()) {

                        ((CompraPassagemContatoFragment) fragment).nextFragment();
                    }

                } catch (Exception ex) {
                    onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), s);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // Unlike the sell-by-key handler, the response body is not passed to the error
                // display.
                Helper.getError(fragment.getActivity(), throwable);
                super.onFailure(throwable, s);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        };
    }

}
