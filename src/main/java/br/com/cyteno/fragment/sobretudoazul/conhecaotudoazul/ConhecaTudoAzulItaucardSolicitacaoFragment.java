/*
 * Collects a card request form, validates it and posts it as JSON to a web service, moving on to a
 * confirmation screen on success. initComponents wires the header icons, masked text fields, date
 * button and confirm button to onClick. On confirm, validarSolicitacao must pass before the
 * request object is filled from the fields. initResponseHandlerIssueItauCard then builds a fresh
 * handler, and the body is serialized by a Gson that uses DotNetDate for Date values. The handler
 * shows a progress dialog for the whole call, then either replaces this screen with the
 * confirmation fragment or shows an error alert.
 */
package br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul;

import br.com.cyteno.util.Constantes;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.model.bean.webservice.request.IssueItauCardRequest;
import br.com.cyteno.model.bean.webservice.response.IssueItauCardResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.MaskUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.ValidacoesUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.DatePickerDialogCustom;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ConhecaTudoAzulItaucardSolicitacaoFragment extends TrackedFragment implements View.OnClickListener {

	private FragmentActivity fragmentActivityPai;
	private ImageView btnBack;
	private ImageView btnHome;
	private EditText edtNomeCompleto;
	private EditText edtCpf;
	private Button btnDataNascimento;
	private EditText edtTelefone;
	private EditText edtEmail;
	private Button btnConfirmar;
	private View mainView;    
	/**
	 * Shared by the handler's onStart and onFinish so the dialog that was opened is the one
	 * dismissed.
	 */
	private ProgressDialog progDialog;

	/**
	 * Rebuilt before each post, so every submission gets a handler with its own response object.
	 */
	private AsyncHttpResponseHandler responseHandlerIssueItauCard;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		View view = null;
		// Captured before the try block because the error path needs the activity both to finish
		// it and to start the splash screen.
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_conheca_tudo_azul_itaucard_solicitacao, container, false);

			initComponents();
			view = mainView;

		} catch (Exception e) {
			// Em caso de erro, reinicia o app pela SplashActivity
			this.fragmentActivityPai.finish();
			Intent pleno = new Intent(this.fragmentActivityPai, SplashActivity.class);
			pleno.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pleno.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(pleno);
		}

		return view;
	}

	public void initComponents() {

		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		btnBack.setOnClickListener(this);
		
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnHome.setOnClickListener(this);

		edtNomeCompleto = (EditText) mainView.findViewById(R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_edtText_nome);
		MaskUtil.putCompleteNameMask(edtNomeCompleto);
		edtNomeCompleto.setOnClickListener(this);
		
		edtCpf = (EditText) mainView.findViewById(R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_edtText_cpf);
		MaskUtil.putCpfMask(edtCpf);
		edtCpf.setOnClickListener(this);
		
		// The birth date is a button, not a text field: its text is set only by the date picker
		// and later parsed as the DOB.
		btnDataNascimento = (Button) mainView.findViewById(R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_btn_data_nascimento);
		btnDataNascimento.setOnClickListener(this);
		
		edtTelefone = (EditText) mainView.findViewById(R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_edtText_telefone);
		MaskUtil.putTelMask(edtTelefone);
		edtTelefone.setOnClickListener(this);
		
		edtEmail = (EditText) mainView.findViewById(R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_edtText_email);
		edtEmail.setOnClickListener(this);
		
		btnConfirmar = (Button) mainView.findViewById(R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_btn_confirmar);
		btnConfirmar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;

		case R.id.fragment_header_btn_back:
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
			
		case R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_btn_data_nascimento:
			showDatePicker();
			break;
			
		case R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_btn_confirmar:
			
			if(validarSolicitacao()) {
				IssueItauCardRequest issueItauCardRequest = new IssueItauCardRequest();
				
				// A null customer number is sent as an empty string.
				issueItauCardRequest.setCustomerNumber(UsuarioTudoAzul.getInstance().getCustomerNumber() == null ? "" : UsuarioTudoAzul.getInstance().getCustomerNumber());
				issueItauCardRequest.setDevice(Constantes.DEVICE);
				issueItauCardRequest.setName(edtNomeCompleto.getText().toString());
				issueItauCardRequest.setGovernmentID(edtCpf.getText().toString());
				
				try {
					// The picker writes unpadded text such as 5/3/1990, which this dd/MM/yyyy
					// pattern still parses because SimpleDateFormat accepts one-digit numeric
					// fields; on a ParseException only the stack trace is printed and DOB stays
					// unset.
					issueItauCardRequest.setDOB(new SimpleDateFormat("dd/MM/yyyy").parse(btnDataNascimento.getText().toString()));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				issueItauCardRequest.setPhoneNumber(edtTelefone.getText().toString());
				issueItauCardRequest.setEmail(edtEmail.getText().toString());
				
				// Must run before the post, because the field's current value is what gets passed
				// as the handler.
				initResponseHandlerIssueItauCard();

				GsonBuilder gsonb = new GsonBuilder();
				Class<Date> c = Date.class;
				DotNetDate ds = new DotNetDate();
				// Registering DotNetDate makes Gson write every Date field of the request, DOB
				// included, through that adapter instead of its default date format.
				gsonb.registerTypeAdapter(c, ds);
				Gson gson = gsonb.create();
				String jsonBody = gson.toJson(issueItauCardRequest);
				String service = "ServiceManager.svc/IssueItauCard";

				// The call is asynchronous; its outcome arrives only through the handler
				// callbacks.
				WebService.postTudoAzul(fragmentActivityPai, service, jsonBody, responseHandlerIssueItauCard);
			}
			break;
			
		default:
			break;
		}
	}
	
	private void initResponseHandlerIssueItauCard() {

		responseHandlerIssueItauCard = new AsyncHttpResponseHandler() {

			IssueItauCardResponse issueItauCardResponse = new IssueItauCardResponse();

			@Override
			public void onStart() {
				// Stored in the field so onFinish can dismiss this same dialog when the call ends,
				// whether it succeeded or failed.
				progDialog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
			}

			@Override
			public void onFinish() {
				progDialog.dismiss();
			}

			@Override
			public void onSuccess(String response) {
				try {
					issueItauCardResponse = new Gson().fromJson(response, IssueItauCardResponse.class);

					// If the result bean is null, the exception thrown here is caught below and
					// shown as the generic error, the same as for unparsable JSON.
					if(issueItauCardResponse.getResultadoTudoAzulBean().getSucesso()) {
						
						FragmentManager fragmentManager = fragmentActivityPai.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						ConhecaTudoAzulItaucardFinalizacaoFragment conhecaTudoAzulItaucardFinalizacaoFragment = new ConhecaTudoAzulItaucardFinalizacaoFragment();
						fragmentTransaction.replace(R.id.activity_menu_meio_fragment, conhecaTudoAzulItaucardFinalizacaoFragment, ConhecaTudoAzulItaucardFinalizacaoFragment.class.getName());
						// Pushing this form onto the back stack lets back from the confirmation
						// screen return to it.
						fragmentTransaction.addToBackStack(ConhecaTudoAzulItaucardSolicitacaoFragment.this.getTag());
						fragmentTransaction.commit();
						
					} else {
						
						// The server's own error text is preferred; the string resource is used
						// only when the response carries none.
						if(issueItauCardResponse.getResultadoTudoAzulBean().getErrorMessage() != null) {
							DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, issueItauCardResponse.getResultadoTudoAzulBean().getErrorMessage());
						} else {
							DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_sobre_tudo_azul_itaucard_solicitacao_txtview_mensagem_erro);
						}
					}
				} catch (Exception e) {
					DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_sobre_tudo_azul_itaucard_solicitacao_txtview_mensagem_erro);
					
				}
			}

			@Override
			public void onFailure(Throwable error, String response) {
				// Network and HTTP failures show the same generic message as an unreadable
				// response.
				DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_sobre_tudo_azul_itaucard_solicitacao_txtview_mensagem_erro);

			}
		};
	}
	
	
	/**
	 * Implementacao simples de DatePickerDialog
	 */
	private void showDatePicker() {

		DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
			// The picker's month is zero-based, so the text adds one: choosing 5 March 1990
			// arrives as month 2 and is written 5/3/1990, with no zero padding.
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				
				// Formata a data como d/M/yyyy
				String dataFormatada = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

				Button dobButton = (Button) mainView.findViewById(R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_btn_data_nascimento);
				dobButton.setText(dataFormatada);
				// Turns the button text black once a date has been chosen.
				dobButton.setTextColor(fragmentActivityPai.getResources().getColor(R.color.black));
			}
		};

		// The dialog opens on today's date, and the same calendar is also handed to the custom
		// dialog.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dateDialog = new DatePickerDialogCustom(fragmentActivityPai, mDateSetListener, year, month, day, null, c);
		dateDialog.show();
	}

	/**
	 * Returns false after a single alert if any field is empty. Otherwise the CPF, phone and
	 * e-mail checks each run on their own, so one tap can raise several alerts.
	 */
	private Boolean validarSolicitacao() {
		
		Boolean resultado = true;
		
		// TextUtils.isEmpty rejects only zero-length text, so a field holding just spaces passes
		// this step.
		if(TextUtils.isEmpty(btnDataNascimento.getText())
		|| TextUtils.isEmpty(edtNomeCompleto.getText())
		|| TextUtils.isEmpty(edtCpf.getText())
		|| TextUtils.isEmpty(edtTelefone.getText())
		|| TextUtils.isEmpty(edtEmail.getText())) {
			
			resultado = false;
			DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_sobre_tudo_azul_itaucard_solicitacao_mensagem_erro);
		} else {
			
			if(!ValidacoesUtil.validaCPF(edtCpf.getText().toString())) {
				DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_sobre_tudo_azul_itaucard_solicitacao_mensagem_cpf_invalido);
				resultado = false;
			}

			// Expects a two-digit area code in parentheses and a space. Then comes either four
			// digits, or one digit, a space and four digits. A hyphen and four more digits finish
			// it, e.g. (11) 1234-5678 or (11) 9 1234-5678.
			if(!edtTelefone.getText().toString().matches("\\([0-9]{2}\\) ([0-9]{4}|[0-9]\\s[0-9]{4})\\-[0-9]{4}")) {
				DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_sobre_tudo_azul_itaucard_solicitacao_mensagem_telefone_invalido);
				resultado = false;
			}
			
			if(!ValidacoesUtil.validaEmail(edtEmail.getText().toString())) {
				DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_sobre_tudo_azul_itaucard_solicitacao_mensagem_email_invalido);
				resultado = false;
			}
		}
			
		return resultado;
	}
}
