/*
 * Shows the customer-service phone numbers for the user's elite tier and opens the phone dialer
 * when one is tapped. onCreateView inflates the layout and calls initComponents, which wires the
 * click listeners, then calls getTelephone to pick a tier name and two numbers from the shared
 * elite-tier response, then displayTelephone to show them. displayTelephone and onClick share the
 * two phone fields: the first shows the raw numbers and then stores them as "tel:" URIs, and the
 * second hands those URIs to a dial intent. Any exception while building the view closes the host
 * activity and restarts at the splash screen.
 */
package br.com.cyteno.fragment.sobretudoazul;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.ContatoTudoAzulController;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.model.bean.EliteTierBean;
import br.com.cyteno.model.bean.webservice.response.GetEliteTiersResponse;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;

public class ContatoTudoAzulFragment extends TrackedFragment implements View.OnClickListener {
	private View mainView;
	private FragmentActivity fragmentActivityPai;
	private ContatoTudoAzulController contatoTudoAzulController;
	private View btnPhone,  btnBack, btnHome, btnOtherPhone;
	private TextView txtCategory;
	private String nameCategory, servicePhone, serviceOtherPhone;
	private ImageView imgPhone, imgOtherPhone;
	private TextView txtPhone, txtOtherPhone;
	/**
	 * Static, so every instance of this fragment shares it; getTelephone reassigns it from the
	 * response singleton on each call.
	 */
	private static GetEliteTiersResponse getEliteTiersResponse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View view = null;
		fragmentActivityPai = super.getActivity();
		try{			
			mainView = inflater.inflate(R.layout.fragment_contato_tudo_azul, container, false);
			contatoTudoAzulController = new ContatoTudoAzulController(this);
			initComponents();
			view = mainView;
		}catch(Exception e){
			// On failure the view stays null, the host activity is finished and the splash
			// activity starts with CLEAR_TOP and NEW_TASK.
			fragmentActivityPai.finish();
			Intent i = new Intent(fragmentActivityPai, SplashActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		return view;
	}

	private void initComponents() {
		btnHome = mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = mainView.findViewById(R.id.fragment_header_btn_back);

		txtCategory = (TextView) mainView.findViewById(R.id.fragment_contato_tudo_azul_txtview_category);
		
		btnPhone = mainView.findViewById(R.id.fragment_contato_tudo_azul_btn_phone);
		txtPhone = (TextView) mainView.findViewById(R.id.fragment_contato_tudo_azul_txt_phone);
		imgPhone = (ImageView) mainView.findViewById(R.id.fragment_contato_tudo_azul_img_phone);
		
		btnOtherPhone = mainView.findViewById(R.id.fragment_contato_tudo_azul_btn_other_phone);
		txtOtherPhone = (TextView) mainView.findViewById(R.id.fragment_contato_tudo_azul_txt_other_phone);
		imgOtherPhone = (ImageView) mainView.findViewById(R.id.fragment_contato_tudo_azul_img_other_phone);

		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		btnPhone.setOnClickListener(this);
		btnOtherPhone.setOnClickListener(this);
		
		// Must run before displayTelephone, which reads nameCategory, servicePhone and
		// serviceOtherPhone set here.
		getTelephone();
		
		displayTelephone();
	}
	
	/**
	 * With an empty login the first tier in the list is used. Otherwise the fields come from the
	 * tier whose code matches the user's elite tier. If no tier matches, the first tier in the
	 * list is used as well.
	 */
	public void getTelephone(){		
		UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(fragmentActivityPai);
		// The return value is not kept; the user data is read next from the UsuarioTudoAzul
		// singleton.
		userDAO.getUsuario();
		
		UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
		getEliteTiersResponse = GetEliteTiersResponse.getInstance();
		
		// Serves both to stop the loop at the first match and to signal that the fallback below is
		// still needed.
		boolean continuar = true;
				
		if(!user.getLogin().equals("")){			
			for(int i = 0; i < getEliteTiersResponse.getEliteTiers().size() && continuar; i++){										
				// Both sides are compared by their string form, so a tier code whose toString is
				// "3" matches a user elite tier whose toString is "3".
				if(((EliteTierBean) getEliteTiersResponse.getEliteTiers().get(i)).getCode().toString().equals(user.getSaldoTudoAzulBean().getEliteTier().toString())){												
					nameCategory = ((EliteTierBean) getEliteTiersResponse.getEliteTiers().get(i)).getName();
					servicePhone = ((EliteTierBean) getEliteTiersResponse.getEliteTiers().get(i)).getCustomerServicePhone();
					serviceOtherPhone = ((EliteTierBean) getEliteTiersResponse.getEliteTiers().get(i)).getCustomerServiceOtherPhone();
					continuar = false;
				}
			}
		}
		// Reached for an empty login or when no tier matched; with an empty tier list get(0)
		// throws, and onCreateView's catch then sends the user to the splash screen.
		if(continuar){
			nameCategory = ((EliteTierBean) getEliteTiersResponse.getEliteTiers().get(0)).getName();
			servicePhone = ((EliteTierBean) getEliteTiersResponse.getEliteTiers().get(0)).getCustomerServicePhone();
			serviceOtherPhone = ((EliteTierBean) getEliteTiersResponse.getEliteTiers().get(0)).getCustomerServiceOtherPhone();			
		}
	}
	
	public void displayTelephone(){
		txtCategory.setText("Atendimento "+nameCategory+":");
		
		imgPhone.setImageDrawable(getResources().getDrawable(R.drawable.ico_tel_contato));
		txtPhone.setText(servicePhone);
		// The label already shows the plain number, so a value such as "0800 123" is displayed as
		// is and the field becomes "tel:0800 123", the URI that onClick parses. The prefix is
		// added on every call, so this method runs once after each getTelephone.
		servicePhone = "tel:"+servicePhone;
		// The image and text get listeners too, so a tap on the button, its icon or its text
		// reaches the same onClick case.
		imgPhone.setOnClickListener(this);
		txtPhone.setOnClickListener(this);
		
		imgOtherPhone.setImageDrawable(getResources().getDrawable(R.drawable.ico_tel_contato));
		txtOtherPhone.setText(serviceOtherPhone);
		serviceOtherPhone = "tel:"+serviceOtherPhone;
		imgOtherPhone.setOnClickListener(this);
		txtOtherPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		try{
		switch (v.getId()) {			
		case R.id.fragment_header_btn_home:
			callHome();
			break;

		case R.id.fragment_header_btn_back:
			// Returns to the previous screen by popping the top entry of the activity's fragment
			// back stack.
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;

		case R.id.fragment_contato_tudo_azul_btn_phone:
		case R.id.fragment_contato_tudo_azul_img_phone:
		case R.id.fragment_contato_tudo_azul_txt_phone:
			callIntent.setData(Uri.parse(servicePhone));
			fragmentActivityPai.startActivity(callIntent);
			break;
			
		case R.id.fragment_contato_tudo_azul_btn_other_phone:
		case R.id.fragment_contato_tudo_azul_img_other_phone:
		case R.id.fragment_contato_tudo_azul_txt_other_phone:
			callIntent.setData(Uri.parse(serviceOtherPhone));
			fragmentActivityPai.startActivity(callIntent);
			break;
		}
		} catch(ActivityNotFoundException e){
			// No dialer application on this device; there is nothing to open.
		}
	}
}
