/*
 * Drives the flight-selection list, with one expandable group per schedule and one child row per
 * journey in that schedule. The outbound schedule comes first and any later schedule is treated as
 * the return. Each group header shows the direction, route and date, a date carousel and a
 * two-option fare-family toggle. Each child row shows times, duration, connections and fares laid
 * out by payment method. The adapter shares state with two singletons: the family class chosen per
 * group lives in CompraPassagemController.listFamilyClass, keyed by group position, and the
 * departure and return dates live in SelectDateController. The constructor seeds the class map,
 * the toggle clicks update it, and getChildView and isChildSelectable read it back through
 * getPaxFare.
 */
package br.com.cyteno.adapter.comprapassagem;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.controller.components.SelectDateController;
import br.com.cyteno.controller.comprapassagem.CompraPassagemController;
import br.com.cyteno.controller.comprapassagem.CompraPassagemController.PaymentMethodEnum;
import br.com.cyteno.controller.comprapassagem.CompraPassagemController.ProductClassTypeEnum;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemPontualidadeFragment;
import br.com.cyteno.model.bean.bws.BWSFlightDelayInformationBean;
import br.com.cyteno.model.bean.dto.AvailabilityDTO;
import br.com.cyteno.model.bean.dto.JourneyDTO;
import br.com.cyteno.model.bean.dto.LegDTO;
import br.com.cyteno.model.bean.dto.PaxFareDTO;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.bean.webservice.request.FlightDelayRequest;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.carrossel.Carrossel;
import br.com.cyteno.util.carrossel.Carrossel.DateViewOnClickListener;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Groups are the schedules in availability and children are their journeys, with one placeholder
 * child standing in for a schedule that has no journeys.
 */
public class CompraPassagemVooAdapter extends BaseExpandableListAdapter {
	/**
	 * Used to inflate rows, show the progress dialog, resolve strings and reach the support
	 * FragmentManager for the punctuality screen.
	 */
	private FragmentActivity fragmentActivity;
	/**
	 * Passed to CompraPassagemController.actionClear whenever a new date is chosen in a header
	 * carousel.
	 */
	private Fragment fragment;
	private LayoutInflater inflater;
	/**
	 * The only source of group and child data; every count and lookup below re-reads its schedule
	 * list.
	 */
	private AvailabilityDTO availability;
	/**
	 * Singleton holding the chosen departure and return dates, which the carousels both read and
	 * write.
	 */
	private SelectDateController selectDateController;
	/**
	 * Formats schedule departure dates for the header and for the punctuality screen, e.g.
	 * "05/03/2024".
	 */
	private SimpleDateFormat dateFormat;
	/**
	 * Formats journey STD and STA as 24-hour times, e.g. "07:45".
	 */
	private SimpleDateFormat timeFormat;
	/**
	 * Points formatter in pt-BR with no decimals, so 12500 points renders as "12.500".
	 */
	private NumberFormat numberFormat;
	/**
	 * Money formatter in pt-BR with exactly two decimals, so 1234.5 renders as "1.234,50".
	 */
	private NumberFormat decimalFormat;
	private Locale locale;
	/**
	 * Captured once in the constructor; every later label, toggle and class choice uses this
	 * value, not a fresh read from the controller.
	 */
	private Boolean isInternational;
	/**
	 * One slot per schedule, sized in the constructor. A non-null slot hides that group's carousel
	 * and toggle. A date change sets every slot back to null.
	 */
	public List<JourneyDTO> journeys[];

	/**
	 * Replaces the data that every group and child method reads, but does not notify the list and
	 * does not resize journeys, so the caller must refresh the view.
	 */
	public void setAvailability(AvailabilityDTO availability) {
		this.availability = availability;
	}

	/**
	 * @param availability
	 *            Contém os trechos de ida e retorno com seus voos.
	 */
	@SuppressWarnings("unchecked")
	public CompraPassagemVooAdapter(FragmentActivity fragmentActivity,
			Fragment fragment, AvailabilityDTO availability) {
		// pt-BR gives "." as the thousands separator and "," as the decimal separator in both
		// number formats.
		locale = new Locale("pt", "BR");

		/*
		 * Preparar o inflater para a lista
		 */
		inflater = LayoutInflater.from(fragmentActivity);
		this.fragmentActivity = fragmentActivity;
		this.fragment = fragment;

		// Shared instance, so date changes made here are seen by any other code using the
		// controller.
		selectDateController = SelectDateController.getInstance();
		dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		timeFormat = new SimpleDateFormat("HH:mm");

		this.availability = availability;

		numberFormat = NumberFormat.getNumberInstance(locale);
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(0);
		decimalFormat = NumberFormat.getNumberInstance(locale);
		decimalFormat.setMinimumFractionDigits(2);
		decimalFormat.setMaximumFractionDigits(2);

		// Read once; this flag decides both the toggle labels and which fare-family constants are
		// stored.
		isInternational = CompraPassagemController.getInstance()
				.isInternational();

		// Java cannot create a generic array directly, so a raw List array is cast, which is what
		// the unchecked suppression covers.
		journeys = (List<JourneyDTO>[]) new List[availability.getSchedules()
				.size()];

		// Seeds a default family class for every group position. International uses economy,
		// domestic cash payment uses flex, and any other domestic payment uses promo. Building a
		// new adapter therefore overwrites earlier toggle choices for these positions.
		for (int i = 0; i < availability.getSchedules().size(); i++) {
			if (isInternational) {
				CompraPassagemController.getInstance().listFamilyClass.put(i,
						ProductClassTypeEnum.PRODUCT_CLASS_ECONOMY.toString());
			} else {
				if (CompraPassagemController.getInstance().getPaymentMethod() == PaymentMethodEnum.MONEY) {
					CompraPassagemController.getInstance().listFamilyClass
							.put(i,
									ProductClassTypeEnum.PRODUCT_CLASS_FLEX
											.toString());
				} else {
					CompraPassagemController.getInstance().listFamilyClass
							.put(i,
									ProductClassTypeEnum.PRODUCT_CLASS_PROMO
											.toString());
				}
			}
		}
	}
	
