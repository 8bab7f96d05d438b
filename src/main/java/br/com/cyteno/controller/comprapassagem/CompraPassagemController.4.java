package br.com.cyteno.controller.comprapassagem;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.bean.bws.BWSFormsOfPaymentBean;
import br.com.cyteno.model.bean.bws.BWSPaymentBean;
import br.com.cyteno.model.bean.bws.BWSSessionContextBean;
import br.com.cyteno.model.bean.dto.AvailabilityDTO;
import br.com.cyteno.model.bean.dto.JourneyDTO;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.bean.webservice.request.AddInterestFeeRequest;
import br.com.cyteno.model.bean.webservice.request.ApplyPromotionRequest;
import br.com.cyteno.model.bean.webservice.request.BookingCommitRequest;
import br.com.cyteno.model.bean.webservice.request.BookingPaymentRequest;
import br.com.cyteno.model.bean.webservice.request.BookingRequest;
import br.com.cyteno.model.bean.webservice.request.GetBookingPaymentsRequest;
import br.com.cyteno.model.bean.webservice.request.GetPaymentInstallmentInfoRequest;
import br.com.cyteno.model.bean.webservice.response.ApplyPromotionResponse;
import br.com.cyteno.model.bean.webservice.response.LogonResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.ws.acs.Resultado;
import br.com.cyteno.model.ws.acs.request.GetBookingFromStateRequest;
import br.com.cyteno.model.ws.acs.response.GetBookingFromStateResponse;
import br.com.cyteno.model.ws.tam.bws.SessionContext;
import br.com.cyteno.model.ws.tam.response.bws.GetBookingResponse;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;
import br.com.cyteno.ws.RequestListener;
import br.com.cyteno.ws.acs.ACSClient;
import br.com.cyteno.ws.tam.TAMClient;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Controls the ticket-purchase calls. Each action checks the session, builds a new response
 * handler in its field, then posts. Handlers are replaced on every call.
 */
public class CompraPassagemController extends SessionManager {

	private static CompraPassagemController compraPassagemController;

	private AsyncHttpResponseHandler responseHandlerLogon;
	private AsyncHttpResponseHandler responseHandlerClear;
	private AsyncHttpResponseHandler responseHandlerApplyPromotionCode;
	private AsyncHttpResponseHandler responseHandlerGetPaymentInstallmentInfo;
	private AsyncHttpResponseHandler responseHandlerAddInterestFee;
	private AsyncHttpResponseHandler responseHandlerAddPaymentToBooking;
	private AsyncHttpResponseHandler responseHandlerBookingCommit;
	private AsyncHttpResponseHandler responseHandlerGetBookingPayments;
	private AsyncHttpResponseHandler responseHandlerLogout;

	private ProgressDialog progDialogGetAvailability;
	private ProgressDialog progDialogGetPaymentInstallmentInfo;

	private String recordLocator;

	private BWSPaymentBean payment;
	private BWSSessionContextBean sessionContext;
	private BookingRequest bookingRequest;

	private AvailabilityDTO availability;
	/**
	 * Records whether the booking on the server currently has a promotion, so that switching to
	 * another method resets it.
	 */
	private boolean promoCodeApplied = false;

	public enum PaymentMethodEnum {
		/**
		 * Each value is the string used for that payment method.
		 */
		MONEY("Money"), MONEY_AND_POINTS("MoneyAndPoints"), POINTS("Points");

		private PaymentMethodEnum(String value) {
			this.value = value;
		}

		private String value;

