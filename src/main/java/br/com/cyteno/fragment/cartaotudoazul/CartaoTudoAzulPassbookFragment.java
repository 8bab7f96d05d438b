/*
 * Shows the customer's loyalty card, drawn by CardUtil from a file cached in internal storage,
 * with a refresh button that issues a new card. onCreateView creates a LoyaltyCardControler bound
 * to this fragment and calls requisitarMeusDados. If UsuarioTudoAzul has no agent data, that call
 * only sends a GetAgentRequest; otherwise it runs initComponents. initComponents derives the cache
 * file name from the user's data and either loads the existing file or asks the controller to
 * issue a card. carregarCartaoFidelidade uses img_refresh, so it must run after initComponents.
 */
package br.com.cyteno.fragment.cartaotudoazul;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.LoyaltyCardControler;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.request.IssueLoyaltyCardRequest;
import br.com.cyteno.util.CardUtil;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;

public class CartaoTudoAzulPassbookFragment extends TrackedFragment implements
		View.OnClickListener {
	/**
	 * Name of the cached card file; set in initComponents and reused by carregarCartaoFidelidade
	 * and refreshLoyaltyCard.
	 */
	private String loyaltyCardFileName;
	private View mainView;
	private FragmentActivity fragmentActivityPai;
	private ImageView img_refresh;
	LoyaltyCardControler loyaltyCardControler;
	UsuarioTudoAzul user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On failure no view is returned, and the app restarts at the splash screen in a new
		// task.
		View view = null;
		try {
			mainView = inflater.inflate(
					R.layout.fragment_cartao_tudo_azul_passbook, container,
					false);
			fragmentActivityPai = CartaoTudoAzulPassbookFragment.super
					.getActivity();
			loyaltyCardControler = new LoyaltyCardControler(this);
			requisitarMeusDados();
			view = mainView;
		} catch (Exception e) {
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai,
					SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fragment_header_btn_back:
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		case R.id.img_refresh:
			refreshLoyaltyCard();
			break;
		}
	}
	
	/**
	 * Renders the card by passing the file name, the given url (empty when the file is already
	 * cached), and the web and image views to CardUtil, and makes the refresh icon visible.
	 */
	public void carregarCartaoFidelidade(String url) {
		img_refresh.setVisibility(View.VISIBLE);
		WebView web = (WebView) mainView
				.findViewById(R.id.fragment_cartao_tudo_azul_passbook_webview);
		ImageView imgPassBook = (ImageView) mainView
				.findViewById(R.id.fragment_cartao_tudo_azul_passbook_imgview);
		CardUtil cardUtil = new CardUtil(fragmentActivityPai);
		cardUtil.createLoyaltyCard(loyaltyCardFileName, url, web, imgPassBook);
	}
	
	private void requisitarMeusDados() {
		user = UsuarioTudoAzul.getInstance();

		// Without agent data the screen is not set up here; the header listeners, refresh button
		// and card wait for a later initComponents call.
		if (user.getAgentBean() == null) {
			GetAgentRequest getAgentRequest = new GetAgentRequest();
			getAgentRequest.setCustomerNumber(user.getCustomerNumber());
			loyaltyCardControler.requisitarMeusDados(getAgentRequest);
		}else{
			initComponents();
		}
	}

	public void initComponents() {

		String expirationDate = user.getAgentBean()
				.getTierExpirationDateToString();

		// A null or empty expiration falls back to a fixed date string, so the file name and the
		// request still get a value.
		if (expirationDate == null || expirationDate.equals("")) {
			expirationDate = "1900-01-01";
		}
		
		// Strips '/', ':' and '.' from the expiration string, then appends qualifying points and
		// customer number; with points 300 and customer number 42 the suffix is "30042". Any
		// change in these values gives a new name, so no cached file is found and a new card is
		// issued.
		loyaltyCardFileName = expirationDate.replace("/", "")
				.replace(":", "").replace(".", "")
				+ user.getSaldoTudoAzulBean().getQualifyingPoints()
				+ user.getCustomerNumber();

		View btnBack = mainView.findViewById(R.id.fragment_header_btn_back);
		btnBack.setOnClickListener(this);
		img_refresh = (ImageView) mainView.findViewById(R.id.img_refresh);
		img_refresh.setOnClickListener(this);

		if (StorageUtil.fileExists(fragmentActivityPai, loyaltyCardFileName)) {
			carregarCartaoFidelidade("");
		} else {
			issueLoyaltyCard();
		}

	}

	private void issueLoyaltyCard() {

		String customerName = user.getSaldoTudoAzulBean().getFirstName() + " "
				+ user.getSaldoTudoAzulBean().getLastName();

		IssueLoyaltyCardRequest issueLoyaltyCardRequest = new IssueLoyaltyCardRequest();
		// Both the barcode and its printed text are the customer number.
		issueLoyaltyCardRequest.setBarcode(user.getCustomerNumber());
		issueLoyaltyCardRequest.setBarcodeText(user.getCustomerNumber());
		issueLoyaltyCardRequest.setCustomerName(customerName);
		issueLoyaltyCardRequest.setEliteTier(user.getSaldoTudoAzulBean()
				.getEliteTier());

		String expirationDate = user.getAgentBean()
				.getTierExpirationDateToString();

		if (expirationDate == null || expirationDate.equals("")) {
			expirationDate = "1900-01-01";
		}

		issueLoyaltyCardRequest.setExpirationDateString(expirationDate);
		issueLoyaltyCardRequest.setGender(user.getAgentBean().getGender());
		issueLoyaltyCardRequest.setPoints(""
				+ user.getSaldoTudoAzulBean().getQualifyingPoints());

		loyaltyCardControler.issueLoyaltyCard(issueLoyaltyCardRequest);
	}
	
	private void refreshLoyaltyCard(){
		// Deleting the cached file first keeps later loads from reusing the old card, since
		// initComponents checks only whether the file exists.
		StorageUtil.deleteFileInternalStorage(fragmentActivityPai,
				loyaltyCardFileName);
		issueLoyaltyCard();
	}
}