	@Override
	public int getGroupCount() {
		// One group per schedule: one for a one-way search, two when a return schedule is present.
		return availability.getSchedules().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A schedule with no journeys still reports one child, so a "no flights" placeholder row
		// can be drawn: 0 journeys gives 1 child, 3 journeys gives 3.
		return availability.getSchedules().get(groupPosition).getJourneys()
				.isEmpty() ? 1 : availability.getSchedules().get(groupPosition)
				.getJourneys().size();
	}

	@Override
	public ScheduleDTO getGroup(int groupPosition) {
		return availability.getSchedules().get(groupPosition);
	}

	@Override
	public JourneyDTO getChild(int groupPosition, int childPosition) {
		// Returns null for the placeholder child of an empty schedule; getChildView and
		// isChildSelectable both branch on this null.
		return availability.getSchedules().get(groupPosition).getJourneys()
				.isEmpty() ? null : availability.getSchedules()
				.get(groupPosition).getJourneys().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The group id is its position.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is only its position within the group, so the same id repeats in each
		// group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Caches the header's subviews in the row tag so recycled headers skip the findViewById
	 * lookups.
	 */
	private class GroupViewHolder {
		TextView txtViewLabel;
		TextView txtViewDetalhe;
		ImageView imgArrow;
		Carrossel dayPickerView;

		LinearLayout llSegmented;

		View viewTypeFlightPromoOrEconomy;
		TextView txtTypeFlightPromoOrEconomy;

		View viewTypeFlightFlexOrBusiness;
		TextView txtTypeFlightFlexOrBusiness;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		// Inflates and caches only for a new row. A recycled row reuses its holder, so every
		// visibility, text and listener below must be set again on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_compra_passagem_voo_header, parent, false);
			groupViewHolder = new GroupViewHolder();

			groupViewHolder.txtViewLabel = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_header_label);
			groupViewHolder.txtViewDetalhe = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_header_detalhe);
			groupViewHolder.imgArrow = (ImageView) convertView.findViewById(R.id.row_compra_passagem_voo_header_ico_arrow);
			groupViewHolder.llSegmented = (LinearLayout) convertView.findViewById(R.id.fragment_compra_passagem_selecionar_voo_frm);
			groupViewHolder.dayPickerView = (Carrossel) convertView.findViewById(R.id.carrossel);

			groupViewHolder.viewTypeFlightPromoOrEconomy = convertView.findViewById(R.id.fragment_compra_passagem_selecionar_voo_frm_promo_ou_economico);
			groupViewHolder.txtTypeFlightPromoOrEconomy = (TextView) convertView.findViewById(R.id.fragment_compra_passagem_selecionar_voo_txtview_frm_promo_ou_economico);

			groupViewHolder.viewTypeFlightFlexOrBusiness = convertView.findViewById(R.id.fragment_compra_passagem_selecionar_voo_frm_flex_ou_executivo);
			groupViewHolder.txtTypeFlightFlexOrBusiness = (TextView) convertView.findViewById(R.id.fragment_compra_passagem_selecionar_voo_txtview_frm_flex_ou_executivo);

			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		// The arrow points up while the group is expanded and down while it is collapsed.
		groupViewHolder.imgArrow.setImageDrawable(convertView.getResources().getDrawable(isExpanded ? R.drawable.ico_top : R.drawable.ico_down));

		final ScheduleDTO schedule = getGroup(groupPosition);

		// listIterator(groupPosition).hasPrevious() is true for any position above 0. Position 0
		// gets the outbound label and position 1 gets the return label.
		groupViewHolder.txtViewLabel.setText(
			availability.getSchedules().listIterator(groupPosition).hasPrevious() ?
			R.string.fragment_compra_passagem_voo_label_volta :
			R.string.fragment_compra_passagem_voo_label_ida);

