package br.com.cyteno.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Mascaras dos campos de texto. O telefone, o CEP e as datas sao formatados enquanto o usuario
 * digita; CPF e CNPJ aceitam so os digitos (11 e 14), que e o formato esperado por
 * ValidacoesUtil.validaCPF/validaCNPJ.
 */
public class MaskUtil {

	private static final String MASCARA_CEP = "#####-###";
	private static final String MASCARA_TELEFONE = "(##) ####-####";
	private static final String MASCARA_CELULAR = "(##) # ####-####";

	/**
	 * Mascara aplicada a cada campo, para que trocar de mascara (CPF/CNPJ) remova a anterior.
	 */
	private static final Map<EditText, TextWatcher> mascaras = new WeakHashMap<EditText, TextWatcher>();

	/**
	 * Remove a pontuacao das mascaras: "01234-567" volta a ser "01234567".
	 */
	public static String unmask(String s) {
		return s.replaceAll("[.\\-/()\\s]", "");
	}

	/**
	 * Devolve um TextWatcher que formata o texto do campo com a mascara, onde '#' e um digito e os
	 * demais caracteres sao inseridos. Por exemplo, "##/####" transforma "122030" em "12/2030".
	 */
	public static TextWatcher insert(final String mask, final EditText editText) {
		return new MascaraWatcher(editText) {
			@Override
			String getMascara(String digitos) {
				return mask;
			}
		};
	}

	public static void putCEPMask(EditText editText) {
		aplicarMascara(editText, insert(MASCARA_CEP, editText));
	}

	/**
	 * Ate 10 digitos formata como "(11) 1234-5678"; com 11 digitos, "(11) 9 1234-5678".
	 */
	public static void putTelMask(EditText editText) {
		aplicarMascara(editText, new MascaraWatcher(editText) {
			@Override
			String getMascara(String digitos) {
				return digitos.length() > 10 ? MASCARA_CELULAR : MASCARA_TELEFONE;
			}
		});
	}

	public static void putCpfMask(EditText editText) {
		aplicarMascara(editText, null);
		editText.setFilters(new InputFilter[] { new DigitosFilter(), new InputFilter.LengthFilter(11) });
	}

	public static void putCnpjMask(EditText editText) {
		aplicarMascara(editText, null);
		editText.setFilters(new InputFilter[] { new DigitosFilter(), new InputFilter.LengthFilter(14) });
	}

	/**
	 * Nome completo: aceita apenas letras (inclusive acentuadas) e espacos.
	 */
	public static void putCompleteNameMask(EditText editText) {
		editText.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder sb = new StringBuilder();
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (Character.isLetter(c) || Character.isSpaceChar(c)) {
						sb.append(c);
					}
				}
				return sb.length() == end - start ? null : sb.toString();
			}
		} });
	}

	private static void aplicarMascara(EditText editText, TextWatcher watcher) {
		TextWatcher anterior = mascaras.remove(editText);
		if (anterior != null) {
			editText.removeTextChangedListener(anterior);
		}
		editText.setFilters(new InputFilter[0]);
		if (watcher != null) {
			mascaras.put(editText, watcher);
			editText.addTextChangedListener(watcher);
		}
	}

	/**
	 * Formata os digitos com a mascara. Um separador so entra quando ha digito depois dele, para
	 * que apagar um separador funcione; digitos alem da mascara sao descartados.
	 */
	private static String formatar(String mascara, String digitos) {
		StringBuilder sb = new StringBuilder();
		int d = 0;
		for (int i = 0; i < mascara.length() && d < digitos.length(); i++) {
			char m = mascara.charAt(i);
			if (m == '#') {
				sb.append(digitos.charAt(d++));
			} else {
				sb.append(m);
			}
		}
		return sb.toString();
	}

	private abstract static class MascaraWatcher implements TextWatcher {

		private final WeakReference<EditText> editText;
		private boolean isUpdating;

		MascaraWatcher(EditText editText) {
			this.editText = new WeakReference<EditText>(editText);
		}

		abstract String getMascara(String digitos);

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			EditText campo = editText.get();
			if (isUpdating || campo == null) {
				return;
			}
			String digitos = s.toString().replaceAll("[^0-9]", "");
			String formatado = formatar(getMascara(digitos), digitos);
			if (!formatado.equals(s.toString())) {
				isUpdating = true;
				campo.setText(formatado);
				campo.setSelection(formatado.length());
				isUpdating = false;
			}
		}
	}

	private static class DigitosFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			StringBuilder sb = new StringBuilder();
			for (int i = start; i < end; i++) {
				if (Character.isDigit(source.charAt(i))) {
					sb.append(source.charAt(i));
				}
			}
			return sb.length() == end - start ? null : sb.toString();
		}
	}
}
