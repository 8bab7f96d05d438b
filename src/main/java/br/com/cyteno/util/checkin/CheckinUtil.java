/*
 * Static check-in helpers over a BookingBean. They find passengers by number and journeys by
 * navitaire index, and read per-journey check-in data from each passenger's journeyDatas by
 * journey position. They also filter passengers and segments by SSR charge types and priority
 * codes listed in configuration values, build save-document requests and format a barcode. The
 * per-journey lookups depend on journeyDatas being in the same order as getJourneys(). The
 * configuration checks call CacheData.getConfigurationValue on every call.
 */
package br.com.cyteno.util.checkin;

import android.support.v4.app.FragmentActivity;

import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.DocumentBean;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.JourneyData;
import br.com.cyteno.model.bean.JourneySSRBean;
import br.com.cyteno.model.bean.NewSeat;
import br.com.cyteno.model.bean.PassengerBean;
import br.com.cyteno.model.bean.SegmentBean;
import br.com.cyteno.model.bean.SegmentSSRBean;
import br.com.cyteno.model.bean.webservice.request.SaveDocumentRequest;
import br.com.cyteno.model.enums.CheckinItemStatus;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class CheckinUtil {
	
	/**
	 * Returns, for each journey, copies of every passenger with checkinItemStatus set from that
	 * journey's status. Each passenger's journeyDatas must line up with getJourneys() by position.
	 * The map is keyed by journey navitaire index.
	 */
	public static Map<Integer, List<PassengerBean>> setLogicaSobreBooking(BookingBean bookingBean, FragmentActivity fragmentActivityPai){
		//Array com os passageiros em cada posição
		Map<Integer, List<PassengerBean>> myarray = new LinkedHashMap<Integer, List<PassengerBean>>();
		//Pegando as jornadas das bookings
		for (int i = 0; i < bookingBean.getJourneys().size(); i++) {
			// Journey i pairs with journeyDatas.get(i) below. If two journeys share a navitaire
			// index, the later put replaces the earlier list with a new empty one.
			JourneyBean journey = (JourneyBean) bookingBean.getJourneys().get(i);
			//Criando uma chave em myarray, que é onde colocará um array com todos os passenger de uma journey
			myarray.put(journey.getJourneyNavitaireIndex(), new ArrayList<PassengerBean>());
			//Pegando a lista de passageiros da booking
			List<PassengerBean> listPassengerBean = bookingBean.getPassengers();
			//Iterando a lista de passageiros, para setar todos os dados da SOB, e add ao myarray 
			for (PassengerBean passenger : listPassengerBean) {
				//Pegando os journeyData de um passageiro i é o index
				JourneyData journeyData = passenger.getJourneyDatas().get(i);
				//Validando o status do journeyData afim de que seja setado o CheckInitemStatus
				//que é usado para as views.
				switch (journeyData.getPassengerStatusForCheckin()) {
					//Case o status seja 0 quer dizer que é AzulCheckinStatusUndefined
					case 0:
						passenger.setCheckinItemStatus(CheckinItemStatus.AzulCheckinStatusUndefined);
						break;
					//Case o status seja 1 quer dizer que é AzulCheckinStatusMarkSeatUnavailable
					case 1:
						passenger.setCheckinItemStatus(CheckinItemStatus.AzulCheckinStatusMarkSeatUnavailable);
						break;	
					//Case o status seja 2 quer dizer que é AzulCheckinStatusMarkSeat
					case 2:
						passenger.setCheckinItemStatus(CheckinItemStatus.AzulCheckinStatusMarkSeat);
						break;
					//Case o status seja 3 quer dizer que é AzulCheckinStatusSeatMarked
					case 3:
						passenger.setCheckinItemStatus(CheckinItemStatus.AzulCheckinStatusSeatMarked);
						break;
					//Case o status seja 4 quer dizer que é AzulCheckinStatusCheckinFinished
					case 4:
						passenger.setCheckinItemStatus(CheckinItemStatus.AzulCheckinStatusCheckinFinished);
						break;
					//Case o status seja 5 quer dizer que é AzulCheckinStatusCheckinUnavailable
					case 5:
						passenger.setCheckinItemStatus(CheckinItemStatus.AzulCheckinStatusCheckinUnavailable);
						break;
					//Case o status seja 6 quer dizer que é AzulCheckinStatusPriority
					case 6:
						passenger.setCheckinItemStatus(CheckinItemStatus.AzulCheckinStatusPriority);
						break;
					//Case o status seja 7 quer dizer que é AzulCheckinStatusNoShow
					case 7:
						passenger.setCheckinItemStatus(CheckinItemStatus.AzulCheckinStatusNoShow);
						break;
					//Case o status seja 8 quer dizer que é AzulCheckinStatusCheckinFinalized
					case 8:
						passenger.setCheckinItemStatus(CheckinItemStatus.AzulCheckinStatusCheckinFinalized);
						break;
					// An unmatched status leaves checkinItemStatus as it was. For a later journey
					// that is the status set while handling the previous journey, because the same
					// passenger object is updated for every journey.
					default:
						break;
				}
				// The booking's own passenger is changed above, so after the loop it carries the
				// status from the last journey. Each list entry is a new PassengerBean built from
				// it at this point.
				myarray.get(journey.getJourneyNavitaireIndex()).add(new PassengerBean(passenger));
			}
		}
		return myarray;
	}
	
	public static boolean isCheckedIn(BookingBean booking) {
		boolean result = false;
		
		// The result is true when any passenger is checked in on any journey. The break ends only
		// the passenger loop, but result is never reset, so later journeys cannot turn it back to
		// false. With no journeys or no passengers the result is false.
		for(short j = 0; j < booking.getJourneys().size(); j++){
			for (PassengerBean passenger : booking.getPassengers()) {
				if(passenger.getJourneyDatas().get(j).getCheckedIn()){
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	public static boolean isPassengerCheckedIn(BookingBean booking, Integer passengerNumber) {
		boolean result = false;
		// One flag per journey position, each looked up through that journey's navitaire index.
		boolean[] resultList = new boolean[booking.getJourneys().size()];
		short j;
		
		for(j = 0; j < resultList.length; j++){
			JourneyBean journey = booking.getJourneys().get(j);
			resultList[j] = isPassengerCheckedIn(booking, journey.getJourneyNavitaireIndex(), passengerNumber);
		}
		
		// The passenger counts as checked in when either of the first two journey flags is true:
		// {false, true} gives true. A single journey uses its own flag.
		if (resultList.length > 1) {
			result = resultList[0] || resultList[1];
		} else {
			result = resultList[0];
		}
		
		return result;
	}

	public static int getJourneyIndex(BookingBean booking, Integer journeyNavitareIndex) {
		short j;
		
		// Returns the list position, not the navitaire index. For journeys with indexes 5 and 7,
		// asking for 7 gives 1, and an index with no match gives -1.
		for(j = 0; j < booking.getJourneys().size(); j++){
			if (booking.getJourneys().get(j).getJourneyNavitaireIndex().compareTo(journeyNavitareIndex)==0) {
				return j;
			}
		}
		
		return -1;
	}
	
	public static boolean checkJourneyInternational(JourneyBean journey) {
		
		Boolean isInternacional = false;
		
		// One international segment makes the whole journey international. A journey with no
		// segments is not international.
		for(int j = 0; j < journey.getSegments().size(); j++){
			
			if (journey.getSegments().get(j).getIsInternational()) {
				isInternacional = true;
				break;
			}
		}
		
		return isInternacional;
	}	
	
	public static boolean isPassengerCheckedIn(BookingBean booking, Integer journeyNavitareIndex, Integer passengerNumber) {
		
		// Only the first passenger with a matching number counts, and an unknown number gives
		// false. The journey position comes from getJourneyIndex, so journeyDatas must be ordered
		// like getJourneys().
		for (PassengerBean p : booking.getPassengers()) {
			if (p.getNumber().compareTo(passengerNumber)==0) {
				return p.getJourneyDatas().get(getJourneyIndex(booking, journeyNavitareIndex)).getCheckedIn();
			}
		}
		
		return false;
	}

	public static DocumentBean getDocument(BookingBean booking, Integer passengerNumber) {
		// The first passenger with a matching number wins. The result is null when no passenger
		// matches.
		for(PassengerBean p : booking.getPassengers()) { 
			if (p.getNumber().compareTo(passengerNumber)==0 ) {
				return p.getDocument(); 
			} 
		} 
		return null;
	}
	
	public static List<Object> getSaveDocumentRequests(BookingBean booking, Map<Integer, Boolean> journeysMap, Map<Integer, String> passengersMap) {
		List<Object> requests = new ArrayList<Object>();
		Set<Integer> passengerCheckinPending = new LinkedHashSet<>();
		
		// Only journeys mapped to true start the scan. A passenger matched under several true
		// journeys is added to the set once, and the set keeps first-seen order.
		for(Integer journeyIndex : journeysMap.keySet()) {
			if (journeysMap.get(journeyIndex)) {
				for(Integer passengerNumber : passengersMap.keySet()) {
					for(PassengerBean passenger : booking.getPassengers()) {
						if (passenger.getNumber().compareTo(passengerNumber)==0) {
							// A passenger joins the set when checked in on either of the first two
							// journeys, as decided by the two-argument isPassengerCheckedIn.
							if (isPassengerCheckedIn(booking, passenger.getNumber())) {
								passengerCheckinPending.add(passenger.getNumber());
							}
							break; 
						} 
					}
				}
			}
		}
		
		for(Integer passengerNumber : passengerCheckinPending) {
			DocumentBean document = getDocument(booking, passengerNumber);
			
			// Passengers without a document get no request, so the list can be shorter than the
			// set. Each request carries the current session id and uses the passenger number as
			// its passenger index.
			if (document!=null) {
				SaveDocumentRequest saveDocumentRequest = new SaveDocumentRequest();
				saveDocumentRequest.setSessionId(AzulApplication.getSessionId());
				saveDocumentRequest.setDocument(document);
				saveDocumentRequest.setPassengerIndex(passengerNumber);
				
				requests.add(saveDocumentRequest);
			}
		}
		
		return requests;

	}
	
	
	public static String getBarcode(String infraeroCode2D) {
		String barcode;
		
		// Everything from the first '#' onward is dropped. Pattern.quote makes split treat '#' as
		// a literal character.
		if (infraeroCode2D.indexOf("#")>=0) {
			infraeroCode2D = infraeroCode2D.split(Pattern.quote("#"))[0];
		}
		
		// Shorter input is right-padded with spaces to exactly 130 characters, and longer input is
		// cut to its first 130. A "0" is then always appended, so the result is 131 characters.
		// For example, "ABC#XYZ" becomes "ABC", then "ABC" plus 127 spaces plus "0".
		if (infraeroCode2D.length()<130) {
			infraeroCode2D = String.format("%1$-130s", infraeroCode2D);
		}
		
		
		barcode = infraeroCode2D.substring(0,130);
		
		barcode =  barcode +"0"; 
		return barcode;
	}
	
	public static boolean checkinAvailable(BookingBean booking, Integer passengerNumber) {
		// An unknown passenger number returns false, the same as a blocked passenger.
		for(PassengerBean passenger : booking.getPassengers()) { 
			if (passenger.getNumber().compareTo(passengerNumber)==0 ) {
				return checkinAvailable(passenger); 
			} 
		} 
		 return false;
	}
	
	public static boolean checkinAvailable(PassengerBean passenger) {
		// The configuration value is a comma-separated list. Each entry is trimmed and compared,
		// ignoring case, with every charge type on every segment SSR of every journey SSR, and any
		// match blocks check-in. A list of "X, y" blocks a passenger with charge type "Y". A
		// passenger with no SSRs is always allowed.
		String[] ssrBloqueiaCheckin = CacheData.getConfigurationValue(ConfiguracaoEnum.SSR_BLOQUEIA_CHECKIN.toString()).split(",");
		for(JourneySSRBean journeySSR : passenger.getListJourneySSR()) {
			for(SegmentSSRBean segmentSSR : journeySSR.getListSegmentSSR()) {
				for(String chargeType : segmentSSR.getListChargeType()) {
					for(String ssr : ssrBloqueiaCheckin) {
						if (ssr.trim().equalsIgnoreCase(chargeType)) {
							return false;
						}
					}
				}
			}
		}
		
		return true;
	}
	
	public static boolean markSeatAvailable(BookingBean booking, Integer passengerNumber) {
		for(PassengerBean passenger : booking.getPassengers()) { 
			if (passenger.getNumber().compareTo(passengerNumber)==0 ) {
				return markSeatAvailable(passenger); 
			} 
		} 
		 return false;
	}
	
	public static boolean markSeatAvailable(PassengerBean passenger) {
		// This uses the same matching as checkinAvailable, but against the seat-marking block
		// list.
		String[] ssrBloqueiaMarcacaoAssentos = CacheData.getConfigurationValue(ConfiguracaoEnum.SSR_BLOQUEIA_MARCACAO_ASSENTOS.toString()).split(",");
		for(JourneySSRBean journeySSR : passenger.getListJourneySSR()) {
			for(SegmentSSRBean segmentSSR : journeySSR.getListSegmentSSR()) {
				for(String chargeType : segmentSSR.getListChargeType()) {
					for(String ssr : ssrBloqueiaMarcacaoAssentos) {
						if (ssr.trim().equalsIgnoreCase(chargeType)) {
							return false;
						}
					}
				}
			}
		}
		
		return true;
	}
	
	public static boolean standByMarkSeatAvailable(SegmentBean segment) {
		
		// The list is comma-separated and compared after trimming, ignoring case. A null priority
		// code never matches, so that segment stays available.
		String[] priorityCodeBloqueiaMarcacaoAssentos = CacheData.getConfigurationValue(ConfiguracaoEnum.PRIORITY_CODE_BLOQUEIA_MARCACAO_ASSENTOS.toString()).split(",");
		
		for(String priorityCode : priorityCodeBloqueiaMarcacaoAssentos) {
			if (priorityCode.trim().equalsIgnoreCase(segment.getPriorityCode())) {
				return false;
			}
		}
		
		return true;
	}
	
	public static String[] getListSSRCodeFromPassengerNumber(Integer passengerNumber, BookingBean booking) {
		
		String SSRCodesPassengers = "";
		Integer countSSRCodes;
		
		// passengerNumber is taken here as a zero-based position in getPassengers(), not matched
		// against getNumber().
		for(JourneySSRBean ssr : booking.getPassengers().get(passengerNumber).getListJourneySSR()) {
			for(SegmentSSRBean segmentSSR : ssr.getListSegmentSSR()) {
				for(String chargeType : segmentSSR.getListChargeType()) {
					// Empty charge types are skipped, so they never produce empty entries in the
					// array.
					if(!chargeType.equals("")) {
						SSRCodesPassengers += chargeType + "|";
					}
				}
			}
		}
		
		String[] ssrCodes = null;
		
		// With no codes at all the method returns null, not an empty array. Otherwise each code is
		// followed by "|", as in "A|B|", which splits to exactly {"A", "B"} because split drops
		// the trailing empty string.
		if(!SSRCodesPassengers.equals("")) {
			countSSRCodes = SSRCodesPassengers.split("\\|").length;
			ssrCodes = new String[countSSRCodes];
			int icount = 0;
			
				for(String ssrCode : SSRCodesPassengers.split("\\|")) {
					ssrCodes[icount] = ssrCode;
					icount++;
				}
		}
		
		return ssrCodes;
	}
	
	public static boolean isSeatGroupComumWithValue(NewSeat seat) {
		if(seat != null) {
			// Groups are pipe-separated. The seat group is converted to a string and compared
			// ignoring case, and a matching group only counts when the seat's value is above zero.
			// A null seat gives false.
			String[] seatGroups = CacheData.getConfigurationValue(ConfiguracaoEnum.CHECKIN_SEAT_GROUP_COMUM_WITH_VALUE.toString()).split("\\|");
			for(String seatGroup : seatGroups) {
				if(String.valueOf(seat.getSeatGroup()).equalsIgnoreCase(seatGroup)) {
					if(seat.getValue() > 0) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
