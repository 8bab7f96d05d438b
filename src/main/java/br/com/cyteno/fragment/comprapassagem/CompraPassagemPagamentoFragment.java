/*
 * Runs the payment step of a ticket purchase. The user picks a card brand and an installment plan,
 * then types the holder name, card number, security code, expiry and a CPF or CNPJ. On confirm,
 * that input becomes a BWSPaymentBean stored on the CompraPassagemController singleton, which is
 * then asked to pay points or add the payment to the booking. onCreateView gives the controller a
 * new fingerprint GUID and identity hash, but views are wired in initComponents only after the
 * CyberSource profile callback. nextFragment saves the brand position, name and document to shared
 * preferences, and loadMapCache restores them when brands are next listed.
 */
package br.com.cyteno.fragment.comprapassagem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.comprapassagem.CompraPassagemController;
import br.com.cyteno.fragment.assignseat.SeatType;
import br.com.cyteno.model.bean.bws.BWSFormsOfPaymentBean;
import br.com.cyteno.model.bean.bws.BWSInstallmentBean;
import br.com.cyteno.model.bean.bws.BWSPaymentBean;
import br.com.cyteno.model.bean.bws.BWSPaymentFieldBean;
import br.com.cyteno.model.bean.bws.enums.BWSAuthorizationStatusEnum;
import br.com.cyteno.model.bean.bws.enums.BWSBookingPaymentStatusEnum;
import br.com.cyteno.model.bean.bws.enums.BWSChannelTypeEnum;
import br.com.cyteno.model.bean.bws.enums.BWSDCCStatusEnum;
import br.com.cyteno.model.bean.bws.enums.BWSPaymentMethodTypeEnum;
import br.com.cyteno.model.bean.bws.enums.BWSPaymentReferenceTypeEnum;
import br.com.cyteno.model.bean.dto.PaxFareDTO;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.ws.tam.response.bws.GetBookingResponse;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.MaskUtil;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.ValidacoesUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.analytics.piwik.PiwikAnalytics;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.component.NothingSelectedSpinnerAdapter;
import br.com.cyteno.ws.b2e.B2eIdentityServices;
import br.com.cyteno.ws.cs.CyberSource;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * A single onClick switch on view id handles the header home button, the details toggle, the CPF
 * and CNPJ toggles and the confirm button.
 */
public class CompraPassagemPagamentoFragment extends TrackedFragment implements View.OnClickListener {

	/**
	 * Host activity captured in onCreateView and used for resources, inflaters, dialogs,
	 * preferences and analytics, so every other method assumes onCreateView has run.
	 */
	private FragmentActivity		fragmentActivityPai;
	/**
	 * Process-wide controller instance that this fragment reads purchase data from and writes the
	 * fingerprint, identity hash, cart updates and the built payment into.
	 */
	private CompraPassagemController	compraPassagemController;

	private View								mainView;
	private ImageView							btn_home;
	private LinearLayout						ll_total_value;
	private LinearLayout						ll_value_seat_espaco_azul;
	private TextView							tv_value_espaco_azul;
	private LinearLayout						ll_show_details;
	private TextView							tv_card_information;
	private Spinner							spn_flag;
	private Spinner							spn_installments;
	private EditText							et_name;
	private EditText							et_number_card;
	private EditText							et_cvv;
	private EditText							et_validity;
	private FrameLayout							fl_cpf;
	private TextView							tv_cpf;
	private FrameLayout							fl_cnpj;
	private TextView							tv_cnpj;
	private TextView							tv_document_number;
	private EditText							et_document_number;
	private Button								btn_confirm;

	/**
	 * Today's date with its time fields cleared in onCreateView; isValid compares only its year
	 * and month against the card expiry.
	 */
	private Calendar							today;
	/**
	 * First day of the entered expiry month, parsed by isValid and then read by the confirm branch
	 * of onClick, so it holds a fresh value only right after isValid returns true.
	 */
	private Date									expiration;
	/**
	 * Error text set by isValid on its failing branch and shown in the alert dialog when confirm
	 * is refused.
	 */
	private String									message;
	/**
	 * Length limits copied from the selected brand in the spinner listener; they cap input through
	 * InputFilters and are also the exact lengths isValid demands. They stay zero until a brand
	 * above position 0 is picked.
	 */
	private int										securityCodeMaxLength;
	private int										cardNumberMaxLength;

	/**
	 * Two-decimal formatter with pt-BR separators, so 1234.5 becomes "1.234,50"; used for every
	 * "R$" amount shown here.
	 */
	private NumberFormat						currencyFormatter;
	/**
	 * Whole-number pt-BR formatter for points, so 20000 becomes "20.000".
	 */
	private NumberFormat						numberFormatter;

	/**
	 * Chooses which mask, validator, label and payment field name (CPF or CNPJ) apply to the
	 * document field.
	 */
	enum TipoDocumento {
		CPF, CNPJ
	};

	private TipoDocumento	tipoDocumento	= TipoDocumento.CPF;

	/**
	 * Keys under which saveMapCache writes, and loadMapCache reads, entries of the
	 * "BuyTicketPaymenttCache" preferences map; the constructor assigns them.
	 */
	private String							flagCardKeyCache;

	private String							nameKeyCache;

	private String							typeDocumentKeyCache;

	private String							documentKeyCache;

	public CompraPassagemPagamentoFragment() {
		super();
		flagCardKeyCache = "FlagCardKeyCache";
		nameKeyCache = "NameKeyCache";
		typeDocumentKeyCache = "TypeDocumentKeyCache";
		documentKeyCache = "DocumentKeyCache";
	}