		public String getValue() {
			return this.value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	private Gson gson;
	private PaymentMethodEnum paymentMethod;

	/**
	 * This method is responsible for calling the method that connects to the
	 * remote method ApplyPromotion and add the responseHandler to this call
	 * 
	 * 
	 * @param fragment
	 *            - Fragment object
	 * @param formsOfPayment
	 *            - Code of the payment method selected
	 */
	@SuppressWarnings("static-access")
	public void actionApplyPromotionCode(final Fragment fragment, BWSFormsOfPaymentBean formsOfPayment) {
		if (isValidSession(fragment)) {
			ApplyPromotionRequest promotionRequest = new ApplyPromotionRequest();
			promotionRequest.setAgentCode("");
			promotionRequest.setDomainCode("");
			promotionRequest.setLocationCode("");
			promotionRequest.setOrganizationCode("");
			promotionRequest.setRecordLocator("");

			// para todo método diferente de TA, o promocode deve ser vazio;
			// se uma promoção foi aplicada antes, é necessario zerar a promoção
			promotionRequest.setPromotionCode(getPromotionCode(formsOfPayment.getPaymentMethodCode()));

			String jsonEntity = gson.toJson(promotionRequest, ApplyPromotionRequest.class);

			HashMap<String, String> parametros = new HashMap<String, String>();
			parametros.put("sessionId", sessionContext.getSecureToken());

			boolean isToApllyPromoCode = !"".equals(promotionRequest.getPromotionCode());

			// The service is called when there is a code to apply, and also when an earlier
			// promotion was applied and must be undone by sending an empty code. With no code and
			// nothing applied before, the server is skipped and the totals are reset locally.
			if (isToApllyPromoCode || promoCodeApplied) {

				initResponseHandlerApplyPromotionCode(fragment, isToApllyPromoCode, getFactoryPaymentMethodCode(formsOfPayment.getPaymentMethodCode()));

				WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/ApplyPromotion", parametros, jsonEntity, responseHandlerApplyPromotionCode);
			} else {
				availability.setDiscount(BigDecimal.ZERO);
				availability.setTotalPay(availability.getTotal());
				actionGetPaymentInstallmentInfo(fragment, formsOfPayment.getPaymentMethodCode());
			}

		}
	}

	/**
	 * This method is used to configure the call to the ApplyPromotionCode
	 * 
	 * @param fragment
	 *            Fragment object
	 * @param isToApllyPromoCode
	 *            - boolean that indicates if the promo code must be applied to
	 *            the request method
	 * @param paymentMethodCode
	 *            - Code of the payment used to fetch the installments afterwards
	 */
	private void initResponseHandlerApplyPromotionCode(final Fragment fragment, final boolean isToApllyPromoCode, final String paymentMethodCode) {
		responseHandlerApplyPromotionCode = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// A progress dialog is opened only if none is showing, so a reset followed by the
				// installment request does not stack dialogs.
				if (null == progDialogGetPaymentInstallmentInfo || !progDialogGetPaymentInstallmentInfo.isShowing()) {
					progDialogGetPaymentInstallmentInfo = DialogUtil.showProgressDialog(fragment.getActivity(), R.string.general_progress_dialog_title, R.string.general_progress_dialog_carregando_parcelas);
				}
			}

			@Override
			public void onSuccess(String content) {
				try {
					ApplyPromotionResponse promotionResponse = gson.fromJson(content, ApplyPromotionResponse.class);

					if (promotionResponse.getResultadoTudoAzulBean().getSucesso()) {
						BigDecimal totalCost = promotionResponse.getTotalCost();
						// The discount is the gap between the local total and the server's total.
						// For example, a total of 500.00 and a TotalCost of 450.00 give a discount
						// of 50.00 and a totalPay of 450.00.
						availability.setDiscount(availability.getTotal().subtract(promotionResponse.getTotalCost()));
						availability.setTotalPay(totalCost);
						// The flag changes only on a successful response. After a failed call it
						// keeps its old value, so the next payment-method change still sends a
						// reset if a promotion was applied earlier.
						promoCodeApplied = isToApllyPromoCode;
					} else {
						availability.setDiscount(BigDecimal.ZERO);
						availability.setTotalPay(availability.getTotal());
					}

				} catch (Exception e) {
					// A parse error, or a response without a result bean, is handled as a failure,
					// so the discount falls back to zero.
					onFailure(e, content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				availability.setDiscount(BigDecimal.ZERO);
				availability.setTotalPay(availability.getTotal());
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				// onFinish runs after both onSuccess and onFailure, so the installments are always
				// fetched, and always after totalPay has been set or reset. Moving this call into
				// onSuccess would leave the installment screen waiting whenever the promotion call
				// fails.
				actionGetPaymentInstallmentInfo(fragment, paymentMethodCode);
			}
		};
	}

	/**
	 * This method is responsible for extracting the promo code from the payment
	 * code entered
	 * 
	 * @param paymentMethodCode
	 *            - Code of the payment the user entered
	 * @return String
	 */
	private String getPromotionCode(String paymentMethodCode) {
		String promotionCode = "";
		// Only codes with a "-TA" suffix can carry a promotion code, which is the second field of
		// the matching entry. If the entry has one field, the code stays empty.
		if (paymentMethodCode.contains("-TA")) {

			String[] arrItaucardConfigs = getItaucardTAFOP(paymentMethodCode);

			if (arrItaucardConfigs.length > 1) {
				promotionCode = arrItaucardConfigs[1];
			}

		}
		return promotionCode;
	}

	/**
	 * The configuration value is a list of entries split by "|", with fields in each entry split
	 * by "/". The first field is compared, ignoring case, with the code before "-". Only MONEY has
	 * TA entries; any other method, or a code with no match, gives an empty array.
	 */
	private String[] getItaucardTAFOP(String paymentMethodCode) {
		if (paymentMethod == PaymentMethodEnum.MONEY) {
			String[] arrItaucardTaFop = CacheData.getConfigurationValue(ConfiguracaoEnum.ITAU_CARD_TA_FOP.toString()).split("\\|");
			for (String itaucardtaFop : arrItaucardTaFop) {
				String code = getFactoryPaymentMethodCode(paymentMethodCode);
				String[] arrItaucardConfigs = itaucardtaFop.split("\\/");

				if (arrItaucardConfigs[0].equalsIgnoreCase(code))
					return arrItaucardConfigs;
			}
		}
		return new String[0];
	}

	public String getFactoryPaymentMethodCode(String paymentMethodCode) {
		// "XYZ-TA" gives "XYZ". Codes without "-TA" are returned unchanged, so calling this twice
		// on the same code is harmless.
		return paymentMethodCode.contains("-TA") ? paymentMethodCode.split("\\-")[0] : paymentMethodCode;
	}

	/**
	 * The fourth field of the matching entry is expected. With no match, or fewer than four
	 * fields, the index access throws.
	 */
	public String getDiscount(String paymentMethodCode) {
		String[] fop = getItaucardTAFOP(getFactoryPaymentMethodCode(paymentMethodCode));
		return fop[3];
	}

	/**
	 * Method responsible for calling the method that connects to the remote
	 * method GetPaymentInstallmentInfo and add the responseHandler to this
	 * call.
	 * 
	 * 
	 * @param fragment
	 *            Object fragment
	 * @param paymentMethodCode
	 *            - Code of the payment
	 */
	public void actionGetPaymentInstallmentInfo(Fragment fragment, String paymentMethodCode) {
		if (isValidSession(fragment)) {

			Map<String, Object> paymentParams = new HashMap<String, Object>();

			paymentParams.put("PaymentMethodCode", paymentMethodCode);
			// The amount is totalPay, so the installments already include any promotion discount.
			paymentParams.put("Amount", removerSeparadoresDeValor(availability.getTotalPay()));
			paymentParams.put("CurrencyCode", CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));

			BigDecimal taxValue = BigDecimal.ZERO;
			// The tax adds up the travel fee of only the first journey of each schedule, so every
			// schedule must have at least one journey.
			for (ScheduleDTO schedule : availability.getSchedules()) {
				taxValue = taxValue.add(((JourneyDTO) schedule.getJourneys().get(0)).getAmountTravelFee());
			}

			paymentParams.put("TaxAmount", removerSeparadoresDeValor(taxValue));

			GetPaymentInstallmentInfoRequest installmentInfoRequest = new GetPaymentInstallmentInfoRequest();
			// The parameter map is serialized into a JSON string and then placed inside a request
			// that is serialized again. The service gets it as a nested, double-encoded value.
			installmentInfoRequest.setPaymentInstallmentInfoRequest(gson.toJson(paymentParams));

			String jsonEntity = gson.toJson(installmentInfoRequest, GetPaymentInstallmentInfoRequest.class);

			initResponseHandlerGetPaymentInstallmentInfo(fragment);
			WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/GetPaymentInstallmentInfo", jsonEntity, responseHandlerGetPaymentInstallmentInfo);
		}
	}