		// Fills the detail format string with departure station, arrival station and the departure
		// date formatted as dd/MM/yyyy.
		groupViewHolder.txtViewDetalhe.setText(
			String.format(convertView.getResources().getString(R.string.fragment_compra_passagem_voo_detalhe),
				schedule.getDepartureStation(),
				schedule.getArrivalStation(),
				dateFormat.format(schedule.getDepartureDate())));

		// International flights label the two options economy and business; domestic flights label
		// them promo and flex.
		if (isInternational) {
			groupViewHolder.txtTypeFlightPromoOrEconomy.setText(convertView
					.getResources().getString(
							R.string.fragment_compra_passagem_selecionar_voo_btn_economico));
			groupViewHolder.txtTypeFlightFlexOrBusiness.setText(convertView
					.getResources().getString(
							R.string.fragment_compra_passagem_selecionar_voo_btn_executivo));
		} else {
			groupViewHolder.txtTypeFlightPromoOrEconomy.setText(convertView
					.getResources().getString(
							R.string.fragment_compra_passagem_selecionar_voo_btn_promo));
			groupViewHolder.txtTypeFlightFlexOrBusiness.setText(convertView
					.getResources().getString(
							R.string.fragment_compra_passagem_selecionar_voo_btn_flex));
		}

		/*
		 * Ida
		 */
		if (groupPosition == 0) {
			// The outbound carousel is centred on the stored departure date.
			groupViewHolder.dayPickerView.setSelectedDate(new LocalDate(selectDateController.getDataPartida()), false, 0l);
			Calendar hoje = Calendar.getInstance();
			LocalDateTime date1;
			LocalDateTime date2;
			date1 = new LocalDateTime(hoje);
			// The outbound range runs from today to 30 days past the departure date; a departure
			// on the 1st allows picks up to the 31st.
			date2 = new LocalDateTime(selectDateController.getDataPartida()).plusDays(30);
			groupViewHolder.dayPickerView.setStartAndEndDateWithParts(
				date1.getYear(),
				date1.getMonthOfYear(),
				date1.getDayOfMonth(),
			    date2.getYear(),
				date2.getMonthOfYear(),
				date2.getDayOfMonth());
			} else {

				/* Retorno */
				groupViewHolder.dayPickerView.setSelectedDate(
					new LocalDate(selectDateController.getDataRetorno()),
					false, 0l);
				// The return range starts at the departure date, so no return day before departure
				// can be picked, and it ends 30 days after the current return date.
				LocalDateTime date1 = new LocalDateTime(
						selectDateController.getDataPartida());
				LocalDateTime date2 = new LocalDateTime(
						selectDateController.getDataRetorno()).plusDays(30);

				groupViewHolder.dayPickerView.setStartAndEndDateWithParts(
						date1.getYear(), date1.getMonthOfYear(),
						date1.getDayOfMonth(), date2.getYear(),
						date2.getMonthOfYear(), date2.getDayOfMonth());
			}

			// Hides the date carousel and class toggle once journeys holds a list for this group,
			// and shows them while the slot is null.
			if (journeys[groupPosition] != null) {
				groupViewHolder.dayPickerView.setVisibility(View.GONE);
				groupViewHolder.llSegmented.setVisibility(View.GONE);
			} else {
				groupViewHolder.dayPickerView.setVisibility(View.VISIBLE);
				groupViewHolder.llSegmented.setVisibility(View.VISIBLE);

				// For domestic payments other than cash, the class toggle stays hidden, leaving
				// the promo class seeded by the constructor.
				if (CompraPassagemController.getInstance().getPaymentMethod() != PaymentMethodEnum.MONEY
						&& !isInternational)
					groupViewHolder.llSegmented.setVisibility(View.GONE);
			}

			// The listener is set again on every bind, replacing the one left by whichever group
			// last used this recycled view; it captures this group's final position.
			groupViewHolder
					.dayPickerView
					.setDateViewOnClickListener(new DateViewOnClickListener() {
						@Override
						public void onDateSelected(LocalDate dateSelected) {
							Boolean needs_update = false;

							if (groupPosition == 0) {
								// A departure pick only counts when it differs from the stored
								// date, so tapping the current day does nothing.
								if (selectDateController.getDataPartida()
										.compareTo(dateSelected.toDate()) != 0) {
									/*
									 * Data de partida atualizada
									 */
									selectDateController
											.setDataPartida(dateSelected
													.toDate());

									/*
									 * Se a data de retorno for menor que a
									 * partida, atualizar a data de retorno
									 */
									if (availability.getSchedules().size() > 1
											&& selectDateController
													.getDataPartida()
													.compareTo(
															selectDateController
																	.getDataRetorno()) > 0) {
										selectDateController
												.setDataRetorno(dateSelected
														.toDate());
									}

									needs_update = true;
								}
							} else {
								/* Retorno */
								selectDateController
										.setDataRetorno(dateSelected.toDate());

								needs_update = true;
							}

							// Every journeys slot is nulled, not just this group's, so both
							// headers show their carousel again before the controller's
							// actionClear runs.
							if (needs_update) {
								/*
								 * Limpar a lista
								 */
								for (int i = 0; i < journeys.length; i++) {
									journeys[i] = null;
								}

								CompraPassagemController.getInstance()
										.actionClear(fragment);
							}
						}
					});

