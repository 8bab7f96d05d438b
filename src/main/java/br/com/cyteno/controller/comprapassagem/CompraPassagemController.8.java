package br.com.cyteno.controller.comprapassagem;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import br.com.cyteno.R;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemContatoFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemPagamentoFragment;
import br.com.cyteno.model.bean.AddressDetailBean;
import br.com.cyteno.model.bean.ProvinceStateBean;
import br.com.cyteno.model.bean.bws.BWSBookingCommentBean;
import br.com.cyteno.model.bean.bws.BWSBookingContactBean;
import br.com.cyteno.model.bean.bws.BWSFormsOfPaymentBean;
import br.com.cyteno.model.bean.bws.BWSInstallmentBean;
import br.com.cyteno.model.bean.bws.BWSInstallmentsInfoBean;
import br.com.cyteno.model.bean.bws.BWSPlanBean;
import br.com.cyteno.model.bean.bws.enums.BWSCommentTypeEnum;
import br.com.cyteno.model.bean.bws.enums.BWSCommitActionEnum;
import br.com.cyteno.model.bean.bws.enums.BWSDistributionOptionEnum;
import br.com.cyteno.model.bean.dto.AvailabilityDTO;
import br.com.cyteno.model.bean.webservice.request.BookingRequest;
import br.com.cyteno.model.bean.webservice.response.BookingPaymentResponse;
import br.com.cyteno.model.bean.webservice.response.GetAddressByZipCodeResponse;
import br.com.cyteno.model.bean.webservice.response.GetFormsOfPaymentResponse;
import br.com.cyteno.model.bean.webservice.response.GetPaymentInstallmentInfoResponse;
import br.com.cyteno.model.bean.webservice.response.GetProvinceStatesResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.component.Helper;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Controller for the ticket purchase flow. Builds the async response handlers for address lookup,
 * province states, payment methods, installments, interest fees and adding payment
 * to a booking, and computes the installment options shown to the user.
 */
public class CompraPassagemController extends SessionManager {

    private AvailabilityDTO availability;

    private String recordLocator;

    private String b2eIdentity;

    private String fingerPrintGuid;

    private BookingRequest bookingRequest;

    private List<BWSFormsOfPaymentBean> formsOfPayments;

    private List<ProvinceStateBean> provinceStates;

    private List<BWSInstallmentsInfoBean> installmentsInfo;

    private ProgressDialog progDialogGetAddress;

    private ProgressDialog progDialogGetFormsOfPayment;

    private ProgressDialog progDialogGetPaymentInstallmentInfo;

    private AsyncHttpResponseHandler responseHandlerGetAddress;

    private AsyncHttpResponseHandler responseHandlerGetProvinceStates;

    private AsyncHttpResponseHandler responseHandlerGetFormsOfPayment;

    private AsyncHttpResponseHandler responseHandlerGetPaymentInstallmentInfo;

    private AsyncHttpResponseHandler responseHandlerAddInterestFee;

    private AsyncHttpResponseHandler responseHandlerAddPaymentToBooking;

    private Gson gson;

    /**
     * Each init method builds a handler bound to the given fragment, and the fragment is cast to
     * the concrete screen whose populate method it calls. Passing a fragment of another type fails
     * with ClassCastException when a response arrives.
     */
    private void initResponseHandlerGetAddress(final Fragment fragment) {
        responseHandlerGetAddress = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                progDialogGetAddress = DialogUtil.showProgressDialog(fragment.getActivity(), R.string.general_progress_dialog_title, R.string.general_progress_dialog_procurando_endereco);
            }

