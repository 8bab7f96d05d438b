/*
 * Binds a list of bookings to an ExpandableListView, with one group row per booking and one child
 * row per journey, and tracks which journeys the user has selected. Whenever getGroupView binds an
 * expanded group, it builds a fresh selection map keyed by each journey's navitaire index, with
 * every value false. getChildView, changeColor and the child click handler then read and flip that
 * map, so an expanded group row must be bound before its children are drawn or clicked.
 * isJourneyAvailable decides availability by comparing the first segment's departure with a time
 * window built from configuration values, and the antecipar flag chooses which rule applies. After
 * each child click the fragment's updateBar is called, and isOneOrMoreCheckedJourneys and
 * getCheckedJourneys expose the selection to callers.
 */
package br.com.cyteno.adapter.checkin;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.fragment.checkin.CheckinReservaFragment;
import br.com.cyteno.fragment.checkin.CheckinVoosFragment;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.JourneyData;
import br.com.cyteno.model.bean.PassengerBean;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.checkin.CheckinUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CheckinVoosAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private int resourceGroup;
	private int resourceChildren;
	private List<BookingBean> bookings;
	/**
	 * Selection state per journey, keyed by navitaire index; null until an expanded group row is
	 * bound, and replaced with an all-false map on every such bind.
	 */
	private Map<Integer, Boolean> checkedJourneys;
	private CheckinVoosFragment checkinVoosFragment;
	private SimpleDateFormat dateFormat;
	/**
	 * Chosen once at construction; switches isJourneyAvailable between its two window rules and
	 * enables unselectOther on child clicks.
	 */
	private boolean antecipar;
	private short intervaloCheckinMinutosMin;
	private short minutosAnteciparAdiarVooMax;
	private short minutosAnteciparAdiarVooMin;
	
	/**
	 * Together with journeyIndex and childViewHolderAux, remembers the last clicked child row so
	 * unselectOther can clear it; the getChildView parameter of the same name shadows this field.
	 */
	private int childPosition;
	private int journeyIndex;
	private ChildViewHolder childViewHolderAux;

	/**
	 * Holds the parent of the last bound group row; the expand button's listener uses the captured
	 * parameter, not this field.
	 */
	private ViewGroup viewGroup;

	public CheckinVoosAdapter(Context context, int resourceGroup, int resourceChildren, List<BookingBean> bookings, CheckinVoosFragment checkinVoosFragment, boolean antecipar) {
		this.inflater = LayoutInflater.from(context);

		this.context = context;
		this.resourceGroup = resourceGroup;
		this.resourceChildren = resourceChildren;
		this.bookings = bookings;
		this.checkinVoosFragment = checkinVoosFragment;

		// Formats a departure as abbreviated weekday, comma, day/month/year, the literal "às",
		// then 24-hour hour:minute, using the default locale.
		this.dateFormat = new SimpleDateFormat("EEE',' dd/MM/yyyy '\u00e0s' HH:mm");
		// Each configuration string is parsed as a short, so a non-numeric value or one outside
		// -32768..32767 throws NumberFormatException here and the adapter is never built.
		intervaloCheckinMinutosMin = Short.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.INTERVALO_CHECKIN_MINUTOS_MIN.toString()));
		minutosAnteciparAdiarVooMax = Short.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MINUTOS_ANTECIPAR_ADIAR_VOO_MAX.toString()));
		minutosAnteciparAdiarVooMin = Short.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MINUTOS_ANTECIPAR_ADIAR_VOO_MIN.toString()));
		this.antecipar = antecipar;
	}

	public int getGroupCount() {
		return bookings.size();
	}

	public int getChildrenCount(int groupPosition) {
		return bookings.get(groupPosition).getJourneys().size();
	}

	public BookingBean getGroup(int groupPosition) {
		return bookings.get(groupPosition);
	}

	public JourneyBean getChild(int groupPosition, int childPosition) {
		return bookings.get(groupPosition).getJourneys().get(childPosition);
	}

	/**
	 * Ids equal the positions, so they stay stable only while the bookings list and its journeys
	 * are not reordered.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}


	/**
	 * Called before the click handler toggles the new row. If a row was clicked before, the new
	 * position differs from the remembered one, and the new journey is available, it sets the old
	 * journey to false and repaints the old holder. Example: IDA (0) is selected and VOLTA (1) is
	 * clicked, so IDA is cleared and then VOLTA is toggled on. Clicking the same position again
	 * skips the clear, so the toggle deselects it.
	 */
	private void unselectOther(ChildViewHolder childViewHolder, int navitaireIndex, int position)
	{
		try {
			if (childViewHolderAux != null && position != childPosition 
					&& childViewHolder.isJourneyAvailable) {
				checkedJourneys.put(journeyIndex, false);
				changeColor(journeyIndex, childViewHolderAux, childPosition);
			}
		}catch (Exception e) {	}

		// The new row becomes the remembered one even when the clear above was skipped.
		childViewHolderAux = childViewHolder;
		journeyIndex = navitaireIndex;
		childPosition = position;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, final ViewGroup viewGroup) {

		this.viewGroup = viewGroup;

		final GroupViewHolder groupViewHolder;

		if (convertView == null) {
			convertView = this.inflater.inflate(resourceGroup, viewGroup, false);

			groupViewHolder = new GroupViewHolder();
			groupViewHolder.btnDetalheReserva = (FrameLayout) convertView
					.findViewById(R.id.row_checkin_reservas_btn_detalhe_reserva);
			groupViewHolder.imgDetalheReserva = (ImageView) convertView
					.findViewById(R.id.row_checkin_reservas_img_detalhe_reserva);
			groupViewHolder.imgDetalheReserva.setFocusable(false);
			groupViewHolder.imgDetalheReserva.setFocusableInTouchMode(false);

			ViewGroup.LayoutParams layoutParams = groupViewHolder.imgDetalheReserva.getLayoutParams();
			// Forces the detail icon to a 25dp square in pixels; for example, a density of 2.0
			// gives 50 × 50 px.
			layoutParams.width = (int) (25 * context.getResources().getDisplayMetrics().density);
			layoutParams.height = layoutParams.width;

			groupViewHolder.txtReserva = (TextView) convertView
					.findViewById(R.id.row_checkin_reservas_txtview_reserva);
			groupViewHolder.txtOrigem = (TextView) convertView
					.findViewById(R.id.row_checkin_reservas_txtview_origem);
			groupViewHolder.txtDestino = (TextView) convertView
					.findViewById(R.id.row_checkin_reservas_txtview_destino);
			groupViewHolder.btnExpand = (FrameLayout) convertView
					.findViewById(R.id.row_checkin_reservas_btn_expand);
			groupViewHolder.imgExpand = (ImageView) convertView
					.findViewById(R.id.row_checkin_reservas_img_expand);
			groupViewHolder.imgExpand.setFocusable(false);
			groupViewHolder.imgExpand.setFocusableInTouchMode(false);

			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		BookingBean booking = getGroup(groupPosition);

		groupViewHolder.imgExpand.invalidate();

		// Binding an expanded group rebuilds checkedJourneys with every journey of this booking
		// unchecked, discarding any earlier selection.
		if (isExpanded) {
			groupViewHolder.imgExpand.setImageResource(R.drawable.ico_down);
			checkedJourneys = new LinkedHashMap<Integer, Boolean>();
			for (JourneyBean j : booking.getJourneys())	{
				checkedJourneys.put(j.getJourneyNavitaireIndex(), false);
			}
		}else {
			groupViewHolder.imgExpand.setImageResource(R.drawable.ico_top);
		}

		// Opens the booking detail screen in the menu's central container, added to the back stack
		// under this fragment's tag so Back returns to the flight list.
		groupViewHolder.btnDetalheReserva.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				FragmentManager fragmentManager = checkinVoosFragment.getFragmentActivityPai().getSupportFragmentManager();

				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				CheckinReservaFragment fragment = new CheckinReservaFragment();
				fragment.setBooking(getGroup(groupPosition));
				fragmentTransaction.replace(R.id.activity_menu_meio_fragment, fragment);
				fragmentTransaction.addToBackStack(checkinVoosFragment.getTag());
				fragmentTransaction.commit();
			}
		});

		groupViewHolder.btnExpand.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				((ExpandableListView) viewGroup).expandGroup(groupPosition);
				checkinVoosFragment.groupClick((ExpandableListView) viewGroup, groupPosition);
			}
		});

		groupViewHolder.txtReserva.setText(booking.getRecordLocator());
		// Origin is the first journey's first departure and destination is that same journey's
		// last arrival, so each booking needs at least one journey with at least one segment.
		groupViewHolder.txtOrigem.setText(booking.getJourneys().get(0).getSegments().get(0).getDepartureAirportCode());
		groupViewHolder.txtDestino.setText(booking.getJourneys().get(0).getSegments().get(booking.getJourneys().get(0).getSegments().size() - 1).getArrivalAirportCode());

		return convertView;
	}

	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			final ViewGroup viewGroup) {

		final ChildViewHolder childViewHolder;

		if (convertView == null) {
			convertView = this.inflater.inflate(resourceChildren, viewGroup, false);

			childViewHolder = new ChildViewHolder();
			childViewHolder.llInfo = (LinearLayout) convertView
					.findViewById(R.id.row_checkin_voos_ll_info);
			childViewHolder.llVoo = (LinearLayout) convertView
					.findViewById(R.id.row_checkin_voos_ll_voo);
			childViewHolder.txtIdentificacao = (TextView) convertView
					.findViewById(R.id.row_checkin_voos_txtview_identificacao);
			childViewHolder.txtConexao = (TextView) convertView
					.findViewById(R.id.row_checkin_voos_txtview_conexao);
			childViewHolder.imgCheck = (ImageView) convertView
					.findViewById(R.id.row_checkin_voos_imgview_check);
			childViewHolder.view1 = convertView.findViewById(R.id.row_checkin_voos_view_1);
			childViewHolder.txtOrigem = (TextView) convertView
					.findViewById(R.id.row_checkin_voos_txtview_origem);
			childViewHolder.imgIda = (ImageView) convertView
					.findViewById(R.id.row_checkin_reservas_img_ida);
			childViewHolder.txtDestino = (TextView) convertView
					.findViewById(R.id.row_checkin_voos_txtview_destino);
			childViewHolder.txtData = (TextView) convertView
					.findViewById(R.id.row_checkin_voos_txtview_data);
			childViewHolder.view2 = convertView
					.findViewById(R.id.row_checkin_voos_view_2);
			childViewHolder.llCheckinRealizado = (LinearLayout) convertView
					.findViewById(R.id.row_checkin_voos_ll_checkin_realizado);
			childViewHolder.txtCheckinRealizado = (TextView) convertView
					.findViewById(R.id.row_checkin_voos_txtview_checkin_realizado);
			childViewHolder.view3 = convertView
					.findViewById(R.id.row_checkin_voos_view_3);
			childViewHolder.txtBaseHistorica = (TextView) convertView
					.findViewById(R.id.row_checkin_voos_txtview_base_historica);

			convertView.setTag(childViewHolder);

			TextView txtDescricao = (TextView) convertView
					.findViewById(R.id.row_checkin_voos_txtview_descricao);

			// Set only when the view is first inflated; recycled views keep the text because
			// antecipar never changes for an adapter.
			if (antecipar)
				txtDescricao.setText(convertView.getResources().getString(R.string.row_checkin_voos_txtview_descricao));

		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		childViewHolder.txtBaseHistorica.setVisibility(View.GONE);
		// The historical-base note appears only on the first journey of a booking found through
		// document history.
		if (childPosition == 0 && getGroup(groupPosition).isSearchByDocumentHistory())
			childViewHolder.txtBaseHistorica.setVisibility(View.VISIBLE);

		final JourneyBean journey = getChild(groupPosition, childPosition);

		childViewHolder.llInfo.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);

		// Cached on the holder because changeColor and the click listener read it later, without
		// the positions.
		childViewHolder.isJourneyAvailable = isJourneyAvailable(groupPosition, childPosition);

		changeColor(journey.getJourneyNavitaireIndex(), childViewHolder, childPosition);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childViewHolder.llVoo
				.getLayoutParams();
		// A ListIterator started at childPosition + 1 has a next element only if another journey
		// follows. With two journeys, child 0 gets a bottom margin of 0 and child 1 gets its top
		// margin repeated at the bottom.
		if(getGroup(groupPosition).getJourneys()
				.listIterator(childPosition + 1).hasNext()) {
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
					layoutParams.rightMargin, 0);
		}else {
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
					layoutParams.rightMargin, layoutParams.topMargin);
		}

		final ChildViewHolder holder = childViewHolder;

		childViewHolder.llVoo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				// In antecipar mode the previous row is cleared first, before this row's state
				// changes.
				if (antecipar)
					unselectOther(holder, journey.getJourneyNavitaireIndex(), childPosition);

				// An available journey flips its flag; an unavailable one is always forced to
				// false, so it can never become selected.
				if (holder.isJourneyAvailable) {
					checkedJourneys.put(journey.getJourneyNavitaireIndex(),
							!(checkedJourneys.get(journey.getJourneyNavitaireIndex())));
				}else {
					checkedJourneys.put(journey.getJourneyNavitaireIndex(), false);
				}

				changeColor(journey.getJourneyNavitaireIndex(), holder, childPosition);
				checkinVoosFragment.updateBar();
			}
		});

		// Position alone picks the label: the first journey is shown as IDA and any later one as
		// VOLTA.
		childViewHolder.txtIdentificacao.setText(childPosition == 0 ? "IDA" : "VOLTA");
		childViewHolder.txtConexao.setText(journey.getSegments().size() > 1 ?
				"Voo com conex\u00e3o" : "Voo direto");
		childViewHolder.txtOrigem
		.setText(journey.getSegments().get(0).getDepartureAirportCode());
		childViewHolder.txtDestino
		.setText(journey.getSegments().get(journey.getSegments().size() - 1).getArrivalAirportCode());
		childViewHolder.txtData.setText(dateFormat.format(journey.getSegments()
				.get(0).getStd()));

		childViewHolder.txtBaseHistorica.setVisibility(View.GONE);
		if (childPosition == 0 && getGroup(groupPosition).isSearchByDocumentHistory())
			childViewHolder.txtBaseHistorica.setVisibility(View.VISIBLE);

		// The "check-in done" banner shows only when every passenger's JourneyData at this
		// journey's position is checked in; a booking with no passengers shows it as well.
		boolean allCheckedin = true;
		BookingBean booking = getGroup(groupPosition);
		for (PassengerBean p : booking.getPassengers()) {
			// Assumes each passenger's journey data list is in the same order as the booking's
			// journeys.
			JourneyData journeyData = p.getJourneyDatas().get(childPosition);

			if (!journeyData.getCheckedIn()) {
				allCheckedin = false;
				break;
			}
		}
		childViewHolder.llCheckinRealizado.setVisibility(allCheckedin ? View.VISIBLE : View.GONE);

		return convertView;
	}

	/**
	 * Paints the whole row from the map's flag. A selected row gets the ida or volta background by
	 * position, white text and the checked icon. An unselected row gets a white background if
	 * available or the disabled color otherwise, with grey text and the unchecked icon.
	 */
	private void changeColor(Integer journeyNavitaireIndex, ChildViewHolder childViewHolder, int childPosition) {
		if (checkedJourneys.get(journeyNavitaireIndex)) {
			childViewHolder.llVoo
			.setBackgroundColor(context.getResources()
					.getColor(childPosition == 0 ? R.color.bg_checkin_ida : R.color.bg_checkin_volta));

			childViewHolder.txtIdentificacao.setTextColor(context.getResources().getColor(R.color.white));
			childViewHolder.txtConexao.setTextColor(context.getResources().getColor(R.color.white));
			childViewHolder.imgCheck.setImageResource(R.drawable.ico_check_branco_checked);
			childViewHolder.view1.setBackgroundColor(context.getResources().getColor(R.color.white));
			childViewHolder.txtOrigem.setTextColor(context.getResources().getColor(R.color.white));
			childViewHolder.imgIda.setImageResource(R.drawable.ico_ida);
			childViewHolder.txtDestino.setTextColor(context.getResources().getColor(R.color.white));
			childViewHolder.txtData.setTextColor(context.getResources().getColor(R.color.white));
			childViewHolder.view2.setBackgroundColor(context.getResources().getColor(R.color.white));
			childViewHolder.txtCheckinRealizado.setTextColor(context.getResources().getColor(R.color.white));
			childViewHolder.view3.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else {
			childViewHolder.llVoo.setBackgroundColor(childViewHolder.isJourneyAvailable ?
					context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.bg_checkin_disabled));

			childViewHolder.txtIdentificacao.setTextColor(context.getResources().getColor(R.color.textview_detalhe));
			childViewHolder.txtConexao.setTextColor(context.getResources().getColor(R.color.textview_detalhe));
			childViewHolder.imgCheck.setImageResource(R.drawable.ico_check_cinza_unchecked);
			childViewHolder.view1.setBackgroundColor(context.getResources().getColor(R.color.bg_header_info));
			childViewHolder.txtOrigem.setTextColor(context.getResources().getColor(R.color.texview));
			childViewHolder.imgIda.setImageResource(R.drawable.ico_ida_escuro);
			childViewHolder.txtDestino.setTextColor(context.getResources().getColor(R.color.texview));
			childViewHolder.txtData.setTextColor(context.getResources().getColor(R.color.texview));
			childViewHolder.view2.setBackgroundColor(context.getResources().getColor(R.color.bg_header_info));
			childViewHolder.txtCheckinRealizado.setTextColor(context.getResources().getColor(R.color.texview));
			childViewHolder.view3.setBackgroundColor(context.getResources().getColor(R.color.bg_header_info));
		}
	}

	/**
	 * Unavailable journeys are reported as not selectable, which is computed fresh from the
	 * current time on each call.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return isJourneyAvailable(groupPosition, childPosition);
	}

	/**
	 * Returns true when any journey in the map is checked, except when the map has more than one
	 * entry and journeys 0 and 1 of booking index are both checked with exactly one of them
	 * international. In that case it returns false, for example when an international outbound and
	 * a domestic return are both selected. An empty map returns false.
	 */
	public boolean isOneOrMoreCheckedJourneys(int index) {
		for (Integer journeyNavitaireIndex : checkedJourneys.keySet()) {

			Boolean blockSelectMore = false;

			// The block flag does not depend on the loop key, so it is the same on every
			// iteration; the check needs booking index to have at least two journeys whenever the
			// map holds more than one entry.
			if (checkedJourneys.size() > 1) {
				if (checkedJourneys.get(bookings.get(index)
						.getJourneys().get(0).getJourneyNavitaireIndex()) &&
						checkedJourneys.get(bookings.get(index)
								.getJourneys().get(1).getJourneyNavitaireIndex())){
					if ((CheckinUtil.checkJourneyInternational(bookings.get(index)
							.getJourneys().get(0)) && !CheckinUtil.checkJourneyInternational(bookings.get(index)
									.getJourneys().get(1))) || 
									(!CheckinUtil.checkJourneyInternational(bookings.get(index)
											.getJourneys().get(0)) && CheckinUtil.checkJourneyInternational(bookings.get(index)
													.getJourneys().get(1)))) {
						blockSelectMore = true;
					}
				}
			}

			if (checkedJourneys.get(journeyNavitaireIndex) && !blockSelectMore) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the adapter's own map, so changes made by the caller alter the selection the rows
	 * are painted from.
	 */
	public Map<Integer, Boolean> getCheckedJourneys() {
		return checkedJourneys;
	}

	/**
	 * Verifies whether the journey is available for check-in.
	 */
	private boolean isJourneyAvailable(int groupPosition, int childPosition) {

		// Both limits are cloned from one instant, so the minimum and maximum offsets are measured
		// from the same now.
		Calendar dateTimeNow = Calendar.getInstance();

		Calendar dateTimeLimit = (Calendar) dateTimeNow.clone();
		Calendar dateTimeLimitMin = (Calendar) dateTimeNow.clone();
		if (antecipar) {
			dateTimeLimit.add(Calendar.MINUTE, minutosAnteciparAdiarVooMax);
			dateTimeLimitMin.add(Calendar.MINUTE, minutosAnteciparAdiarVooMin);
		} else {
			dateTimeLimitMin.add(Calendar.MINUTE, intervaloCheckinMinutosMin);
		}

		JourneyBean journey = getChild(groupPosition, childPosition);

		if (antecipar) {

			// In antecipar mode the first segment's departure must be strictly after now plus the
			// minimum and at or before now plus the maximum. For example, with a minimum of 60 and
			// a maximum of 1440, a departure 90 minutes away qualifies but one 30 minutes away
			// does not. The journey must also not have been moved by totem.
			if (journey.getSegments().get(0).getStd()
					.compareTo(dateTimeLimitMin.getTime()) > 0 
					&& journey.getSegments().get(0).getStd()
					.compareTo(dateTimeLimit.getTime()) <= 0 
					&& !journey.getHasMoveByTotem()) {

				for (PassengerBean passenger : getGroup(groupPosition).getPassengers()) {

					JourneyData journeyData = passenger.getJourneyDatas().get(childPosition);

					// A passenger status of 1 or 5 on this journey makes it unavailable for the
					// whole booking.
					switch (journeyData.getPassengerStatusForCheckin()) {
					case 1:
					case 5:
						return false;
					}
				}

				return true;
			}else {
				return false;
			}

		}else {
			// Outside antecipar mode, only a departure strictly later than now plus
			// intervaloCheckinMinutosMin counts as available.
			return journey.getSegments().get(0).getStd()
					.compareTo(dateTimeLimitMin.getTime()) > 0;
		}
	}

	private class GroupViewHolder {
		FrameLayout btnDetalheReserva;
		ImageView imgDetalheReserva;
		TextView txtReserva;
		TextView txtOrigem;
		TextView txtDestino;
		TextView txtBaseHistorica;
		FrameLayout btnExpand;
		ImageView imgExpand;
	}

	private class ChildViewHolder {
		LinearLayout llInfo;
		LinearLayout llVoo;
		TextView txtIdentificacao;
		TextView txtConexao;
		ImageView imgCheck;
		View view1;
		TextView txtOrigem;
		ImageView imgIda;
		TextView txtDestino;
		TextView txtData;
		View view2;
		LinearLayout llCheckinRealizado;
		TextView txtCheckinRealizado;
		View view3;
		TextView txtBaseHistorica;
		/**
		 * Availability from the most recent bind of this row; it can go stale as time passes until
		 * the row is bound again.
		 */
		boolean isJourneyAvailable;
	}
}