			/*
			 * Marcar como selecionada a opção promo/econômico ou
			 * flex/executivo conforme a classe escolhida.
			 */
			if (CompraPassagemController.getInstance().listFamilyClass
					.get(groupPosition)
					.equals(ProductClassTypeEnum.PRODUCT_CLASS_PROMO.toString())
					|| CompraPassagemController.getInstance().listFamilyClass
							.get(groupPosition)
							.equals(ProductClassTypeEnum.PRODUCT_CLASS_ECONOMY
									.toString())) {
				groupViewHolder.viewTypeFlightPromoOrEconomy
						.setBackgroundDrawable(convertView
								.getResources()
								.getDrawable(
										R.drawable.btn_segmented_left_selected_light));
				groupViewHolder.txtTypeFlightPromoOrEconomy.setTextAppearance(
						convertView.getContext(),
						R.style.txtview_segmented_selected);

				groupViewHolder.viewTypeFlightFlexOrBusiness
						.setBackgroundDrawable(convertView
								.getResources()
								.getDrawable(
										R.drawable.btn_segmented_right_unselected_light));
				groupViewHolder.txtTypeFlightFlexOrBusiness
						.setTextAppearance(convertView.getContext(),
								R.style.txtview_segmented_unselected);
			}

			// Flex or business highlights the right half and dims the left.
			if (CompraPassagemController.getInstance().listFamilyClass
					.get(groupPosition)
					.equals(ProductClassTypeEnum.PRODUCT_CLASS_FLEX.toString())
					|| CompraPassagemController.getInstance().listFamilyClass
							.get(groupPosition)
							.equals(ProductClassTypeEnum.PRODUCT_CLASS_BUSINESS
									.toString())) {
				groupViewHolder.viewTypeFlightFlexOrBusiness
						.setBackgroundDrawable(convertView
								.getResources()
								.getDrawable(
										R.drawable.btn_segmented_right_selected_light));
				groupViewHolder.txtTypeFlightFlexOrBusiness.setTextAppearance(
						convertView.getContext(),
						R.style.txtview_segmented_selected);

				groupViewHolder.viewTypeFlightPromoOrEconomy
						.setBackgroundDrawable(convertView
								.getResources()
								.getDrawable(
										R.drawable.btn_segmented_left_unselected_light));
				groupViewHolder.txtTypeFlightPromoOrEconomy
						.setTextAppearance(convertView.getContext(),
								R.style.txtview_segmented_unselected);
			}

			// A final copy of the holder for the click listeners below, which restyle this
			// header's own views directly.
			final GroupViewHolder holder = groupViewHolder;

			// Stores promo for domestic or economy for international, restyles the toggle at once,
			// then notifies the list so child rows re-read fares for the new class.
			groupViewHolder.viewTypeFlightPromoOrEconomy
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							CompraPassagemController
									.getInstance()
									.listFamilyClass
									.put(groupPosition,
											isInternational ? ProductClassTypeEnum.PRODUCT_CLASS_ECONOMY
													.toString()
													: ProductClassTypeEnum.PRODUCT_CLASS_PROMO
															.toString());

							holder.viewTypeFlightPromoOrEconomy
									.setBackgroundDrawable(view
											.getResources()
											.getDrawable(
													R.drawable.btn_segmented_left_selected_light));
							holder.txtTypeFlightPromoOrEconomy
									.setTextAppearance(view.getContext(),
											R.style.txtview_segmented_selected);

							holder.viewTypeFlightFlexOrBusiness
									.setBackgroundDrawable(view
											.getResources()
											.getDrawable(
													R.drawable.btn_segmented_right_unselected_light));
							holder.txtTypeFlightFlexOrBusiness
									.setTextAppearance(
											view.getContext(),
											R.style.txtview_segmented_unselected);