	/**
	 * Method responsible for calling the method that connects to the remote
	 * method AddInterestFee and add the responseHandler to this call
	 * 
	 * @param fragment
	 *            Object fragment
	 */
	public void actionAddInterestFee(Fragment fragment) {
		if (isValidSession(fragment)) {

			HashMap<String, String> parametros = new HashMap<String, String>();

			AddInterestFeeRequest interestFeeRequest = new AddInterestFeeRequest();

			String jsonEntity = gson.toJson(interestFeeRequest, AddInterestFeeRequest.class);

			initResponseHandlerAddInterestFee(fragment);
			WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/AddInterestFee", jsonEntity, responseHandlerAddInterestFee);
		}
	}

	/**
	 * Checks whether the first six digits of the card are among the BINs
	 * configured for the TA payment method; other methods are always valid.
	 * 
	 * @param paymentMethodCode
	 * @param cardNumber
	 * @return
	 */
	public Boolean isValidBin(String paymentMethodCode, String cardNumber) {
		if (paymentMethodCode.contains("-TA")) {
			String[] arrItaucardConfigs = getItaucardTABin(paymentMethodCode);
			// cardNumber must have at least six characters, or substring throws.
			String bin = cardNumber.substring(0, 6);
			return Arrays.asList(arrItaucardConfigs).contains(bin);
		}
		return true;
	}

