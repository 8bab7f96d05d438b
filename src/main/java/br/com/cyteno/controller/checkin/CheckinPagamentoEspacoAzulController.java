/*
 * Runs the in-app payment flow for a check-in purchase, then refreshes the check-in screens with
 * the paid booking. A logon creates the session token. Card brands and installment plans are
 * loaded for the payment screen. Payment runs as a chain of requests, each started from the
 * previous response handler: GetBooking, AddPaymentToBooking, BookingManager Commit, repeated
 * GetBookingPayments polls, and getCompleteBooking. One shared instance keeps the session, its
 * sliding time window, the record locator, the payment and the fingerprint id, so callers must set
 * those before starting the chain. A separate check-in commit per passenger reports its result
 * through a callback.
 */
package br.com.cyteno.controller.checkin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.Log;

import br.com.cyteno.R;
import br.com.cyteno.fragment.checkin.CheckinAssentosFragment;
import br.com.cyteno.fragment.checkin.CheckinPagamentoEspacoAzulFragment;
import br.com.cyteno.fragment.checkin.CheckinPassageirosFragment;
import br.com.cyteno.model.bean.ResultadoBean;
import br.com.cyteno.model.bean.bws.BWSBookingCommentBean;
import br.com.cyteno.model.bean.bws.BWSFormsOfPaymentBean;
import br.com.cyteno.model.bean.bws.BWSInstallmentBean;
import br.com.cyteno.model.bean.bws.BWSInstallmentsInfoBean;
import br.com.cyteno.model.bean.bws.BWSPaymentBean;
import br.com.cyteno.model.bean.bws.BWSPlanBean;
import br.com.cyteno.model.bean.bws.BWSSessionContextBean;
import br.com.cyteno.model.bean.bws.enums.BWSCommentTypeEnum;
import br.com.cyteno.model.bean.bws.enums.BWSCommitActionEnum;
import br.com.cyteno.model.bean.bws.enums.BWSDistributionOptionEnum;
import br.com.cyteno.model.bean.webservice.request.BookingCommitRequest;
import br.com.cyteno.model.bean.webservice.request.BookingPaymentRequest;
import br.com.cyteno.model.bean.webservice.request.BookingRequest;
import br.com.cyteno.model.bean.webservice.request.CommitRequest;
import br.com.cyteno.model.bean.webservice.request.GetBookingPaymentsRequest;
import br.com.cyteno.model.bean.webservice.request.GetBookingRequest;
import br.com.cyteno.model.bean.webservice.request.GetCompleteBookingRequest;
import br.com.cyteno.model.bean.webservice.request.GetFormsOfPaymentRequest;
import br.com.cyteno.model.bean.webservice.request.GetPaymentInstallmentInfoRequest;
import br.com.cyteno.model.bean.webservice.request.LogonResquest;
import br.com.cyteno.model.bean.webservice.response.BookingPaymentResponse;
import br.com.cyteno.model.bean.webservice.response.CommitResponse;
import br.com.cyteno.model.bean.webservice.response.CompleteBookingResponse;
import br.com.cyteno.model.bean.webservice.response.GetFormsOfPaymentResponse;
import br.com.cyteno.model.bean.webservice.response.GetPaymentInstallmentInfoResponse;
import br.com.cyteno.model.bean.webservice.response.LogonResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most actions use the local time-window check isValidSessionContext, but actionGetCompleteBooking
 * and actionCommit use isValidSession(fragment) with the application-wide session id instead.
 */
public class CheckinPagamentoEspacoAzulController extends SessionManager {

