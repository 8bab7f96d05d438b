/*
 * Fetches account transactions for the balance statement fragment. actionGetTransactions rebuilds
 * the handler, serializes the caller's TransactionRequest and posts it to GetAccountTransactions.
 * The handler shows a progress dialog from onStart until onFinish. On a successful result it hands
 * the whole response to onGetTransactionSuccess. A false result shows the server message, and a
 * parse error prints the stack trace and reports the generic error through onFailure.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;

import br.com.cyteno.R;
import br.com.cyteno.fragment.minhaconta.saldo.SaldoExtratoFragment;
import br.com.cyteno.model.bean.webservice.request.TransactionRequest;
import br.com.cyteno.model.bean.webservice.response.TransactionsResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

public class ExtratoController {
	
	private SaldoExtratoFragment saldoExtratoFragment;
	private ProgressDialog 						progDailog;
	private AsyncHttpResponseHandler			responseHandlerPostTransactions;
	
	public ExtratoController( SaldoExtratoFragment saldoExtratoFragment )
	{
		// Only the fragment is kept, and its activity is looked up again each time it is needed.
		this.saldoExtratoFragment = saldoExtratoFragment;
	}
	
	public void actionGetTransactions( TransactionRequest transactionRequest ) throws UnsupportedEncodingException
	{
		initResponseHandlerPostTransactions();
		
		Gson gson	= new Gson();
		
		String jsonParams 						= gson.toJson( transactionRequest );
		String servico 							= "TudoAzulMobileManager.svc/GetAccountTransactions";
		
		WebService.postTudoAzul( saldoExtratoFragment.getActivity(), servico, jsonParams, responseHandlerPostTransactions );
	}
	
	private void initResponseHandlerPostTransactions() 
	{
		responseHandlerPostTransactions = new AsyncHttpResponseHandler() {
			
			TransactionsResponse resultadoResponse;

			@Override
			public void onStart()
			{
				progDailog = DialogUtil.showProgressDialog( saldoExtratoFragment.getActivity(), R.string.fragment_checkin_progress_dialog_title, 
																							   R.string.fragment_checkin_progress_dialog_msg );
			}

			@Override
			public void onSuccess(String response)
			{
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				final Gson gson = gsonBuilder.create();
				
				try 
				{
					// If the reply has no result object or no transaction list, the calls below
					// throw a NullPointerException, which falls into the catch.
					resultadoResponse = gson.fromJson( response, TransactionsResponse.class );
					
					if( !resultadoResponse.getResultado().getSucesso() )
					{
						DialogUtil.showAlertDialog( saldoExtratoFragment.getActivity(), R.string.erro_titulo, resultadoResponse.getResultado().getErrorMessage() );
					}
					else
					{
						// An empty list still counts as success: with zero transactions the
						// empty-statement alert is shown, and onGetTransactionSuccess is still
						// called with the empty response.
						if(resultadoResponse.getTransactions().size() == 0)
							DialogUtil.showAlertDialog( saldoExtratoFragment.getActivity(), R.string.erro_titulo, R.string.fragment_saldo_extrato_empty_dialog_msg );
						
						saldoExtratoFragment.onGetTransactionSuccess(resultadoResponse);
					}
				}
				catch( Exception ex) { ex.printStackTrace(); onFailure( new Exception( saldoExtratoFragment.getActivity().getResources().getString( R.string.erro_generico ) ), response ); }
			}


			@Override
			public void onFailure(Throwable error, String content) 
			{
                Helper.getError(saldoExtratoFragment.getActivity(),error);
			}


			@Override
			public void onFinish() {
				// Only onFinish closes the dialog, so failures reported from onSuccess also rely
				// on this call to close it.
				progDailog.dismiss();
			}
		};		
	}

}