							notifyDataSetChanged();
						}
					});

			// Mirror of the left-half click: stores flex or business, highlights the right half,
			// and refreshes the child rows.
			groupViewHolder.viewTypeFlightFlexOrBusiness
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							CompraPassagemController
									.getInstance()
									.listFamilyClass
									.put(groupPosition,
											isInternational ? ProductClassTypeEnum.PRODUCT_CLASS_BUSINESS
													.toString()
													: ProductClassTypeEnum.PRODUCT_CLASS_FLEX
															.toString());

							holder.viewTypeFlightFlexOrBusiness
									.setBackgroundDrawable(view
											.getResources()
											.getDrawable(
													R.drawable.btn_segmented_right_selected_light));
							holder.txtTypeFlightFlexOrBusiness
									.setTextAppearance(view.getContext(),
											R.style.txtview_segmented_selected);

							holder.viewTypeFlightPromoOrEconomy
									.setBackgroundDrawable(view
											.getResources()
											.getDrawable(
													R.drawable.btn_segmented_left_unselected_light));
							holder.txtTypeFlightPromoOrEconomy
									.setTextAppearance(
											view.getContext(),
											R.style.txtview_segmented_unselected);

							notifyDataSetChanged();
						}
					});

			return convertView;
		}

		/**
		 * Caches the child row's subviews, including the separate point, "mais" and price columns
		 * for adults, children and infants.
		 */
		private class ChildViewHolder {
			LinearLayout layout;
			LinearLayout lnrLayoutLabel;
			LinearLayout lnrLayoutPreco;
			TextView txtViewEmpty;
			ImageView imgViewSeparator;
			ImageView imgViewDireto;
			ImageView imgViewConexao;
			TextView txtViewNumeroVoo;
			FrameLayout btnPontualidade;
			TextView txtViewHorario;
			TextView txtViewTempo;
			TextView txtViewConexao;
			TextView txtViewPontos;
			TextView txtViewReais;
			TextView txtViewPontosAdulto;
			TextView txtViewMaisAdulto;
			TextView txtViewPrecoAdulto;
			TextView txtViewCrianca;
			TextView txtViewPontosCrianca;
			TextView txtViewMaisCrianca;
			TextView txtViewPrecoCrianca;
			TextView txtViewBebe;
			TextView txtViewPrecoBebe;
			TextView txtProductClass;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isExpanded, View convertView, ViewGroup parent) {
			ChildViewHolder childViewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_compra_passagem_voo, parent, false);
				childViewHolder = new ChildViewHolder();

				childViewHolder.layout = (LinearLayout) convertView.findViewById(R.id.row_compra_passagem_voo);
				childViewHolder.txtViewEmpty = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_empty);
				childViewHolder.imgViewSeparator = (ImageView) convertView.findViewById(R.id.row_compra_passagem_voo_imgview_separator);
				childViewHolder.imgViewDireto = (ImageView) convertView.findViewById(R.id.row_compra_passagem_voo_imgview_direto);
				childViewHolder.imgViewConexao = (ImageView) convertView.findViewById(R.id.row_compra_passagem_voo_imgview_conexao);
				childViewHolder.txtViewNumeroVoo = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_numero_voo);
				childViewHolder.btnPontualidade = (FrameLayout) convertView.findViewById(R.id.row_compra_passagem_voo_btn_pontualidade);
				childViewHolder.txtViewHorario = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_horario);
				childViewHolder.txtViewTempo = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_tempo);
				childViewHolder.txtViewConexao = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_conexao);
				childViewHolder.txtViewPontos = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_pontos);
				childViewHolder.txtViewReais = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_reais);
				childViewHolder.txtViewPontosAdulto = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_pontos_adulto);
				childViewHolder.txtViewMaisAdulto = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_mais_adulto);
				childViewHolder.txtViewPrecoAdulto = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_preco_adulto);
				childViewHolder.txtViewCrianca = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_crianca);
				childViewHolder.txtViewPontosCrianca = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_pontos_crianca);
				childViewHolder.txtViewMaisCrianca = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_mais_crianca);
				childViewHolder.txtViewPrecoCrianca = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_preco_crianca);
				childViewHolder.lnrLayoutLabel = (LinearLayout) convertView.findViewById(R.id.row_compra_passagem_voo_lnr_layout_label);
				childViewHolder.lnrLayoutPreco = (LinearLayout) convertView.findViewById(R.id.row_compra_passagem_voo_lnr_layout_preco);
				childViewHolder.txtViewBebe = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_bebe);
				childViewHolder.txtViewPrecoBebe = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_preco_bebe);
				childViewHolder.txtProductClass = (TextView) convertView.findViewById(R.id.row_compra_passagem_voo_txtview_product_class);
				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}

			final JourneyDTO journey = getChild(groupPosition, childPosition);
			// The placeholder shows only the empty message, with no separator below it.
			if (journey == null) {
				childViewHolder.layout.setVisibility(View.GONE);
				childViewHolder.txtViewEmpty.setVisibility(View.VISIBLE);
				childViewHolder.imgViewSeparator.setVisibility(View.GONE);
			} else {
				childViewHolder.layout.setVisibility(View.VISIBLE);
				childViewHolder.txtViewEmpty.setVisibility(View.GONE);
				// A connection count above 1 shows the connection icon; a count of 0 or 1 shows
				// the direct icon.
				childViewHolder.imgViewDireto.setVisibility(journey.getConnectionCount() > 1 ? View.GONE : View.VISIBLE);
				childViewHolder.imgViewConexao.setVisibility(journey.getConnectionCount() > 1 ? View.VISIBLE : View.GONE);
				// The row shows only the first leg's flight number, so a multi-leg journey needs
				// at least one leg present here.
				childViewHolder.txtViewNumeroVoo.setText(journey.getLegs().get(0).getFlightNumber());
				// The punctuality button sends one entry per leg and opens the delay-history
				// screen with the result.
				childViewHolder.btnPontualidade
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// This Gson serializes the request and later parses the response
								// with the pattern yyyy-MM-dd'T'HH:mm:ss for any dates.
								final Gson gson = new GsonBuilder().setDateFormat(
										"yyyy-MM-dd'T'HH:mm:ss").create();

								// Each map holds DepartureStation, ArrivalStation and FlightNumber
								// for one leg, in leg order.
								List<Map<String, Object>> request = new ArrayList<Map<String, Object>>();

								for (LegDTO leg : journey.getLegs()) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("DepartureStation", leg.getDepartureStation());
									map.put("ArrivalStation", leg.getArrivalStation());
									map.put("FlightNumber", leg.getFlightNumber());
									request.add(map);
								}

								FlightDelayRequest flightDelayRequest = new FlightDelayRequest();
								// The leg list is turned into a JSON string, stored in the
								// request, and the request is serialized again, so the body
								// carries that list as an embedded JSON string.
								flightDelayRequest.setFlightDelayRequests(gson.toJson(request));
								String jsonBody = gson.toJson(flightDelayRequest);

								// Posts the body to the GetFlightDelayInformation endpoint through
								// WebService; the handler below runs on completion.
								WebService.postTudoAzul(
									fragmentActivity,
									"BookingManager.svc/GetFlightDelayInformation",
									jsonBody, new AsyncHttpResponseHandler() {

										// Created in onStart and dismissed in onFinish, so it
										// lives exactly as long as the request.
										ProgressDialog progressDialog;

										@Override
										public void onStart() {
											progressDialog = DialogUtil
													.showProgressDialog(
															fragmentActivity,
															R.string.general_progress_dialog_title,
															R.string.general_progress_dialog_msg);
										}

										@Override
										public void onSuccess(String responseJson) {
											try {
												Map<String, String> map = new HashMap<String, String>();
												// The response is read as a map whose first value is
												// itself a JSON string; that string is parsed again
												// as an array of delay beans.
												Map<String, String> responseMap = gson
														.fromJson(responseJson,
																map.getClass());

												List<BWSFlightDelayInformationBean> list = new ArrayList<BWSFlightDelayInformationBean>();
												// An empty response map leaves the list empty, and
												// the punctuality screen still opens with no
												// history.
												if (responseMap.keySet().iterator()
														.hasNext()) {
													BWSFlightDelayInformationBean[] temp = gson
															.fromJson(
																	responseMap
																			.get(responseMap
																					.keySet()
																					.iterator()
																					.next()),
																	BWSFlightDelayInformationBean[].class);
													// Only entries reporting isValidHistory reach the
													// screen.
													for (BWSFlightDelayInformationBean item : temp) {
														if (item.isValidHistory())
															list.add(item);
													}
												}

												FragmentManager fManager = fragmentActivity
														.getSupportFragmentManager();

												CompraPassagemPontualidadeFragment fragment = new CompraPassagemPontualidadeFragment();
												// Same direction rule as the header: position 0 is
												// outbound, any later position is return.
												fragment.setVoo(fragmentActivity.getString(availability.getSchedules().listIterator(
														groupPosition).hasPrevious() ? R.string.fragment_compra_passagem_voo_label_volta
														: R.string.fragment_compra_passagem_voo_label_ida));
												fragment.setData(dateFormat.format(getGroup(groupPosition).getDepartureDate()));
												fragment.setLegs(journey.getLegs());
												fragment.setFlightsDelayInformation(list);
												FragmentTransaction transaction = fManager
														.beginTransaction();
												// Replaces the main content container and adds the
												// change to the back stack, so Back returns to this
												// list.
												transaction
														.replace(
																R.id.activity_menu_meio_fragment,
																fragment);
												transaction.addToBackStack(null);
												transaction.commit();

											} catch (Exception ex) {
												// Any parse or navigation error is routed through
												// onFailure, which shows it with Helper.getError
												// before calling the base handler.
												onFailure(ex, responseJson);
											}
										}

										@Override
										public void onFailure(Throwable e,
												String responseBody) {
											Helper.getError(fragmentActivity, e);

											super.onFailure(e, responseBody);
										}

										@Override
										public void onFinish() {
											progressDialog.dismiss();
										}
									});
							}
						});
				// Fills the times format with departure and arrival in HH:mm, e.g. "07:45" and
				// "09:10".
				childViewHolder.txtViewHorario.setText(String.format(
						convertView
								.getResources()
								.getString(
										R.string.fragment_compra_passagem_voo_txtview_horario),
						timeFormat.format(journey.getSTD()),
						timeFormat.format(journey.getSTA())));
				childViewHolder.txtViewTempo
						.setText(String
								.format(convertView
										.getResources()
										.getString(
												R.string.fragment_compra_passagem_voo_txtview_tempo),
										journey.getDuration()));
				// Connection text comes ready-made from the journey.
				childViewHolder.txtViewConexao.setText(journey
						.getLegsDescription());

				// Looks up the fare for this journey in the class currently stored for the group;
				// null means no fare in that class.
				PaxFareDTO paxFare = CompraPassagemController.getInstance()
						.getPaxFare(
								journey,
								CompraPassagemController.getInstance().listFamilyClass
										.get(groupPosition));

				// Payment method sets the adult columns. Cash shows only money, points shows only
				// points, and money-and-points shows both joined by "mais". INVISIBLE keeps each
				// hidden column's space.
				switch (CompraPassagemController.getInstance()
						.getPaymentMethod()) {
				case MONEY:
					childViewHolder.txtViewPontos.setVisibility(View.INVISIBLE);
					childViewHolder.txtViewReais.setVisibility(View.VISIBLE);

					childViewHolder.txtViewPontosAdulto
							.setVisibility(View.INVISIBLE);
					childViewHolder.txtViewMaisAdulto
							.setVisibility(View.INVISIBLE);
					childViewHolder.txtViewPrecoAdulto
							.setVisibility(View.VISIBLE);

					break;
				case MONEY_AND_POINTS:
					childViewHolder.txtViewPontos.setVisibility(View.VISIBLE);
					childViewHolder.txtViewReais.setVisibility(View.VISIBLE);

					childViewHolder.txtViewPontosAdulto
							.setVisibility(View.VISIBLE);
					childViewHolder.txtViewMaisAdulto
							.setVisibility(View.VISIBLE);
					childViewHolder.txtViewPrecoAdulto
							.setVisibility(View.VISIBLE);

					break;
				case POINTS:
					childViewHolder.txtViewPontos.setVisibility(View.VISIBLE);
					childViewHolder.txtViewReais.setVisibility(View.INVISIBLE);

					childViewHolder.txtViewPontosAdulto
							.setVisibility(View.VISIBLE);
					childViewHolder.txtViewMaisAdulto
							.setVisibility(View.INVISIBLE);
					childViewHolder.txtViewPrecoAdulto
							.setVisibility(View.INVISIBLE);

					break;
				default:
					break;
				}

				// Points appear only when the adult point value compares above zero; a missing
				// fare, null or zero shows "---".
				if (paxFare != null
						&& paxFare.getFarePricePointAdult() != null
						&& paxFare.getFarePricePointAdult().compareTo(0) >= 1) {
					childViewHolder.txtViewPontosAdulto
							.setText(String
									.format(convertView
											.getResources()
											.getString(
													R.string.fragment_compra_passagem_voo_txtview_pontos),
											numberFormat.format(paxFare
													.getFarePricePointAdult())));

				} else {
					childViewHolder.txtViewPontosAdulto.setText("---");
				}

				// Any non-zero adult price is formatted with two decimals, e.g. 459.9 becomes
				// "459,90"; otherwise "---".
				if (paxFare != null && paxFare.getFarePriceAdult() != null
						&& paxFare.getFarePriceAdult().compareTo(BigDecimal.ZERO) != 0) {
					childViewHolder.txtViewPrecoAdulto
							.setText(String
									.format(convertView
											.getResources()
											.getString(
													R.string.fragment_compra_passagem_voo_txtview_preco),
											decimalFormat
													.format(paxFare
															.getFarePriceAdult())));
				} else {
					childViewHolder.txtViewPrecoAdulto.setText("---");
				}

				// With no children booked, the child columns are hidden and reset to "---" so a
				// recycled row cannot keep an earlier row's numbers.
				if (getGroup(groupPosition).getChildCount() == 0) {
					childViewHolder.txtViewCrianca.setVisibility(View.INVISIBLE);

					childViewHolder.txtViewPontosCrianca
							.setVisibility(View.INVISIBLE);
					childViewHolder.txtViewPontosCrianca.setText("---");

					childViewHolder.txtViewMaisCrianca
							.setVisibility(View.INVISIBLE);

					childViewHolder.txtViewPrecoCrianca
							.setVisibility(View.INVISIBLE);
					childViewHolder.txtViewPrecoCrianca.setText("---");
				} else {
					// The child columns follow the same payment-method rule as the adult columns
					// above.
					childViewHolder.txtViewCrianca.setVisibility(View.VISIBLE);

					switch (CompraPassagemController.getInstance()
							.getPaymentMethod()) {
					case MONEY:
						childViewHolder.txtViewPontosCrianca
								.setVisibility(View.INVISIBLE);
						childViewHolder.txtViewMaisCrianca
								.setVisibility(View.INVISIBLE);
						childViewHolder.txtViewPrecoCrianca
								.setVisibility(View.VISIBLE);

						break;
					case MONEY_AND_POINTS:
						childViewHolder.txtViewPontosCrianca
								.setVisibility(View.VISIBLE);
						childViewHolder.txtViewMaisCrianca
								.setVisibility(View.VISIBLE);
						childViewHolder.txtViewPrecoCrianca
								.setVisibility(View.VISIBLE);
						break;
					case POINTS:
						childViewHolder.txtViewPontosCrianca
								.setVisibility(View.VISIBLE);
						childViewHolder.txtViewMaisCrianca
								.setVisibility(View.INVISIBLE);
						childViewHolder.txtViewPrecoCrianca
								.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
					}

					// Child points use the same above-zero test as adult points.
					if (paxFare != null
							&& paxFare.getFarePricePointChildren() != null
							&& paxFare.getFarePricePointChildren().compareTo(0) >= 1) {
						childViewHolder.txtViewPontosCrianca
								.setText(String
										.format(convertView
												.getResources()
												.getString(
														R.string.fragment_compra_passagem_voo_txtview_pontos),
												numberFormat
														.format(paxFare
																.getFarePricePointChildren())));
					} else {
						childViewHolder.txtViewPontosCrianca.setText("---");
					}

					// Child price uses the same non-zero test as adult price.
					if (paxFare != null
							&& paxFare.getFarePriceChildren() != null
							&& paxFare.getFarePriceChildren().compareTo(BigDecimal.ZERO) != 0) {
						childViewHolder.txtViewPrecoCrianca
								.setText(String
										.format(convertView
												.getResources()
												.getString(
														R.string.fragment_compra_passagem_voo_txtview_preco),
												decimalFormat
														.format(paxFare
																.getFarePriceChildren())));
					} else {
						childViewHolder.txtViewPrecoCrianca.setText("---");
					}
				}

				// With no infants, no fare, or no infant price, the infant column is GONE and each
				// layout's weight sum drops by one to match the removed column.
				if (getGroup(groupPosition).getInfantCount() == 0
						|| paxFare == null
						|| paxFare.getFarePriceInfant() == null) {
					childViewHolder.lnrLayoutLabel
							.setWeightSum(childViewHolder.lnrLayoutLabel
									.getChildCount() - 1);
					childViewHolder.lnrLayoutPreco
							.setWeightSum(childViewHolder.lnrLayoutPreco
									.getChildCount() - 1);

					childViewHolder.txtViewBebe.setVisibility(View.GONE);
					childViewHolder.txtViewPrecoBebe.setVisibility(View.GONE);
					childViewHolder.txtViewPrecoBebe.setText("---");
				} else {
					// Infant prices are shown in money, so the money header is forced visible even
					// when paying with points.
					if (childViewHolder.txtViewReais.getVisibility() != View.VISIBLE) {
						childViewHolder.txtViewReais
								.setVisibility(View.VISIBLE);
					}

					// With the infant column shown, the weight sum counts every column again,
					// undoing any reduction left on a recycled row.
					childViewHolder.lnrLayoutLabel
							.setWeightSum(childViewHolder.lnrLayoutLabel
									.getChildCount());
					childViewHolder.lnrLayoutPreco
							.setWeightSum(childViewHolder.lnrLayoutPreco
									.getChildCount());

					childViewHolder.txtViewBebe.setVisibility(View.VISIBLE);
					childViewHolder.txtViewPrecoBebe.setVisibility(View.VISIBLE);

					// A zero infant price shows "---" while the infant column itself stays
					// visible.
					if (paxFare != null && paxFare.getFarePriceInfant() != null
							&& paxFare.getFarePriceInfant().compareTo(BigDecimal.ZERO) != 0) {
						childViewHolder.txtViewPrecoBebe
								.setText(String
										.format(convertView
												.getResources()
												.getString(
														R.string.fragment_compra_passagem_voo_txtview_preco),
												decimalFormat
														.format(paxFare
																.getFarePriceInfant())));
					} else {
						childViewHolder.txtViewPrecoBebe.setText("---");
					}
				}

				// listIterator(childPosition + 1).hasNext() is true only if another journey
				// follows. With 3 journeys, row 2 gets no separator and rows 0 and 1 do.
				childViewHolder.imgViewSeparator
						.setVisibility(getGroup(groupPosition)
								.getJourneys().listIterator(childPosition + 1)
								.hasNext() ? View.VISIBLE : View.GONE);

				// Display name for the class stored for this group, as provided by the controller.
				String productClassName = CompraPassagemController.getInstance()
						.getProductClassNameLabel(
								CompraPassagemController.getInstance().listFamilyClass
										.get(groupPosition));

				// Shows "name (classOfService)" when a fare exists and the name is non-empty, and
				// the fixed text "Indisponível" otherwise.
				childViewHolder.txtProductClass
						.setText(paxFare != null && !productClassName.equals("") ? productClassName
								+ " ("
								+ paxFare.getClassOfService()
								+ ")"
								: "Indisponível");
			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// The placeholder row cannot be selected.
			JourneyDTO journey = getChild(groupPosition, childPosition);
			if (journey == null)
				return false;

			// Uses the same class lookup as getChildView, so selectability follows the toggle
			// state.
			PaxFareDTO paxFare = CompraPassagemController.getInstance()
					.getPaxFare(
							journey,
							CompraPassagemController.getInstance().listFamilyClass
									.get(groupPosition));
			if (paxFare == null)
				return false;

			// Selectable only if the adult money price is above zero or the adult points compare
			// above zero; a fare with neither cannot be picked.
			if ((paxFare.getFarePriceAdult() != null && paxFare
					.getFarePriceAdult().compareTo(BigDecimal.ZERO) > 0)
					|| (paxFare.getFarePricePointAdult() != null && paxFare
							.getFarePricePointAdult().compareTo(0) > 0))
				return true;

			return false;
		}
	}