	/**
	 * Each handler field is rebuilt by its init method just before its request is posted, so it
	 * captures the fragment of the latest call.
	 */
	private AsyncHttpResponseHandler responseHandlerLogon;
	private AsyncHttpResponseHandler responseHandlerGetFormsOfPayment;
	private AsyncHttpResponseHandler responseHandlerGetPaymentInstallmentInfo;
	private AsyncHttpResponseHandler responseHandlerAddPaymentToBooking;
	private AsyncHttpResponseHandler responseHandlerBookingCommit;
	private AsyncHttpResponseHandler responseHandlerGetBookingPayments;
	private AsyncHttpResponseHandler responseHandlerGetCompleBooking;
	private AsyncHttpResponseHandler responseHandlerGetBooking;
	private AsyncHttpResponseHandler responseHandlerCommit;
	/**
	 * Shared dialog for the payment chain: each step's onStart reuses it while it is showing, so
	 * one dialog stays up from GetBooking until a failure or the final step dismisses it.
	 */
	private ProgressDialog progDailog;
	private ProgressDialog progDialogGetFormsOfPayment;
	private ProgressDialog progDialogGetPaymentInstallmentInfo;
	/**
	 * Timer tasks run on the timer's own background thread, which is why the payment poll hops
	 * back to the UI thread.
	 */
	private Timer mTimer = new Timer();
	private List<BWSFormsOfPaymentBean> formsOfPayments;
	/**
	 * Stays null until an installment response reports SUCCESS, and only its first element is
	 * read; while it is null, getInstallments offers a single payment.
	 */
	private List<BWSInstallmentsInfoBean> installmentsInfo;
	private String fingerPrintGuid;
	private String recordLocator;
	private static CheckinPagamentoEspacoAzulController checkinPagamentoEspacoAzulController;
	private BookingRequest bookingRequest;
	private BWSPaymentBean payment;
	private BWSSessionContextBean sessionContext;
	/**
	 * Time of the logon or of the last passing session check; 0 means no session, which always
	 * fails the check because the elapsed time is then the whole epoch.
	 */
	private long sessionTimeMillis;
	/**
	 * Counts payment-status polls; it is reset by getInstance and on a DECLINED status.
	 */
	private int numTentativas;
	/**
	 * True once a BookingManager Commit has succeeded in this attempt; from then on
	 * AddPaymentToBooking stops attaching the fingerprint comment.
	 */
	private boolean isCommited = false;
	/**
	 * Also parses every response here except the check-in commit request, which uses its own
	 * default Gson.
	 */
	private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

	/**
	 * Creates the instance lazily. Every call also resets the commit flag and the poll counter, so
	 * each caller starts a fresh payment attempt while the session, record locator, payment and
	 * cached lists carry over.
	 */
	public static CheckinPagamentoEspacoAzulController getInstance() {
		if (checkinPagamentoEspacoAzulController == null){
			checkinPagamentoEspacoAzulController = new CheckinPagamentoEspacoAzulController();
		}
		checkinPagamentoEspacoAzulController.isCommited = false;
		checkinPagamentoEspacoAzulController.numTentativas = 0;
		return checkinPagamentoEspacoAzulController;
	}

	public void actionGetFormsOfPayment(final TrackedFragment fragment){
		
		// A passing check also restarts the session window, so each request extends the session.
		if(isValidSessionContext()){
			GetFormsOfPaymentRequest request = new GetFormsOfPaymentRequest();
			String jsonRequest = this.gson.toJson(request, GetFormsOfPaymentRequest.class);
			this.initResponseHandlerGetFormsOfPayment(fragment);

			WebService.postTudoAzul(fragment.getActivity(), "ConfigurationManager.svc/GetFormsOfPayment",
					jsonRequest, this.responseHandlerGetFormsOfPayment);
		} else {
			// After a successful logon, this method runs again and re-checks the session.
			actionLogon(fragment,new CallBack<Boolean>() {
				@Override
				public void executeTask(Boolean result) {
					if (result) actionGetFormsOfPayment(fragment);
				}
			});
		}
	}

	/**
	 * Any failure is routed to onFailure, which shows the error. This includes a response whose
	 * sucesso is false, a parse error, or a fragment that is not a
	 * CheckinPagamentoEspacoAzulFragment (the cast throws inside the try).
	 */
	private void initResponseHandlerGetFormsOfPayment(final TrackedFragment fragment) {

		this.responseHandlerGetFormsOfPayment = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				progDialogGetFormsOfPayment = DialogUtil.showProgressDialog(fragment.getActivity(),
						R.string.general_progress_dialog_title,
						R.string.general_progress_dialog_carregando_bandeiras);
			}
			@Override
			public void onSuccess(String content) {
				try {
					GetFormsOfPaymentResponse getFormsOfPaymentResponse = gson.fromJson(content, GetFormsOfPaymentResponse.class);
					if (getFormsOfPaymentResponse.getResultado().getSucesso()) {
						formsOfPayments = getFormsOfPaymentResponse.getFormsOfPayment();
						// Sorts brands by lowercased name so case does not split the order; for
						// example "amex" comes before "Visa".
						Collections.sort(formsOfPayments, new Comparator<BWSFormsOfPaymentBean>() {
							@Override
							public int compare(BWSFormsOfPaymentBean formsOfPayment1, BWSFormsOfPaymentBean formsOfPayment2) {
								return formsOfPayment1.getName().toLowerCase().compareTo(formsOfPayment2.getName().toLowerCase());
							}
						});
						((CheckinPagamentoEspacoAzulFragment) fragment).popularBandeiras();
					} else {
						this.onFailure(new Throwable(getFormsOfPaymentResponse.getResultado().getErrorMessage()), content);
					}
				} catch (Exception e) {
					this.onFailure(e, content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Helper.getError(fragment.getActivity(),error);
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				// Pairs with the dialog created in onStart; this handler never uses the shared
				// chain dialog.
				progDialogGetFormsOfPayment.dismiss();
			}
		};
	}