	/**
	 * Entries are split by "|" and have the form code-bin/bin/...; the text after the first "-" is
	 * split by "/" into the allowed BINs. With no matching code the result is empty, so every card
	 * is rejected.
	 */
	private String[] getItaucardTABin(String paymentMethodCode) {
		String[] arrItaucardTaFop = CacheData.getConfigurationValue(ConfiguracaoEnum.ITAU_CARD_TA_BIN.toString()).split("\\|");
		for (String itaucardtaBin : arrItaucardTaFop) {
			String[] itauCardBin = itaucardtaBin.split("\\-");
			if (itauCardBin[0].equalsIgnoreCase(getFactoryPaymentMethodCode(paymentMethodCode)))
				return itauCardBin[1].split("\\/");
		}
		return new String[0];
	}

	/**
	 * Method responsible for calling the method that connects to the remote
	 * method AddPaymentToBooking and add the responseHandler to this call
	 * 
	 * @param fragment
	 *            Object fragment
	 */
	public void actionAddPaymentToBooking(Fragment fragment) {
		if (isValidSession(fragment)) {

			BookingPaymentRequest request = new BookingPaymentRequest();

			// The session context and the payment are sent as embedded JSON strings, not as nested
			// objects.
			request.setSessionContext(gson.toJson(sessionContext));
			request.setPayment(gson.toJson(payment));
			request.setWaiveFee(false);

			String jsonEntity = gson.toJson(request, BookingPaymentRequest.class);

			initResponseHandlerAddPaymentToBooking(fragment);

			WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/AddPaymentToBooking", jsonEntity, responseHandlerAddPaymentToBooking);
		}
	}

	/**
	 * Method responsible for calling the method that connects to the remote
	 * method BookingCommit and add the responseHandler to this call
	 * 
	 * @param fragment
	 *            Object fragment
	 */
	public void actionBookingCommit(Fragment fragment) {
		if (isValidSession(fragment)) {
			BookingCommitRequest request = new BookingCommitRequest();

			request.setSessionContext(gson.toJson(sessionContext));
			request.setBookingRequest(gson.toJson(bookingRequest));

			String jsonEntity = gson.toJson(request, BookingCommitRequest.class);

			initResponseHandlerBookingCommit(fragment);
			WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/Commit", jsonEntity, responseHandlerBookingCommit);
		}
	}

	/**
	 * Method responsible for calling the method that connects to the remote
	 * method GetBooking and add the responseHandler to this call
	 * 
	 * @param fragment
	 *            Object fragment
	 * @param callBack
	 *            Object Callback to return the result of the method GetBooking
	 */
	public void actionGetBooking(Fragment fragment, final CallBack<GetBookingResponse> callBack) {
		if (isValidSession(fragment)) {
			SessionContext sessionTAM = new SessionContext();
			sessionTAM.setSecureToken(sessionContext.getSecureToken());

			showProgressDialog(fragment);
			TAMClient.getBookingManager().getBooking(sessionTAM, compraPassagemController.getRecordLocator(), new RequestListener<GetBookingResponse>() {

				@Override
				public void onResume(GetBookingResponse response) {
					dismissProgressDialog();

					if (callBack != null) {
						callBack.executeTask(response);
					}
				}

			});

		}
	}

	/**
	 * 
	 * Method responsible for calling the serviço GetBookingFromState
	 * 
	 * @param fragment
	 *            Object fragment
	 * @param callBack
	 *            Object Callback to return the result
	 */
	public void actionGetBookingFromState(Fragment fragment, final CallBack<GetBookingFromStateResponse> callBack) {
		if (isValidSession(fragment)) {

			try {
				//Seta o sessionid da aplicação com o token da sessão atual
				AzulApplication.setSessionId(sessionContext.getSecureToken());
				
				GetBookingFromStateRequest fromStateRequest = new GetBookingFromStateRequest();
				// The signature is the URL-decoded form of the secure token.
				fromStateRequest.setSignature(URLDecoder.decode(sessionContext.getSecureToken(), "UTF-8"));

				ACSClient.getBookingService().getBookingFromState(fromStateRequest, new RequestListener<GetBookingFromStateResponse>() {
					@Override
					public void onResume(GetBookingFromStateResponse response) {
						// callBack must not be null here; it is called without a check.
						callBack.executeTask(response);
					}
				});

			} catch (UnsupportedEncodingException e) {
				GetBookingFromStateResponse response = new GetBookingFromStateResponse();
				response.setResultado(new Resultado());
				response.getResultado().setSucesso(false);
				// The exception message is used, or its toString when the message is null.
				response.getResultado().setErrorMessage((null == e.getMessage() ? e.toString() : e.getMessage()));

				callBack.executeTask(response);
			}
		}
	}

