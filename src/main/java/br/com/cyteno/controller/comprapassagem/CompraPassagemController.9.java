package br.com.cyteno.controller.comprapassagem;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.Log;

import br.com.cyteno.R;
import br.com.cyteno.controller.components.SelectDateController;
import br.com.cyteno.controller.components.SelectStationController;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemPagamentoFragment;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.model.bean.bws.BWSInventorySegmentBean;
import br.com.cyteno.model.bean.bws.BWSPaymentBean;
import br.com.cyteno.model.bean.bws.BWSServiceChargeBean;
import br.com.cyteno.model.bean.bws.enums.BWSChargeTypeEnum;
import br.com.cyteno.model.bean.dto.JourneyDTO;
import br.com.cyteno.model.bean.dto.PaxFareDTO;
import br.com.cyteno.model.bean.webservice.response.BookingCommitResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.enums.TipoCompraPassagem;
import br.com.cyteno.model.ws.tam.taws.BookingServiceCharge;
import br.com.cyteno.model.ws.tam.taws.Segment;
import br.com.cyteno.model.ws.tam.taws.Segments;
import br.com.cyteno.model.ws.tam.taws.ServiceCharges;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.component.Helper;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CompraPassagemController extends SessionManager {

	public enum PaymentMethodEnum {
		MONEY("Money"),
		MONEY_AND_POINTS("MoneyAndPoints"),
		POINTS("Points");

		private String value;

		PaymentMethodEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	private boolean international;
	private AsyncHttpResponseHandler responseHandlerBookingCommit;

	private void initResponseHandlerBookingCommit(final Fragment fragment) {
		responseHandlerBookingCommit = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgressDialog(fragment);
			};

			@Override
			public void onSuccess(String response) {
				try {
					Map<String, String> map = new HashMap<>();
					map = gson.fromJson(response, map.getClass());

					// The response is a JSON object whose first value holds the payload; an object
					// with no keys skips straight to the payment check.
					if (map.keySet().iterator().hasNext()){
						BookingCommitResponse data = gson.fromJson(map.get(map.keySet().iterator().next()) , BookingCommitResponse.class);
						// A locator that is already set is kept, so a repeated commit does not
						// replace the first one.
						if (recordLocator == null || recordLocator.isEmpty()){
							recordLocator = data.getRecordLocator();
						}
					}

					actionGetBookingPayments(fragment);
				}
				catch(Exception ex){
					// Parse errors are reported through onFailure with a generic message rather
					// than the raw exception.
					onFailure(
							new Exception(fragment.getResources().getString(R.string.erro_generico))
							, response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				dismissProgressDialog();

				Resources res = fragment.getActivity().getResources();

				String mesagemErrorStr = res.getString(R.string.this_booking_is_a_duplicate_of_an_existing_booking);
				String mesagemErrorStrCustom = res.getString(R.string.this_booking_is_a_duplicate_of_an_existing_booking_message);

				Throwable throwable;
				// A duplicate-booking reply is matched case-insensitively and shown with the
				// custom message, keeping the original text as the cause.
				if (response != null && response.toLowerCase().contains(mesagemErrorStr.toLowerCase())){
					throwable = new Exception(mesagemErrorStrCustom, new Throwable(mesagemErrorStr));
				}
				else {
					throwable = e;
				}

				Helper.getError(fragment.getActivity(), throwable);
				super.onFailure(e, response);
			}

		};
	}

	private String recordLocator;
	private AsyncHttpResponseHandler responseHandlerGetBookingPayments;
	private int numTentativas;
	private long lastPaymentID = 0;
	private boolean paymentApproved = false;
	private void initResponseHandlerGetBookingPayments(final Fragment fragment){
		responseHandlerGetBookingPayments = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showProgressDialog(fragment);
			}

			@Override
			public void onSuccess(String response){
				try {
					Map<String, String> map = new HashMap<>();
					map = gson.fromJson(response, map.getClass());

					if (map.keySet().iterator().hasNext()){
						BWSPaymentBean[] data = gson.fromJson(map.get(map.keySet().iterator().next()) , BWSPaymentBean[].class);

						// Only the last payment in the returned array decides the outcome; an
						// empty array throws here and ends in the generic error below.
						switch (data[data.length - 1].getStatus()) {
							case APPROVED:
								paymentApproved = true;
								lastPaymentID = data[data.length - 1].getPaymentID();

								//Salva função de checkout da compra no Piwik.
								if (compraPassagemController.getPaymentMethod() == PaymentMethodEnum.MONEY) {
									checkoutOrderCartPiwik(fragment.getActivity(), lastPaymentID);
									((CompraPassagemPagamentoFragment) fragment).nextFragment();
								} else {
									actionPayPoints(fragment);
								}
								break;

							case DECLINED:
								// A declined payment resets the counter so a new attempt starts
								// with the full number of polls.
								numTentativas = 0;
								onFailure(
										new Throwable(fragment.getResources().getString(R.string.fragment_compra_passagem_pagamento_msg_erro_status_payment))
										, response);
								break;

							// Any status other than APPROVED or DECLINED polls again until
							// numTentativas exceeds the configured limit. With a limit of 3, the
							// status is re-polled four times (at counts 0 to 3) before the message
							// is shown, and the flow then moves on anyway.
							default:
								int tentativasMudancaStatusPagamento = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.TENTATIVAS_MUDANCA_STATUS_PAGAMENTO.toString()));
								if (numTentativas > tentativasMudancaStatusPagamento){
									String mensagemPagamentoRealizadoComErros = CacheData.getConfigurationValue(ConfiguracaoEnum.MENSAGEM_PAGAMENTO_REALIZADO_COM_ERROS.toString());
									DialogUtil.showAlertDialog(
											fragment.getActivity(),
											R.string.fragment_compra_passagem_error_msg_titulo,
											mensagemPagamentoRealizadoComErros);

									((CompraPassagemPagamentoFragment) fragment).nextFragment();
								}
								else {
									int tempoEsperaMudancaStatusPagamento = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.TEMPO_ESPERA_MUDANCA_STATUS_PAGAMENTO.toString()));

									numTentativas++;

									Log.i("GetBookingPayments", String.format("Tentativa %d de %d", numTentativas, tentativasMudancaStatusPagamento));

									// Polls the payment status again after the configured wait
									new Timer().schedule(new TimerTask() {
										@Override
										public void run() {
											fragment.getActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													actionGetBookingPayments(fragment);
												}
											});
										}
									}, tempoEsperaMudancaStatusPagamento+1000);
								}
						}
					}
				}
				catch(Exception ex){
					onFailure(
							new Throwable(fragment.getResources().getString(R.string.erro_generico))
							, response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response){
				dismissProgressDialog();
				Helper.getError(fragment.getActivity(), e);
			}

		};
	}

	private AsyncHttpResponseHandler responseHandlerLogout;
	private void initResponseHandlerLogout(final Fragment fragment){
		responseHandlerLogout = new AsyncHttpResponseHandler() {


			@Override
			public void onStart() {
				showProgressDialog(fragment);
			}

			@Override
			public void onSuccess(String response) {
                super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable e, String response) {
                super.onFailure(e, response);
			}

			// This runs after both success and failure, so the session time and id are cleared
			// either way.
			@Override
			public void onFinish() {
				dismissProgressDialog();
				sessionTimeMillis = 0;
				AzulApplication.setSessionId(null);
			}
		};
	}

	public short incrementAdultos(){
		numeroAdultos++;
		return numeroAdultos;
	}

	public short decrementAdultos(){
		numeroAdultos--;
		return numeroAdultos;
	}

	public short incrementCriancas(){
		numeroCriancas++;
		return numeroCriancas;
	}

	public short decrementCriancas(){
		numeroCriancas--;
		return numeroCriancas;
	}

	public short incrementBebes(){
		numeroBebes++;
		return numeroBebes;
	}

	public short decrementBebes(){
		numeroBebes--;
		return numeroBebes;
	}

	private ProgressDialog progDailog;

	public void showProgressDialog(Fragment fragment){
		// A new dialog is created only when none is showing, so chained requests reuse the one
		// already on screen.
		if (progDailog == null || (!progDailog.isShowing())){
			progDailog = DialogUtil.showProgressDialog(fragment.getActivity(),
					R.string.fragment_checkin_progress_dialog_title,
					R.string.fragment_checkin_progress_dialog_msg);
		}
	}

	public void dismissProgressDialog(){
		if (progDailog != null) progDailog.dismiss();
	}

	/**
	 * A same-day return passes, because only a return date before departure fails. Infants do not
	 * count toward the minimum of one passenger.
	 */
	public boolean isValided(){
        return !(
				SelectStationController.getOrigem() == null
				|| SelectStationController.getDestino() == null
				|| SelectDateController.getDataPartida() == null
				|| (tipoCompraPassagem== TipoCompraPassagem.IDA_E_VOLTA && (
							SelectDateController.getDataRetorno() == null
							|| SelectDateController.getDataRetorno().compareTo(SelectDateController.getDataPartida()) < 0
						)
					)
				|| numeroAdultos+numeroCriancas<1
			);
	}

	public BigDecimal calcFare(List<BWSServiceChargeBean> ServiceCharges){
		String chargeCodeTarifaAdt = CacheData.getConfigurationValue(ConfiguracaoEnum.CHARGE_CODE_TARIFA_ADT.toString());
		String[] arrChargeCodeTarifaAdt;

		// With no configured codes, international fares count only FARE_PRICE charges. The list is
		// split on commas without trimming, so "A,B" yields "A" and "B", but "A, B" yields " B".
		if (chargeCodeTarifaAdt == null) arrChargeCodeTarifaAdt = new String[0];
		else arrChargeCodeTarifaAdt = chargeCodeTarifaAdt.split(",");

		BigDecimal tarifa = BigDecimal.ZERO;
		for (BWSServiceChargeBean sc : ServiceCharges){

			BigDecimal amount = sc.getAmount();

			// International fares add charges whose code is in the configured list; domestic fares
			// add every SERVICE_CHARGE as well as FARE_PRICE.
			if (international){
				if (sc.getChargeType() == BWSChargeTypeEnum.FARE_PRICE
						|| Arrays.asList(arrChargeCodeTarifaAdt).contains(sc.getChargeCode())){
					tarifa=tarifa.add(amount);
				}
			}
			else {
				if (sc.getChargeType() == BWSChargeTypeEnum.FARE_PRICE
						|| sc.getChargeType() == BWSChargeTypeEnum.SERVICE_CHARGE){
					tarifa=tarifa.add(amount);
				}
			}


		}
		return tarifa;
	}
	public BigDecimal calcFare(ServiceCharges serviceCharges){
		BigDecimal tarifa = BigDecimal.ZERO;
		for (BookingServiceCharge sc : serviceCharges.getBookingServiceCharge()){

			BigDecimal amount = sc.getAmount();

			// Here international fares count only "FarePrice", while domestic fares also count
			// "ServiceCharge", compared case-insensitively.
			if (international){
				if (sc.getChargeType().equalsIgnoreCase("FarePrice")){
					tarifa=tarifa.add(amount);
				}
			}
			else {
				if (sc.getChargeType().equalsIgnoreCase("FarePrice")
						|| sc.getChargeType().equalsIgnoreCase("ServiceCharge")){
					tarifa=tarifa.add(amount);
				}
			}


		}
		return tarifa;
	}
	private BigDecimal calcDiscount(List<BWSServiceChargeBean> ServiceCharges){
		List<BWSServiceChargeBean> serviceCharges = new ArrayList<BWSServiceChargeBean>();

		for (BWSServiceChargeBean sc : ServiceCharges){
			if (sc.getChargeType() == BWSChargeTypeEnum.DISCOUNT) serviceCharges.add(sc);
		}

		BigDecimal discount = BigDecimal.ZERO;
		if (!serviceCharges.isEmpty()){
			Collections.sort(serviceCharges, new Comparator<BWSServiceChargeBean>() {
				@Override
				public int compare(BWSServiceChargeBean serviceCharge1, BWSServiceChargeBean serviceCharge2) {
					return serviceCharge1.getAmount().compareTo(serviceCharge2.getAmount());
				}
			});
			// Discounts are sorted ascending and only the lowest amount is taken and negated. For
			// amounts -10 and -25 the result is 25; the two are not summed.
			discount = discount.add(serviceCharges.get(0).getAmount().multiply(BigDecimal.valueOf(-1)));
		}
		return discount;
	}
	private BigDecimal calcDiscount(ServiceCharges serviceCharges1){

		List<BookingServiceCharge> serviceCharges = new ArrayList<BookingServiceCharge>();

		for (BookingServiceCharge sc : serviceCharges1.getBookingServiceCharge()){
			if (sc.getChargeType().equalsIgnoreCase("Discount")) serviceCharges.add(sc);
		}

		BigDecimal discount = BigDecimal.ZERO;
		if (!serviceCharges.isEmpty()){
			Collections.sort(serviceCharges, new Comparator<BookingServiceCharge>() {
				@Override
				public int compare(BookingServiceCharge serviceCharge1, BookingServiceCharge serviceCharge2) {
					return serviceCharge1.getAmount().compareTo(serviceCharge2.getAmount());
				}
			});
			// Discounts are sorted ascending and only the lowest amount is taken and negated. For
			// amounts -10 and -25 the result is 25; the two are not summed.
			discount = discount.add(serviceCharges.get(0).getAmount().multiply(BigDecimal.valueOf(-1)));
		}
		return discount;
	}

	private short numeroAdultos;
	private short numeroCriancas;
	private short numeroBebes;
	private TipoCompraPassagem tipoCompraPassagem;
	private Gson gson;
	private static CompraPassagemController compraPassagemController;

	public String getLegsDescription(Fragment fragment, List<BWSInventorySegmentBean> segments, boolean descricaoDetalhada){
		String descricao = "";

		if (segments.size() == 1 && segments.get(0).getLegs().size() == 1) descricao = fragment.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_voo_direto);
		else {

			int legsCount;
			if (!descricaoDetalhada){

				legsCount = 0;

				// Counts the legs up to the one arriving at the final destination
				exit:
				for (int s=0; s<segments.size(); s++){
					for (int l=0; l<segments.get(s).getLegs().size(); l++){
						if (segments.get(s).getLegs().get(l).getArrivalStation().equalsIgnoreCase(segments.get(segments.size()-1).getArrivalStation())) break exit;
						else
						{
							legsCount++;
						}
					}
				}

				int idRes = legsCount == 1 ? R.string.fragment_compra_passagem_voo_txtview_parada : R.string.fragment_compra_passagem_voo_txtview_mais_de_uma_parada;

				descricao = String.format(fragment.getResources().getString(idRes), String.valueOf(legsCount));

			}
			else {

				// Two single-leg segments are shown as one connection, giving the station name
				// followed by its code.
				if (segments.size() == 2 && segments.get(0).getLegs().size() == 1 && segments.get(1).getLegs().size() == 1) descricao = String.format(fragment.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_conexao), getStationName(segments.get(0).getArrivalStation()), segments.get(0).getArrivalStation());
				else {

					descricao = fragment.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_mais_de_uma_parada_detalhada);

					legsCount = 0;

					exit:
					for (int s=0; s<segments.size(); s++){
						for (int l=0; l<segments.get(s).getLegs().size(); l++){
							if (segments.get(s).getLegs().get(l).getArrivalStation().equalsIgnoreCase(segments.get(segments.size()-1).getArrivalStation())) break exit;
							else
							{
								descricao += (legsCount > 0 ? ", " : " ") + segments.get(s).getLegs().get(l).getArrivalStation();
								legsCount++;
							}
						}
					}

					// The last comma becomes " e", so " VCP, REC" reads " VCP e REC"; a single
					// stop has no comma and is left unchanged.
					int indexUltimaVirgula = descricao.lastIndexOf(",");
					if (indexUltimaVirgula > -1) descricao = descricao.substring(0, indexUltimaVirgula) + " e" + descricao.substring(indexUltimaVirgula+1);
				}
			}
		}
		return descricao;
	}
	public String getLegsDescription(Fragment fragment, Segments segments, boolean descricaoDetalhada){
		String descricao = "";

		if (segments.getSegment().size() == 1 && segments.getSegment().get(0).getLegs().getLeg().size() == 1) descricao = fragment.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_voo_direto);
		else {

			int legsCount;
			if (!descricaoDetalhada){

				legsCount = 0;

				// Counts the legs up to the one arriving at the final destination
				exit:
				for (int s=0; s<segments.getSegment().size(); s++){
					for (int l=0; l<segments.getSegment().get(s).getLegs().getLeg().size(); l++){
						if (segments.getSegment().get(s).getLegs().getLeg().get(l).getArrivalStation().equalsIgnoreCase(segments.getSegment().get(segments.getSegment().size()-1).getArrivalStation())) break exit;
						else
						{
							legsCount++;
						}
					}
				}

				int idRes = legsCount == 1 ? R.string.fragment_compra_passagem_voo_txtview_parada : R.string.fragment_compra_passagem_voo_txtview_mais_de_uma_parada;

				descricao = String.format(fragment.getResources().getString(idRes), String.valueOf(legsCount));

			}
			else {

				if (segments.getSegment().size() == 2 && segments.getSegment().get(0).getLegs().getLeg().size() == 1 && segments.getSegment().get(1).getLegs().getLeg().size() == 1) descricao = String.format(fragment.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_conexao), getStationName(segments.getSegment().get(0).getArrivalStation()), segments.getSegment().get(0).getArrivalStation());
				else {

					descricao = fragment.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_mais_de_uma_parada_detalhada);

					legsCount = 0;

					exit:
					for (int s=0; s<segments.getSegment().size(); s++){
						for (int l=0; l<segments.getSegment().get(s).getLegs().getLeg().size(); l++){
							if (segments.getSegment().get(s).getLegs().getLeg().get(l).getArrivalStation().equalsIgnoreCase(segments.getSegment().get(segments.getSegment().size()-1).getArrivalStation())) break exit;
							else
							{
								descricao += (legsCount > 0 ? ", " : " ") + segments.getSegment().get(s).getLegs().getLeg().get(l).getArrivalStation();
								legsCount++;
							}
						}
					}

					// The last comma becomes " e", so " VCP, REC" reads " VCP e REC"; a single
					// stop has no comma and is left unchanged.
					int indexUltimaVirgula = descricao.lastIndexOf(",");
					if (indexUltimaVirgula > -1) descricao = descricao.substring(0, indexUltimaVirgula) + " e" + descricao.substring(indexUltimaVirgula+1);
				}
			}
		}
		return descricao;
	}

	public String getFlightNumbers(List<BWSInventorySegmentBean> segments){
		String flightsNumbers = "";

		Iterator<BWSInventorySegmentBean> iterator = segments.iterator();
		while(iterator.hasNext()){
			BWSInventorySegmentBean s = iterator.next();
			// Flight numbers are joined with "/", giving for example "4050/4123"; an empty list
			// gives "".
			flightsNumbers += flightsNumbers.isEmpty() ? "" : "/";
			flightsNumbers += s.getFlightDesignator().getFlightNumber();
		}

		return flightsNumbers;
	}
	public String getFlightNumbers(Segments segments){
		String flightsNumbers = "";

		Iterator<Segment> iterator = segments.getSegment().iterator();
		while(iterator.hasNext()){
			Segment s = iterator.next();
			flightsNumbers += flightsNumbers.isEmpty() ? "" : "/";
			flightsNumbers += s.getFlightDesignator().getFlightNumber();
		}

		return flightsNumbers;
	}

	/**
	 * The lookup ignores case. When no station matches, the code itself is returned.
	 */
	public String getStationName(String iata){
		String stationName = iata;

		for (StationBean s : SelectStationController.getInstance().getStations()){
			if (s.getIATA().toUpperCase().equals(iata.toUpperCase())) {
				stationName = s.getName();
				break;
			}
		}

		return stationName;
	}

	/**
	 * Returns the first fare whose product class is among the codes for productClass, or null when
	 * none matches.
	 */
	public PaxFareDTO getPaxFare(JourneyDTO j, String productClass){
		String[] productClassType = getProductClassCode(productClass);
		Iterator<PaxFareDTO> pFares = j.getPaxFare().iterator();
		while (pFares.hasNext()){
			PaxFareDTO pFare = pFares.next();
			if (Arrays.asList(productClassType).contains(pFare.getProductClass())) {
				return pFare;
			}
		}
		return null;
	}

}