            @Override
            public void onSuccess(String responseBodyJson) {

                try {
                    final GetAddressByZipCodeResponse getAddressByZipCodeResponse = gson.fromJson(responseBodyJson, GetAddressByZipCodeResponse.class);

                    if (getAddressByZipCodeResponse.getResultado().getSucesso()) {

                        // Only the first contact and the first address returned are used. An empty
                        // address list throws here and is turned into a failure by the catch
                        // below.
                        bookingRequest.getBookingContacts().get(0).setAddressLine1(getAddressByZipCodeResponse.getAddressDetailBeanList().get(0).getStreet());
                        bookingRequest.getBookingContacts().get(0).setAddressLine2(getAddressByZipCodeResponse.getAddressDetailBeanList().get(0).getNeighborhood2());
                        bookingRequest.getBookingContacts().get(0).setAddressLine3(getAddressByZipCodeResponse.getAddressDetailBeanList().get(0).getNeighborhood1());
                        bookingRequest.getBookingContacts().get(0).setCity(getAddressByZipCodeResponse.getAddressDetailBeanList().get(0).getCity());
                        bookingRequest.getBookingContacts().get(0).setProvinceState(getAddressByZipCodeResponse.getAddressDetailBeanList().get(0).getState());

                    } else {
                        this.onFailure(new Throwable(getAddressByZipCodeResponse.getResultado().getErrorMessage()), responseBodyJson);
                    }

                } catch (Exception e) {
                    this.onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), responseBodyJson);
                }

            }

            // A failed lookup clears every address field set on success, so the contact form never
            // keeps a partial or stale address.
            @Override
            public void onFailure(Throwable error, String responseBodyJson) {
                bookingRequest.getBookingContacts().get(0).setAddressLine1(null);
                bookingRequest.getBookingContacts().get(0).setAddressLine2(null);
                bookingRequest.getBookingContacts().get(0).setAddressLine3(null);
                bookingRequest.getBookingContacts().get(0).setCity(null);
                bookingRequest.getBookingContacts().get(0).setProvinceState(null);
                super.onFailure(error, responseBodyJson);
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the form is always refreshed, either
                // with the found address or with the cleared fields.
                progDialogGetAddress.dismiss();
                ((CompraPassagemContatoFragment) fragment).popularAddress();
            }
        };
    }

    private void initResponseHandlerGetProvinceStates(final Fragment fragment) {
        responseHandlerGetProvinceStates = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog(fragment);
            }

            @Override
            public void onSuccess(String responseBodyJson) {
                GetProvinceStatesResponse resultadoResponse = null;
                try {
                    resultadoResponse = gson.fromJson(responseBodyJson, GetProvinceStatesResponse.class);
                    if (resultadoResponse.getResultado().getSucesso()) {

                        provinceStates = resultadoResponse.getProvinceStates();
                        // Sorted by upper-cased code, so the order ignores letter case.
                        Collections.sort(provinceStates, new Comparator<ProvinceStateBean>() {
                            @Override
                            public int compare(ProvinceStateBean provinceStateBean, ProvinceStateBean provinceStateBean2) {
                                return provinceStateBean.getCode().toUpperCase().compareTo(provinceStateBean2.getCode().toUpperCase());
                            }
                        });
                        ((CompraPassagemContatoFragment) fragment).popularProvinceStates();

                    } else {
                        this.onFailure(new Throwable(resultadoResponse.getResultado().getErrorMessage()), responseBodyJson);
                    }
                } catch (Exception e) {
                    this.onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), responseBodyJson);
                }

            }

            @Override
            public void onFailure(Throwable error, String responseBodyJson) {
                Helper.getError(fragment.getActivity(), error);
                super.onFailure(error, responseBodyJson);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        };
    }

    private void initResponseHandlerGetFormsOfPayment(final Fragment fragment) {

        responseHandlerGetFormsOfPayment = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Reuses a dialog that is still showing, so repeated requests do not stack several
                // progress dialogs.
                if (progDialogGetFormsOfPayment == null || !progDialogGetFormsOfPayment.isShowing()) {
                    progDialogGetFormsOfPayment = DialogUtil.showProgressDialog(fragment.getActivity(), R.string.general_progress_dialog_title, R.string.general_progress_dialog_carregando_bandeiras);
                }
            }

            @Override
            public void onSuccess(String responseBodyJson) {

                try {
                    final GetFormsOfPaymentResponse getFormsOfPaymentResponse = gson.fromJson(responseBodyJson, GetFormsOfPaymentResponse.class);
                    // parseBoolean is false for null or for anything other than "true" in any
                    // case, so the extra card entries appear only when the setting is exactly
                    // true.
                    boolean itauCardVisible = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.ITAU_CARD_VISIBLE.toString()));
                    if (getFormsOfPaymentResponse.getResultado().getSucesso()) {

                        formsOfPayments = getFormsOfPaymentResponse.getFormsOfPayment();
                        if (itauCardVisible) {
                            // The extra entries are collected apart and added after the loop.
                            // Adding to formsOfPayments while iterating over it would throw
                            // ConcurrentModificationException.
                            List<BWSFormsOfPaymentBean> lstBWSFormsOfPaymentBean = new ArrayList<BWSFormsOfPaymentBean>();
                            for (BWSFormsOfPaymentBean formsOfPayment : formsOfPayments) {
                                String[] itaucardTAFOP = getItaucardTAFOP(formsOfPayment.getPaymentMethodCode());
                                // Each payment method with a non-empty entry from getItaucardTAFOP
                                // gets a second copy with the same card limits and image. The
                                // copy's code is suffixed with "-TA" and its name is taken from
                                // that entry, while the original method is kept.
                                if (itaucardTAFOP.length > 0) {
                                    BWSFormsOfPaymentBean bwsFormsOfPaymentBean = new BWSFormsOfPaymentBean();
                                    bwsFormsOfPaymentBean.setCardNumberMaxLength(formsOfPayment.getCardNumberMaxLength());
                                    bwsFormsOfPaymentBean.setImage(formsOfPayment.getImage());
                                    bwsFormsOfPaymentBean.setPaymentMethodCode(formsOfPayment.getPaymentMethodCode() + "-TA");
                                    bwsFormsOfPaymentBean.setName(itaucardTAFOP[2]);
                                    bwsFormsOfPaymentBean.setSecurityCodeMaxLength(formsOfPayment.getSecurityCodeMaxLength());
                                    lstBWSFormsOfPaymentBean.add(bwsFormsOfPaymentBean);
                                }
                            }
                            formsOfPayments.addAll(lstBWSFormsOfPaymentBean);
                        }
                        // ordena alfabeticamente pelo nome da bandeira.
                        Collections.sort(formsOfPayments, new Comparator<BWSFormsOfPaymentBean>() {
                            public int compare(BWSFormsOfPaymentBean b1, BWSFormsOfPaymentBean b2) {
                                return b1.getName().toLowerCase().compareTo(b2.getName().toLowerCase());
                            }
                        });

                        ((CompraPassagemPagamentoFragment) fragment).popularBandeiras();

                    } else {
                        this.onFailure(new Throwable(getFormsOfPaymentResponse.getResultado().getErrorMessage()), responseBodyJson);
                    }
                } catch (Exception e) {
                    // Unlike the other handlers, this passes the caught exception itself to
                    // onFailure rather than the generic message.
                    this.onFailure(e, responseBodyJson);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseBodyJson) {
                Helper.getError(fragment.getActivity(), error);
                super.onFailure(error, responseBodyJson);
            }

            @Override
            public void onFinish() {
                progDialogGetFormsOfPayment.dismiss();
            }
        };
    }

    private void initResponseHandlerGetPaymentInstallmentInfo(final Fragment fragment) {

        responseHandlerGetPaymentInstallmentInfo = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Same guard as for forms of payment: a dialog that is still showing is reused.
                if (progDialogGetPaymentInstallmentInfo == null || !progDialogGetPaymentInstallmentInfo.isShowing()) {
                    progDialogGetPaymentInstallmentInfo = DialogUtil.showProgressDialog(fragment.getActivity(), R.string.general_progress_dialog_title, R.string.general_progress_dialog_carregando_parcelas);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String responseBodyJson) {

                try {

                    // The response is a JSON object whose first value is itself JSON text. Only
                    // the first key is read, and its value is parsed a second time into the real
                    // response.
                    Map<String, String> map = new HashMap<String, String>();
                    Map<String, String> getMap = gson.fromJson(responseBodyJson, map.getClass());

                    // If the object has no keys, or the message is not "SUCCESS" in any case,
                    // installmentsInfo keeps its previous value. popularParcelas still runs, so
                    // the list may fall back to the single full-total option.
                    if (getMap.keySet().iterator().hasNext()) {
                        GetPaymentInstallmentInfoResponse getPaymentInstallmentInfoResponse = gson.fromJson(getMap.get(getMap.keySet().iterator().next()), GetPaymentInstallmentInfoResponse.class);
                        if (getPaymentInstallmentInfoResponse.getMessage().toUpperCase().compareTo("SUCCESS") == 0) {
                            installmentsInfo = getPaymentInstallmentInfoResponse.getInstallmentsInfo();
                        }
                    }

                    ((CompraPassagemPagamentoFragment) fragment).popularParcelas();

                } catch (Exception e) {
                    this.onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), responseBodyJson);
                }

            }

            @Override
            public void onFailure(Throwable error, String responseBodyJson) {
                Helper.getError(fragment.getActivity(), error);
                super.onFailure(error, responseBodyJson);
            }

            @Override
            public void onFinish() {
                progDialogGetPaymentInstallmentInfo.dismiss();
            }
        };

    }


    /**
     * Builds the payment options for the installment drop-down. With no installment info it offers
     * one option for the whole total; otherwise it offers one option per plan of the first
     * installment info entry only.
     */
    public List<BWSInstallmentBean> getInstallments() {
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        List<BWSInstallmentBean> installments = new ArrayList<BWSInstallmentBean>();

        // Fallback when the installment lookup never succeeded: a single option, order 1,
        // formatted with the one-installment layout from the total, at most two decimal places.
        if (installmentsInfo == null) {
            nf.setMaximumFractionDigits(2);
            BWSInstallmentBean installment = new BWSInstallmentBean();
            installment.setOrder(1L);
            installment.setSymbol("R$");
            installment.setValue(String.format(CacheData.getConfigurationValue(ConfiguracaoEnum.LAYOUT_DROP_DOWN_DE_PAGAMENTO_UMA_PARCELA.toString()), nf.format(availability.getTotal())));
            installments.add(installment);
        } else {

            // The number of decimal places comes from the first info entry and applies to every
            // plan below.
            nf.setMaximumFractionDigits(installmentsInfo.get(0).getDecimalDigits());

            for (BWSPlanBean plan : installmentsInfo.get(0).getPlans()) {

                // When VERIFICAR_JUROS_PAGAMENTO is "true", plans with nonzero interest are left
                // out, so only interest-free plans reach the drop-down. Any other value, including
                // a missing one, keeps every plan.
                if (Boolean.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.VERIFICAR_JUROS_PAGAMENTO.toString())) && Integer.valueOf(plan.getInterests()).compareTo(0) != 0) {
                    continue;
                }

                BWSInstallmentBean installment = new BWSInstallmentBean();
                installment.setOrder(plan.getNumberOfInstallments());
                installment.setSymbol(installmentsInfo.get(0).getSymbol());

                // Plans with more than one installment must carry at least two installment
                // entries, because indexes 0 and 1 are both read. The layout gets the first value,
                // the count of remaining installments and the second value. For example, 3
                // installments with values "10000" and "9950" give "R$ 100,00", 2 and "R$ 99,50".
                if (plan.getNumberOfInstallments() > 1) {
                    installment.setValue(String.format(CacheData.getConfigurationValue(ConfiguracaoEnum.LAYOUT_DROP_DOWN_DE_PAGAMENTO.toString()),
                            nf.format(new BigDecimal(plan.getInstallments().get(0).getValue()).divide(BigDecimal.valueOf(100))),
                            plan.getNumberOfInstallments() - 1,
                            nf.format(new BigDecimal(plan.getInstallments().get(1).getValue()).divide(BigDecimal.valueOf(100)))));
                } else {
                    // Installment values are divided by 100 before formatting, so "12345" is shown
                    // as "R$ 123,45".
                    installment.setValue(String.format(CacheData.getConfigurationValue(ConfiguracaoEnum.LAYOUT_DROP_DOWN_DE_PAGAMENTO_UMA_PARCELA.toString()),
                            nf.format(new BigDecimal(plan.getInstallments().get(0).getValue()).divide(BigDecimal.valueOf(100)))));
                }

                installments.add(installment);
            }
        }

        return installments;
    }

    private void initResponseHandlerAddInterestFee(final Fragment fragment) {
        responseHandlerAddInterestFee = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog(fragment);
            }

            @Override
            public void onSuccess(String responseBodyJson) {
            }

            @Override
            public void onFailure(Throwable error, String responseBodyJson) {
                Helper.getError(fragment.getActivity(), error);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        };
    }

    @SuppressWarnings("unchecked")
    private void initResponseHandlerAddPaymentToBooking(final Fragment fragment) {
        responseHandlerAddPaymentToBooking = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog(fragment);
            }

            @Override
            public void onSuccess(String responseBodyJson) {

                try {

                    // Same wrapped format as the installment response: the first value of the
                    // outer object is JSON text holding the payment response.
                    Map<String, String> map = new HashMap<String, String>();
                    Map<String, String> getMap = gson.fromJson(responseBodyJson, map.getClass());
                    if (getMap.keySet().iterator().hasNext()) {
                        BookingPaymentResponse bookingPaymentResponse = gson.fromJson(getMap.get(getMap.keySet().iterator().next()), BookingPaymentResponse.class);
                        if (bookingPaymentResponse.getValidationErrors().isEmpty()) {
                            // With a record locator, the request is replaced by a new one that
                            // commits and retrieves the existing booking. All earlier request
                            // content, including comments, is dropped.
                            if (recordLocator != null && !recordLocator.isEmpty()) {
                                bookingRequest = new BookingRequest();
                                bookingRequest.setRecordLocator(recordLocator);
                                bookingRequest.setCurrencyCode(CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
                                bookingRequest.setReceivedBy(CacheData.getConfigurationValue(ConfiguracaoEnum.RECEIVED_BY.toString()));
                                bookingRequest.setCommitAction(BWSCommitActionEnum.COMMIT_RETRIEVE);
                                bookingRequest.setRestrictionOverride(false);
                                bookingRequest.setDistributeToContacts(true);
                                bookingRequest.setDistributionOption(BWSDistributionOptionEnum.NONE);
                                bookingRequest.setChangeHoldDateTime(false);
                                bookingRequest.setWaiveNameChangeFee(false);
                                bookingRequest.setPaxResidentCountry(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
                            } else {
                                String bookingCommentText = CacheData.getConfigurationValue(ConfiguracaoEnum.BOOKING_COMMENT_TEXT.toString());

                                // With no configured booking comment text, the comment list is
                                // replaced and the two comments sit at indexes 0 and 1.
                                if (bookingCommentText == null || bookingCommentText.trim().isEmpty()) {
                                    bookingRequest.setBookingComments(new ArrayList<BWSBookingCommentBean>());
                                    bookingRequest.getBookingComments().add(0, new BWSBookingCommentBean());
                                    bookingRequest.getBookingComments().get(0).setCommentText(CacheData.getConfigurationValue(ConfiguracaoEnum.COMMENT_CYBER_SOURCE.toString()) + fingerPrintGuid);
                                    bookingRequest.getBookingComments().get(0).setCommentType(BWSCommentTypeEnum.ITINERARY);

                                    bookingRequest.getBookingComments().add(1, new BWSBookingCommentBean());
                                    bookingRequest.getBookingComments().get(1).setCommentText(CacheData.getConfigurationValue(ConfiguracaoEnum.COMMENT_CYBER_SOURCE_B2E.toString()) + b2eIdentity);
                                    bookingRequest.getBookingComments().get(1).setCommentType(BWSCommentTypeEnum.ITINERARY);
                                } else {
                                    // Here the list must already hold at least one comment, so the
                                    // two comments are inserted after index 0. On an empty list
                                    // add(1, ...) throws, and the catch below reports the generic
                                    // error.
                                    bookingRequest.getBookingComments().add(1, new BWSBookingCommentBean());
                                    bookingRequest.getBookingComments().get(1).setCommentText(CacheData.getConfigurationValue(ConfiguracaoEnum.COMMENT_CYBER_SOURCE.toString()) + fingerPrintGuid);
                                    bookingRequest.getBookingComments().get(1).setCommentType(BWSCommentTypeEnum.ITINERARY);

                                    bookingRequest.getBookingComments().add(2, new BWSBookingCommentBean());
                                    bookingRequest.getBookingComments().get(2).setCommentText(CacheData.getConfigurationValue(ConfiguracaoEnum.COMMENT_CYBER_SOURCE_B2E.toString()) + b2eIdentity);
                                    bookingRequest.getBookingComments().get(2).setCommentType(BWSCommentTypeEnum.ITINERARY);
                                }
                            }
                            // Only reached when the payment returned no validation errors.
                            actionBookingCommit(fragment);
                        } else {
                            this.onFailure(new Throwable(fragment.getString(R.string.fragment_compra_passagem_pagamento_msg_erro_add_payment)), responseBodyJson);
                        }
                    }

                } catch (Exception e) {
                    this.onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), responseBodyJson);
                }

            }

            @Override
            public void onFailure(Throwable error, String responseBodyJson) {
                // This handler has no onFinish, so the progress dialog is closed here on failure.
                // The success path does not dismiss it in this handler.
                dismissProgressDialog();
                Helper.getError(fragment.getActivity(), error);
                super.onFailure(error, responseBodyJson);
            }
        };
    }



}