	/**
	 * Builds the installment dropdown entries. Without plan data it returns one entry of order 1
	 * showing the fragment's total in pt-BR currency. Otherwise it returns one entry per plan of
	 * the first installment info that passes the interest filter, with server amounts in cents
	 * divided by 100.
	 */
	public List<BWSInstallmentBean> getInstallments(final TrackedFragment fragment) {
		NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
		List<BWSInstallmentBean> installments = new ArrayList<BWSInstallmentBean>();
		if(installmentsInfo == null){
			numberFormat.setMaximumFractionDigits(2);
			BWSInstallmentBean installment = new BWSInstallmentBean();
			installment.setOrder(1l);
			installment.setSymbol("R$");
			installment.setValue(String.format(CacheData.getConfigurationValue(ConfiguracaoEnum.LAYOUT_DROP_DOWN_DE_PAGAMENTO_UMA_PARCELA.toString()), 
																							numberFormat.format(((CheckinPagamentoEspacoAzulFragment) fragment).getValorTotalServicos())));
			installments.add(installment);
		}
		else{
			// The decimal digit count comes from the server, so amounts are shown with the
			// currency's own precision.
			numberFormat.setMaximumFractionDigits(installmentsInfo.get(0).getDecimalDigits());
			for (BWSPlanBean plan : installmentsInfo.get(0).getPlans()) {
				// The filter applies only when the config value parses as true. Otherwise every
				// plan is kept; with the filter on, only plans whose interests equal 0 are kept.
				if(!Boolean.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.VERIFICAR_JUROS_PAGAMENTO.toString())) || 
						(Integer.valueOf(plan.getInterests()).compareTo(0) == 0)){
					BWSInstallmentBean installment = new BWSInstallmentBean();
					installment.setOrder(plan.getNumberOfInstallments());
					installment.setSymbol(installmentsInfo.get(0).getSymbol());
					// A multi-installment plan may have a first installment that differs from the
					// rest. The format gets the first value, the count of the remaining
					// installments and the second value; for example, 3 installments of 10050 and
					// 10000 cents give R$ 100,50, 2 and R$ 100,00.
					if(plan.getNumberOfInstallments() > 1){
						installment.setValue(String.format(CacheData.getConfigurationValue(ConfiguracaoEnum.LAYOUT_DROP_DOWN_DE_PAGAMENTO.toString()), 
																		numberFormat.format((new BigDecimal(plan.getInstallments().get(0).getValue())).divide(BigDecimal.valueOf(100))),
																		(plan.getNumberOfInstallments() - 1),
																		numberFormat.format((new BigDecimal(plan.getInstallments().get(1).getValue())).divide(BigDecimal.valueOf(100)))));
					}
					else{
						installment.setValue(String.format(CacheData.getConfigurationValue(ConfiguracaoEnum.LAYOUT_DROP_DOWN_DE_PAGAMENTO_UMA_PARCELA.toString()), 
																			numberFormat.format((new BigDecimal(plan.getInstallments().get(0).getValue())).divide(BigDecimal.valueOf(100)))));
					}
					installments.add(installment);
				}
			}
		}
		return installments;
	}

	/**
	 * Sliding window check. The configured minutes become milliseconds, for example 20 gives
	 * 1,200,000 ms. If more time than that has passed since the last stamp, the session is cleared
	 * and the method returns false; otherwise the stamp moves to now. A config value that is not
	 * numeric makes Integer.valueOf throw.
	 */
	private boolean isValidSessionContext() {
		int minutesSessionBuyTicket = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MINUTES_SESSION_BUY_TICKET.toString()));
		long sessionBuyTicketTimeMillis = (60 * 1000) * minutesSessionBuyTicket;
		if((System.currentTimeMillis() - this.sessionTimeMillis) > sessionBuyTicketTimeMillis){
			this.sessionContext = null;
			this.sessionTimeMillis = 0;
			return false;
		}
		else{
			this.sessionTimeMillis = System.currentTimeMillis();
			return true;
		}
	}

	/**
	 * Unlike the loading actions, this one does not log on again: with a lapsed session it sends
	 * nothing.
	 */
	public void actionAddPaymentToBooking(final TrackedFragment fragment){

		if(isValidSessionContext()){
			final BookingPaymentRequest request = new BookingPaymentRequest();
			// The session and payment are serialized to JSON text and stored as string fields, so
			// the outer request carries nested JSON strings.
			request.setSessionContext(gson.toJson(sessionContext));
			request.setPayment(gson.toJson(payment));
			request.setWaiveFee(false);

			String jsonRequest = this.gson.toJson(request, BookingPaymentRequest.class);
			this.initResponseHandlerAddPaymentToBooking(fragment);

			WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/AddPaymentToBooking", jsonRequest, this.responseHandlerAddPaymentToBooking);
		}
	}

	/**
	 * Posts an empty logon request. The callback, if given, is told in onFinish whether a session
	 * now exists.
	 */
	public void actionLogon(final TrackedFragment fragment, final CallBack<Boolean> callBack){
		LogonResquest logonBean = new LogonResquest();
		String jsonRequest = this.gson.toJson(logonBean);
		this.initResponseHandlerLogon(fragment, callBack);

		WebService.postTudoAzul(fragment.getActivity(), "SessionManager.svc/Logon", jsonRequest, this.responseHandlerLogon);
	}

	private void initResponseHandlerLogon(final TrackedFragment fragment, final CallBack<Boolean> callBack) {

		this.responseHandlerLogon = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showProgressDialog(fragment);
			}
			@Override
			public void onSuccess(String content) {
				try {
					LogonResponse logonReponse = gson.fromJson(content, LogonResponse.class);
					if (logonReponse.getResultado().getSucesso()) {
						// The server's SessionID becomes the secure token sent with later
						// BookingManager calls, and the window starts now.
						sessionContext = new BWSSessionContextBean();
						sessionContext.setSecureToken(logonReponse.getSessionID());
						sessionTimeMillis = System.currentTimeMillis();
					} else {
						this.onFailure(new Throwable(logonReponse.getResultado().getErrorMessage()), content);
					}
				} catch (Exception e) {
					this.onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Shows the error without calling super, so the outcome reaches the caller only
				// through onFinish.
				Helper.getError(fragment.getActivity(),error);
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
				if(callBack != null){
					// When reached from an action whose session check failed, that check has
					// already nulled sessionContext, so true here means this logon succeeded.
					callBack.executeTask(sessionContext != null);
				}
			}
		};
	}
	
	/**
	 * First step of the payment chain; it needs setRecordLocator and setPayment to have been
	 * called first.
	 */
	public void actionGetBooking(final TrackedFragment fragment) {

		if(isValidSessionContext()){
			final GetBookingRequest request = new GetBookingRequest();
			request.setSessionContext(gson.toJson(sessionContext));
			request.setRecordLocator(recordLocator);
			String jsonRequest = this.gson.toJson(request, GetBookingRequest.class);
			this.initGetBooking(fragment);

			WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/GetBooking",
					jsonRequest, this.responseHandlerGetBooking);
		} else {
			// After a successful logon, this method runs again and re-checks the session.
			actionLogon(fragment,new CallBack<Boolean>() {
				@Override
				public void executeTask(Boolean result) {
					if (result) actionGetBooking(fragment);
				}
			});
		}

	}

	/**
	 * There is no onFinish, so the shared dialog is left up for the next step; only a failure
	 * dismisses it.
	 */
	private void initGetBooking(final TrackedFragment fragment) {
		this.responseHandlerGetBooking = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showProgressDialog(fragment);
			}

			@Override
			public void onSuccess(String content) {
				try {
					// The body is not read; any successful response moves straight on to adding
					// the payment.
					actionAddPaymentToBooking(fragment);
				} catch (Exception e) {
					this.onFailure(new Exception(fragment.getResources().getString(R.string.erro_generico)), content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dismissProgressDialog();
				Helper.getError(fragment.getActivity(),error);
				super.onFailure(error, content);
			}
		};

	}

	/**
	 * Asks for installment plans for the chosen brand and the fragment's total, sent in cents,
	 * with zero tax. Nothing is sent when the session has lapsed.
	 */
	public void actionGetPaymentInstallmentInfo(final TrackedFragment fragment,
			final String paymentMethodCode) {
		
		if(isValidSessionContext()){
			Map<String, Object> paymentRequestGetPaymentInstallmentInfoRequest = new HashMap<String, Object>();
			paymentRequestGetPaymentInstallmentInfoRequest.put("PaymentMethodCode", paymentMethodCode);
			paymentRequestGetPaymentInstallmentInfoRequest.put("Amount", removerSeparadoresDeValor(((CheckinPagamentoEspacoAzulFragment) fragment).getValorTotalServicos()));
			paymentRequestGetPaymentInstallmentInfoRequest.put("CurrencyCode", CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
			paymentRequestGetPaymentInstallmentInfoRequest.put("TaxAmount", BigDecimal.ZERO);

			GetPaymentInstallmentInfoRequest request = new GetPaymentInstallmentInfoRequest();
			// The parameter map is sent as JSON text inside the request, in the same nested-string
			// style as the BookingManager requests.
			request.setPaymentInstallmentInfoRequest(gson.toJson(paymentRequestGetPaymentInstallmentInfoRequest));

			String jsonRequest = this.gson.toJson(request, GetPaymentInstallmentInfoRequest.class);
			this.initResponseHandlerGetPaymentInstallmentInfo(fragment);

			WebService.postTudoAzul(fragment.getActivity(),
					"BookingManager.svc/GetPaymentInstallmentInfo", jsonRequest,
					this.responseHandlerGetPaymentInstallmentInfo);
		}
	}

	/**
	 * Inicializando o controlador de respostas
	 */
	private void initResponseHandlerGetPaymentInstallmentInfo(
			final TrackedFragment fragment) {

		this.responseHandlerGetPaymentInstallmentInfo = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// Creates a dialog only when none is showing, so selecting brands quickly does not
				// stack dialogs.
				if(progDialogGetPaymentInstallmentInfo == null || !progDialogGetPaymentInstallmentInfo.isShowing()){
					progDialogGetPaymentInstallmentInfo = DialogUtil.showProgressDialog(fragment.getActivity(),
							R.string.general_progress_dialog_title,
							R.string.general_progress_dialog_carregando_parcelas);
				}
			}

			@Override
			public void onSuccess(String content) {
				try {
					Map<String, String> jsonContent = new HashMap<String, String>();
					// The response is an object whose first value is itself JSON text; that text
					// is parsed again into the typed response. A value that is not a string fails
					// and is reported as the generic error.
					jsonContent = gson.fromJson(content,jsonContent.getClass());

					if(jsonContent.keySet().iterator().hasNext()){
						GetPaymentInstallmentInfoResponse getPaymentInstallmentInfoResponse = gson.fromJson(jsonContent.get(jsonContent.keySet().iterator().next()), GetPaymentInstallmentInfoResponse.class);

						// On any other message installmentsInfo keeps its earlier value, yet
						// popularParcelas still runs; on the first load that means only the
						// single-payment entry.
						if(getPaymentInstallmentInfoResponse.getMessage().toUpperCase().compareTo("SUCCESS") == 0){
							installmentsInfo = getPaymentInstallmentInfoResponse.getInstallmentsInfo();
						}
					}
					((CheckinPagamentoEspacoAzulFragment) fragment).popularParcelas();
				} catch (Exception e) {
					this.onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Helper.getError(fragment.getActivity(), error);
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				progDialogGetPaymentInstallmentInfo.dismiss();
			}
		};
	}

	/**
	 * Returns the amount in cents. Because the currency pattern always shows two fraction digits,
	 * 50 becomes "50,00" and then 5000; extra fraction digits are rounded by DecimalFormat's
	 * default half-even mode.
	 */
	public long removerSeparadoresDeValor(BigDecimal valor) {
		DecimalFormat df = (DecimalFormat)NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
		df.setMaximumFractionDigits(2);
		DecimalFormatSymbols simbolos = df.getDecimalFormatSymbols();
		simbolos.setCurrencySymbol("");
		df.setDecimalFormatSymbols(simbolos);
		// Formats in pt-BR with an empty currency symbol, then strips the group and decimal
		// separators to get the amount in cents. For example, 1234.5 becomes "1.234,50" and then
		// 123450. The no-break space the pattern leaves where the symbol was is dropped too.
		return Long.valueOf(df.format(valor).replace(".", "").replace(",", "").replace("\u00a0", "").trim());
	}

	/**
	 * Unwraps the same first-key JSON envelope as the installment handler. If there are no
	 * validation errors, it builds the booking commit request from configured values and moves on
	 * to the commit; otherwise it shows the add-payment error.
	 */
	private void initResponseHandlerAddPaymentToBooking(final TrackedFragment fragment) {

		responseHandlerAddPaymentToBooking = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showProgressDialog(fragment);
			}

			@Override
			public void onSuccess(String content) {
				try {
					Map<String, String> jsonContent = new HashMap<String, String>();
					jsonContent = gson.fromJson(content,	jsonContent.getClass());
					
					if (jsonContent.keySet().iterator().hasNext()) {
						BookingPaymentResponse bookingPaymentResponse = gson.fromJson(jsonContent.get(jsonContent.keySet().iterator().next()), BookingPaymentResponse.class);
						if(bookingPaymentResponse.getValidationErrors().isEmpty()){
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

							// The fingerprint comment is only added before the first successful
							// commit of this attempt; it is the configured prefix followed by
							// fingerPrintGuid.
							if(!isCommited){
								bookingRequest.setBookingComments(new ArrayList<BWSBookingCommentBean>());
								bookingRequest.getBookingComments().add(0, new BWSBookingCommentBean());
								bookingRequest.getBookingComments().get(0).setCommentText(CacheData.getConfigurationValue(ConfiguracaoEnum.COMMENT_CYBER_SOURCE.toString()) + fingerPrintGuid);
								bookingRequest.getBookingComments().get(0).setCommentType(BWSCommentTypeEnum.ITINERARY);
							}

							actionBookingCommit(fragment);

						} else {
							this.onFailure(new Throwable(fragment.getString(R.string.fragment_compra_passagem_pagamento_msg_erro_add_payment)), content);
						}
					}
				} catch (Exception e) {
					this.onFailure(new Throwable(fragment.getResources()
							.getString(R.string.erro_generico)), content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dismissProgressDialog();
				Helper.getError(fragment.getActivity(), error);
				super.onFailure(error, content);
			}
		};
	}

	/**
	 * Sends the bookingRequest built by the AddPaymentToBooking handler, so it is only meaningful
	 * after that step has succeeded.
	 */
	public void actionBookingCommit(final TrackedFragment fragment){

		if(isValidSessionContext()){
			BookingCommitRequest request = new BookingCommitRequest();
			request.setSessionContext(gson.toJson(sessionContext));		
			request.setBookingRequest(gson.toJson(bookingRequest));

			String jsonRequest = this.gson.toJson(request, BookingCommitRequest.class);
			this.initResponseHandlerBookingCommit(fragment);

			WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/Commit", jsonRequest, this.responseHandlerBookingCommit);
		}
	}

	private void initResponseHandlerBookingCommit(final TrackedFragment fragment) {

		responseHandlerBookingCommit = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showProgressDialog(fragment);
			}

			@Override
			public void onSuccess(String content) {
				try {
					// Set before polling starts, so a repeated add-payment in the same attempt
					// skips the fingerprint comment.
					isCommited = true;
					actionGetBookingPayments(fragment);				
				} catch (Exception e) {
					this.onFailure(new Exception(fragment.getResources()
							.getString(R.string.erro_generico)), content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dismissProgressDialog();
				Helper.getError(fragment.getActivity(), error);
				super.onFailure(error, content);
			}
		};

	}

	/**
	 * Polling step of the chain; the retry timer calls it again until the payment leaves its
	 * pending state or the retry limit is passed.
	 */
	public void actionGetBookingPayments(final TrackedFragment fragment){

		if(isValidSessionContext()){
			GetBookingPaymentsRequest request = new GetBookingPaymentsRequest();
			request.setSessionContext(gson.toJson(sessionContext));		
			request.setRecordLocator(recordLocator);

			String jsonRequest = this.gson.toJson(request, GetBookingPaymentsRequest.class);
			this.initResponseHandlerGetBookingPayments(fragment);

			WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/GetBookingPayments", jsonRequest, this.responseHandlerGetBookingPayments);
		}
	}

	/**
	 * Inicializando o controlador de respostas
	 */
	private void initResponseHandlerGetBookingPayments(final TrackedFragment fragment) {

		responseHandlerGetBookingPayments = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showProgressDialog(fragment);
			}

			@Override
			public void onSuccess(String content) {
				try {
					Map<String, String> jsonContent = new HashMap<String, String>();
					jsonContent = gson.fromJson(content,	jsonContent.getClass());
					if (jsonContent.keySet().iterator().hasNext()) {
						BWSPaymentBean[] bwsPayments = gson.fromJson(jsonContent.get(jsonContent.keySet().iterator().next()), BWSPaymentBean[].class);				
						// Only the last payment in the returned array decides the outcome; an
						// empty array throws and is reported as the generic error.
						switch(bwsPayments[bwsPayments.length -1].getStatus()){
						case APPROVED:{
							actionGetCompleteBooking(fragment);
							break;
						}
						case DECLINED:{
							numTentativas = 0;
							this.onFailure(new Throwable(fragment.getResources().getString(R.string.fragment_compra_passagem_pagamento_msg_erro_status_payment)), content);
							break;
						}
						default:{
							int tentativasMudancaStatusPagamento = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.TENTATIVAS_MUDANCA_STATUS_PAGAMENTO.toString()));
							// Polling stops once the counter exceeds the limit. With a limit of 3
							// the counter goes 0 to 4 over four retries, so five requests are sent
							// before the pending message appears.
							if(numTentativas > tentativasMudancaStatusPagamento){
								dismissProgressDialog();
								DialogUtil.showAlertDialog
								(fragment.getActivity(), R.string.fragment_compra_passagem_error_msg_titulo, R.string.fragment_compra_passagem_pagamento_msg_pendente);
							} else{
								int tempoEsperaMudancaStatusPagamento = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.TEMPO_ESPERA_MUDANCA_STATUS_PAGAMENTO.toString()));
								numTentativas++;
								Log.i("GetBookingPayments", String.format("Tentativa %d de %d", numTentativas, tentativasMudancaStatusPagamento));
								// The delay is the configured wait plus one second in
								// milliseconds; for example, a 2000 setting waits 3000 ms.
								mTimer.schedule(new TimerTask(){
									@Override
									public void run()
									{   
										Activity activity = fragment.getActivity();
										// If the fragment has been detached meanwhile, polling
										// stops silently.
										if (activity == null) {
											return;
										}
										activity.runOnUiThread(new Runnable() {
	
											@Override
											public void run() {
												actionGetBookingPayments(fragment);    
											}
	
										});
	
									}        
	
								}, tempoEsperaMudancaStatusPagamento + 1000);
							}
							break;
						}
						}
					}
				} catch (Exception e) {
					this.onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), content);
				}
			}

			// There is no onFinish, so the shared dialog stays up across polls and is closed only
			// here, on a decline, or when the retry limit is passed.
			@Override
			public void onFailure(Throwable error, String content) {
				dismissProgressDialog();
				Helper.getError(fragment.getActivity(),error);
			}
		};

	}

	/**
	 * Final step of the payment chain; it uses the booking service with the application session id
	 * in a header rather than the BookingManager session token.
	 */
	public void actionGetCompleteBooking(final TrackedFragment fragment) {

		if (isValidSession(fragment)) {

			GetCompleteBookingRequest completeBookingRequest = new GetCompleteBookingRequest();
			completeBookingRequest.setClearSaleValidation(false);
			completeBookingRequest.setRecordLocator(this.recordLocator);

			HashMap<String, String> header = new HashMap<String, String>();
			header.put("sessionId", AzulApplication.getSessionId());

			String request = gson.toJson(completeBookingRequest);
			this.initResponseHandlerGetCompleteBooking(fragment);

			WebService.postBooking(fragment.getActivity(),
					"getCompleteBooking", header,
					request, this.responseHandlerGetCompleBooking);
		}
	}

	/**
	 * Inicializando o controlador de respostas do Serviço de getCompleteBooking
	 */
	private void initResponseHandlerGetCompleteBooking(final TrackedFragment fragment) {

		this.responseHandlerGetCompleBooking = new AsyncHttpResponseHandler() {
			CompleteBookingResponse resultadoResponse;

			@Override
			public void onStart() {
				showProgressDialog(fragment);
			}

			@Override
			public void onSuccess(String content) {

				try {
					resultadoResponse = gson.fromJson(content,
							CompleteBookingResponse.class);

					if (resultadoResponse.getResultado().getSucesso() ) {

						// Gives the refreshed booking to the first passengers fragment found in
						// the activity; parseToBookingBean is called again for the seats fragment,
						// so the two fragments each get their own parse result.
						for (Fragment f : fragment.getActivity().getSupportFragmentManager().getFragments()) {
							if (f instanceof CheckinPassageirosFragment) {
								((CheckinPassageirosFragment) f).setBookingBean(resultadoResponse.parseToBookingBean());
								break;
							}
						}

						for (Fragment f : fragment.getActivity().getSupportFragmentManager().getFragments()) {
							if (f instanceof CheckinAssentosFragment) {
								final CheckinAssentosFragment checkinAssentosFragment = (CheckinAssentosFragment) f;
								checkinAssentosFragment.setBooking(resultadoResponse.parseToBookingBean());
								// The success alert appears only when a seats fragment exists; its
								// button returns to that fragment.
								DialogUtil.showAlertDialog(fragment.getActivity(), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										fragment.fragmentToBack(checkinAssentosFragment);
									}
								}, R.string.fragment_checkin_pagamento_espaco_azul_titulo_sucesso, R.string.fragment_checkin_pagamento_espaco_azul_msg_sucesso,R.string.fragment_checkin_pagamento_espaco_azul_msg_contiuar_checkin);

								break;
							}
						}

					} else {
						this.onFailure(
								new Throwable(
										resultadoResponse.getResultado().getErrorMessage()),
										content);
					}
				} catch (Exception e) {
					this.onFailure(e, content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Helper.getError(fragment.getActivity(), error);
			}

			@Override
			public void onFinish() {
				// Closes the shared chain dialog whether the booking refresh succeeded or not.
				dismissProgressDialog();
			}

		};
	}

	/**
	 * Commits check-in for one passenger index through the check-in service. The callback always
	 * receives a CommitResponse: the parsed one, or one built from the error.
	 */
	public void actionCommit(final TrackedFragment fragment, int passengerNumber, final CallBack<CommitResponse> callBack) {

		if(isValidSession(fragment)){

			CommitRequest commitRequest = new CommitRequest();
			commitRequest.setPassengerIndex(passengerNumber);
			commitRequest.setSaveComment(false);

			HashMap<String, String> hashMapHeader = new HashMap<String, String>();
			hashMapHeader.put("sessionId", AzulApplication.getSessionId());

			Gson gson = new Gson();
			String request = gson.toJson(commitRequest);
			this.initResponseHandlerCommit(fragment, callBack);

			WebService.postCheckinOperation(fragment.getActivity(),
					"commit", hashMapHeader, request,
					this.responseHandlerCommit);
		}
	}

	/**
	 * Inicializando o controlador de respostas do Serviço commit
	 */
	private void initResponseHandlerCommit(final TrackedFragment fragment, final CallBack<CommitResponse> callBack) {

		// The callback is invoked without a null check, so callers must pass one.
		this.responseHandlerCommit = new AsyncHttpResponseHandler() {
			CommitResponse resultadoResponse;

			@Override
			public void onStart() {
				showProgressDialog(fragment);
			}

			@Override
			public void onSuccess(String content) {
				resultadoResponse = gson.fromJson(content, CommitResponse.class);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Builds a failure response so the callback can treat transport errors like a
				// server result with sucesso false.
				resultadoResponse = new CommitResponse();
				resultadoResponse.setResultadoBean(new ResultadoBean());
				resultadoResponse.getResultadoBean().setSucesso(false);
				// When the error has no message, its toString is used, which at least carries the
				// exception class name.
				resultadoResponse.getResultadoBean().setErrorMessage(error.getMessage() == null ? error.toString() : error.getMessage());
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
				// Runs after onSuccess or onFailure, so resultadoResponse has already been set.
				callBack.executeTask(resultadoResponse);
			}
		};
	}

	/**
	 * Apresenta o ProgressDialog.
	 * */
	public void showProgressDialog(final TrackedFragment fragment) {
		// A dismissed dialog is not nulled, so the isShowing test is what causes a new dialog to
		// be created later.
		if (progDailog == null || !progDailog.isShowing()) {
			progDailog = DialogUtil.showProgressDialog(fragment.getActivity(),
					R.string.fragment_checkin_progress_dialog_title,R.string.fragment_checkin_progress_dialog_msg);
		}
	}

	/**
	 * Esconde o ProgressDialog.
	 * */
	public void dismissProgressDialog() {
		if (progDailog != null) {
			progDailog.dismiss();
		}
	}

	public String getFingerPrintGuid() {
		return fingerPrintGuid;
	}

	/**
	 * Must be set before the payment chain; the first commit appends it to the booking comment.
	 */
	public void setFingerPrintGuid(String fingerPrintGuid) {
		this.fingerPrintGuid = fingerPrintGuid;
	}

	public List<BWSFormsOfPaymentBean> getFormsOfPayments() {
		return formsOfPayments;
	}

	public String getRecordLocator() {
		return recordLocator;
	}

	/**
	 * Read by GetBooking, the booking commit request, the payment poll and getCompleteBooking.
	 */
	public void setRecordLocator(String recordLocator) {
		this.recordLocator = recordLocator;
	}

	/**
	 * Serialized into the AddPaymentToBooking request when the chain runs.
	 */
	public void setPayment(BWSPaymentBean payment) {
		this.payment = payment;
	}

	public BWSPaymentBean getPayment() {
		return payment;
	}
}
