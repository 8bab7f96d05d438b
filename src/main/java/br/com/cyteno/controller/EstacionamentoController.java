/*
 * Loads parking lots from the GetParkingLots service, caches the reply in internal storage and
 * fills the parking fragment's list. getParkingLots rebuilds the handler and posts an empty
 * GetParkingLotsRequest as JSON. On a successful result the handler stores the list on the
 * ParkingBean singleton and writes the current time and the raw JSON to two internal storage
 * files. It then passes the singleton's list to the fragment and calls initList. The dialog opened
 * in onStart is closed in onFinish, and errors are reported through Helper.getError.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import br.com.cyteno.R;
import br.com.cyteno.fragment.experienciaazul.estacionamento.EstacionamentoFragment;
import br.com.cyteno.model.bean.ParkingBean;
import br.com.cyteno.model.bean.webservice.request.GetParkingLotsRequest;
import br.com.cyteno.model.bean.webservice.response.GetParkingLotsResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class EstacionamentoController 
{
	private EstacionamentoFragment             estacionamentoFragment;
	private FragmentActivity                fragmentActivityPai;
	private ProgressDialog 					progDialog;
	private AsyncHttpResponseHandler		responseHandlerGetParkingLots;
	private GetParkingLotsRequest parkingLotsRequest;
	
	public EstacionamentoController( EstacionamentoFragment fragment )
	{
		this.estacionamentoFragment = fragment;
		fragmentActivityPai = estacionamentoFragment.getActivity();
	}

	public void getParkingLots()
	{
		// The request is sent with no fields set, and a new object is created on each call.
		parkingLotsRequest	= new GetParkingLotsRequest();
		
		initResponseHandlerGetParkingLots();

		Gson gson	= new Gson();

		String jsonParams 						= gson.toJson( parkingLotsRequest );
		String servico 							= "ConfigurationManager.svc/GetParkingLots";

		WebService.postTudoAzul( fragmentActivityPai, servico, jsonParams, responseHandlerGetParkingLots );
	}
	
	private void initResponseHandlerGetParkingLots() 
	{
		
		ParkingBean parkingBean = ParkingBean.getInstance();
		
		// A new handler is built on every call, so a later visit with an expired file cache still
		// has one to send.
			responseHandlerGetParkingLots = new AsyncHttpResponseHandler() 
			{		

				GetParkingLotsResponse			    resultadoResponse;


				@Override
				public void onStart() 
				{
					// The activity is read from the fragment at this point rather than from
					// fragmentActivityPai, which was captured when the controller was built.
					progDialog = DialogUtil.showProgressDialog(estacionamentoFragment.getActivity(), R.string.general_progress_dialog_title, R.string.general_progress_dialog_carregando_estacionamentos);
				}

				@Override
				public void onSuccess(String response) {

					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					final Gson gson = gsonBuilder.create();

					try 
					{
						resultadoResponse = gson.fromJson( response, GetParkingLotsResponse.class );

						// A false success flag shows the server message. The list is not updated,
						// and onFinish still closes the dialog.
						if( resultadoResponse.getResultadoBean().getSucesso() )
						{
							//->INICIO - CACHE WEBSERVICE
							ParkingBean parkingBean = ParkingBean.getInstance();

							// The singleton receives the list first, and the fragment later reads
							// it back from the singleton rather than from the response.
							parkingBean.setParkingBeanList( resultadoResponse.getList() );

							// The last-update time is written as milliseconds since the epoch,
							// converted to decimal text.
							String dateTime = String.valueOf(System.currentTimeMillis());
							final String DATE_HOUR_FULL_CACHE_LOJAS = "cache_experience_parking_last_update";
							StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, DATE_HOUR_FULL_CACHE_LOJAS, dateTime); 

							final String HOURS_CACHE_LOJAS = "cache_experience_parking";
							// The unparsed response string is saved, not the list, so this file
							// holds the same JSON that was just parsed.
							StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, HOURS_CACHE_LOJAS, response);  
							//<-FIM - CACHE WEBSERVICE
							
							estacionamentoFragment.setListEstacionamento(ParkingBean.getInstance().getParkingBeanList());
							estacionamentoFragment.initList();
						}
						else
						{
							DialogUtil.showAlertDialog(fragmentActivityPai, "Azul", resultadoResponse.getResultadoBean().getErrorMessage());
						}
						
					}	
					catch ( Exception e ) 
					{
						// Malformed JSON and missing result fields end here; onFailure shows the
						// generic message, and onFinish then dismisses the dialog.
						onFailure( new Exception( estacionamentoFragment.getActivity().getResources().getString( R.string.erro_generico ) ), response );
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					Helper.getError(estacionamentoFragment.getActivity(),error);
				}


				@Override
				public void onFinish() {
					// The library runs onStart before onFinish, so progDialog has been assigned by
					// the time this dismiss runs.
					progDialog.dismiss();
				}
			};
	}
}
