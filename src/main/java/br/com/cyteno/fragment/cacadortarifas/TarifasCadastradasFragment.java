/*
 * Lists the user's registered fare searches and lets each one be cancelled. The caller must hand
 * over the list through setListMinimumPrice before the view is created, because popularTarifas
 * builds the adapter from it. The edit button toggles a delete area on each shown row. Confirming
 * a delete sends a cancel request through the shared controller, and the row is removed only when
 * the server answers with success.
 */
package br.com.cyteno.fragment.cacadortarifas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.adapter.cacadortarifas.TarifasCadastradasAdapter;
import br.com.cyteno.controller.cacadortarifas.CacadorTarifasController;
import br.com.cyteno.model.ws.tam.MinimumPrice;
import br.com.cyteno.model.ws.tam.request.farehunter.CancelSearchMinimumPriceRequest;
import br.com.cyteno.model.ws.tam.response.farehunter.CancelSearchMinimumPriceResponse;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.util.List;

public class TarifasCadastradasFragment extends TrackedFragment implements View.OnClickListener {
	private View mainView;
	private TextView editar;
	private ImageView btnBack;
	private ImageView btnHome;
	private ListView lvTarifas;
	private FragmentActivity fragmentActivityPai;
	/**
	 * Static, so every instance shares the controller obtained from getInstance in onCreateView.
	 */
	private static CacadorTarifasController cacadorTarifasController;
	/**
	 * Owned by the caller; the adapter shows it, and the delete flow indexes into it by list
	 * position.
	 */
	private List<MinimumPrice> listMinimumPrice;
	
	public List<MinimumPrice> getListMinimumPrice() {
		return listMinimumPrice;
	}

	public void setListMinimumPrice(List<MinimumPrice> listMinimumPrice) {
		this.listMinimumPrice = listMinimumPrice;
	}
	
	private ArrayAdapter<MinimumPrice> lisAdapter;
	private ProgressDialog progressDialog;

	public TarifasCadastradasFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		View view = null;
		
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_tarifas_cadastradas, container, false);
			// Any exception from here on, including one from initComponents, finishes the host
			// activity and leaves onCreateView returning a null view.
			cacadorTarifasController = CacadorTarifasController.getInstance();
			initComponents();
			view = mainView;
			
		} catch (Exception e) {
			fragmentActivityPai.finish();
		}
		
		return view;
	}

	private void initComponents() {
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		btnBack.setOnClickListener(this);
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnHome.setOnClickListener(this);
		editar = (TextView) mainView.findViewById(R.id.fragment_tarifas_cadastradas_btn_editar);
		editar.setOnClickListener(this);
		lvTarifas = (ListView) mainView.findViewById(R.id.fragment_tarifas_cadastradas_list_view_tarifas);
		// Filling the list is the last setup step, run once the ListView reference exists.
		popularTarifas();
	}

	private void popularTarifas() {
	    // The adapter receives this fragment, the host activity, the row layout and the list as it
	    // stands now, so the list must already be set.
	    lisAdapter = new TarifasCadastradasAdapter(this, fragmentActivityPai, R.layout.row_tarifas_cadastradas, listMinimumPrice);
		lvTarifas.setAdapter(lisAdapter);
		lisAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;
		case R.id.fragment_header_btn_back:
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		case R.id.fragment_tarifas_cadastradas_btn_editar:
			// Only rows currently attached as children of the ListView are handled; each click
			// flips every attached row's delete area between visible and gone.
			for (int i = 0; i < lvTarifas.getChildCount(); i++) {
				LinearLayout llApagar = (LinearLayout) lvTarifas.getChildAt(i).findViewById(R.id.row_tarifas_cadastradas_ll_apagar);
				if (llApagar.getVisibility() == View.VISIBLE) {
					llApagar.setVisibility(View.GONE);
				} else {
					llApagar.setVisibility(View.VISIBLE);
					// Ao clicar no icone de excluir a tarifa: abrir a dialog de confirmacao
					final int position = lvTarifas.getFirstVisiblePosition() + i;
					// The listener is set only when the area is being shown, and each new show
					// replaces the earlier listener with one bound to the current position.
					llApagar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
							adb.setTitle(R.string.fragment_cacador_tarifas_error_msg_titulo);
							adb.setMessage(R.string.fragment_tarifas_cadastradas_mensagem_deletar_tarifa);
							final int positionToRemove = position;
							// Choosing no just closes the dialog, and no request is sent.
							adb.setNegativeButton(getResources().getString(R.string.generico_nao), null);
							adb.setPositiveButton(getResources().getString(R.string.generico_sim), new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								    CancelSearchMinimumPriceRequest cancelSearchMinimumPriceRequest = new CancelSearchMinimumPriceRequest();
								    // The request carries the search id of the chosen fare and
								    // marks that search inactive.
								    cancelSearchMinimumPriceRequest.setIdSearchMinimumPrice(listMinimumPrice.get(positionToRemove).getIdSearchMinimumPrice());
								    cancelSearchMinimumPriceRequest.setSearchPriceActive(false);
								    // The fare object is captured now, so the callback removes
								    // this exact entry by reference rather than by an index that
								    // may have shifted.
								    final MinimumPrice fareToRemove = listMinimumPrice.get(positionToRemove);
				                                      
				                    // The progress dialog is kept in a field so the callback can
				                    // dismiss it when the controller answers.
				                    progressDialog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
				                    cacadorTarifasController.actionRemoveFare(cancelSearchMinimumPriceRequest,
	                                        new CallBack<CancelSearchMinimumPriceResponse>() {
	
												@Override
	                                            public void executeTask(
	                                                    CancelSearchMinimumPriceResponse response) {
	                                                progressDialog.dismiss();
	                                                // On failure the server's message is shown if there
	                                                // is one, otherwise a fixed fallback string; the
	                                                // list is left unchanged.
	                                                if (!response.getResult().isSucesso()) {
	                                                    if (response.getResult().getErrorMessage() != null) {
	                                                        DialogUtil.showAlertDialog(
	                                                                fragmentActivityPai, R.string.erro_titulo, response
	                                                                .getResult().getErrorMessage());
	                                                    } else {
	                                                        DialogUtil
	                                                                .showAlertDialog(
	                                                                        fragmentActivityPai,
	                                                                        R.string.erro_titulo,
	                                                                        R.string.fragment_cacador_tarifas_mensagem_erro_buscar);
	                                                    }
	                                                } else {
	                                                    lisAdapter.remove(fareToRemove);
	                                                    // When no fares remain, the whole screen is popped
	                                                    // instead of showing an empty list.
	                                                    if (listMinimumPrice.size() < 1) {
	                                                        fragmentActivityPai.getSupportFragmentManager().popBackStack();
	                                                    } else {
	                                                        lisAdapter.notifyDataSetChanged();
	                                                    }
	                                                }
	                                            }
	                                        });
								    
								    // The row leaves the list from the callback, only once the
								    // server confirms the cancel.
								}
							});
							adb.show();
						}
					});
				}
			}
			break;
		}
	}
}