	/**
	 * Method responsible for calling the method that connects to the remote
	 * method GetBookingPayments and add the responseHandler to this call
	 * 
	 * @param fragment
	 *            Object Fragment
	 */
	public void actionGetBookingPayments(Fragment fragment) {
		if (isValidSession(fragment)) {
			GetBookingPaymentsRequest request = new GetBookingPaymentsRequest();

			request.setSessionContext(gson.toJson(sessionContext));
			request.setRecordLocator(recordLocator);

			String jsonEntity = gson.toJson(request, GetBookingPaymentsRequest.class);

			initResponseHandlerGetBookingPayments(fragment);
			WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/GetBookingPayments", jsonEntity, responseHandlerGetBookingPayments);
		}
	}

	/**
	 * Method responsible for calling the method that connects to the remote
	 * method Logout and add the responseHandler to this call
	 * 
	 * @param fragment
	 *            Object Fragment
	 */
	public void actionLogout(Fragment fragment) {
		initResponseHandlerLogout(fragment);

		HashMap<String, String> parametros = new HashMap<String, String>();
		// Logout reads the session id from the application, not from sessionContext, and runs
		// without a session-validity check.
		parametros.put("sessionId", AzulApplication.getSessionId());

		WebService.getTudoAzul(fragment.getActivity(), "SessionManager.svc/Logout", parametros, responseHandlerLogout);
	}

	/**
	 * Method used to configure the response the Logon
	 * 
	 * @param fragment
	 *            Object Fragment
	 */
	private void initResponseHandlerLogon(final Fragment fragment) {
		responseHandlerLogon = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgressDialog(fragment);
			}

			@Override
			public void onSuccess(String content) {
				try {
					LogonResponse resultadoResponse = gson.fromJson(content, LogonResponse.class);
					if (resultadoResponse.getResultado().getSucesso()) {
						// A successful logon restarts the session timer and stores the new session
						// id before the clear call.
						sessionTimeMillis = System.currentTimeMillis();
						AzulApplication.setSessionId(resultadoResponse.getSessionID());
						actionClear(fragment);
					} else {
						onFailure(new Throwable(resultadoResponse.getResultado().getErrorMessage()), content);
					}
				} catch (Exception e) {
					// Any parse problem is shown to the user as the generic error message, not the
					// original exception.
					onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dismissProgressDialog();
				Helper.getError(fragment.getActivity(), error);
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
		};
	}

	/**
	 * Method used to configure the response the Clear
	 * 
	 * @param fragment
	 *            Object Fragment
	 * @param callBack
	 *            Object Callback to final response
	 */
	private void initResponseHandlerClear(final Fragment fragment, final CallBack<ResultadoTudoAzulBean> callBack) {
		responseHandlerClear = new AsyncHttpResponseHandler() {
			private ResultadoTudoAzulBean resultado;

			@Override
			public void onStart() {
				showProgressDialog(fragment);
				// The result is rebuilt on every start, so a reused handler begins in the success
				// state and is not affected by an earlier failure.
				resultado = new ResultadoTudoAzulBean();
				resultado.setSucesso(true);
				resultado.setErrorCode("");
				resultado.setErrorMessage("");
			}

			@Override
			public void onSuccess(String content) {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				resultado.setSucesso(false);
				resultado.setErrorCode("");
				resultado.setErrorMessage((null == error.getMessage() ? error.toString() : error.getMessage()));
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
				// The availability dialog is also closed here, since clearing ends that flow.
				if ((null != progDialogGetAvailability) && (progDialogGetAvailability.isShowing())) {
					progDialogGetAvailability.dismiss();
				}
				if (callBack != null) {
					// The callback is called from onFinish, so it fires once on both success and
					// failure and gets the result built in onStart or changed in onFailure.
					callBack.executeTask(resultado);
				}
			}

		};
	}

}