	/**
	 * Returns the inflated layout, or null after restarting the app from the splash screen when
	 * setup throws. Views are not bound here; that waits for the fingerprint profile callback.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = null;
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.layout_payment, container, false);
			compraPassagemController = CompraPassagemController.getInstance();
			// A new random GUID is generated each time the view is created, and the same value is
			// passed to CyberSource profiling below.
			compraPassagemController.setFingerPrintGuid(UUID.randomUUID().toString());
			compraPassagemController.setB2eIdentity(new B2eIdentityServices(fragmentActivityPai).getHash());

			// Clearing the hour, AM/PM, minute, second and millisecond fields leaves a date
			// without time, so only the calendar date takes part in the expiry comparison.
			today = Calendar.getInstance();
			today.clear(Calendar.HOUR_OF_DAY);
			today.clear(Calendar.AM_PM);
			today.clear(Calendar.MINUTE);
			today.clear(Calendar.SECOND);
			today.clear(Calendar.MILLISECOND);

			currencyFormatter = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
			currencyFormatter.setMinimumFractionDigits(2);
			currencyFormatter.setMaximumFractionDigits(2);

			numberFormatter = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
			numberFormatter.setMinimumFractionDigits(0);
			numberFormatter.setMaximumFractionDigits(0);

			// initComponents and the first cart push run only inside this callback, so until
			// profiling answers, the view is on screen with no fields bound and no click
			// listeners.
			new CyberSource(fragmentActivityPai).doProfile(compraPassagemController.getFingerPrintGuid(), new CallBack() {

				@Override
				public void executeTask(Object obj) {
					initComponents();

					compraPassagemController.updateCartToEcommerce(fragmentActivityPai);
				}
			});
			// Reached only when nothing above threw; otherwise view stays null.
			view = mainView;
		} catch (Exception e) {
			// On any setup failure the host activity is finished and the splash screen is started
			// with CLEAR_TOP and NEW_TASK.
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		return view;
	}

	/**
	 * Binds every view, registers listeners, builds the seat and fare summary when a paid seat
	 * exists, applies the default document type, and fills the brand and installment spinners in
	 * that order.
	 */
	private void initComponents() {
		btn_home = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		ll_total_value = (LinearLayout) mainView.findViewById(R.id.fragment_payment_ll_total_value);
		ll_show_details = (LinearLayout) mainView.findViewById(R.id.fragment_payment_ll_show_details);
		tv_value_espaco_azul = (TextView) mainView.findViewById(R.id.fragment_payment_tv_value_espaco_azul);
		ll_value_seat_espaco_azul = (LinearLayout) mainView.findViewById(R.id.fragment_payment_ll_value_seat_espaco_azul);
		tv_card_information = (TextView) mainView.findViewById(R.id.fragment_payment_tv_card_information);
		spn_flag = (Spinner) mainView.findViewById(R.id.fragment_payment_spn_flag);
		spn_installments = (Spinner) mainView.findViewById(R.id.fragment_payment_spn_installments);
		et_name = (EditText) mainView.findViewById(R.id.fragment_payment_et_name);
		et_number_card = (EditText) mainView.findViewById(R.id.fragment_payment_et_number_card);
		et_cvv = (EditText) mainView.findViewById(R.id.fragment_payment_et_cvv);
		et_validity = (EditText) mainView.findViewById(R.id.fragment_payment_et_validity);
		fl_cpf = (FrameLayout) mainView.findViewById(R.id.fragment_payment_fl_cpf);
		tv_cpf = (TextView) mainView.findViewById(R.id.fragment_payment_tv_cpf);
		fl_cnpj = (FrameLayout) mainView.findViewById(R.id.fragment_payment_fl_cnpj);
		tv_cnpj = (TextView) mainView.findViewById(R.id.fragment_payment_tv_cnpj);
		tv_document_number = (TextView) mainView.findViewById(R.id.fragment_payment_tv_document_number);
		et_document_number = (EditText) mainView.findViewById(R.id.fragment_payment_et_document_number);
		btn_confirm = (Button) mainView.findViewById(R.id.fragment_payment_btn_confirm);

		btn_home.setVisibility(View.VISIBLE);
		btn_home.setOnClickListener(this);
		ll_show_details.setOnClickListener(this);
		fl_cpf.setOnClickListener(this);
		fl_cnpj.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

		// A 30-character cap that matches the isValid name pattern, which allows one leading
		// letter plus at most 29 more characters.
		et_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		et_document_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// When the document field loses focus with non-empty text, its current text is
				// sent as the analytics DOCUMENT custom dimension.
				if (!hasFocus) {
					if (!et_document_number.getText().toString().isEmpty()) {
						new PiwikAnalytics(fragmentActivityPai).setCustomDimension(PiwikAnalytics.DOCUMENT, et_document_number.getText().toString());
					}
				}
			}
		});
		// The break leaves both loops, so setLayoutEspacoAzul() runs once when any segment has a
		// paid seat. It clears its container first, so the rows are rebuilt rather than stacked.
		if (compraPassagemController.getListSegmentsAssignSeatTudoAzulPayment() != null && compraPassagemController.getListSegmentsAssignSeatTudoAzulPayment().size() > 0) {
			segmentos:
			for (java.util.Map.Entry<String, HashMap<Integer, SeatType>> map : compraPassagemController.getListSegmentsAssignSeatTudoAzulPayment().entrySet()) {
				for (SeatType seatType : map.getValue().values()) {
					if (seatType.getValue() > 0) {
						setLayoutEspacoAzul();
						break segmentos;
					}
				}
			}
		}


		// Must run before popularBandeiras, because setNumeroDocumento clears the document field,
		// and loadMapCache inside popularBandeiras may then restore a saved document into it.
		setNumeroDocumento(tipoDocumento);

		// May restore a cached brand position through loadMapCache, which popularParcelas below
		// checks.
		popularBandeiras();
		
        // Builds the installment list only if the brand spinner already reports a position above
        // 0, for example one restored from the cache.
        popularParcelas();

		// The brand listener is registered from a runnable posted to the spinner, so it is
		// attached after the selection changes made earlier in this method.
		spn_flag.post(new Runnable() {

			@Override
			public void run() {

		spn_flag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
				// Position 0 is treated as "no brand" here and in isValid and popularParcelas, so
				// picking it changes nothing.
				if (pos >  0) {
					BWSFormsOfPaymentBean formsOfPayment = (BWSFormsOfPaymentBean) spn_flag.getSelectedItem();
					// For a brand with limits 16 and 3, the number field is capped at 16
					// characters and the code at 3, and isValid then rejects anything shorter than
					// those.
					cardNumberMaxLength = formsOfPayment.getCardNumberMaxLength();
					securityCodeMaxLength = formsOfPayment.getSecurityCodeMaxLength();
					et_number_card.setFilters(new InputFilter[] { new InputFilter.LengthFilter(cardNumberMaxLength) });
					et_cvv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(securityCodeMaxLength) });
					// The controller receives this fragment and the chosen brand, so it can act on
					// the selected form of payment.
					compraPassagemController.actionApplyPromotionCode(CompraPassagemPagamentoFragment.this, formsOfPayment);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// Intencionalmente vazio.
			}
		});
			}
		});

		// Masks expiry input as month/year, such as "06/2025", which isValid turns into a full
		// date by prefixing "01/".
		et_validity.addTextChangedListener(MaskUtil.insert("##/####", et_validity));
	}

	/**
	 * Builds one summary row per seat segment, listing its paid seats grouped by price and adding
	 * each group to the cart. The last row also gets the fare, tax, seat and grand totals. The
	 * container ends hidden, and the details toggle in onClick opens it.
	 */
	@SuppressWarnings("unchecked")
	private void setLayoutEspacoAzul() {

		ll_total_value.setVisibility(View.VISIBLE);
		tv_card_information.setVisibility(View.VISIBLE);

		// The header shows the availability total, while the expanded rows break it down.
		tv_value_espaco_azul.setText(String.format("R$ %1$s", currencyFormatter.format(compraPassagemController.getAvailability().getTotal())));

		int descriptionEspacoAzul;

		// Clears earlier rows so that calling this again replaces the summary instead of appending
		// to it.
		ll_value_seat_espaco_azul.removeAllViews();

		LayoutInflater li = fragmentActivityPai.getLayoutInflater();
		// These two totals run across all segments, not per segment; the last row shows their sum,
		// and it is stored as the seat total.
		BigDecimal totalValueEspacoAzul = BigDecimal.ZERO;
		BigDecimal totalValueComumSeat = BigDecimal.ZERO;

		View row;

		// Segment keys hold two parts split on '|'; both are shown in the flight label, and the
		// second part is sent with each cart item.
		Iterator<String> segmentIterator = compraPassagemController.getListSegmentsAssignSeatTudoAzulPayment().keySet().iterator();
		while (segmentIterator.hasNext()) {
			String seg = segmentIterator.next();

			// Maps price to seat count in first-seen order, so detail lines follow the order
			// prices first appear in the segment.
			Map<BigDecimal, Integer> mapDetailSeatEA = new LinkedHashMap<BigDecimal, Integer>();
			Map<BigDecimal, Integer> mapDetailComumSeat = new LinkedHashMap<BigDecimal, Integer>();

			int qtyEspacoAzul = 0;
			int qtyComumSeat = 0;

			// Default label for this segment; every Espaço Azul seat overwrites it, so the
			// description of the last such seat is used for all Espaço Azul lines of the segment.
			descriptionEspacoAzul = R.string.fragment_payment_espaco_azul_seat_ea;

			for (SeatType seatType : compraPassagemController.getListSegmentsAssignSeatTudoAzulPayment().get(seg).values()) {
				if (seatType.isEspacoAzul()) {
					qtyEspacoAzul += 1;
					descriptionEspacoAzul = seatType.getDescription();
					totalValueEspacoAzul = totalValueEspacoAzul.add(new BigDecimal(seatType.getValue()));

					// Seats of the same price share one entry: prices 50, 50 and 80 give {50: 2,
					// 80: 1}. A repeated price bumps the count of the matching key; a new price
					// starts at 1.
					if (mapDetailSeatEA.containsKey(new BigDecimal(seatType.getValue()))) {
						for (Map.Entry<BigDecimal, Integer> entry : mapDetailSeatEA.entrySet()) {
							if (entry.getKey().equals(new BigDecimal(seatType.getValue()))) {
								entry.setValue(entry.getValue() + 1);
							}
						}
					} else {
						mapDetailSeatEA.put(new BigDecimal(seatType.getValue()), 1);
					}

				} else {

					qtyComumSeat += 1;
					totalValueComumSeat = totalValueComumSeat.add(new BigDecimal(seatType.getValue()));

					// Same price grouping as for Espaço Azul seats, kept in a separate map and
					// total for seats without that flag.
					if (mapDetailComumSeat.containsKey(new BigDecimal(seatType.getValue()))) {
						for (Map.Entry<BigDecimal, Integer> entry : mapDetailComumSeat.entrySet()) {
							if (entry.getKey().equals(new BigDecimal(seatType.getValue()))) {
								entry.setValue(entry.getValue() + 1);
							}
						}
					} else {
						mapDetailComumSeat.put(new BigDecimal(seatType.getValue()), 1);
					}

				}
			}

			row = li.inflate(R.layout.row_payment_espaco_azul, null);
			TextView detail_flight = (TextView) row.findViewById(R.id.row_payment_espaco_azul_tv_detail_flight);
			// For a key "X|Y", part X fills the first placeholder and part Y the second.
			detail_flight.setText(String.format(getResources().getString(R.string.fragment_payment_espaco_azul_detail_flight), seg.toString().split("\\|")[0].toString(), seg.toString().split("\\|")[1].toString()));
			
			// INICIO - Preenchendo o detalhamento dos Assentos Espaço Azul e Assentos com valores.
			LinearLayout ll_seat_detail = (LinearLayout) row.findViewById(R.id.row_payment_espaco_azul_ll_seat_detail);
			if (qtyEspacoAzul > 0) {	
				for (Map.Entry<BigDecimal, Integer> entry : mapDetailSeatEA.entrySet()) {
					li = LayoutInflater.from(fragmentActivityPai);
					LinearLayout ll_detail_seat_payment = (LinearLayout) li.inflate(R.layout.row_detail_seat_payment, null);
					TextView tv_title = (TextView) ll_detail_seat_payment.findViewById(R.id.row_detail_seat_payment_tv_title);
					TextView tv_times = (TextView) ll_detail_seat_payment.findViewById(R.id.row_detail_seat_payment_tv_times);
					TextView tv_value = (TextView) ll_detail_seat_payment.findViewById(R.id.row_detail_seat_payment_tv_value);				
					// The description resource is formatted with the seat count and rendered as
					// HTML, so markup in that string takes effect.
					tv_title.setText(Html.fromHtml((String.format(getResources().getString(descriptionEspacoAzul), entry.getValue()))));
					tv_times.setText(String.format("%sx", entry.getValue()));
					tv_value.setText(String.format("R$ %1$s", currencyFormatter.format(entry.getKey())));
					ll_seat_detail.addView(ll_detail_seat_payment);
					// Each price group becomes one cart item labelled "Espaço Azul", carrying the
					// segment's second key part, the unit price and the count.
					compraPassagemController.addSeatItemsToCart("Espaço Azul", seg.toString().split("\\|")[1].toString(), entry.getKey(), entry.getValue());
				}
			}
			if (qtyComumSeat > 0) {
				for (Map.Entry<BigDecimal, Integer> entry : mapDetailComumSeat.entrySet()) {
					li = LayoutInflater.from(fragmentActivityPai);
					LinearLayout ll_detail_seat_payment = (LinearLayout) li.inflate(R.layout.row_detail_seat_payment, null);
					TextView tv_title = (TextView) ll_detail_seat_payment.findViewById(R.id.row_detail_seat_payment_tv_title);
					TextView tv_times = (TextView) ll_detail_seat_payment.findViewById(R.id.row_detail_seat_payment_tv_times);
					TextView tv_value = (TextView) ll_detail_seat_payment.findViewById(R.id.row_detail_seat_payment_tv_value);				
					// The title for plain paid seats combines the count with a label read from the
					// cached configuration.
					tv_title.setText(String.format(getResources().getString(R.string.fragment_payment_espaco_azul_seat), String.valueOf(entry.getValue()), CacheData.getConfigurationValue(ConfiguracaoEnum.CHECKIN_LABEL_PAYMENT_SEAT_WITH_VALUE.toString())));
					tv_times.setText(String.format("%sx", entry.getValue()));
					tv_value.setText(String.format("R$ %1$s", currencyFormatter.format(entry.getKey())));
					ll_seat_detail.addView(ll_detail_seat_payment);
					compraPassagemController.addSeatItemsToCart("Assento Garantido", seg.toString().split("\\|")[1].toString(), entry.getKey(), entry.getValue());
				}	
			}

			// The cart is pushed once per segment that has any seat rows, after that segment's
			// items are added.
			if (qtyEspacoAzul > 0 || qtyComumSeat > 0) {

				
				compraPassagemController.updateCartToEcommerce(fragmentActivityPai);
				
			}

			// Only the last segment row receives the fare breakdown. Passenger counts come from
			// the first schedule, and schedule i is priced with listFamilyClass entry i, so that
			// list needs at least as many entries as there are schedules.
			if (!segmentIterator.hasNext()) {
				int qtyAdult = compraPassagemController.getAvailability().getSchedules().get(0).getAdultCount();
				int qtyChild = compraPassagemController.getAvailability().getSchedules().get(0).getChildCount();
				int qtyInfant = compraPassagemController.getAvailability().getSchedules().get(0).getInfantCount();

				BigDecimal sumAdultMoney = BigDecimal.ZERO;
				BigDecimal sumChildMoney = BigDecimal.ZERO;
				BigDecimal sumInfantMoney = BigDecimal.ZERO;

				int sumAdultPoints = 0;
				int sumChildPoints = 0;

				BigDecimal taxes = BigDecimal.ZERO;

				ScheduleDTO schedule;
				PaxFareDTO paxFare;

				for (int i = 0; i < compraPassagemController.getAvailability().getSchedules().size(); i++) {
					schedule = compraPassagemController.getAvailability().getSchedules().get(i);

					paxFare = CompraPassagemController.getInstance().getPaxFare(schedule.getJourneys().get(0), CompraPassagemController.getInstance().listFamilyClass.get(i));

					// Money fares are added only when that passenger type is present, but adult
					// and child points are added whenever the fare carries them.
					if (qtyAdult > 0) {
						if (paxFare.getFarePriceAdult() != null) {
							sumAdultMoney = sumAdultMoney.add(paxFare.getFarePriceAdult());
						}
					}

					if (paxFare.getFarePricePointAdult() != null) {
						sumAdultPoints = sumAdultPoints + paxFare.getFarePricePointAdult().intValue();
					}

					if (qtyChild > 0) {
						if (paxFare.getFarePriceChildren() != null) {
							sumChildMoney = sumChildMoney.add(paxFare.getFarePriceChildren());
						}
					}

					if (paxFare.getFarePricePointChildren() != null) {
						sumChildPoints = sumChildPoints + paxFare.getFarePricePointChildren().intValue();
					}

					if (qtyInfant > 0) {
						if (paxFare.getFarePriceInfant() != null) {
							sumInfantMoney = sumInfantMoney.add(paxFare.getFarePriceInfant());
						}
					}

					// Boarding tax is summed from the first journey of each schedule.
					taxes = taxes.add(schedule.getJourneys().get(0).getAmountTravelFee());
				}

				String descADT = "";
				String descCHD = "";

				// Builds the adult and child lines for the chosen payment method; other values
				// leave both strings empty. With money and points for 2 adults, 20000 points and
				// 350.50, descADT reads "(2) 20.000 Pts" on one line and "(2) R$ 350,50" on the
				// next.
				switch (CompraPassagemController.getInstance().getPaymentMethod()) {
				case MONEY: // Reais
					descADT = String.format("(%1$s) R$ %2$s", qtyAdult, currencyFormatter.format(sumAdultMoney));
					if (sumChildMoney.compareTo(BigDecimal.ZERO) > 0) {
						descCHD = String.format("(%1$s) R$ %2$s", qtyChild, currencyFormatter.format(sumChildMoney));
					}
					break;

				case POINTS: // Pontos
					descADT = String.format("(%1$s) %2$s Pts", qtyAdult, numberFormatter.format(sumAdultPoints));
					if (sumChildPoints > 0) {
						descCHD = String.format("(%1$s) %2$s Pts", qtyChild, numberFormatter.format(sumChildPoints));
					}
					break;

				case MONEY_AND_POINTS: // Reais + Pontos
					descADT = String.format("(%1$s) %2$s Pts\n(%1$s) R$ %3$s", qtyAdult, numberFormatter.format(sumAdultPoints), currencyFormatter.format(sumAdultMoney));
					if (sumChildMoney.compareTo(BigDecimal.ZERO) > 0 || sumChildPoints > 0) {
						descCHD = String.format("(%1$s) %2$s Pts\n(%1$s) R$ %3$s", qtyChild, numberFormatter.format(sumChildPoints), currencyFormatter.format(sumChildMoney));
					}
					break;
				}

				// INICIO - Preenchendo o detalhamento das Taxas de Embarque e as Tarifas pagas.
				LinearLayout ll_adult = (LinearLayout) row.findViewById(R.id.row_payment_espaco_azul_ll_adult);
				TextView tv_fare_adult = (TextView) row.findViewById(R.id.row_payment_espaco_azul_fare_adult);
				tv_fare_adult.setText(descADT);
				ll_adult.setVisibility(View.VISIBLE);

				LinearLayout ll_child = (LinearLayout) row.findViewById(R.id.row_payment_espaco_azul_ll_child);
				TextView tv_fare_child = (TextView) row.findViewById(R.id.row_payment_espaco_azul_fare_child);
				// The child and infant lines appear only when their sums are positive; the adult
				// line and the tax line are always made visible.
				if (sumChildMoney.compareTo(BigDecimal.ZERO) > 0 || sumChildPoints > 0) {
					tv_fare_child.setText(descCHD);
					ll_child.setVisibility(View.VISIBLE);
				}

				LinearLayout ll_infant = (LinearLayout) row.findViewById(R.id.row_payment_espaco_azul_ll_infant);
				TextView tv_fare_infant = (TextView) row.findViewById(R.id.row_payment_espaco_azul_fare_infant);
				if (sumInfantMoney.compareTo(BigDecimal.ZERO) > 0) {
					tv_fare_infant.setText(String.format("(%1$s) R$ %2$s", qtyInfant, currencyFormatter.format(sumInfantMoney)));
					ll_infant.setVisibility(View.VISIBLE);
				}

				LinearLayout ll_tax = (LinearLayout) row.findViewById(R.id.row_payment_espaco_azul_ll_tax);
				TextView tv_tax = (TextView) row.findViewById(R.id.row_payment_espaco_azul_tax);

				tv_tax.setText(String.format("R$ %1$s", currencyFormatter.format(taxes)));
				ll_tax.setVisibility(View.VISIBLE);

				// INICIO - Preenchendo o detalhamento dos Assentos Espaço Azul e Assentos com valores.
				LinearLayout ll_seat = (LinearLayout) row.findViewById(R.id.row_payment_espaco_azul_ll_seat);
				TextView tv_fare_seat = (TextView) row.findViewById(R.id.row_payment_espaco_azul_fare_seat);
				// The seat line shows the Espaço Azul and plain seat totals summed across every
				// segment, such as 120,00 plus 30,00 shown as "R$ 150,00".
				if (totalValueEspacoAzul.compareTo(BigDecimal.ZERO) > 0 || totalValueComumSeat.compareTo(BigDecimal.ZERO) > 0) {
					tv_fare_seat.setText(String.format("R$ %1$s", currencyFormatter.format(totalValueEspacoAzul.add(totalValueComumSeat))));
					ll_seat.setVisibility(View.VISIBLE);
				}

				// The same seat sum is stored on the controller even when it is zero.
				compraPassagemController.setTotalValueSeat(totalValueEspacoAzul.add(totalValueComumSeat));

				LinearLayout ll_details = (LinearLayout) row.findViewById(R.id.row_payment_espaco_azul_ll_details);
				ll_details.setVisibility(View.VISIBLE);

				// INICIO - Preenchendo o TOTAL
				TextView tv_total_value = (TextView) row.findViewById(R.id.row_payment_espaco_azul_total_value);
				tv_total_value.setText(String.format("R$ %1$s", currencyFormatter.format(compraPassagemController.getAvailability().getTotal())));

				FrameLayout frame = (FrameLayout) row.findViewById(R.id.row_payment_espaco_azul_frame_total);
				frame.setVisibility(View.VISIBLE);
			}

			ll_value_seat_espaco_azul.addView(row);
		}

		// The summary starts collapsed; the details toggle in onClick opens it and switches the
		// arrow icon.
		ll_value_seat_espaco_azul.setVisibility(View.GONE);
	}
	
	/**
	 * With forms of payment on the controller, the brands are wrapped in a hint-row adapter and
	 * the cached input is restored. Otherwise both spinners get a single hint item and the
	 * controller is asked to fetch the forms for this fragment.
	 */
	public void popularBandeiras() {
		if (compraPassagemController.getFormsOfPayments() != null && !compraPassagemController.getFormsOfPayments().isEmpty()) {

			ArrayAdapter<BWSFormsOfPaymentBean> formsOfPaymentAdapter = new ArrayAdapter<BWSFormsOfPaymentBean>(fragmentActivityPai, R.layout.fragment_compra_passagem_txtview_spinner, compraPassagemController.getFormsOfPayments());
			formsOfPaymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			formsOfPaymentAdapter.notifyDataSetChanged();

			spn_flag.invalidate();
			spn_flag.setAdapter(new NothingSelectedSpinnerAdapter(formsOfPaymentAdapter, R.layout.fragment_compra_passagem_bandeira_txtview_spinner_hint, fragmentActivityPai));

			// Restoring here puts the cached brand position on the spinner only once a real list
			// exists to check it against.
			loadMapCache();
		} else {
			spn_flag.setAdapter(new ArrayAdapter<String>(fragmentActivityPai, R.layout.fragment_compra_passagem_bandeira_txtview_spinner_hint, new String[] { getResources().getString(R.string.fragment_payment_flag_hint) }));
			spn_installments.setAdapter(new ArrayAdapter<String>(fragmentActivityPai, R.layout.fragment_compra_passagem_parcelas_txtview_spinner_hint, new String[] { getResources().getString(R.string.fragment_payment_installments_hint) }));

			compraPassagemController.actionGetFormsOfPayment(this);
		}
	}

	/**
	 * Replaces the installment adapter with the controller's current installments behind a hint
	 * row, but only when a brand above the hint is selected.
	 */
	public void popularParcelas() {
		if (spn_flag.getSelectedItemPosition() > 0) {
			ArrayAdapter<BWSInstallmentBean> installmentAdapter = new ArrayAdapter<BWSInstallmentBean>(fragmentActivityPai, R.layout.fragment_compra_passagem_txtview_spinner, compraPassagemController.getInstallments());
			installmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			installmentAdapter.notifyDataSetChanged();

			spn_installments.invalidate();
			spn_installments.setAdapter(new NothingSelectedSpinnerAdapter(installmentAdapter, R.layout.fragment_compra_passagem_parcelas_txtview_spinner_hint, fragmentActivityPai));

			BWSFormsOfPaymentBean formsOfPayment = (BWSFormsOfPaymentBean) spn_flag.getSelectedItem();

			// Brand codes containing "-TA" trigger an alert that shows the controller's discount
			// for that code.
			if (formsOfPayment.getPaymentMethodCode().contains("-TA")) {
				// Mensagem Itaucard
				DialogUtil.showAlertDialog(fragmentActivityPai, R.string.generico_azul_linhas_aereas, String.format(fragmentActivityPai.getResources().getString(R.string.fragment_payment_msg_pay_with_itaucard), compraPassagemController.getDiscount(formsOfPayment.getPaymentMethodCode())));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fragment_header_btn_home:
				callHome();
				break;
			case R.id.fragment_payment_ll_show_details:
				// Toggles the seat summary and swaps the arrow icon: down when collapsed, up when
				// expanded.
				if (ll_value_seat_espaco_azul.getVisibility() == View.VISIBLE) {
					ll_value_seat_espaco_azul.setVisibility(View.GONE);
					tv_value_espaco_azul.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_down, 0);
				} else {
					ll_value_seat_espaco_azul.setVisibility(View.VISIBLE);
					tv_value_espaco_azul.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_top, 0);
				}
				break;
			case R.id.fragment_payment_fl_cpf:
			// A tap on either the frame or the label id selects the same document type.
			case R.id.fragment_payment_tv_cpf:
				setNumeroDocumento(TipoDocumento.CPF);
				break;
			case R.id.fragment_payment_fl_cnpj:
			case R.id.fragment_payment_tv_cnpj:
				setNumeroDocumento(TipoDocumento.CNPJ);
				break;
			case R.id.fragment_payment_btn_confirm:
				if (isValid()) {
					// On valid input, seven payment fields are built at fixed indexes 0 to 6:
					// security code, holder name, expiry, amount, card number, installment order,
					// and the document under the name "CPF" or "CNPJ".
					final List<BWSPaymentFieldBean> paymentFields = new ArrayList<BWSPaymentFieldBean>(7);

					paymentFields.add(0, new BWSPaymentFieldBean());
					paymentFields.get(0).setFieldName("CC::VerificationCode");
					paymentFields.get(0).setFieldValue(et_cvv.getText().toString());

					paymentFields.add(1, new BWSPaymentFieldBean());
					paymentFields.get(1).setFieldName("CC::AccountHolderName");
					paymentFields.get(1).setFieldValue(et_name.getText().toString());

					paymentFields.add(2, new BWSPaymentFieldBean());
					paymentFields.get(2).setFieldName("EXPDAT");
					// The expiry is sent as Date.toString of the first day of the entered month,
					// not as the masked text.
					paymentFields.get(2).setFieldValue(expiration.toString());

					paymentFields.add(3, new BWSPaymentFieldBean());
					paymentFields.get(3).setFieldName("AMT");
					paymentFields.get(3).setFieldValue(compraPassagemController.getAvailability().getTotalPay().toString());

					paymentFields.add(4, new BWSPaymentFieldBean());
					paymentFields.get(4).setFieldName("ACCTNO");
					paymentFields.get(4).setFieldValue(et_number_card.getText().toString());

					paymentFields.add(5, new BWSPaymentFieldBean());
					paymentFields.get(5).setFieldName("NPARC");
					paymentFields.get(5).setFieldValue(String.valueOf(((BWSInstallmentBean) spn_installments.getSelectedItem()).getOrder()));

					paymentFields.add(6, new BWSPaymentFieldBean());
					paymentFields.get(6).setFieldName(tipoDocumento == TipoDocumento.CPF ? "CPF" : "CNPJ");
					paymentFields.get(6).setFieldValue(et_document_number.getText().toString());

					// A new payment object replaces any earlier one on the controller, so each
					// confirm starts from a fresh payment.
					compraPassagemController.setPayment(new BWSPaymentBean());
					compraPassagemController.getPayment().setReferenceType(BWSPaymentReferenceTypeEnum.DEFAULT);

					compraPassagemController.getPayment().setPaymentMethodType(BWSPaymentMethodTypeEnum.EXTERNAL_ACCOUNT);
					compraPassagemController.getPayment().setPaymentMethodCode(
							compraPassagemController.getFactoryPaymentMethodCode(((BWSFormsOfPaymentBean) spn_flag.getSelectedItem()).getPaymentMethodCode()));
					compraPassagemController.getPayment().setCurrencyCode(CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
					compraPassagemController.getPayment().setQuotedCurrencyCode(CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
					compraPassagemController.getPayment().setQuotedAmount(compraPassagemController.getAvailability().getTotalPay());
					compraPassagemController.getPayment().setStatus(BWSBookingPaymentStatusEnum.NEW);
					compraPassagemController.getPayment().setAccountNumber(et_number_card.getText().toString());
					compraPassagemController.getPayment().setExpiration(expiration);
					compraPassagemController.getPayment().setAuthorizationStatus(BWSAuthorizationStatusEnum.UNKNOWN);
					compraPassagemController.getPayment().setTransferred(false);
					compraPassagemController.getPayment().setDCCStatus(BWSDCCStatusEnum.DCC_NOT_OFFERED);
					// The installment order is unboxed to int and narrowed to short for the
					// payment bean.
					compraPassagemController.getPayment().setInstallments((short) (int) ((BWSInstallmentBean) spn_installments.getSelectedItem()).getOrder());
					compraPassagemController.getPayment().setPaymentText(CacheData.getConfigurationValue(ConfiguracaoEnum.PAYMENT_TEXT.toString()));
					compraPassagemController.getPayment().setChannelType(BWSChannelTypeEnum.API);
					compraPassagemController.getPayment().setPaymentFields(paymentFields);

					// With a non-blank record locator, the booking is fetched again before paying.
					// Without one, the payment goes straight to actionAddPaymentToBooking.
					if (compraPassagemController.getRecordLocator() != null && !compraPassagemController.getRecordLocator().trim().isEmpty()) {
						compraPassagemController.actionGetBooking(this, new CallBack<GetBookingResponse>() {

							@Override
							public void executeTask(GetBookingResponse getBooking) {
								if (getBooking.getResult().isSucesso()) {
									// Pagamento com pontos aprovado: paga os pontos; caso contrário adiciona o pagamento à reserva.
									if (compraPassagemController.getPaymentMethod() != CompraPassagemController.PaymentMethodEnum.MONEY && compraPassagemController.isPaymentApproved() == true) {
										compraPassagemController.actionPayPoints(CompraPassagemPagamentoFragment.this);
									} else {
										compraPassagemController.actionAddPaymentToBooking(CompraPassagemPagamentoFragment.this);
									}
								} else {
									// A failed fetch reports the result's error message through
									// Helper.getError, and no payment action is taken.
									Helper.getError(fragmentActivityPai, new Throwable(getBooking.getResult().getErrorMessage()));
								}
							}
						});
					} else {
						compraPassagemController.actionAddPaymentToBooking(this);
					}
				} else {
					DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_compra_passagem_error_msg_titulo, message);
				}
				break;
		}

		// Runs after every handled or unhandled click, including refused confirms, so the keyboard
		// closes whenever a field had focus.
		hideKeyboard();
	}

	/**
	 * Checks run in order, and the first failure sets message and returns false. The order is:
	 * blanks and hint positions, name pattern, card length, card BIN for the brand, code length,
	 * expiry parse and month, then the document check for the selected type.
	 */
	private boolean isValid() {
		boolean valid = false;

		if (spn_flag.getSelectedItemPosition() == 0 || spn_installments.getSelectedItemPosition() == 0 || TextUtils.isEmpty(et_name.getText()) || TextUtils.isEmpty(et_number_card.getText()) || TextUtils.isEmpty(et_cvv.getText()) || TextUtils.isEmpty(et_validity.getText()) || TextUtils.isEmpty(et_document_number.getText())) {
			message = fragmentActivityPai.getResources().getString(R.string.erro_campo_em_branco);
		} else if (!et_name.getText().toString().matches("^[a-z\u00e0-\u00faA-Z\u00c0-\u00da][a-z\u00e0-\u00faA-Z\u00c0-\u00da0-9\\s]{0,29}$")) {
			message = fragmentActivityPai.getResources().getString(R.string.fragment_payment_error_name);
		} else if (et_number_card.getText().length() < cardNumberMaxLength) {
			message = String.format(fragmentActivityPai.getResources().getString(R.string.fragment_payment_error_number_card), cardNumberMaxLength);
		} else {
			BWSFormsOfPaymentBean formsOfPayment = (BWSFormsOfPaymentBean) spn_flag.getSelectedItem();

			// The controller checks the number against the selected brand's method code, and a
			// mismatch gets the card-specific error text.
			if (!compraPassagemController.isValidBin(formsOfPayment.getPaymentMethodCode(), et_number_card.getText().toString())) {
				message = fragmentActivityPai.getResources().getString(R.string.fragment_payment_error_card_itaucard);
			} else if (et_cvv.getText().length() < securityCodeMaxLength) {
				message = String.format(fragmentActivityPai.getResources().getString(R.string.fragment_payment_error_cvv), securityCodeMaxLength);
			} else {
				try {
					// Non-lenient parsing rejects impossible dates, so "13/2025" becomes
					// "01/13/2025" and throws, landing in the validity error below.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
					simpleDateFormat.setLenient(false);

					expiration = simpleDateFormat.parse("01/" + et_validity.getText().toString());

					// The card is valid through the entered month. On 15/06/2025, "06/2025" passes
					// and "05/2025" fails.
					if (new SimpleDateFormat("yyyyMM").format(expiration).compareTo(new SimpleDateFormat("yyyyMM").format(today.getTime())) < 0) {
						message = fragmentActivityPai.getResources().getString(R.string.fragment_payment_error_validity);
						return valid;
					}
				} catch (ParseException e) {
					message = fragmentActivityPai.getResources().getString(R.string.fragment_payment_error_validity);
					return valid;
				}

				// The document is checked against whichever type is currently selected, unmasked
				// first, since the check counts the raw length.
				if (tipoDocumento == TipoDocumento.CPF) {
					if (!ValidacoesUtil.validaCPF(MaskUtil.unmask(et_document_number.getText().toString()))) {
						message = String.format(fragmentActivityPai.getResources().getString(R.string.fragment_payment_error_invalid_document), getResources().getString(R.string.fragment_payment_cpf));
						return valid;
					}
				} else {
					if (!ValidacoesUtil.validaCNPJ(MaskUtil.unmask(et_document_number.getText().toString()))) {
						message = String.format(fragmentActivityPai.getResources().getString(R.string.fragment_payment_error_invalid_document), getResources().getString(R.string.fragment_payment_cnpj));
						return valid;
					}
				}

				valid = true;
			}
		}

		return valid;
	}

	/**
	 * The keyboard is hidden only when the activity has a focused view whose window token can be
	 * used.
	 */
	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	// cpf ou cnpj
	public void setNumeroDocumento(TipoDocumento tipoDocumento) {
		// The field is emptied on every switch, so text typed under one mask never stays under the
		// other. The segmented buttons, label, hint and input mask are then restyled for the
		// chosen type.
		this.tipoDocumento = tipoDocumento;

		et_document_number.setText("");

		if (this.tipoDocumento == TipoDocumento.CPF) {
			fl_cpf.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_LEFT_SEGMENTED_BUTTON_SELECTED_DARK_ID));
			tv_cpf.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
			tv_cpf.setTextColor(getResources().getColor(android.R.color.white));

			fl_cnpj.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_RIGHT_SEGMENTED_BUTTON_UNSELECTED_DARK_ID));
			tv_cnpj.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected);

			tv_document_number.setText(String.format(getResources().getString(R.string.fragment_payment_document_number), getResources().getString(R.string.fragment_payment_cpf)));
			et_document_number.setHint(String.format(getResources().getString(R.string.fragment_payment_document_number_hint), getResources().getString(R.string.fragment_payment_cpf)));

			// The CPF mask is attached here, and isValid unmasks the text before validating it.
			MaskUtil.putCpfMask(et_document_number);
		} else {
			fl_cpf.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_LEFT_SEGMENTED_BUTTON_UNSELECTED_DARK_ID));
			tv_cpf.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected);

			fl_cnpj.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_RIGHT_SEGMENTED_BUTTON_SELECTED_DARK_ID));
			tv_cnpj.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
			tv_cnpj.setTextColor(getResources().getColor(android.R.color.white));

			tv_document_number.setText(String.format(getResources().getString(R.string.fragment_payment_document_number), getResources().getString(R.string.fragment_payment_cnpj)));
			et_document_number.setHint(String.format(getResources().getString(R.string.fragment_payment_document_number_hint), getResources().getString(R.string.fragment_payment_cnpj)));

			MaskUtil.putCnpjMask(et_document_number);
		}
	}

	/**
	 * Writes four values to preferences: the brand spinner position as a string, the holder name,
	 * "CPF" or "CNPJ", and the document text as displayed. The card number, security code and
	 * expiry are not written.
	 */
	private void saveMapCache() {
		String documentType = tipoDocumento == TipoDocumento.CPF ? "CPF" : "CNPJ";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put(flagCardKeyCache, String.valueOf(spn_flag.getSelectedItemPosition()));
		map.put(nameKeyCache, et_name.getText().toString());
		map.put(typeDocumentKeyCache, documentType);
		map.put(documentKeyCache, et_document_number.getText().toString());
		StorageUtil.writeToSharedPreferences(fragmentActivityPai, "BuyTicketPaymenttCache", map);
	}

	/**
	 * Walks the saved entries in whatever order the map returns them, restoring each known key and
	 * ignoring others; an empty map leaves the form unchanged.
	 */
	private void loadMapCache() {
		Map<String, Object> map = StorageUtil.readFromSharedPreferences(fragmentActivityPai, "BuyTicketPaymenttCache");
		for (String key : map.keySet()) {
			if (key.equals(flagCardKeyCache)) {
				String flagString = map.get(key).toString();
				if (!flagString.isEmpty()) {
					// The saved position is applied only when it is below the current spinner
					// count, so a shorter brand list ignores it.
					int typeFlag = Integer.parseInt(flagString);
					if (typeFlag < spn_flag.getCount()) {
						spn_flag.setSelection(typeFlag);
					}
				}
			} else if (key.equals(nameKeyCache)) {
				et_name.setText(map.get(key).toString());
			} else if (key.equals(typeDocumentKeyCache)) {
				// Setting the type clears the document field, so the saved document is written
				// again right after. Without that step, a document restored before this entry
				// would be wiped.
				setNumeroDocumento(map.get(key).toString().equalsIgnoreCase("CPF") ? TipoDocumento.CPF : TipoDocumento.CNPJ);
				if (map.containsKey(documentKeyCache)) {
					et_document_number.setText(map.get(documentKeyCache).toString());
				}
			} else if (key.equals(documentKeyCache)) {
				et_document_number.setText(map.get(key).toString());
			}
		}
	}

	/**
	 * Sends the analytics events, saves the cache while the spinners and fields still hold the
	 * user's input, then opens the finished-purchase screen.
	 */
	public void nextFragment() {

		sendPiwikAnalytics();
		
		saveMapCache();
		callFragment(new CompraPassagemFinalizadaFragment(), null);
	}

	/**
	 * Sends three ecommerce events, each followed by a custom dimension: the currency "BRL", the
	 * brand's method code and the installment order. It needs a real brand and installment
	 * selected, because both items are cast to their beans.
	 */
	private void sendPiwikAnalytics() {
		new PiwikAnalytics(fragmentActivityPai).sendEvent(getString(R.string.analytics_event_tracker_ecommerce_category), getString(R.string.analytics_event_tracker_ecommerce_action), getString(R.string.analytics_event_tracker_ecommerce_currency));
		new PiwikAnalytics(fragmentActivityPai).setCustomDimension(PiwikAnalytics.PAYMENT_CURRENCY, "BRL");
		new PiwikAnalytics(fragmentActivityPai).sendEvent(getString(R.string.analytics_event_tracker_ecommerce_category), getString(R.string.analytics_event_tracker_ecommerce_action), getString(R.string.analytics_event_tracker_ecommerce_flag));
		new PiwikAnalytics(fragmentActivityPai).setCustomDimension(PiwikAnalytics.PAYMENT_FLAG, ((BWSFormsOfPaymentBean) spn_flag.getSelectedItem()).getPaymentMethodCode());
		new PiwikAnalytics(fragmentActivityPai).sendEvent(getString(R.string.analytics_event_tracker_ecommerce_category), getString(R.string.analytics_event_tracker_ecommerce_action), getString(R.string.analytics_event_tracker_ecommerce_installment));
		new PiwikAnalytics(fragmentActivityPai).setCustomDimension(PiwikAnalytics.PAYMENT_INSTALLMENTS, String.valueOf(((BWSInstallmentBean) spn_installments.getSelectedItem()).getOrder()));
	}

	/**
	 * Back navigation returns to a new CompraPassagemFragment instead of popping a saved instance.
	 */
	@Override
	public void onBackCustom() {
		fragmentToBack(new CompraPassagemFragment());
	}
}
