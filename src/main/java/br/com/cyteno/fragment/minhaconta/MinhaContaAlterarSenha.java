/*
 * Lets the logged-in user change their password. The view is inflated, the three password fields
 * are masked, and the header buttons and the change button all go through one onClick. The change
 * button first checks the new password and its confirmation locally. It then passes the government
 * id and the current and new passwords to MinhaContaAlterarSenhaController, loading the agent
 * through UserSessionController first when the UsuarioTudoAzul singleton holds none.
 * senhaAlteradaSucesso is the public success step: it saves the new password in the singleton and
 * the local database, then clears the fields.
 */
package br.com.cyteno.fragment.minhaconta;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.controller.UserSessionController;
import br.com.cyteno.controller.minhaconta.MinhaContaAlterarSenhaController;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.ValidacoesUtil;
import br.com.cyteno.util.analytics.TrackedFragment;

public class MinhaContaAlterarSenha extends TrackedFragment implements View.OnClickListener {
	private LayoutInflater inflater;
	private View mainView;

	private EditText edtSenhaAtual;
	private EditText edtNovaSenha;
	private EditText edtNovaSenhaConfirma;

	private Button btnAlterar;

	private MinhaContaAlterarSenhaController alterarSenhaController;
	private FragmentActivity fragmentActivityPai;

	private UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();

	private View btnBack;
	private View btnHome;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// If anything fails while the view is built, the host activity is finished and null is
		// returned instead of a partly set up view.
		try {
			this.inflater = inflater;
			mainView = inflater.inflate(R.layout.fragment_minhaconta_alterarsenha, container, false);
			fragmentActivityPai = super.getActivity();
			alterarSenhaController = new MinhaContaAlterarSenhaController(this);
			initComponents();
			view = mainView;
		} catch (Exception ex) {
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
		return view;
	}

	private void initComponents() {

		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);

		edtSenhaAtual = (EditText) mainView.findViewById(R.id.fragment_minha_conta_alterar_senha_senha_atual);
		edtNovaSenha = (EditText) mainView.findViewById(R.id.fragment_minha_conta_alterar_senha_nova_senha);
		edtNovaSenhaConfirma = (EditText) mainView.findViewById(R.id.fragment_minha_conta_alterar_senha_nova_senha_confirma);

		btnAlterar = (Button) mainView.findViewById(R.id.fragment_minha_conta_alterar_senha_btn_alterar_senha);

		// Each password field gets the default typeface and a transformation that masks the typed
		// characters.
		edtSenhaAtual.setTypeface(Typeface.DEFAULT);
		edtSenhaAtual.setTransformationMethod(new PasswordTransformationMethod());

		edtNovaSenha.setTypeface(Typeface.DEFAULT);
		edtNovaSenha.setTransformationMethod(new PasswordTransformationMethod());

		edtNovaSenhaConfirma.setTypeface(Typeface.DEFAULT);
		edtNovaSenhaConfirma.setTransformationMethod(new PasswordTransformationMethod());

		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnAlterar.setOnClickListener(this);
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

		case R.id.fragment_minha_conta_alterar_senha_btn_alterar_senha:
			if (validarAlterarSenha()) {
				// With no cached agent the government id is unknown, so the agent is loaded first
				// and the change request runs inside the callback. The callback reads
				// user.getAgentBean() again and relies on getAgent having filled it.
				if (user.getAgentBean() == null) {

					CallBack task = new CallBack() {
						@Override
						public void executeTask(Object result) {
							alterarSenhaController.actionChangePassword(user.getAgentBean().getGovernmentId(),
									edtSenhaAtual.getText().toString(), edtNovaSenha.getText().toString());
						}
					};
					new UserSessionController().getAgent(fragmentActivityPai, task);
				} else {
					alterarSenhaController.actionChangePassword(user.getAgentBean().getGovernmentId(), edtSenhaAtual.getText()
							.toString(), edtNovaSenha.getText().toString());
				}
			}
			break;
		default:
		}
	}

	/**
	 * Only two results of validaSenha are rejected, each with its own error dialog: a weak new
	 * password and a confirmation that differs from it. Any other result counts as valid, and the
	 * current password is not checked here.
	 */
	private Boolean validarAlterarSenha() {
		String senhaResposta = ValidacoesUtil.validaSenha(edtNovaSenha.getText().toString(), edtNovaSenhaConfirma.getText()
				.toString());

		if (senhaResposta.equals(ValidacoesUtil.SENHA_RUIM)) {
			DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo,
					R.string.fragment_register_dialog_error_weak_password);
			return false;
		}

		if (senhaResposta.equals(ValidacoesUtil.SENHA_DIFERENTE)) {
			DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo,
					R.string.fragment_minha_conta_alterar_mensagem_erro_senhas_diferentes);
			return false;
		}

		return true;
	}

	/**
	 * Shows the success message under the erro_titulo title. It reads the new password from its
	 * field and stores it in the singleton and through the DAO before the fields are cleared,
	 * because that field is the only source of the new password.
	 */
	public void senhaAlteradaSucesso() {
		DialogUtil.showAlertDialog(getActivity(), R.string.erro_titulo,
				R.string.fragment_minha_conta_alterar_mensagem_sucesso_servico);

		// Atualiza a nova senha no singleton do usuario
		user.setSenha(edtNovaSenha.getText().toString());

		// Atualiza a nova senha no banco local do android
		UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(fragmentActivityPai);
		userDAO.updateUsuario(user);

		edtSenhaAtual.setText("");
		edtNovaSenha.setText("");
		edtNovaSenhaConfirma.setText("");
	}

}
