/*
 * Fetches the user's bookings, the next booking and a logon response through TAMClient's booking
 * and session managers, showing a progress dialog while each request runs. actionFindBooking first
 * checks the session, but only when a login is stored. Its results go straight to the fragment's
 * loadList, while the other two actions hand the raw response to the caller's CallBack.
 */
package br.com.cyteno.controller.minhasreservas;

import android.app.ProgressDialog;

import br.com.cyteno.R;
import br.com.cyteno.controller.UserSessionController;
import br.com.cyteno.fragment.minhasreservas.MinhasReservasFragment;
import br.com.cyteno.model.enums.MyBookingsEnum;
import br.com.cyteno.model.ws.tam.request.LogonRequest;
import br.com.cyteno.model.ws.tam.request.bws.FindBookingRequest;
import br.com.cyteno.model.ws.tam.request.bws.RetrieveNextBookingRequest;
import br.com.cyteno.model.ws.tam.response.LogonResponse;
import br.com.cyteno.model.ws.tam.response.bws.FindBookingResponse;
import br.com.cyteno.model.ws.tam.response.bws.RetrieveNextBookingResponse;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.ws.RequestListener;
import br.com.cyteno.ws.tam.TAMClient;

public class MinhasReservasController {

	/** Enum utilizado apara indicar qual é o tipo de Fragment MyBookings está sendo utilizada */
	private MyBookingsEnum myBookingsEnum;

	/** Instacia o Fragment  */
	private MinhasReservasFragment minhasReservasFragment;

	/**
	 * Holds whichever progress dialog was opened most recently, since each action overwrites it.
	 */
	private ProgressDialog progDialog;
	private UsuarioTudoAzul user;

	public MinhasReservasController(MinhasReservasFragment minhasReservasFragment) {
		this.minhasReservasFragment = minhasReservasFragment;
	}

	/**
	 * When the stored login is not the empty string, validateSessionID runs first. If it returns
	 * false, this call stops, and the booking search runs again only if cBack is invoked.
	 */
	public void actionFindBooking(final boolean upcomingFlightsOnly, final boolean returnAll) {
		//Valida sessionID
		if(!"".equals(UsuarioTudoAzul.getInstance().getLogin())){
			// The retry builds a new controller around the same fragment and passes the same two
			// flags, so it does not depend on this instance's fields.
			CallBack cBack = new CallBack() { //Se inválida chama o sessionId mais reexecuta o método 
				public void executeTask(Object result) {
					new MinhasReservasController(minhasReservasFragment).actionFindBooking(upcomingFlightsOnly, returnAll);
				}
			};

			UserSessionController sessionCtrl = new UserSessionController();

			if(!sessionCtrl.validateSessionID(minhasReservasFragment.getActivity(), cBack)){
				return;
			}
		}

		// The user is read only after the session check, so the customer number and session ID are
		// taken at the moment the request is built.
		this.user = UsuarioTudoAzul.getInstance();

		FindBookingRequest findBookingRequest = new FindBookingRequest();
		findBookingRequest.setCustomerNumber(user.getCustomerNumber());
		findBookingRequest.setUpcomingFlightsOnly(upcomingFlightsOnly);
		findBookingRequest.setReturnAll(returnAll);

		// The dialog is captured in a final local, so the listener closes the dialog this call
		// opened even if another action later replaces progDialog.
		final ProgressDialog dialog = this.progDialog = DialogUtil.showProgressDialog(
				minhasReservasFragment.getActivity(),
				R.string.fragment_checkin_progress_dialog_title,
				R.string.fragment_checkin_progress_dialog_msg);

		TAMClient.getBookingManager().findBooking(
				user.getSessionID(), findBookingRequest, new RequestListener<FindBookingResponse>() {
					@Override
					public void onResume(FindBookingResponse response) {
						// The dialog is dismissed before the result is checked. On an unsuccessful
						// result nothing is loaded and no message is shown.
						dialog.dismiss();

						if (response.getResult().isSucesso()) {
							minhasReservasFragment.loadList(response.getBookingList());
						}
					}
				});
	}

	public void actionRetrieveNextBooking(String sessionId, RetrieveNextBookingRequest retrieveNextBookingRequest, final CallBack<RetrieveNextBookingResponse> callBack){
		// All three actions share one progDialog field. Each listener dismisses the dialog
		// its own action opened.
		final ProgressDialog dialog = this.progDialog = DialogUtil.showProgressDialog(
				minhasReservasFragment.getActivity(),
				R.string.fragment_checkin_progress_dialog_title,
				R.string.fragment_checkin_progress_dialog_msg);

		// The response goes to callBack whether or not it reports success, so the caller must
		// check the result itself.
		TAMClient.getBookingManager().retrieveNextBooking(	
				sessionId, retrieveNextBookingRequest, new RequestListener<RetrieveNextBookingResponse>() {

					@Override
					public void onResume(RetrieveNextBookingResponse response) {
						dialog.dismiss();
						callBack.executeTask(response);
					}
				});
	}

	public void actionLogon(final CallBack<LogonResponse> callBack){
		final ProgressDialog dialog = this.progDialog = DialogUtil.showProgressDialog(
				minhasReservasFragment.getActivity(),
				R.string.fragment_checkin_progress_dialog_title,
				R.string.fragment_checkin_progress_dialog_msg);

		// A LogonRequest is sent with none of its fields set.
		TAMClient.getSessionManager().logon(new LogonRequest(), new RequestListener<LogonResponse>() {

			@Override
			public void onResume(LogonResponse response) {
				dialog.dismiss();
				callBack.executeTask(response);


			}
		});

	}

	/**
	 * The controller stores myBookingsEnum but none of its own methods read it.
	 */
	public MyBookingsEnum getMyBookingsEnum() {
		return myBookingsEnum;
	}

	public void setMyBookingsEnum(MyBookingsEnum myBookingsEnum) {
		this.myBookingsEnum = myBookingsEnum;
	}

}
